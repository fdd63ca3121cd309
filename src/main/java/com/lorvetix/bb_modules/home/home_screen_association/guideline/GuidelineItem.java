/*
 * Holds one guideline entry's ids, names, state flags, home-screen and table-of-contents
 * positions, and click data. GuidelinesInfoBehaviour fills each entry through the long constructor
 * from parsed JSON. The Parcelable code lets an entry pass between Android components.
 * writeToParcel and the private Parcel constructor must move the same fields in the same order,
 * and any field they skip comes back at its Java default after a round trip.
 */
package com.lorvetix.bb_modules.home.home_screen_association.guideline;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvetix.behavior.appbehavior.ToolInfo;

import java.util.ArrayList;

public class GuidelineItem implements Parcelable {
    /**
     * Type tag that is the same for every instance; because it is final and set inline, it keeps
     * its value after unparceling even though it is never written to a parcel.
     */
    public final String itemType = "GuidelineFolder";
    public String subjectAreaID;
    public String guidelineID, guidelineName;
    public String abbrName;
    public String logName;
    public String iconName;
    public String literaturePage, extraParameter;
    public boolean isDownloaded;
    private boolean isOpenForSubscription;

    /**
     * Selection state is not written to the parcel, so an item rebuilt from a Parcel always starts
     * unselected.
     */
    public boolean isSelected;
    public boolean isBlocked;
    private boolean isOpenForFreeCode;

    private boolean isPending;
    private boolean isOpenForDocCheck;
    private boolean isOpenForAdd;

    public int positionOnHomeScreen;
    public int positionOnTOC;
    public boolean isFree;
    public boolean isFolderView;
    public boolean isLandingPageView;
    private String CMSUniqueKey;
    public int viewID;
    public boolean isDeleted;
    public String googleAnalyticsName;
    private String dataNumber, language;
    private String androidSubscriptionID;
    private String contentServerPath;
    private String releaseDate;
    private ArrayList<ToolInfo> interactiveTools;
    /**
     * Interactive tools kept as JSON array text, or null when the source entry had none; it
     * travels through the parcel as a plain string.
     */
    public String objInteractiveTools;
    /**
     * Leaves every field at its Java default: null strings, false flags and zero positions.
     */
    public GuidelineItem() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; adding, removing or moving a
     * field on one side without the other shifts every later read onto the wrong value.
     */
    private GuidelineItem(Parcel parcel) {
        subjectAreaID = parcel.readString();
        guidelineID = parcel.readString();
        guidelineName = parcel.readString();
        abbrName = parcel.readString();
        logName = parcel.readString();
        literaturePage = parcel.readString();
        // writeValue stored the primitive flag as a Boolean, and this cast unboxes it back to
        // boolean.
        isDownloaded = (boolean) parcel.readValue(getClass().getClassLoader());
        isBlocked = (boolean) parcel.readValue(getClass().getClassLoader());
        isDeleted = (boolean) parcel.readValue(getClass().getClassLoader());
        isFree = (boolean) parcel.readValue(getClass().getClassLoader());
        isFolderView = (boolean) parcel.readValue(getClass().getClassLoader());
        isLandingPageView = (boolean) parcel.readValue(getClass().getClassLoader());
        iconName = parcel.readString();
        positionOnHomeScreen = parcel.readInt();
        positionOnTOC = parcel.readInt();
        CMSUniqueKey = parcel.readString();
        viewID = parcel.readInt();
        extraParameter = parcel.readString();
        googleAnalyticsName = parcel.readString();
        language = parcel.readString();
        objInteractiveTools = parcel.readString();
    }

    /**
     * Framework entry point that recreates single items and item arrays from a Parcel.
     */
    public static final Creator<GuidelineItem> CREATOR = new Creator<GuidelineItem>() {
        @Override
        public GuidelineItem createFromParcel(Parcel in) {
            return new GuidelineItem(in);
        }

        @Override
        public GuidelineItem[] newArray(int size) {
            return new GuidelineItem[size];
        }
    };

