/*
 * A RelativeLayout that exposes its horizontal translation as a fraction of its own width, so a
 * value of 1 shifts it by one full width.
 */
package com.lorvetix.supporting_modules.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class FractionRelativeLayout extends RelativeLayout {

    public FractionRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FractionRelativeLayout(Context context) {
        super(context);
    }

    public FractionRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @return translationX as a fraction of the width
     */
    public float getFractionTranslationX() {

        final int width = getWidth();
        // Width 0 before layout returns 0 rather than dividing by zero; at width 300 and
        // translation 150 the result is 0.5.
        return width > 0 ? super.getTranslationX() / width : 0;

    }

    /**
     * @param fractionTranslationX translationX as a fraction of the width
     */
    public void setFractionTranslationX(final float fractionTranslationX) {

        final int width = getWidth();
        // With width 0 the fraction is lost and the translation becomes 0; at width 300, a
        // fraction of 1 moves the view 300 pixels right, just off its own right edge.
        super.setTranslationX(width > 0 ? width * fractionTranslationX : 0);

    }

}
