/*
 * Holds the display data for one tool row: name, HTML content, drawable, number, and download and
 * selection state, with plain getters and setters.
 */
package com.lorvetix.bb_modules.toc.main_toc;

public class ToolDataNode {

    /**
     * Public and also reachable through getToolDrawable and setToolDrawable, so both paths change
     * the same value.
     */
    public int toolDrawable;

    /**
     * Public like toolDrawable, so it can be set directly or through setIsselected.
     */
    public boolean isselected;

    private int toolStaticNo;

    private boolean isdownloaded;

    private String toolName;

    private String toolHtml;

    public String getToolHtml() {
        return toolHtml;
    }

    public void setToolHtml(String toolHtml) {
        this.toolHtml = toolHtml;
    }

    public int guidelineNo;

    public boolean isIsdownloaded() {
        return isdownloaded;
    }

    public void setIsdownloaded(boolean isdownloaded) {
        this.isdownloaded = isdownloaded;
    }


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

    public int gettoolStaticNo() {
        return toolStaticNo;
    }

    public void settoolStaticNo(int toolStaticNo) {
        this.toolStaticNo = toolStaticNo;
    }

    public int getToolDrawable() {
        return toolDrawable;
    }

    public void setToolDrawable(int toolDrawable) {
        this.toolDrawable = toolDrawable;
    }
}
