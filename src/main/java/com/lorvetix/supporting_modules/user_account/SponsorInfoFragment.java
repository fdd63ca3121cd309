/*
 * Shows the sponsor-content and DocCheck-login switches for a user account, either inside the
 * account settings or as a step of the account flow with a header bar and a Next button.
 * onCreateView runs init, setInitConfig, setDrawConfig and setEvents in that order: find views and
 * read arguments, load the stored switch states, style and hide views by mode, then attach
 * listeners. Switch changes are written to UserAccountInfoManager. Turning DocCheck on for an
 * unverified user goes through a dialog and a DocCheck login activity, whose result comes back in
 * onActivityResult. Next asks the host, through OnLoadFragment, to open the user profile.
 */
package com.lorvetix.supporting_modules.user_account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorvetix.bb_modules.login.docheck.DocCheckBehavior;
import com.lorvetix.bb_modules.login.docheck.DocCheckConstants;
import com.lorvetix.bb_modules.login.docheck.DocCheckLogin;
import com.lorvetix.behavior.appbehavior.AppInfoManager;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.MessageDialog;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.dialog.MessageAlertDialog;
import com.lorvetix.supporting_modules.graphics.ResourceManager;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.user_account.util.UserAccountInfoManager;
import com.lorvetix.supporting_modules.user_account.view.HeaderBarHandler;

public class SponsorInfoFragment extends BaseFragment implements View.OnClickListener, UserAccountSettingMode, InitMathodsInterface {

    private TextView textUserEmail, textSubTitle, textSponsorDetails;

    private Switch switchSponsorContent, switchDocCheckLogin;
    private ViewGroup navigationContainer;
    private Button btnNext;

    private String username;
    // 1 = shown inside the account settings, 2 = sponsor step of the account flow
    private int mode = 2;

    /**
     * Host activity, cast in onAttach and used only to open the next screen.
     */
    private OnLoadFragment loadFragment;

    private UserAccountSponsorBehavior behavior;
    private UserAccountInfoManager userAccountInfoManager;

