package com.lorvetix.supporting_modules.animations.fragments;

import android.animation.Animator;

/**
 * Animator listener doing nothing, so callers override only the events they need.
 */
public class FragmentAnimatorListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
