/*
 * Shows a configurable login screen, checks the entered credentials against a remote service on a
 * background task, and on success stores them if remember-me is ticked and asks the host to load
 * the start view. initializeView builds the screen from the LoginBehaviour settings, and onClick
 * sends the login button to doLogin. doLogin runs authenticateLogin off the UI thread and leaves
 * the result in the shared success field, which its final callback reads. authenticateLogin
 * chooses a multipart JSON POST for one fixed package name and otherwise a REST/XML or SOAP check
 * based on behaviour flags. Login outcomes and the screen view are also reported to an analytics
 * tracker when it is on.
 */
package com.lorvetix.bb_modules.login.appLogin;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.guideLine_log.GuidelineLogManager;
import com.lorvetix.bb_modules.login.AppUser;
import com.lorvetix.bb_modules.login.LoginBehaviour;
import com.lorvetix.bb_modules.login.LoginPrefrencesHandler;
import com.lorvetix.behavior.appbehavior.AppInfoManager;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.adobe_analytics.AdobeAnalyticsBehaviour;
import com.lorvetix.extra_modules.adobe_analytics.AdobeAnalyticsTracker;
import com.lorvetix.extra_modules.adobe_analytics.AdobeLogDataItem;
import com.lorvetix.labormedizin_pocket.ContinueButtonListener;
import com.lorvetix.labormedizin_pocket.LoginResponseXMLHandler;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.dialog.MessageAlertDialog;
import com.lorvetix.supporting_modules.dialog.ProgressDialog;
import com.lorvetix.supporting_modules.get_more_view.OnSelectedGLDownload;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.user_account.UserAccountManager;
import com.lorvetix.supporting_modules.utils.io.BackgroundTaskRunner;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;
import com.lorvetix.supporting_modules.utils.network.NetworkManager;
import com.lorvetix.supporting_modules.views.NavigationBarFragment;
import com.lorvetix.tablet_view.AppViewType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The host activity must implement both OnLoadFragment and ContinueButtonListener, because
 * onAttach casts it to each.
 */
public class AppLogin extends Fragment implements View.OnClickListener{

    Button btnLogin;
    ImageView imgShowPassword;

    private OnLoadFragment loadFragment;
    private ContinueButtonListener continueClickListener;
    private EditText edittextUsername;
    private EditText edittextPassword;
    private CheckBox chkboxRemembeLoginSettings;
    private UserAccountManager manager;
    private LoginBehaviour loginBehaviour;
    private NavigationBarFragment navigationBar;
    /**
     * Set to the host activity in doLogin so the background and result callbacks use the same
     * reference.
     */
    private Activity activity;
    /**
     * Written by the background callback in doLogin and read by its result callback, so it carries
     * the login outcome between the two steps.
     */
    private boolean success;
    private EditText edittextUsernameSettings;
    private EditText edittextPasswordSettings;
    private BitmapsHolder bitmapsHolder;
    private ImageView showPassword;
    private LoginPrefrencesHandler loginManager;
    private OnSelectedGLDownload downloadSelectedGl;
    private View viewBottom;
    /**
     * Created lazily by doLogin or verifyUserWithRestService, whichever runs first.
     */
    private LoginPrefrencesHandler loginPrefrencesHandler;
    private AdobeAnalyticsTracker adobeAnalyticsTracker;
    private String login_email;
    private String login_password;
    /**
     * Looked up by the login view ID in onCreateView; when no entry exists, both analytics senders
     * do nothing.
     */
    private AdobeLogDataItem adobeLogDataItem;

    /**
     * The checkbox is cleared here and assigned only in initializeView, so the null checks in
     * doLogin and verifyUserWithRestService guard against it never being set.
     */
    public void onCreate(Bundle bunlde) {
        super.onCreate(bunlde);
        chkboxRemembeLoginSettings = null;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view_login = inflater.inflate(R.layout.app_login, container,
                false);
        initializeView(view_login);
        adobeAnalyticsTracker = new AdobeAnalyticsTracker(getActivity());
        // The key is the login view ID turned into a string, so the map has to store its entries
        // under string keys.
        adobeLogDataItem = AdobeAnalyticsBehaviour.getInstance().getEventAndViewObjectPairList().get(String.valueOf(Constants.VIEWID_LOGIN));
        // The state is sent only while tracking is on; sendAdobeAnalyticsForOnStartLogin checks
        // the same flag again before sending.
        if (adobeAnalyticsTracker.isOn()) {
            sendAdobeAnalyticsForOnStartLogin();
        }
        return view_login;
    }

