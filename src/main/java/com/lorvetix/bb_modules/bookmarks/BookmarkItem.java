/*
 * Holds the data and styling for one bookmark list entry: guideline identity, chapter lists, and
 * separate font, colour, weight and background values for parent and child rows. It is a plain
 * holder. The no-argument constructor sets nothing, so ints start at 0, booleans at false and
 * references at null until setters run. No setter validates or copies its argument, and no field
 * is derived from another.
 */
package com.lorvetix.bb_modules.bookmarks;

import java.util.ArrayList;

public class BookmarkItem {

	/**
	 * nodeType and itemType are plain ints; the class does not check itemType against ITEM_CONTENT
	 * or ITEM_TOOL.
	 */
	private int nodeType;
	private int itemType;
	/**
	 * The guideline ID and name are independent strings; setting one leaves the other unchanged.
	 */
	private String guidelineID;
	private String guidelineName;
	/**
	 * An int that stays 0 until setDeletedGroup is called; any value is accepted.
	 */
	private int deletedGroup;
	private int parentBgDrawble;
	private int parentFontSize;
	private int parentItemNavigationColor;
	private int parentTxtColor;
	private int childBgDrawble;
	private int childFontSize;
	private int childItemNavigationColor;
	private int childTextColor;
	/**
	 * These three fields are public and also have getters and setters, so code can change them
	 * directly without going through a setter.
	 */
	public String colorCodeParent;
	public String colorCodeChild;
	public ArrayList<String> bookmarkChapterHtmlPageNumber;
	/**
	 * Public constants with values 1 and 2; no method in this class reads them.
	 */
	public static final int ITEM_CONTENT = 1;
	public static final int ITEM_TOOL = 2;
	private String parentFontFamily;
	private String childFontFamily;
	private int stickerColor;

	/**
	 * The page-number, name and delete-status lists are separate references, and the class does
	 * not keep their lengths in step.
	 */
	private ArrayList<Integer> bookmarkChapterDeleteStatus;
	private ArrayList<String> bookmarkChapterNameList;
	private String chapterName;
	private String chapterNumber;
	private String language;
	private int parentFontWeight;
	private int childFontWeight;

	public BookmarkItem(){
		super();
	}

	public int getNodeType() {
		return nodeType;
	}

	public void setNodeType(int nodeType) {
		this.nodeType = nodeType;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public String getGuidelineID() {
		return guidelineID;
	}
	public void setGuidelineID(String guidelineID) {
		this.guidelineID = guidelineID;
	}
	public String getGuidelineName() {
		return guidelineName;
	}

	public void setGuidelineName(String guidelineName) {
		this.guidelineName = guidelineName;
	}

	public int getDeletedGroup() {
		return deletedGroup;
	}

	public void setDeletedGroup(int deletedGroup) {
		this.deletedGroup = deletedGroup;
	}



	public int getParentBgDrawble() {
		return parentBgDrawble;
	}

	public void setParentBgDrawble(int parentBgDrawble) {
		this.parentBgDrawble = parentBgDrawble;
	}

	public int getParentFontSize() {
		return parentFontSize;
	}

	public void setParentFontSize(int parentFontSize) {
		this.parentFontSize = parentFontSize;
	}

	public String getParentFontFamily() {
		return parentFontFamily;
	}

	public void setParentFontFamily(String parentFontFamily) {
		this.parentFontFamily = parentFontFamily;
	}

	public int getParentItemNavigationColor() {
		return parentItemNavigationColor;
	}

	public void setParentItemNavigationColor(int parentItemNavigationColor) {
		this.parentItemNavigationColor = parentItemNavigationColor;
	}

	public int getParentTxtColor() {
		return parentTxtColor;
	}

	public void setParentTxtColor(int parentTxtColor) {
		this.parentTxtColor = parentTxtColor;
	}

	public int getChildBgDrawble() {
		return childBgDrawble;
	}

	public void setChildBgDrawble(int childBgDrawble) {
		this.childBgDrawble = childBgDrawble;
	}

	public int getChildFontSize() {
		return childFontSize;
	}

	public void setChildFontSize(int childFontSize) {
		this.childFontSize = childFontSize;
	}

	public String getChildFontFamily() {
		return childFontFamily;
	}

	public void setChildFontFamily(String childFontFamily) {
		this.childFontFamily = childFontFamily;
	}

	public int getChildItemNavigationColor() {
		return childItemNavigationColor;
	}

	public void setChildItemNavigationColor(int childItemNavigationColor) {
		this.childItemNavigationColor = childItemNavigationColor;
	}

	public int getChildTextColor() {
		return childTextColor;
	}

	public void setChildTextColor(int childTextColor) {
		this.childTextColor = childTextColor;
	}

	public ArrayList<String> getBookmarkChapterHtmlPageNumber() {
		return bookmarkChapterHtmlPageNumber;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through this item, and
	 * the reverse.
	 */
	public void setBookmarkChapterHtmlPageNumber(ArrayList<String> bookmarkChapterHtmlPageNumber) {
		this.bookmarkChapterHtmlPageNumber = bookmarkChapterHtmlPageNumber;
	}

	public ArrayList<String> getBookmarkChapterNameList() {
		return bookmarkChapterNameList;
	}

	public void setBookmarkChapterNameList(ArrayList<String> bookmarkChapterNameList) {
		this.bookmarkChapterNameList = bookmarkChapterNameList;
	}

	public ArrayList<Integer> getBookmarkChapterDeleteStatus() {
		return bookmarkChapterDeleteStatus;
	}

	/**
	 * Also stores the reference; as boxed Integer values, its entries may be null.
	 */
	public void setBookmarkChapterDeleteStatus(ArrayList<Integer> bookmarkChapterDeleteStatus) {
		this.bookmarkChapterDeleteStatus = bookmarkChapterDeleteStatus;
	}

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public String getChapterNumber() {
		return chapterNumber;
	}

	public void setChapterNumber(String chapterNumber) {
		this.chapterNumber = chapterNumber;
	}

	public int getStickerColor() {
		return stickerColor;
	}

	public void setStickerColor(int stickerColor) {
		this.stickerColor = stickerColor;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

    /**
     * stickerOnLeft and stickerOnRight are independent flags, so both may be true at once;
     * enableSticker does not gate them here.
     */
    private boolean enableSticker;
    private boolean stickerOnLeft;
    private boolean stickerOnRight;

	public int getParentFontWeight() {
		return parentFontWeight;
	}

	/**
	 * Font weights are stored as given, with no range check.
	 */
	public void setParentFontWeight(int parentFontWeight) {
		this.parentFontWeight = parentFontWeight;
	}

	public int getChildFontWeight() {
		return childFontWeight;
	}

	public void setChildFontWeight(int childFontWeight) {
		this.childFontWeight = childFontWeight;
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

    /**
     * Returns the public field, so a write through the field or through setColorCodeParent is seen
     * by both paths.
     */
    public String getColorCodeParent() {
        return colorCodeParent;
    }

    public void setColorCodeParent(String colorCodeParent) {
        this.colorCodeParent = colorCodeParent;
    }

    public String getColorCodeChild() {
        return colorCodeChild;
    }

    public void setColorCodeChild(String colorCodeChild) {
        this.colorCodeChild = colorCodeChild;
    }
}
