/*
 * Reads the login screen's settings from the JSON held in
 * Constants.BehaviouralAppModuleLoginObject under "appAndGuidelineLogin" and keeps them in one
 * shared LoginBehaviour. The nested "loginView" block supplies the screen's elements, each turned
 * into a TextViewBehavior, ButtonBehavior or EditTextBehavior plus an enable flag. The
 * "Webservice" block supplies the login service's URL, SOAP action, key, namespace, method name
 * and XML strings. getInstance parses once and caches the result; reset drops the cache so the
 * next getInstance parses the current JSON again. Any JSON error during parsing becomes a
 * ResourceNotFoundOrCorruptException, which getInstance rethrows as a RuntimeException.
 */
package com.lorvetix.bb_modules.login;

import android.content.Context;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.HeaderBehavior;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.behavior.viewBehavior.ButtonBehavior;
import com.lorvetix.behavior.viewBehavior.EditTextBehavior;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @class public class LoginBehaviour extends HeaderBehavior
 * @see This class is used to get behaviour of Login module
 */
public class LoginBehaviour extends HeaderBehavior {
    public static final String DEMO_LOGIN_LOG_WEBSERVICE_URL = "demoLoginLogWebserviceUrl";
    public static final String LOGIN_LOG_WEBSERVICE_URL = "loginLogWebserviceUrl";
    public static final String FREE_GUIDELINE_LOG_WEBSERVICE_URL = "freeGuidelineLogWebserviceUrl";
    public static final String GUIDELINE_LOG_WEBSERVICE_URL = "guidelineLogWebserviceUrl";
    public static final String OBJ_LOGIN_CONTROLLER = "Login";

    public static final String FONT_FAMILY = "fontFamily";
    public static final String BG_COLOR = "bgColor";
    public static final String TEXT_COLOR = "textColor";

