/*
 * Plain holder that pairs a bookmark's guideline number with its HTML page number; both are
 * strings that start empty and are read and written only through the getters and setters.
 */
package com.lorvetix.supporting_modules.DataBase.oldDatabaseBackupAndRestore;

class Bookmarks {

    private String guidelineNo = "";
    private String htmlPageNo = "";

    public Bookmarks()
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
}
