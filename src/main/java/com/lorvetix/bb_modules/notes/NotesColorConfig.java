/*
 * Groups one text color with arrays of background and sticker colors for notes rows. The
 * constructor and setters keep the given arrays themselves, so later changes a caller makes to an
 * array show through the getters.
 */
package com.lorvetix.bb_modules.notes;

class NotesColorConfig {
    private int[] backgroundColor;
    private int[] stickerColor;
    private int textColor;

    /**
     * Argument order is text color first, then background colors, then sticker colors.
     */
    public NotesColorConfig(int textColor, int[] backgroundColor, int[] stickerColor) {
        this.backgroundColor = backgroundColor;
        this.stickerColor = stickerColor;
        this.textColor = textColor;
    }

    public int[] getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int[] backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int[] getStickerColor() {
        return stickerColor;
    }

    public void setStickerColor(int[] stickerColor) {
        this.stickerColor = stickerColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