    public static final String USERNAME_LABEL_TEXT = "username";
    public static final String PASSWORD_LABEL_TEXT = "password";
    public static final String USERNAME_HINT_TEXT = "userNameHint";
    public static final String PASSWORD_HINT_TEXT = "passwordHint";
    public static final String TEXT = "text";
    public static final String OBJ_USER_PASSWORD_LABEL = "userNameAndPasswordLabel";
    public static final String OBJ_USER_PASSWORD_HINT = "userNameAndPasswordHint";
    /**
     * The private keys below name entries inside the login JSON: GUIDELINE_LOGIN selects the
     * top-level block, OBJ_LOGIN_VIEW the nested view block inside it, and WEBSERVICE the
     * connection block beside it.
     */
    private static final String LOGIN_WEBSERVICE_URL = "loginWebServiceURL";
    private static final String URL = "url";
    private static final String SOAP_WEB_SERVICE = "soapWebService";
    private static final String REST_WEB_SERVICE = "restWebService";
    private static final String SECRET_KEYSOAP_WEB_SERVICE = "secretKeysoapWebService";
    private static final String TITLE_BAR = "titleBar";
    private static final String LOGIN_WEBSERVICE_SOAP_ACTON = "loginWebServiceSoapAction";
    private static final String SECURITY_KEY = "webServiceSecretKey";
    private static final String NAMESPACE = "namespace";
    private static final String AUTHENTICATE_METHOD_NAME = "authenticateMethodName";
    private static final String XMLSTRINGINPUT = "xmlStringInput";
    private static final String XMLSTRINGOUTPUT = "xmlStringOutput";
    private static final String OBJ_LOGIN_VIEW = "loginView";
    private static final String OBJ_SUB_HEADER_BAR = "loginSubHeaderBar";
    private static final String OBJ_REMEMBERME = "rememberMe";
    private static final String OBJ_FORGAOT_PASSWORD = "forgotPassword";
    /**
     * Same string as USERNAME_LABEL_TEXT, so both constants name one JSON entry;
     * OBJ_PASSWORD_LABEL and PASSWORD_LABEL_TEXT likewise share "password".
     */
    private static final String OBJ_USER_LABEL = "username";
    private static final String OBJ_PASSWORD_LABEL = "password";
    private static final String OBJ_SIGN_UP = "signUp";
    private static final String NO_ACCOUNT_LABEL = "noAccount";
    private static final String OBJ_PASSWORD_RULE = "passwordRule";
    private static final String OBJ_LOGIN_BUTTON = "loginButton";
    private static final String SHOW_AT_APP_LAUNCH = "showAppLogin";
    private static final String SHOW_GUIDELINE_LOGIN = "showGuidelineLogin";
    private static final String GUIDELINE_LOGIN = "appAndGuidelineLogin";
    private static final String EMAIL_ADDRESS_TEXT_BOX = "emailAddressTextBox";
    private static final String PASSWORD_TEXT_BOX = "passwordTextBox";
    private static final String WEBSERVICE = "Webservice";
    private static final String WEBSERVICE_TYPE = "webServiceType";
    /**
     * Each optional element is tested with getBoolean(ENABLE), so an element object that exists
     * without this key throws a JSONException, and the whole parse fails.
     */
    private static final String ENABLE = "enable";
    private static String VIEW_BACKGROUND_IMG = "viewBackgroundImg";
    /**
     * The cached object that getInstance returns until reset sets it back to null; being static,
     * every caller shares it.
     */
    private static LoginBehaviour instance;
    private final String STROKE = "borderWidth";
    private final String STROKE_COLOR = "borderColor";
    private final String RADIUS = "corners";
    private int[] emailAddressBorderRadius;
    private int[] emailAddressStrokeColor;
    private int[] emailAddressStrokeWidth;
    private int[] emailAddressBoxBgColor;
    private boolean isEnableSubHeader;
    private int[] loginSubHeaderBarColor;
    private String viewBackgroungImg;
    /**
     * The three web service type flags default to false when the webServiceType block or any of
     * its keys is missing, and they are read independently, so more than one can be true.
     */
    private boolean secretKeysoapWebService;
    private boolean restWebService;
    private boolean soapWebService;
    /**
     * The login service settings from loginWebserviceUrl through namespace are read with
     * getString, so each is required once the appAndGuidelineLogin block exists.
     */
    private String loginWebserviceUrl;
    private String soapActionAuthenticateUser;
    private String authenticateMethodName;
    private String loginWebServiceSecurityKey;
    private String namespace;
    private String xmlStringInput;
    private String xmlStringOutput;
    private boolean showAtAppLaunch;
    /**
     * Comes from "showGuidelineLogin" with optBoolean, so a missing key gives false rather than an
     * error.
     */
    private boolean enableLogin;
    /**
     * Each enable flag is true only when its element's object exists and its enable value is true;
     * otherwise the flag stays false and the matching behaviour stays null.
     */
    private boolean enableTitleBar;
    private TextViewBehavior titleBarTextViewBehavior;
    private boolean enableSubHeader;
    private TextViewBehavior subHeaderBarTextViewBehavior;
    private ButtonBehavior loginButtonBehaviour;
    private boolean enableRememberMe;
    private TextViewBehavior rememberMeTextViewBehaviour;
    private EditTextBehavior emailAddressTextBox;
    private EditTextBehavior passwordTextBox;
    private boolean enablePasswordRule;
    private TextViewBehavior passwordRuleTextBehaviour;
    private boolean enableForgotPassword;
    private TextViewBehavior forgotPasswordTextViewBehaviour;
    /**
     * Set only when the forgot password element is enabled, and then its "url" is required.
     */
    private String forgotPasswordUrl;
    /**
     * Kept as the raw JSON for the username label, or null when that entry is absent, and exposed
     * unchanged by its getter.
     */
    private JSONObject objUserNameLabel;
    private boolean enableUserLabel;
    private TextViewBehavior userNameLabelTextViewBehaviour;
    private boolean enablePasswordLabel;
    private TextViewBehavior passwordLabelTextViewBehaviour;
    private boolean enableSignup;
    private TextViewBehavior signupTextViewBehaviour;
    private String signUpUrl;
    private boolean enableNoAccount;
    private String loginView;
    private String loginTitle;
    private String webserviceType;
    private TextViewBehavior noAccountTextViewBehaviour;
    private JSONObject objWebServiceType;

