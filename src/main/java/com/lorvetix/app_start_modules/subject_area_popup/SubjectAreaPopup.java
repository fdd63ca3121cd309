/*
 * Shows a non-cancelable dialog that asks the user to choose a subject area, either from a native
 * list or from a local HTML page in a WebView, and reports the choice to a web service.
 * setInstance, run from onCreate if no caller ran it first, reads the endpoint settings into
 * static fields and resets the stored choice in the SUBJECT_AREA_PREFERENCE store. onCreateView
 * then builds the compact or the full-screen layout. A choice arrives by a list tap, by a
 * JavaScript alert carrying a number (handled by pushtoWeb) or by the page's sendData bridge call
 * carrying JSON (handled by pushTowebServiceAHA). Each path goes through the shared
 * TemporaryDataManager and sends on a background thread by SOAP, encrypted SOAP over OkHttp, or
 * HTTP GET. Success marks the popup as answered and closes it, with an optional thank-you message.
 */
package com.lorvetix.app_start_modules.subject_area_popup;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.google_analytics.FirebaseAnalyticsTracker;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.DataBase.notesBookmarks.NotesBookmarksDatabaseHandler;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.dialog.MessageAlertDialog;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.supportingModulesForExternalLinkModule.WebServiceEncrypter;
import com.lorvetix.supporting_modules.utils.io.TemporaryDataManager;
import com.lorvetix.supporting_modules.utils.network.NetworkManager;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.kobjects.base64.Base64;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Host activities must implement OnLoadFragment, since both onAttach overloads cast to it;
 * remind-me-later and link clicks are handed back to the host through it.
 */
public class SubjectAreaPopup extends DialogFragment implements View.OnClickListener {

    /**
     * Public flag keys inside the SUBJECT_AREA_PREFERENCE store. The alert key turns true once a
     * choice has been sent or the opt-out accepted, and false on remind-me-later.
     */
    public static final String IS_SUBJECT_AREA_POPUP_NOT_LAUNCH_FIRST_TIME_KEY = "is_subject_area_popup_show_first_time";
    public static final String IS_SUBJECT_AREA_POPUP_OPENED_KEY = "is_subject_area_popup_opend";
    public static final String SUBJECT_AREA_ALERT_POPUP_KEY = "is_subject_area_popup_show";
    public static final String SUBJECT_AREA_SELECTED_JSON = "subject_area_selected_json";
    public static final String SUBJECT_AREA_PREFERENCE = "SubjectAreaPreference";
    /**
     * Holds -1 when nothing is chosen (set by setInstance and by unchecking remember-me) and 0 for
     * the remember-me opt-out. Any other value comes from a list row or a page alert. pushtoWeb
     * acts only on values of 0 or more.
     */
    private static final String SUBJECT_AREA_VALUE_KEY = "subject_area_value";
    private static final String SUBJECT_AREA_NAME_KEY = "subject_area_name";
    /**
     * Static so the static send methods can read them; each setInstance call overwrites them, so
     * they hold the settings of the last instance set up.
     */
    private static String SOAP_METHOD_NAME;
    private static String NAMESPACE;
    private static String SOAP_ACTION_NAME;
    private static String WEBSERVICE_URL;
    private LinearLayout llSubjectAreaPopup;
    private LinearLayout llSubjectAreaWebPopup;
    private LinearLayout llFeedbakButtons;
    private CheckBox rememberMe;
    private ArrayList<SubjectAreaItem> subjectAreaItemList;
    private TemporaryDataManager tempdataManager;
    /**
     * Written by pushTowebServiceAHA with the page's JSON plus os and appVersion; the SOAP send
     * re-parses the raw string instead of using this object.
     */
    JSONObject jsonObject = null;
    private SubjectAreaPopupAdapter subjectAreaItemAdapter;
    private SubjectAreaPopupViewBehavior subjectAreaPopupViewBehaviour;
    private WebView subjectAreaWeb;
    private WebView webviewThanku;
    private OnLoadFragment loadFragment;
    private NetworkManager networkManager;
    private NotesBookmarksDatabaseHandler notesBookmarkDatabaseHandler;
    private FirebaseAnalyticsTracker objGoogleAnalytics;
    /**
     * Reset and then set by pushTowebServiceAHA; true blocks sending when the JSON is "{}" or has
     * an empty-string value.
     */
    boolean isEmptySelected = false;

    /**
     * Filled from the package versionName only in initializedView, so in full-screen mode it keeps
     * whatever an earlier compact instance set. While it is null, JSONObject.put removes the
     * appVersion key instead of adding it.
     */
    static String appVersion;
    private Context ctx;
    private TextView noSelectionTextView;
    /**
     * Set by checkConnection and read by sendResponseWithHttp: true only for a connected mobile
     * network.
     */
    private boolean isliveconnection;

