/*
 * Plain data holder for one entry of the notes list: the chapter or guideline a note belongs to,
 * the note text, and styling for a parent row and its child rows (colors, background drawable ids,
 * font family, size and weight, sticker settings). Most fields are public and also have
 * getter/setter pairs, so callers may read or write either way with the same effect. No method
 * validates, copies or derives anything; each accessor only reads or writes its matching field.
 */
package com.lorvetix.bb_modules.notes;

import java.util.ArrayList;

public class NoteItem {
    /**
     * Item-kind codes. They share the values 1 and 2 with NoteFrameViewFragment.TYPE_BOOKMARK and
     * TYPE_NOTE, but nothing in this class reads them.
     */
    public static final int ITEM_CONTENT = 1;
    public static final int ITEM_TOOL = 2;
    /**
     * Text colors are ints, while colorCodeParent and colorCodeChild keep color codes as strings;
     * these are separate fields and nothing here keeps them in step.
     */
    public int childTextColor;
    public int parentTextColor;
    public String chapterName;
    public int stickerColor;
    public String colorCodeParent;
    public String colorCodeChild;
    public String chapterNumber;
    public String noteText;
    /**
     * The left and right sticker flags are independent booleans, so both can be true at once, and
     * enableSticker is a third, separate switch; no rule here ties them together.
     */
    private boolean isStickerOnLeft;
    private boolean isStickerOnRight;
    private String language;
    private boolean enableSticker;
    public String guidelineID;
    public String guidelineName;
    /**
     * nodeType and itemType are plain ints with no range check, so any value can be stored.
     */
    public int nodeType, itemType;
    public int parentBgDrawble;
    public String parentFontFamily;
    /**
     * Navigation colors and font sizes are private for both parent and child, reachable only
     * through their accessors, unlike the public style fields around them.
     */
    private int parentItemNavigationColor;
    private int parentFontSize;
    public int deleteGroup;
    public int childBgDrawble;
    public String childFontFamily;
    private int childItemNavigationColor;
    private int childFontSize;
    /**
     * The five list fields start as null and stay null until assigned, so callers must check
     * before iterating.
     */
    public ArrayList<String> noteChapterHtmlPageNumber;
    public ArrayList<Integer> noteDeleteStatusList;
    public ArrayList<String> noteChapterNameList;
    public ArrayList<String> noteTextList;
    /**
     * childItemTypeList has a getter but no setter, so it can only be filled by assigning the
     * public field directly.
     */
    public ArrayList<Integer> childItemTypeList;
    public int parentFontWeight;
    public int childFontWeight;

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

    public int getDeleteGroup() {
        return deleteGroup;
    }

    public void setDeleteGroup(int deleteGroup) {
        this.deleteGroup = deleteGroup;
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

    public int getParentTextColor() {
        return parentTextColor;
    }

    public void setParentTextColor(int parentTextColor) {
        this.parentTextColor = parentTextColor;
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

    /**
     * Returns the stored list reference itself, so changes made through it are seen by every
     * holder of this item.
     */
    public ArrayList<String> getNoteChapterHtmlPageNumber() {
        return noteChapterHtmlPageNumber;
    }

    /**
     * Keeps the caller's list rather than a copy; later edits to that list show up here.
     */
    public void setNoteChapterHtmlPageNumber(ArrayList<String> noteChapterHtmlPageNumbers) {
        this.noteChapterHtmlPageNumber = noteChapterHtmlPageNumbers;
    }

    public ArrayList<Integer> getNoteDeleteStatusList() {
        return noteDeleteStatusList;
    }

    /**
     * Stores the given list as the delete-status list despite the parameter's name, keeping the
     * reference rather than a copy.
     */
    public void setNoteDeleteStatusList(ArrayList<Integer> bookMarks) {
        this.noteDeleteStatusList = bookMarks;
    }

    public ArrayList<String> getNoteChapterNameList() {
        return noteChapterNameList;
    }

    public void setNoteChapterNameList(ArrayList<String> noteChapterNames) {
        this.noteChapterNameList = noteChapterNames;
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

    public String getNoteText() {
        return noteText;
    }

    public void setNoteText(String noteText) {
        this.noteText = noteText;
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

    public ArrayList<String> getNoteTextList() {
        return noteTextList;
    }

    public void setNoteTextList(ArrayList<String> noteTextList) {
        this.noteTextList = noteTextList;
    }

    /**
     * Returns null unless the public field was assigned, since no setter exists.
     */
    public ArrayList<Integer> getChildItemTypeList() {
        return childItemTypeList;
    }

    public int getParentFontWeight() {
        return parentFontWeight;
    }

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
        return isStickerOnLeft;
    }

    /**
     * Sets only the left flag; the right flag keeps whatever value it had.
     */
    public void setStickerOnLeft(boolean stickerOnLeft) {
        isStickerOnLeft = stickerOnLeft;
    }

    public boolean isStickerOnRight() {
        return isStickerOnRight;
    }

    public void setStickerOnRight(boolean stickerOnRight) {
        isStickerOnRight = stickerOnRight;
    }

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
