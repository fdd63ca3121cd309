/*
 * Builds new horizontal slides whose offsets are fractions of the parent's width: 1.0 is one
 * parent width to the right, -1.0 one to the left, 0 the normal place.
 */
package com.lorvetix.bb_modules.infoview.extra;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides for paging a ViewAnimator: the new page comes in from one side while the old one leaves
 * to the other.
 */
public class CustomAnimation {

    /**
     * In milliseconds, shared by all four slides.
     */
    private static final int DURATION = 350;

    public static Animation infromRightAnimation() {
        return slide(+1.0f, 0.0f);
    }

    public static Animation outtoLeftAnimation() {
        return slide(0.0f, -1.0f);
    }

    public static Animation infromLeftAnimation() {
        return slide(-1.0f, 0.0f);
    }

    public static Animation outtoRightAnimation() {
        return slide(0.0f, +1.0f);
    }

    /**
     * Both y deltas are 0, so only x moves; each call returns a new Animation object.
     */
    private static Animation slide(float fromXDelta, float toXDelta) {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, fromXDelta, Animation.RELATIVE_TO_PARENT, toXDelta,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        animation.setDuration(DURATION);
        // Starts slowly and speeds up toward the end.
        animation.setInterpolator(new AccelerateInterpolator());
        return animation;
    }
}
