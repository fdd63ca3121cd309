/*
 * Shows a multi-level table of contents in an expandable list, downloaded from a webservice when
 * online and read from a JSON file on the device otherwise. onCreateView runs init, setDrawConfig,
 * setInitConfig and setEvents in that order, and later steps use objects created by earlier ones.
 * A successful download is first written to the device file and then read back through the
 * behavior, so both paths build the list from the stored copy. Clicks on leaf rows go to the host
 * activity through OnLoadFragment. Clicks on other rows record their position, which is saved to
 * history on each pause together with the first visible row and the list type.
 */
package com.lorvetix.bb_modules.toc.ratgeber_multilevel_toc;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorvetix.bb_modules.google_analytics.FirebaseAnalyticsTracker;
import com.lorvetix.bb_modules.history.HistoryBase;
import com.lorvetix.bb_modules.history.listener.OnSaveHistoryListener;
import com.lorvetix.bb_modules.history.pieces.RatgeberMultiTocHistoryNode;
import com.lorvetix.bb_modules.toc.ratgeber_multilevel_toc.RatgeberMultiTocBehavior.RATGEBER_NODE;
import com.lorvetix.bb_modules.toc.toclib.toc_list_lib.MultilevelListView;
import com.lorvetix.bb_modules.toc.toclib.toc_list_lib.MultilevelTreeView;
import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.TabBehavior;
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

/**
 * This page displays the toc content.
 */
public class RatgeberMultiToc extends BaseFragment implements InitMathodsInterface {

    /**
     * Bundle keys read back in onCreate; they must match the keys used by newInstance.
     */
    private static final String ARG_EXPANDED_ITEM = "expandedItem";
    private static final String ARG_LIST_TYPE = "listType";
    /**
     * Whenever the list is fetched or built, listType is set to LIST_TYPE_PATHOGEN (0), so the
     * general value only survives until then.
     */
    private static final int LIST_TYPE_GENERAL = 1;
    public static final int LIST_TYPE_PATHOGEN = 0;
    /**
     * Row index to expand after a new adapter is set; -1 skips the expansion. Without arguments it
     * stays 0, so row 0 is expanded.
     */
    private int vExpandedItem;
    private int listType = 1;

    private OnLoadFragment loadFragment;
    private OnSaveHistoryListener historyListener;
    private TabBehavior tabHandler;
    private RatgeberMultiTocBehavior behavior;
    /**
     * Tree read from the device file; it stays null when nothing could be loaded, which the
     * offline branch checks.
     */
    private MultilevelTreeView<RATGEBER_NODE> RatgeberList;

    private MultilevelListView listRatgeber;
    private RatgeberMultiTocAdapter adapter;
    private BitmapsHolder bitmapsHolder;
    private NetworkManager networkManager;


    private SwipeRefreshLayout swipeRefreshLayout;
    //objects Views
    private ViewGroup navigationContainer;
    private LinearLayout tabsContainer;

    //analytics
    private FirebaseAnalyticsTracker objGoogleAnalytics;


