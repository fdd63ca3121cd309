/*
 * Keeps the user's account settings and profile in a named key-value store created through
 * TemporaryDataManager. The stored data covers the login, remember-me, sponsor-content and
 * DOC_CHECK_LOGIN flags, the email address, four ad banner ints, a refresh flag, and a profile
 * copied field by field to and from UserDetails. Each single-value setter writes its key and
 * commits straight away; saveProfileDataOnDevice writes all profile keys first and then commits
 * once. getInstance hands out one shared object, created with the first context it receives.
 */
package com.lorvetix.supporting_modules.user_account.util;

import android.content.Context;

import com.lorvetix.behavior.appbehavior.AppInfoManager;
import com.lorvetix.supporting_modules.user_account.UserDetails;
import com.lorvetix.supporting_modules.utils.io.TemporaryDataManager;

public class UserAccountInfoManager {
    /**
     * Public static field holding the shared object; getInstance fills it only while it is null.
     */
    public static UserAccountInfoManager instance;
    /**
     * Backing store opened under PREFERENCE_NAME; every read and write in this class goes through
     * it.
     */
    private final TemporaryDataManager db;
    AppInfoManager appInfoManager;
    /**
     * Store name and key strings. Values are looked up only by these exact strings, so changing
     * one leaves data saved under the old string unread by this class.
     */
    private static final String PREFERENCE_NAME = "userAccountInfo";
    private static final String REMEMBER_ME = "rememberMe";
    private static final String EMAIL_ADDRESS = "emailAddress";
    private static final String SUBJECT_AREA = "subjectArea";
    private static final String WORK_PLACE_CLINIC = "workPlaceClinic";
    private static final String WORK_PLACE_DEPARTMENT = "workPlaceDepartment";
    private static final String WORK_PLACE_STREET_HOUSE_NO = "workPlaceSteetHouse";
    private static final String WORK_PLACE_CITY = "workPlaceCity";
    private static final String WORK_PLACE_POSTAL_CODE = "workPlacePostalCode";
    private static final String HOME_PLACE_CITY = "homePlaceCity";
    private static final String HOME_PLACE_STREET_HOUSE_NO = "homePlaceStreetHouseNo";
    private static final String HOME_PLACE_POSTAL_CODE = "homePlacePostalcode";
    private static final String TITLE = "title";
    private static final String FIRST_NAME = "firstName";
    private static final String LAST_NAME = "lastName";
    private static final String TELEPHONE1 = "telephone1";
    private static final String TELEPHONE2 = "telephone2";
    private static final String ADBANNER_SPONSOR_COUNTER = "bannerSponsorCounter";
    private static final String ADBANNER_INHOUSE_COUNTER = "bannerInHouseCounter";
    private static final String ADBANNER_ITEM_COUNTER = "bannerItemCounter";
    private static final String ADBANNER_LAST_ITEM = "bannerLastItem";
    private static final String AD_BANNER_RESET_FLAG = "adBannerResetFlag";
    private static final String USER_ACC_LOGIN = "login";
    private static final String SPONSOR_CONTENT = "sponsorContentEnable";
    private static final String DOC_CHECK_LOGIN = "docCheckLogin";

    /**
     * Because the constructor is public, other objects can be created besides the shared one, and
     * each opens the store under the same name.
     */
    public UserAccountInfoManager(Context context) {
        db = new TemporaryDataManager(context, PREFERENCE_NAME);
        this.appInfoManager = AppInfoManager.getInstance(context);
    }

    /**
     * Unsynchronised lazy creation; once instance is set, later contexts are ignored.
     */
    public static  UserAccountInfoManager getInstance(Context context) {
        if (instance == null) {
            instance = new UserAccountInfoManager(context);
        }
        return instance;
    }

    public boolean isSponsorContentEnable(){
        return db.getBoolean(SPONSOR_CONTENT);
    }

    public void setSponsorContentEnable(boolean value){
        db.setBoolean(SPONSOR_CONTENT, value);
        db.commit();
    }

    public boolean isDocCheckEnable(){
        return db.getBoolean(DOC_CHECK_LOGIN);
    }

    public void setDocCheckEnable(boolean value){
        db.setBoolean(DOC_CHECK_LOGIN, value);
        db.commit();
    }

    public boolean isLoggedIn() {
        return db.getBoolean(USER_ACC_LOGIN);
    }

    /**
     * Commits immediately, like every single-value setter here, so callers need no separate save
     * call.
     */
    public void setLoggedIn(Boolean isActivated) {
        db.setBoolean(USER_ACC_LOGIN, isActivated);
        db.commit();
    }

    public boolean getRemenberMeStatus(){
        return db.getBoolean(REMEMBER_ME);
    }

    public void setRemenberMeStatus(boolean isChecked){
        db.setBoolean(REMEMBER_ME, isChecked);
        db.commit();
    }


