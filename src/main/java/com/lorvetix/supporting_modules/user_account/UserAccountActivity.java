/*
 * Hosts the user-account screens in one container, one fragment at a time. onCreate opens the
 * screen named by the VIEW_ID extra, or the welcome page by default, and passes the USER_NAME
 * extra along as the e-mail. After that, fragments move the flow on by calling onLoadFragment,
 * which goes through the same loadView switch. Each screen is a new fragment that replaces the
 * previous one, and receives the e-mail as its "userName" argument. The animation, resume,
 * fragment-change and fragment-stop callbacks do nothing.
 */
package com.lorvetix.supporting_modules.user_account;

import android.animation.Animator;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.AppResumeListener;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.animations.fragments.FragmentChange;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;

public class UserAccountActivity extends AppCompatActivity implements OnLoadFragment, Animator.AnimatorListener,
        FragmentChange, AppResumeListener, BaseFragment.FragmentStopListener {

    /** The intent extras: the screen to open (a view id 4001-4008) and the e-mail address it is for. */
    public static final String VIEW_ID = "viewId", USER_NAME = "userName";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_user_account);

        // An absent USER_NAME becomes "", so params[0] is a String for whichever screen is opened
        // at start.
        loadView(getIntent().getIntExtra(VIEW_ID, Constants.VIEWID_UA_WELCOME_PAGE), getIntent().hasExtra(USER_NAME)
                ? getIntent().getStringExtra(USER_NAME) : "");
    }

    /**
     * An id that matches no case loads nothing and keeps the current fragment. The login case
     * copes with no parameters, but the sponsor profile, user profile and account activation cases
     * read params[0] directly and need at least one parameter, a String or null.
     */
    private void loadView(int fragmentId, Object... params) {
        switch (fragmentId) {
            case Constants.VIEWID_UA_WELCOME_PAGE:
                loadWelcomeScreen();
                break;
            case Constants.VIEWID_UA_LOGIN:
                if (params != null && params.length > 0) {
                    loadLoginScreen((String)params[0]);
                } else {
                    loadLoginScreen("");
                }
                break;
            case Constants.VIEWID_UA_SPONSOR_PROFILE:
                loadSponsorProfile((String)params[0]);
                break;
            case Constants.VIEWID_UA_USER_PROFILE:
                loadUserProfile((String)params[0]);
                break;
            case Constants.VIEWID_UA_PROFILE_VIEWER:
                loadProfileViewer();
                break;
            case Constants.VIEWID_UA_ACCOUNT_ACTIVATION:
                loadAccountActivation((String)params[0]);
                break;
            case Constants.VIEWID_UA_SETTING:
                loadUserAccountSetting();
                break;
            case Constants.VIEWID_UA_REGISTRATION:
                loadRegistration();
                break;
        }
    }

    private void loadWelcomeScreen() {
        WelcomeScreenFragment fragment = new WelcomeScreenFragment();

        loadNextFragment(fragment);
    }

    private void loadLoginScreen(String email) {
        LoginFragment fragment = new LoginFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userName", email);
        fragment.setArguments(bundle);

        loadNextFragment(fragment);
    }

    /**
     * Only "userName" is put, so the fragment runs without a "mode" argument.
     */
    private void loadSponsorProfile(String email) {
        SponsorInfoFragment fragment = new SponsorInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userName", email);
        fragment.setArguments(bundle);

        loadNextFragment(fragment);
    }

    private void loadUserProfile(String email) {
        UserProfileFragment fragment = new UserProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userName", email);
        fragment.setArguments(bundle);

        loadNextFragment(fragment);
    }

    private void loadProfileViewer() {
        ProfileViewerFragment fragment = new ProfileViewerFragment();

        loadNextFragment(fragment);
    }

    private void loadAccountActivation(String email) {
        AccountActivationFragment fragment = new AccountActivationFragment();

        Bundle bundle = new Bundle();
        bundle.putString("userName", email);
        fragment.setArguments(bundle);

        loadNextFragment(fragment);
    }

    private void loadUserAccountSetting() {
        UserAccountSetting fragment = new UserAccountSetting();

        loadNextFragment(fragment);
    }

    private void loadRegistration() {
        RegistrationFragment fragment = new RegistrationFragment();
        loadNextFragment(fragment);
    }

    /**
     * replace drops whatever fragment is in UserAccountContainer, and nothing is added to the back
     * stack, so Back does not return to the previous screen. commitAllowingStateLoss lets the
     * change go through even after the activity state was saved, so the change may be lost when
     * that state is restored.
     */
    private void loadNextFragment(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.UserAccountContainer, fragment)
                .setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_left).commitAllowingStateLoss();
    }

    @Override
    public void onLoadFragment(int fragmentId, Object... params) {
        loadView(fragmentId, params);
    }

    @Override
    public void onAppResume() {
    }

    @Override
    public void onFragmentChange() {
    }

    @Override
    public void onFragmentStop() {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