    /**
     * Sends the numeric choice through ksoap2 as a user_data property holding JSON such as
     * {"preferance":"7","os":"2"} for value 7. The call blocks, so callers run it on a worker
     * thread. It returns true only when the reply body has exactly one property whose JSON
     * QueryStatus equals "200", ignoring case. Any exception, such as a SOAP fault or a missing
     * QueryStatus, yields false.
     */
    private static boolean sendResponseWithSOAPService(int selectedSubjectAreaValue) {
        SoapObject request = new SoapObject(NAMESPACE, SOAP_METHOD_NAME);


        JSONObject userData = new JSONObject();
        try {
            userData.put("preferance", "" + selectedSubjectAreaValue);
            userData.put("os", "2");
        } catch (JSONException e1) {
            return false;

        }

        request.addProperty("user_data", userData.toString());

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // Keeps ksoap2's default, non-.NET encoding of the request envelope.
        envelope.dotNet = false;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(WEBSERVICE_URL);
        try {
            androidHttpTransport.call(SOAP_ACTION_NAME, envelope);

            Object response = envelope.getResponse();
            if (response != null) {

                SoapObject responseBody = (SoapObject) envelope.bodyIn;

                // A reply with zero or several properties is treated as failure; only the first
                // and only property is parsed as JSON.
                if (responseBody != null && responseBody.getPropertyCount() == 1) {

                    String jsonString = responseBody.getProperty(0).toString();
                    JSONObject jsonObject = new JSONObject(jsonString);
                    String queryStatus = jsonObject.getString("QueryStatus");
                    System.out.println(jsonString + " " + queryStatus);

                    if (queryStatus.equalsIgnoreCase("200")) {
                        return true;

                    } else {
                        return false;

                    }

                } else {
                    return false;

                }
            } else {
                return false;

            }
        } catch (Exception e) {
            e.printStackTrace();

            return false;

        }

    }

