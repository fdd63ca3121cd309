/*
 * Runs a login gate driven by a manifest file: onCreate downloads the manifest when online, or
 * reuses the stored copy when offline, and hands its path to AnalyzeFile. AnalyzeFile reads the
 * manifest's configuration into an ACCLoginProfile, and its onPostExecute decides whether to
 * finish straight away or show the login page in the WebView. The WebViewClient then watches page
 * loads until the response URL appears and the login is recorded in TemporaryDataManager. Outcomes
 * reach the caller through setResult and finish. Both background tasks and the link dialogs share
 * the activity's fields.
 */
package com.lorvetix.bb_modules.login.acc_login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.ExternalLinkBehavior;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.labormedizin_pocket.StorageManager;
import com.lorvetix.labormedizin_pocket.TemporaryDataManager;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.dialog.MessageAlertDialog;
import com.lorvetix.supporting_modules.get_more_view.DownloadViewBehaviour;
import com.lorvetix.supporting_modules.utils.io.JSONReader;
import com.lorvetix.supporting_modules.utils.network.NetworkManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

public class ACCLoginActivity extends AppCompatActivity {


    ///login screen variables
    private ProgressDialog progressDialog;
    /**
     * Only shown and wired up by setLoginClient; until then it stays as laid out.
     */
    private WebView webViewLogin;
    /**
     * Holds an empty profile until AnalyzeFile's onPostExecute replaces it with the parsed one,
     * which the WebView callbacks and dialogs read afterwards.
     */
    private ACCLoginProfile ACCLoginProfile;


    /**
     * Set by overrideClick on each intercepted URL, and opened in the browser when the leave-app
     * dialog is confirmed.
     */
    private String leaveAppURL = "";

    /**
     * Today's date and the manifest's login date, both at midnight, compared in setLoginClient.
     */
    private GregorianCalendar gCalThis , gCalLogin;
    private TemporaryDataManager tempDataManager;
    public static final String LOGIN_STATUS_KEY = "loginStatus";
    public static final String LOGIN_NOT_REQUIRED_KEY = "loginNotRequired";
    /**
     * loginStatus is read from storage in AnalyzeFile's onPostExecute; termsAndCondition becomes
     * true once a terms or agreement link is tapped and picks which page the dialog callbacks
     * reload.
     */
    private boolean loginStatus , termsAndCondition;
    private JSONReader jsonReader;
    private LinearLayout llBmLoading;


    @Override
    public void onBackPressed() {
        // The superclass call finishes this activity, so MainActivity is started in its place with
        // the stored login status in the data_version extra.
        super.onBackPressed();

        startMainActivity(true, loginStatus);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppBaseTheme);
        setContentView(R.layout.activity_login_static);
        final NetworkManager networkManager = new NetworkManager(this);
        final StorageManager storageManager = new StorageManager(this);
        jsonReader = new JSONReader();
        tempDataManager = new TemporaryDataManager(this);

        llBmLoading = (LinearLayout)findViewById(R.id.llBmLoading);

        webViewLogin = (WebView)findViewById(R.id.webviewlogin);

