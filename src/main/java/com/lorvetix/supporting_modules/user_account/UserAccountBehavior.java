/*
 * Holds the app-wide user-account "enable" flag, read once from userAccount.enable in the shared
 * Constants.BehavioralFileObject and cached in a lazily created singleton.
 */
package com.lorvetix.supporting_modules.user_account;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAccountBehavior {

    private static final String USER_ACCOUNT_ENABLE = "enable";
    private static final String USER_ACCOUNT = "userAccount";

    private boolean enable;

    private static UserAccountBehavior instance;

    private UserAccountBehavior() throws ResourceNotFoundOrCorruptException {
        try {
            JSONObject object = Constants.BehavioralFileObject;
            enable = object.getJSONObject(USER_ACCOUNT).getBoolean(USER_ACCOUNT_ENABLE);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new ResourceNotFoundOrCorruptException(e.getMessage());
        }
    }

    /**
     * The first call builds the instance. A missing or malformed entry is rethrown as an unchecked
     * RuntimeException, so nothing is cached and the next call tries again.
     */
    public static UserAccountBehavior getInstance() {
        if (instance == null) {
            try {
                instance = new UserAccountBehavior();
            } catch (ResourceNotFoundOrCorruptException e) {
                throw new RuntimeException(e);
            }
        }
        return instance;
    }

    /**
     * Clears the cache so the next getInstance reads the flag again, dropping any value set
     * through setEnable.
     */
    public static void reset() {
        instance = null;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
