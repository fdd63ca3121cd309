/*
 * Adds a hint, a password flag and right-side image names, all read from JSON, to the text view
 * behaviour. apply runs the parent styling, then handles each EditText among the views. It sets
 * the typeface from getTypeFace, then the hint if one was read, then the password input type if
 * the flag is on. Other view types only get the parent styling.
 */
package com.lorvetix.behavior.viewBehavior;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.lorvetix.behavior.appbehavior.Behavior;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * EditTextBehavior
 * This class contains details of a EditText functionality that are used to edit a text
 */

public class EditTextBehavior extends TextViewBehavior {

    private static final String IMAGE_ON_RIGHT_SIDE = "imageOnRightSide";
    private static final String HINT_TEXT = "hintText";
    private static final String PASSWORD_FIELD = "passwordField";
    private String[] imageOnRightSide;
    private String hintText;
    private boolean password;


    public EditTextBehavior(Context mContext, JSONObject behaviorObj) throws JSONException {
        super(mContext, behaviorObj);
        if (behaviorObj != null) {

            // A missing or non-string "hintText" leaves the hint null, so apply keeps the view's
            // existing hint.
            try {
                hintText = behaviorObj.getString(HINT_TEXT);
            } catch (JSONException e) {
                hintText = null;
            }
            // The optional "imageOnRightSide" array is turned into names by Behavior.getImageName;
            // apply does not read them.
            imageOnRightSide = Behavior.getImageName(behaviorObj
                    .optJSONArray(IMAGE_ON_RIGHT_SIDE));
            // optBoolean gives false when the key is absent.
            password = behaviorObj.optBoolean(PASSWORD_FIELD);
        }
    }

    @Override
    public boolean apply(Context mContext, View... views) {

        if (!super.apply(mContext, views)) {
            return false;
        }
        for (View view : views) {
            if (view instanceof EditText) {
                EditText ed = (EditText) view;
                ed.setTypeface(getTypeFace(mContext));
                if (hintText != null) {
                    ed.setHint(hintText);
                }
                // When the flag is false the input type is left as it was, not reset to plain
                // text.
                if (password) {
                    // The password variation only takes effect together with TYPE_CLASS_TEXT.
                    ed.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
            }

        }
        return true;
    }

    /**
     * Only the parent style is copied; hint, password flag and image names stay as they were.
     */
    public void copyStyle(EditTextBehavior styleObj) {
        super.copyStyle(styleObj);
    }

    public String[] getImageOnRightSide() {
        return imageOnRightSide;
    }

    public void setImageOnRightSide(String[] imageOnRightSide) {
        this.imageOnRightSide = imageOnRightSide;
    }

    public String getHintText() {
        return hintText;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public boolean isPassword() {
        return password;
    }

    public void setPassword(boolean password) {
        this.password = password;
    }
}