    /**
     * the constructor of the LoginBehaviour class
     *
     * @param mContext context used to build the view behaviours
     * @BehaviourUrlKey "appAndGuidelineLogin"
     */
    private LoginBehaviour(Context mContext) throws ResourceNotFoundOrCorruptException {
        // The parent is given the same root object and block key that the body reads below.
        super(mContext, Constants.BehaviouralAppModuleLoginObject, GUIDELINE_LOGIN);
        try {
            // optJSONObject returns null instead of throwing, so a missing block is not treated as
            // an error.
            JSONObject objAppAndGuidelineLogin = Constants.BehaviouralAppModuleLoginObject
                    .optJSONObject(GUIDELINE_LOGIN);
            // With no block, the constructor ends here and every field keeps its default: flags
            // false, behaviours and strings null.
            if (objAppAndGuidelineLogin == null) {
                return;
            }
            // Required: getBoolean throws when "showAppLogin" is missing, which fails the whole
            // parse.
            showAtAppLaunch = objAppAndGuidelineLogin
                    .getBoolean(SHOW_AT_APP_LAUNCH);
            // The loginView block is required; every element below is read from it.
            JSONObject objLoginView = objAppAndGuidelineLogin
                    .getJSONObject(OBJ_LOGIN_VIEW);
            enableLogin = objAppAndGuidelineLogin.optBoolean(SHOW_GUIDELINE_LOGIN);

            // The title is optional here, since optString yields a default instead of throwing.
            loginTitle = objAppAndGuidelineLogin.optString("title");
            JSONObject titleBarObject = objLoginView.optJSONObject(TITLE_BAR);
            // The background colour array is optional; when present it is converted by getColors
            // and passed to setBgColor, and when absent that call is skipped.
            if (objLoginView.optJSONArray("bgColor") != null)
                setBgColor(getColors(objLoginView.optJSONArray("bgColor")));
            // The null test comes first so && never calls getBoolean on a missing title bar;
            // inside the block the flag can only be true.
            if (titleBarObject != null && titleBarObject.getBoolean(ENABLE)) {
                enableTitleBar = titleBarObject.getBoolean(ENABLE);
                titleBarTextViewBehavior = new TextViewBehavior(mContext,
                        titleBarObject);
            }
            JSONObject subHeaderBarObject = objLoginView
                    .optJSONObject(OBJ_SUB_HEADER_BAR);
            if (subHeaderBarObject != null && subHeaderBarObject.getBoolean(ENABLE)) {
                enableSubHeader = subHeaderBarObject.getBoolean(ENABLE);
                subHeaderBarTextViewBehavior = new TextViewBehavior(mContext,
                        subHeaderBarObject);
            }
            // getJSONObject throws when "loginButton" is missing, so this element is required and,
            // unlike the others, has no enable flag.
            JSONObject objloginButton = objLoginView
                    .getJSONObject(OBJ_LOGIN_BUTTON);
            if (objloginButton != null) {
                loginButtonBehaviour = new ButtonBehavior(mContext,
                        objloginButton);
            }
            // The rememberMe entry is also required, yet it is only shown when its own enable
            // value is true.
            JSONObject objRememberMe = objLoginView
                    .getJSONObject(OBJ_REMEMBERME);
            if (objRememberMe != null && objRememberMe.getBoolean(ENABLE)) {
                enableRememberMe = objRememberMe.getBoolean(ENABLE);
                rememberMeTextViewBehaviour = new TextViewBehavior(mContext,
                        objRememberMe);
            }
            // Both text boxes get a behaviour whether or not their entries exist; when an entry is
            // absent, optJSONObject passes null to EditTextBehavior.
            JSONObject objEmailAddressTextBox = objLoginView
                    .optJSONObject(EMAIL_ADDRESS_TEXT_BOX);
            emailAddressTextBox = new EditTextBehavior(mContext, objEmailAddressTextBox);
            passwordTextBox = new EditTextBehavior(mContext,
                    objLoginView.optJSONObject(PASSWORD_TEXT_BOX));
            JSONObject objPassRule = objLoginView
                    .optJSONObject(OBJ_PASSWORD_RULE);
            if (objPassRule != null && objPassRule.getBoolean(ENABLE)) {
                enablePasswordRule = objPassRule.getBoolean(ENABLE);
                passwordRuleTextBehaviour = new TextViewBehavior(mContext,
                        objPassRule);
            }
            // Optional element; it is built only when present and enabled.
            JSONObject objForgotPassword = objLoginView
                    .optJSONObject(OBJ_FORGAOT_PASSWORD);
            if (objForgotPassword != null && objForgotPassword.getBoolean(ENABLE)) {
                enableForgotPassword = objForgotPassword.getBoolean(ENABLE);
                forgotPasswordTextViewBehaviour = new TextViewBehavior(mContext,
                        objForgotPassword);
                // Once forgot password is enabled, its "url" is required; a missing one throws and
                // fails the parse.
                forgotPasswordUrl = objForgotPassword.getString(URL);
            }
            // Stored in a field rather than a local so the raw label object stays reachable
            // through getObjUserNameLabel.
            objUserNameLabel = objLoginView.optJSONObject(OBJ_USER_LABEL);
            if (objUserNameLabel != null && objUserNameLabel.getBoolean(ENABLE)) {
                enableUserLabel = objUserNameLabel.getBoolean(ENABLE);
                userNameLabelTextViewBehaviour = new TextViewBehavior(mContext,
                        objUserNameLabel);
            }
            JSONObject objPasswordLabel = objLoginView
                    .optJSONObject(OBJ_PASSWORD_LABEL);
            if (objPasswordLabel != null && objPasswordLabel.getBoolean(ENABLE)) {
                enablePasswordLabel = objPasswordLabel.getBoolean(ENABLE);
                passwordLabelTextViewBehaviour = new TextViewBehavior(mContext,
                        objPasswordLabel);
            }
            // Sign-up follows the forgot password pattern: optional, but an enabled entry must
            // carry a "url".
            JSONObject objSignUpLabel = objLoginView.optJSONObject(OBJ_SIGN_UP);
            if (objSignUpLabel != null && objSignUpLabel.getBoolean(ENABLE)) {
                enableSignup = objSignUpLabel.getBoolean(ENABLE);
                signupTextViewBehaviour = new TextViewBehavior(mContext,
                        objSignUpLabel);
                signUpUrl = objSignUpLabel.getString(URL);
            }
            JSONObject objNoAccountLabel = objLoginView
                    .optJSONObject(NO_ACCOUNT_LABEL);
            if (objNoAccountLabel != null && objNoAccountLabel.getBoolean(ENABLE)) {
                enableNoAccount = objNoAccountLabel.getBoolean(ENABLE);
                noAccountTextViewBehaviour = new TextViewBehavior(mContext,
                        objNoAccountLabel);
            }

            // The Webservice block is required, so a login block without it fails to parse.
            JSONObject objWebservice = objAppAndGuidelineLogin
                    .getJSONObject(WEBSERVICE);
            // The type block is optional; without it all three type flags stay false.
            objWebServiceType = objWebservice.optJSONObject(WEBSERVICE_TYPE);
            if (objWebServiceType != null) {
                secretKeysoapWebService = objWebServiceType
                        .optBoolean(SECRET_KEYSOAP_WEB_SERVICE);
                soapWebService = objWebServiceType.optBoolean(SOAP_WEB_SERVICE);
                restWebService = objWebServiceType.optBoolean(REST_WEB_SERVICE);
            }
            // These five strings are read with getString, so any missing one throws; for example,
            // a block without "namespace" fails the parse even when every view element is valid.
            loginWebserviceUrl = objWebservice.getString(LOGIN_WEBSERVICE_URL);
            soapActionAuthenticateUser = objWebservice.getString(LOGIN_WEBSERVICE_SOAP_ACTON);
            loginWebServiceSecurityKey = objWebservice.getString(SECURITY_KEY);
            namespace = objWebservice.getString(NAMESPACE);
            authenticateMethodName = objWebservice.getString(AUTHENTICATE_METHOD_NAME);
            // The XML input and output strings are optional and never cause a failure.
            xmlStringInput = objWebservice.optString(XMLSTRINGINPUT);
            xmlStringOutput = objWebservice.optString(XMLSTRINGOUTPUT);

        } catch (JSONException e) {
            // The error is logged, then rethrown as the checked exception; fields set before the
            // failure are lost, because the constructor never returns an object.
            LogCatManager.printLog(e);
            throw new ResourceNotFoundOrCorruptException();
        }

    }

