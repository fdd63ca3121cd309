package com.lorvetix.bb_modules.login.docheck;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.labormedizin_pocket.XMLHandler;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Uses a WebView for the DocCheck login and returns the result to the calling activity.
 */
public class DocCheckLogin extends Activity {
    // mWebView as View Reference
    private WebView mWebView;
    /**
     * These stay null when the intent has no extras. String concatenation in doDocCheckLogin then
     * puts the text "null" into the URL.
     */
    private String loginId;
    private String templateName;
    private String countryCode;
    private Context context;
    private android.webkit.CookieManager webCookieManger;
    private OnLoadFragment loadFragment;

    /**
     * Menu item ids for back and forward navigation.
     */
    private static final int BACK = Menu.FIRST;
    /**
     * The same ids are used when adding the items, in onOptionsItemSelected and in findItem, so
     * they must stay distinct.
     */
    private static final int FORWARD = Menu.FIRST + 1;

    // static CookieManager exposed to callers
    private static CookieManager cookieManager;
    private static final String COOKIES_HEADER = "Set-Cookie";

    /**
     * This method is to extract cookies manager and return back.
     */
    public static CookieManager getCookieManager() {
        return cookieManager;
    }

    /**
     * This method is to view the doccheck view and its nav and back button for go back and forward.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dcview);//dcview

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            loginId = extras.getString(DocCheckConstants.CONST_LOGINID);
            templateName = extras.getString(DocCheckConstants.CONST_TEMPLATENAME);
            countryCode = extras.getString(DocCheckConstants.CONST_COUNTRYCODE);
        }
        // check connectivity, if internet is available then go ahead and
        // request doccheck, otherwise show a dialog where user can return to sle.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo() is null when no network is active, and the null check keeps the
        // second call from running.
        boolean isConnected = (cm.getActiveNetworkInfo() != null) && cm.getActiveNetworkInfo().isConnectedOrConnecting();
        if (isConnected) {
            doDocCheckLogin();
        } else {
            // Offline, no WebView is set up and mWebView stays null. The dialog's OK button
            // finishes with the cancel status.
            dismissDocCheckLogin();
        }

    }

    /**
     * Return true on click of back and forward button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case DocCheckLogin.BACK:
                // With no page history, Back leaves the activity with the cancel status "2".
                if (mWebView != null && mWebView.canGoBack() == true) {
                    mWebView.goBack();
                } else {
                    try {
                        finishDocCheckActivity("2", "");
                    } catch (UnsupportedEncodingException e) {
                        LogCatManager.printLog(e);
                    }
                }
                break;
            case DocCheckLogin.FORWARD:
                if (mWebView.canGoForward() == true) {
                    mWebView.goForward();
                }
                break;
        }
        return true;

    }

    /**
     * Adds the back and forward items to the options menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        MenuItem back = menu.add(Menu.NONE, DocCheckLogin.BACK, Menu.NONE, "Back");
        MenuItem forward = menu.add(Menu.NONE, DocCheckLogin.FORWARD, Menu.NONE, "Forward");

        // Forward is disabled at the beginning.
        forward.setEnabled(false);

        back.setIcon(R.drawable.arrowleft);
        forward.setIcon(R.drawable.arrowright);
        return true;
    }

    /**
     * This method is to enable the forward button.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu m) {
        MenuItem forward = m.findItem(DocCheckLogin.FORWARD);
        if (mWebView != null && mWebView.canGoForward() == true) {
            forward.setEnabled(true);
        } else {
            forward.setEnabled(false);
        }
        return super.onPrepareOptionsMenu(m);
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // mWebView is null when the offline path skipped doDocCheckLogin.
            mWebView.destroy();
        }
        super.onDestroy();
    }

    private void dismissDocCheckLogin() {

        CommonStringBehavior stringBehavior = CommonStringBehavior.getInstance();
        DocCheckBehavior docCheckBehavior = DocCheckBehavior.getInstance(getApplicationContext());

        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // Requires the "loginFailedPopup" entry in the configuration. Without it
        // getConfirmationDialog() returns null.
        alertDialog.setTitle(docCheckBehavior.getConfirmationDialog().getTitle().getText());
        alertDialog.setMessage(docCheckBehavior.getConfirmationDialog().getMessage().getText());
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, stringBehavior.getOkButtonTitle(), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    finishDocCheckActivity("2", "");
                } catch (UnsupportedEncodingException e) {
                    LogCatManager.printLog(e);
                }
                return;
            }
        });
        alertDialog.show();
    }

    /**
     * Load the doccheck login page inside webview.
     */

