/*
 * Shows an FAQ table of contents in two tabs, general and pathogen, as an expandable multilevel
 * list. onCreateView runs init, setDrawConfig, setInitConfig and setEvents in that order: helpers
 * and the navigation bar come first, then the tab handler is bound, because the list loading in
 * setInitConfig and the tab listeners in setEvents both use it. fetchFAQList downloads the JSON
 * for the current tab when online, writes it to a per-type file and rebuilds the adapter from that
 * file; offline it only reads the stored file. Leaf clicks ask the host activity to open the
 * content view. On each pause, the expanded row, the first visible row and the tab are saved as
 * history.
 */
package com.lorvetix.bb_modules.toc.faq_toc;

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
import com.lorvetix.bb_modules.history.pieces.FAQTocHistoryNode;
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

public class FAQTocView extends BaseFragment implements InitMathodsInterface {

    private static final String ARG_EXPANDED_ITEM = "expandedItem";
    private static final String ARG_LIST_TYPE = "listType";
    /**
     * The two list types also serve as tab indices for TabBehavior and as indices into
     * behavior.getWebserviceParameterConstants().
     */
    public static final int LIST_TYPE_PATHOGEN = 0;
    public static final int LIST_TYPE_GENERAL = 1;

    private MultilevelTreeView<FAQTocBehavior.FAQNode> FAQList;
    private FAQAdapter adapter;
    private FAQTocBehavior behavior;

    private OnLoadFragment loadFragment;
    private OnSaveHistoryListener historyListener;
    private FirebaseAnalyticsTracker objGoogleAnalytics;

    private MultilevelListView listFAQ;
    private LinearLayout tabsContainer;
    private SwipeRefreshLayout swipeRefreshLayout;
    private NetworkManager networkManager;
    private NavigationBarFragment navigationBarFragment;
    private BitmapsHolder bitmapsHolder;
    private TabBehavior tabHandler;
    /**
     * Position of the last clicked non-leaf row, re-expanded whenever the adapter is rebuilt; -1
     * skips that step. It stays 0 when the fragment has no arguments, so the first row is then
     * expanded.
     */
    private int vExpandedItem;

    private int listType = LIST_TYPE_GENERAL;

    public static FAQTocView newInstance(int pExpandedItem, int pListType) {
        FAQTocView fragment = new FAQTocView();
        Bundle args = new Bundle();
        args.putInt(ARG_EXPANDED_ITEM, pExpandedItem);
        args.putInt(ARG_LIST_TYPE, pListType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt yields 0 for a missing key, which would select LIST_TYPE_PATHOGEN, but
            // newInstance always sets both keys.
            vExpandedItem = getArguments().getInt(ARG_EXPANDED_ITEM);
            listType = getArguments().getInt(ARG_LIST_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_faqtoc, container, false);
        init(v);
        setDrawConfig();
        setInitConfig();
        setEvents();
        return v;
    }

    @Override
    public void init(View pView) {
        networkManager = new NetworkManager(getActivity());
        bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(getActivity());
        behavior = FAQTocBehavior.getInstance(getActivity());

        listFAQ = (MultilevelListView) pView.findViewById(R.id.listFAQ);
        swipeRefreshLayout = (SwipeRefreshLayout) pView.findViewById(R.id.swipe_refresh_list);

        ViewGroup navBarViewContainer = (ViewGroup) pView.findViewById(R.id.navigation_bar);
        tabsContainer = (LinearLayout) pView.findViewById(R.id.layout_tab_container);

        objGoogleAnalytics = new FirebaseAnalyticsTracker(getActivity());

        // The right-hand expand/collapse button toggles the whole list and swaps its own image
        // between the collapse and expand icons, chosen by the main bar colour code.
        navigationBarFragment = new NavigationBarFragment(behavior);
        // set what happens on expandCollapse click
        navigationBarFragment.getRightButtonsFragment().setExpandCollapseClickListener(new View.OnClickListener() {
            // Toggle state lives inside this listener and starts false, so the first click expands
            // every node.
            boolean expanded = false;

            @Override
            public void onClick(View pView) {
                if (!expanded) {
                    listFAQ.expandAll();

                    // set the new collapse image
                    bitmapsHolder.setBitmap(pView, Constants.getCommonImagesPath((AppCompatActivity) getActivity()) + "/" + AppCommonUI.getInstance(getActivity()).getDesignInformation().getCollapseButtonImage(AppCommonUI.getInstance(getActivity()).getDesignInformation().getMainBar().getColorCode()));
                } else {
                    listFAQ.collapseAll();
                    // set the new expand image
                    bitmapsHolder.setBitmap(pView, Constants.getCommonImagesPath((AppCompatActivity) getActivity()) + "/" + AppCommonUI.getInstance(getActivity()).getDesignInformation().getExpandButtonImage(AppCommonUI.getInstance(getActivity()).getDesignInformation().getMainBar().getColorCode()));
                }
                // Flipped after the branch, so the next click takes the opposite action.
                expanded = !expanded;
            }
        });
        navigationBarFragment.onCreateView(getActivity(), navBarViewContainer);
    }

    @Override
    public void setInitConfig() {
        fetchFAQList();
    }

    @Override
    public void setDrawConfig() {
        // The tab handler comes from the shared behavior object; selecting listType here
        // highlights the tab passed in through newInstance before any data is loaded.
        tabHandler = behavior.getTabBehavior();
        tabHandler.setTabContainer(tabsContainer);
        tabHandler.setSelection(getActivity(), listType);
    }

    @Override
    public void setEvents() {
        listFAQ.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Leaves open the content view with the node text and the current list type; any
                // other row only records its position for re-expansion and history.
                FAQTocBehavior.FAQNode node = adapter.getItem(position);
                if (node.isLeafNode()) {
                    loadFragment.onLoadFragment(Constants.VIEWID_FAQ_CONTENT_VIEW, node.toString(), "3", listType);
                } else {
                    vExpandedItem = position;
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                fetchFAQList();
            }
        });

