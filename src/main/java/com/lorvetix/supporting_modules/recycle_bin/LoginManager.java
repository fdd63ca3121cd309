/*
 * Shows a login form and signs the user in against a remote service. When the button is tapped,
 * the keyboard is hidden, the typed credentials are copied into fields, and, if the device is
 * online, the AuthenticateUser task runs. That task calls GuidelineLogManager on a worker thread,
 * logs a successful sign-in and hands back one of two Runnables. onPostExecute runs the chosen
 * Runnable on the UI thread. The credentials and associationAppUser are written by the worker
 * thread and read later by the Runnables, so login_success must only run after doInBackground has
 * returned.
 */
package com.lorvetix.supporting_modules.recycle_bin;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.lorvetix.bb_modules.guideLine_log.GuidelineLogManager;
import com.lorvetix.bb_modules.login.AppUser;
import com.lorvetix.bb_modules.login.LoginBehaviour;
import com.lorvetix.bb_modules.login.LoginPrefrencesHandler;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.supporting_modules.utils.network.NetworkManager;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;

public class LoginManager extends Activity {

    private EditText edittextUsername;
    private EditText edittextPassword;
    private CheckBox chkboxRemembeLoginSettings;

    private String login_email;
    private String login_password;

    private String appVersion;
    private String uniqueUserDeviceID;

    private LoginBehaviour loginBehaviour;
    private LoginPrefrencesHandler loginManager;
    private NetworkManager webManager;
    /**
     * The activity itself, captured when the object is built, serves as the Context for the
     * network manager, the progress dialog and GuidelineLogManager.
     */
    private final Context context = this;
    private AppUser associationAppUser;

    boolean isLogin;

    /**
     * Called when the activity is starting.
     *
     * @param savedInstanceState A reference to a previous state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_login);

        loginManager = LoginPrefrencesHandler.getInstance(this);

        // An exception inside initialise is logged and stops the remaining setup steps, but the
        // click listener below is still attached.
        try {
            initialise(); // Initialise the views and their behaviours

        } catch (Exception e) {
            LogCatManager.printLog(e);
        }

        Button loginBtn = findViewById(R.id.btnLogin);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // getCurrentFocus can return null when no view has focus; the resulting
                    // exception is swallowed so that the login still proceeds.
                    InputMethodManager imm = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);
                }
                catch (Exception e){}
                doLogin();
            }
        });

    }

    /**
     * Initialise the views, their behaviours and the network manager
     */
    private void initialise() {
        try {
            loginBehaviour = LoginBehaviour.getInstance(getApplicationContext());
        }
        catch ( Exception e )
        {
            LogCatManager.printLog(e);
        }

        edittextUsername = findViewById(R.id.userNameET);
        edittextPassword = findViewById(R.id.passwordET);
        chkboxRemembeLoginSettings = findViewById(R.id.checkRememberMe);

        // Used only by doLogin to check connectivity before starting the background task.
        webManager = new NetworkManager(context);

        TextView tvHeader = findViewById(R.id.header);
        loginBehaviour.getSubHeaderBarTextViewBehavior().apply(this.getApplicationContext(), tvHeader);

        edittextUsername.setHint(loginBehaviour.getUserNameLabelTextViewBehaviour().getText());
        edittextPassword.setHint(loginBehaviour.getPasswordLabelTextViewBehaviour().getText());

        Button button = findViewById(R.id.btnLogin);
        loginBehaviour.getLoginButtonBehaviour().apply(this.getApplicationContext(), button);

        loginBehaviour.getRememberMeTextViewBehaviour().apply(this.getApplicationContext(), chkboxRemembeLoginSettings);
        // Remember-me starts out checked every time the activity is created, whatever was stored
        // before.
        chkboxRemembeLoginSettings.setChecked(true);

    }

