/*
 * Shows a rate-the-app dialog whose title, message, three buttons and background are all styled
 * from the shared RatePopupBehavior singleton. onCreateView inflates the layout and then runs
 * init, setDrawConfig, setInitConfig and setEvents, in that order. The host activity must
 * implement OnLoadFragment, because the rate button hands control back to it. The rate button
 * marks the app as rated unless the repeat option is set, and then asks the host to load the rate
 * utility. "No thanks" stores the refusal, and "remind me later" closes the dialog without storing
 * anything.
 */
package com.lorvetix.app_start_modules.rate_pop_up;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lorvetix.behavior.appbehavior.AppInfoManager;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.viewBehavior.ButtonBehavior;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.user_account.InitMathodsInterface;

public class RateFragment extends DialogFragment implements InitMathodsInterface{

    public static final String TAG = "ratePopup";

    private TextView textTitle, textMessage;

    private Button btnYes, btnRemindMeLater, btnNothanks;

    private RatePopupBehavior behavior;

    private AppInfoManager appInfo;

    private OnLoadFragment loadFragment;

    /**
     * The Bundle is always empty, since the fragment reads no arguments.
     */
    public static RateFragment newInstance() {
        RateFragment rateFragment = new RateFragment();
        Bundle args = new Bundle();
        rateFragment.setArguments(args);
        return rateFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the dialog framework adds the returned view to its own
        // window.
        View view = inflater.inflate(R.layout.fragment_rate, container, false);
        // The order matters: init fills the view fields and behavior that setDrawConfig styles,
        // and setEvents' listeners use appInfo, which setDrawConfig assigns.
        init(view);
        setDrawConfig();
        setInitConfig();
        setEvents();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The dialog has no title bar and cannot be closed with back or an outside tap, so the
        // user has to pick one of the three buttons; this is skipped when there is no window.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        // The host is cast to OnLoadFragment; if it does not implement that interface, a
        // ClassCastException is thrown here.
        super.onAttach(activity);
        loadFragment = ((OnLoadFragment) activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This is the Context overload of the same cast, since either onAttach variant may be the
        // one called.
        loadFragment = ((OnLoadFragment) context);
    }

    @Override
    public void init(View view) {
        behavior = RatePopupBehavior.getInstance(getActivity());
        textTitle = view.findViewById(R.id.textRatePopupTitle);
        textMessage = view.findViewById(R.id.textRatePopupDesc);
        btnYes = view.findViewById(R.id.btnRate);
        btnRemindMeLater = view.findViewById(R.id.btnRemindMeLater);
        btnNothanks = view.findViewById(R.id.btnNoThanks);
        behavior.getBackgroundBehavior().apply(getActivity(), view);
    }

    @Override
    public void setInitConfig() {
    }

    @Override
    public void setDrawConfig() {
        appInfo = AppInfoManager.getInstance(getActivity());
        behavior.getDialog().getTitle().apply(getActivity(), textTitle);
        behavior.getDialog().getMessage().apply(getActivity(), textMessage);
        // The buttons are matched by position: index 0 to the rate button, 1 to "remind me later"
        // and 2 to "no thanks", so the array needs at least three entries.
        ButtonBehavior[] buttonBehaviors = behavior.getDialog().getButtons();
        buttonBehaviors[0].apply(getActivity(), btnYes);
        buttonBehaviors[1].apply(getActivity(), btnRemindMeLater);
        buttonBehaviors[2].apply(getActivity(), btnNothanks);
    }

    @Override
    public void setEvents() {
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When repeat is true, the rating is not recorded, so the popup can still be shown
                // after the user chose to rate.
                if(!behavior.isRepeat())
                    appInfo.setHasUserRatedApp(true);
                loadFragment.onLoadFragment(Constants.UTIL_RATE);
                dismiss();
            }
        });

        btnRemindMeLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is persisted, so whatever decides when the popup appears may show it
                // again.
                dismiss();
            }
        });

        btnNothanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The refusal goes to AppInfoManager before the dialog closes.
                appInfo.setRateNoThanks(true);
                dismiss();
            }
        });
    }
}
