/*
 * Builds transition animations for pairs of Android views using ObjectAnimator on view properties:
 * flips around the vertical axis and horizontal slides. The two static flip methods chain an
 * outgoing half and an incoming half in one AnimatorSet, so one runs after the other. The slide
 * methods run separate outgoing and incoming sets at the same time. They slide by screenWidth,
 * which is read once from a Display when the instance is built. Listeners switch alpha and
 * visibility so the incoming view appears and the outgoing one ends GONE. prepareFlipOutView turns
 * a bitmap snapshot of one view into another view's background.
 */
package com.lorvetix.supporting_modules.animations;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.lorvetix.supporting_modules.utils.io.BitmapsManager;

class AnimationManager {

    /** Width of the display in pixels, used as the slide distance. */
    final private int screenWidth;

    /**
     * The width is read only here, so a later change in display size is not reflected. On a
     * display 1080 pixels wide, every slide moves each view 1080 pixels.
     */
    public AnimationManager(Display display) {
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
    }

    /**
     * The outgoing view turns 0→90 degrees until it is edge-on, then the incoming view turns
     * -90→0. The halves run one after the other, so the whole flip takes twice the duration: 300
     * gives 600 ms.
     */
    public static void doRightflipAnimation(final View outView, final View inView,
                                            final int duration) {
        // setX(0) puts each view's left edge at the parent's left, which undoes any translation
        // left behind by a slide, so the flip turns in place.
        outView.setX(0);
        inView.setX(0);
        ObjectAnimator objOutAnim = ObjectAnimator.ofFloat(outView, "rotationY",
                0.0f, 90f);
        ObjectAnimator objInAnim = ObjectAnimator.ofFloat(inView, "rotationY",
                -90f, 0f);
        // This runs only when the incoming half starts, after the outgoing half has ended. Until
        // then the view stays transparent, as set by the outgoing listener.
        objInAnim.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                inView.setAlpha(1.0f);
                inView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        objOutAnim.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // At the start of the whole flip, the incoming view is made transparent so it does
                // not show while the outgoing view is still turning.
                outView.setAlpha(1f);
                outView.setVisibility(View.VISIBLE);
                inView.setAlpha(0f);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE is set when the outgoing view is edge-on at 90 degrees, so it leaves the
                // layout just as the incoming view begins.
                outView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        objInAnim.setDuration(duration);
        objOutAnim.setDuration(duration);
        objInAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        objOutAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        AnimatorSet animSetXY = new AnimatorSet();

        // before() holds the incoming animator until the outgoing one ends; this sequencing is
        // what the listeners' visibility timing depends on.
        animSetXY.play(objOutAnim).before(objInAnim);
        animSetXY.start();

    }

    /**
     * Mirrors doRightflipAnimation with the turn reversed: the outgoing view goes 0→-90 and the
     * incoming view goes 90→0.
     */
    public static void doLeftflipAnimation(final View outView, final View inView,
                                           int duration) {
        outView.setX(0);
        inView.setX(0);
        ObjectAnimator objOutAnim = ObjectAnimator.ofFloat(outView, "rotationY",
                0.0f, -90f);
        ObjectAnimator objInAnim = ObjectAnimator.ofFloat(inView, "rotationY",
                90f, 0f);

        objInAnim.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                inView.setAlpha(1.0f);
                inView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        objOutAnim.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                outView.setAlpha(1f);
                outView.setVisibility(View.VISIBLE);
                inView.setAlpha(0f);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                outView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        objInAnim.setDuration(duration);
        objOutAnim.setDuration(duration);
        objInAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        objOutAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        AnimatorSet animSetXY = new AnimatorSet();

        animSetXY.play(objOutAnim).before(objInAnim);
        animSetXY.start();

    }

    /** Shows nextView with a snapshot of currentView as its background. */
    public static View prepareFlipOutView(Resources res, View currentView,
                                          View nextView) {

        // The snapshot captures currentView as it is drawn now, before nextView is shown over it.
        Bitmap tempOut = BitmapsManager.createBitmap(currentView);
        nextView.setVisibility(View.VISIBLE);
        // Below API 16, View.setBackground does not exist, so the older setBackgroundDrawable is
        // used there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            nextView.setBackgroundDrawable(new BitmapDrawable(res, tempOut));
        else
            nextView.setBackground(new BitmapDrawable(res, tempOut));
        // Returns the same nextView it received, so a caller can pass it straight to a flip.
        return nextView;
    }

