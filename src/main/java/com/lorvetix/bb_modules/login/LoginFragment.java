/*
 * Shows a login form styled from LoginBehaviour settings, checks the typed credentials against one
 * of three kinds of web service, and then sends the user on to the view the fragment was opened
 * for. onCreateView reads the fragment arguments and calls initialise to build and theme the
 * widgets. The login button leads to doLogin, which starts an AuthenticateUser task. That task
 * authenticates off the UI thread, and its onPostExecute stores login state through
 * LoginPrefrencesHandler and then starts a guideline download, opens the library, or opens the
 * home view. The host activity must implement OnLoadFragment and OnSelectedGLDownload, and
 * analytics states are sent when the screen opens and after each login attempt.
 */
package com.lorvetix.bb_modules.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.guideLine_log.GuidelineLogManager;
import com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelineItem;
import com.lorvetix.bb_modules.toc.main_toc.TocDataItemNode;
import com.lorvetix.bb_modules.toc.toclib.toc_list_lib.MultilevelTreeView;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.adobe_analytics.AdobeAnalyticsBehaviour;
import com.lorvetix.extra_modules.adobe_analytics.AdobeAnalyticsTracker;
import com.lorvetix.extra_modules.adobe_analytics.AdobeLogDataItem;
import com.lorvetix.labormedizin_pocket.LoginResponseXMLHandler;
import com.lorvetix.supporting_modules.utils.network.NetworkManager;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.dialog.MessageAlertDialog;
import com.lorvetix.supporting_modules.get_more_view.OnSelectedGLDownload;
import com.lorvetix.supporting_modules.library.LibraryAdapter;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;
import com.lorvetix.supporting_modules.views.NavigationBarFragment;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Login class. Contains methods for login, authentication and user verification
 */

public class LoginFragment extends BaseFragment {

    /**
     * These widgets are looked up in initialise, and onPostExecute reads them after the background
     * work, so they must be set before any login starts.
     */
    private EditText edittextUsernameSettings;
    private EditText edittextPasswordSettings;
    private CheckBox chkboxRemembeLoginSettings;

    /**
     * Filled from the text fields in doLogin and read by the background task. After a secret-key
     * SOAP login they are replaced by the values the service returned, and after a failed login
     * both are reset to empty strings.
     */
    private String login_email;
    private String login_password;
    private Context context;
    private View viewBottom;
    /**
     * loginManager (set in onCreateView) and loginPrefrencesHandler (set in initialise) both come
     * from LoginPrefrencesHandler.getInstance with the activity. onPostExecute writes login state
     * through the first and reads the encrypted ESC id through the second.
     */
    private LoginPrefrencesHandler loginManager;
    private BitmapsHolder bitmapsHolder;
    String appVersion;
    String uniqueUserDeviceID;
    private LoginPrefrencesHandler loginPrefrencesHandler;

    private OnSelectedGLDownload downloadSelectedGl;
    private NetworkManager webManager;
    /**
     * Navigation inputs read from the fragment arguments. A non-null guideline list takes priority
     * over the library flag, and the library flag takes priority over the default of going home.
     */
    private boolean fromLibraryModule;
    private ArrayList<GuidelineItem> avalaibleGLDataSet;
    private String cmsID;
    private String html;
    private OnLoadFragment loadFragment;
    private LibraryAdapter adapter;
    private MultilevelTreeView<TocDataItemNode> tocTree;
    private LoginBehaviour loginBehaviour;
    /**
     * Set only by the two SOAP paths in doInBackground; a REST login leaves it unchanged, which is
     * why onPostExecute checks it for null.
     */
    private AppUser associationAppUser;
    private AdobeAnalyticsTracker adobeAnalyticsTracker;
    /**
     * Looked up by the login view id and null when no entry exists for that id; each path that
     * sends an analytics state checks this before using it.
     */
    private AdobeLogDataItem adobeLogDataItem;
    /**
     * Initializes different UI components with theme values.
     */

