/*
 * Plain data holder for one library guideline entry: its id, name, sticker colour and three
 * sticker flags, set and read through accessors with no checks. getStickerColor wraps the single
 * stored colour in a new one-element array on every call, so callers may change that array without
 * touching the item.
 */
package com.lorvetix.supporting_modules.library;

public class LibraryItem {
	private boolean enableSticker;
    private boolean stickerOnLeft;
    private boolean stickerOnRight;
	public String guidelineID;
	public int stickerColor;
	public String guidelineName;
	public String getGuidelineID() {
		return guidelineID;
	}
	public void setGuidelineID(String guidelineId) {
		this.guidelineID = guidelineId;
	}
	
	public String getGuidelineName() {
		return guidelineName;
	}
	public void setGuidelineName(String guidelineName) {
		this.guidelineName = guidelineName;
	}
	public int[] getStickerColor() {
		return new int[]{stickerColor};

	}
	public void setStickerColor(int stickerColor) {
		this.stickerColor = stickerColor;
	}
	
	public boolean isEnableSticker() {
		return enableSticker;
	}
	public void setEnableSticker(boolean enableSticker) {
		this.enableSticker = enableSticker;
	}
	
	public boolean isStickerOnLeft() {
		return stickerOnLeft;
	}

	public void setStickerOnLeft(boolean stickerOnLeft) {
		this.stickerOnLeft = stickerOnLeft;
	}

	public boolean isStickerOnRight() {
		return stickerOnRight;
	}

	public void setStickerOnRight(boolean stickerOnRight) {
		this.stickerOnRight = stickerOnRight;
	}
}
