/*
 * Plain mutable holder for one report row, filled through the full constructor or through the
 * setters. guideline tells a guideline row from the others, status holds a yes or no state, and
 * installDate holds the date as text.
 */
package com.lorvetix.extra_modules.HealthDebug;

/**
 * One row of the app status report: a guideline, the content updates header, or a content update.
 */
class AppStatusDataHolder {

    private String name;
    private String id;
    private String type;
    private boolean status;
    private String installDate;
    private boolean guideline;

    /**
     * Leaves the strings null and both flags false, for rows filled through the setters.
     */
    AppStatusDataHolder() {
    }

    /**
     * Takes every field at once, in the order name, id, type, status, installDate, guideline.
     */
    AppStatusDataHolder(String name, String id, String type, boolean status, String installDate, boolean guideline) {
        this.name = name;
        this.id = id;
        this.type = type;
        this.status = status;
        this.installDate = installDate;
        this.guideline = guideline;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getInstallDate() {
        return installDate;
    }

    public void setInstallDate(String installDate) {
        this.installDate = installDate;
    }

    public boolean isGuideline() {
        return guideline;
    }

    public void setGuideline(boolean guideline) {
        this.guideline = guideline;
    }
}