    private void initialise(View v) {

        // Every styling call below reads loginBehaviour, so it is fetched first; an exception here
        // is only logged.
        try {
            loginBehaviour = LoginBehaviour.getInstance(getActivity());
            loginPrefrencesHandler = LoginPrefrencesHandler.getInstance(getActivity());
        } catch (Exception e) {
            LogCatManager.printLog(e);
        }

        if (loginBehaviour.getBgColor() != null) {
            setBackgroudColor(loginBehaviour.getBgColor());
        }

        // The orientation-specific background image is applied only when it is neither null nor an
        // empty string; otherwise only the colour above is applied.
        if ((loginBehaviour.getBgImage(getResources().getConfiguration().orientation)) != null && !(loginBehaviour.getBgImage(getResources().getConfiguration().orientation)).equalsIgnoreCase("")) {
            setBackgroundImage(loginBehaviour.getBgImage(getResources().getConfiguration().orientation));
        }

        // navigation bar
        NavigationBarFragment loginNavBar = new NavigationBarFragment(loginBehaviour);
        // The title is copied into the behaviour before onCreateView builds the bar inside
        // R.id.rlLoginBar from that behaviour.
        loginBehaviour.setTitle(loginBehaviour.getLoginTitle());
        loginNavBar.onCreateView(getActivity(), v, R.id.rlLoginBar);

        // Uses the context field, which onCreateView has already set to the activity before it
        // calls this method.
        webManager = new NetworkManager(context);

        edittextUsernameSettings = ((EditText) v.findViewById(R.id.userNameET));
        edittextPasswordSettings = ((EditText) v.findViewById(R.id.passwordET));

        loginBehaviour.getEmailAddressTextBox().apply(getActivity(), edittextUsernameSettings);
        loginBehaviour.getPasswordTextBox().apply(getActivity(), edittextPasswordSettings);

        TextView forgotPassword = (TextView) v.findViewById(R.id.forgot_password);

        // Each optional link is shown and styled only when its flag is enabled and is otherwise
        // removed with GONE. Its click listener is attached either way, but a GONE view cannot be
        // tapped.
        if (loginBehaviour.isEnableForgotPassword()) {
            forgotPassword.setVisibility(View.VISIBLE);
            loginBehaviour.getForgotPasswordTextViewBehaviour().apply(getActivity(),forgotPassword);
        } else {
            forgotPassword.setVisibility(View.GONE);
        }

        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the configured forgot-password address to the host activity as an external
                // link.
                loadFragment.onLoadFragment(Constants.UTIL_EXTERNAL_LINK, loginBehaviour.getForgotPasswordUrl());
            }
        });

        Button loginButton = (Button) v.findViewById(R.id.btnLogin);
        loginBehaviour.getLoginButtonBehaviour().apply(getActivity(),loginButton);

        // Both lookups return the same R.id.rememberMeCheckbox view, so the visibility calls on
        // the two variables act on one widget.
        chkboxRemembeLoginSettings = (CheckBox) v.findViewById(R.id.rememberMeCheckbox);

        CheckBox remembeLoginSettings = ((CheckBox) v.findViewById(R.id.rememberMeCheckbox));

        if (loginBehaviour.isEnableRememberMe()) {
            remembeLoginSettings.setVisibility(View.VISIBLE);
            chkboxRemembeLoginSettings.setVisibility(View.VISIBLE);
            loginBehaviour.getRememberMeTextViewBehaviour().apply(getActivity(), remembeLoginSettings);
            // The box starts checked when the option is shown. When the option is hidden, the box
            // keeps its state from the layout, and onPostExecute still reads it.
            chkboxRemembeLoginSettings.setChecked(true);
        } else {
            remembeLoginSettings.setVisibility(View.GONE);
            chkboxRemembeLoginSettings.setVisibility(View.GONE);
        }

        TextView noAccount = (TextView) v.findViewById(R.id.noAccountText);
        TextView signUp = (TextView) v.findViewById(R.id.signupText);

        if (loginBehaviour.isEnableSignup()) {
            signUp.setVisibility(View.VISIBLE);
            loginBehaviour.getSignupTextViewBehaviour().apply(getActivity(),signUp);
        } else {
            signUp.setVisibility(View.GONE);
        }

        if (loginBehaviour.isEnableNoAccount()) {
            noAccount.setVisibility(View.VISIBLE);
            loginBehaviour.getNoAccountTextViewBehaviour().apply(getActivity(),noAccount);
        } else {
            noAccount.setVisibility(View.GONE);
        }

        signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as forgot password: the sign-up address is handed to the host as an
                // external link.
                loadFragment.onLoadFragment(Constants.UTIL_EXTERNAL_LINK, loginBehaviour.getSignUpUrl());
            }
        });


    }

    /**
     * Runs before onCreateView, so these fields are ready when the views are built. The host
     * activity must implement both interfaces or the casts throw ClassCastException. context
     * starts as the application context and is later replaced by the activity in onCreateView.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity.getApplicationContext();
        loadFragment = ((OnLoadFragment) activity);
        downloadSelectedGl = ((OnSelectedGLDownload) activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without attaching to the container, leaving placement to the fragment manager.
        View v = inflater.inflate(R.layout.app_login, container, false);
        context = getActivity();
        loginManager = LoginPrefrencesHandler.getInstance(getActivity());

        context = getActivity();

        bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(getActivity());

        // getArguments must return a bundle, since it is used without a check. A missing "GLItem"
        // gives a null list, and the other keys fall back to false or empty strings.
        Bundle bundle = getArguments();
        avalaibleGLDataSet = (ArrayList<GuidelineItem>) bundle.getSerializable("GLItem");

        fromLibraryModule = bundle.getBoolean("FROM_LIBRARY_MODULE", false);
        cmsID = bundle.getString("CMSID", "");
        html = bundle.getString("HTML", "");
        // A failure while building the form is logged, and the view is still returned with
        // whatever part was already themed.
        try {
            initialise(v);
        } catch (Exception e) {
            LogCatManager.printLog(e);
        }

        v.findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Hides the keyboard before logging in. If no view has focus, getCurrentFocus
                // returns null, and the resulting exception is swallowed so that the login still
                // starts.
                try {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {

                }
                doLogin();
            }
        });
        final ImageView showPassword = ((ImageView) v.findViewById(R.id.imgShowPassword));

        // The first entry of the password box's right-side images is the starting eye icon.
        // Without images the icon is disabled, so it cannot toggle visibility.
        if ((loginBehaviour.getPasswordTextBox().getImageOnRightSide()) != null) {
            String targetURL = Constants.getCommonImagesPath((AppCompatActivity)getActivity()) + "/" + loginBehaviour.getPasswordTextBox().getImageOnRightSide()[0];
            bitmapsHolder.setBitmap(showPassword, targetURL);
        } else {
            showPassword.setClickable(false);
            showPassword.setEnabled(false);
        }

        showPassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 144 = visible password, 129 = hidden password
                if (edittextPasswordSettings.getInputType() == 144) {
                    // Hiding the password shows image 0. The length checks keep an array with only
                    // one entry from being indexed past its end.
                    edittextPasswordSettings.setInputType(129);
                    // Changing the input type moves the cursor, so the selection is put back at
                    // the end of the text.
                    edittextPasswordSettings.setSelection(edittextPasswordSettings.getText().length());
                    if (loginBehaviour.getPasswordTextBox().getImageOnRightSide() != null && loginBehaviour.getPasswordTextBox().getImageOnRightSide().length > 0) {
                        bitmapsHolder.setBitmap(showPassword, Constants.getCommonImagesPath((AppCompatActivity)getActivity()) + "/" + loginBehaviour.getPasswordTextBox().getImageOnRightSide()[0]);
                    }

                    // The field's current text is stored in the behaviour before apply reapplies
                    // the password-box styling that the input-type change may have altered. The
                    // selection is then restored again after apply.
                    loginBehaviour.getPasswordTextBox().setText(edittextPasswordSettings.getText());
                    loginBehaviour.getPasswordTextBox().apply(getActivity(), edittextPasswordSettings);
                    edittextPasswordSettings.setSelection(edittextPasswordSettings.getText().length());

                } else {
                    // Any input type other than 144 lands here, including the type the layout
                    // starts with, so the first tap reveals the password. Image 1 is used only
                    // when the array has at least two entries.
                    edittextPasswordSettings.setInputType(144);
                    edittextPasswordSettings.setSelection(edittextPasswordSettings.getText().length());
                    if (loginBehaviour.getPasswordTextBox().getImageOnRightSide() != null && loginBehaviour.getPasswordTextBox().getImageOnRightSide().length > 1) {
                        bitmapsHolder.setBitmap(showPassword, Constants.getCommonImagesPath((AppCompatActivity)getActivity()) + "/" + loginBehaviour.getPasswordTextBox().getImageOnRightSide()[1]);
                    }

                    loginBehaviour.getPasswordTextBox().setText(edittextPasswordSettings.getText());
                    loginBehaviour.getPasswordTextBox().apply(getActivity(), edittextPasswordSettings);
                    edittextPasswordSettings.setSelection(edittextPasswordSettings.getText().length());

                }

            }
        });

        // The analytics entry is found under the login view id's string form, and the screen-open
        // state is sent only when tracking is on.
        adobeAnalyticsTracker = new AdobeAnalyticsTracker(getActivity());
        adobeLogDataItem = AdobeAnalyticsBehaviour.getInstance().getEventAndViewObjectPairList().get(String.valueOf(Constants.VIEWID_LOGIN));
        if (adobeAnalyticsTracker.isOn()) {
            sendAdobeAnalyticsForOnStartLogin();
        }

        return v;
    }

    /**
     * Sends the analytics state when the login screen is opened.
     */

    private void sendAdobeAnalyticsForOnStartLogin() {
        // Nothing is sent without a matching log entry. Page type and section both carry the
        // category name, and the isOn check repeats the caller's guard.
        if (adobeLogDataItem != null) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("@pageType", adobeLogDataItem.getCategoryName());
            data.put("@section", adobeLogDataItem.getCategoryName());
            if (adobeAnalyticsTracker.isOn())
                adobeAnalyticsTracker.sendAnalyticsState(adobeLogDataItem.getViewName(), data);
        }
    }

    /**
     * @param event     View name for screen on which the event should be tracked
     * @param pageType  Category name to which view belongs to
     * @param chapter   Pass blank
     * @param userToken Pass blank
     */

    private void sendAdobeAnalytics(String event, String pageType, String chapter, String userToken) {
        // The section always comes from adobeLogDataItem rather than from a parameter, so callers
        // must first check that it is non-null, as onPostExecute does.
        HashMap<String, Object> data = new HashMap<>();
        data.put("@pageType", pageType);
        data.put("@section", adobeLogDataItem.getCategoryName());

        if (adobeAnalyticsTracker.isOn())
            adobeAnalyticsTracker.sendAnalyticsState(event, data);
    }

    /**
     * Validates the entered credentials and connectivity, then starts the authentication.
     */

    private void doLogin() {
        // Only the emptiness test trims, so the untrimmed text is what gets sent: "  a  " passes
        // the test as "a" but is sent with its spaces. Whitespace-only input such as "   " counts
        // as empty and shows the empty-input alert.
        login_email = edittextUsernameSettings.getText().toString();
        login_password = edittextPasswordSettings.getText().toString();

        if (login_email.trim().length() > 0 && login_password.trim().length() > 0) {
            // A new task is created on each press because an AsyncTask instance can run only once.
            // The non-cancelable progress dialog it shows covers the form while the task runs.
            if (webManager.isConnected()) {
                new AuthenticateUser().execute(0);
            } else {
                CommonStringBehavior commonString = CommonStringBehavior.getInstance();
                showOneButtonAlert(getActivity(), "", commonString.getInternetConnErrorMsg(), commonString.getOkButtonTitle());
            }
        } else {
            showOneButtonAlert(getActivity(), "", CommonStringBehavior.getInstance().getEmptyInputMessage(), CommonStringBehavior.getInstance().getOkButtonTitle());
        }

    }

    /**
     * Shows the system dialog for a message.
     *
     * @param c            context
     * @param title        header of the dialog
     * @param message      message to be displayed
     * @param buttonTitle title for the button
     */

    private void showOneButtonAlert(final Context c, String title, String message,
                                    final String buttonTitle) {
        // The callback does nothing beyond returning true, so the button has no follow-up action.
        Callback callback = new Callback() {
            @Override
            public Object callback(Object... objects) {
                return true;
            }
        };
        MessageAlertDialog dialog = new MessageAlertDialog(message, callback);
        dialog.setTitle(title);
        dialog.setPositiveButtonText(buttonTitle);
        android.app.FragmentTransaction fragmentTransaction = getActivity().getFragmentManager().beginTransaction();
        // Uses the activity's platform FragmentManager, so getActivity must be non-null when this
        // runs.
        dialog.show(fragmentTransaction, "dialog", true);
    }

    /**
     * It authenticate the user from web service and make a web request to server and store user
     * information in shared preferences.
     * It collect username and passord and member id from server and save them into prefrences.
     *
     * @param username y_email
     * @param password y_password
     * @return true in case of successfull verification and login and false id login not success
     */

    private boolean verifyUserWithRestService(String username, String password) {

        // Called from doInBackground, so this runs off the UI thread. The configured URL must end
        // with the query parameter that takes the user name, because the encoded name is appended
        // directly, followed by "&password=" and the encoded password. For example, the name "a
        // b@c" becomes "a+b%40c".
        LoginPrefrencesHandler db = LoginPrefrencesHandler.getInstance(getActivity());

        boolean _Status = false;

        String url = null;
        try {
            url = LoginBehaviour.getInstance(getActivity()).getLoginWebserviceUrl()
                    + URLEncoder.encode(username, "UTF-8") + "&password="
                    + URLEncoder.encode(password, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            // If encoding fails, url stays null; new URL then throws, and the catch below returns
            // false.
            e1.printStackTrace();
        }
        URLConnection conn = null;
        try {
            URL api = new URL(url);

            conn = api.openConnection();
            conn.setDoOutput(true);

            // Opening the input stream performs the request. The pull parser then reads the
            // response with namespace processing off, and passing a null encoding lets it detect
            // the encoding itself.
            InputStream in = conn.getInputStream();

            XmlPullParserFactory pullParserFactory;
            pullParserFactory = XmlPullParserFactory.newInstance();

            XmlPullParser parser = pullParserFactory.newPullParser();

            parser.setFeature(
                    XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(in, null);
            LoginResponseXMLHandler xMLHandler = new LoginResponseXMLHandler();

            xMLHandler.parseXMLAndStoreIt(parser);

            in.close();

            // Credentials and profile fields are stored only when the remember-me box is checked.
            // An authenticated user with the box unchecked still gets true, but nothing is saved
            // here.
            if (xMLHandler.isAuthentication()) {
                if (chkboxRemembeLoginSettings != null) {
                    if (chkboxRemembeLoginSettings.isChecked() == true) {

                        db.setRememberMeStatus(true);

                        db.setLogInStatus(true);
                        db.savePassword(password);
                        db.saveUserName(username);
                        db.saveUserMemberID(xMLHandler.getMemberID());
                        db.saveUserFirstName(xMLHandler.getFirstName());
                        db.saveUserLastName(xMLHandler.getLastName());
                        db.saveUserRelationID(xMLHandler.getRelationID());
                    }
                }
                _Status = true;
            } else {
                _Status = false;//you have entered wrong username or password
            }
        } catch (Exception ex) {
            // Any failure while connecting, reading or parsing is reported as a failed login, the
            // same as wrong credentials.
            ex.printStackTrace();
            _Status = false;
        }
        return _Status;
    }

    /**
     * With an empty body, this fragment records nothing when saveInHistory is called.
     */
    @Override
    public void saveInHistory() {

    }

    /**
     * AsyncTask for authenticate user with different web service into a background thread.
     * And make sure it does not lock UI and get executed at its own pace.
     */

    public class AuthenticateUser extends AsyncTask<Integer, String, String> {

        /**
         * Created in onPreExecute on the UI thread and dismissed in onPostExecute, so it covers
         * exactly the time the background work runs.
         */
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Built with the activity held in context, because a dialog needs a window.
            // setCancelable(false) keeps back presses from dismissing it.
            progressDialog = ProgressDialog.show(context, "", CommonStringBehavior.getInstance().getPleaseWaitMsg());
            progressDialog.setCancelable(false);
        }

        /**
         * The service type is chosen by the first matching flag, in the order REST, plain SOAP,
         * then SOAP with a secret key. When no flag is set the result is "login_failed", and only
         * the two strings matched in onPostExecute are ever returned.
         */
        @Override
        protected String doInBackground(Integer... params) {
            GuidelineLogManager logManager = new GuidelineLogManager(getActivity());

            if (loginBehaviour.isRestWebService()) {

                boolean verfiedUser = verifyUserWithRestService(login_email, login_password);
                if (!verfiedUser) {
                    return "login_failed";
                } else {
                    return "login_success";
                }
            } else if (loginBehaviour.isSoapWebService()) {

                // Both SOAP paths keep the returned user in associationAppUser, which
                // onPostExecute later reads for the secret-key case and the remember flag.
                associationAppUser = logManager.userAuthenticationSimpleSoap(login_email, login_password);
                if (!associationAppUser.loginStatus) {
                    return "login_failed";
                } else {
                    return "login_success";
                }

            } else if (loginBehaviour.isSecretKeysoapWebService()) {

                associationAppUser = logManager.userAuthenticationSoapWithSecret(login_email, login_password);
                if (!associationAppUser.loginStatus) {
                    return "login_failed";
                } else {
                    return "login_success";
                }
            }

            return "login_failed";
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed before any branch, so the dialog is gone whether the login succeeded or
            // failed.
            progressDialog.dismiss();

            super.onPostExecute(result);
            if (result.equals("login_success")) {
                if (adobeAnalyticsTracker.isOn() && adobeLogDataItem != null)
                    sendAdobeAnalytics("Login Successful", adobeLogDataItem.getCategoryName(), "", "");

                // After success the password field is emptied, and the remember-me choice is
                // recorded for every service type.
                edittextPasswordSettings.setText("");

                if (chkboxRemembeLoginSettings.isChecked() == true) {
                    loginManager.setRememberMeStatus(true);
                } else {
                    loginManager.setRememberMeStatus(false);
                }

                String memID = "";

                // Only the secret-key SOAP login stores its state here, and it takes the email,
                // password and membership number from the service's reply rather than from the
                // typed values. The REST path saved its own state during verification.
                if (loginBehaviour.isSecretKeysoapWebService()) {

                    login_email = associationAppUser.email;
                    login_password = associationAppUser.password;
                    memID = associationAppUser.membershipNo;
                    loginManager.setLogInStatus(true);
                    loginManager.saveUserName(associationAppUser.email);
                    loginManager.savePassword(login_password);
                    loginManager.saveEncryptedKey(associationAppUser.encryptedUserKey);
                    loginManager.saveUserMemberID(memID);
                }

                // the REST login does not create an app user
                if (chkboxRemembeLoginSettings.isChecked() && associationAppUser != null) {
                    associationAppUser.loginRemembered = true;
                }

                // The destination follows the arguments: with a guideline list the host downloads
                // those guidelines, when opened from the library it reopens the library for cmsID,
                // and otherwise it goes home.
                if (avalaibleGLDataSet != null) {
                    downloadSelectedGl.downloadSelectedGuideline(avalaibleGLDataSet);
                } else if (fromLibraryModule) {
                    if (chkboxRemembeLoginSettings.isChecked()) {
                        loadFragment.onLoadFragment(Constants.VIEWID_LIBRARY, cmsID);
                    } else {
                        // When remember-me is off, the library is followed by an external link
                        // built from the HTML argument with "&ESCID=" and the encrypted id
                        // appended. For example, "page?x=1" with id "abc" gives
                        // "page?x=1&ESCID=abc".
                        loadFragment.onLoadFragment(Constants.VIEWID_LIBRARY, cmsID);
                        loadFragment.onLoadFragment(Constants.UTIL_EXTERNAL_LINK_HOME, html + "&ESCID=" + loginPrefrencesHandler.getEncryptedEscId());
                    }
                } else {
                    loadFragment.onLoadFragment(Constants.VIEWID_HOME, "");
                }

            } else if (result.equals("login_failed")) {
                // login failed, show alert to user

                if (adobeAnalyticsTracker.isOn() && adobeLogDataItem != null)
                    sendAdobeAnalytics("Login Failed", adobeLogDataItem.getCategoryName(), "", "");

                // On failure, the copies of the typed credentials are cleared and the saved login
                // status is set to false before the alert appears.
                login_email = "";
                login_password = "";
                loginManager.setLogInStatus(false);

                showOneButtonAlert(getActivity(), "", CommonStringBehavior.getInstance().getLoginFailed(),
                        CommonStringBehavior.getInstance().getOkButtonTitle());
            }

        }
    }

}