    /**
     * Posts the page's JSON, with os and appVersion added, as an AES/CBC payload in a hand-built
     * SOAP envelope, and decrypts the reply with a key and IV that the server returns in headers.
     * Outgoing requests carry their key and IV, in encrypted form, as headers. client.execute
     * blocks, so callers must be off the main thread. Every failure along the way is caught and
     * yields false, as is a QueryStatus other than "200".
     */
    public static boolean sendResponseInJSONObjectWithSOAPService(String response) {
        JSONObject userData = null;
        try {
            userData = new JSONObject(response);
            userData.put("os", "2");
            userData.put("appVersion", appVersion);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        String methodName = SOAP_METHOD_NAME;
        String urlString = WEBSERVICE_URL;

        boolean boolstatus = false;

        try {
            WebServiceEncrypter webServiceEncrypter = new WebServiceEncrypter();
            // Key and IV are the UTF-8 bytes of the encrypter's strings, so those strings must
            // encode to valid AES sizes (16 bytes for the IV, 16, 24 or 32 for the key), or init
            // throws and the method returns false.
            IvParameterSpec iv = new IvParameterSpec(webServiceEncrypter.getInitializationVector().getBytes(StandardCharsets.UTF_8));
            SecretKeySpec skeySpec = new SecretKeySpec(webServiceEncrypter.getSecretKey().getBytes(StandardCharsets.UTF_8), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);

            // Base64 output uses only letters, digits, '+', '/' and '=', so it can be placed in
            // the XML below without escaping.
            byte[] encryptedData = cipher.doFinal(userData.toString().getBytes(StandardCharsets.UTF_8));
            String encodedData = Base64.encode(encryptedData);

            OkHttpClient client = new OkHttpClient().newBuilder().build();
            MediaType mediaType = MediaType.parse("text/xml");
            // The method name is spliced into the opening and closing element tags, so it must be
            // a valid XML element name.
            RequestBody body = RequestBody.create("<?xml version=\"1.0\" encoding=\"UTF-8\"?><SOAP-ENV:Envelope SOAP-ENV:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\" " +
                    "xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" " +
                    "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" " +
                    "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
                    "xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\">" +
                    "<SOAP-ENV:Body>" +
                    "<ns5635:" + methodName + " xmlns:ns5635=\"http://tempuri.org\">" +
                    "<Data xsi:type=\"xsd:string\">" + encodedData + "</Data>" +
                    "</ns5635:" + methodName + ">" +
                    "</SOAP-ENV:Body>" +
                    "</SOAP-ENV:Envelope>", mediaType);
            Request request = new Request.Builder().url(urlString).method("POST", body)
                    .addHeader("Content-Type", "text/xml")
                    .addHeader("Secret-Key", webServiceEncrypter.getEncryptedSecretKey())
                    .addHeader("Init-Vector", webServiceEncrypter.getEncryptedInitializationVector())
                    .build();
            Response response1 = client.newCall(request).execute();

            // The reply must carry both Init-Vector and Secret-Key headers; a missing one makes
            // requireNonNull throw, which ends in false.
            IvParameterSpec iv1 = new IvParameterSpec(webServiceEncrypter.decryptInitializationVector(Objects.requireNonNull(response1.headers().get("Init-Vector"))).getBytes(StandardCharsets.UTF_8));
            SecretKeySpec skeySpec1 = new SecretKeySpec(webServiceEncrypter.decryptSecretKey(Objects.requireNonNull(response1.headers().get("Secret-Key"))).getBytes(StandardCharsets.UTF_8), "AES");
            Cipher cipher1 = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher1.init(Cipher.DECRYPT_MODE, skeySpec1, iv1);

            String beforeSplit = Objects.requireNonNull(response1.body()).string();
            String splitStartKey = "xsd:string\">";
            // Cuts the payload out of the raw XML text rather than parsing it. For a body
            // containing xsd:string">ENC</return>, startIndex lands just after the 12-character
            // marker and the result is "ENC". If either marker is absent, substring throws and the
            // method returns false.
            int startIndex = beforeSplit.indexOf(splitStartKey) + splitStartKey.length();
            String splitEndKey = "</return>";
            int endIndex = beforeSplit.indexOf(splitEndKey);
            String afterSplit = beforeSplit.substring(startIndex, endIndex);

            // Decodes with the platform default charset, which is UTF-8 on Android.
            String decryptedData = new String(cipher1.doFinal(Base64.decode(afterSplit)));

            JSONObject jsonObject = new JSONObject(decryptedData);
            String queryStatus = jsonObject.getString("QueryStatus");
            System.out.println(decryptedData + " " + queryStatus);

            if (queryStatus.equalsIgnoreCase("200")) {
                boolstatus = true;

            } else {
                boolstatus = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            boolstatus = false;
        }
        if (boolstatus) {
            return true;
        }
        return false;
    }

    /**
     * Must run before any view or send method, because it creates the preference store, the
     * network check and the analytics tracker, and loads the static endpoint settings. It resets
     * the stored choice to -1 with an empty name, so a previous session's selection never carries
     * over.
     */
    public void setInstance(Activity act) {
        ctx = act;
        subjectAreaPopupViewBehaviour = SubjectAreaPopupViewBehavior.getInstance(getActivity());
        objGoogleAnalytics = new FirebaseAnalyticsTracker(act);
        networkManager = new NetworkManager(act);
        tempdataManager = new TemporaryDataManager(ctx, SUBJECT_AREA_PREFERENCE);

        tempdataManager.setInt(SUBJECT_AREA_VALUE_KEY, -1);
        tempdataManager.setString(SUBJECT_AREA_NAME_KEY, "");
        tempdataManager.commit();

        // Overwrites the shared static endpoint settings for every instance.
        SOAP_ACTION_NAME = subjectAreaPopupViewBehaviour.getsoapActionName();
        NAMESPACE = subjectAreaPopupViewBehaviour.getNamespace();
        SOAP_METHOD_NAME = subjectAreaPopupViewBehaviour.getAuthenticateMethodName();
        WEBSERVICE_URL = subjectAreaPopupViewBehaviour.getWebserviceUrl();
    }

    /**
     * setInstance runs only when a caller has not run it already. The full-screen style is set
     * here because setStyle has to take effect before onCreateDialog builds the dialog.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (subjectAreaPopupViewBehaviour == null) {
            setInstance(getActivity());
        }

        if (subjectAreaPopupViewBehaviour.isFullScreenSubjectArea()) {
            setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
        }
    }

    /**
     * Picks the compact or full-screen layout and makes the dialog impossible to dismiss by
     * outside touch or cancel. It stamps the current minute time, which restarts the interval
     * checked by isTimeToShowSubjectAreaPopup. It also marks the popup as opened and as launched
     * before.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates with the activity's inflater; the inflater parameter is not used.
        LayoutInflater i = getActivity().getLayoutInflater();
        View view = null;
        if (!subjectAreaPopupViewBehaviour.isFullScreenSubjectArea()) {
            view = i.inflate(R.layout.subject_area_popup, container,
                    false);
            initializedView(view);
        } else {
            view = i.inflate(R.layout.full_screen_subject_area, container,
                    false);
            initializeFullScreenView(view);
        }
        this.getDialog().setCanceledOnTouchOutside(false);

        this.getDialog().setCancelable(false);
        saveCurrentUpdateTime(getCurrentTime());
        // Fetched here because the SOAP success paths on worker threads call registerSubjectArea
        // on it.
        notesBookmarkDatabaseHandler = NotesBookmarksDatabaseHandler.getInstance(ctx);
        tempdataManager.setBoolean(IS_SUBJECT_AREA_POPUP_OPENED_KEY, true);
        tempdataManager.setBoolean(IS_SUBJECT_AREA_POPUP_NOT_LAUNCH_FIRST_TIME_KEY, true);
        tempdataManager.commit();
        return view;
    }

    /**
     * Full-screen mode has only the WebView, with no list, checkbox, buttons or thank-you view.
     * Its MyWebViewClient lets the page navigate links itself instead of handing them to the host.
     */
    private void initializeFullScreenView(View parent) {
        subjectAreaWeb = (WebView) parent.findViewById(R.id.subjectAreaWeb);
        subjectAreaWeb.getSettings().setLoadWithOverviewMode(true);
        subjectAreaWeb.getSettings().setUseWideViewPort(true);
        subjectAreaWeb.setWebViewClient(new MyWebViewClient());
        subjectAreaWeb.setWebChromeClient(new MyWebChromClient());
        subjectAreaWeb.setBackgroundColor(Color.TRANSPARENT);
        // Exposes the bridge to page scripts as window.Android, so the page can call
        // Android.sendData(json).
        subjectAreaWeb.addJavascriptInterface(new SubjectAreaPopupJSInterface(getActivity()), "Android");
        showHtml();
    }

    /**
     * Full-screen dialogs are resized here to fill the screen, once the dialog window exists.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (subjectAreaPopupViewBehaviour.isFullScreenSubjectArea()) {
            Dialog dialog = getDialog();
            if (dialog != null) {
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    /**
     * Back press finishes the whole host activity instead of closing only the dialog, so with
     * cancel disabled the user cannot leave the popup and stay in the app.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                getActivity().finish();
            }
        };
        return dialog;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // requestFeature is accepted only before the window's content is set; here the fragment
        // view has not yet been placed into the dialog.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

    }

    /**
     * Builds the compact layout. Which of the list or web containers shows depends on the content
     * type, and the remember-me checkbox and remind-me-later button depend on their behaviour
     * flags. Listeners are attached even when those controls are hidden.
     */
    private void initializedView(View parent) {
        llSubjectAreaPopup = (LinearLayout) parent.findViewById(R.id.llListfeedback);
        llFeedbakButtons = (LinearLayout) parent.findViewById(R.id.llFeedbakButtons);

        webviewThanku = (WebView) parent.findViewById(R.id.webviewthanku);
        // The thank-you WebView always shows the same bundled asset page.
        webviewThanku.loadUrl("file:///android_asset/extras/Impressum.html");
        llSubjectAreaWebPopup = (LinearLayout) parent.findViewById(R.id.llWebfeedback);
        subjectAreaWeb = (WebView) parent.findViewById(R.id.subjectAreaWeb);
        subjectAreaWeb.getSettings().setLoadWithOverviewMode(true);
        subjectAreaWeb.getSettings().setUseWideViewPort(true);
        // Replaced by the anonymous client set at the end of this method, so in compact mode link
        // clicks go to overrideClicks.
        subjectAreaWeb.setWebViewClient(new MyWebViewClient());
        subjectAreaWeb.setWebChromeClient(new MyWebChromClient());
        subjectAreaWeb.setBackgroundColor(Color.TRANSPARENT);
        subjectAreaWeb.addJavascriptInterface(new SubjectAreaPopupJSInterface(getActivity()), "Android");

        TextView tvHeader = (TextView) parent.findViewById(R.id.textHeader);
        if (subjectAreaPopupViewBehaviour.isEnableHeader()) {
            tvHeader.setVisibility(View.VISIBLE);
            subjectAreaPopupViewBehaviour.getHeaderBarTextBehaviour().apply(getActivity(), tvHeader);
        } else {
            tvHeader.setVisibility(View.GONE);
        }

        rememberMe = (CheckBox) parent.findViewById(R.id.chkboxRemember );
        // Content type "list", in any case, hides the web container and fills the list. Any other
        // value hides the list container. The HTML page is loaded in both cases.
        if (subjectAreaPopupViewBehaviour.getContentType().equalsIgnoreCase("list")) {
            llSubjectAreaWebPopup.setVisibility(View.GONE);
            showList(parent);
        } else {
            llSubjectAreaPopup.setVisibility(View.GONE);

        }
        if (subjectAreaPopupViewBehaviour.isRememberMeEnable()) {
            rememberMe.setVisibility(View.VISIBLE);
            subjectAreaPopupViewBehaviour.getRememberMeTextBehaviour().apply(getActivity(), rememberMe);
        } else {
            rememberMe.setVisibility(View.GONE);
        }
        // Checking remember-me clears every list row and stores 0 with the name "Unselected", the
        // opt-out that pushtoWeb accepts without a network call. Unchecking restores -1 but leaves
        // the name in place until a row or an alert overwrites it.
        rememberMe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (rememberMe.isChecked()) {

                    if (subjectAreaPopupViewBehaviour.getContentType().equalsIgnoreCase("list")) {
                        for (int j = 0; j < subjectAreaItemList.size(); j++) {
                            subjectAreaItemList.get(j).setSelected(false);
                        }
                        subjectAreaItemAdapter.notifyDataSetChanged();
                    }

                    tempdataManager.setInt(SUBJECT_AREA_VALUE_KEY, 0);
                    tempdataManager.setString(SUBJECT_AREA_NAME_KEY, "Unselected");
                    tempdataManager.commit();
                } else {
                    tempdataManager.setInt(SUBJECT_AREA_VALUE_KEY, -1);
                    tempdataManager.commit();
                }

            }
        });