    /**
     * static method for getting instance of this class
     *
     * @return this class object
     */
    public static LoginBehaviour getInstance(Context context) {
        // Lazy creation: only the first call's context is used to build behaviours, and later
        // contexts are ignored until reset.
        if (instance == null) {
            try {
                instance = new LoginBehaviour(context);
            } catch (ResourceNotFoundOrCorruptException e) {
                // On failure instance stays null, so the next call parses again instead of
                // returning a half-built object.
                throw new RuntimeException(e);
            }

        }
        return instance;
    }

    /**
     * Use to reset
     */
    public static void reset() {
        // The next getInstance rebuilds from the current JSON; callers still holding the old
        // object keep its values.
        instance = null;
    }


    /**
     * Null unless the forgot password element was enabled.
     */
    public String getForgotPasswordUrl() {
        return forgotPasswordUrl;
    }

    /**
     * Like every setter here, this changes only the cached object; the JSON is untouched, and
     * reset discards the change.
     */
    public void setForgotPasswordUrl(String forgotPasswordUrl) {
        this.forgotPasswordUrl = forgotPasswordUrl;
    }

    public String getSignUpUrl() {
        return signUpUrl;
    }

    public void setSignUpUrl(String signUpUrl) {
        this.signUpUrl = signUpUrl;
    }

