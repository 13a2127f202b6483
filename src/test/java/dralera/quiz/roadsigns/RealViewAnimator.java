package dralera.quiz.roadsigns;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets ViewAnimator, the base of every TextSwitcher here, run its own code under Robolectric. The
 * default shadow keeps the shown child in a field of its own, which ViewSwitcher.getNextView never
 * reads, so setText wrote into the shown view and the screen showed the old, empty one.
 */
@Implements(ViewAnimator.class)
public class RealViewAnimator extends ShadowViewGroup {}
