/*
 * Shows the account settings screen: separators, a header bar built from
 * UserAccountSettingBehavior, and three child fragments for sponsor info, the user profile and the
 * login credentials. The child fragments receive the stored email address as "userName". A header
 * bar click either asks the profile fragment to save its details or asks the host activity,
 * through OnLoadFragment, to open the target's fragment.
 */
package com.lorvetix.supporting_modules.user_account;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.Target;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.user_account.util.UserAccountInfoManager;
import com.lorvetix.supporting_modules.user_account.view.HeaderBarEventListener;
import com.lorvetix.supporting_modules.user_account.view.HeaderBarHandler;

import java.util.Arrays;

public class UserAccountSetting extends Fragment {

    /**
     * The host activity, set in onAttach; it opens fragments for header bar targets that are not a
     * save action.
     */
    private OnLoadFragment loadFragment;
    private UserAccountSettingBehavior behavior;

    private View linearSeparate1, linearSeparate2;

    private UserProfileFragment userProfileFragment;
    private ViewGroup navigationContainer;
    private UserAccountInfoManager uaInfo;
    /**
     * Email address read from UserAccountInfoManager; the child fragments receive it under the
     * "userName" key.
     */
    private String usrename;

    /**
     * The order matters: init creates uaInfo, which setInitConfig needs to read usrename, and
     * setDrawConfig then places usrename in the child fragments' arguments.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_user_acc_setting, container, false);
        init(rootView);
        setInitConfig();
        setDrawConfig();
        return rootView;
    }

    private void init(View view) {
        this.linearSeparate1 = view.findViewById(R.id.linearSaperater1);
        this.linearSeparate2 = view.findViewById(R.id.linearSaperater2);
        this.navigationContainer = (ViewGroup) view.findViewById(R.id.layoutNavigationBar);

        this.behavior = UserAccountSettingBehavior.getInstance(getActivity());
        uaInfo=new UserAccountInfoManager(getActivity());
    }

    private void setInitConfig() {
        this.linearSeparate1.setBackgroundColor(Color.GRAY);
        this.linearSeparate2.setBackgroundColor(Color.GRAY);
        usrename=uaInfo.getEmailAddress();
    }

    private void setDrawConfig() {

        addFragments();

        HeaderBarHandler headerBarHandler=new HeaderBarHandler(getActivity(),behavior);
        headerBarHandler.generateViews(this.navigationContainer,behavior.getTitle());
        headerBarHandler.setEventListener(new HeaderBarEventListener() {
            @Override
            public void onItemClickListener(Target target) {

                // A target counts as a save action when its extras contain "save"; the profile
                // fragment then saves, with a callback that ignores the result.
                if(target!=null && target.getExtras()!=null && Arrays.asList(target.getExtras()).contains("save")){
                    userProfileFragment.saveDetails(new Callback() {
                        @Override
                        public Object callback(Object... object) {
                            return null;
                        }
                    });

                } else {
                    // Any other target is passed to the host with its id and its extras as an
                    // Object array.
                    loadFragment.onLoadFragment(target.getId(),(Object[])target.getExtras());
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Constants.hideKeyboard(getActivity());

    }

    /**
     * All three child fragments receive the same Bundle object, holding the email address and mode
     * 1.
     */
    private void addFragments() {

        SponsorInfoFragment sponsorInfoFragment = new SponsorInfoFragment();


        Bundle bundle=new Bundle();
        bundle.putString("userName",usrename);
        bundle.putInt("mode", 1);


        sponsorInfoFragment.setArguments(bundle);

        userProfileFragment=new UserProfileFragment();
        userProfileFragment.setArguments(bundle);


        LoginFragment loginFragment=new LoginFragment();
        loginFragment.setArguments(bundle);


        Constants.loadFragment((AppCompatActivity) getActivity(), R.id.linearSponsorContainer, sponsorInfoFragment);
        Constants.loadFragment((AppCompatActivity) getActivity(),R.id.linearUserProfileContainer,userProfileFragment);

        Constants.loadFragment((AppCompatActivity) getActivity(),R.id.linearLoginCredentials,loginFragment);
    }


    /**
     * The host context must implement OnLoadFragment, or this cast throws ClassCastException. The
     * reference is stored before the superclass call.
     */
    @Override
    public void onAttach(Context context) {
        this.loadFragment = (OnLoadFragment) context;
        super.onAttach(context);
    }
}