    private void doDocCheckLogin() {

        String url = "https://login.doccheck.com/code/" + countryCode + "/" + loginId + "/" + templateName;

        mWebView = findViewById(R.id.webview);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new DocCheckLoginWebViewClient());
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        mWebView.loadUrl(url);

    }


    /**
     * This method is used to handle the result and status.
     * For an unknown status no result is set before finishing.
     */
    private void finishDocCheckActivity(String state, String url) throws UnsupportedEncodingException {
        // "1" means success and gives RESULT_OK with the URL parameters. "2" means cancel and "3"
        // means error, both giving RESULT_CANCELED. For any other string no result is set, so the
        // caller gets Android's default RESULT_CANCELED with no data.
        Intent intent = new Intent();
        int statusIdentifier = -1;

        switch (state) {
            case "1":
                statusIdentifier = 0;
                break;
            case "2":
                statusIdentifier = 1;
                break;
            case "3":
                statusIdentifier = 2;
                break;
        }

        switch (statusIdentifier) {
            case 0:
                intent.putExtra("LOGIN_RESULT", true);
                intent.putExtra("RESPONSE", "OK");
                // Only the success path parses the URL. The HashMap of ArrayLists is serializable,
                // which the cast relies on.
                intent.putExtra("URLPARAMS", (Serializable) getUrlParameters(url));
                setResult(RESULT_OK, intent);
                break;
            case 1:
                intent.putExtra("LOGIN_RESULT", false);
                intent.putExtra("RESPONSE", "CANCEL");
                setResult(RESULT_CANCELED, intent);
                break;
            case 2:
                intent.putExtra("LOGIN_RESULT", false);
                intent.putExtra("RESPONSE", "ERROR");
                setResult(RESULT_CANCELED, intent);
                break;
        }

        finish();

    }

    /**
     * This method is used to go back when hw-back button of the device got pressed.
     */

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        // instead of pass the back press to the OS it makes to webview go back
        // one page
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web history, return to SLE>
        if (keyCode == KeyEvent.KEYCODE_BACK && (mWebView == null || !mWebView.canGoBack())) {
            try {
                finishDocCheckActivity("2", "");
            } catch (UnsupportedEncodingException e) {
                LogCatManager.printLog(e);
            }
        }

        // pass the back press to the OS
        return super.onKeyDown(keyCode, event);
    }

    /**
     * This method get the url parameters, except token and timestamp, and returns back.
     */
    private Map<String, List<String>> getUrlParameters(String url)
            throws UnsupportedEncodingException {

        Map<String, List<String>> params = new HashMap<String, List<String>>();
        String[] urlParts = url.split("\\?");
        if (urlParts.length > 1) {
            String query = urlParts[1];
            for (String param : query.split("&")) {

                // Only the text between the first and second "=" becomes the value, so "k=a=b"
                // yields "a".
                String[] pair = param.split("=");
                String key = URLDecoder.decode(pair[0], "UTF-8");
                if (key.equals("dc_token") || key.equals("dc_timestamp"))
                    continue;
                String value = "";
                if (pair.length > 1) {
                    Log.e("AUSGABE", pair[1]);
                    value = URLDecoder.decode(pair[1], "ISO-8859-1");
                }

                List<String> values = params.get(key);
                if (values == null) {
                    values = new ArrayList<String>();
                    params.put(key, values);
                }
                values.add(value);
            }
        }

        return params;
    }


    private class DocCheckLoginWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // This overload serves API levels below 24, and the WebResourceRequest one below
            // serves 24 and up. Both route to the same check.
            return overrideClicks(url);
        }

        @TargetApi(24)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view,
                                                WebResourceRequest request) {
            return overrideClicks(request.getUrl().toString());
        }

        /**
         * This always returns false, so the WebView goes on loading every URL. A DocCheck return
         * URL takes effect only through handleLoginForUrl or its token check finishing the activity.
         */
        boolean overrideClicks(String url) {
            if (isDocCheckLoginRequest(url)) {
                try {
                    handleLoginForUrl(url);
                } catch (IOException e) {
                    try {
                        finishDocCheckActivity("3", "");
                    } catch (UnsupportedEncodingException e1) {
                        LogCatManager.printLog(e1);
                    }
                    return false;
                } catch (InterruptedException | ExecutionException e) {
                    LogCatManager.printLog(e);
                }
                return false;
            }

            return false;
        }

        /**
         * Checks the app id and the token of the return url and finishes the activity with the result.
         */
        private void handleLoginForUrl(String url) throws IOException, InterruptedException, ExecutionException {

            // Without a "?", indexOf gives -1, so the offset is 0 and the whole URL is split as
            // parameters. Pairs without exactly one "=" are dropped, and nothing here is
            // URL-decoded.
            int urlOffset = url.indexOf("?") + 1;
            String params = url.substring(urlOffset);
            String[] kvPairs = params.split("&");
            Map<String, String> kvMap = new HashMap<String, String>();
            for (String pair : kvPairs) {
                String[] kv = pair.split("=");
                if (kv.length == 2) {
                    kvMap.put(kv[0], kv[1]);
                }
            }
            if (kvMap.get("appid") == null) {
                Log.d("", "DocCheckLogin - No app id found - please put it in the return url, e.g. doccheck://login?appid=your.app.id");
                finishDocCheckActivity("3", "");
                return;
            }

            String appId = kvMap.get("appid");
            String packageName = getApplication().getPackageName();
            // The comparison ignores case. A mismatch is only logged and then ends with the error
            // status below.
            if (!packageName.equalsIgnoreCase(appId)) {
                Log.e("dzr_pocketcards", "DocCheckLogin - Login is not valid for app id " + packageName);
            } else {
                String dcToken = kvMap.get("dc_token");
                if (dcToken != null && !dcToken.equals("")) {
                    CheckIfValidToken tokenCheck = new CheckIfValidToken();
                    // onPostExecute finishes the activity once the background token check is
                    // done.
                    tokenCheck.returnUrl = url;
                    tokenCheck.execute(dcToken);
                    return;
                } else {
                    Log.e("", "DocCheckLogin - Empty token received.");
                }
            }
            finishDocCheckActivity("3", "");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // webCookieManger is assigned only here, and onPageFinished relies on this having run
            // first.
            CookieSyncManager.createInstance(DocCheckLogin.this);
            webCookieManger = android.webkit.CookieManager.getInstance();

        }

        /**
         * Check if we enter a request from a DocCheck return page. The URL has to use the doccheck scheme,
         * the host "login" and contain a dc_token.
         */
        private boolean isDocCheckLoginRequest(String url) {
            int protocolEndOffset = url.indexOf("://");
            if (protocolEndOffset == 0) {
                return false;
            }
            int queryStartOffset = url.indexOf("?");
            if (queryStartOffset == 0) {
                return false;
            }
            // This only looks for the text anywhere in the URL. The token itself is checked in
            // CheckIfValidToken.
            if (!url.contains("dc_token")) {
                return false;
            }

            String protocol = url.substring(0, protocolEndOffset);
            String hostname = url.substring(protocolEndOffset + 3, queryStartOffset);
            return protocol.equals("doccheck") && (hostname.equalsIgnoreCase("login"));
        }

        public void onPageFinished(WebView view, String url) {

            webCookieManger.setAcceptCookie(true);
        }

        public class CheckIfValidToken extends AsyncTask<String, Void, Boolean> {
            private String returnUrl;

            protected Boolean doInBackground(String... args) {

                // The token is appended unencoded. The XML reply is read through XMLHandler, and
                // the token counts as valid only when its "boolvalid" entry equals "1".
                String urlString = "https://login.doccheck.com/soap/token/checkToken.php?REST=1&strToken=" + args[0];
                URL url = null;
                try {
                    url = new URL(urlString);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }


                // Stays false when the parser cannot be created, the XML is malformed, or an I/O
                // error occurs.
                boolean valid = false;

                try {
                    HttpURLConnection urlConnection = (HttpURLConnection) url
                            .openConnection();
                    urlConnection.setRequestMethod("GET");
                    SAXParserFactory parserFactory;
                    parserFactory = SAXParserFactory.newInstance();
                    // XMLHandler reads localName, which only a namespace-aware parser fills
                    parserFactory.setNamespaceAware(true);
                    SAXParser parser = parserFactory.newSAXParser();
                    XMLReader xmlreader = parser.getXMLReader();
                    XMLHandler myXMLHandler = new XMLHandler();
                    xmlreader.setContentHandler(myXMLHandler);
                    xmlreader.parse(new InputSource(
                            urlConnection.getInputStream()));

                    Map informations = myXMLHandler
                            .getXMLInformation();
                    valid = ((String) informations.get("boolvalid")).equals("1");

                } catch (ParserConfigurationException e) {

                } catch (SAXException e) {

                } catch (IOException e1) {
                    LogCatManager.printLog(e1);
                }

                return valid;
            }

            /**
             * Finishes the activity with the result of the token check.
             */
            protected void onPostExecute(Boolean valid) {
                try {
                    if (valid) {
                        finishDocCheckActivity("1", returnUrl);
                    } else {
                        Log.e("", "DocCheckLogin - Invalid token received.");
                        finishDocCheckActivity("3", "");
                    }
                } catch (UnsupportedEncodingException e) {
                    LogCatManager.printLog(e);
                }
            }
        }


    }
}
