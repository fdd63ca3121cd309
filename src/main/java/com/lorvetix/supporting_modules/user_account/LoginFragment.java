/*
 * Shows the login form, or in mode 1 a reduced password-change form, styled from the shared
 * LoginBehavior. onCreateView runs init, setDrawConfig, setInitConfig and setEvents in that order:
 * views and arguments first, then behavior styling, then mode-specific visibility, then listeners.
 * Login submits the credentials through UserAccountManager on a BackgroundTaskRunner. When the
 * reply's QueryStatus is 200, it stores the login state in UserAccountInfoManager and asks the
 * host, through OnLoadFragment, to show the profile viewer. The host activity is captured in
 * onAttach and must implement OnLoadFragment.
 */
package com.lorvetix.supporting_modules.user_account;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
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

import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.dialog.MessageAlertDialog;
import com.lorvetix.supporting_modules.dialog.ProgressDialog;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.user_account.util.UserAccountInfoManager;
import com.lorvetix.supporting_modules.user_account.view.HeaderBarHandler;
import com.lorvetix.supporting_modules.utils.io.BackgroundTaskRunner;
import com.lorvetix.supporting_modules.utils.network.OnSoapResponse;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class LoginFragment extends Fragment implements View.OnClickListener, UserAccountSettingMode, InitMathodsInterface {
    private ViewGroup navigationContainer;
    private OnLoadFragment loadFragment;
    private UserAccountInfoManager info;
    private UserAccountManager manager;
    private String username;
    /**
     * Set from the SOAP reply and read by the final result callback. A reply that fails to parse
     * leaves it unchanged.
     */
    private boolean success;
    private LoginBehavior behavior;
    /**
     * Defaults to 2 when no arguments are given. Only the value 1 changes behavior; any other
     * value shows the normal login form.
     */
    private int mode = 2;
    private View linearRememberMeForgotPass;
    private View linearPassword;
    private View linearPasswordChange;
    private EditText editUserName;
    private EditText editPassword;
    private ImageView imgShowPassword;
    private ImageView imgChangePass;
    private CheckBox checkBoxRememberMe;
    private TextView textForgotPass;
    private Button btnLogin;
    private BitmapsHolder bitmapsHolder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: setDrawConfig styles the views found in init, and setInitConfig reads
        // behavior (assigned in setDrawConfig) and mode (read from the arguments in init).
        View view = inflater.inflate(R.layout.layout_login_fragment, container, false);
        init(view);
        setDrawConfig();
        setInitConfig();
        setEvents();
        return view;
    }

    @Override
    public void init(View mView) {
        bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(getActivity());

        navigationContainer = mView.findViewById(R.id.layoutNavigationBar);
        linearRememberMeForgotPass = mView.findViewById(R.id.linearRememberMeForgotPass);
        linearPassword = mView.findViewById(R.id.linearPassword);
        textForgotPass = (TextView) mView.findViewById(R.id.textForgetPassword);
        imgShowPassword = (ImageView) mView.findViewById(R.id.imgShowPassword);
        checkBoxRememberMe = (CheckBox) mView.findViewById(R.id.checkRememberMe);
        btnLogin = (Button) mView.findViewById(R.id.btnLogin);
        editPassword = (EditText) mView.findViewById(R.id.editPassword);
        editUserName = (EditText) mView.findViewById(R.id.editUsername);
        linearPasswordChange = mView.findViewById(R.id.linearPasswordChange);
        imgChangePass = (ImageView) mView.findViewById(R.id.imgChangePassword);
        imgChangePass.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        manager = new UserAccountManager();
        info = new UserAccountInfoManager(getActivity());
        // Without arguments, username stays null and mode stays 2.
        if (getArguments() != null) {
            username = getArguments().getString("userName");
            mode = getArguments().getInt("mode");
        }
    }

    @Override
    public void setDrawConfig() {
        behavior = LoginBehavior.getInstance(getActivity());
        behavior.getEmailAddressTextBox().apply(getActivity(), editUserName);
        behavior.getPasswordTextBox().apply(getActivity(), editPassword);
        behavior.getRememberMeCheckBox().apply(getActivity(), checkBoxRememberMe);
        behavior.getForgotPassworkLink().apply(getActivity(), textForgotPass);
        behavior.getLoginButton().apply(getActivity(), btnLogin);
        // In mode 1 the header bar is not generated, and setInitConfig also hides its container.
        if (mode != 1) {
            new HeaderBarHandler(getActivity(), behavior).generateViews(navigationContainer, behavior.getTitle());
        }
    }

    @Override
    public void setInitConfig() {
        // TextView accepts setText(null) and shows an empty field when no username was passed.
        editUserName.setText(username);
        // mode 1: only the password change row is shown
        if (mode == 1) {
            navigationContainer.setVisibility(View.GONE);
            linearPassword.setVisibility(View.GONE);
            btnLogin.setVisibility(View.GONE);
            linearPasswordChange.setVisibility(View.VISIBLE);
            linearRememberMeForgotPass.setVisibility(View.GONE);
            btnLogin.setVisibility(View.GONE);
            // The username stays visible but cannot be edited in mode 1.
            editUserName.setEnabled(false);
            // The right-side image list is optional. When it is present, only its first entry is
            // used for the change-password icon.
            if (behavior.getChangePassworkTextBox().getImageOnRightSide() != null)
                bitmapsHolder.setBitmap(imgChangePass, Constants.getCommonImagesPath((AppCompatActivity) getActivity()) + "/" + behavior.getChangePassworkTextBox().getImageOnRightSide()[0]);
        } else {
            // A remembered, still logged-in user skips the form and goes straight to the profile
            // viewer with the stored email address. The rest of this method still runs afterwards.
            if (info.getRemenberMeStatus() && info.isLoggedIn()) {
                loadFragment.onLoadFragment(Constants.VIEWID_UA_PROFILE_VIEWER, info.getEmailAddress());
            }
            // Index 0 of the image list is the icon for the hidden-password state, matching the
            // toggle in onClick.
            if (behavior.getPasswordTextBox().getImageOnRightSide() != null)
                bitmapsHolder.setBitmap(imgShowPassword, Constants.getCommonImagesPath((AppCompatActivity) getActivity()) + "/" + behavior.getPasswordTextBox().getImageOnRightSide()[0]);

        }

    }

    @Override
    public void setEvents() {
        imgShowPassword.setOnClickListener(this);
        // Any editor action on the password field, such as the keyboard's done key, takes the same
        // path as tapping the login button. Returning true consumes the event.
        editPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                btnLogin.performClick();
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                doLogin();
                break;
            case R.id.imgShowPassword:
            // Both images share the visibility toggle below; the change-password image first opens
            // the change-password dialog.
            case R.id.imgChangePassword:
                if (v.getId() == R.id.imgChangePassword) {
                    changePassword();
                }
                // The field counts as visible only when its input type equals exactly the two
                // variation flags combined. Any other type, including the class-text password type
                // set below, is treated as hidden. So a tap from the hidden state sets the visible
                // type and shows image index 1, and the next tap restores the hidden type with
                // image index 0.
                if (editPassword.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                    editPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    // Changing the input type can move the cursor, so it is placed back at the end
                    // of the text.
                    editPassword.setSelection(editPassword.getText().length());
                    if (behavior.getPasswordTextBox().getImageOnRightSide() != null)
                        bitmapsHolder.setBitmap(imgShowPassword, Constants.getCommonImagesPath((AppCompatActivity) getActivity()) + "/" + behavior.getPasswordTextBox().getImageOnRightSide()[0]);
                } else {
                    editPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    editPassword.setSelection(editPassword.getText().length());
                    if (behavior.getPasswordTextBox().getImageOnRightSide() != null)
                        bitmapsHolder.setBitmap(imgShowPassword, Constants.getCommonImagesPath((AppCompatActivity) getActivity()) + "/" + behavior.getPasswordTextBox().getImageOnRightSide()[1]);
                }
                break;
        }
    }

    private void changePassword() {
        ChangePasswordFragment changePasswordDialog = new ChangePasswordFragment();
        // Added as a fragment without a container view. State loss is allowed so the commit does
        // not throw if the activity has already saved its state.
        getActivity().getFragmentManager().beginTransaction().add(changePasswordDialog, "changePass").commitAllowingStateLoss();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Constants.hideKeyboard(getActivity());
    }


    private void doLogin() {
        // With an empty username or password nothing is sent, but the keyboard is still hidden at
        // the end.
        if (editUserName.getText().toString().length() > 0 && editPassword.getText().toString().length() > 0) {
            final ProgressDialog dialog = new ProgressDialog(getActivity(), Color.TRANSPARENT, null, CommonStringBehavior.getInstance().getPleaseWaitMsg());
            // The three callbacks are, in order, the setup that shows the progress dialog, the
            // request itself and the result handling. The last one relies on OnResponseComplete
            // having set success by the time it runs.
            new BackgroundTaskRunner(new Callback() {
                @Override
                public Object callback(Object... args) {
                    dialog.show();
                    return null;
                }
            }, new Callback() {
                @Override
                public Object callback(Object... args) {
                    // The password is trimmed before sending, but the username is sent as typed.
                    // The email address stored below is the trimmed username, whereas the profile
                    // viewer receives it untrimmed.
                    manager.doLogin(editUserName.getText().toString(), editPassword.getText().toString().trim(), new OnSoapResponse() {
                        @Override
                        public Object OnResponseComplete(SoapSerializationEnvelope bodyIn) {
                            SoapObject response = (SoapObject) bodyIn.bodyIn;
                            String jsonStr = response.getPropertyAsString(0);
                            try {
                                JSONObject obj = new JSONObject(jsonStr);
                                // Only a QueryStatus of exactly 200 counts as success; for
                                // example, 401 sets success to false. A missing key or a non-JSON
                                // reply throws, is printed, and leaves success as it was.
                                success = (obj.getInt("QueryStatus") == 200);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            return null;
                        }
                    });
                    return null;
                }
            }, new Callback() {
                @Override
                public Object callback(Object... args) {
                    if (dialog != null)
                        dialog.dismiss();
                    // On success, the login flag, the remember-me choice and the trimmed email are
                    // saved before the profile viewer is requested, so the remember-me check in
                    // setInitConfig finds them next time.
                    if (success) {
                        info.setLoggedIn(true);
                        info.setRemenberMeStatus(checkBoxRememberMe.isChecked());
                        info.setEmailAddress(editUserName.getText().toString().trim());
                        loadFragment.onLoadFragment(Constants.VIEWID_UA_PROFILE_VIEWER, editUserName.getText().toString());
                    } else {
                        showWrongCrendentialPopUp();
                    }
                    return null;
                }
            }).execute();
        }
        Constants.hideKeyboard(getActivity());
    }

    private void showWrongCrendentialPopUp() {
        // Both button callbacks return null without doing anything, so neither button starts a
        // further action from here.
        MessageAlertDialog msgAlertdialog = new MessageAlertDialog("Sie haben ein ung\u00fcltiges Passwort eingegeben.", new Callback() {
            @Override
            public Object callback(Object... args) {
                return null;
            }
        }, new Callback() {
            @Override
            public Object callback(Object... args) {
                return null;
            }
        });
        msgAlertdialog.setPositiveButtonText("Abbrechen");
        msgAlertdialog.setNegativeButtonText("Passwort vergessen?");
        msgAlertdialog.show(getActivity().getFragmentManager().beginTransaction(), "", true);
    }


    /**
     * Both onAttach overloads store the host as OnLoadFragment. A host that does not implement it
     * fails here with ClassCastException, before onCreateView can use loadFragment.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        loadFragment = (OnLoadFragment) activity;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        loadFragment = (OnLoadFragment) activity;
    }


}