    /**
     * Assigns each argument to the field of the same name. The parameter order differs from both
     * the field order and the parcel order (for example, literaturePage comes after positionOnTOC
     * here), so positional callers must follow this list exactly.
     */
    public GuidelineItem(String subjectAreaID, String guidelineID, String guidelineName,
                         String abbrName, String logName, boolean isDownloaded, boolean isBlocked,
                         boolean isDeleted, boolean isFree, boolean isFolderView, boolean isLandingPageView,
                         int positionOnHomeScreen, int positionOnTOC, String literaturePage,
                         String CMSUniqueKey, int viewID, String extraParameter, String iconName,
                         String language, String googleAnalyticsName,String objInteractiveTools) {
        this.subjectAreaID = subjectAreaID;
        this.guidelineID = guidelineID;
        this.guidelineName = guidelineName;
        this.abbrName = abbrName;
        this.logName = logName;
        this.literaturePage = literaturePage;
        this.isDownloaded = isDownloaded;
        this.isBlocked = isBlocked;
        this.isDeleted = isDeleted;
        this.isFree = isFree;
        this.isFolderView = isFolderView;
        this.isLandingPageView = isLandingPageView;
        this.iconName = iconName;
        this.positionOnHomeScreen = positionOnHomeScreen;
        this.positionOnTOC = positionOnTOC;
        this.CMSUniqueKey = CMSUniqueKey;
        this.viewID = viewID;
        this.extraParameter = extraParameter;
        this.googleAnalyticsName = googleAnalyticsName;
        this.language = language;
        this.objInteractiveTools = objInteractiveTools;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subjectAreaID);
        dest.writeString(guidelineID);
        dest.writeString(guidelineName);
        dest.writeString(abbrName);
        dest.writeString(logName);
        dest.writeString(literaturePage);
        dest.writeValue(isDownloaded);
        dest.writeValue(isBlocked);
        dest.writeValue(isDeleted);
        dest.writeValue(isFree);
        dest.writeValue(isFolderView);
        dest.writeValue(isLandingPageView);
        dest.writeString(iconName);
        dest.writeInt(positionOnHomeScreen);
        dest.writeInt(positionOnTOC);
        dest.writeString(CMSUniqueKey);
        dest.writeInt(viewID);
        dest.writeString(extraParameter);
        dest.writeString(googleAnalyticsName);
        dest.writeString(language);
        dest.writeString(objInteractiveTools);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    public String getGuidelineID() {
        return guidelineID;
    }

    public String getGuidelineName() {
        return guidelineName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }


    /**
     * get saID
     */
    public String getSubjectAreaID() {
        return subjectAreaID;
    }

    /**
     * Returns the same field as getGuidelineName.
     */
    public String getProductName() {
        return guidelineName;
    }

    /**
     * Our product name abbreviation
     */
    public String getAbbrName() {
        return abbrName;
    }

    /**
     * the names of our product in the log files
     */
    public String getLogName() {
        return logName;
    }

    public String getCMSUniqueKey() {
        return CMSUniqueKey;
    }

    /**
     * One of only three setters; the other public fields are assigned directly or through the
     * constructors.
     */
    public void setCMSUniqueKey(String CMSUniqueKey) {
        this.CMSUniqueKey = CMSUniqueKey;
    }

    /**
     * now you can check if the product is downloaded or not.
     */
    public boolean isDownloaded() {
        return isDownloaded;
    }

    /**
     * now you can check if the product is blocked or not.
     */
    public boolean isBlocked() {
        return isBlocked;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public boolean isFree() {
        return isFree;
    }

    public boolean isFolderView() {
        return isFolderView;
    }

    /**
     * now you can check whether the Guideline item uses the landing page view.
     */
    public boolean isLandingPageView() {
        return isLandingPageView;
    }

    /**
     * now you can check position on home screen.
     */
    public int getPositionOnHomeScreen() {
        return positionOnHomeScreen;
    }

    /**
     * now you can check position on TOC.
     */
    public int getPositionOnTOC() {
        return positionOnTOC;
    }

    /**
     * now you can check googleAnalyticsName.
     */
    public String getGoogleAnalyticsName() {
        return googleAnalyticsName;
    }

    /**
     * now you can check guideline item view ID.
     */
    public int getViewID() {
        return viewID;
    }

    public String getExtraParameter() {
        return extraParameter;
    }

    public String getIconName() {
        return iconName;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Changes only this instance; a parcel written after this call carries the new language.
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLiteraturePage() {
        return literaturePage;
    }
}