    private AppInfoManager appInfoManager;
    private View backgroundView;
    private Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored before init, because init and docCheckLogin read this field instead of calling
        // getActivity.
        activity = getActivity();
        View view = inflater.inflate(R.layout.layout_sponsor_profile, container, false);
        init(view);
        setInitConfig();
        setDrawConfig();
        // Listeners are attached last so the setChecked calls in setInitConfig do not fire them;
        // otherwise loading the stored state would write it back and could open the DocCheck
        // dialog.
        setEvents();
        return view;
    }

    @Override
    public void init(View backgroundView) {
        this.backgroundView = backgroundView;

        appInfoManager = AppInfoManager.getInstance(activity);
        userAccountInfoManager = new UserAccountInfoManager(getActivity());

        navigationContainer = (ViewGroup) backgroundView.findViewById(R.id.layoutNavigationBar);

        textUserEmail = (TextView) backgroundView.findViewById(R.id.textUserEmail);
        textSubTitle = (TextView) backgroundView.findViewById(R.id.textPageSubTitle);
        textSponsorDetails = (TextView) backgroundView.findViewById(R.id.textSponsorDetails);

        switchDocCheckLogin = (Switch) backgroundView.findViewById(R.id.switchDocCheckLogin);
        switchSponsorContent = (Switch) backgroundView.findViewById(R.id.switchSponsorContent);
        btnNext = (Button) backgroundView.findViewById(R.id.btnNextNavigationBar);

        // Without arguments, username stays null and mode keeps its default of 2.
        if (getArguments() != null) {
            username = getArguments().getString("userName");
            // Bundle.getInt returns 0 for a missing key; UserAccountActivity passes only
            // "userName", so mode becomes 0, which acts like 2 because the checks only test for 1.
            mode = getArguments().getInt("mode");
        }
    }

    @Override
    public void setDrawConfig() {
        behavior = UserAccountSponsorBehavior.getInstance(getActivity());

        LayerDrawable layer_list_switch_border = (LayerDrawable) ContextCompat.getDrawable(activity,R.drawable.layer_list_switch_border);
        // The background layer is recoloured from the behavior colours, and the same LayerDrawable
        // object is then given to both switches.
        GradientDrawable itemSwitchBackground = (GradientDrawable) layer_list_switch_border.findDrawableByLayerId(R.id.item_switch_background);

        // Two or more colours make a gradient (setColors, applied only on API 16 and later),
        // exactly one makes a solid fill, and an empty array leaves the drawable's own colour.
        if (behavior.getBackgroundColor().length > 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                itemSwitchBackground.setColors(behavior.getBackgroundColor());
            }
        } else if (behavior.getBackgroundColor().length == 1) {
            itemSwitchBackground.setColor(behavior.getBackgroundColor()[0]);
        }


        ResourceManager.setDrawable(backgroundView, behavior.getBackgroundColor());

        behavior.getUsernameLabel().apply(getActivity(), textUserEmail);
        behavior.getSponsorContentSubHeading().apply(getActivity(), textSubTitle);
        behavior.getSponsorTextLabel().apply(getActivity(), textSponsorDetails);

        behavior.getSponsroContentSwitch()
                .setBackgroundDrawable(layer_list_switch_border)
                .apply(getActivity(), switchSponsorContent);

        behavior.getDocCheckLoginSwitch()
                .setBackgroundDrawable(layer_list_switch_border)
                .apply(getActivity(), switchDocCheckLogin);

        behavior.getNextButton().apply(getActivity(), btnNext);

        // In settings mode only the two switches stay visible, and the DocCheck switch stays
        // visible even with sponsor content off; in this mode the sponsor listener only enables or
        // disables it.
        if (mode == 1) {
            navigationContainer.setVisibility(View.GONE);
            textUserEmail.setVisibility(View.GONE);
            textSubTitle.setVisibility(View.GONE);
            textSponsorDetails.setVisibility(View.GONE);
            btnNext.setVisibility(View.GONE);
        } else {
            new HeaderBarHandler(getActivity(), behavior)
                    .generateViews(navigationContainer, behavior.getTitle());

            // In the flow the DocCheck switch is shown only while sponsor content is on, as the
            // sponsor listener keeps it later.
            if (!userAccountInfoManager.isSponsorContentEnable()) {
                switchDocCheckLogin.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setInitConfig() {
        textUserEmail.setText(username);
        switchSponsorContent.setChecked(userAccountInfoManager.isSponsorContentEnable());
        switchDocCheckLogin.setChecked(userAccountInfoManager.isDocCheckEnable());
    }

    @Override
    public void setEvents() {
        btnNext.setOnClickListener(this);
        switchSponsorContent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The sponsor flag is stored on every change; the DocCheck switch keeps its
                // checked state and stored setting, and only its availability changes.
                userAccountInfoManager.setSponsorContentEnable(isChecked);

                if (mode == 1) {
                    if (!isChecked) {
                        //disabled
                        switchDocCheckLogin.setEnabled(false);
                    } else {
                        //enable
                        switchDocCheckLogin.setEnabled(true);
                    }
                } else {
                    if (!isChecked) {
                        //disabled
                        switchDocCheckLogin.setVisibility(View.GONE);
                    } else {
                        //enable
                        switchDocCheckLogin.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        switchDocCheckLogin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning DocCheck on for a user not yet verified stores nothing here, because the
                // setting is stored only after a successful login in onActivityResult. Turning it
                // off, or on once verified, is stored at once.
                if (isChecked && !AppInfoManager.getInstance(getActivity())
                        .isDocCheckVerified()) {
                    showDocCheckDialog();
                } else {
                    userAccountInfoManager.setDocCheckEnable(isChecked);
                }
            }
        });
    }

    /**
     * The behavior supplies the title, message and buttons; the buttons array needs at least two
     * entries, the first labelling the negative button and the second the positive one.
     */
    private void showDocCheckDialog() {
        MessageDialog dialogMessage = behavior.getDocCheckDialog();
        MessageAlertDialog alertDialog = new MessageAlertDialog(dialogMessage.getMessage(), new Callback() {
            @Override
            public Object callback(Object... object) {
                // The country is fixed to "DE", so docCheckLogin's country test always passes for
                // this call; its boolean result is not used.
                docCheckLogin("DE");
                return null;
            }
        });
        alertDialog.setTitle(dialogMessage.getTitle().getText());
        alertDialog.setNegativeButton(true);
        alertDialog.setNegativeButtonText(dialogMessage.getButtons()[0].getText());
        alertDialog.setPositiveButtonText(dialogMessage.getButtons()[1].getText());
        alertDialog.show(getActivity().getFragmentManager()
                .beginTransaction(), "docCheckDialog");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement OnLoadFragment or this cast throws ClassCastException;
        // UserAccountActivity does.
        loadFragment = (OnLoadFragment) activity;
    }

    /**
     * Starts the DocCheck login activity and returns true only when the user is not verified yet,
     * the country is "DE" and DocCheck is enabled in its behavior; otherwise it does nothing and
     * returns false.
     */
    private boolean docCheckLogin(String countryCode) {
        // This local DocCheckBehavior hides the behavior field inside this method.
        DocCheckBehavior behavior = DocCheckBehavior.getInstance(getActivity());
        if (!appInfoManager.isDocCheckVerified() && countryCode.equals("DE")
                && behavior.isEnable()) {
            Intent intent = new Intent(activity, DocCheckLogin.class);
            intent.putExtra("loginId", behavior.getId());
            intent.putExtra("templateName", "s_mobile");
            intent.putExtra("countryCode", "de");
            // SHOW_DC_LOGIN must match the request code checked in onActivityResult.
            startActivityForResult(intent, DocCheckConstants.SHOW_DC_LOGIN);
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DocCheckConstants.SHOW_DC_LOGIN) {
            // Other result codes, or RESULT_OK without a true LOGIN_RESULT, leave the switch and
            // the stored setting as they are.
            if (resultCode == Activity.RESULT_OK) {
                // A successful login marks the user verified and stores the DocCheck setting: the
                // switch is checked already, so its listener does not run again.
                if (data.getBooleanExtra("LOGIN_RESULT", false)) {
                    appInfoManager.setDocCheckVarified(true);
                    // The current language is set to "DE", the only country docCheckLogin accepts.
                    appInfoManager.setCurrentLanguage("DE");
                    switchDocCheckLogin.setChecked(true);
                    userAccountInfoManager.setDocCheckEnable(true);
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // Unchecking fires the switch listener with false, which stores DocCheck as
                // disabled.
                switchDocCheckLogin.setChecked(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // username arrives as params[0] in the activity's loadView, which casts it to String for
        // the user profile screen.
        if (v.getId() == R.id.btnNextNavigationBar) {
            // continue to the user profile screen
            loadFragment.onLoadFragment(Constants.VIEWID_UA_USER_PROFILE, username);
        }
    }

    @Override
    public void saveInHistory() {

    }

}
