/*
 * Holds one guideline PDF entry in public fields that have matching getters. Each constructor
 * fills a different subset of fields: one takes CMS and guideline metadata, the other takes a
 * subject-area entry with a visited flag. Any field a constructor does not set keeps its Java
 * default, null or 0, so callers must know which constructor built the item.
 */
package com.lorvetix.bb_modules.home.home_screen_association.common.guidelines_pdf_manager;

public class PDFItem {
    /**
     * No constructor sets itemID; it can only be filled by assigning the field directly.
     */
    public String itemID;
    public String cmsID;
    public int guidelineID; 
    public int htmlActiveStatus;
    public int guidelineCounter;
    public String pdfType; 
    public String pdfName;
    public String pdfURL;
    public String subjectAreaID;
    /**
     * The only int field that both constructors set.
     */
    public int positionOnToc; 
    public int isVisited; 

    public PDFItem() {
    }

    /**
     * Leaves subjectAreaID and isVisited at their defaults.
     */
    public PDFItem(String cmsID, int guidelineID, int htmlActiveStatus, int guidelineCounter, String pdfType,
                   String pdfName, String pdfURL, int positionOnToc) {
        this.cmsID = cmsID;
        this.guidelineID = guidelineID;
        this.htmlActiveStatus = htmlActiveStatus;
        this.guidelineCounter = guidelineCounter;
        this.pdfType = pdfType;
        this.pdfName = pdfName;
        this.pdfURL = pdfURL;
        this.positionOnToc = positionOnToc;
    }

    /**
     * Leaves cmsID, pdfType and the guideline IDs and counters at their defaults.
     */
    public PDFItem(String subjectAreaID, String pdfName, String pdfURL, int positionOnToc, int isVisited) {
        this.subjectAreaID = subjectAreaID;
        this.pdfName = pdfName;
        this.pdfURL = pdfURL;
        this.positionOnToc = positionOnToc;
        this.isVisited = isVisited;
    }


    public String getCmsID() {
        return cmsID;
    }

    public int getGuidelineID() {
        return guidelineID;
    }

    public int getHtmlActiveStatus() {
        return htmlActiveStatus;
    }

    public int getGuidelineCounter() {
        return guidelineCounter;
    }

    public String getPdfType() {
        return pdfType;
    }

    public String getPdfName() {
        return pdfName;
    }

    public String getPdfURL() {
        return pdfURL;
    }

    public int getPositionOnToc() {
        return positionOnToc;
    }

    public String getSubjectAreaID() {
        return subjectAreaID;
    }

    public int getIsVisited() {
        return isVisited;
    }
}
