/*
 * Holds a guideline identifier together with a list of per-page findings, where each PageMistake
 * keeps one free-form text per kind of check plus the HTML page it belongs to; no value is
 * validated or copied, so the constructor, getters and setters hand the same references in and
 * out.
 */
package com.lorvetix.extra_modules.HealthDebug;

import java.util.ArrayList;

public class MistakeHolder {


    /**
     * No access modifier, so classes in the HealthDebug package can read or write it without the
     * accessors. It stays null until the two-argument constructor or setGuidelineId assigns it.
     */
    String GuidelineId;


    /**
     * Stored by reference. The constructor and setter keep the caller's list itself and the getter
     * returns that same list, so an element added through one is seen through the others. It is
     * null after the no-argument constructor.
     */
    private ArrayList<PageMistake> pageMistakeArrayList;


    /**
     * Leaves both fields null until the setters fill them.
     */
    public MistakeHolder() {
    }


    public MistakeHolder(String guidelineId, ArrayList<PageMistake> pageMistakeArrayList) {
        GuidelineId = guidelineId;
        this.pageMistakeArrayList = pageMistakeArrayList;
    }

    public String getGuidelineId() {
        return GuidelineId;
    }

    public ArrayList<PageMistake> getPageMistakeArrayList() {
        return pageMistakeArrayList;
    }

    public void setGuidelineId(String guidelineId) {
        GuidelineId = guidelineId;
    }

    public void setPageMistakeArrayList(ArrayList<PageMistake> pageMistakeArrayList) {
        this.pageMistakeArrayList = pageMistakeArrayList;
    }

    /**
     * Findings for one HTML page. A null field means that category was never set for the page.
     * Because the class is static, it can be created without an enclosing MistakeHolder.
     */
    public static class PageMistake {
        private String htmlPageName;
        private String flipMistake;
        private String abbrevationMistake;
        private String missingImageMistake;
        private  String referenceMistake;
        private String gtsErros;

        /**
         * Neither constructor assigns the page name, so this setter is the only way to record it.
         */
        public void setHtmlPageName(String htmlPageName) {
            this.htmlPageName = htmlPageName;
        }

        public void setAbbrevationMistake(String abbrevationMistake) {
            this.abbrevationMistake = abbrevationMistake;
        }

        public void setMissingImageMistake(String missingImageMistake) {
            this.missingImageMistake = missingImageMistake;
        }

        private  String literatureMistake;
        private String externalLinkMistake;
        private String folderIconClickMistake;
        private String specialSymbolMistake;
        private String floatingPageMistake;
        private String umlautMistake;

        public PageMistake() {
        }

        /**
         * Only the abbreviation and missing-image values are assigned here. The page name and
         * every other field stay null until their setters are called.
         */
        public PageMistake(String htmlPageName, String abbrevationMistake, String missingImageMistake ) {
            this.abbrevationMistake = abbrevationMistake;
            this.missingImageMistake = missingImageMistake;



        }

        public String getFlipMistake() {
            return flipMistake;
        }

        public void setFlipMistake(String flipMistake) {
            this.flipMistake = flipMistake;
        }

        public String getReferenceMistake() {
            return referenceMistake;
        }

        public void setReferenceMistake(String referenceMistake) {
            this.referenceMistake = referenceMistake;
        }

        public String getAbbrevationMistake() {
            return abbrevationMistake;
        }


        public String getMissingImageMistake() {
            return missingImageMistake;
        }

        public String getHtmlPageName() {
            return htmlPageName;
        }

        public String getLiteratureMistake() {
            return literatureMistake;
        }

        public void setLiteratureMistake(String literatureMistake) {
            this.literatureMistake = literatureMistake;
        }

        public String getExternalLinkMistake() {
            return externalLinkMistake;
        }

        public void setExternalLinkMistake(String externalLinkMistake) {
            this.externalLinkMistake = externalLinkMistake;
        }

        public String getFolderIconClickMistake() {
            return folderIconClickMistake;
        }

        public void setFolderIconClickMistake(String folderIconClickMistake) {
            this.folderIconClickMistake = folderIconClickMistake;
        }

        public String getSpecialSymbolMistake() {
            return specialSymbolMistake;
        }

        public void setSpecialSymbolMistake(String specialSymbolMistake) {
            this.specialSymbolMistake = specialSymbolMistake;
        }

        public String getFloatingPageMistake() {
            return floatingPageMistake;
        }

        public void setFloatingPageMistake(String floatingPageMistake) {
            this.floatingPageMistake = floatingPageMistake;
        }

        public String getUmlautMistake() {
            return umlautMistake;
        }

        public void setUmlautMistake(String umlautMistake) {
            this.umlautMistake = umlautMistake;
        }

        public String getGtsErros() {
            return gtsErros;
        }

        public void setGtsErros(String gtsErros) {
            this.gtsErros = gtsErros;
        }
    }
}
