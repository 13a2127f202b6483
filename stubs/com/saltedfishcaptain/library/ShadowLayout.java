// Stand-in for com.saltedfishcaptain.library.ShadowLayout, which no registry serves: a layout that
// holds its child (the real one also draws a shadow around it).
package com.saltedfishcaptain.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {
    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
