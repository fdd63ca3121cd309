/*
 * Runs the registration screen: it checks the email address, both password fields and the
 * agreement box, then asks the account service in the background whether the address is known. A
 * known address is checked for activation and an unknown one is registered. The two answers are
 * kept in the fields userExists and queryStatus and read by the last background callback, which
 * picks one of four results. Those results are the "already exists" dialog, the "inactive" dialog,
 * the activation screen or the error label. onCreateView must call init, setInitConfig,
 * setDrawConfig and setEvents in that order, because drawing needs both the views and the
 * behavior.
 */
package com.lorvetix.supporting_modules.user_account;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.MessageDialog;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.dialog.MessageAlertDialog;
import com.lorvetix.supporting_modules.dialog.ProgressDialog;
import com.lorvetix.supporting_modules.graphics.ResourceManager;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.user_account.view.HeaderBarHandler;
import com.lorvetix.supporting_modules.utils.io.BackgroundTaskRunner;
import com.lorvetix.supporting_modules.utils.network.OnSoapResponse;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * Registration screen: email address, password twice and the licence agreement. An address with
 * an active account shows the "already exists" dialog, one with an inactive account the "inactive
 * account" dialog leading to activation; a new account is registered and the activation screen
 * (4001) follows with the email address.
 */
public class RegistrationFragment extends Fragment implements View.OnClickListener, InitMathodsInterface {