    /**
     * Reflects "showGuidelineLogin"; false when that key or the whole login block is missing.
     */
    public boolean isEnableLogin() {
        return enableLogin;
    }

    /**
     * Overrides the parsed value until reset; the next getInstance after reset reads the JSON
     * value again.
     */
    public void setEnableLogin(boolean enableLogin) {
        this.enableLogin = enableLogin;
    }

    public TextViewBehavior getSignupTextViewBehaviour() {
        return signupTextViewBehaviour;
    }

    public void setSignupTextViewBehaviour(
            TextViewBehavior signupTextViewBehaviour) {
        this.signupTextViewBehaviour = signupTextViewBehaviour;
    }

    public TextViewBehavior getPasswordLabelTextViewBehaviour() {
        return passwordLabelTextViewBehaviour;
    }

    public void setPasswordLabelTextViewBehaviour(
            TextViewBehavior passwordLabelTextViewBehaviour) {
        this.passwordLabelTextViewBehaviour = passwordLabelTextViewBehaviour;
    }

    public boolean isEnablePasswordLabel() {
        return enablePasswordLabel;
    }

    public void setEnablePasswordLabel(boolean enablePasswordLabel) {
        this.enablePasswordLabel = enablePasswordLabel;
    }

    public boolean isEnableSignup() {
        return enableSignup;
    }

    public void setEnableSignup(boolean enableSignup) {
        this.enableSignup = enableSignup;
    }

    public TextViewBehavior getNoAccountTextViewBehaviour() {
        return noAccountTextViewBehaviour;
    }

    public void setNoAccountTextViewBehaviour(
            TextViewBehavior noAccountTextViewBehaviour) {
        this.noAccountTextViewBehaviour = noAccountTextViewBehaviour;
    }