        ACCLoginProfile = new ACCLoginProfile();
        // Runs before the manifest path is used, both as a download target and as the offline
        // file.
        storageManager.isFolderExists();
        if (networkManager.isConnectedToInternet()) {
            String urlString = DownloadViewBehaviour.getInstance(getApplicationContext()).
                    getDownloadingBasePath() +
                    Constants.LANGUAGE_NAME + "/"+ "manifest.json";
            // The second argument is the local path the download writes to and the path later
            // parsed.
            new DownloadUserLoginProfile().execute(urlString, storageManager.getManifestName());
        } else {
            File file = new File(storageManager.getManifestName());
            if (file.exists()) {
                // Offline with a stored manifest, the download step is skipped and the old copy is
                // parsed.
                new AnalyzeFile().execute(storageManager.getManifestName() ,"manifest");

            }else{

                // With no network and no stored manifest there is nothing to decide from, so the
                // activity closes.
                finish();
            }
        }
    }

    private class DownloadUserLoginProfile extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = ProgressDialog.show(ACCLoginActivity.this, "", "downloading...");
            // Not cancelable, so the user can't leave while the manifest is being fetched.
            progressDialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                int count;


                URL url = new URL(params[0]);
                System.out.println("url: " + url);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // download the file
                InputStream input = new BufferedInputStream(url.openStream());
                OutputStream output = new FileOutputStream(params[1]);

                byte data[] = new byte[1024];

                // Copies in 1024-byte blocks until read returns -1 at the end of the stream.
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }

                output.close();
                input.close();
            } catch (IOException e) {
                // An IOException is only logged; the method still returns the path.
                e.printStackTrace();
            }


            // The local path is returned whether or not the copy succeeded, so the next step
            // parses whatever file is stored there.
            return params[1];
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            File file = new File(getFilesDir() + File.separator + "app_manifest" + File.separator + "manifest");
            if (file.exists()) {
                Toast.makeText(ACCLoginActivity.this, "File exists", Toast.LENGTH_SHORT).show();
            }
            // Parsing always follows the download, with the path returned by doInBackground.
            new AnalyzeFile().execute(s, "manifest");
        }
    }

    private class AnalyzeFile extends AsyncTask<String, Void, com.lorvetix.bb_modules.login.acc_login.ACCLoginProfile> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Replaces the shared progressDialog field with this task's dialog.
            progressDialog = ProgressDialog.show(ACCLoginActivity.this, "", "downloading...");
            progressDialog.setCancelable(false);
        }

        @Override
        protected com.lorvetix.bb_modules.login.acc_login.ACCLoginProfile doInBackground(String... params) {
            com.lorvetix.bb_modules.login.acc_login.ACCLoginProfile ACCLoginProfile = new com.lorvetix.bb_modules.login.acc_login.ACCLoginProfile();

            File jsonManifestFile = new File(params[0]);

            JSONObject jsonManifestObject = null;
            try {
                String manifestFileResponse = jsonReader.getJsonString(jsonManifestFile);
                jsonManifestObject = new JSONObject(manifestFileResponse);
                JSONObject ACCLoginJSON = jsonManifestObject.getJSONObject("configuration");
                // The manifest's before_response_url fills the reg_url parameter, and the month is
                // reduced by one because GregorianCalendar counts months from zero: a login_month
                // of 3 becomes 2.
                ACCLoginProfile = new com.lorvetix.bb_modules.login.acc_login.ACCLoginProfile(
                        ACCLoginJSON.getInt("login_date"),
                        ACCLoginJSON.getInt("login_month")-1,
                        ACCLoginJSON.getInt("login_year"),
                        ACCLoginJSON.optString("before_response_url"),
                        ACCLoginJSON.getString("login_url"),
                        ACCLoginJSON.getString("logout_url"),
                        ACCLoginJSON.getString("response_url"),
                        ACCLoginJSON.getString("fgtPassword_url"),
                        ACCLoginJSON.getString("fgtUName_url"),
                        ACCLoginJSON.getString("usr_Agrmt_url"),
                        ACCLoginJSON.getString("terms_url"),
                        ACCLoginJSON.getBoolean("enable")
                );
            } catch (JSONException e) {
                e.printStackTrace();
                // A missing key or malformed JSON gives null, which makes onPostExecute finish the
                // activity.
                return null;
            }

            return ACCLoginProfile;
        }

        @Override
        protected void onPostExecute(com.lorvetix.bb_modules.login.acc_login.ACCLoginProfile ACCLoginProfile) {
            super.onPostExecute(ACCLoginProfile);
            progressDialog.dismiss();
            if (ACCLoginProfile == null) {
                finish();
                return;
            }
            // Publishes the parsed profile to the activity field that the WebView callbacks and
            // dialogs read.
            com.lorvetix.bb_modules.login.acc_login.ACCLoginActivity.this.ACCLoginProfile = ACCLoginProfile;
            Log.i(Constants.TAG, "login_date : " + ACCLoginProfile.login_date + "\n" +
                    "login_month : " + ACCLoginProfile.login_month + "\n" +
                    "login_year : " + ACCLoginProfile.login_year + "\n" +
                    "login_url : " + ACCLoginProfile.login_url + "\n" +
                    "logout_url : " + ACCLoginProfile.logout_url);


            tempDataManager.connectDB();

            loginStatus = tempDataManager.getBoolean(LOGIN_STATUS_KEY);

            Log.i(Constants.TAG, "tempDataManager.getString(data_version) : " + loginStatus);


            gCalThis = getCurrentDate();
            // Example: login_date 15 and a stored login_month of 2 give 15 March of login_year at
            // midnight.
            gCalLogin=  new GregorianCalendar(ACCLoginProfile.login_year,
                    ACCLoginProfile.login_month,
                    ACCLoginProfile.login_date );

            // With login enabled and not yet done, the login page is shown; with login already
            // done, the activity finishes without calling setResult.
            if(ACCLoginProfile.enable ==  true){
                if (!loginStatus) {
                    setLoginClient();
                }
                else{
                    finish();
                }
            }
            else{
                // Login disabled in the manifest: the flag is stored so other code can tell no
                // login is needed, and the caller gets RESULT_OK.
                tempDataManager.connectDB();
                tempDataManager.setBoolean(LOGIN_NOT_REQUIRED_KEY, true);
                tempDataManager.closeDB();

                setResult(RESULT_OK);
                finish();
            }
            tempDataManager.closeDB();


        }
    }

    /**
     * Used only by onBackPressed; the boolean passed as version travels in the data_version extra.
     */
    private void startMainActivity(boolean isDataToBeDownloaded, boolean version) {
        Intent intent = new Intent(com.lorvetix.bb_modules.login.acc_login.ACCLoginActivity.this, com.lorvetix.labormedizin_pocket.MainActivity.class);
        intent.putExtra("isDataToBeDownloaded", isDataToBeDownloaded);
        intent.putExtra("data_version", version);
        startActivity(intent);
        finish();
    }

    /**
     * Copies only year, month and day, so the result is midnight today and can be compared for
     * equality with gCalLogin, which is built the same way.
     */
    public GregorianCalendar getCurrentDate(){
        GregorianCalendar gCal = new GregorianCalendar();

        return new GregorianCalendar(
                gCal.get(Calendar.YEAR),
                gCal.get(Calendar.MONTH),
                gCal.get(Calendar.DAY_OF_MONTH));
    }

    private void setLoginClient(){



        // The login page is shown from the login day onward; before that date the else branch lets
        // the user through without logging in.
        if ((gCalThis.after(gCalLogin)) || (gCalThis.equals(gCalLogin)) ){

            Log.i(Constants.TAG, "we have to show the login");

            tempDataManager.connectDB();
            tempDataManager.setBoolean(LOGIN_NOT_REQUIRED_KEY, false);
            tempDataManager.closeDB();

            webViewLogin.getSettings().setJavaScriptEnabled(true);

            try {
                webViewLogin.setWebViewClient(new WebViewClient() {

                    // Both overloads send the URL to overrideClick, the string one for older
                    // WebView versions and the request one for newer.
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {

                        return overrideClick(url);

                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        return overrideClick(request.getUrl().toString());

                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        // The loading layout covers each navigation until onPageFinished shows the
                        // WebView again.
                        llBmLoading.setVisibility(View.VISIBLE);
                        webViewLogin.setVisibility(View.INVISIBLE);
                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);

                        llBmLoading.setVisibility(View.GONE);
                        webViewLogin.setVisibility(View.VISIBLE);



                        //here we will be checking the status



                        if (url.equals(ACCLoginProfile.response_url)) {
                            //we have successfully logged in here we will have to store this information
                            dismissProgress();

                            tempDataManager.connectDB();
                            // Storing the flag means the next AnalyzeFile run finds loginStatus
                            // true and finishes without showing the page.
                            tempDataManager.setBoolean(LOGIN_STATUS_KEY, true);
                            tempDataManager.closeDB();
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                    // Loads the URL itself and returns true, so the WebView does not load it a
                    // second time.
                    boolean overrideClick(String url){
                        Log.i(Constants.TAG, "url : " + url);

                        webViewLogin.loadUrl(url);


                        if (url.equals(ACCLoginProfile.forgetPassword_url) ||
                                url.equals(ACCLoginProfile.forgetUserName_url)) {
                            // Forgotten password and user name links are not kept in the WebView:
                            // a local page replaces them and the user is asked before leaving the
                            // app.
                            webViewLogin.loadUrl("file:///android_asset/content/base_html.html");
                            showAppLeavingPopup(url);


                        }else if(url.equals(ACCLoginProfile.terms_url) || url.equals(ACCLoginProfile.usr_Agrmt_url)){
                            webViewLogin.loadUrl("file:///android_asset/content/base_html.html");
                            // Set before the dialog so its callbacks return to reg_url instead of
                            // login_url.
                            termsAndCondition = true;
                            showAppLeavingPopup(url);
                        }


                        // Assigned after the dialog is shown, but its callbacks run on a later
                        // button press, so they see this URL.
                        leaveAppURL = url;
                        return true;
                    }
                });



                // Starts the flow at the manifest's login page; later navigation goes through the
                // client set above.
                webViewLogin.loadUrl(com.lorvetix.bb_modules.login.acc_login.ACCLoginActivity.this.ACCLoginProfile.login_url);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }else{
            // Before the login date no login is required, so the flag is stored and the caller
            // gets RESULT_OK.
            tempDataManager.connectDB();
            tempDataManager.setBoolean(LOGIN_NOT_REQUIRED_KEY, true);
            tempDataManager.closeDB();

            Log.i(Constants.TAG, "tempDataManager.getString(data_version) : " + loginStatus);
            setResult(RESULT_OK);
            finish();
        }


    }

    private void dismissProgress(){
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void goToWebsite(String url){
        int wwwIndex = url.indexOf("www.");
        Uri uri = wwwIndex >= 0 ? Uri.parse("https://"+url.substring(wwwIndex)) : Uri.parse(url);
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(browserIntent);
    }

    private void showAppLeavingPopup(String url) {


        ExternalLinkBehavior ExternalLinkBehavior_ = ExternalLinkBehavior.getInstance();
        String message = ExternalLinkBehavior_.getMessage();
        MessageAlertDialog messageAlertDialog = new MessageAlertDialog(message, new Callback() {
            @Override
            public Object callback(Object... object) {

                // The confirm button reloads reg_url after a terms or agreement link, login_url
                // otherwise, then opens the intercepted link in the browser.
                if(termsAndCondition){
                    webViewLogin.loadUrl(ACCLoginProfile.reg_url);
                }else{
                    termsAndCondition = false;
                    webViewLogin.loadUrl(ACCLoginProfile.login_url);
                }
                goToWebsite(leaveAppURL);
                return null;
            }
        }, new Callback() {
            @Override
            public Object callback(Object... object) {

                // The cancel button reloads the same page as confirm but stays in the app.
                if(termsAndCondition){
                    webViewLogin.loadUrl(ACCLoginProfile.reg_url);
                }else{
                    termsAndCondition = false;
                    webViewLogin.loadUrl(ACCLoginProfile.login_url);
                }
                return null;
            }
        });
        messageAlertDialog.setPositiveButtonText(ExternalLinkBehavior_.getPositiveButtonText());
        messageAlertDialog.setNegativeButtonText(ExternalLinkBehavior_.getNegativeButtonText());
        NetworkManager networkManager = new NetworkManager(this);
        // Offline, the leave-app dialog is replaced by a connection error, so the built dialog is
        // never shown and the WebView keeps the local page.
        if (!networkManager.isConnectedToInternet()) {
            showInternetConnectionDialog();
        } else {
            messageAlertDialog.show(getFragmentManager().beginTransaction(), "externalLink1", true);
        }
    }

    private void showInternetConnectionDialog() {
        CommonStringBehavior commonStringBehavior_ = CommonStringBehavior.getInstance();
        String message = commonStringBehavior_.getInternetConnErrorMsg();
        // A single OK button whose callback does nothing; the dialog only informs the user.
        MessageAlertDialog messageAlertDialog = new MessageAlertDialog(message, new Callback() {
            @Override
            public Object callback(Object... object) {
                return null;
            }
        });
        messageAlertDialog.setPositiveButtonText(commonStringBehavior_.
                getOkButtonTitle());
        messageAlertDialog.show(getFragmentManager().beginTransaction(), "internet", true);
    }
}
