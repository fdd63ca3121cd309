/*
 * Keeps app-level state across launches in a TemporaryDataManager store named "AppInfo": language
 * choices, first-open, two login flags and a data-extracted flag, the last recorded version code,
 * license, cellular-download, rating, user guide and membership choices, modular build numbers and
 * a string set for pre-downloaded guidelines. Each setter writes its key and commits at once, and
 * each getter reads the stored value back. One instance is made on the first getInstance call and
 * keeps the context given then.
 */
package com.lorvetix.behavior.appbehavior;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lorvetix.supporting_modules.utils.io.LogCatManager;
import com.lorvetix.supporting_modules.utils.io.TemporaryDataManager;

import java.util.Locale;
import java.util.Set;

public class AppInfoManager {
    private static final String CURRENT_LANGUAGE = "CurrentLanguage";
    private static final String PREVIOUS_LANGUAGE = "PreviousLanguage";
    private static final String PREVIOUS_DEVICE_LANGUAGE = "PreviousDeviceLanguage";
    private static final String FIRST_OPEN_STATUS = "AppOpenStatus";
    private static final String NEW_LANGUAGE_CHANGE_STATUS = "NewLanguageChangeStatus";
    private static final String DOC_CHECK_LOGIN_STATUS = "DocCheckLoginStatus";
    private static final String STARK_LOGIN_STATUS = "StarkLoginStatus";
    private static final String DATA_EXTRACTED_STATUS = "DataExtractedStatus";
    private static final String APP_VERSION = "appVersion";
    private static final String LICENSE_AGREEMENT = "licenseAgreement";
    private static final String DOWNLOAD_OVER_CELLULAR = "downloadOverCellular";
    private static final String RATE_NO_THANKS = "rateNoThanks";
    private static final String USERGUIDE_FIRST_TERN = "userguideFirstTern";
    private static final String APP_OPEN_COUNT = "appOpencount";
    private static final String HAS_USER_RATED_APP = "hasUserRatedApp";
    private static final String MEMBER_SHIP_AGREE = "membershipAgree";
    private static final String MEMBER_SHIP_DONT_ASK_AGAIN = "membershipDontAskAgain";
    private static final String APP_INFO_SHARED_PREFERENCE = "AppInfo";
    private static final String USERGUIDE_DOC_CHECK = "USERGUIDE_DOC_CHECK";
    /**
     * Kept apart from MODULAR_BUILD_NUMBER, since the build version is a string and the update
     * number an int.
     */
    private static final String MODULAR_BUILD_UPDATE_NUMBER = "ModularBuildUpdateNumber";
    private static final String MODULAR_BUILD_NUMBER = "ModularBuildNumer";
    private static final String PRE_DOWNLOADED_GL_LIST = "PreDownloadedGLList";
    private static final String INIT_SETTING_SWITCH_BEHVAIOURAL = "initSettingSwitchBehavioural";
    private final TemporaryDataManager db;
    private final Context context;
    private static AppInfoManager instance;

    private boolean OpeningWithPreviousLanguage;

    private AppInfoManager(Context context) {
        this.context = context;
        db = new TemporaryDataManager(context, APP_INFO_SHARED_PREFERENCE);

    }

    public static AppInfoManager getInstance(Context context) {
        // Later calls return that first instance, whatever context they pass.
        if (instance == null)
            instance = new AppInfoManager(context);
        return instance;
    }

    public boolean isOpeningWithPreviousLanguage() {
        // The stored device language is compared ignoring case, because setDeviceLanguage stores
        // it upper-cased while setCurrentLanguage stores it as Locale gives it; for example "EN"
        // stored and "en" from the device count as the same.
        if (!getPreviousSessionDeviceLanguage().equalsIgnoreCase(Locale.getDefault().getLanguage()))
            return false;
        return true;
    }

    public void setDeviceLanguage() {
        db.setString(PREVIOUS_DEVICE_LANGUAGE, Locale.getDefault().getLanguage().toUpperCase());
        db.commit();
    }

    public String getPreviousLanguage() {
        return db.getString(PREVIOUS_LANGUAGE);
    }

