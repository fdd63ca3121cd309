/*
 * Shows the user-account welcome screen: a message plus login and registration buttons, styled
 * from the WelcomePageBehavior singleton. Button taps are handed to the host activity.
 * onCreateView inflates the layout, finds the views, fetches the behaviour, then applies the
 * background, text and button styles and builds the header bar. The host is captured in onAttach
 * as an OnLoadFragment and is asked to load the login or registration view.
 */
package com.lorvetix.supporting_modules.user_account;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.graphics.ResourceManager;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.user_account.view.HeaderBarHandler;

public class WelcomeScreenFragment extends Fragment implements View.OnClickListener, InitMathodsInterface {

    private OnLoadFragment loadFragment;
    private View navigationContainer;
    private TextView welcomeText;
    private Button btnLogin;
    private Button btnRegistration;

    private WelcomePageBehavior behavior;
    private View backgroundView;

    public WelcomeScreenFragment() {
        // Required empty public constructor
    }

    /**
     * Order matters: setDrawConfig reads both backgroundView and behavior, so both must be set
     * before it runs, or it hits null fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_welcom_screen, container, false);
        init(view);
        backgroundView = view;
        setInitConfig();
        setDrawConfig();
        setEvents();
        return view;

    }

    @Override
    public void init(View v) {
        // HeaderBarHandler later generates the header bar views into this container.
        navigationContainer = v.findViewById(R.id.layoutNavigationBar);
        welcomeText = (TextView)v.findViewById(R.id.textWelcomeText);
        btnLogin = (Button)v.findViewById(R.id.btnLogin);
        btnRegistration = (Button)v.findViewById(R.id.btnRegister);
        // The fragment handles clicks on both buttons itself; onClick tells them apart by view id.
        btnLogin.setOnClickListener(this);
        btnRegistration.setOnClickListener(this);
    }

    @Override
    public void setInitConfig() {
       // getActivity() only matters when the singleton is first built; later calls return the
       // cached styles whatever context is passed.
       behavior = WelcomePageBehavior.getInstance(getActivity());
    }

    @Override
    public void setEvents() {

    }

    @Override
    public void setDrawConfig() {
        ResourceManager.setDrawable(backgroundView, behavior.getBackgroundColor());
        behavior.getMessageTextView().apply(getActivity(), welcomeText);
        behavior.getLoginButton().apply(getActivity(), btnLogin);
        behavior.getRegistrationButton().apply(getActivity(), btnRegistration);
        HeaderBarHandler headerBarHandler = new HeaderBarHandler(getActivity(), behavior);
        // The header bar is filled using the behaviour object and the title it inherits from its
        // base class.
        headerBarHandler.generateViews((ViewGroup) navigationContainer, behavior.getTitle());
    }

    @Override
    public void onClick(View v) {
        // Any other id is ignored. The framework calls onAttach before onCreateView, so
        // loadFragment is already set by the time a button can be tapped.
        switch (v.getId()){
            case R.id.btnLogin:
                // login fragment event
                loadFragment.onLoadFragment(Constants.VIEWID_UA_LOGIN);
                break;
            case R.id.btnRegister:
                // registration fragment event
                loadFragment.onLoadFragment(Constants.VIEWID_UA_REGISTRATION);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement OnLoadFragment, or this cast throws ClassCastException
        // during attach.
        loadFragment = (OnLoadFragment)context;
    }
}
