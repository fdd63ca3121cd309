/*
 * Holds a view's background colours, border, corner radius, padding and visibility, built from
 * arrays, a copy or a JSON object, and writes them onto views in apply. setColors, called from the
 * array and JSON constructors and from setBgColor, splits a four-colour background into a normal
 * and a pressed pair when no press colour exists. apply sets visibility, picks a background (an
 * explicit drawable first, else a shape or layered border from ResourceManager chosen by stroke
 * colour and width count), then sets padding. TextViewBehavior extends this class and runs this
 * apply before its own text settings.
 */
package com.lorvetix.behavior.viewBehavior;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.lorvetix.behavior.appbehavior.Behavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.supporting_modules.graphics.ResourceManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewBehavior extends Behavior {
    /**
     * When set, apply uses it in place of bgColor and all stroke settings.
     */
    Drawable backgroundDrawable;
    int[] strokeColor;
    /**
     * With a stroke colour set, one entry is a uniform width in dp and four entries are per-side
     * widths; apply draws no border for other lengths.
     */
    int[] strokeWidth;
    int[] bgColor;
    /**
     * From JSON these values are already converted from dp to pixels by getIntsInDp.
     */
    int[] borderRadius;
    int[] onPressBgColor;
    private boolean visible = true;
    /**
     * One entry means the same padding on every side; four entries are used as left, top, right
     * and bottom.
     */
    private int[] padding;
    private String colorCode;
    private int[] disableBgColor;
    /**
     * Width taken from the JSON "frame" object, read only when no strokeWidth array is given.
     */
    private int widthSticker;

    public static final String BG_COLOR = "bgColor";
    private static final String PADDING = "padding";
    private static final String STROKE_COLOR = "strokeColor";
    private static final String STROKE = "strokeWidth";
    private static final String RADIUS = "radius";
    private static final String ON_PRESS_COLOR = "onPressColor";
    private static final String ENABLE = "enable";

    public ViewBehavior(int[] bgColor) {
        visible = true;
        this.bgColor = bgColor;
        // The press colour is always null at this point, so a four-entry bgColor is split here.
        setColors(onPressBgColor, bgColor);
    }

    public ViewBehavior(int[] bgColor, int[] strokeColor, int[] strokeWidth) {
        visible = true;
        this.bgColor = bgColor;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        setColors(onPressBgColor, bgColor);
    }

    /**
     * Shares every array with the source by reference; colorCode, disableBgColor and widthSticker
     * are not copied.
     */
    ViewBehavior(ViewBehavior viewBehavior) {
        this.backgroundDrawable = viewBehavior.backgroundDrawable;
        this.borderRadius = viewBehavior.borderRadius;
        this.visible = viewBehavior.visible;

        this.bgColor = viewBehavior.bgColor;
        this.strokeWidth = viewBehavior.strokeWidth;
        this.strokeColor = viewBehavior.strokeColor;
        this.onPressBgColor = viewBehavior.onPressBgColor;
        this.padding = viewBehavior.padding;
    }

    /**
     * A null object leaves every field at its default, with the view visible.
     */
    public ViewBehavior(Context context, JSONObject details) throws JSONException {
        if (details != null) {
            this.bgColor = getColors(details.optJSONArray(BG_COLOR));
            this.colorCode = details.optString("colorCode");
            this.strokeWidth = getInts(details.optJSONArray(STROKE));
            if(this.strokeWidth ==null && details.optJSONObject("frame") != null){
                // getInt throws JSONException if the frame has no width, and the constructor
                // passes it on.
                this.widthSticker = details.optJSONObject("frame").getInt("width");
            }
            this.strokeColor = getColors(details.optJSONArray(STROKE_COLOR));
            this.borderRadius = getIntsInDp(context, details.optJSONArray(RADIUS));
            try {
                // getBoolean throws for a missing "enable" key, which leaves the view visible.
                this.visible = details.getBoolean(ENABLE);
            } catch (JSONException e) {
                this.visible = true;
            }
            this.onPressBgColor = getColors(details.optJSONArray(ON_PRESS_COLOR));
            // Runs after the press colour is read, so a JSON onPressColor keeps a four-colour
            // bgColor from being split.
            setColors(onPressBgColor, bgColor);

            try {
                // A missing padding array makes getJSONArray throw; padding is then null and apply
                // keeps each view's own padding.
                padding = getIntsInDp(context, details.getJSONArray(PADDING));
            } catch (JSONException e) {
                padding = null;
            }
        }
    }

    // Without a press colour, a four-colour background is split into the background (its first
    // two colours) and the press colour (its last two).
    private void setColors(int[] onPressBgColor, int[] bgColor) {
        // For example, {a, b, c, d} with no press colour becomes {a, b}, pressed {c, d}.
        if (onPressBgColor == null && bgColor != null && bgColor.length == 4) {
            int[] onPressColors = {bgColor[2], bgColor[3]};
            int[] bgColors = {bgColor[0], bgColor[1]};
            this.bgColor = bgColors;
            this.onPressBgColor = onPressColors;
        }
    }

    public int[] getBgColor() {
        return bgColor;
    }

    /**
     * Re-runs the split, so {a, b, c, d} becomes {a, b} with press colour {c, d}, unless a press
     * colour is already set.
     */
    public ViewBehavior setBgColor(int[] bgColor) {
        this.bgColor = bgColor;
        setColors(onPressBgColor, bgColor);
        return this;
    }

    public boolean isVisible() {
        return visible;
    }

    public ViewBehavior setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    /**
     * Returns true on every call; TextViewBehavior checks this before adding its own settings.
     */
    public boolean apply(Context context, View... views) {
        for (View view : views) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // The normalised padding is stored back in the field. With no padding configured, each
            // view keeps its own current padding.
            int[] viewPadding = padding;
            if (padding == null || padding.length <= 0) {
                viewPadding = new int[]{view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom()};
            } else if (padding.length == 1) {
                // For example {8} becomes {8, 8, 8, 8}, so later calls take the four-entry path.
                viewPadding = padding = new int[]{padding[0], padding[0], padding[0], padding[0]};
            }

            // Set on every call, so a hidden view is shown again once visible is true.
            if (!this.visible)
                view.setVisibility(View.GONE);
            else
                view.setVisibility(View.VISIBLE);
            if (this.backgroundDrawable != null)
                ResourceManager.setDrawable(view, this.backgroundDrawable);
            else if (bgColor != null) {

                if (strokeColor != null) {
                    // Four widths build a layered border around a gradient of bgColor through
                    // prepareBorderDrawable.
                    if (strokeWidth != null && strokeWidth.length == 4) {
                        LayerDrawable bodyBackgroundDrawable = prepareBorderDrawable(context, ResourceManager.createGradientDrawable(this.bgColor), strokeWidth);
                        ResourceManager.setDrawable(view, bodyBackgroundDrawable);
                    } else if (strokeWidth != null && strokeWidth.length == 1) {
                        ResourceManager.setDrawable(view, ResourceManager.createRectangleShape(this.bgColor, new
                                int[]{Constants.dpToPx(context, strokeWidth[0]), strokeColor[0]}, this.borderRadius));
                    } else {
                        ResourceManager.setDrawable(view, ResourceManager.createRectangleShape(this.bgColor, null, this.borderRadius));
                    }

                }
                else {
                    // Without a stroke colour, the strokeWidth array, which may be null, goes to
                    // createRectangleShape unconverted.
                    ResourceManager.setDrawable(view, ResourceManager.createRectangleShape(this.bgColor, this.strokeWidth, this.borderRadius));
                }
            }

            // Re-assigning the view's own params makes it request a new layout.
            if (layoutParams != null)
                view.setLayoutParams(layoutParams);
            view.setPadding(viewPadding[0], viewPadding[1], viewPadding[2], viewPadding[3]);

        }
        return true;
    }

    /**
     * apply calls this only with four widths. Four stroke colours go to getBorderDrawable with the
     * widths unconverted; otherwise the widths are converted from dp to pixels and only the first
     * colour is passed to getBottomBorderDrawable. A null width array logs a warning and returns
     * null.
     */
    LayerDrawable prepareBorderDrawable(Context context, Drawable inner, int[] strokeWidth) {
        int[] strokeWidthInPixel;
        LayerDrawable layerDrawable = null;
        if (strokeWidth != null) {
            if (this.strokeColor.length == 4)
                layerDrawable = ResourceManager.getBorderDrawable(inner, strokeColor, strokeWidth);
            else {
                strokeWidthInPixel = new int[]{Constants.dpToPx(context, strokeWidth[0]), Constants.dpToPx(context, strokeWidth[1]), Constants.dpToPx(context, strokeWidth[2]), Constants.dpToPx(context, strokeWidth[3])};
                layerDrawable = ResourceManager.getBottomBorderDrawable(inner, strokeColor[0], strokeWidthInPixel);
            }
        } else {
            Log.w("reporting.error.json", "stroke width is not set");
        }
        return layerDrawable;
    }

    /**
     * Turns a free-form string into a Gravity mask by substring tests; "left" assigns START and
     * every other match is OR-ed in. "center" counts only outside center_horizontal and
     * center_vertical, so "center_vertical|left" gives START | CENTER_VERTICAL while "center"
     * gives CENTER. A string that matches nothing gives 0.
     */
    int convertGravity(String value) {
        value = value.toLowerCase();
        int retVal = 0;
        if (value.contains("left")) {
            retVal = Gravity.START;
        }
        if (value.contains("right")) {
            retVal |= Gravity.END;
        }
        if (value.contains("top")) {
            retVal |= Gravity.TOP;
        }
        if (value.contains("bottom")) {
            retVal |= Gravity.BOTTOM;
        }
        if (value.replace("center_horizontal", "").replace("center_vertical", "").contains("center")) {
            retVal |= Gravity.CENTER;
        }
        if (value.contains("center_horizontal")) {
            retVal |= Gravity.CENTER_HORIZONTAL;
        }
        if (value.contains("center_vertical")) {
            retVal |= Gravity.CENTER_VERTICAL;
        }
        return retVal;
    }

    /**
     * Copies only the background and press colours, sharing their arrays.
     */
    public void copyStyle(ViewBehavior style) {
        this.bgColor = style.bgColor;
        this.onPressBgColor = style.onPressBgColor;
    }

    /**
     * Goes through the copy constructor, so the clone shares its arrays with this instance.
     */
    @Override
    public ViewBehavior clone() {
        return new ViewBehavior(this);
    }

    public int[] getOnPressBgColor() {
        return onPressBgColor;
    }

    public int[] getPadding() {
        return padding;
    }

    public void setPadding(int[] padding) {
        this.padding = padding;
    }


    public int[] getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(int[] strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public int[] getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int[] strokeColor) {
        this.strokeColor = strokeColor;
    }

    public String getColorCode() {
        return colorCode;
    }

    public int[] getDisableBgColor() {
        return disableBgColor;
    }

    public void setDisableBgColor(int[] disableBgColor) {
        this.disableBgColor = disableBgColor;
    }

    public int getWidthSticker() {
        return widthSticker;
    }
}
