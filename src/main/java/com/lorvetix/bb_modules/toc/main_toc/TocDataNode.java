/*
 * Holds the state of one guideline or tool entry in the table of contents as a mutable bean. It
 * covers ids and names, download, block and selection flags, colors and text styles as int arrays,
 * and links to a chapter TreeView, a TOC item design and a color configuration. No method derives
 * a value: each getter returns a field and each setter overwrites one. Several fields are also
 * public, so direct writes and setter calls change the same storage.
 */
package com.lorvetix.bb_modules.toc.main_toc;

import com.lorvetix.bb_modules.toc.guideline_toc.TreeView;
import com.lorvetix.behavior.appbehavior.GuidelineTOCItemDesign;
import com.lorvetix.supporting_modules.notes_bookmarks.ColorConfiguration;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serialization writes every non-transient field, so guidelineTOCItemDesign, colorList,
 * chapterTreeView and the lists must hold serializable objects or null when an instance is
 * written. No serialVersionUID is declared, so the runtime derives one from the class shape, and
 * changing the fields changes that value.
 */
public class TocDataNode implements Serializable {
    private int interactiveToolIndex;
    private String essentialMessageNumTree;
    private String language;
    private int interactiveType;
    /**
     * Serializing a node also writes the design object this field refers to.
     */
    private GuidelineTOCItemDesign guidelineTOCItemDesign;
    public ColorConfiguration colorList;
    private String folderConfiguration;
    private String summaryCardNumTree;
    /**
     * These public flags default to false and can be read either directly or through the isX()
     * accessors below.
     */
    public boolean isblocked;
    public boolean isdownlodedonstartup;
    public boolean isdownloaded;
    private String abbguidelineName;
    private boolean isloggedGLDownload;
    public boolean isselected;
    public boolean isFolder;
    private boolean isToolPDFAvailable;
    private String toolName;
    private int toolStaticNo;
    private int toolDrawable;
    public int nodeType;
    private String toolHtml;
    private String guidelineDownloadLogName;
    /**
     * The color and text-style arrays are stored and returned by reference. A change made through
     * one holder of the array shows up in every other holder.
     */
    private int[] dividerColor;
    public String guidelineID;
    private int[] glDisabledBackgroundColor;
    private int[] glDisabledTextColor;
    private String guidelineName;
    public String guidelineIndentifier;
    private String guidelineLiteraturePage;
    private int guidelineNo;
    private int[] glItemNavigationColor;
    private int[] glTextWeight;
    private int[] glTextSize;
    public String glBitmap;
    private int[] glStickerColor;
    /**
     * A single int, unlike the glStickerColor array, with a default of 0.
     */
    public int permanentglStickerColor;
    private int glDrawable;
    public int guidelineStaticNo;
    private int slaveToolStaticNo;
    /**
     * Public, and it is the same field that getChapterTreeView and setChapterTreeView use.
     */
    public TreeView chapterTreeView;
    /**
     * Both lists are held by reference, whether they are set through a setter or assigned
     * directly.
     */
    public ArrayList<String> gsContent;
    public ArrayList<String> gsContentTargets;

    public String getEssentialMessageNumTree() {
        return essentialMessageNumTree;
    }

    /**
     * Writes essentialMessageNumTree; summaryCardNumTree is a separate field with its own setter.
     */
    public void setEssentialMessageNumTree(String summaryCardNumTree) {
        this.essentialMessageNumTree = summaryCardNumTree;
    }
    public int getInteractiveToolIndex() {
        return interactiveToolIndex;
    }

    public void setInteractiveToolIndex(int interactiveToolIndex) {
        this.interactiveToolIndex = interactiveToolIndex;
    }

    public String getGuidelineLiteraturePage() {
        return guidelineLiteraturePage;
    }

    public void setGuidelineLiteraturePage(String guidelineLiteraturePage) {
        this.guidelineLiteraturePage = guidelineLiteraturePage;
    }

    public String getGuidelineIndentifier() {
        return guidelineIndentifier;
    }

    public void setGuidelineIndentifier(String guidelineIndentifier) {
        this.guidelineIndentifier = guidelineIndentifier;
    }

    public String getGuidelineName() {
        return guidelineName;
    }

