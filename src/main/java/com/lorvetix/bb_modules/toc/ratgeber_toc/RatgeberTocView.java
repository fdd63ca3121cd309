/*
 * Fragment that shows the Ratgeber table of contents as a pull-to-refresh list. onCreateView calls
 * init, setDrawConfig, setInitConfig and setEvents in that order. init must run first because the
 * later steps use the views, behavior and network manager it sets. On load and on swipe,
 * fetchRatgeberToc downloads the list when online and writes the JSON to the file
 * RatgeberTocBehavior reads, then rebuilds the adapter from that file. Offline, it shows whatever
 * file is stored. Tapping a row asks the host activity to open the content view, and each pause
 * records the first visible position in history.
 */
package com.lorvetix.bb_modules.toc.ratgeber_toc;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorvetix.bb_modules.google_analytics.FirebaseAnalyticsTracker;
import com.lorvetix.bb_modules.history.HistoryBase;
import com.lorvetix.bb_modules.history.listener.OnSaveHistoryListener;
import com.lorvetix.bb_modules.history.pieces.RatgeberTocHistoryNode;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.stiko_webservices.StikoWebserviceManager;
import com.lorvetix.supporting_modules.user_account.InitMathodsInterface;
import com.lorvetix.supporting_modules.utils.io.SdCardManager;
import com.lorvetix.supporting_modules.utils.network.NetworkManager;
import com.lorvetix.supporting_modules.views.NavigationBarFragment;

import java.io.IOException;
import java.util.ArrayList;

/**
 * RatgeberTocView is header fragment that represents Ratgeber TOC
 */
public class RatgeberTocView extends BaseFragment implements InitMathodsInterface {

    private  BitmapsHolder bitmapsHolder;

    /**
     * Simple list for listing all Ratgeber data nodes
     */
    private ListView listRatgeber;

    /**
     * Header Behaviour of the RatgeberTocView
     */
    private RatgeberTocBehavior behavior;

    /**
     * Adapter for Ratgeber list
     */
    private RatgeberTocAdapter adapter;

    /**
     * OnLoadFragment is an interface to move to some other screen
     */
    private OnLoadFragment loadFragment;

    private OnSaveHistoryListener historyListener;

    /**
     * A simple pointer to the list of nodes parsed from JSON
     */
    private ArrayList<RatgeberTocBehavior.RatgeberNode> list;

    /**
     * Network manager for check network availability
     */
    private NetworkManager networkManager;

    /**
     * layout object used to show changes of this listener
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    private ViewGroup navigationContainer;
    /**
     * Google Analytics object
     */
    private FirebaseAnalyticsTracker objGoogleAnalytics;


    public RatgeberTocView() {
        // Required empty public constructor
    }

