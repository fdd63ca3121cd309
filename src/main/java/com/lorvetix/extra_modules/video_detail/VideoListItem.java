/*
 * Holds the display data of one video list entry: id, name, video file name, left and right image
 * names, an extra string, colour arrays, font size, font family and weight. The constructor keeps
 * empty strings for the file, image and extra fields out, so those fields stay null rather than
 * empty. All other values are stored exactly as given.
 */
package com.lorvetix.extra_modules.video_detail;

public class VideoListItem {
    private final boolean fontWeightBold;
    private int id;
    private String name;
    private String videoFileName;
    /**
     * The colour arrays are stored and returned as the same array objects, so changes made by a
     * caller show up here.
     */
    private int[] backgroundColor;
    private int[] textColor;
    private int fontSize;
    private String fontFamily;
    private String leftImageName;

    public String getRightImageName() {
        return rightImageName;
    }

    private String rightImageName;
    private String extra;

    /**
     * name, fontFamily and both arrays are taken as given, including null; only the file name,
     * image names and extra are filtered.
     */
    public VideoListItem(int id, String name, String videoFileName, String leftImageName,
        String rightImageName, String extra, int[] backgroundColor, int[] textColor, int fontSize,
        String fontFamily, boolean fontWeightBold) {
        this.id = id;
        this.name = name;
        // A null or empty file name leaves the field null, so getVideoFileName never returns an
        // empty string.
        if (videoFileName != null && !videoFileName.equals("")) {
            this.videoFileName = videoFileName;
        }

        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.fontSize = fontSize;
        this.fontFamily = fontFamily;
        this.fontWeightBold = fontWeightBold;

        if (leftImageName != null && !leftImageName.equals("")) {
            this.leftImageName = leftImageName;
        }

        if (rightImageName != null && !rightImageName.equals("")) {
            this.rightImageName = rightImageName;
        }

        if (extra != null && !extra.equals("")) {
            this.extra = extra;
        }
    }

    public String getLeftImageName() {
        return leftImageName;
    }

    public int[] getBackgroundColor() {
        return backgroundColor;
    }

    public int[] getTextColor() {
        return textColor;
    }

    public int getFontSize() {
        return fontSize;
    }

    public String getName() {
        return name;
    }

    public String getVideoFileName() {
        return videoFileName;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public int getId() {
        return id;
    }

    public boolean isFontWeightBold() {
        return fontWeightBold;
    }
}
