/*
 * Adds a navigation Target and an enabled/disabled background to the text view behaviour. The JSON
 * constructor centres gravity when it is -1 and reads the target through Target.init. The other
 * constructors leave the target null. apply first runs the parent styling. Then, for each view and
 * only while onPressBgColor is null, it replaces the background with a state selector: bgColor
 * shapes when enabled, a fixed translucent grey shape when disabled. Both states use the same
 * borderRadius.
 */
package com.lorvetix.behavior.viewBehavior;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;

import com.lorvetix.behavior.appbehavior.Target;
import com.lorvetix.supporting_modules.graphics.ResourceManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ButtonBehavior
 * This class contains details of a button functionality that are used to display a button
 */
@SuppressWarnings("serial")
public class ButtonBehavior extends TextViewBehavior {

    private Target target;

    public ButtonBehavior(Context mContext, JSONObject behaviorObj) throws JSONException {
        super(mContext, behaviorObj);

        // A gravity of -1 is replaced with Gravity.CENTER, so such buttons centre their text.
        if (gravity == -1) {
            gravity = Gravity.CENTER;
        }
        target = Target.init(behaviorObj);
    }


    /**
     * Used by clone. The new object shares the same Target instance as the source.
     */
    private ButtonBehavior(ButtonBehavior behaviorObj) {
        super(behaviorObj);
        target = behaviorObj.target;
    }

    public ButtonBehavior(String text, int textSize, int colour, int[] colourR) {
        super(text, textSize, colour, colourR);
    }

    /**
     * Same as the text constructor, but also sets the corner radii used by the background shapes.
     */
    public ButtonBehavior(String text, int[] borderRadius, int textSize, int colour, int[] colourR) {
        super(text, textSize, colour, colourR);
        this.borderRadius = borderRadius;
    }

    public ButtonBehavior(String text) {
        super(text);
    }

    @Override
    public boolean apply(Context mContext, View... views) {
        // If the parent styling fails, no background is built and false is returned.
        if (!super.apply(mContext, views)) {
            return false;
        }


        for (View view : views) {

            // A non-null onPressBgColor skips this whole block, so the view keeps whatever
            // background it already has.
            if (onPressBgColor == null) {
                Drawable normalDrawable;
                Drawable disabledDrawable;

                if (strokeColor == null) {
                    normalDrawable = ResourceManager.createRectangleShape(bgColor, null,
                            borderRadius);
                    // The disabled shape always uses the fixed colour built from "#AAAAAA" and
                    // "80", whatever bgColor is.
                    disabledDrawable = ResourceManager.createRectangleShape(
                            new int[]{ResourceManager.createAARRGGBBColor("#AAAAAA", "80")},
                            null, borderRadius);
                } else {
                    // With a stroke colour, both shapes go through prepareBorderDrawable with
                    // strokeWidth, so the border stays when the button is disabled.
                    normalDrawable = prepareBorderDrawable(mContext, ResourceManager.createRectangleShape(bgColor,
                            null, borderRadius), strokeWidth);
                    disabledDrawable = prepareBorderDrawable(mContext, ResourceManager.createRectangleShape(
                            new int[]{ResourceManager.createAARRGGBBColor("#AAAAAA", "80")},
                            null, borderRadius), strokeWidth);
                }

                StateListDrawable selectorBackground = null;
                // A StateListDrawable uses the first entry that matches. Enabled views match
                // state_enabled and get the normal shape; all others fall through to the disabled
                // shape.
                selectorBackground = ResourceManager.createSelectorsWithStates(new int[][]{{android.R.attr.state_enabled}, {-android.R.attr.state_enabled}}, new Drawable[]{normalDrawable, disabledDrawable});

                ResourceManager.setDrawable(view, selectorBackground);
            }
        }

        return true;
    }

    /**
     * Copies the parent style plus borderRadius; the target is not copied.
     */
    public void copyStyle(ButtonBehavior styleObj) {
        super.copyStyle(styleObj);
        borderRadius = styleObj.borderRadius;
    }

    public Target getTarget() {
        return target;
    }

    public void setTarget(Target target) {
        this.target = target;
    }

    public int[] getBorderRadius() {
        return borderRadius;
    }

    public ButtonBehavior setBorderRadius(int[] borderRadius) {
        this.borderRadius = borderRadius;
        return this;
    }

    @Override
    public ButtonBehavior clone() {
        return new ButtonBehavior(this);
    }
}