    /**
     * Reports the login view as an analytics state, using the category name as both page type and
     * section.
     */
    private void sendAdobeAnalyticsForOnStartLogin() {
        if (adobeLogDataItem != null) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("@pageType", adobeLogDataItem.getCategoryName());
            data.put("@section", adobeLogDataItem.getCategoryName());
            if (adobeAnalyticsTracker.isOn()) {
                adobeAnalyticsTracker.sendAnalyticsState(adobeLogDataItem.getViewName(), data);
            }
        }
    }

    /**
     * A status of 1 maps to " Login Successful" and any other value to " Login Failed", leading
     * space included. The text is sent as a state name, not as an event, because
     * sendAdobeAnalytics is called with 1.
     */
    private void sendLoginStatus(int LogInStatus) {
        if (adobeLogDataItem != null) {
            String eventName = adobeLogDataItem.getEventName();
            HashMap<String, Object> data = new HashMap<String, Object>();
            String message = LogInStatus == 1 ? " Login Successful" : " Login Failed";
            data.put("@pageType", adobeLogDataItem.getCategoryName());
            data.put("@section", adobeLogDataItem.getCategoryName());
            sendAdobeAnalytics(1, message, data);
        }
    }

    /**
     * An eventOrState of 1 sends a state and any other value sends an event; nothing is sent while
     * the tracker is off.
     */
    private void sendAdobeAnalytics(int eventOrState, String viewOrEventName, HashMap<String, Object> data) {
        if (adobeAnalyticsTracker.isOn()){
            if (eventOrState == 1) {
                adobeAnalyticsTracker.sendAnalyticsState(viewOrEventName, data);
            } else {
                adobeAnalyticsTracker.sendAnalyticsEvent(viewOrEventName, data);
            }
        }
    }

    /**
     * Reads the bottom container from the activity layout, not from rootView, and hides it while
     * the login screen is showing; doLogin makes it visible again after a successful login.
     */
    private void initializeView(View rootView) {
        Button loginButton;
        bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(getActivity());
        viewBottom = getActivity().findViewById(R.id.frameBottomContainer);
        if (viewBottom != null) {
            viewBottom.setVisibility(View.GONE);
        }
        // Any exception from getInstance is only logged, and the code below goes on to use
        // loginBehaviour anyway.
        try {
            this.loginBehaviour = LoginBehaviour.getInstance(getActivity());
        } catch (Exception e) {
            LogCatManager.printLog(e);
        }
		/* Setting the background color */
        if (loginBehaviour.getBgColor() != null) {
            // Only the first colour of the configured array is used.
            rootView.setBackgroundColor(loginBehaviour.getBgColor()[0]);
        }
		/* Creating the navigation handler */
        new NavigationBarFragment(loginBehaviour).onCreateView(getActivity(), rootView,
                R.id.rlLoginBar);
		/* Getting the all edit and check boxes */
        this.edittextUsernameSettings = (EditText) rootView
                .findViewById(R.id.userNameET);
        this.edittextPasswordSettings = (EditText) rootView
                .findViewById(R.id.passwordET);
		/*
		 * Behaviour file changes for edit texts
		 */
        loginBehaviour.getEmailAddressTextBox().apply(getActivity(),
                edittextUsernameSettings);
        loginBehaviour.getPasswordTextBox().apply(getActivity(),
                edittextPasswordSettings);
		/* Getting the forgot password link */
        final TextView forgotPasswordLink = (TextView) rootView
                .findViewById(R.id.forgot_password);
        // Whether the link is visible and how it is styled depend only on the behaviour flag, but
        // the click listener below is attached in either case.
        if (loginBehaviour.isEnableForgotPassword()) {
            forgotPasswordLink.setVisibility(View.VISIBLE);
            loginBehaviour.getForgotPasswordTextViewBehaviour().apply(getActivity(), forgotPasswordLink);
        } else {
            forgotPasswordLink.setVisibility(View.GONE);
        }
        // The click asks the host, through the OnLoadFragment interface, to open the configured
        // forgot-password URL as an external link.
        forgotPasswordLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFragment.onLoadFragment(Constants.UTIL_EXTERNAL_LINK,
                        loginBehaviour.getForgotPasswordUrl());
            }
        });
		/*
		 * Behaviour file changes for button
		 */
        loginButton = ((Button) rootView.findViewById(R.id.btnLogin));
        // The fragment is the listener, so clicks arrive in onClick under the btnLogin ID.
        loginButton.setOnClickListener(this);
        loginBehaviour.getLoginButtonBehaviour().apply(getActivity(),
                loginButton);
		/* Getting the remember me checkbox */
        chkboxRemembeLoginSettings = (CheckBox) rootView
                .findViewById(R.id.rememberMeCheckbox);
        if (loginBehaviour.isEnableRememberMe()) {
            chkboxRemembeLoginSettings.setVisibility(View.VISIBLE);
            loginBehaviour.getRememberMeTextViewBehaviour().apply(getActivity(), chkboxRemembeLoginSettings);
            // Remember-me starts checked whenever it is enabled, so credentials are saved after
            // login unless the user unticks it.
            chkboxRemembeLoginSettings.setChecked(true);
        } else {
            chkboxRemembeLoginSettings.setVisibility(View.GONE);
        }
		/* Getting the register link */

        TextView txtviewAccountText = (TextView) rootView.findViewById(R.id.noAccountText);
        TextView signup = (TextView) rootView.findViewById(R.id.signupText);
        if (loginBehaviour.isEnableSignup()) {
            signup.setVisibility(View.VISIBLE);
            loginBehaviour.getSignupTextViewBehaviour().apply(getActivity(), signup);
        } else {
            signup.setVisibility(View.GONE);
        }
        if (loginBehaviour.isEnableNoAccount()) {
            txtviewAccountText.setVisibility(View.VISIBLE);
            loginBehaviour.getNoAccountTextViewBehaviour().apply(getActivity(), txtviewAccountText);
        } else {
            txtviewAccountText.setVisibility(View.GONE);
        }
        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFragment.onLoadFragment(Constants.UTIL_EXTERNAL_LINK,
                        loginBehaviour.getSignUpUrl());
            }
        });
        showPassword = (ImageView) rootView.findViewById(R.id.imgShowPassword);
        showPassword.setOnClickListener(this);
        // The first entry of the right-side image array is the icon shown at first; onClick
        // switches between entries 0 and 1. With no images configured the icon cannot be clicked.
        if (loginBehaviour.getPasswordTextBox().getImageOnRightSide() != null) {
            bitmapsHolder.setBitmap(showPassword
                    , Constants.getCommonImagesPath((AppCompatActivity) getActivity()) + "/" + loginBehaviour.getPasswordTextBox().getImageOnRightSide()[0]);
        } else {
            showPassword.setClickable(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable in touch mode and hold focus to receive key events, so
        // that the back key listener below fires.
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Reacting only on ACTION_UP handles one back press once, even though a press
                    // also sends an ACTION_DOWN event; it finishes the whole host activity, not
                    // just this fragment.
                    if (event.getAction() == KeyEvent.ACTION_UP
                            && keyCode == KeyEvent.KEYCODE_BACK) {
                        // handle back button's click listener
                        getActivity().finish();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Both onAttach overloads set the same two listeners, so they are set whichever overload the
     * platform calls. A host that lacks either interface throws ClassCastException here.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        loadFragment = (OnLoadFragment) activity;
        continueClickListener = (ContinueButtonListener) activity;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        loadFragment = (OnLoadFragment) activity;
        continueClickListener = (ContinueButtonListener) activity;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLogin:
                // Connectivity is checked before any validation; when offline, the user sees only
                // the no-internet popup.
                NetworkManager manager = new NetworkManager(getActivity());
                if (manager.isConnectedToInternet()) {
                    doLogin(edittextUsernameSettings.getText().toString(), edittextPasswordSettings.getText().toString());
                } else {
                    showNoInternetConnectionPopUp();
                }
                break;
            case R.id.imgShowPassword:
                // Switches the password field between the two input-type values. Leaving 144 pairs
                // the first icon with 129, and any other value sets 144 with the second icon.
                if (edittextPasswordSettings.getInputType() == 144) {
                    edittextPasswordSettings.setInputType(129);
                    edittextPasswordSettings.setSelection(edittextPasswordSettings.getText().length());
                    if (loginBehaviour.getPasswordTextBox().getImageOnRightSide() != null) {
                        bitmapsHolder.setBitmap(showPassword,
                                Constants.getCommonImagesPath((AppCompatActivity) getActivity()) + "/" + loginBehaviour.getPasswordTextBox().getImageOnRightSide()[0]);
                    }
                    // The current text is copied into the password behaviour before apply is run
                    // on the field again. The cursor is then moved back to the end of the text.
                    loginBehaviour.getPasswordTextBox().setText(edittextPasswordSettings.getText());
                    loginBehaviour.getPasswordTextBox().apply(getActivity(), edittextPasswordSettings);
                    edittextPasswordSettings.setSelection(edittextPasswordSettings.getText().length());
                } else {
                    edittextPasswordSettings.setInputType(144);
                    edittextPasswordSettings.setSelection(edittextPasswordSettings.getText().length());
                    if (loginBehaviour.getPasswordTextBox().getImageOnRightSide() != null) {
                        bitmapsHolder.setBitmap(showPassword,
                                Constants.getCommonImagesPath((AppCompatActivity) getActivity()) + "/" + loginBehaviour.getPasswordTextBox().getImageOnRightSide()[1]);
                    }
                    loginBehaviour.getPasswordTextBox().setText(edittextPasswordSettings.getText());
                    loginBehaviour.getPasswordTextBox().apply(getActivity(), edittextPasswordSettings);
                    edittextPasswordSettings.setSelection(edittextPasswordSettings.getText().length());
                }
                break;
        }
    }

    /**
     * Empty fields are checked on the raw text, but the trimmed text is sent for authentication.
     * For example, a username of "  bob " passes the check and is sent as "bob", while remember-me
     * saves the untrimmed "  bob ". A username of only spaces passes the check and is sent empty.
     */
    private void doLogin(String userName, String password) {
        if (loginPrefrencesHandler == null)
            loginPrefrencesHandler = LoginPrefrencesHandler.getInstance(getActivity());
        activity = getActivity();
        if (userName.length() < 1) {
            showWrongCrendentialPopUp(CommonStringBehavior.getInstance().getEmptyInputMessage());
        } else if (password.length() < 1) {
            showWrongCrendentialPopUp(CommonStringBehavior.getInstance().getEmptyInputMessage());
        } else {
            // The dialog is final so all three callbacks can use it. The first shows it, the
            // second authenticates, and the third dismisses it before reading the result.
            final ProgressDialog dialog = new ProgressDialog(activity, 0, null,
                    CommonStringBehavior.getInstance().getPleaseWaitMsg());

            new BackgroundTaskRunner(
                    new Callback() {

                        @Override
                        public Object callback(Object... args) {
                            dialog.show();
                            return null;
                        }
                    },
                    new Callback() {

                        @Override
                        public Object callback(Object... args) {

                            // Runs off the UI thread. The result goes into the success field
                            // instead of being returned, and the next callback reads it.
                            success = authenticateLogin(activity, userName.trim(), password.trim());
                            return null;
                        }
                    },
                    new Callback() {

                        @Override
                        public Object callback(Object... args) {
                            dialog.dismiss();
                            if (success) {
                                if (adobeAnalyticsTracker.isOn()) {
                                    sendLoginStatus(1);
                                }
                                // Saves credentials only when the checkbox exists and is ticked;
                                // the REST path may already have saved them together with extra
                                // profile fields.
                                if (chkboxRemembeLoginSettings != null && chkboxRemembeLoginSettings.isChecked()) {
                                    loginPrefrencesHandler.setRememberMeStatus(true);
                                    loginPrefrencesHandler.setLogInStatus(true);
                                    loginPrefrencesHandler.savePassword(password);
                                    loginPrefrencesHandler.saveUserName(userName);
                                }
                                if (continueClickListener != null) {
                                    if (viewBottom != null) {
                                        viewBottom.setVisibility(View.VISIBLE);
                                    }

                                    // In tablet view the fragment removes itself before the host
                                    // is asked to load the start view with the argument -1.
                                    if (AppViewType.getInstance(getActivity()).isEnableTabletView()) {
                                        getFragmentManager().beginTransaction().remove(AppLogin.this).commit();
                                    }
                                    AppInfoManager.getInstance(activity).setFirstOpenStatus(false);
                                    loadFragment.onLoadFragment(Constants.VIEWID_SHOW_INIT_VIEW, -1);
                                }
                            } else {
                                // Both the failure analytics and the error popup depend on the
                                // host listener being set.
                                if (continueClickListener != null) {
                                    if (adobeAnalyticsTracker.isOn()) {
                                        sendLoginStatus(2);
                                    }
                                    showWrongCrendentialPopUp(CommonStringBehavior.getInstance().getLoginFailed());
                                }
                            }
                            // Returns Boolean true on success and null otherwise, never false.
                            return success ? true : null;
                        }
                    }).execute()

            ;
        }
        // Runs straight after the task is started, or after a validation popup, so the keyboard is
        // hidden in every branch without waiting for the result.
        Constants.hideKeyboard(getActivity());
    }

    /**
     * This is the pop up dialogs which will be shown when the user name or
     * password has been written wrong
     */
    private void showWrongCrendentialPopUp(String message) {

        // The callback returns null, so dismissing the popup only closes it.
        MessageAlertDialog dialog = new MessageAlertDialog(message,
                new Callback() {
                    @Override
                    public Object callback(Object... args) {
                        return null;
                    }
                });
        dialog.setPositiveButtonText(CommonStringBehavior.getInstance()
                .getOkButtonTitle());
        // Shown through a new transaction from this fragment's manager with an empty tag.
        dialog.show(AppLogin.this.getFragmentManager().beginTransaction(), "",
                true);
    }

    /**
     * This is the pop up dialog which will be shown when there is no internet
     * connection
     */
    private void showNoInternetConnectionPopUp() {
        MessageAlertDialog dialog = new MessageAlertDialog(CommonStringBehavior
                .getInstance().getInternetConnErrorMsg(), new Callback() {
            @Override
            public Object callback(Object... args) {
                return null;
            }
        });
        dialog.setPositiveButtonText(CommonStringBehavior.getInstance()
                .getOkButtonTitle());
        // Uses the same popup setup as showWrongCrendentialPopUp, but with the connection error
        // message.
        dialog.show(getFragmentManager().beginTransaction(), "", true);
    }

    /**
     * This is a main function which is called and based on the package name
     * and the behaviour file this will call the matching web service based
     * authentication
     */

    public boolean authenticateLogin(Activity activity, String username, String password) {
        boolean res = false;
        /* Getting all the behaviour file */
        this.loginBehaviour = LoginBehaviour.getInstance(activity);
        // The fixed package name always selects the JSON POST check and ignores the behaviour
        // flags. Otherwise the flags are checked in order: REST, plain SOAP, then SOAP with
        // secret. When none is set, false is returned.
        if (activity.getPackageName().equals("com.bbi.main_app_package")) {
            res = verifyUserUsingOkHTTP(username, password);
        } else {
            if (loginBehaviour.isRestWebService()) {
                res = verifyUserWithRestService(username, password);
            } else if (loginBehaviour.isSoapWebService()) {
                res = GuidelineLogManager.userAuthenticationSimpleSoap(username, password).loginStatus;
            } else if (loginBehaviour.isSecretKeysoapWebService()) {
                res = GuidelineLogManager.userAuthenticationSoapWithSecret(username, password).loginStatus;
            }
        }
        return res;
    }

    private boolean verifyUserUsingOkHTTP(String user1, String password1) {
        boolean result;
        try {
            // The body stays null when no response arrives, so the JSON block below is skipped and
            // the result is whatever loginStatus holds.
            String responseString = null;
            AppUser user = new AppUser(user1, password1, "");
            OkHttpClient client = new OkHttpClient();
            // Credentials go as multipart form fields named username and password. The later post
            // call sets this body as the one that is sent.
            RequestBody requestBody = new MultipartBuilder().type(MultipartBuilder.FORM)
                    .addFormDataPart("username",user1)
                    .addFormDataPart("password",password1).build();
            Request request = new Request.Builder()
                    .url(loginBehaviour.getLoginWebserviceUrl())
                    .method("POST", RequestBody.create(null, new byte[0]))
                    .post(requestBody)
                    .build();
            Response response = client.newCall(request).execute();
            if (response != null) {
                responseString = response.body().string();
            }

            // Login counts only when status equals "logged in" and membership.status equals
            // "active", both ignoring case. For example, {"status":"Logged
            // In","membership":{"status":"active","id":"7"}} succeeds, while a reply without
            // membership fails. The membership id is stored on the user even when the status is
            // not active.
            if (responseString != null && !responseString.isEmpty()) {
                JSONObject jsonObject=new JSONObject(responseString);
                String jsonStatus=jsonObject.getString("status");
                boolean isUserLoginSuccessful=false;
                boolean isMemberShipStatusActive=false;
                // getString throws when "status" is missing; the catch below turns that, and any
                // network or parse error, into false.
                if(jsonStatus.equalsIgnoreCase("logged in")){
                    isUserLoginSuccessful=true;
                }
                JSONObject jsonObjectMemberShip = jsonObject.optJSONObject("membership");
                if(jsonObjectMemberShip!=null){
                    String memberShipStatus=jsonObjectMemberShip.getString("status");
                    if(memberShipStatus.equalsIgnoreCase("active")) {
                        isMemberShipStatusActive = true;
                    }
                    user.membershipNo = jsonObjectMemberShip.getString("id");
                }
                if(isUserLoginSuccessful&&isMemberShipStatusActive){
                    user.loginStatus = true;
                }
            }
            result= user.loginStatus;
        } catch (Exception e) {
            e.printStackTrace();
            result=false;
        }
        return result;
    }

    private boolean verifyUserWithRestService(String username,
                                              String password) {
        // Also runs on the background task, so getActivity is called off the UI thread here.
        if (loginPrefrencesHandler == null)
            loginPrefrencesHandler = LoginPrefrencesHandler.getInstance(getActivity());
        boolean login_result = false;
        String loginWebserviceUrl = null;
        try {
            // Builds a GET-style URL by adding the encoded username straight after the configured
            // URL, then "&password=" and the encoded password. For example, user "a b@x" with
            // password "p&q" becomes base + "a+b%40x&password=p%26q".
            loginWebserviceUrl = LoginBehaviour.getInstance(getActivity())
                    .getLoginWebserviceUrl()
                    + URLEncoder.encode(username, "UTF-8")
                    + "&password="
                    + URLEncoder.encode(password, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        try {
            // If encoding had failed, loginWebserviceUrl would still be null; new URL then throws
            // and the catch returns false.
            URL url = new URL(loginWebserviceUrl);

            URLConnection urlConnection = url.openConnection();

            urlConnection.setDoOutput(true);
            InputStream inputStream = urlConnection
                    .getInputStream();
            // Namespace handling is off and the encoding is passed as null, which leaves the
            // parser to detect it from the stream.
            XmlPullParser xmlPullParser = XmlPullParserFactory.newInstance()
                    .newPullParser();
            xmlPullParser.setFeature(
                    XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            xmlPullParser.setInput(inputStream, null);
            LoginResponseXMLHandler loginXmlHandler = new LoginResponseXMLHandler();
            loginXmlHandler.parseXMLAndStoreIt(xmlPullParser);

            inputStream.close();
            // The result comes only from the parsed authentication flag; the stream is closed
            // first, after parsing has finished.
            login_result = loginXmlHandler.isAuthentication();
            if (login_result) {
                // Besides the credentials, this path also saves the member ID, first name, last
                // name and relation ID read from the XML reply.
                if (chkboxRemembeLoginSettings != null && chkboxRemembeLoginSettings.isChecked()) {
                    loginPrefrencesHandler.setRememberMeStatus(true);
                    loginPrefrencesHandler.setLogInStatus(true);
                    loginPrefrencesHandler.savePassword(password);
                    loginPrefrencesHandler.saveUserName(username);
                    loginPrefrencesHandler.saveUserMemberID(loginXmlHandler.getMemberID());
                    loginPrefrencesHandler.saveUserFirstName(loginXmlHandler.getFirstName());
                    loginPrefrencesHandler.saveUserLastName(loginXmlHandler.getLastName());
                    loginPrefrencesHandler.saveUserRelationID(loginXmlHandler.getRelationID());
                }

            }
        } catch (Exception e) {
            // Any error while connecting, reading or parsing counts as a failed login.
            login_result = false;
            e.printStackTrace();

        }
        return login_result;
    }


}
