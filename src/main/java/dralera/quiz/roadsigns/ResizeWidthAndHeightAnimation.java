/*
 * Animates a view's layout width and height together from start sizes to end sizes over 500 ms by
 * rewriting its LayoutParams on every animation frame. willChangeBounds returns true to tell the
 * framework that the view's bounds change.
 */
package dralera.quiz.roadsigns;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ResizeWidthAndHeightAnimation extends Animation {
    private float mFromHeight;
    private float mToHeight;

    private float mFromWidth;
    private float mToWidth;
    private View mView;

public ResizeWidthAndHeightAnimation(View v, float fromWidth, float fromHeight, float toWidth, float toHeight) {
        Log.d("ResizeWidthAndHeightAnimation",""+fromHeight);

        mToHeight = toHeight;
        mToWidth  = toWidth;

        mFromHeight = fromHeight;
        mFromWidth  = fromWidth;

        mView = v;
        setDuration(500);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear blend at the interpolated fraction: from 100 to 300 at 0.25 gives 200*0.25+100 =
        // 150; the int casts drop fractions.
        float height =
                (mToHeight - mFromHeight) * interpolatedTime + mFromHeight;
        float width =
                (mToWidth - mFromWidth) * interpolatedTime + mFromWidth;
        ViewGroup.LayoutParams p = mView.getLayoutParams();

        p.height = (int) height;
        p.width = (int) width;
        mView.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