    /**
     * Compose new instance of the RatgeberTocView
     *
     * @return RatgeberTocView
     */
    public static RatgeberTocView newInstance() {
        return new RatgeberTocView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.layout_ratgeber_toc, container, false);
        init(view);
        setDrawConfig();
        setInitConfig();
        setEvents();
        return view;
    }

    @Override
    public void init(View view) {
        // Reuses the activity's BitmapsHolder if one exists, so loaded images are shared with
        // other screens.
        bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(getActivity());
        objGoogleAnalytics =new FirebaseAnalyticsTracker(getActivity());

        // Shared singleton; its first creation throws RuntimeException if the configuration cannot
        // be read.
        behavior = RatgeberTocBehavior.getInstance(getActivity());
        networkManager = new NetworkManager(getActivity());
        listRatgeber = (ListView) view.findViewById(R.id.listRatgeber);
        navigationContainer = (ViewGroup) view.findViewById(R.id.navigation_bar);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_list);
        // The navigation bar is built from the same behavior and placed into the navigation_bar
        // container.
        NavigationBarFragment navigationBarFragment = new NavigationBarFragment(behavior);
        navigationBarFragment.onCreateView(getActivity(),navigationContainer);
    }

    @Override
    public void setDrawConfig() {
    }

    @Override
    public void setInitConfig() {
        // Starts a fetch at creation; the spinner is shown only while a network request is
        // pending.
        fetchRatgeberToc();
    }

    @Override
    public void setEvents() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Shows the spinner immediately; fetchRatgeberToc hides it again on every path
                // that reports a result or finds no connection.
                swipeRefreshLayout.setRefreshing(true);
                fetchRatgeberToc();
            }
        }); 

        // Reports the screen by the behavior's title only when the tracker is switched on.
        if(objGoogleAnalytics.isOn() ){
            objGoogleAnalytics.catchOnLoadedViewScreen( behavior.getTitle());
        }

        listRatgeber.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows exist only after initRatgeberList has set an adapter, so adapter is set
                // whenever a row can be tapped.
                RatgeberTocBehavior.RatgeberNode node = adapter.getItem(position);
                loadFragment.onLoadFragment(Constants.VIEWID_RATGEBER_CONTENT_VIEW, node.getNumTree(), node.getGuidelineId());

            }
        });
    }

    /**
     * Load the Ratgeber TOC Data from server
     */
    private void fetchRatgeberToc() {
        if (networkManager.isConnectedToInternet()) {
            // Posted to run later on the UI thread, so the spinner also appears when this runs
            // during onCreateView.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });


            // A ResultReceiver built on new Handler() delivers onReceiveResult on the thread that
            // created it, here the main thread, so views can be touched directly.
            StikoWebserviceManager.fetchRatgeberList(behavior.getWebserviceLink(),behavior.getWebserviceParameter(), getActivity(), new ResultReceiver(new Handler()) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    // The callback can arrive after the fragment is detached, when
                    // getActivity() returns null: nothing is written or shown then.
                    if (getActivity() == null)
                        return;
                    // Result code 1 is treated as success; any other code goes to the error
                    // branch.
                    if (resultCode == 1) {


                        if (resultData != null) {
                            String jsonText = resultData.getString("com.bbi.utils.network.result.json");
                            try {
                                SdCardManager sdCardManager = new SdCardManager(getActivity());
                                // Writes to the same path loadRatgeberTocFromDevice reads, so
                                // initRatgeberList shows the new data. If the write fails, the
                                // previously stored file is shown instead.
                                sdCardManager.writeToFile(jsonText, Constants.getRatgeberTocJsonFilePath((AppCompatActivity) getActivity()));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            initRatgeberList();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    } else {
                        // Failure reasons 1 and 2 show the connection error message; any other
                        // reason only stops the spinner.
                        int errorCode = -1;
                        if (resultData != null) {
                            errorCode = resultData.getInt("com.bbi.utils.network.extra.failed.reason");
                            switch (errorCode) {
                                case 1:
                                case 2:
                                    Constants.showOkButtonText(CommonStringBehavior.getInstance().getInternetConnErrorMsg(), getActivity());

                                    break;
                                default:
                                    break;
                            }
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            });



        } else {
            // Offline: the stored file is shown, and a null list means nothing is stored, so the
            // error message appears.
            swipeRefreshLayout.setRefreshing(false);
            initRatgeberList();
            if (list == null) {
                Constants.showOkButtonText(CommonStringBehavior.getInstance().getInternetConnErrorMsg(), getActivity());
            }
        }
    }

    /**
     * Init Ratgeber list from the behavior and map with adapter
     */
    private void initRatgeberList() {
        // Reassigned on every load, so the offline check in fetchRatgeberToc sees the result of
        // this read.
        list = behavior.loadRatgeberTocFromDevice();
        if (list != null) {
            // A new adapter is built on each load, and all rows use the first of the six list-item
            // styles. If list is null, the previous adapter stays in place.
            adapter = new RatgeberTocAdapter(getActivity(), list,behavior.getListItem()[0],bitmapsHolder);
            listRatgeber.setAdapter(adapter);
        }
    }



    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Both casts throw ClassCastException unless the host activity implements OnLoadFragment
        // and OnSaveHistoryListener.
        loadFragment = (OnLoadFragment) context;
        historyListener = (OnSaveHistoryListener) context;
    }

    @Override
    public void saveInHistory() {

            HistoryBase<RatgeberTocHistoryNode> historyBase = new HistoryBase<RatgeberTocHistoryNode>(HistoryBase.RATGEBER_TOC);
            // Records the index of the first visible row under the RATGEBER_TOC history type.
            historyBase.setDataNode(new RatgeberTocHistoryNode(listRatgeber.getFirstVisiblePosition()));
            historyListener.onSaveHistory(historyBase);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause, so a history entry is sent each time this screen leaves the
        // foreground.
        saveInHistory();
    }
}