        showHtml();

        Button btn = (Button) parent.findViewById(R.id.btnRemindmelater);
        if (subjectAreaPopupViewBehaviour.isEnableRemindMeLater()) {
            btn.setVisibility(View.VISIBLE);
            subjectAreaPopupViewBehaviour.getBtnRemindMeLaterBehaviour().apply(getActivity(), btn);
        } else {
            btn.setVisibility(View.GONE);
        }
        // Remind-me-later clears the answered and opened flags, marks not-first-launch and stamps
        // the current time, so the interval check starts again from now. It then closes the dialog
        // and asks the host to load the subject-area popup view again.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Replaces the shared preference manager with a fresh one on the same preference
                // file.
                tempdataManager = new TemporaryDataManager(ctx, SUBJECT_AREA_PREFERENCE);
                tempdataManager.setBoolean(SUBJECT_AREA_ALERT_POPUP_KEY, false);
                tempdataManager.setBoolean(IS_SUBJECT_AREA_POPUP_NOT_LAUNCH_FIRST_TIME_KEY, true);
                tempdataManager.setBoolean(IS_SUBJECT_AREA_POPUP_OPENED_KEY, false);
                tempdataManager.commit();
                saveCurrentUpdateTime(getCurrentTime());
                getDialog().dismiss();
                loadFragment.onLoadFragment(Constants.VIEWID_SUBJECT_AREA_POPUP, "");
            }
        });
        try {
            // The only place appVersion is set; a missing package only logs the exception and
            // leaves the previous value.
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            appVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Both shouldOverrideUrlLoading overloads delegate to overrideClicks, so older Android
        // versions (string URL) and newer ones (request object) behave alike.
        subjectAreaWeb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return overrideClicks(url);
            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
                return overrideClicks(request.getUrl().toString());
            }

            /**
             * Hands clicks on web links in the html page to the fragment loader.
             *
             * @param url url on which user click in html page
             * @return always true, every click is consumed
             */
            private boolean overrideClicks(final String url) {
                // Links that contain "http" or "www" go to the host as an external link.
                // All other URLs are swallowed as well, so the WebView never navigates by itself.
                if (url.contains("http") || url.contains("www")) {
                    loadFragment.onLoadFragment(Constants.UTIL_EXTERNAL_LINK, url, Constants.SUBJECT_AREA_VIEW);
                    return true;
                }
                return true;
            }


        });
    }

    /**
     * Handles a numeric choice from a page alert. A stored value below 0 does nothing. Value 0
     * marks the popup answered, optionally shows thank-you, logs analytics and closes without any
     * network call. A positive value is sent on a worker thread when online; when offline, the
     * choice stays stored and an alert asks the user to connect while the dialog stays open.
     */
    private void pushtoWeb() {

        int subjectArea = tempdataManager.getInt(SUBJECT_AREA_VALUE_KEY);
        String subjectAreaName = tempdataManager.getString(SUBJECT_AREA_NAME_KEY);
        tempdataManager.commit();
        if (subjectArea >= 0) {
            if (subjectArea == 0) {
                tempdataManager.setBoolean(SUBJECT_AREA_ALERT_POPUP_KEY, true);
                tempdataManager.commit();
                if (subjectAreaPopupViewBehaviour.isEnableThankYouPopup()) {
                    showThankuScreen();
                }
                if (objGoogleAnalytics != null && objGoogleAnalytics.isOn()) {
                    objGoogleAnalytics.catchOnClickEvent(Constants.SUBJECT_AREA_VIEW, " Unselected", subjectAreaName, null);
                }
                getDialog().dismiss();
                return;
            }

            if (networkManager.isConnectedToInternet()) {
                // The network send must run off the main thread; subjectArea and subjectAreaName
                // are read before the thread starts, so later changes to the store don't affect
                // this send.
                new Thread() {
                    @Override
                    public void run() {
                        if (subjectAreaPopupViewBehaviour.isSOAPBasedWebService()) {
                            boolean isSuccess = sendResponseWithSOAPService(subjectArea);

                            if (isSuccess) {
                                tempdataManager.setBoolean(SUBJECT_AREA_ALERT_POPUP_KEY, true);
                                tempdataManager.commit();
                                // Only the SOAP path records the registration in the notes and
                                // bookmarks database; the HTTP path only sets the flag.
                                notesBookmarkDatabaseHandler.registerSubjectArea(1);
                                if (objGoogleAnalytics != null && objGoogleAnalytics.isOn()) {
                                    objGoogleAnalytics.catchOnClickEvent(Constants.SUBJECT_AREA_VIEW, subjectAreaName + "  selected", subjectAreaName, null);
                                }
                                // With the thank-you popup enabled, the code after start() closes
                                // the dialog right away without waiting for the result, so this
                                // success branch dismisses only when thank-you is off.
                                if (!subjectAreaPopupViewBehaviour.isEnableThankYouPopup()) {
                                    getDialog().dismiss();
                                }
                            }

                        } else {
                            boolean isSuccess = sendResponseWithHttp(subjectArea);
                            if (isSuccess) {
                                tempdataManager.setBoolean(SUBJECT_AREA_ALERT_POPUP_KEY, true);
                                tempdataManager.commit();
                                if (objGoogleAnalytics != null && objGoogleAnalytics.isOn()) {
                                    objGoogleAnalytics.catchOnClickEvent(Constants.SUBJECT_AREA_VIEW, subjectAreaName + "  selected", subjectAreaName, null);
                                }
                                if (!subjectAreaPopupViewBehaviour.isEnableThankYouPopup()) {
                                    getDialog().dismiss();
                                }
                            }
                        }
                    }
                }.start();
                if (subjectAreaPopupViewBehaviour.isEnableThankYouPopup()) {
                    showThankuScreen();
                }

            } else {

                showOneButtonAlert(getString(com.downloader.R.string.app_name), CommonStringBehavior.getInstance().getInternetConnErrorMsg(), CommonStringBehavior.getInstance().getOkButtonTitle());
            }
            return;
        }

    }

    /**
     * Handles the JSON string sent by the page through sendData, which the WebView calls on its
     * own background thread. An empty choice sends nothing and leaves the dialog open. When
     * online, the raw string goes by encrypted SOAP, or the stored integer goes by HTTP GET;
     * success marks the popup answered and then closes it or shows thank-you. When offline, the
     * JSON is kept under SUBJECT_AREA_SELECTED_JSON and the dialog closes without marking the
     * popup answered.
     */
    private void pushTowebServiceAHA(String s) {

        isEmptySelected = false;
        int subjectArea = tempdataManager.getInt(SUBJECT_AREA_VALUE_KEY);
        String subjectAreaName = tempdataManager.getString(SUBJECT_AREA_NAME_KEY);
        tempdataManager.commit();
        // Only the exact text "{}" counts as empty here; "{ }" has no keys, so the loop below does
        // not flag it either, and it is sent.
        if (s.equals("{}")) {

            isEmptySelected = true;
        }

        try {
            jsonObject = new JSONObject(s);
            jsonObject.put("os", "Android");
            jsonObject.put("appVersion", appVersion);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();

            try {
                // Only string values equal to "" count as empty. For {"a":"x","b":""} the loop
                // stops at b and nothing is sent, while {"a":0} passes.
                if (jsonObject.get(key).equals("")) {
                    isEmptySelected = true;
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (!isEmptySelected){
            if (networkManager.isConnectedToInternet()) {
                new Thread() {
                    @Override
                    public void run() {

                        if (subjectAreaPopupViewBehaviour.isSOAPBasedWebService()) {
                            boolean isSuccess = sendResponseInJSONObjectWithSOAPService(s);

                            if (isSuccess) {
                                tempdataManager.setBoolean(SUBJECT_AREA_ALERT_POPUP_KEY, true);
                                tempdataManager.commit();
                                notesBookmarkDatabaseHandler.registerSubjectArea(1);
                                if (objGoogleAnalytics != null && objGoogleAnalytics.isOn()) {
                                    objGoogleAnalytics.catchOnClickEvent(Constants.SUBJECT_AREA_VIEW, subjectAreaName + "  selected", subjectAreaName, null);
                                }
                                if (!subjectAreaPopupViewBehaviour.isEnableThankYouPopup()) {
                                    getDialog().dismiss();
                                } else {
                                    showThankuScreen();
                                }

                            }

                        } else {
                            // The HTTP path sends the stored integer choice, not the JSON string
                            // from the page.
                            boolean isSuccess = sendResponseWithHttp(subjectArea);
                            if (isSuccess) {
                                tempdataManager.setBoolean(SUBJECT_AREA_ALERT_POPUP_KEY, true);
                                tempdataManager.commit();
                                if (objGoogleAnalytics != null && objGoogleAnalytics.isOn()) {
                                    objGoogleAnalytics.catchOnClickEvent(Constants.SUBJECT_AREA_VIEW, subjectAreaName + "  selected", subjectAreaName, null);
                                }
                                if (!subjectAreaPopupViewBehaviour.isEnableThankYouPopup()) {
                                    getDialog().dismiss();
                                } else {
                                    showThankuScreen();
                                }

                            }
                        }
                    }
                }.start();

            } else {
                // Keeps the page's raw JSON while offline.
                tempdataManager.setString(SUBJECT_AREA_SELECTED_JSON, s);
                tempdataManager.commit();
                getDialog().dismiss();
            }
            return;
        }
    }

    /**
     * Returning false lets the WebView load every URL itself. Only the full-screen layout keeps
     * this client, since the compact setup replaces it.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            return false;

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }
    }

    /**
     * Uses page alerts as a channel for the chosen value. Confirming at once lets the page script
     * continue, and returning true suppresses the native alert dialog. Any message other than
     * "undefined" must be an integer string such as "3"; it is stored and passed to pushtoWeb.
     */
    private class MyWebChromClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {

            Log.d("logTag", message + " ");
            result.confirm();
            if (!message.equalsIgnoreCase("undefined")) {

                tempdataManager.setInt(SUBJECT_AREA_VALUE_KEY, Integer.parseInt("" + message));
                // The alert carries no name, so a single space is stored in its place.
                tempdataManager.setString(SUBJECT_AREA_NAME_KEY, " ");
                tempdataManager.commit();
                pushtoWeb();
            }

            return true;

        }
    }

    /**
     * JavaScript is enabled before loading so the page's scripts and the Android bridge work. The
     * path is the configured HTML folder plus the page name plus ".html", and the cast requires an
     * AppCompatActivity host.
     */
    private void showHtml() {
        subjectAreaWeb.getSettings().setJavaScriptEnabled(true);
        subjectAreaWeb.loadUrl(Constants.getSubjectAreaHtmlFilePath((AppCompatActivity) getActivity()) + File.separator + subjectAreaPopupViewBehaviour.getHtmlPageName() + ".html");
    }

    /**
     * Fills the list from the behaviour's item list and uses the first entry of its background
     * colour array.
     */
    private void showList(View parent) {
        ListView lv = (ListView) parent.findViewById(R.id.subjectAreaList);

        subjectAreaItemList = subjectAreaPopupViewBehaviour.getSubjectAreaItemlist();

        subjectAreaItemAdapter = new SubjectAreaPopupAdapter(getActivity(), R.layout.subject_area_popup_list_item, subjectAreaPopupViewBehaviour);
        lv.setAdapter(subjectAreaItemAdapter);
        lv.setBackgroundColor(subjectAreaPopupViewBehaviour.getListViewBgColor()[0]);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // Picking a row unchecks "remember me" first: the checkbox listener resets the
                // stored value to -1 before the row's value is stored.
                if (rememberMe.isChecked()) {
                    rememberMe.setChecked(false);
                }
                // Keeps at most one row selected. Tapping row 2 of three selects it, stores its
                // value and name, and clears rows 0 and 1. Tapping an already selected row keeps
                // it selected and does not rewrite the store.
                for (int i = 0; i < subjectAreaItemList.size(); i++) {
                    if (i == position) {
                        if (!subjectAreaItemList.get(i).isSelected()) {
                            subjectAreaItemList.get(i).setSelected(true);
                            tempdataManager.setInt(SUBJECT_AREA_VALUE_KEY, subjectAreaItemList.get(i).getValue());
                            tempdataManager.setString(SUBJECT_AREA_NAME_KEY, subjectAreaItemList.get(i).getName());
                            tempdataManager.commit();
                        }
                    } else {
                        subjectAreaItemList.get(i).setSelected(false);
                    }
                }
                subjectAreaItemAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Older API path; both overloads require the host to implement OnLoadFragment, or the cast
     * throws ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        loadFragment = (OnLoadFragment) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        {
            loadFragment = (OnLoadFragment) context;
        }

    }

    /**
     * Issues a GET to WEBSERVICE_URL with the value appended directly. For example, "…?id=" with 5
     * becomes "…?id=5". Returns true only for HTTP 200 with a status message.
     */
    private boolean sendResponseWithHttp(int subjectArea) {
        String response = null;

        // Refreshes isliveconnection, which decides whether connect is called and whether
        // Content-Length is read.
        checkConnection();
        try {

            URL urlObj = new URL(WEBSERVICE_URL + subjectArea);
            HttpURLConnection con = (HttpURLConnection) urlObj.openConnection();
            con.setRequestMethod("GET");

            if (isliveconnection){
                con.connect();
            }

            // getResponseCode opens the connection itself when connect was skipped, so the request
            // is made on any network type.
            int responseCode = con.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {
                String contentLength = null;
                String responseMessage = con.getResponseMessage();
                if (isliveconnection) {
                    contentLength = con.getHeaderField("Content-Length");
                }
                System.out.println("Response: " + contentLength + "=" + responseMessage);
                response = responseMessage;
            }
            if (response != null) {
                return true;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * The callback only returns true, so tapping the button just closes the alert.
     */
    private void showOneButtonAlert(String title, String text, String buttonTitle) {
        MessageAlertDialog messageAlert = new MessageAlertDialog(text,
                new Callback() {
                    @Override
                    public Object callback(Object... resultArgs) {
                        return true;
                    }
                });

        messageAlert.setTitle(title);
        messageAlert.setPositiveButtonText(buttonTitle);
        FragmentManager fm = getActivity().getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        messageAlert.show(ft, "dialog", true);
    }

    /**
     * Current local time truncated to the whole minute, so two calls within the same minute give
     * equal values.
     */
    private GregorianCalendar getTodaysDateAndTime() {
        GregorianCalendar now = new GregorianCalendar();

        // Now take away the seconds and milliseconds for easier comparison
        now = new GregorianCalendar(now.get(GregorianCalendar.YEAR),
                now.get(GregorianCalendar.MONTH),
                now.get(GregorianCalendar.DAY_OF_MONTH),
                now.get(GregorianCalendar.HOUR_OF_DAY),
                now.get(GregorianCalendar.MINUTE));

        return now;
    }

    /**
     * For example, 1,700,000,000,000 ms divided by 60000 gives 28,333,333 minutes, well within int
     * range.
     */
    private int getCurrentTime() {
        GregorianCalendar todaysDateTime = getTodaysDateAndTime();

        // Minutes since the epoch, which fit the int preference slot; the millisecond time cast to
        // int wrapped to a negative value every few weeks, and no popup showed then.
        return (int) (todaysDateTime.getTimeInMillis() / 60000);
    }

    /**
     * Stored under "currentTime" in the subject-area preference file, in minutes since the epoch.
     */
    private void saveCurrentUpdateTime(int time) {
        tempdataManager.setInt("currentTime", time);
        tempdataManager.commit();
    }

    private int getLastUpdateTime() {
        int time = tempdataManager.getInt("currentTime");
        tempdataManager.commit();
        return time;
    }


    /**
     * Returns true, and restamps the time, only when more whole minutes have passed than the
     * configured interval. The interval is given in milliseconds and divided down, so 86,400,000
     * ms becomes 1440 and 1441 elapsed minutes are needed. setInstance must have run first,
     * because this uses the behaviour and the preference store it sets up.
     */
    public boolean isTimeToShowSubjectAreaPopup() {
        int presentTime = getCurrentTime();
        int lastUpdated = getLastUpdateTime();
        int timeDiff = presentTime - lastUpdated;
        if (timeDiff > subjectAreaPopupViewBehaviour.getSubjectAreaViewLaunchIntervalTime() / 60000) {
            saveCurrentUpdateTime(getCurrentTime());
            return true;
        }
        return false;
    }

    /**
     * Sets isliveconnection true only when the active network is a connected mobile network; Wi-Fi
     * and other types leave it false.
     */
    private void checkConnection() {
        isliveconnection = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().
                getSystemService(
                        Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            isliveconnection = false;
        } else {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && networkInfo.isConnected()) {
                isliveconnection = true;

            } else {
                (isliveconnection) = false;
            }

        }
    }


    /**
     * Outside full-screen mode, hides the list, the buttons and the web container. Then shows the
     * thank-you text as a separate message, and closes the dialog.
     */
    private void showThankuScreen() {
        if (!subjectAreaPopupViewBehaviour.isFullScreenSubjectArea()) {
            llSubjectAreaPopup.setVisibility(View.GONE);

            llFeedbakButtons.setVisibility(View.GONE);
            llSubjectAreaWebPopup.setVisibility(View.GONE);
        }
        Constants.showOkButtonText(getActivity(), subjectAreaPopupViewBehaviour.getThankYouText());
        getDialog().dismiss();
    }

    public class SubjectAreaPopupJSInterface {
        final Context mContext;

        public SubjectAreaPopupJSInterface(Context c) {
            mContext = c;
        }

        /**
         * Forwards the page's JSON choice to pushTowebServiceAHA.
         */
        @JavascriptInterface
        public void sendData(String data) {
            System.out.println("Algorithm history 2 : " + data);
            pushTowebServiceAHA(data);
        }

        @JavascriptInterface
        public void showAlert(String data) {

        }
    }


}