    /**
     *
     * Login method to get user name and pass word
     */
    private void doLogin() {

        // These fields hold the input for AuthenticateUser, which reads them from its worker
        // thread.
        login_email = edittextUsername.getText().toString();
        login_password = edittextPassword.getText().toString();
        boolean status = chkboxRemembeLoginSettings.isChecked();
        // When there is no connection, nothing happens: no task is started and no message is
        // shown.
        if (webManager.isConnected()) {
            // doInBackground never reads the integer argument.
            new AuthenticateUser().execute(0);// 0 - Authenticate user,
        }
    }

    /**
     * Runs authentication off the main thread and returns the Runnable that the UI thread should
     * run for the outcome.
     */
    public class AuthenticateUser extends AsyncTask<Integer, String, Runnable> {
        ProgressDialog progressDialog;
        GuidelineLogManager manager;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Because the dialog cannot be cancelled, it blocks input until onPostExecute
            // dismisses it, whatever the result.
            progressDialog = ProgressDialog.show(context, "", CommonStringBehavior.getInstance().getPleaseWaitMsg());
            progressDialog.setCancelable(false);
        }

        @Override
        protected Runnable doInBackground(Integer... value) {

            Runnable isSuccess;

            manager = new GuidelineLogManager(context);
            // The result is stored in the activity field so that login_success can read the
            // server-returned email, password and membership number later.
            associationAppUser = manager.AuthenticateUser(login_email, login_password);
            if (associationAppUser.loginStatus) {
                // appVersion must be filled in before the logging call below, which passes it on.
                getVersionInfo();
                getUniqueUserDeviceID();
                // The device string joins the upper-cased manufacturer and model, for example
                // "acme" and "x1" become "ACME-X1".
                manager.DemoLogUserAuthentication("DGIM",
                        associationAppUser.membershipNo, associationAppUser.email,
                        "2", Build.VERSION.RELEASE, Build.MANUFACTURER.toUpperCase() + "-" + Build.MODEL.toUpperCase(),
                        appVersion, "country", uniqueUserDeviceID);

                isSuccess = login_success;
            } else {
                isSuccess = login_failed;
            }
            return isSuccess;
        }

        @Override
        protected void onPostExecute(Runnable executeLogin) {
            progressDialog.dismiss();
            super.onPostExecute(executeLogin);

            // onPostExecute already runs on the UI thread, so runOnUiThread runs the Runnable at
            // once.
            runOnUiThread(executeLogin);
        }
    }

    /**
     * Runnables for a failed or successful login, chosen by the authentication result
     */
    private final Runnable login_failed = new Runnable() {
        @Override
        public void run() {
            // Only the stored fields and the login flag are reset; the text fields keep what the
            // user typed, and no message is shown.
            login_email = "";
            login_password = "";
            loginManager.setLogInStatus(false);
        }
    };


    private final Runnable login_success = new Runnable() {
        @Override
        public void run() {

            // Only the password box is cleared; the username stays visible.
            edittextPassword.setText("");

            // Copies the checkbox state into the stored remember-me preference.
            if (chkboxRemembeLoginSettings.isChecked()) {
                loginManager.setRememberMeStatus(true);
            } else {
                loginManager.setRememberMeStatus(false);
            }

            // Replaces the typed credentials with the values returned by the server before they
            // are saved.
            login_email = associationAppUser.email;
            login_password = associationAppUser.password;
            String memberNo = associationAppUser.membershipNo;

            loginManager.setLogInStatus(true);

            loginManager.saveUserName(associationAppUser.email);
            loginManager.savePassword(login_password);

            loginManager.saveUserMemberID(memberNo);

            if (chkboxRemembeLoginSettings.isChecked()) {
                // This flag is set only on the in-memory user object and is never cleared here
                // when the box is unchecked.
                associationAppUser.loginRemembered = true;
            }


            startDownloadGL();
        }
    };


    /**
     * If the package lookup throws, appVersion keeps its previous value, which is null on the
     * first call.
     */
    private void getVersionInfo() {
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    private void getUniqueUserDeviceID() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
            AccountManager manager = AccountManager.get(this);

            Account[] accounts = manager.getAccounts();

        }
    }

    private void startDownloadGL() {
        // Closes the login screen and delivers result code 2 to the activity that started it,
        // through onActivityResult.
        setResult(2);
        finish();
    }
}
