/*
 * Mutable holder for one release's details: a version string, an optional integer version code,
 * release notes, a download URL and two display strings. Each constructor fills a different subset
 * and leaves the rest null. Any field can be read or replaced later through the getters and
 * setters, so no value is guaranteed non-null.
 */
package com.lorvetix.app_start_modules.updateAvilablePopup.objects;

import java.net.URL;

public class Update {
    private String version;
    private String releaseNotes;
    private URL apk;
    private Integer versionCode;
    private String releaseHeader;
    private String updateButtonText;

    public Update() {
    }

    public Update(String version, Integer versionCode) {
        this.version = version;
        this.versionCode = versionCode;
    }

    public Update(String version, URL apk) {
        this.version = version;
        this.apk = apk;
    }

    /**
     * Sets everything except versionCode, which stays null until the six-argument constructor or
     * setLatestVersionCode fills it.
     */
    public Update(String version, String releaseNotes, URL apk, String releaseHeader, String updateButtonText) {
        this.version = version;
        this.apk = apk;
        this.releaseNotes = releaseNotes;
        this.releaseHeader = releaseHeader;
        this.updateButtonText = updateButtonText;
    }

    /**
     * Delegates to the five-argument constructor first, since a this(...) call must be the first
     * statement, then adds versionCode.
     */
    public Update(String version, Integer versionCode, String releaseNotes, URL apk, String releaseHeader, String updateButtonText) {
        this(version, releaseNotes, apk, releaseHeader, updateButtonText);
        this.versionCode = versionCode;
    }

    /**
     * The accessors use the names latestVersion and urlToDownload for the fields version and apk.
     */
    public String getLatestVersion() {
        return version;
    }

    public void setLatestVersion(String version) {
        this.version = version;
    }

    public Integer getLatestVersionCode() {
        return versionCode;
    }

    public void setLatestVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public String getReleaseNotes() {
        return releaseNotes;
    }

    public void setReleaseNotes(String releaseNotes) {
        this.releaseNotes = releaseNotes;
    }

    public URL getUrlToDownload() {
        return apk;
    }

    public void setUrlToDownload(URL apk) {
        this.apk = apk;
    }

    public String getReleaseHeader() {
        return releaseHeader;
    }

    public String getUpdateButtonText() {
        return updateButtonText;
    }

    public void setReleaseHeader(String releaseHeader) {
        this.releaseHeader = releaseHeader;
    }

    public void setUpdateButtonText(String updateButtonText) {
        this.updateButtonText = updateButtonText;
    }
}
