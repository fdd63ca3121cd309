/*
 * Keeps login-related values (login and remember-me flags, user name, password, keys, names and
 * IDs) in one TemporaryDataManager store named "login_preferences", reached through a lazily
 * created shared instance. Each setter writes one key and calls commit right after, and each
 * getter reads the same key back. goForLogin combines the two flags to decide whether a login step
 * is needed.
 */
package com.lorvetix.bb_modules.login;

import android.content.Context;

import com.lorvetix.supporting_modules.utils.io.TemporaryDataManager;

/**
 * Handles different saved preferences from login like  username, encrypted key, password, secret keyetc.
 */
public class LoginPrefrencesHandler {

    /**
     * Store name passed to TemporaryDataManager, under which every key below is kept.
     */
    private static final String LOGIN_PREFS_NAME = "login_preferences";

    private static final String LOGIN_DONE = "association_login_done";
    private static final String REMEMBER_ME_ENABLED = "association_login_is_remembered";
    private static final String USER_NAME = "association_username";
    private static final String PASSWORD = "association_password";
    private static final String ID = "association_user_id";
    private final TemporaryDataManager db;
    /**
     * Shared handler built by getInstance and cleared by reset.
     */
    private static LoginPrefrencesHandler instance;
    private static final String ENCRYPTED_ESC_ID = "EncryptedEscId";
    private static final String SECRET_KEY = "secret_key";
    private static final String FIRST_NAME = "firstName";
    private static final String LAST_NAME = "lastName";
    private static final String RELATIONID = "relationID";

    /**
     * Public, so callers can also make extra handlers over the same store alongside the shared
     * one.
     */
    public LoginPrefrencesHandler(Context context) {
        db = new TemporaryDataManager(context, LOGIN_PREFS_NAME);
    }

    /**
     * Only the context from the first call after start or reset is used; later contexts are
     * ignored while the instance exists.
     */
    public static LoginPrefrencesHandler getInstance(Context context) {
        if (instance == null) {
            instance = new LoginPrefrencesHandler(context);
        }

        return instance;
    }

    /**
     * The next getInstance call then builds a new handler from its own context.
     */
    public static void reset() {
        instance =  null;
    }

    public boolean isLoggedIn() {
        return db.getBoolean(LOGIN_DONE);
    }

    public void setLogInStatus(boolean val) {
        db.setBoolean(LOGIN_DONE, val);
        db.commit();
    }

    public boolean isRememberMeEnabled() {
        return db.getBoolean(REMEMBER_ME_ENABLED);
    }

    public void setRememberMeStatus(boolean val) {
        db.setBoolean(REMEMBER_ME_ENABLED, val);
        db.commit();
    }

    public String getEncryptedEscId() {
        return db.getString(ENCRYPTED_ESC_ID);
    }

    public void saveUserName(String val) {
        db.setString(USER_NAME, val);
        db.commit();
    }

    /**
     * Writes the key that getEncryptedEscId reads, so the two pair up despite their differing
     * names.
     */
    public void saveEncryptedKey(String val) {
        db.setString(ENCRYPTED_ESC_ID, val);
        db.commit();
    }

    public void savePassword(String val) {
        db.setString(PASSWORD, val);
        db.commit();
    }

    public void saveSecretKey(String val) {
        db.setString(SECRET_KEY, val);
        db.commit();
    }

    public void saveUserRelationID(String val) {
        db.setString(RELATIONID, val);
        db.commit();
    }

    public void saveUserFirstName(String val) {
        db.setString(FIRST_NAME, val);
        db.commit();
    }

    public void saveUserLastName(String val) {
        db.setString(LAST_NAME, val);
        db.commit();
    }

    public void saveUserMemberID(String val) {
        db.setString(ID, val);
        db.commit();
    }

    public String getSecretKey() {
        return db.getString(SECRET_KEY);
    }

    public String getUserMemberID() {
        return db.getString(ID);
    }

    public String getUserName() {
        return db.getString(USER_NAME);
    }

    public String getPassword() {
        return db.getString(PASSWORD);
    }

    public String getFirstName() {
        return db.getString(FIRST_NAME);
    }

    public String getLastName() {
        return db.getString(LAST_NAME);
    }

    public String getrelationID() {
        return db.getString(RELATIONID);
    }

    /**
     * True unless both flags are set; for example remember-me true with logged-in false gives
     * true, and only true with true gives false.
     */
    public boolean goForLogin() {
        return isRememberMeEnabled() == false || isLoggedIn() == false;
    }

}