    public String getEmailAddress(){
        return db.getString(EMAIL_ADDRESS);
    }

    public void setEmailAddress(String emailAddress){
        db.setString(EMAIL_ADDRESS, emailAddress);
        db.commit();
    }

    /**
     * The ad banner counters are plain stored ints. This class never increments or bounds them;
     * callers read a value, change it and write it back through the matching setter.
     */
    public int getAdBannerSponsorCounter(){
        return db.getInt(ADBANNER_SPONSOR_COUNTER);
    }

    public void setAdBannerSponsorCounter(int counter){
        db.setInt(ADBANNER_SPONSOR_COUNTER, counter);
        db.commit();
    }

    public int getAdBannerInHouseCounter(){
        return db.getInt(ADBANNER_INHOUSE_COUNTER);
    }

    public void setAdBannerInHouseCounter(int counter){
        db.setInt(ADBANNER_INHOUSE_COUNTER, counter);
        db.commit();
    }

    public int getAdBannerItemCounter(){
        return db.getInt(ADBANNER_ITEM_COUNTER);
    }

    public void setAdBannerItemCounter(int counter){
        db.setInt(ADBANNER_ITEM_COUNTER, counter);
        db.commit();
    }

    public int getAdBannerLastItem(){
        return db.getInt(ADBANNER_LAST_ITEM);
    }

    public void setAdBannerLastItem(int counter){
        db.setInt(ADBANNER_LAST_ITEM, counter);
        db.commit();
    }

    /**
     * Writes the flag that canAdBannerRefresh reads; both use AD_BANNER_RESET_FLAG.
     */
    public void setAdBannerRefresh(boolean b){
        db.setBoolean(AD_BANNER_RESET_FLAG, b);
        db.commit();
    }

    public boolean canAdBannerRefresh(){
        return db.getBoolean(AD_BANNER_RESET_FLAG);
    }

    /**
     * Writes fourteen fields and commits once at the end. Title, names, workplace and home text
     * and telephones are stored as strings; the subject area and both postal codes are stored as
     * ints, and they are read back with getInt in the same way.
     */
    public void saveProfileDataOnDevice(UserDetails details){
        db.setString(TITLE, details.getTitel());
        db.setString(FIRST_NAME, details.getVorName());
        db.setString(LAST_NAME, details.getName());
        db.setInt(SUBJECT_AREA, details.getFachrichtung());
        db.setString(WORK_PLACE_CLINIC, details.getArbeitKlinic());
        db.setString(WORK_PLACE_DEPARTMENT, details.getArbeitAbteilung());
        db.setString(WORK_PLACE_STREET_HOUSE_NO, details.getArbeitStrabeHausnummer());
        db.setString(WORK_PLACE_CITY, details.getArbeitOrt());
        db.setInt(WORK_PLACE_POSTAL_CODE, details.getArbeitPostleitzahl());
        db.setString(HOME_PLACE_CITY, details.getZuhauseOrt());
        db.setString(HOME_PLACE_STREET_HOUSE_NO, details.getZuhauseStrabeHausnummer());
        db.setInt(HOME_PLACE_POSTAL_CODE, details.getZuhausePostleitzahl());
        db.setString(TELEPHONE1, details.getTelefon1());
        db.setString(TELEPHONE2, details.getTelefon2());
        db.commit();
    }

    /**
     * Builds a fresh UserDetails from the stored keys on each call and caches nothing. Changes to
     * the returned object are not stored until it is passed to saveProfileDataOnDevice.
     */
    public UserDetails getProfileDataFromDevice(){
        UserDetails details = new UserDetails();
        details.setTitel(db.getString(TITLE));
        details.setVorName(db.getString(FIRST_NAME));
        details.setName(db.getString(LAST_NAME));
        details.setFachrichtung(db.getInt(SUBJECT_AREA));
        details.setArbeitKlinic(db.getString(WORK_PLACE_CLINIC));
        details.setArbeitStrabeHausnummer(db.getString(WORK_PLACE_STREET_HOUSE_NO));
        details.setArbeitOrt(db.getString(WORK_PLACE_CITY));
        details.setArbeitPostleitzahl(db.getInt(WORK_PLACE_POSTAL_CODE));
        details.setArbeitAbteilung(db.getString(WORK_PLACE_DEPARTMENT));
        details.setZuhauseStrabeHausnummer(db.getString(HOME_PLACE_STREET_HOUSE_NO));
        details.setZuhauseOrt(db.getString(HOME_PLACE_CITY));
        details.setZuhausePostleitzahl(db.getInt(HOME_PLACE_POSTAL_CODE));
        details.setTelefon1(db.getString(TELEPHONE1));
        details.setTelefon2(db.getString(TELEPHONE2));
        return details;
    }
}
