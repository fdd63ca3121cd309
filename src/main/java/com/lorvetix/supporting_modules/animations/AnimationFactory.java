package com.lorvetix.supporting_modules.animations;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ViewAnimator;

/**
 * Flips a ViewAnimator to its next child like a card turned around its vertical axis.
 */
public class AnimationFactory {

    private static final long FLIP_DURATION = 500;

    /**
     * LEFT_RIGHT turns the card from left to right, RIGHT_LEFT the other way.
     */
    public enum FlipDirection {
        LEFT_RIGHT, RIGHT_LEFT;

        float getStartDegreeForFirstView() {
            return 0;
        }

        float getStartDegreeForSecondView() {
            return this == LEFT_RIGHT ? -90 : 90;
        }

        float getEndDegreeForFirstView() {
            return this == LEFT_RIGHT ? 90 : -90;
        }

        float getEndDegreeForSecondView() {
            return 0;
        }
    }

    /**
     * Shows the next child of the animator (the first after the last) with a flip.
     */
    public static void flipTransition(ViewAnimator viewAnimator, FlipDirection dir) {
        if (viewAnimator.getChildCount() < 2) {
            return;
        }
        Animation outFlip = new FlipAnimation(dir.getStartDegreeForFirstView(), dir.getEndDegreeForFirstView(), 0);
        Animation inFlip = new FlipAnimation(dir.getStartDegreeForSecondView(), dir.getEndDegreeForSecondView(), FLIP_DURATION);
        viewAnimator.setOutAnimation(outFlip);
        viewAnimator.setInAnimation(inFlip);
        viewAnimator.showNext();
    }

    /**
     * Turns a view from one angle to another around its vertical centre line, shown in perspective.
     */
    private static class FlipAnimation extends Animation {
        private final float fromDegrees;
        private final float toDegrees;
        private Camera camera;
        private float centerX;
        private float centerY;

        FlipAnimation(float fromDegrees, float toDegrees, long startOffset) {
            this.fromDegrees = fromDegrees;
            this.toDegrees = toDegrees;
            setDuration(FLIP_DURATION);
            setStartOffset(startOffset);
            setFillAfter(false);
            setInterpolator(new AccelerateInterpolator());
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            centerX = width / 2f;
            centerY = height / 2f;
            camera = new Camera();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
            Matrix matrix = t.getMatrix();
            camera.save();
            camera.rotateY(degrees);
            camera.getMatrix(matrix);
            camera.restore();
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }
}