    public void setGuidelineName(String guidelineName) {
        this.guidelineName = guidelineName;
    }
    public int getGuidelineStaticNo() {
        return guidelineStaticNo;
    }

    public void setGuidelineStaticNo(int guidelineStaticNo) {
        this.guidelineStaticNo = guidelineStaticNo;
    }
    /**
     * Returns guidelineName, the same value that getGuidelineName returns.
     */
    public String getGreatGrandpa() {
        return guidelineName;
    }


    public String getToolHtml() {
        return toolHtml;
    }

    public void setToolHtml(String toolHtml) {
        this.toolHtml = toolHtml;
    }



    /**
     * Reads the same field as isdownloaded() below.
     */
    public boolean isIsdownloaded() {
        return isdownloaded;
    }

    public void setIsdownloaded(boolean isdownloaded) {
        this.isdownloaded = isdownloaded;
    }

    /**
     * Reads the same field as isselected() below.
     */
    public boolean isIsselected() {
        return isselected;
    }

    public void setIsselected(boolean isselected) {
        this.isselected = isselected;
    }

    public String getToolName() {
        return toolName;
    }

    public void setToolName(String toolName) {
        this.toolName = toolName;
    }

    public int getToolStaticNo() {
        return toolStaticNo;
    }

    public void setToolStaticNo(int toolStaticNo) {
        this.toolStaticNo = toolStaticNo;
    }

    /**
     * Returns only the int drawable; the string passed to setToolDrawableBitmap is stored
     * elsewhere.
     */
    public int getToolDrawable() {
        return toolDrawable;
    }

    public void setToolDrawable(int toolDrawable) {
        this.toolDrawable = toolDrawable;
    }
    /**
     * Writes glBitmap, the field that setGlBitmap also sets and getGlBitmap reads, and leaves
     * toolDrawable unchanged.
     */
    public  void setToolDrawableBitmap(String bitmap){
        this.glBitmap=bitmap;
    }
    public String getGuidelineDownloadLogName() {
        return guidelineDownloadLogName;
    }