    public boolean isEnableNoAccount() {
        return enableNoAccount;
    }

    public void setEnableNoAccount(boolean enableNoAccount) {
        this.enableNoAccount = enableNoAccount;
    }

    public TextViewBehavior getUserNameLabelTextViewBehaviour() {
        return userNameLabelTextViewBehaviour;
    }

    public void setUserNameLabelTextViewBehaviour(
            TextViewBehavior userNameLabelTextViewBehaviour) {
        this.userNameLabelTextViewBehaviour = userNameLabelTextViewBehaviour;
    }

    public boolean isEnableUserLabel() {
        return enableUserLabel;
    }

    public void setEnableUserLabel(boolean enableUserLabel) {
        this.enableUserLabel = enableUserLabel;
    }

    /**
     * Returns null when the username entry is absent, even when other elements were parsed.
     */
    public JSONObject getObjUserNameLabel() {
        return objUserNameLabel;
    }

    public void setObjUserNameLabel(JSONObject objUserNameLabel) {
        this.objUserNameLabel = objUserNameLabel;
    }

    public TextViewBehavior getForgotPasswordTextViewBehaviour() {
        return forgotPasswordTextViewBehaviour;
    }

    public void setForgotPasswordTextViewBehaviour(
            TextViewBehavior forgotPasswordTextViewBehaviour) {
        this.forgotPasswordTextViewBehaviour = forgotPasswordTextViewBehaviour;
    }

    public boolean isEnableForgotPassword() {
        return enableForgotPassword;
    }

    public void setEnableForgotPassword(boolean enableForgotPassword) {
        this.enableForgotPassword = enableForgotPassword;
    }

    public TextViewBehavior getPasswordRuleTextBehaviour() {
        return passwordRuleTextBehaviour;
    }

    public void setPasswordRuleTextBehaviour(
            TextViewBehavior passwordRuleTextBehaviour) {
        this.passwordRuleTextBehaviour = passwordRuleTextBehaviour;
    }

    public boolean isEnablePasswordRule() {
        return enablePasswordRule;
    }

    public void setEnablePasswordRule(boolean enablePasswordRule) {
        this.enablePasswordRule = enablePasswordRule;
    }

    public TextViewBehavior getRememberMeTextViewBehaviour() {
        return rememberMeTextViewBehaviour;
    }

    public void setRememberMeTextViewBehaviour(
            TextViewBehavior rememberMeTextViewBehaviour) {
        this.rememberMeTextViewBehaviour = rememberMeTextViewBehaviour;
    }

    public boolean isEnableRememberMe() {
        return enableRememberMe;
    }

    public void setEnableRememberMe(boolean enableRememberMe) {
        this.enableRememberMe = enableRememberMe;
    }

    /**
     * Null only when the appAndGuidelineLogin block was absent, because a present block must
     * contain the login button for parsing to succeed.
     */
    public ButtonBehavior getLoginButtonBehaviour() {
        return loginButtonBehaviour;
    }

    public void setLoginButtonBehaviour(ButtonBehavior loginButtonBehaviour) {
        this.loginButtonBehaviour = loginButtonBehaviour;
    }

    public boolean isEnableSubHeader() {
        return enableSubHeader;
    }

    public void setEnableSubHeader(boolean enableSubHeader) {
        this.enableSubHeader = enableSubHeader;
    }

    /**
     * Null unless the title bar entry existed with enable set to true; check isEnableTitleBar
     * first.
     */
    public TextViewBehavior getTitleBarTextViewBehavior() {
        return titleBarTextViewBehavior;
    }

    public void setTitleBarTextViewBehavior(
            TextViewBehavior titleBarTextViewBehavior) {
        this.titleBarTextViewBehavior = titleBarTextViewBehavior;
    }

    public TextViewBehavior getSubHeaderBarTextViewBehavior() {
        return subHeaderBarTextViewBehavior;
    }

    public void setSubHeaderBarTextViewBehavior(
            TextViewBehavior subHeaderBarTextViewBehavior) {
        this.subHeaderBarTextViewBehavior = subHeaderBarTextViewBehavior;
    }