        // Each tab listener acts only when a different tab is selected: it resets the button to
        // the expand image, logs a screen name of the form title_parameter, switches listType and
        // fetches that list.
        tabHandler.setClickListeners(LIST_TYPE_GENERAL, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (tabHandler.getSelection() != LIST_TYPE_GENERAL) {
                    bitmapsHolder.setBitmap(navigationBarFragment.getRightButtonsFragment().getExpandCollapseButton(), Constants.getCommonImagesPath((AppCompatActivity) getActivity()) + "/" + AppCommonUI.getInstance(getActivity()).getDesignInformation().getExpandButtonImage(AppCommonUI.getInstance(getActivity()).getDesignInformation().getMainBar().getColorCode()));

                    if (objGoogleAnalytics != null && objGoogleAnalytics.isOn()) {
                        objGoogleAnalytics.catchOnLoadedViewScreen(behavior.getTitle() + "_" + behavior.getWebserviceParameterConstants()[LIST_TYPE_GENERAL]);
                    }
                    listType = LIST_TYPE_GENERAL;
                    tabHandler.setSelection(getActivity(), listType);
                    fetchFAQList();
                }
            }
        });
        tabHandler.setClickListeners(LIST_TYPE_PATHOGEN, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (tabHandler.getSelection() != LIST_TYPE_PATHOGEN) {
                    bitmapsHolder.setBitmap(navigationBarFragment.getRightButtonsFragment().getExpandCollapseButton(), Constants.getCommonImagesPath((AppCompatActivity) getActivity()) + "/" + AppCommonUI.getInstance(getActivity()).getDesignInformation().getExpandButtonImage(AppCommonUI.getInstance(getActivity()).getDesignInformation().getMainBar().getColorCode()));

                    if (objGoogleAnalytics != null && objGoogleAnalytics.isOn()) {
                        objGoogleAnalytics.catchOnLoadedViewScreen(behavior.getTitle() + "_" + behavior.getWebserviceParameterConstants()[LIST_TYPE_PATHOGEN]);
                    }
                    listType = LIST_TYPE_PATHOGEN;
                    tabHandler.setSelection(getActivity(), listType);
                    fetchFAQList();
                }

            }
        });
    }

    /**
     * Downloads the list for the current listType, stores it on the device and rebuilds the view
     * from that file. Offline, the list stored on the device is shown and an error appears only
     * if none can be loaded.
     */
    private void fetchFAQList() {
        // Online, the list is always requested again and the stored file is then replaced, even if
        // one already exists.
        if (networkManager.isConnectedToInternet()) {
            // Posted to the view's queue instead of set directly, so the spinner starts after the
            // current UI work finishes.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });

            // For any other listType, the parameter stays empty.
            String el_Type = "";
            if (listType == LIST_TYPE_PATHOGEN) {
                el_Type = behavior.getWebserviceParameterConstants()[LIST_TYPE_PATHOGEN];
            } else if (listType == LIST_TYPE_GENERAL) {
                el_Type = behavior.getWebserviceParameterConstants()[LIST_TYPE_GENERAL];
            }

            // The requested type is kept for the callback, so a tab switch during the download
            // stores the answer under the requested type and does not show it in the newer tab.
            final int vRequestType = listType;
            // The receiver's Handler is created on the calling UI thread, so onReceiveResult and
            // its view updates run there too.
            StikoWebserviceManager.fetchFAQList(behavior.getWebserviceLink(), behavior.getWebserviceParameter(), el_Type, getActivity(), new ResultReceiver(new Handler()) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    // result code 1 means the data was received
                    if (resultCode == 1) {
                        if (resultData != null) {
                            // get the new JSon
                            String newJSon = resultData.getString("com.bbi.utils.network.result.json");
                            // write the new FAQ Json in the sdCard directory of the current App
                            AppCompatActivity vActivity = (AppCompatActivity) getActivity();
                            try {
                                // A null activity means the fragment has been detached; then
                                // nothing is written and the view is not rebuilt.
                                if (vActivity != null && vRequestType == LIST_TYPE_PATHOGEN) {
                                    new SdCardManager(vActivity).writeToFile(newJSon, Constants.getFAQsPathogenJsonFilePath(vActivity));
                                } else if (vActivity != null && vRequestType == LIST_TYPE_GENERAL) {
                                    new SdCardManager(vActivity).writeToFile(newJSon, Constants.getFAQsGeneralJsonFilePath(vActivity));
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            // init the view
                            if (getActivity() != null && vRequestType == listType) {
                                if (listType == LIST_TYPE_PATHOGEN) {
                                    initFAQPathogenList();
                                } else if (listType == LIST_TYPE_GENERAL) {
                                    initFAQGeneralList();
                                }
                            }
                        }
                        // The spinner stops on success even when resultData is null and nothing
                        // was shown.
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        if (resultData != null) {
                            int failed_reason = resultData.getInt("com.bbi.utils.network.extra.failed.reason");
                            // both known failure reasons show the connection error
                            switch (failed_reason) {
                                case 1:
                                case 2:

                                    Constants.showOkButtonText(CommonStringBehavior.getInstance().getInternetConnErrorMsg(), getActivity());
                                    break;
                            }
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            });// end StikoWebserviceManager.fetchFAQList
        } else {
            // Offline, the stored file for the current tab is shown. FAQList is reassigned by the
            // init methods, so a null here means nothing could be loaded for this tab and the
            // connection error is shown.
            swipeRefreshLayout.setRefreshing(false);
            if (listType == LIST_TYPE_PATHOGEN) {
                initFAQPathogenList();
            } else if (listType == LIST_TYPE_GENERAL) {
                initFAQGeneralList();
            }
            if (FAQList == null) {
                Constants.showOkButtonText(CommonStringBehavior.getInstance().getInternetConnErrorMsg(), getActivity());
            }
        }
    }

    /**
     * Loads the stored pathogen tree and forces both the tab highlight and listType to pathogen.
     * If loading fails, FAQList becomes null and the previous adapter stays in place.
     * initFAQGeneralList mirrors this method for the general type.
     */
    private void initFAQPathogenList() {
        FAQList = behavior.loadFAQPathogenTocFromDevice();
        tabHandler.setSelection(getActivity(), LIST_TYPE_PATHOGEN);
        listType = LIST_TYPE_PATHOGEN;
        if (FAQList != null) {
            adapter = new FAQAdapter(getActivity(), FAQList, behavior.getListItem(), bitmapsHolder);
            listFAQ.setAdapter(adapter);
            if (vExpandedItem != -1) {
                // expandAt is posted so it runs after the new adapter has been set, using whatever
                // vExpandedItem holds at that time.
                listFAQ.post(new Runnable() {

                    @Override
                    public void run() {
                        listFAQ.expandAt(vExpandedItem);
                    }
                });
            }
        }
    }

    /**
     * Same steps as initFAQPathogenList, but with the general tree and LIST_TYPE_GENERAL.
     */
    private void initFAQGeneralList() {
        FAQList = behavior.loadFAQGeneralTocFromDevice();
        tabHandler.setSelection(getActivity(), LIST_TYPE_GENERAL);
        listType = LIST_TYPE_GENERAL;
        if (FAQList != null) {
            adapter = new FAQAdapter(getActivity(), FAQList, behavior.getListItem(), bitmapsHolder);
            listFAQ.setAdapter(adapter);
            if (vExpandedItem != -1) {
                listFAQ.post(new Runnable() {

                    @Override
                    public void run() {
                        listFAQ.expandAt(vExpandedItem);
                    }
                });
            }
        }
    }

    /**
     * The host activity must implement both OnLoadFragment and OnSaveHistoryListener; otherwise
     * these casts throw ClassCastException when the fragment attaches.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.loadFragment = (OnLoadFragment) activity;
        this.historyListener = (OnSaveHistoryListener) activity;
    }

    @Override
    public void saveInHistory() {

        HistoryBase<FAQTocHistoryNode> history = new HistoryBase<FAQTocHistoryNode>(HistoryBase.FAQ_TOC);

        // Stores enough to restore the screen: the expanded row, the scroll position given as the
        // first visible row, and the tab.
        history.setDataNode(new FAQTocHistoryNode(vExpandedItem, listFAQ.getFirstVisiblePosition(), listType));
        historyListener.onSaveHistory(history);
    }

    @Override
    public void onPause() {
        super.onPause();
        // History is saved on every pause, so each time the fragment leaves the foreground, its
        // latest state is passed to the host.
        saveInHistory();
    }

}
