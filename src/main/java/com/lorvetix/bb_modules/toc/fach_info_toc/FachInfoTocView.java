/*
 * Shows a two-tab table of contents for FachInfo documents, one list by trade name and one by
 * pathogen. Each list is fetched from a web service, stored on the device, and then rebuilt from
 * the stored copy. The fields listType and expandedItem are shared by the tab handlers, the fetch
 * callback, the list builders and the history entry saved on pause. Tapping a leaf asks the host
 * activity to open the content view. The host must implement both OnLoadFragment and
 * OnSaveHistoryListener.
 */
package com.lorvetix.bb_modules.toc.fach_info_toc;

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
import com.lorvetix.bb_modules.history.pieces.FachInfoTocHistoryNode;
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
 * A FachInfoTocView fragment containing a simple view.
 */
public class FachInfoTocView extends BaseFragment implements InitMathodsInterface {
    /**
     * These two values also index the tabs and the array from getWebserviceParameterConstants():
     * index 0 is the trade-name list and index 1 is the pathogen list.
     */
    public static final int LIST_TYPE_TRADE_NAME = 0;
    public static final int LIST_TYPE_PATHOGEN = 1;
    private static final String ARG_EXPANDED_ITEM = "expandedItem";

    private MultilevelListView listFachInfo;
    private SwipeRefreshLayout swipeRefreshLayout;

    private FirebaseAnalyticsTracker objGoogleAnalytics;

    private FachInfoAdapter adapter;
    private FachInfoTocBehavior behavior;
    /**
     * Replaced on every load from the device. The adapter is built over this tree.
     */
    private MultilevelTreeView<FachInfoTocBehavior.FachInfoTocNode> fachInfoList;

    private OnLoadFragment loadFragment;
    private BitmapsHolder bitmapsHolder;
    private NetworkManager networkManager;

    /**
     * Position of the last non-leaf row that was tapped. A value of -1 means nothing is restored
     * on the pathogen list. Without arguments it stays 0, so row 0 is expanded.
     */
    private int expandedItem;

    private NavigationBarFragment navigationBarFragment;
    private ViewGroup navigationContainer;
    private TabBehavior tabHandler;
    private LinearLayout tabsContainer;
    private static final String ARG_LIST_TYPE = "listType";
    private int listType = LIST_TYPE_TRADE_NAME;
    private OnSaveHistoryListener historyListener;

    public FachInfoTocView() {
        // Required empty public constructor
    }

