/*
 * Builds the style settings for the user-account welcome page and caches them until reset. It
 * reads the message label and the login and registration button definitions from the welcome page
 * section that the base class loads from the user-account behaviour file. When
 * isSecondryViewEnable() returns false, it copies the shared user-account styles and background
 * colour over those settings. Callers fetch the single instance through getInstance and read the
 * three styles through the getters.
 */
package com.lorvetix.supporting_modules.user_account;

import android.content.Context;

import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.behavior.viewBehavior.ButtonBehavior;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;

import org.json.JSONException;

public class WelcomePageBehavior extends UserAccountBaseBehavior {
    private static final String WELCOME_PAGE_BEHAVIOR = "welcomePageView";
    private static final String LOGIN_BUTTON = "loginButton";
    private static final String REGISTRATION_BUTTON = "registrationButton";
    private static final String MESSAGE_LABEL = "messageLabel";
    /**
     * Cached instance; getInstance builds it when it is null, and reset clears it.
     */
    private static WelcomePageBehavior instance;

    private TextViewBehavior messageTextView;
    private ButtonBehavior loginButton;
    private ButtonBehavior registrationButton;

    private WelcomePageBehavior(Context context) throws ResourceNotFoundOrCorruptException {
        super(context, UserAccountBehavioralFile.getInstance(context), WELCOME_PAGE_BEHAVIOR);
        try {
            messageTextView = new TextViewBehavior(context, secondryView.getJSONObject(MESSAGE_LABEL));
            loginButton = new ButtonBehavior(context, secondryView.getJSONObject(LOGIN_BUTTON));
            registrationButton = new ButtonBehavior(context, secondryView.getJSONObject(REGISTRATION_BUTTON));
            // When this section is not enabled, the objects built from JSON are kept, but each one
            // copies its style from the common user-account UI, so the three views match the other
            // account screens.
            if (!isSecondryViewEnable()) {
                UserAccountCommonUI ui = UserAccountCommonUI.getInstance(context);
                this.backgroundColor = ui.getBackgroundColor();
                messageTextView.copyStyle(ui.getTextView());
                loginButton.copyStyle(ui.getButton());
                registrationButton.copyStyle(ui.getButton());

            }
        } catch (JSONException e) {
            // A missing or malformed key in any of the three lookups comes out as this exception,
            // carrying only the JSON error message.
            throw new ResourceNotFoundOrCorruptException(e.getMessage());
        }

    }

    /**
     * The context is used only when instance is null. A construction failure becomes an unchecked
     * RuntimeException, instance stays null, and the next call tries again.
     */
    public static WelcomePageBehavior getInstance(Context context) {
        if (instance == null) {
            try {
                instance = new WelcomePageBehavior(context);
            } catch (ResourceNotFoundOrCorruptException e) {
                throw new RuntimeException(e);
            }
        }
        return instance;
    }

    /**
     * The next getInstance call rebuilds from the behaviour file and the common UI, using the
     * context passed to it.
     */
    public static void reset(){
        instance = null;
    }


    public TextViewBehavior getMessageTextView() {
        return messageTextView;
    }

    public ButtonBehavior getLoginButton() {
        return loginButton;
    }

    public ButtonBehavior getRegistrationButton() {
        return registrationButton;
    }

}
