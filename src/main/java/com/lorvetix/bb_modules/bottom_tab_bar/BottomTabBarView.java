/*
 * Hosts the app's bottom tab bar as a fragment: it inflates a tablet or phone layout, has a
 * BottomTabBarManager build the tabs into it, and colours the background from TabBarBehavior. The
 * host activity must implement OnBottomTabBarUpdatedinterface and AppResumeListener; it is told
 * when the bar's view exists and when the fragment starts. highLightTabBar and disableHistoryBtn
 * forward to the manager. The last highlighted id is kept so that a tablet rebuild after a
 * configuration change can restore it.
 */
package com.lorvetix.bb_modules.bottom_tab_bar;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.AppResumeListener;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;
import com.lorvetix.tablet_view.AppViewType;

import java.util.ArrayList;

public class BottomTabBarView extends Fragment {

    private Activity activity;
    private BottomTabBarManager bottomTabBarManager;
    private View v;
    private DisplayMetrics displayMetrics;
    private int deviceType;
    private OnBottomTabBarUpdatedinterface onBottomTabBarUpdatedinterface;
    /**
     * Last id passed to highLightTabBar, after mapping, reapplied when the tablet bar is rebuilt.
     */
    private int highLightTabItemId;
    private AppResumeListener appResumeListener;


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        activity = this.getActivity();
        if (AppViewType.getInstance(activity).isTabletModeActivated())
            v = inflater.inflate(R.layout.ll_bottom_bar_tablet, container, false);
        else
            v = inflater.inflate(R.layout.ll_bottom_bar, container, false);
        displayMetrics = activity.getResources().getDisplayMetrics();

        showTabBar(v, activity.getResources().getConfiguration());
        // Only the first entry of the separator colour array is used, as the background of the
        // whole bar.
        v.setBackgroundColor(TabBarBehavior.getInstance(activity).getBottomBarSepratorlineColor()[0]);
        return v;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // view.post queues the callback on the main thread, so the host is notified from the UI
        // thread after onViewCreated has returned.
        new Thread(new Runnable() {
            @Override
            public void run() {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        onBottomTabBarUpdatedinterface.onBottomBarUpdated();
                    }
                });
            }
        }).start();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement both interfaces, otherwise this cast throws ClassCastException
        // and attaching fails.
        onBottomTabBarUpdatedinterface = (OnBottomTabBarUpdatedinterface) activity;
        appResumeListener = (AppResumeListener) activity;

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onBottomTabBarUpdatedinterface = (OnBottomTabBarUpdatedinterface) context;
        appResumeListener = (AppResumeListener) context;

    }


    @Override
    public void onStart() {
        // Tells the host about the resume before the fragment's own start handling runs.
        appResumeListener.onAppResume();
        super.onStart();
    }


    private void showTabBar(View v, Configuration newConfig) {
        // A fresh manager is built on every call, so highlight state from an earlier bar is lost
        // unless it is applied again.
        bottomTabBarManager = new BottomTabBarManager(activity, displayMetrics, deviceType, 5);
        if (AppViewType.getInstance(activity).isTabletModeActivated()) {
            bottomTabBarManager.createTabletbar(5, v, newConfig);

        } else {
            bottomTabBarManager.createPhonebar(v);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        activity = this.getActivity();

        // Display metrics are refreshed only for portrait; a landscape change keeps the earlier
        // ones.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            displayMetrics = activity.getResources().getDisplayMetrics();
        }
        // Only the tablet layout is rebuilt for the new configuration, then the saved highlight is
        // put back; the phone bar is left as it is.
        if (AppViewType.getInstance(activity).isTabletModeActivated()) {
            showTabBar(v, newConfig);
            highLightTabBar(highLightTabItemId);
        }

    }

    public void highLightTabBar(int id) {
        // Does nothing before onAttach sets the callback; the id is still stored when the manager
        // does not exist yet.
        if (onBottomTabBarUpdatedinterface != null) {
            // The subject area home is highlighted as the home tab.
            if (id == Constants.VIEWID_SUBJECT_AREA_HOME) {
                id = Constants.VIEWID_HOME;
            }
            highLightTabItemId = id;
            if (bottomTabBarManager != null)
                bottomTabBarManager.highLight(id);
        }
    }

    public void disableHistoryBtn(ArrayList<Integer> ids) {
        if (onBottomTabBarUpdatedinterface != null) {
            // Any failure, such as the manager not being built yet, is logged and swallowed, so
            // callers never see it.
            try {
                bottomTabBarManager.disableHistoryBtn(ids);
            } catch (Exception exc) {
                LogCatManager.printLog(exc);
            }
        }
    }

    /**
     * Callback taking the id of the tapped tab button.
     */
    public interface OnBottomBarItemClickInterface {
        void bottomBarItemClicked(int tabBtnId);
    }
}
