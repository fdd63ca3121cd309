/*
 * Turns one JSON object of app-wide settings into a read-only holder. Top-level keys give the
 * language, app type, name, website and feedback addresses. A nested "android" object gives the
 * version, build, bundle id and store link. A nested "buildReleaseInfo" object gives the release
 * number, the date, the content update date and the offline-change note. Every value is read once
 * in the constructor and is exposed only through getters, so picking up changed JSON needs a new
 * instance; the three is…App predicates compare the stored integer type with the type constants.
 */
package com.lorvetix.behavior.appbehavior;

import android.content.Context;

import org.json.JSONObject;

public class GeneralInformation {

    // Application Type
    public static final int APP_TYPE_ASSOCIATION = 1;
    public static final int APP_TYPE_INHOUSE_PHARMA = 2;
    private static final int APP_TYPE_RETGEBAR = 3;

    /**
     * JSON keys. ANDROID and BUILD_RELEASE_INFO name nested objects. VERSION, BUILD, BUNDLE_ID and
     * PLAY_STORE_URL are looked up inside the android object, while VERSION_NUMBER, DATE and the
     * two snake-case keys are looked up inside the release object.
     */
    private static final String ANDROID = "android";
    private static final String APP_TYPE = "appType";
    private static final String APP_NAME = "appName";
    private static final String LANGUAGE = "language";
    private static final String BUNDLE_ID = "bundleId";
    private static final String BUILD = "build";
    private static final String VERSION = "version";
    private static final String PLAY_STORE_URL = "playStoreURL";
    private static final String CLIENT_WEBSITE = "clientWebSite";
    private static final String FEEDBACK_TO_MAIL_ID = "feedbackToMailId";
    private static final String FEEDBACK_CC_MAIL_ID = "feedbackCCMailId";
    private static final String FEEDBACK_BCC_MAIL_ID = "feedbackBCCMailId";
    private static final String BUILD_RELEASE_INFO = "buildReleaseInfo";
    private static final String VERSION_NUMBER = "versionNumber";
    private static final String DATE = "date";
    private static final String OFFLINE_CHANGES_ADDED = "offline_changes_added";
    private static final String CMS_CONTENT_LAST_UPDATE_DATE = "cms_content_last_update_date";

    // Application Type
    private int appType;

    private String language;
    private String appName;
    private String appVersion;
    private String build;
    private String bundleId;
    private String playStoreUrl;
    private String clientWebSite;
    private String feedbackToMailId;
    private String feedbackCCMailId;
    private String feedbackBCCMailId;
    private String versionNumber;
    private String date;
    private String cmsContentLastUpdateDate;
    private String offlineChangesAdded;

    /**
     * Fills every field in one pass. optString and optInt never throw for an absent key: a missing
     * string becomes "" and a missing or non-numeric appType becomes 0.
     */
    public GeneralInformation(Context context, JSONObject object) throws ResourceNotFoundOrCorruptException {
        try {
            this.language = object.optString(LANGUAGE);
            // A value of 0 here, as from a missing key, matches no type constant, so
            // isAssociationApp, isPharma_InHouse and isRetgebarApp all return false.
            this.appType = object.optInt(APP_TYPE);
            this.appName = object.optString(APP_NAME);
            // optJSONObject returns null when "android" is absent or not an object. The next line
            // then throws a NullPointerException, which the catch turns into
            // ResourceNotFoundOrCorruptException, so this nested object is effectively required.
            JSONObject androidObject = object.optJSONObject(ANDROID);
            this.appVersion = androidObject.optString(VERSION);
            this.build = androidObject.optString(BUILD);
            this.bundleId = androidObject.optString(BUNDLE_ID);
            this.playStoreUrl = androidObject.optString(PLAY_STORE_URL);
            this.clientWebSite = object.optString(CLIENT_WEBSITE);
            this.feedbackToMailId = object.optString(FEEDBACK_TO_MAIL_ID);
            this.feedbackCCMailId = object.optString(FEEDBACK_CC_MAIL_ID);
            this.feedbackBCCMailId = object.optString(FEEDBACK_BCC_MAIL_ID);
            // Same rule as for the android object: without a buildReleaseInfo object, construction
            // ends with ResourceNotFoundOrCorruptException at the following line.
            JSONObject buildReleaseObject = object.optJSONObject(BUILD_RELEASE_INFO);
            this.versionNumber = buildReleaseObject.optString(VERSION_NUMBER);
            this.date = buildReleaseObject.optString(DATE);
            this.cmsContentLastUpdateDate = buildReleaseObject.optString(CMS_CONTENT_LAST_UPDATE_DATE);
            this.offlineChangesAdded = buildReleaseObject.optString(OFFLINE_CHANGES_ADDED);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a null input object, is printed and rethrown as the checked
            // exception, so callers never receive a partly filled instance.
            throw new ResourceNotFoundOrCorruptException(e.getMessage());
        }
    }

    /**
     * @return the language
     */
    public String getLanguage() {
        return language;
    }

    /**
     * @return the appName
     */
    public String getAppName() {
        return this.appName;
    }

    /**
     * @return the appVersion
     */
    public String getAppVersion() {
        return appVersion;
    }

    /**
     * @return the build
     */
    public String getBuild() {
        return build;
    }

    /**
     * @return the bundleId
     */
    public String getBundleId() {
        return bundleId;
    }

    /**
     * @return the playStoreUrl
     */
    public String getPlayStoreUrl() {
        return this.playStoreUrl;
    }

    /**
     * @return the clientWebSite
     */
    public String getClientWebSite() {
        return clientWebSite;
    }

    /**
     * @return the feedbackToMailId
     */
    public String getFeedbackToMailId() {
        return feedbackToMailId;
    }

    /**
     * @return the feedbackCCMailId
     */
    public String getFeedbackCCMailId() {
        return feedbackCCMailId;
    }

    /**
     * @return the feedbackBCCMailId
     */
    public String getFeedbackBCCMailId() {
        return feedbackBCCMailId;
    }


	/*
	 * BuildReleaseInfo starts
	 */

    /**
     * @return the versionNumber
     */
    public String getVersionNumber() {
        return versionNumber;
    }

    /**
     * @return the date
     */
    public String getDate() {
        return date;
    }

    /**
     * @return the cms content last update date
     */
    public String getCmsContentLastUpdateDate() {
        return cmsContentLastUpdateDate;
    }

    /**
     * @return the offline changes added
     */
    public String getOfflineChangesAdded() {
        return offlineChangesAdded;
    }

	/*
	 * BuildReleaseInfo ends
	 */

    /**
     * @return the appType
     */
    public int getAppType() {
        return appType;
    }

    /**
     * Plain equality with the stored code; for example appType 1 gives true here and false from
     * the other two predicates.
     */
    public boolean isAssociationApp() {
        return (appType == APP_TYPE_ASSOCIATION) ? true : false;
    }

    public boolean isPharma_InHouse() {
        return (appType == APP_TYPE_INHOUSE_PHARMA) ? true : false;
    }

    public boolean isRetgebarApp() {
        return (appType == APP_TYPE_RETGEBAR) ? true : false;
    }
}