    /**
     * Packs both values into the arguments bundle so they survive fragment re-creation. onCreate
     * reads them back.
     */
    public static FachInfoTocView newInstance(int listType, int expandedItem) {
        FachInfoTocView fragment = new FachInfoTocView();
        Bundle args = new Bundle();
        args.putInt(ARG_EXPANDED_ITEM, expandedItem);
        args.putInt(ARG_LIST_TYPE, listType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, listType keeps its trade-name default and expandedItem keeps the int
        // default 0.
        if (getArguments() != null) {
            expandedItem = getArguments().getInt(ARG_EXPANDED_ITEM);
            listType = getArguments().getInt(ARG_LIST_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.layout_fach_info, container, false);
        // Order matters here. init creates behavior and the views that setDrawConfig uses.
        // setDrawConfig sets tabHandler, which setEvents and the offline branch of setInitConfig
        // both need.
        init(view);

        setDrawConfig();
        setInitConfig();
        setEvents();

        return view;
    }

    @Override
    public void init(View view) {
        networkManager = new NetworkManager(getActivity());
        objGoogleAnalytics = new FirebaseAnalyticsTracker(getActivity());
        // The holder is looked up per activity and reused, so the same instance sets every button
        // image below.
        bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(getActivity());
        behavior = FachInfoTocBehavior.getInstance(getActivity());
        tabsContainer = view.findViewById(R.id.layout_tab_container);

        listFachInfo = view.findViewById(R.id.listFachInfo);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_list);
        navigationContainer = view.findViewById(R.id.navigation_bar);
        // The navigation bar is built from behavior. Its expand/collapse button is wired before
        // onCreateView creates its views.
        navigationBarFragment = new NavigationBarFragment(behavior);
        navigationBarFragment.getRightButtonsFragment()
                .setExpandCollapseClickListener(new View.OnClickListener() {
                    // Starts false, so the first click expands all rows. The flag belongs to this
                    // listener alone and is not reset when the tab changes.
                    private boolean expanded;

                    @Override
                    public void onClick(View v) {
                        // The button shows the action of the next click. After expanding it shows
                        // the collapse image, and after collapsing it shows the expand image. Both
                        // images take their colour from the main bar's colour code.
                        if (!expanded) {
                            listFachInfo.expandAll();
                            bitmapsHolder.setBitmap(v, Constants.getCommonImagesPath(((AppCompatActivity) getActivity())) + "/" + AppCommonUI.getInstance(getActivity()).getDesignInformation()
                                    .getCollapseButtonImage(AppCommonUI.getInstance(getActivity()).getDesignInformation().getMainBar().getColorCode()));
                        } else {
                            listFachInfo.collapseAll();
                            bitmapsHolder.setBitmap(v, Constants.getCommonImagesPath(((AppCompatActivity) getActivity())) + "/" + AppCommonUI.getInstance(getActivity()).getDesignInformation().
                                    getExpandButtonImage(AppCommonUI.getInstance(getActivity()).getDesignInformation().getMainBar().getColorCode()));
                        }
                        expanded = !expanded;
                    }
                });
        navigationBarFragment.onCreateView(getActivity(), navigationContainer);
    }

    /**
     * Starts the first load. On the first screen this is a fetch, or the stored list when offline.
     */
    @Override
    public void setInitConfig() {
        fetchFachInfoList();
    }

    /**
     * Selects the tab that matches listType from the arguments before any list is loaded.
     */
    @Override
    public void setDrawConfig() {
        tabHandler = behavior.getTabBehavior();
        tabHandler.setTabContainer(tabsContainer);
        tabHandler.setSelection(getActivity(), listType);
    }

    /**
     * loadFragment comes from onAttach. It must be set before the first item click.
     */
    @Override
    public void setEvents() {
        listFachInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FachInfoTocBehavior.FachInfoTocNode node = adapter.getItem(position);
                // Leaves open the content view, passing the node's text, the fixed value "2" and
                // the current list type. Other nodes only record their position for the history
                // entry.
                if (node.isLeafNode()) {
                    loadFragment.onLoadFragment(Constants.VIEWID_FACH_INFO_CONTENT_VIEW, node.toString(), "2", listType);
                } else {
                    expandedItem = position;
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchFachInfoList();
            }
        });
        // Both tab handlers ignore a click on the tab that is already selected. A switch resets
        // the button to the expand image, logs a screen named title + "_" + the list's parameter,
        // then refetches. For example, a pathogen click logs title + "_" + constants[1].
        tabHandler.setClickListeners(LIST_TYPE_TRADE_NAME, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabHandler.getSelection() != LIST_TYPE_TRADE_NAME) {
                    bitmapsHolder.setBitmap(navigationBarFragment.getRightButtonsFragment().getExpandCollapseButton(), Constants.getCommonImagesPath(((AppCompatActivity) getActivity())) + "/" + AppCommonUI.getInstance(getActivity()).getDesignInformation().
                            getExpandButtonImage(AppCommonUI.getInstance(getActivity()).getDesignInformation().getMainBar().getColorCode()));
                    if (objGoogleAnalytics != null && objGoogleAnalytics.isOn())
                        objGoogleAnalytics.catchOnLoadedViewScreen(behavior.getTitle() + "_" + behavior.getWebserviceParameterConstants()[0]);
                    listType = LIST_TYPE_TRADE_NAME;
                    tabHandler.setSelection(getActivity(), listType);
                    fetchFachInfoList();
                }
            }
        });
        tabHandler.setClickListeners(LIST_TYPE_PATHOGEN, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabHandler.getSelection() != LIST_TYPE_PATHOGEN) {
                    bitmapsHolder.setBitmap(navigationBarFragment.getRightButtonsFragment().getExpandCollapseButton(), Constants.getCommonImagesPath(((AppCompatActivity) getActivity())) + "/" + AppCommonUI.getInstance(getActivity()).getDesignInformation().
                            getExpandButtonImage(AppCommonUI.getInstance(getActivity()).getDesignInformation().getMainBar().getColorCode()));
                    if (objGoogleAnalytics != null && objGoogleAnalytics.isOn())
                        objGoogleAnalytics.catchOnLoadedViewScreen(behavior.getTitle() + "_" + behavior.getWebserviceParameterConstants()[1]);
                    listType = LIST_TYPE_PATHOGEN;
                    tabHandler.setSelection(getActivity(), listType);
                    fetchFachInfoList();
                }
            }
        });

    }

    /**
     * Online, it fetches asynchronously, writes the result to the device and rebuilds the list
     * from the stored file. Offline, it shows the stored list right away together with the
     * connection error.
     */
    private void fetchFachInfoList() {
        if (networkManager.isConnectedToInternet()) {
            // Posted to the view's queue, so the spinner is switched on after the current UI pass
            // rather than inside it.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
            // Any listType other than the two constants leaves listId empty.
            String listId = "";
            if (listType == LIST_TYPE_TRADE_NAME) {
                listId = behavior.getWebserviceParameterConstants()[0];
            } else if (listType == LIST_TYPE_PATHOGEN) {
                listId = behavior.getWebserviceParameterConstants()[1];
            }

            // Copied into a final local, because listType can change before the callback runs.
            final int requestedListType = listType;
            // The Handler is created on the calling thread, so onReceiveResult runs on that
            // thread's looper. Here that is the UI thread of the lifecycle or click that started
            // the fetch.
            StikoWebserviceManager.fetchFachInfoList(behavior.getWebserviceLink(), behavior.getWebserviceParameter(), listId, getActivity(), new ResultReceiver(new Handler()) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    swipeRefreshLayout.setRefreshing(false);
                    // Result code 1 is success. Any other code is treated as a failure, and its
                    // reason is read only when data came back.
                    if (resultCode == 1) {
                        if (resultData != null && getActivity() != null) {
                            //obtain the json file
                            String json = resultData.getString("com.bbi.utils.network.result.json");

                            try {
                                // The list type captured when the request was sent picks the
                                // file, so a result arriving after a tab switch is written to the
                                // file of its own list.
                                if (requestedListType == LIST_TYPE_TRADE_NAME) {
                                    //write the fetched json to the device
                                    new SdCardManager(getActivity()).writeToFile(json, Constants.getTradeNameFachInfoJsonFilePath(((AppCompatActivity) getActivity())));
                                } else if (requestedListType == LIST_TYPE_PATHOGEN) {
                                    //write the fetched json to the device
                                    new SdCardManager(getActivity()).writeToFile(json, Constants.getPathogenFachInfoJsonFilePath(((AppCompatActivity) getActivity())));
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            // The activity can be gone by the time the result arrives. Without
                            // this check the list rebuild would use a null context. The outer
                            // check already skips the file write in that case.
                            if (getActivity() != null) {
                                // The rebuild follows the current listType, not requestedListType.
                                // Suppose a trade-name result arrives after a switch to pathogen.
                                // The trade-name file is written, and then the pathogen list is
                                // reloaded from its stored file.
                                if (listType == LIST_TYPE_TRADE_NAME) {
                                    initTradeNameFachInfoList();
                                } else if (listType == LIST_TYPE_PATHOGEN) {
                                    initPathogenFachInfoList();
                                }
                            }
                        }
                    } else if (resultData != null) {
                        int failedReason = resultData.getInt("com.bbi.utils.network.extra.failed.reason");
                        // Failure reasons 1 and 2 both show the connection error. Other reasons,
                        // and a failure with null data, show nothing.
                        switch (failedReason) {
                            case 1: {
                                //give an error message to the user
                                Constants.showOkButtonText(CommonStringBehavior.getInstance().getInternetConnErrorMsg(), getActivity());
                                break;
                            }
                            case 2: {
                                //give an error message to the user
                                Constants.showOkButtonText(CommonStringBehavior.getInstance().getInternetConnErrorMsg(), getActivity());
                                break;
                            }
                        }
                    }
                }
            });
        } else {
            // When offline, no request is made and the list stored on the device is shown.
            if (listType == LIST_TYPE_TRADE_NAME) {
                initTradeNameFachInfoList();
            } else if (listType == LIST_TYPE_PATHOGEN) {
                initPathogenFachInfoList();
            }
            // The stored list is shown first, and the error dialog appears over it.
            Constants.showOkButtonText(CommonStringBehavior.getInstance().getInternetConnErrorMsg(), getActivity());
        }
    }

    /**
     * Reads the stored trade-name list and replaces the adapter. It also stops the spinner, which
     * covers the offline path where the spinner was never started.
     */
    private void initTradeNameFachInfoList() {
        fachInfoList = behavior.loadTradeNameFachInfoTocFromDevice();
        adapter = new FachInfoAdapter(getActivity(), fachInfoList, behavior.getListItem(), bitmapsHolder);
        listFachInfo.setAdapter(adapter);
        swipeRefreshLayout.setRefreshing(false);
        tabHandler.setSelection(getActivity(), LIST_TYPE_TRADE_NAME);
        listType = LIST_TYPE_TRADE_NAME;
        // INVISIBLE keeps the button's space in the bar, so the layout does not shift between
        // tabs. The trade-name list never restores expandedItem.
        navigationBarFragment.getRightButtonsFragment().getExpandCollapseButton().setVisibility(View.INVISIBLE);
    }

    /**
     * Same as the trade-name loader, except that the expand/collapse button is shown and the saved
     * expanded row is restored.
     */
    private void initPathogenFachInfoList() {
        fachInfoList = behavior.loadPathogenFachInfoTocFromDevice();
        adapter = new FachInfoAdapter(getActivity(), fachInfoList, behavior.getListItem(), bitmapsHolder);
        listFachInfo.setAdapter(adapter);
        swipeRefreshLayout.setRefreshing(false);
        tabHandler.setSelection(getActivity(), LIST_TYPE_PATHOGEN);
        listType = LIST_TYPE_PATHOGEN;
        navigationBarFragment.getRightButtonsFragment().getExpandCollapseButton().setVisibility(View.VISIBLE);
        // The expansion is posted, so it runs after the list has handled the new adapter. For
        // example, expandedItem 3 opens row 3 of the freshly loaded tree.
        if (expandedItem != -1) {
            //restore the previously expanded item
            listFachInfo.post(new Runnable() {
                @Override
                public void run() {
                    listFachInfo.expandAt(expandedItem);
                }
            });
        }
    }

    /**
     * Both casts throw ClassCastException if the activity does not implement OnLoadFragment and
     * OnSaveHistoryListener.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        loadFragment = (OnLoadFragment) activity;
        historyListener = (OnSaveHistoryListener) activity;
    }

    /**
     * Saves listType and expandedItem, which are enough to rebuild this screen through
     * newInstance(listType, expandedItem).
     */
    @Override
    public void saveInHistory() {
        HistoryBase history = new HistoryBase(HistoryBase.FACH_INFO_TOC);
        history.setDataNode(new FachInfoTocHistoryNode(listType, expandedItem));
        historyListener.onSaveHistory(history);
    }

    /**
     * A history entry is saved on every pause, not only when leaving the screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        saveInHistory();
    }
}