    /**
     * Set in onAttach from the host context, so it is null until the fragment is attached. Both
     * routes to the activation screen go through it.
     */
    private OnLoadFragment loadFragment;
    private RegistrationBehavior behavior;
    private UserAccountManager manager;
    private View backgroundView;
    private ViewGroup navigationContainer;
    private EditText editEmailAddress;
    private EditText editPassword;
    private EditText editRePassword;
    private CheckBox checkAgreement;
    private Button btnRegister;
    private TextView textErrorMessage;
    /**
     * Status code from the second service call, either the activation check or the registration.
     * It is reset to 0 before each run, and 0 never matches the 200 tested later.
     */
    private int queryStatus;
    /**
     * True only when the existence query answered 200; it chooses which second call is made and
     * which result is shown.
     */
    private boolean userExists;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment framework adds the returned view to
        // container itself.
        View view = inflater.inflate(R.layout.layout_registration, container, false);
        init(view);
        // Must run before setDrawConfig, which reads every style, colour and title from behavior.
        setInitConfig();
        setDrawConfig();
        setEvents();
        return view;
    }

    @Override
    public void init(View v) {
        backgroundView = v;
        navigationContainer = (ViewGroup) v.findViewById(R.id.layoutNavigationBar);
        editEmailAddress = (EditText) v.findViewById(R.id.editEmailAddress);
        editPassword = (EditText) v.findViewById(R.id.editPassword);
        editRePassword = (EditText) v.findViewById(R.id.editRePassword);
        checkAgreement = (CheckBox) v.findViewById(R.id.checkAgreement);
        btnRegister = (Button) v.findViewById(R.id.btnRegister);
        textErrorMessage = (TextView) v.findViewById(R.id.textErrorMessage);
        // A new manager for each created view; all three service calls in register use it.
        manager = new UserAccountManager();
    }

    @Override
    public void setInitConfig() {
        behavior = RegistrationBehavior.getInstance(getActivity());
    }

    @Override
    public void setDrawConfig() {
        ResourceManager.setDrawable(backgroundView, behavior.getBackgroundColor());
        behavior.getEmailAddressEditText().apply(getActivity(), editEmailAddress);
        behavior.getPasswordEditText().apply(getActivity(), editPassword);
        behavior.getRePasswordEditText().apply(getActivity(), editRePassword);
        behavior.getAgreementCheckbox().apply(getActivity(), checkAgreement);
        behavior.getRegisterButton().apply(getActivity(), btnRegister);
        behavior.getErrorMessageTextView().apply(getActivity(), textErrorMessage);
        // Hidden after styling, so the label only appears once a check in onClick or the result
        // callback fails.
        textErrorMessage.setVisibility(View.GONE);
        new HeaderBarHandler(getActivity(), behavior).generateViews(navigationContainer, behavior.getTitle());
    }

    @Override
    public void setEvents() {
        btnRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnRegister) {
            // The keyboard is hidden before validation, so the error label or progress dialog is
            // not covered.
            Constants.hideKeyboard(getActivity());
            // The error label tells of an empty field, a second password that differs, or an
            // agreement not given; nothing is sent then.
            final String email = editEmailAddress.getText().toString().trim();
            // The password is not trimmed, unlike the email. Spaces count, and "abc " differs from
            // "abc" in the repeat field.
            final String password = editPassword.getText().toString();
            if (email.length() == 0 || password.length() == 0
                    || !password.equals(editRePassword.getText().toString()) || !checkAgreement.isChecked()) {
                textErrorMessage.setVisibility(View.VISIBLE);
                return;
            }
            // Hides a label left from an earlier failed try before the new request starts.
            textErrorMessage.setVisibility(View.GONE);
            register(email, password);
        }
    }

    private void register(final String email, final String password) {
        // Shown by the first runner callback and dismissed by the last, so it covers both service
        // calls.
        final ProgressDialog dialog = new ProgressDialog(getActivity(), Color.TRANSPARENT, null, CommonStringBehavior.getInstance().getPleaseWaitMsg());
        // Resetting both fields stops a second tap from reusing the last run's answers. Without
        // this, userExists=true from an earlier run could send a new address down the activation
        // branch.
        userExists = false;
        queryStatus = 0;
        // BackgroundTaskRunner is given three callbacks: before (show progress), the work itself,
        // and after (dismiss and decide).
        new BackgroundTaskRunner(new Callback() {
            @Override
            public Object callback(Object... args) {
                dialog.show();
                return null;
            }
        }, new Callback() {
            @Override
            public Object callback(Object... args) {
                manager.isUsernameAlreasyExist(email, new OnSoapResponse() {
                    @Override
                    public Object OnResponseComplete(SoapSerializationEnvelope envelope) {
                        // Only exactly 200 means the address is known. An unreadable answer gives
                        // 0, and the address is then treated as new.
                        userExists = readQueryStatus(envelope) == 200;
                        return null;
                    }
                });
                // A known address is asked whether its account is active; a new one is
                // registered. queryStatus holds the answer of the second call.
                OnSoapResponse statusListener = new OnSoapResponse() {
                    @Override
                    public Object OnResponseComplete(SoapSerializationEnvelope envelope) {
                        queryStatus = readQueryStatus(envelope);
                        return null;
                    }
                };
                // userExists is read right after isUsernameAlreasyExist returns. The branch
                // therefore relies on that call having already delivered its answer to the
                // listener.
                if (userExists) {
                    manager.checkAccountActivation(email, statusListener);
                } else {
                    manager.registerAccount(email, password, statusListener);
                }
                return null;
            }
        }, new Callback() {
            @Override
            public Object callback(Object... args) {
                dialog.dismiss();
                // With userExists true and queryStatus 200, the activation check confirmed an
                // active account. With userExists false and 200, registration worked. Any other
                // status with a new address, such as 0 from an unreadable answer, shows the error
                // label.
                if (userExists && queryStatus == 200) {
                    showDialog(behavior.getEmailAlreadyExistDialog(), null);
                } else if (userExists) {
                    // An account that was never activated goes on to the activation screen.
                    showDialog(behavior.getInactiveAccountDialog(), email);
                } else if (queryStatus == 200) {
                    loadFragment.onLoadFragment(Constants.VIEWID_UA_ACCOUNT_ACTIVATION, email);
                } else {
                    textErrorMessage.setVisibility(View.VISIBLE);
                }
                return null;
            }
        }).execute();
    }

    /**
     * The first property of the answer carries a JSON string with the QueryStatus; 0 when it
     * cannot be read.
     */
    private int readQueryStatus(SoapSerializationEnvelope envelope) {
        // Only JSONException is caught. Whatever the JSON cannot give, a missing key or a
        // non-integer value, becomes 0.
        try {
            String json = ((SoapObject) envelope.bodyIn).getPropertyAsString(0);
            return new JSONObject(json).getInt(UserAccountManager.RESULT_QUERY_STATUS);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * With an email address the positive button opens the activation screen for it.
     */
    private void showDialog(MessageDialog messageDialog, final String activationEmail) {
        // The callback runs for the dialog's button. With a null activationEmail, as for the
        // "already exists" dialog, it only closes the dialog.
        MessageAlertDialog alertDialog = new MessageAlertDialog(messageDialog.getMessage(), new Callback() {
            @Override
            public Object callback(Object... args) {
                if (activationEmail != null) {
                    loadFragment.onLoadFragment(Constants.VIEWID_UA_ACCOUNT_ACTIVATION, activationEmail);
                }
                return null;
            }
        });
        alertDialog.setTitle(messageDialog.getTitle().getText());
        // Only the first configured button is used, as the positive button; the behaviour's
        // MessageDialog must define at least one.
        alertDialog.setPositiveButtonText(messageDialog.getButtons()[0].getText());
        alertDialog.show(getActivity().getFragmentManager().beginTransaction(), "registrationDialog", true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host activity to implement OnLoadFragment. Otherwise attaching
        // fails with a ClassCastException.
        loadFragment = (OnLoadFragment) context;
    }
}