    /**
     * The outgoing view moves from 0 to -screenWidth while the incoming view enters from
     * +screenWidth to 0, both over the same duration. With a width of 1080, the incoming view
     * starts 1080 pixels to the right.
     */
    public void slideLeft(final View outView, final View inView,
                          int duration, boolean alphaAnim) {

        // The incoming view is visible but transparent until its set starts, so it does not flash
        // at its resting position before the translation takes effect.
        inView.setAlpha(0);
        inView.setVisibility(View.VISIBLE);
        final AnimatorSet animSetIn = new AnimatorSet();
        final AnimatorSet animSetOut = new AnimatorSet();

        outView.setX(0);


        ObjectAnimator objOutAnim = ObjectAnimator.ofFloat(outView, "translationX",
                0, -screenWidth);
        ObjectAnimator objInAnim = ObjectAnimator.ofFloat(inView, "translationX",
                screenWidth, 0f);

        objInAnim.setDuration(duration);
        objOutAnim.setDuration(duration);
        // With alphaAnim, with() runs a fade on each view at the same time as its slide: the
        // outgoing view goes 1→0.3 and the incoming view goes 0.3→1.
        if (alphaAnim) {
            ObjectAnimator objOutAnimPaint = ObjectAnimator.ofFloat(outView, "alpha",
                    1f, .3f);
            ObjectAnimator objInAnimPaint = ObjectAnimator.ofFloat(inView, "alpha",
                    .3f, 1f);
            objOutAnimPaint.setDuration(duration);
            objInAnimPaint.setDuration(duration);
            animSetOut.play(objOutAnim).with(objOutAnimPaint);
            animSetIn.play(objInAnim).with(objInAnimPaint);
            outView.setAlpha(0);
        } else {
            animSetOut.play(objOutAnim);
            animSetIn.play(objInAnim);
        }

        // Both end and cancel leave the outgoing view transparent and GONE, so even an interrupted
        // slide hides it.
        animSetOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                outView.setAlpha(0);
                outView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                outView.setAlpha(0);
                outView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {


                outView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationStart(Animator animation) {


                outView.setVisibility(View.VISIBLE);

            }
        });
        animSetIn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // This makes the incoming view opaque once its set starts. When alphaAnim is on,
                // the alpha animator in the same set also drives this value.
                inView.setAlpha(1);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        // The two sets are started back to back and run independently, so the views move together,
        // unlike the chained halves of a flip.
        animSetOut.start();
        animSetIn.start();

    }

    /**
     * Mirrors slideLeft in the opposite direction: the outgoing view moves to +screenWidth and the
     * incoming view enters from -screenWidth.
     */
    public void slideRight(final View outView, final View inView,
                           int duration, boolean alphaAnim) {

        inView.setAlpha(0);
        inView.setVisibility(View.VISIBLE);
        final AnimatorSet animSetIn = new AnimatorSet();
        final AnimatorSet animSetOut = new AnimatorSet();
        outView.setX(0);


        ObjectAnimator objOutAnim = ObjectAnimator.ofFloat(outView, "translationX",
                0, screenWidth);
        ObjectAnimator objInAnim = ObjectAnimator.ofFloat(inView, "translationX",
                -screenWidth, 0f);
        objInAnim.setDuration(duration);
        objOutAnim.setDuration(duration);
        if (alphaAnim) {
            ObjectAnimator objOutAnimPaint = ObjectAnimator.ofFloat(outView, "alpha",
                    1f, .3f);
            ObjectAnimator objInAnimPaint = ObjectAnimator.ofFloat(inView, "alpha",
                    .3f, 1f);
            objOutAnimPaint.setDuration(duration);
            objInAnimPaint.setDuration(duration);
            animSetOut.play(objOutAnim).with(objOutAnimPaint);
            animSetIn.play(objInAnim).with(objInAnimPaint);
            outView.setAlpha(0);
        } else {
            animSetOut.play(objOutAnim);
            animSetIn.play(objInAnim);
        }

        // Same cleanup as in slideLeft: the outgoing view ends transparent and GONE whether the
        // slide completes or is cancelled.
        animSetOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                outView.setAlpha(0);
                outView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                outView.setAlpha(0);
                outView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {


                outView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationStart(Animator animation) {


                outView.setVisibility(View.VISIBLE);

            }
        });
        animSetIn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                inView.setAlpha(1);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        // Started together, so both views move over the same duration at once.
        animSetOut.start();
        animSetIn.start();

    }


}
