/*
 * Holds a set of arrays for a notes and bookmarks colour scheme: general colours, guideline text
 * colours and font families, sticker colours and font weights. The constructors and setters store
 * the arrays they are given directly, with no length or null checks, and the getters return those
 * same arrays. Any change a caller makes to an array is therefore seen by this object.
 */
package com.lorvetix.supporting_modules.notes_bookmarks;

/**
 * Class is used to create the new NotesBookmark Configuration for the notes and bookmarks.
 */
public class ColorConfiguration {

    private int[] colorConfig;
    private int[] guidelineTextColor;
    private String[] guidelineTextFontFamily;
    private int[] guidelineStickerColor;
    private int[] fontWeight;
    private int[] glDividerColor;

    /**
     * Leaves every array null until the setters are called.
     */
    public ColorConfiguration() {

    }

    /**
     * fontWeight is not set here and stays null, so getFontWeight returns null for objects built
     * this way.
     */
    public ColorConfiguration(int[] colorConfig, int[] guidelineTextColor, String[] guidelineTextFontFamily, int[] guidelineStickerColor) {
        this.colorConfig = colorConfig;
        this.guidelineTextColor = guidelineTextColor;
        this.guidelineTextFontFamily = guidelineTextFontFamily;
        this.guidelineStickerColor = guidelineStickerColor;
    }

    /**
     * The same as the four-argument constructor, but fontWeight is also set.
     */
    public ColorConfiguration(int[] colorConfig, int[] guidelineTextColor, String[] guidelineTextFontFamily, int[] guidelineStickerColor, int[] fontWeight) {
        this.colorConfig = colorConfig;
        this.guidelineTextColor = guidelineTextColor;
        this.guidelineTextFontFamily = guidelineTextFontFamily;
        this.guidelineStickerColor = guidelineStickerColor;
        this.fontWeight = fontWeight;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public int[] getColorConfig() {
        return colorConfig;
    }

    public void setColorConfig(int[] colorConfig) {
        this.colorConfig = colorConfig;
    }

    public int[] getGuidelineTextColor() {
        return guidelineTextColor;
    }

    public void setGuidelineTextColor(int[] guidelineTextColor) {
        this.guidelineTextColor = guidelineTextColor;
    }

    public String[] getGuidelineTextFontFamily() {
        return guidelineTextFontFamily;
    }

    public void setGuidelineTextFontFamily(String[] guidelineTextFontFamily) {
        this.guidelineTextFontFamily = guidelineTextFontFamily;
    }

    public int[] getGuidelineStickerColor() {
        return guidelineStickerColor;
    }

    public void setGuidelineStickerColor(int[] guidelineStickerColor) {
        this.guidelineStickerColor = guidelineStickerColor;
    }

    public int[] getFontWeight() {
        return fontWeight;
    }
}
