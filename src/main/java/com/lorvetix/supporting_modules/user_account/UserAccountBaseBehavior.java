/*
 * Adds the optional "secondaryView" block to the header-bar behavior read from the object under
 * key. When that block is present, its "enable" flag and "backgroundColor" array are required, and
 * the colours are converted by getColors. When it is absent, the view stays disabled and
 * backgroundColor stays null. Any JSONException here, including a missing key object, becomes
 * ResourceNotFoundOrCorruptException.
 */
package com.lorvetix.supporting_modules.user_account;

import android.content.Context;

import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;

import org.json.JSONException;
import org.json.JSONObject;

class UserAccountBaseBehavior extends UserAccountHeaderBar {

    private static final String SECONDARY_VIEW = "secondaryView";
    private static final String BACKGROUND_COLOR = "backgroundColor";

    private boolean secondryViewEnable;
    int[] backgroundColor;

    JSONObject secondryView;

    UserAccountBaseBehavior(Context activity, JSONObject behavioralFilePointer, String key) throws ResourceNotFoundOrCorruptException {
        super(activity, behavioralFilePointer, key);
        try {
            // optJSONObject returns null, rather than throwing, when "secondaryView" is missing or
            // not an object.
            secondryView = behavioralFilePointer.getJSONObject(key).optJSONObject(SECONDARY_VIEW);
            if (secondryView != null) {
                secondryViewEnable = secondryView.getBoolean("enable");
                backgroundColor = getColors(secondryView.getJSONArray(BACKGROUND_COLOR));
            }
        } catch (JSONException e) {
            throw new ResourceNotFoundOrCorruptException(e.getMessage());
        }
    }

    boolean isSecondryViewEnable() {
        return secondryViewEnable;
    }

    public void setSecondryViewEnable(boolean secondryViewEnable) {
        this.secondryViewEnable = secondryViewEnable;
    }

    public int[] getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int[] backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
