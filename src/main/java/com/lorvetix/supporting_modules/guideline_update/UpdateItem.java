/*
 * Holds one update record: its id, title text, description, release and download dates, downloaded
 * flag, type and zip path. The fields are public, and each has a getter and setter that read and
 * write the same field with no checks.
 */
package com.lorvetix.supporting_modules.guideline_update;

public class UpdateItem {

    /**
     * String values meant for updateType; the class itself does not limit updateType to these
     * three.
     */
    public static final String UPDATE_TYPE_CONTENT = "content";
    public static final String UPDATE_TYPE_GUIDELINE = "guideline";
    public static final String UPDATE_TYPE_GUIDELINE_CONTENT = "guideline_content";

    public String updateID;
    public String updateText;
    public String updateDescription;
    public String updateReleaseDate;
    public String updateDownloadDate;
    /**
     * The getter for this flag is isDownloaded() and its setter is setDownloaded, so the field and
     * its getter share a name.
     */
    public boolean isDownloaded;
    public String updateType;
    public String zipPath;

    public String getUpdateID() {
        return updateID;
    }

    public void setUpdateID(String updateID) {
        this.updateID = updateID;
    }

    public String getUpdateText() {
        return updateText;
    }

    public void setUpdateText(String updateText) {
        this.updateText = updateText;
    }

    public String getUpdateDescription() {
        return updateDescription;
    }

    public void setUpdateDescription(String updateDescription) {
        this.updateDescription = updateDescription;
    }

    public String getUpdateReleaseDate() {
        return updateReleaseDate;
    }

    public void setUpdateReleaseDate(String updateReleaseDate) {
        this.updateReleaseDate = updateReleaseDate;
    }

    public String getUpdateDownloadDate() {
        return updateDownloadDate;
    }

    public void setUpdateDownloadDate(String updateDownloadDate) {
        this.updateDownloadDate = updateDownloadDate;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    public String getUpdateType() {
        return updateType;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }

    public String getZipPath() {
        return zipPath;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }
}