    public RatgeberMultiToc() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment RatgeberMultiToc.
     */
    public static RatgeberMultiToc newInstance(int expandedItem, int listType) {
        RatgeberMultiToc fragment = new RatgeberMultiToc();
        Bundle args = new Bundle();
        args.putInt(ARG_EXPANDED_ITEM, expandedItem);
        args.putInt(ARG_LIST_TYPE, listType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built with the empty constructor has no arguments, so both fields keep their
        // defaults (0 and 1).
        if (getArguments() != null) {
            vExpandedItem = getArguments().getInt(ARG_EXPANDED_ITEM);
            listType = getArguments().getInt(ARG_LIST_TYPE);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView=inflater.inflate(R.layout.layout_ratgeber_multi_toc,
                container, false);
        //1. initialize the views
        init(rootView);
        //2. Set the drawing configurations (tabs)
        setDrawConfig();
        //3. Set the initial configurations values for this page
        setInitConfig();
        //4. Call events
        setEvents();
        return rootView;

    }

    @Override
    public void init(View rootView) {
        networkManager = new NetworkManager(getActivity());
        bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(getActivity());
        //Initialize Behavior of this page
        behavior = RatgeberMultiTocBehavior.getInstance(getActivity());
        //initialize the Views
        listRatgeber = (MultilevelListView) rootView.findViewById(R.id.listRatgeberMtoc);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_list);
        navigationContainer = (ViewGroup) rootView.findViewById(R.id.navigation_bar);
        tabsContainer = (LinearLayout) rootView.findViewById(R.id.layout_tab_container);

        //Initialize the Analytics
        objGoogleAnalytics =new FirebaseAnalyticsTracker(getActivity());

        // The navigation bar takes its look from the same behavior singleton the list uses.
        NavigationBarFragment navigationBarFragment = new NavigationBarFragment(behavior);
        navigationBarFragment.getRightButtonsFragment().setExpandCollapseClickListener(new View.OnClickListener() {
            // Per-listener toggle that starts false, so the first click expands every row and
            // shows the collapse image.
            private boolean expanded;

            @Override
            public void onClick(View v) {
                if (!expanded) {
                    listRatgeber.expandAll();
                    // The image path is the common images folder plus a file name chosen for the
                    // main bar's colour code.
                    bitmapsHolder.setBitmap(v, Constants.getCommonImagesPath((AppCompatActivity) getActivity())
                            + "/" + AppCommonUI.getInstance(getActivity()).getDesignInformation().getCollapseButtonImage(AppCommonUI.getInstance(getActivity()).getDesignInformation().getMainBar().getColorCode()));
                } else {
                    listRatgeber.collapseAll();
                    bitmapsHolder.setBitmap(v, Constants.getCommonImagesPath((AppCompatActivity) getActivity())
                            + "/" + AppCommonUI.getInstance(getActivity()).getDesignInformation().getExpandButtonImage(AppCommonUI.getInstance(getActivity()).getDesignInformation().getMainBar().getColorCode()));
                }
                // Tracks only this button's clicks, so rows expanded or collapsed one by one do
                // not change which action the next click takes.
                expanded = !expanded;
            }
        });
        // The bar is drawn into its container only after the expand/collapse listener is attached.
        navigationBarFragment.onCreateView(getActivity(), navigationContainer);

    }

    @Override
    public void setInitConfig() {
        //load the Ratgeber list from the webservice
       fetchRatgeberList();
    }

    @Override
    public void setDrawConfig() {
        // Needs the behavior from init; the tab selection is still recorded even though the
        // container is hidden right after.
        tabHandler=behavior.getTabBehavior();
        tabHandler.setTabContainer(tabsContainer);
        tabHandler.setSelection(getActivity(), listType);
        tabsContainer.setVisibility(View.GONE);
    }

    @Override
    public void setEvents() {
        //Create Events like listeners ,etc
        listRatgeber.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RATGEBER_NODE ratgeberNode = adapter.getItem(position);
                if (ratgeberNode.isLeafNode()) {
                    // Leaf rows open the content view, passing the node's string form, the current
                    // list type and the node's depth.
                    loadFragment.onLoadFragment(Constants.VIEWID_RATGEBER_CONTENT_VIEW,ratgeberNode.toString(), "4", listType, ratgeberNode.getLevel());
                } else {
                    // Non-leaf rows only remember their position, so a later rebuild of the list
                    // and the history entry reopen the same row.
                    vExpandedItem = position;
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reruns the whole fetch, which takes the offline branch again
                // when there is no connection.
                fetchRatgeberList();
            }
        });

    }

    /**
     * With no connection the list stored on the device is shown, and the error shows only when
     * none can be loaded.
     */
    private void fetchRatgeberList() {
        if (networkManager.isConnectedToInternet()) {
            // Posted to the view's queue instead of being set directly, so the spinner is turned
            // on after the current UI work, including when called from onCreateView.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
            listType = LIST_TYPE_PATHOGEN;
            // A ResultReceiver built with new Handler() delivers onReceiveResult on the thread
            // that created it, here the UI thread that called this method.
            StikoWebserviceManager.fetchRatgeberMultiTocList(behavior.getWebserviceLink(), behavior.getWebserviceParameter(), getActivity(), new ResultReceiver(new Handler()) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    // Only result code 1 is treated as success; every other code takes the failure
                    // branch.
                    if (resultCode == 1) {
                        if (resultData != null) {
                            String json = resultData.getString("com.bbi.utils.network.result.json");
                            // The callback can arrive after the fragment is detached;
                            // getActivity() is then null and writing and building the list are skipped.
                            if (getActivity() != null) {
                                try {
                                    // A failed write is only logged; initRatgeberList then reads
                                    // whatever file is already on the device.
                                    new SdCardManager(getActivity()).writeToFile(json, Constants.getRatgeberTocJsonFilePath((AppCompatActivity) getActivity()));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                initRatgeberList();
                            }
                        }
                        // The spinner stops on success even when no data came back or the fragment
                        // was detached.
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        if (resultData != null) {
                            // Reasons 1 and 2 show the same connection message; any other reason
                            // shows nothing.
                            int reason = resultData.getInt("com.bbi.utils.network.extra.failed.reason");
                            if (reason == 1) {
                                Constants.showOkButtonText(CommonStringBehavior.getInstance().getInternetConnErrorMsg(), getActivity());
                            } else if (reason == 2) {
                                Constants.showOkButtonText(CommonStringBehavior.getInstance().getInternetConnErrorMsg(), getActivity());
                            }
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
        } else {
            // Offline, there is no request to wait for, so the spinner is stopped before the
            // device copy is read.
            swipeRefreshLayout.setRefreshing(false);
            initRatgeberList();
            if (RatgeberList == null) {
                Constants.showOkButtonText(CommonStringBehavior.getInstance().getInternetConnErrorMsg(), getActivity());
            }
        }
    }

    private void initRatgeberList() {
        // Loads the tree from the stored JSON, then resets the tab and list type to
        // LIST_TYPE_PATHOGEN before binding it.
        RatgeberList = behavior.loadRatgeberTocFromDevice();
        tabHandler.setSelection(getActivity(), LIST_TYPE_PATHOGEN);
        listType = LIST_TYPE_PATHOGEN;
        setRategeberList();
    }

    /**
     * set the Ratgeber list values
     */
    private void setRategeberList() {
        if (RatgeberList != null) {
            // A new adapter replaces the old one on every load, and the click listener reads rows
            // from this field.
            adapter = new RatgeberMultiTocAdapter(getActivity(), RatgeberList, behavior.getListItem(), bitmapsHolder);
            listRatgeber.setAdapter(adapter);
            if (vExpandedItem != -1) {
                // Posted so the expansion runs after the list has taken in the new adapter's rows.
                listRatgeber.post(new Runnable() {
                    @Override
                    public void run() {
                        listRatgeber.expandAt(vExpandedItem);
                    }
                });
            }
        }
    }

    /**
     * Set the loadFragment reference and onSaveHistoryListener reference
     *
     * @param activity - the activity reference.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both casts throw ClassCastException if the host activity does not implement
        // OnLoadFragment and OnSaveHistoryListener.
        loadFragment = (OnLoadFragment) activity;
        historyListener = (OnSaveHistoryListener) activity;
    }

    @Override
    public void saveInHistory() {
        //Save the historyData
        HistoryBase<RatgeberMultiTocHistoryNode> rateberTocHistoryData = new HistoryBase<>(HistoryBase.RATGEBER_MULTI_TOC);
        // The history node keeps the expanded row, the first visible row and the list type so the
        // page can be rebuilt later.
        rateberTocHistoryData.setDataNode(new RatgeberMultiTocHistoryNode(vExpandedItem, listRatgeber.getFirstVisiblePosition(), listType));
        historyListener.onSaveHistory(rateberTocHistoryData);
    }

    @Override
    public void onPause() {
        super.onPause();
        // History is saved on every pause, so it reflects the list's state at the moment the user
        // leaves.
        saveInHistory();
    }
}