    private void setPreviousLanguage(String language) {
        db.setString(PREVIOUS_LANGUAGE, language);
        db.commit();
    }

    public String getCurrentLanguage() {
        return db.getString(CURRENT_LANGUAGE);
    }

    public void setCurrentLanguage(String currentLanguage) {
        // The old value must be saved before CURRENT_LANGUAGE is overwritten below; reading it
        // afterwards would copy the new value.
        if (!getCurrentLanguage().equalsIgnoreCase(currentLanguage))//If Language Changed
            setPreviousLanguage(getCurrentLanguage()); //Remember the old language as the previous one.
        db.setString(CURRENT_LANGUAGE, currentLanguage);
        db.setString(PREVIOUS_DEVICE_LANGUAGE, Locale.getDefault().getLanguage());
        // While the first-open flag is false, the previous language is set to the new one, so the
        // two match. Example: current "EN", new "DE": with the flag true previous becomes "EN",
        // with it false previous becomes "DE".
        if (!getFirstOpenStatus())
            setPreviousLanguage(currentLanguage);
        // The previous-language writes commit on their own; this commit covers the current and
        // device language.
        db.commit();
    }

    public boolean getFirstOpenStatus() {
        return db.getBoolean(FIRST_OPEN_STATUS);
    }

    public void setFirstOpenStatus(boolean status) {
        db.setBoolean(FIRST_OPEN_STATUS, status);
        db.commit();
    }

    public void setLanguageJustchanged(boolean newStatus) {
        db.setBoolean(NEW_LANGUAGE_CHANGE_STATUS, newStatus);
        db.commit();
    }

    public boolean isLanguageJustChanged() {
        return db.getBoolean(NEW_LANGUAGE_CHANGE_STATUS);
    }

    private String getPreviousSessionDeviceLanguage() {
        return db.getString(PREVIOUS_DEVICE_LANGUAGE);
    }

    public boolean isDocCheckVerified() {
        return db.getBoolean(DOC_CHECK_LOGIN_STATUS);
    }

    public void settingsConfiguredFromBehavioural(boolean value) {
        db.setBoolean(INIT_SETTING_SWITCH_BEHVAIOURAL, value);
        db.commit();
    }

    public boolean isSettingsConfiguredFromBehavioural() {
        return db.getBoolean(INIT_SETTING_SWITCH_BEHVAIOURAL);
    }

    public void setDocCheckVarified(boolean status) {
        db.setBoolean(DOC_CHECK_LOGIN_STATUS, status);
        db.commit();
    }

    public boolean isStarkLoginVarified() {
        return db.getBoolean(STARK_LOGIN_STATUS);
    }

    public void setStarkLoginVarified(boolean status) {
        db.setBoolean(STARK_LOGIN_STATUS, status);
        db.commit();
    }

    public boolean isDataExtracted() {
        return db.getBoolean(DATA_EXTRACTED_STATUS);
    }

    public void setDataExtracted(boolean status) {
        db.setBoolean(DATA_EXTRACTED_STATUS, status);
        db.commit();
    }

