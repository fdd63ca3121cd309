/*
 * A GradientDrawable subclass with package-private constructors that either forward an orientation
 * and colors to the platform gradient or build an empty one.
 */
package com.lorvetix.supporting_modules.graphics;

import android.graphics.drawable.GradientDrawable;

public class DrawableGradient extends GradientDrawable {

    public static final int TOP_BOTTOM = 1;
    public static final int BOTTOM_TOP = 2;
    public static final int LEFT_RIGHT = 3;
    public static final int RIGHT_LEFT = 4;

    DrawableGradient(Orientation orientation, int[] colors){
        super(orientation,colors);
    }

    DrawableGradient(){

    }
}
