/*
 * Carries one downloadable guideline: its id, name, log name, online download path and language,
 * its update metadata, and whether it is already downloaded. It can be passed between Android
 * components as a Parcelable. writeToParcel and the private Parcel constructor are a pair that
 * must stay in lockstep: eleven strings in a fixed order, then the downloaded flag as a boxed
 * Boolean. CREATOR sends unparcelling through that constructor, while the public no-argument
 * constructor and the setters build items by hand.
 */
package com.lorvetix.supporting_modules.get_more_view;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadItem implements Parcelable {
    /**
     * The Parcelable contract needs this static field; Android looks it up by the name CREATOR to
     * rebuild single items and arrays.
     */
    public static final Creator<DownloadItem> CREATOR = new Creator<DownloadItem>() {
        @Override // android.os.Parcelable.Creator
        public DownloadItem createFromParcel(Parcel in) {
            return new DownloadItem(in);
        }

        @Override // android.os.Parcelable.Creator
        public DownloadItem[] newArray(int size) {
            return new DownloadItem[size];
        }
    };
    /**
     * The first five fields are public and also have getters and setters, so direct access and the
     * accessors read and write the same value.
     */
    public String guidelineID;
    public String guidelineName;
    public String guidelineLogName;
    public String onlineDataDownloadPath;
    public String glLanguage;
    /**
     * Stays false for an item built with the no-argument constructor until setIsDownloaded is
     * called.
     */
    private boolean isDownloaded;
    private String updateDescription;
    private String updateDownloadDate;
    private String updateID;
    private String updateReleaseDate;
    private String updateText;
    private String updateType;

    public String getGuidelineID() {
        return this.guidelineID;
    }

    public void setGuidelineID(String guidelineID) {
        this.guidelineID = guidelineID;
    }

    public String getGuidelineName() {
        return this.guidelineName;
    }

    public void setGuidelineName(String guidelineName) {
        this.guidelineName = guidelineName;
    }

    public String getGuidelineLogName() {
        return this.guidelineLogName;
    }

    public void setGuidelineLogName(String guidelineLogName) {
        this.guidelineLogName = guidelineLogName;
    }

    public String getOnlineDataDownloadPath() {
        return this.onlineDataDownloadPath;
    }

    public void setOnlineDataDownloadPath(String onlineDataDownloadPath) {
        this.onlineDataDownloadPath = onlineDataDownloadPath;
    }

    public boolean isDownloaded() {
        return this.isDownloaded;
    }

    public void setIsDownloaded(boolean isDownloaded) {
        this.isDownloaded = isDownloaded;
    }

    public String getGlLanguage() {
        return this.glLanguage;
    }

    public void setGlLanguage(String glLanguage) {
        this.glLanguage = glLanguage;
    }

    public String getUpdateID() {
        return this.updateID;
    }

    public void setUpdateID(String updateID) {
        this.updateID = updateID;
    }

    public String getUpdateText() {
        return this.updateText;
    }

    public void setUpdateText(String updateText) {
        this.updateText = updateText;
    }

    public String getUpdateDescription() {
        return this.updateDescription;
    }

    public void setUpdateDescription(String updateDescription) {
        this.updateDescription = updateDescription;
    }

    public String getUpdateReleaseDate() {
        return this.updateReleaseDate;
    }

    public void setUpdateReleaseDate(String updateReleaseDate) {
        this.updateReleaseDate = updateReleaseDate;
    }

    public String getUpdateDownloadDate() {
        return this.updateDownloadDate;
    }

    public void setUpdateDownloadDate(String updateDownloadDate) {
        this.updateDownloadDate = updateDownloadDate;
    }

    public String getUpdateType() {
        return this.updateType;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }

    /**
     * Returns 0 because writeToParcel writes only strings and a Boolean, with no file descriptors.
     */
    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor exactly; reading relies on position, not
     * names.
     */
    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.guidelineID);
        dest.writeString(this.guidelineName);
        dest.writeString(this.guidelineLogName);
        dest.writeString(this.onlineDataDownloadPath);
        dest.writeString(this.glLanguage);
        dest.writeString(this.updateID);
        dest.writeString(this.updateText);
        dest.writeString(this.updateDescription);
        dest.writeString(this.updateReleaseDate);
        dest.writeString(this.updateDownloadDate);
        dest.writeString(this.updateType);
        // Written through writeValue as a boxed Boolean, which puts a type tag before the value,
        // so the reader has to use readValue rather than a plain primitive read.
        dest.writeValue(Boolean.valueOf(this.isDownloaded));
    }

    /**
     * Builds an item whose strings are all null and whose isDownloaded is false, to be filled
     * through the setters.
     */
    public DownloadItem() {
    }

    /**
     * Reads the same eleven strings in the order writeToParcel wrote them, then the boolean.
     */
    private DownloadItem(Parcel in) {
        this.guidelineID = in.readString();
        this.guidelineName = in.readString();
        this.guidelineLogName = in.readString();
        this.onlineDataDownloadPath = in.readString();
        this.glLanguage = in.readString();
        this.updateID = in.readString();
        this.updateText = in.readString();
        this.updateDescription = in.readString();
        this.updateReleaseDate = in.readString();
        this.updateDownloadDate = in.readString();
        this.updateType = in.readString();
        // Unboxing throws NullPointerException if this slot holds null. writeToParcel always
        // writes a non-null Boolean, so parcels written by this class round-trip.
        this.isDownloaded = ((Boolean) in.readValue(getClass().getClassLoader())).booleanValue();
    }
}