    /**
     * Records the installed version code that hasAppUpdated compares against, so after this call
     * hasAppUpdated returns false until a newer build is installed. If the package lookup fails,
     * nothing is stored.
     */
    public void updateAppVersion() {
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            db.setInt(APP_VERSION, pInfo.versionCode);
            db.commit();
        } catch (PackageManager.NameNotFoundException e) {
            LogCatManager.printLog(e);
        }
    }

    public boolean hasAppUpdated() {
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            System.out.print("Version Code" + pInfo.versionCode + " " + db.getInt(APP_VERSION));
            // True only when the stored code is below the installed one: stored 41 with installed
            // 42 gives true, stored 42 gives false.
            return !(db.getInt(APP_VERSION) >= pInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            LogCatManager.printLog(e);
            // A failed package lookup is treated as an update.
            return true;
        }
    }

    /**
     * Returns the code stored by the last updateAppVersion call, so reading it before that call
     * gives the version recorded by the earlier install.
     */
    public int getPreviousAppVesionCode() {
        return db.getInt(APP_VERSION);
    }

    public boolean isLicenseAgreed() {
        return db.getBoolean(LICENSE_AGREEMENT);
    }

    public void setLicenseAgreement(boolean licenseAgree) {
        db.setBoolean(LICENSE_AGREEMENT, licenseAgree);
        db.commit();
    }

    public boolean canDownloadOverCellular() {
        return db.getBoolean(DOWNLOAD_OVER_CELLULAR);
    }

    public void setDownloadOverCellular(boolean downloadOverCellular) {
        db.setBoolean(DOWNLOAD_OVER_CELLULAR, downloadOverCellular);
        db.commit();
    }

    public boolean hasUserRatedApp() {
        return db.getBoolean(HAS_USER_RATED_APP);
    }

    public void setHasUserRatedApp(boolean hasUserRatedApp) {
        db.setBoolean(HAS_USER_RATED_APP, hasUserRatedApp);
        db.commit();
    }

    public void setAppOpenCount(int count) {
        db.setInt(APP_OPEN_COUNT, count);
        db.commit();
    }

    public int getAppOpenCount() {
        return db.getInt(APP_OPEN_COUNT);
    }

    public void incrementAppOpenCount() {
        // Example: a stored count of 4 becomes 5; the read and the write are separate store calls.
        db.setInt(APP_OPEN_COUNT, db.getInt(APP_OPEN_COUNT) + 1);
        db.commit();
    }

    public boolean isRateNoThanks() {
        return db.getBoolean(RATE_NO_THANKS);
    }

    public void setRateNoThanks(boolean rateNoThanks) {
        db.setBoolean(RATE_NO_THANKS, rateNoThanks);
        db.commit();
    }

    public boolean isThisUserGuideFirstTern() {
        return db.getBoolean(USERGUIDE_FIRST_TERN);
    }

    /**
     * Writes the same key that isThisUserGuideFirstTern reads, so that getter returns the last
     * value passed here.
     */
    public void setUserGuideHasBeenDisplayed(boolean userGuideFirstTern) {
        db.setBoolean(USERGUIDE_FIRST_TERN, userGuideFirstTern);
        db.commit();
    }

    public void agreeMembership() {
        db.setBoolean(MEMBER_SHIP_AGREE, true);
        db.commit();
    }

    public void setMembershipDontAskAgain() {
        db.setBoolean(MEMBER_SHIP_DONT_ASK_AGAIN, true);
        db.commit();
    }

    public boolean showMemberShipPopup() {
        // True only while neither flag is set; agreeMembership and setMembershipDontAskAgain each
        // write only true and nothing here clears them, so once either runs the popup stays
        // hidden.
        return !db.getBoolean(MEMBER_SHIP_DONT_ASK_AGAIN) && !db.getBoolean(MEMBER_SHIP_AGREE);
    }

    public boolean isUserGuideDisplayedAfterDocCheck() {
        return db.getBoolean(USERGUIDE_DOC_CHECK);
    }

    public void serUserGuideAfterDocCheck(boolean state) {
        db.setBoolean(USERGUIDE_DOC_CHECK, state);
        db.commit();
    }

    /**
     * Stored under MODULAR_BUILD_NUMBER, which getModularBuildNumber reads back.
     */
    public void setModularBuildVersion(String modularBuildVersion) {
        db.setString(MODULAR_BUILD_NUMBER, modularBuildVersion);
        db.commit();
    }

    public String getModularBuildNumber() {
        return db.getString(MODULAR_BUILD_NUMBER);
    }

    public void setModularBuildUpdateNumber(int modularBuildUpdateNumber) {
        db.setInt(MODULAR_BUILD_UPDATE_NUMBER, modularBuildUpdateNumber);
        db.commit();
    }

    public int getModularBuildUpdateNumber() {
        return db.getInt(MODULAR_BUILD_UPDATE_NUMBER);
    }

    public Set<String> getPreDownloadedGuidelineList() {
        return db.getList(PRE_DOWNLOADED_GL_LIST);
    }

    public void setPreDownloadedGuidelines(Set<String> guideline) {
        db.setList(PRE_DOWNLOADED_GL_LIST, guideline);
        db.commit();
    }
}
