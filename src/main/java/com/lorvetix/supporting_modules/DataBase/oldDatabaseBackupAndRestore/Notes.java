/*
 * Plain holder for one note's guideline number, HTML page number and note text, all strings that
 * start empty. The text setter is named setNotesText, while its getter is getNoteText.
 */
package com.lorvetix.supporting_modules.DataBase.oldDatabaseBackupAndRestore;

class Notes {

    private String guidelineNo = "";
    private String htmlPageNo = "";
    private String noteText = "";
    public Notes()
    {
    }
    public String getGuidelineNo() {
        return guidelineNo;
    }

    public void setGuidelineNo(String guidelineNo) {
        this.guidelineNo = guidelineNo;
    }

    public String getHtmlPageNo() {
        return htmlPageNo;
    }

    public void setHtmlPageNo(String htmlPageNo) {
        this.htmlPageNo = htmlPageNo;
    }

    public void setNotesText(String noteText) {this.noteText = noteText;}
    public String  getNoteText() {
        return noteText;
    }
}