    public void setGuidelineDownloadLogName(String guidelineDownloadLogName) {
        this.guidelineDownloadLogName = guidelineDownloadLogName;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int[] getDividerColor() {
        return dividerColor;
    }

    public void setDividerColor(int[] dividerColor) {
        this.dividerColor = dividerColor;
    }

    public String getGuidelineID() {
        return guidelineID;
    }

    public void setGuidelineID(String guidelineID) {
        this.guidelineID = guidelineID;
    }

    public int getNodeType() {
        return nodeType;
    }

    public void setNodeType(int nodeType) {
        this.nodeType = nodeType;
    }

    /**
     * Its setter is setIsdownloaded; both accessors read the public field.
     */
    public boolean isdownloaded() {
        return isdownloaded;
    }


    /**
     * Returns false until the flag is set.
     */
    public boolean isdownlodedonstartup() {
        return isdownlodedonstartup;
    }

    public void setIsdownlodedonstartup(boolean isdownlodedonstartup) {
        this.isdownlodedonstartup = isdownlodedonstartup;
    }
    public boolean isblocked() {
        return isblocked;
    }

    public void setIsblocked(boolean isblocked) {
        this.isblocked = isblocked;
    }
    public boolean isloggedGLDownload() {
        return isloggedGLDownload;
    }

    public void setIsloggedGLDownload(boolean isloggedGLDownload) {
        this.isloggedGLDownload = isloggedGLDownload;
    }

    /**
     * Pairs with setIsselected.
     */
    public boolean isselected() {
        return isselected;
    }

    public boolean isToolPDFAvailable() {
        return isToolPDFAvailable;
    }

    /**
     * The setter drops the is prefix of the field name.
     */
    public void setToolPDFAvailable(boolean toolPDFAvailable) {
        isToolPDFAvailable = toolPDFAvailable;
    }

    public String getAbbguidelineName() {
        return abbguidelineName;
    }

    public void setAbbguidelineName(String abbguidelineName) {
        this.abbguidelineName = abbguidelineName;
    }

    public int getInteractiveType() {
        return interactiveType;
    }

    public void setInteractiveType(int interactiveType) {
        this.interactiveType = interactiveType;
    }


    public int getSlaveToolStaticNo() {
        return slaveToolStaticNo;
    }

    public void setSlaveToolStaticNo(int slaveToolStaticNo) {
        this.slaveToolStaticNo = slaveToolStaticNo;
    }

    public TreeView getChapterTreeView() {
        return chapterTreeView;
    }

    public void setChapterTreeView(TreeView chapterTreeView) {
        this.chapterTreeView = chapterTreeView;
    }

    public GuidelineTOCItemDesign getGuidelineTOCItemDesign() {
        return guidelineTOCItemDesign;
    }

    public void setGuidelineTOCItemDesign(GuidelineTOCItemDesign guidelineTOCItemDesign) {
        this.guidelineTOCItemDesign = guidelineTOCItemDesign;
    }

    public int getGlDrawable() {
        return glDrawable;
    }

    public void setGlDrawable(int glDrawable) {
        this.glDrawable = glDrawable;
    }

    /**
     * Returns null until a sticker color array has been set.
     */
    public int[] getGlStickerColor() {
        return glStickerColor;
    }

    public void setGlStickerColor(int[]  glStickerColor) {
        this.glStickerColor = glStickerColor;
    }

    /**
     * Returns 0 until a value is set.
     */
    public int getPermanentglStickerColor() {
        return permanentglStickerColor;
    }

    public void setPermanentglStickerColor(int permanentglStickerColor) {
        this.permanentglStickerColor = permanentglStickerColor;
    }

    public ArrayList<String> getGsContent() {
        return gsContent;
    }

    /**
     * Stores the caller's list as it is, so later changes to that list show up here.
     */
    public void setGsContent(ArrayList<String> gsContent) {
        this.gsContent = gsContent;
    }

    public ArrayList<String> getGsContentTargets() {
        return gsContentTargets;
    }

    public void setGsContentTargets(ArrayList<String> gsContentTargets) {
        this.gsContentTargets = gsContentTargets;
    }

    public ColorConfiguration getColorList() {
        return colorList;
    }

    /**
     * The field is public, so direct assignment has the same effect as this setter.
     */
    public void setColorList(ColorConfiguration colorList) {
        this.colorList = colorList;
    }

    public int[] getGlTextSize() {
        return glTextSize;
    }

    public void setGlTextSize(int[] glTextSize) {
        this.glTextSize = glTextSize;
    }

    public int[] getGlTextWeight() {
        return glTextWeight;
    }

    public void setGlTextWeight(int[] glTextWeight) {
        this.glTextWeight = glTextWeight;
    }

    public int[] getGlItemNavigationColor() {
        return glItemNavigationColor;
    }

    public void setGlItemNavigationColor(int[] glItemNavigationColor) {
        this.glItemNavigationColor = glItemNavigationColor;
    }

    public int[] getGlDisabledBackgroundColor() {
        return glDisabledBackgroundColor;
    }

    public void setGlDisabledBackgroundColor(int[] glDisabledBackgroundColor) {
        this.glDisabledBackgroundColor = glDisabledBackgroundColor;
    }

    public int[] getGlDisabledTextColor() {
        return glDisabledTextColor;
    }

    public void setGlDisabledTextColor(int[] glDisabledTextColor) {
        this.glDisabledTextColor = glDisabledTextColor;
    }
    public String getGlBitmap() {
        return glBitmap;
    }

    public void setGlBitmap(String glBitmap) {
        this.glBitmap = glBitmap;
    }
    /**
     * Pairs with setFolder; the field is public too.
     */
    public boolean isFolder() {
        return isFolder;
    }

    public void setFolder(boolean folder) {
        isFolder = folder;
    }

    public String getFolderConfiguration() {
        return folderConfiguration;
    }

    public void setFolderConfiguration(String folderConfiguration) {
        this.folderConfiguration = folderConfiguration;
    }

    /**
     * This field is separate from the one that setEssentialMessageNumTree writes.
     */
    public String getSummaryCardNumTree() {
        return summaryCardNumTree;
    }

    public void setSummaryCardNumTree(String summaryCardNumTree) {
        this.summaryCardNumTree = summaryCardNumTree;
    }

    /**
     * No method here relates guidelineNo to guidelineStaticNo or guidelineID.
     */
    public int getGuidelineNo() {
        return guidelineNo;
    }

    public void setGuidelineNo(int guidelineNo) {
        this.guidelineNo = guidelineNo;
    }
}
