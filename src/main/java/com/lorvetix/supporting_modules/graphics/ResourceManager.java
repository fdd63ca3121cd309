/*
 * Static factories for view backgrounds: rectangular GradientDrawables with optional stroke and
 * corner radii, StateListDrawables and ColorStateLists keyed on the pressed or checked state, and
 * LayerDrawables that stack colored layers with insets so a lower layer shows as a strip along
 * chosen edges. Colors come as packed ints or as strings parsed by Color.parseColor, and a single
 * color is repeated into two gradient stops so it renders flat. Most overloads funnel into the
 * createRectangleShape variants or createGradientDrawable. The layered borders either inflate a
 * layer-list resource and recolor it by layer id, or assemble the same layers in code.
 */
package com.lorvetix.supporting_modules.graphics;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.R;

public class ResourceManager {

    /**
     * The fill is always a black two-stop gradient; only the stroke takes the given width in
     * pixels and color.
     */
    public static Drawable createLineShape(int width, int color){
        // shape
        GradientDrawable viewBorder = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{
                        Color.BLACK,
                        Color.BLACK
                });
        viewBorder.setShape(GradientDrawable.RECTANGLE);
        viewBorder.setStroke(width, color);
        return viewBorder;
    }

    /**
     * strokeArray holds {width in pixels, color}; cornerRadius holds either one radius for all
     * corners or at least four, ordered top-left, top-right, bottom-right, bottom-left.
     */
    private static Drawable createRectangleShape(String[] colors, int[] strokeArray, int[] cornerRadius){
        // outline colors
        GradientDrawable viewBorder;
        // One color is repeated into two stops so the top-to-bottom gradient is a flat fill;
        // several colors are parsed and spread evenly from top to bottom.
        if (colors.length > 1) {
            viewBorder = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    parseColors(colors));
        } else {
            viewBorder = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{
                            Color.parseColor(colors[0]),
                            Color.parseColor(colors[0])
                    });
        }

        // shape
        viewBorder.setShape(GradientDrawable.RECTANGLE);

        // outline
        if (strokeArray != null)
            viewBorder.setStroke(strokeArray[0], strokeArray[1]);

        // corner radius
        if (cornerRadius != null) {

            // Each radius is written twice because setCornerRadii takes an x and a y radius per
            // corner; e.g. {4, 8, 8, 4} rounds both right corners by 8 and both left corners by 4.
            if (cornerRadius.length == 1)
                viewBorder.setCornerRadius(cornerRadius[0]);
            else
                viewBorder.setCornerRadii(new float[]{
                        cornerRadius[0], cornerRadius[0],
                        cornerRadius[1], cornerRadius[1],
                        cornerRadius[2], cornerRadius[2],
                        cornerRadius[3], cornerRadius[3]});
        }
        return viewBorder;
    }

    public static GradientDrawable createRectangleShape(int [] colors, int[] strokeArray, int[] cornerRadius){
        // outline colors
        GradientDrawable viewBorder;
        if (colors != null && colors.length > 1) {
            viewBorder = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    colors);
        } else if (colors != null && colors.length == 1) {
            viewBorder = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{
                            colors[0],
                            colors[0]
                    });
        } else {
            // With null or empty colors no fill colors are set, only the shape, stroke and radii
            // below.
            viewBorder = new GradientDrawable();
        }

        // shape
        viewBorder.setShape(GradientDrawable.RECTANGLE);

        // outline
        if (strokeArray != null)
            viewBorder.setStroke(strokeArray[0], strokeArray[1]);

        // corner radius
        if (cornerRadius != null) {

            // Unlike the string version, a radius array whose length is neither 1 nor 4 is ignored
            // and the corners stay square.
            if (cornerRadius.length == 1)
                viewBorder.setCornerRadius(cornerRadius[0]);
            else if (cornerRadius.length == 4)
                viewBorder.setCornerRadii(new float[]{
                        cornerRadius[0], cornerRadius[0],
                        cornerRadius[1], cornerRadius[1],
                        cornerRadius[2], cornerRadius[2],
                        cornerRadius[3], cornerRadius[3]});
        }
        return viewBorder;
    }


    /**
     * Replaces the alpha byte of each color with the two hex digits in alpha. Integer.toHexString
     * drops leading zeros, so its first two digits are the alpha only when that byte is at least
     * 0x10; e.g. 0xFF336699 with "80" gives "ff336699", then "#80336699".
     */
    public static  int[] createAARRGGBBColor (int[] colors, String alpha) {
        int[] alphacolors = new int[colors.length];
        for (int i = 0; i < colors.length; i++) {
            String hex = Integer.toHexString(colors[i]);
            alphacolors[i] = Color.parseColor(hex.replaceAll("^([a-zA-Z0-9]{2})", "#" + alpha));
        }
        return alphacolors;
    }

    /**
     * Expects eight hex digits without a leading '#': the regex swaps the first two for '#' plus
     * alpha, so "ff336699" with "40" parses as "#40336699". A leading '#' stops the match and the
     * string is parsed unchanged.
     */
    public static int createAARRGGBBColor (String color, String alpha) {
        return Color.parseColor(color.replaceAll("^([a-zA-Z0-9]{2})", "#" + alpha));
    }


    /**
     * The doubled color reaches the int[] overload as two stops, giving a flat fill.
     */
    public static Drawable createRectangleShape(int color, int[] strokeArray, int[] cornerRadius){
        return createRectangleShape(
                new int[] {
                        color,
                        color
                },
                strokeArray,
                cornerRadius
        );
    }

    public static Drawable createRectangleShape(String color, int[] strokeArray, int[] cornerRadius){
        return createRectangleShape( new String [] {color},strokeArray, cornerRadius);
    }

    public static Drawable createRectangleShape(String color, int[] strokeArray, int cornerRadius){
        return createRectangleShape( new String [] {color},strokeArray, new int[]{cornerRadius});
    }

    public static Drawable createRectangleShape(int[] colors, int[] strokeArray, int cornerRadius){
        return createRectangleShape( colors,strokeArray, new int[]{cornerRadius});
    }

    public static Drawable createRectangleShape(String[] colors, int[] strokeArray, int cornerRadius){
        return createRectangleShape( colors,strokeArray, new int[]{cornerRadius});
    }

    /**
     * Null passes through as null and each entry goes through Color.parseColor;
     * createRectangleShape calls this only with two or more strings.
     */
    private static int[] parseColors(String[] colors){
        if (colors == null){
            return null;
        }
        if (colors.length == 1){
            return new int[]{Color.parseColor(colors[0])};
        }
        int[] recolors = new int[colors.length];
        for (int i = 0; i < colors.length; i++){
            recolors[i] =  Color.parseColor(colors[i]);
        }
        return recolors;
    }

    /**
     * d2 shows while pressed and d1 otherwise; the empty state goes last because the first
     * matching entry wins.
     */
    public static StateListDrawable createSelectors(Drawable d1, Drawable d2){
        StateListDrawable drawable = new StateListDrawable();
            drawable.addState(new int[]{android.R.attr.state_pressed}, d2);
            drawable.addState(new int[]{}, d1);
        return drawable;
    }

    /**
     * Same ordering rule: the checked drawable is tried before the catch-all unchecked one.
     */
    public static StateListDrawable createCheckBoxSelectors(Drawable unchecked, Drawable checked){
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_checked}, checked);
        drawable.addState(new int[]{}, unchecked);
        return drawable;
    }

    /**
     * Four colors give two gradients, {0,1} for default and {2,3} for pressed; two give flat
     * default colors[0] and flat pressed colors[1]; one gives only a default and leaves the
     * pressed drawable null. Any other length leaves both null.
     */
    public static StateListDrawable createSelectors(int[] colors){
        Drawable d1 = null, d2 = null;
        if (colors.length == 4) {
            d1 = createGradientDrawable(new int[]{colors[0], colors[1]});
            d2 = createGradientDrawable(new int[]{colors[2], colors[3]});
        } else if(colors.length == 2){
            d1 = createGradientDrawable(new int[]{colors[0], colors[0]});
            d2 = createGradientDrawable(new int[]{colors[1], colors[1]});
        } else if(colors.length == 1){
            d1 = createGradientDrawable(new int[]{colors[0], colors[0]});
        }
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, d2);
        drawable.addState(new int[]{}, d1);
        return drawable;
    }

    /**
     * states and drawables are parallel, with drawables at least as long as states; entries go in
     * array order, so narrower state sets must precede broader ones.
     */
    public static StateListDrawable createSelectorsWithStates(int[][] states, Drawable[] drawables){
        StateListDrawable drawable = new StateListDrawable();
        for (int i = 0; i < states.length; i++ ) {
            drawable.addState(states[i], drawables[i]);
        }
        return drawable;
    }

    /**
     * With two colors each, both states get a gradient. With one default color the default runs
     * from defaultColor[0] to pressColor[0] and pressed is flat pressColor[0]; e.g. red and blue
     * give red-to-blue normally and solid blue when pressed.
     */
    public static StateListDrawable createSelectors(int[] defaultColor, int[] pressColor) {
        Drawable d1 = null, d2 = null;
        if (defaultColor.length == 2 && pressColor.length == 2) {
            d1 = createGradientDrawable(new int[]{defaultColor[0], defaultColor[1]});
            d2 = createGradientDrawable(new int[]{pressColor[0], pressColor[1]});
        } else if(defaultColor.length == 1){
            d1 = createGradientDrawable(new int[]{defaultColor[0], pressColor[0]});
            d2 = createGradientDrawable(new int[]{pressColor[0], pressColor[0]});
        }
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, d2);
        drawable.addState(new int[]{}, d1);
        return drawable;
    }

    /**
     * colors[0] is the normal text color and colors[1] the pressed one; a single color serves
     * both, so the text does not change on press.
     */
    public static ColorStateList createSelectorsForTextView(int[] colors){
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{}};
        ColorStateList drawable;
        if (colors.length > 1) {
            drawable = new ColorStateList(states, new int[]{colors[1], colors[0]});
        } else {
            drawable = new ColorStateList(states, new int[]{colors[0], colors[0]});
        }

        return drawable;
    }

    /**
     * Both arguments are drawable resource ids; drawableC shows while pressed and drawableR
     * otherwise.
     */
    public static Drawable createSelectors(Context context, int drawableR, int drawableC){
        Drawable drawableRight = ContextCompat.getDrawable(context, drawableR);
        Drawable drawableClose = ContextCompat.getDrawable(context, drawableC);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, drawableClose);
        drawable.addState(new int[]{}, drawableRight);
        return drawable;
    }



    /**
     * Always a top-to-bottom rectangle; one color is doubled so it renders flat, while two or more
     * are spread evenly over the height.
     */
    public static Drawable createGradientDrawable(int[] colors){
        GradientDrawable bg_default;
        if (colors.length == 1) {
            bg_default = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{
                            colors[0],
                            colors[0]
                    });
        } else {
            bg_default = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    colors);
        }
        bg_default.setShape(GradientDrawable.RECTANGLE);
        return bg_default;
    }

    public static void setDrawable(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    /**
     * A single color is set directly as a solid background color rather than building a drawable.
     */
    public static void setDrawable(View view, int[] colors) {
        if (colors != null && colors.length == 1) {
            view.setBackgroundColor(colors[0]);
        } else {
            view.setBackground(createGradientDrawable(colors));
        }
    }


    /**
     * White rectangle with optional stroke {width, color}. Four radii go to top-left, top-right,
     * bottom-right, bottom-left as cornerRadius[1], [0], [3], [2], so {a, b, c, d} rounds top-left
     * by b and top-right by a.
     */
    public static Drawable createSearchBarRectangleShape(int[] strokeArray, int[] cornerRadius){
        GradientDrawable viewBorder = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{
                        Color.parseColor("#ffffff"),
                        Color.parseColor("#ffffff")
                });
        viewBorder.setShape(GradientDrawable.RECTANGLE);

        if (strokeArray != null)
            viewBorder.setStroke(strokeArray[0], strokeArray[1]);

        if (cornerRadius != null) {

            if (cornerRadius.length == 1)
                viewBorder.setCornerRadius(cornerRadius[0]);
            else
                viewBorder.setCornerRadii(new float[]{
                        cornerRadius[1], cornerRadius[1],
                        cornerRadius[0], cornerRadius[0],
                        cornerRadius[3], cornerRadius[3],
                        cornerRadius[2], cornerRadius[2]});
        }
        return viewBorder;
    }

    /**
     * The bottom border thickness is Constants.dpToPx for 5, passed as padding[3].
     */
    public static LayerDrawable getBottomThikDrawable(Context context, int backGroundColor, int borderColor){
        int dp5 = Constants.dpToPx(context, 5.0F);
        return getBottomBorderDrawable(context, backGroundColor, borderColor, new int[]{0, 0, 0, dp5});
    }

    /**
     * padding is {left, top, right, bottom}: layer 2 is inset by padding[3] at the bottom and
     * layer 1 by the first three values, so layer 1 shows through as a strip padding[3] high along
     * the bottom edge.
     */
    private static LayerDrawable getBottomBorderDrawable(Context context, int backGroundColor, int borderColor, int [] padding){
        // mutate() gives this drawable its own state, so recoloring it below does not change other
        // drawables loaded from the same resource.
        LayerDrawable layerDrawable = (LayerDrawable) ContextCompat.getDrawable(context, R.drawable.layer_list_bottom_thik_border).mutate();

        GradientDrawable gradientColors = (GradientDrawable)layerDrawable.findDrawableByLayerId(R.id.item_forground);
        GradientDrawable borderColors = (GradientDrawable)layerDrawable.findDrawableByLayerId(R.id.item_border);

        GradientDrawable backColors = (GradientDrawable)layerDrawable.findDrawableByLayerId(R.id.item_base);
        backColors.setColor(backGroundColor);

        // Insets address layers by position, not by id, so the resource's layer order decides
        // which layer each inset reaches.
        layerDrawable.setLayerInset(2,
                0, 0, 0, padding[3]);

        layerDrawable.setLayerInset(1,
                padding[0], padding[1], padding[2], 0);



        gradientColors.setColor(backGroundColor);
        borderColors.setColor(borderColor);

        return layerDrawable;
    }

    /**
     * Builds the same layout in code: base, border and foreground from bottom to top; e.g. padding
     * {0,0,0,6} ends the foreground 6 px above the bottom, exposing a 6 px border strip.
     */
    private static LayerDrawable getBottomBorderDrawable(int backGroundColor, int borderColor, int [] padding){
        GradientDrawable gradientColors = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{
                        backGroundColor,
                        backGroundColor
                });
        GradientDrawable borderColors = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{
                        borderColor,
                        borderColor
                });

        GradientDrawable backColors = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{
                        backGroundColor,
                        backGroundColor
                });

        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{backColors, borderColors, gradientColors});
        layerDrawable.setLayerInset(2,
                0, 0, 0, padding[3]);

        layerDrawable.setLayerInset(1,
                padding[0], padding[1], padding[2], 0);

        return layerDrawable;
    }

    /**
     * The same drawable instance is both the bottom and the top layer, with a borderColor layer
     * between; insetting the top layer by padding[3] at the bottom uncovers a strip of the border.
     */
    public static LayerDrawable getBottomBorderDrawable(Drawable drawable, int borderColor, int[] padding){

        GradientDrawable borderColors = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{
                        borderColor,
                        borderColor
                });

        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{drawable, borderColors, drawable});
        layerDrawable.setLayerInset(2,
                0, 0, 0, padding[3]);

        layerDrawable.setLayerInset(1,
                padding[0], padding[1], padding[2], 0);

        return layerDrawable;
    }

    /**
     * Reads only borderColor[2], borderColor[3], padding[2] and padding[3], so both arrays need at
     * least four entries.
     */
    public static LayerDrawable getBottomBorderDrawable(Drawable drawable, int[] borderColor, int[] padding){

        GradientDrawable leftColor = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{
                        borderColor[3],
                        borderColor[3]
                });

        GradientDrawable topColor = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{
                        borderColor[2],
                        borderColor[2]
                });



        // Layer 1 stops padding[3] above the bottom, and the drawable also stops padding[2] short
        // of the right, so a full-width bottom strip shows borderColor[3] and a right strip above
        // it shows borderColor[2].
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{leftColor, topColor, drawable});
        layerDrawable.setLayerInset(1,
                0, 0, 0, padding[3]);

        layerDrawable.setLayerInset(2,
                0, 0, padding[2], padding[3]);

        return layerDrawable;
    }

    /**
     * Both arrays are read at indices up to 3, so each needs at least four entries.
     */
    public static LayerDrawable getBorderDrawable(Drawable drawable, int[] borderColor, int[] padding){
        GradientDrawable leftColor = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{
                        borderColor[3],
                        borderColor[3]
                });

        GradientDrawable topColor = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{
                        borderColor[0],
                        borderColor[0]
                });

        GradientDrawable bottomColor = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{
                        borderColor[2],
                        borderColor[2]
                });

        // For bounds W by H, the drawable covers x from padding[0] to W-padding[2] and y down to
        // H-padding[3]. The visible strips are: left edge borderColor[0] from topColor, right edge
        // borderColor[2] from bottomColor, and a full-width bottom edge borderColor[3] from
        // leftColor; there is no top strip.
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{leftColor,
                topColor,
                bottomColor,
                drawable});

        layerDrawable.setLayerInset(3,
                padding[0], 0, padding[2], padding[3]);

        layerDrawable.setLayerInset(2,
                padding[0], 0, 0, padding[3]);

        layerDrawable.setLayerInset(1,
                0, 0, 0, padding[3]);
        return layerDrawable;
    }

    /**
     * Same layered bottom border as the thick variant, with Constants.dpToPx for 2 as the
     * thickness.
     */
    public static LayerDrawable getBottomThinDrawable(Context context, int backGroundColor, int borderColor){
        int dp2 = Constants.dpToPx(context, 2.0F);
        return getBottomBorderDrawable(context, backGroundColor, borderColor, new int[]{0, 0, 0, dp2});
    }

    /**
     * Wraps an existing drawable instead of loading the resource, with a bottom strip of
     * Constants.dpToPx for 1.
     */
    public static LayerDrawable getBottomThinDrawable(Context context, Drawable drawable, int borderColor){
        int dp1 = Constants.dpToPx(context, 1.0F);
        return getBottomBorderDrawable(drawable, borderColor, new int[]{0, 0, 0, dp1});
    }
}