    public String getLoginView() {
        return loginView;
    }

    public void setLoginView(String loginView) {
        this.loginView = loginView;
    }

    public String getWebserviceType() {
        return webserviceType;
    }

    public void setWebserviceType(String webserviceType) {
        this.webserviceType = webserviceType;
    }

    /**
     * Read from "loginWebServiceURL" in the Webservice block; null only when the login block is
     * absent.
     */
    public String getLoginWebserviceUrl() {
        return loginWebserviceUrl;
    }

    public void setLoginWebserviceUrl(String loginWebserviceUrl) {
        this.loginWebserviceUrl = loginWebserviceUrl;
    }

    /**
     * Read from "loginWebServiceSoapAction"; required like the URL.
     */
    public String getSoapActionAuthenticateUser() {
        return soapActionAuthenticateUser;
    }

    public void setSoapActionAuthenticateUser(String soapActionAuthenticateUser) {
        this.soapActionAuthenticateUser = soapActionAuthenticateUser;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getAuthenticateMethodName() {
        return authenticateMethodName;
    }

    public void setAuthenticateMethodName(String authenticateMethodName) {
        this.authenticateMethodName = authenticateMethodName;
    }

    public String getXmlStringInput() {
        return xmlStringInput;
    }

    public void setXmlStringInput(String xmlStringInput) {
        this.xmlStringInput = xmlStringInput;
    }

    public String getXmlStringOutput() {
        return xmlStringOutput;
    }

    public void setXmlStringOutput(String xmlStringOutput) {
        this.xmlStringOutput = xmlStringOutput;
    }

    public int[] getLoginSubHeaderBarColor() {
        return loginSubHeaderBarColor;
    }

    public void setLoginSubHeaderBarColor(int[] loginSubHeaderBarColor) {
        this.loginSubHeaderBarColor = loginSubHeaderBarColor;
    }

    /**
     * Read from "webServiceSecretKey" in the Webservice block and required there.
     */
    public String getLoginWebServiceSecurityKey() {
        return loginWebServiceSecurityKey;
    }

    public void setLoginWebServiceSecurityKey(String loginWebServiceSecurityKey) {
        this.loginWebServiceSecurityKey = loginWebServiceSecurityKey;
    }

    public boolean isEnableTitleBar() {
        return enableTitleBar;
    }

    public void setEnableTitleBar(boolean enableTitleBar) {
        this.enableTitleBar = enableTitleBar;
    }

    /**
     * Required in a present login block; false only when the block itself is absent.
     */
    public boolean isShowAtAppLaunch() {
        return showAtAppLaunch;
    }

    /**
     * Null only when the login block is absent; otherwise a behaviour exists even if its JSON
     * entry did not.
     */
    public EditTextBehavior getPasswordTextBox() {
        return passwordTextBox;
    }

    public EditTextBehavior getEmailAddressTextBox() {
        return emailAddressTextBox;
    }

    public int[] getEmailAddressBorderRadius() {
        return emailAddressBorderRadius;
    }

    public int[] getEmailAddressStrokeColor() {
        return emailAddressStrokeColor;
    }

    public int[] getEmailAddressStrokeWidth() {
        return emailAddressStrokeWidth;
    }

    public int[] getEmailAddressBoxBgColor() {
        return emailAddressBoxBgColor;
    }

    /**
     * False when the webServiceType block or the "secretKeysoapWebService" key is missing.
     */
    public boolean isSecretKeysoapWebService() {
        return secretKeysoapWebService;
    }

    public boolean isRestWebService() {
        return restWebService;
    }

    /**
     * Read independently of the REST flag, so callers should not assume exactly one type flag is
     * set.
     */
    public boolean isSoapWebService() {
        return soapWebService;
    }

    /**
     * Comes from the top-level "title" key, not from the title bar element in the loginView block.
     */
    public String getLoginTitle() {
        return loginTitle;
    }
}
