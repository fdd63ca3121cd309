/*
 * Turns color strings into packed ints and builds state-dependent visuals: a StateListDrawable
 * that picks a pressed, selected or default drawable, and a ColorStateList for pressed versus
 * default text.
 */
package com.lorvetix.supporting_modules.graphics;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableSelector extends DrawableGradient {
    public DrawableSelector(int[] colors) {
        super();
    }

    public static int[] getColors(String[] colorSet){
        int[] colors = new int[colorSet.length];
        for (int i = 0; i < colorSet.length; i++){
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // one bad entry aborts the whole array.
            colors[i] = Color.parseColor(colorSet[i]);
        }
        return colors;
    }

    /**
     * A StateListDrawable uses the first added state that matches, so pressed wins over selected
     * when both apply; a null argument simply leaves that state out.
     */
    public Drawable createSelectors(Drawable defaultDrawable, Drawable pressedDrawable, Drawable selected){
        StateListDrawable stateListDrawable = new StateListDrawable();
        if (pressedDrawable != null) {
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        }
        if (selected != null) {
            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selected);
        }
        if (defaultDrawable != null) {
            // The empty state set matches every state, so it goes last as the fallback.
            stateListDrawable.addState(new int[]{}, defaultDrawable);
        }
        return stateListDrawable;
    }

    public ColorStateList createTextColorSelector(int pressedTextColor, int defaultTextColor){
        ColorStateList textColorStateList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{}
                },
                new int[]{
                        pressedTextColor,
                        defaultTextColor
                }
        );
        return textColorStateList;
    }
}
