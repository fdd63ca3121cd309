package com.lorvetix.bb_modules.newstool;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorvetix.bb_modules.bottom_tab_bar.BottomTabBarManager;
import com.lorvetix.bb_modules.bottom_tab_bar.TabBarBehavior;
import com.lorvetix.bb_modules.google_analytics.FirebaseAnalyticsTracker;
import com.lorvetix.bb_modules.history.HistoryBase;
import com.lorvetix.bb_modules.history.listener.OnSaveHistoryListener;
import com.lorvetix.bb_modules.history.pieces.InfoviewHistoryPiece;
import com.lorvetix.bb_modules.history.pieces.NewsContentHistoryData;
import com.lorvetix.bb_modules.infoview.bbtools.BBAppsAdapter;
import com.lorvetix.bb_modules.infoview.bbtools.BBAppsBehaviour;
import com.lorvetix.bb_modules.infoview.bbtools.GetDataInterface;
import com.lorvetix.bb_modules.infoview.bbtools.LoadBBApps;
import com.lorvetix.labormedizin_pocket.TemporaryDataManager;
import com.lorvetix.bb_modules.infoview.infoviewscreen.InfoViewBehaviour;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.ExternalLinkBehavior;
import com.lorvetix.behavior.appbehavior.TabBehavior;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.extra_modules.adobe_analytics.AdobeAnalyticsBehaviour;
import com.lorvetix.extra_modules.adobe_analytics.AdobeAnalyticsTracker;
import com.lorvetix.extra_modules.adobe_analytics.AdobeLogDataItem;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.bb_update_views.NewsAdpater;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.dialog.MessageAlertDialog;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;
import com.lorvetix.supporting_modules.utils.io.SdCardManager;
import com.lorvetix.supporting_modules.utils.network.NetworkManager;
import com.lorvetix.supporting_modules.views.NavigationBarFragment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class NewsToolFragment extends BaseFragment implements View.OnClickListener, GetDataInterface, NewstoolRecyclerAdapter.NewsItemClick {
    public static final int BB_NEWS = 0;
    public static final int CLIENT_NEWS = 1;
    private static final int BB_APPS = 2;
    private AppCompatActivity activity;
    private NewsToolManager newsToolManager;
    private Context mainCtx;
    private NetworkManager networkManager;
    private LinearLayout linlayoutNewsToolsLoading;
    private RecyclerView listViewNewsTools;
    private boolean loading;
    private String[] jsonKeysForNews = {"header", "content", "date", "link", "category"};
    private ArrayList<NewsToolProfile> newsShowNodes;
    private ArrayList<NewsToolProfile> customNewsShowNodes;
    private ArrayList<NewsToolProfile> newsMainNodes;
    private ArrayList<NewsToolProfile> customNewsMainNodes;
    private NewstoolRecyclerAdapter newstoolRecyclerAdapter;
    private NewsAdpater newsAdapter;
    private Button btnAddMoreNews;
    private int newsType = 0;
    private NewsToolBehaviour newsToolBehaviour;

    private TabBehavior tabHandler;
    private int currentLength;
    private Animation rAnimation;
    private BitmapsHolder bitmapsHolder;
    private NavigationBarFragment navigationBar;
    private LinearLayout subHeaderLayout;
    private TextView bbToolSubHeaderTextView, subTitleText;
    private RelativeLayout subTitleNews;
    private ExpandableListView expandableBBApps;
    private SwipeRefreshLayout swipeRefreshList, bbAppSwipe;
    private LoadBBApps loadBBApps;
    private String[][] bbToolChild;
    private String[][] bbToolChildLink;
    private String bbappsnews_link;
    public static boolean isRSSFeed;
    private BBAppsBehaviour bbAppsBehaviour;
    private boolean bbNewsFullyRead, clientNewsFullyRead;
    private OnSaveHistoryListener historyManager;
    private NewsClickInterface newsClick;
    private NewstoolRecyclerAdapter.NewsItemClick newsItemClick;
    private boolean refreshcall;
    private ImageView imgNewsRefresh;
    private AdobeAnalyticsTracker adobeAnalyticsTracker;
    private AdobeLogDataItem adobeLogDataItem;
    private LinearLayout layoutTabContainer;

    public interface NewsClickInterface {
        void onNewsItemClick(String newsId, int tabID);
    }

    public NewsToolFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.newstools_listview, container, false);
        bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(getActivity());
        this.mainCtx = this.activity = (AppCompatActivity) getActivity();
        this.newsType = getArguments().getInt("newsType");
        newsToolBehaviour = NewsToolBehaviour.getInstance(activity);
        bbAppsBehaviour = BBAppsBehaviour.getInstance(activity);
        newsToolManager = new NewsToolManager(activity);
        isRSSFeed = newsToolBehaviour.isRSSFeed();

        initializeNewsToolViews(view);
        bbNewsFullyRead = false;
        clientNewsFullyRead = false;
        setNewsToolBehaviour(view);

        // The first configured tab decides the start screen. Id 2 opens the BB apps list; anything
        // else starts the news fetch.
        if (BB_APPS == newsToolBehaviour.getTabIdList().get(0).intValue()) {
            bbAppSwipe.setVisibility(View.GONE);
            expandableBBApps.setVisibility(View.GONE);
            showProgress();
            listViewNewsTools.setVisibility(View.GONE);
            expandableBBApps.setVisibility(View.VISIBLE);
            setBbApps(view);
            if (navigationBar.getRightButtonsFragment().getReadAllButtonView() != null)
                navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.INVISIBLE);
        } else {
            if (navigationBar.getRightButtonsFragment().getReadAllButtonView() != null)
                navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.INVISIBLE);
            showProgress();
            checkAndFetchNews();
        }
        setBackgroundImage(newsToolBehaviour.getBgImage(getResources().getConfiguration().orientation));
        bbAppSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                bbAppSwipe.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        linlayoutNewsToolsLoading.setVisibility(View.VISIBLE);
                        expandableBBApps.setVisibility(View.GONE);
                        if (setBbApps(view)) {
                            if (bbAppSwipe.isRefreshing()) {
                                bbAppSwipe.setRefreshing(false);
                            }
                        }
                    }
                }, 2000);
            }
        });
        adobeAnalyticsTracker = new AdobeAnalyticsTracker(getActivity());
        // Key 13 selects this screen's analytics item. It may be null, and the start event checks
        // for that.
        adobeLogDataItem = AdobeAnalyticsBehaviour.getInstance().getEventAndViewObjectPairList().get(String.valueOf(Constants.VIEWID_NEWSTOOL));
        if (adobeAnalyticsTracker.isOn()) {
            sendAdobeAnalyticsForOnStartNewstool();
        }
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.historyManager = (OnSaveHistoryListener) activity;
        this.newsClick = (NewsClickInterface) activity;
        this.newsItemClick = this;
    }


    private void sendAdobeAnalyticsForOnStartNewstool() {
        if (adobeLogDataItem != null) {
            HashMap<String, Object> dataHashMap = new HashMap<String, Object>();
            dataHashMap.put("@pageType", adobeLogDataItem.getCategoryName());
            dataHashMap.put("@section", adobeLogDataItem.getCategoryName());
            if (adobeAnalyticsTracker.isOn()) {
                adobeAnalyticsTracker.sendAnalyticsState(adobeLogDataItem.getViewName(), dataHashMap);
            }
        }
    }

    public String selectedTabName() {
        if (newsType == BB_APPS) {
            return "NewsTool: BB Apps Tab Selected";
        } else if (newsType == BB_NEWS) {
            return "NewsTool: BB News Tab Selected";
        } else {
            return "NewsTool: Client News Tab Selected";
        }
    }

    private void sendAdobeAnalytics(String viewName, String contentName, String contentType, String contentID) {
        HashMap<String, Object> dataHashMap = new HashMap<String, Object>();
        dataHashMap.put("@pageType", contentName);
        dataHashMap.put("@section", contentName);
        if (adobeAnalyticsTracker.isOn()) {
            adobeAnalyticsTracker.sendAnalyticsState(viewName, dataHashMap);
        }
    }

    private void sendAdobeAnalyticsEvent(String eventName, String category, String action, String label) {
        HashMap<String, Object> dataHashMap = new HashMap<String, Object>();
        dataHashMap.put("@category", category);
        dataHashMap.put("@action", action);
        dataHashMap.put("@label", label);
        if (adobeAnalyticsTracker.isOn() && newsToolBehaviour.isEnableNotesEventTracking()) {
            adobeAnalyticsTracker.sendAnalyticsEvent(eventName, dataHashMap);
        }
    }

    private void initializeNewsToolViews(View view) {
        layoutTabContainer = (LinearLayout) view.findViewById(R.id.layout_tab_container);
        subTitleNews = (RelativeLayout) view.findViewById(R.id.subTitleNews);
        subTitleNews.setVisibility(View.VISIBLE);
        subTitleText = (TextView) view.findViewById(R.id.subTitleText);
        subHeaderLayout = (LinearLayout) view.findViewById(R.id.subHeaderLayout);
        bbToolSubHeaderTextView = (TextView) view.findViewById(R.id.bbtoolsubheader);
        expandableBBApps = (ExpandableListView) view.findViewById(R.id.expandblelistTools);
        imgNewsRefresh = (ImageView) view.findViewById(R.id.imgNewsRefresh);
        imgNewsRefresh.setOnClickListener(this);
        bitmapsHolder.setBitmap(imgNewsRefresh, Constants.getNewsToolViewImagesPath(activity) + File.separator + newsToolBehaviour.getRefreshImageName(), getResources().getInteger(R.integer.icon_height));
        swipeRefreshList = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_list);
        bbAppSwipe = (SwipeRefreshLayout) view.findViewById(R.id.bbSwipe);
        ImageView imgNewsTop = (ImageView) view.findViewById(R.id.imgNewsTop);
        imgNewsTop.setOnClickListener(this);
        bitmapsHolder.setBitmap(imgNewsTop, Constants.getNewsToolViewImagesPath(activity) + File.separator + newsToolBehaviour.getGoToTopNewsImageName(), getResources().getInteger(R.integer.icon_height));
        linlayoutNewsToolsLoading = (LinearLayout) view.findViewById(R.id.linearLayoutNewsToolsLoading);
        TextView progressTxt = (TextView) linlayoutNewsToolsLoading.findViewById(R.id.textPleaseWaitMsg);
        progressTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        linlayoutNewsToolsLoading.setVisibility(View.GONE);
        listViewNewsTools = (RecyclerView) view.findViewById(R.id.listviewNewsTools);
        customNewsShowNodes = new ArrayList<NewsToolProfile>();
        customNewsMainNodes = new ArrayList<NewsToolProfile>();
        networkManager = new NetworkManager(getActivity());
        getNewsNodes();
        btnAddMoreNews = new Button(mainCtx);
        btnAddMoreNews.setVisibility(View.VISIBLE);
        btnAddMoreNews.setPadding(5, 20, 5, 20);
        rAnimation = AnimationUtils.loadAnimation(mainCtx, R.anim.self_rotate);
        swipeRefreshList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                showProgress();
                reloadNews();
                swipeRefreshList.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        swipeRefreshList.setRefreshing(false);
                    }
                }, 2000);
            }
        });

        expandableBBApps.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPos, int childPos, long id) {
                com.lorvetix.supporting_modules.utils.network.NetworkManager newsNew = new com.lorvetix.supporting_modules.utils.network.NetworkManager(getActivity());
                if (newsNew.isConnected()) {
                    try {
                        // Group 0 rows carry the package name after the last '#' in their title.
                        // Other groups take it from the link array. Any exception, including a
                        // failed launch, opens the store page for that package.
                        bbappsnews_link = bbToolChildLink[groupPos][childPos];
                        if (groupPos == 0) {
                            bbappsnews_link = bbToolChild[groupPos][childPos];
                            bbappsnews_link = bbappsnews_link.substring((bbappsnews_link.lastIndexOf("#") + 1), bbappsnews_link.length());
                        }
                        if (bbappsnews_link == null) {
                            CommonStringBehavior cb = CommonStringBehavior.getInstance();
                            MessageAlertDialog dialog = new MessageAlertDialog(cb.getBbiThisProduct(), new Callback() {
                                @Override
                                public Object callback(Object... results) {
                                    return null;
                                }
                            });
                            dialog.setPositiveButtonText(cb.getOkButtonTitle());
                            FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
                            dialog.show(ft, "", true);
                            ft.commit();
                        }
                        Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(bbappsnews_link);
                        startActivity(intent);
                    } catch (Exception e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + bbappsnews_link)));
                    }
                } else {
                    CommonStringBehavior cb = CommonStringBehavior.getInstance();
                    MessageAlertDialog dialog = new MessageAlertDialog(cb.getInternetConnErrorMsg(), new Callback() {
                        @Override
                        public Object callback(Object... results) {
                            return null;
                        }
                    });
                    dialog.setPositiveButtonText(cb.getOkButtonTitle());
                    FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
                    dialog.show(ft, "", true);
                }
                return false;
            }
        });

    }

    private void setNewsToolBehaviour(View view) {
        try {
            navigationBar = new NavigationBarFragment(newsToolBehaviour);
            navigationBar.getRightButtonsFragment().setReadAllClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Marks every item of the current type as read, clears the stored badge
                    // counter, and reloads. The read-all button is then hidden until new unread
                    // items exist.
                    NewsDataBaseHandler newsdb = new NewsDataBaseHandler(getActivity());
                    if (newsType == BB_NEWS && newsShowNodes != null) {
                        newsdb.updateAllNewsReadStatus(newsType, true);
                        bbNewsFullyRead = true;
                    }
                    if (newsType == CLIENT_NEWS && customNewsShowNodes != null) {
                        newsdb.updateAllNewsReadStatus(newsType, true);
                        clientNewsFullyRead = true;
                    }
                    TemporaryDataManager tmpData = new TemporaryDataManager(activity.getApplicationContext());
                    tmpData.connectDB();
                    tmpData.setString("news_counter", "0");
                    tmpData.closeDB();
                    showProgress();
                    checkAndFetchNews();
                }
            });
            navigationBar.onCreateView(getActivity(), view, R.id.headerNewsToc);
            newsToolBehaviour.getNavigationBarTitle().setText(newsToolBehaviour.getTabsTitleList().get(0)).apply(activity, navigationBar.getTitleView());
            tabHandler = newsToolBehaviour.getTabBehavior();
            if (newsToolBehaviour.isEnableTabs() && newsToolBehaviour.getTabsTitleList().size() > 1) {
                subTitleNews.setVisibility(View.GONE);
                final ArrayList tabIdList = newsToolBehaviour.getTabIdList();
                tabHandler.setTabContainer(layoutTabContainer, newsToolBehaviour.getTabsTitleList());
                tabHandler.setSelection(activity, 0);
                if (tabIdList.get(0).equals(BB_APPS)) {
                    newsType = BB_APPS;
                } else if (tabIdList.get(0).equals(BB_NEWS)) {
                    newsType = BB_NEWS;
                } else {
                    newsType = CLIENT_NEWS;
                }
                // Each tab listener switches by the id configured for that tab position, not by
                // the position itself. The title also comes from the same position.
                tabHandler.setClickListeners(0, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        tabHandler.setSelection(activity, 0);
                        if (tabIdList.get(0).equals(BB_NEWS)) {
                            if (adobeAnalyticsTracker.isOn() && adobeLogDataItem != null) {
                                sendAdobeAnalytics(selectedTabName(), adobeLogDataItem.getCategoryName(), "", "");
                            }
                            newsType = BB_NEWS;
                            showProgress();
                            subHeaderLayout.setVisibility(View.GONE);
                            swipeRefreshList.setVisibility(View.VISIBLE);
                            listViewNewsTools.setVisibility(View.GONE);
                            newsToolBehaviour.getNavigationBarTitle().setText(newsToolBehaviour.getTabsTitleList().get(0)).apply(activity, navigationBar.getTitleView());
                            if (navigationBar.getRightButtonsFragment().getReadAllButtonView() != null)
                                navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.VISIBLE);
                            if (navigationBar.getRightButtonsFragment().getReadAllButtonView() != null) {
                                if (bbNewsFullyRead) {
                                    navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.INVISIBLE);

                                } else {
                                    navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.VISIBLE);
                                }

                                if (new NewsDataBaseHandler(mainCtx).getAllBBNewsUnReadCount() == 0) {
                                    navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.INVISIBLE);
                                } else {

                                    navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.VISIBLE);
                                }
                            }
                            bbAppSwipe.setVisibility(View.GONE);
                            expandableBBApps.setVisibility(View.GONE);
                            checkAndFetchNews();
                        } else if (tabIdList.get(0).equals(CLIENT_NEWS)) {
                            if (adobeAnalyticsTracker.isOn() && adobeLogDataItem != null) {
                                sendAdobeAnalytics(selectedTabName(), adobeLogDataItem.getCategoryName(), "", "");
                            }
                            newsType = CLIENT_NEWS;
                            loading = false;
                            subHeaderLayout.setVisibility(View.GONE);
                            showProgress();
                            swipeRefreshList.setVisibility(View.VISIBLE);
                            listViewNewsTools.setVisibility(View.GONE);
                            newsToolBehaviour.getNavigationBarTitle().setText(newsToolBehaviour.getTabsTitleList().get(0)).apply(activity, navigationBar.getTitleView());
                            if (navigationBar.getRightButtonsFragment().getReadAllButtonView() != null)
                                navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.VISIBLE);
                            if (navigationBar.getRightButtonsFragment().getReadAllButtonView() != null) {
                                if (clientNewsFullyRead) {
                                    navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.INVISIBLE);
                                } else {
                                    navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.VISIBLE);
                                }
                                if (new NewsDataBaseHandler(mainCtx).getAllClientNewsUnReadCount() == 0) {
                                    navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.INVISIBLE);
                                } else {
                                    navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.VISIBLE);
                                }
                            }
                            bbAppSwipe.setVisibility(View.GONE);
                            expandableBBApps.setVisibility(View.GONE);
                            checkAndFetchNews();
                        } else if (tabIdList.get(0).equals(BB_APPS)) {
                            if (adobeAnalyticsTracker.isOn() && adobeLogDataItem != null) {
                                sendAdobeAnalytics(selectedTabName(), adobeLogDataItem.getCategoryName(), "", "");
                            }
                            bbAppSwipe.setVisibility(View.GONE);
                            expandableBBApps.setVisibility(View.GONE);
                            showProgress();
                            newsToolBehaviour.getNavigationBarTitle().setText(newsToolBehaviour.getTabsTitleList().get(0)).apply(activity, navigationBar.getTitleView());
                            if (navigationBar.getRightButtonsFragment().getReadAllButtonView() != null)
                                navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.INVISIBLE);
                            newsType = BB_APPS;
                            listViewNewsTools.setVisibility(View.GONE);
                            expandableBBApps.setVisibility(View.VISIBLE);
                            setBbApps(v);
                        }
                    }
                });
                tabHandler.setClickListeners(1, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        tabHandler.setSelection(activity, 1);
                        if (tabIdList.get(1).equals(BB_NEWS)) {
                            if (adobeAnalyticsTracker.isOn() && adobeLogDataItem != null) {
                                sendAdobeAnalytics(selectedTabName(), adobeLogDataItem.getCategoryName(), "", "");
                            }
                            newsType = BB_NEWS;
                            subHeaderLayout.setVisibility(View.GONE);
                            showProgress();
                            swipeRefreshList.setVisibility(View.VISIBLE);
                            listViewNewsTools.setVisibility(View.GONE);
                            newsToolBehaviour.getNavigationBarTitle().setText(newsToolBehaviour.getTabsTitleList().get(1)).apply(activity, navigationBar.getTitleView());
                            if (navigationBar.getRightButtonsFragment().getReadAllButtonView() != null)
                                navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.VISIBLE);
                            if (navigationBar.getRightButtonsFragment().getReadAllButtonView() != null) {
                                if (bbNewsFullyRead) {
                                    navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.INVISIBLE);

                                } else {

                                    navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.VISIBLE);
                                }
                                if (new NewsDataBaseHandler(mainCtx).getAllBBNewsUnReadCount() == 0) {

                                    navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.INVISIBLE);
                                } else {

                                    navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.VISIBLE);
                                }
                            }
                            bbAppSwipe.setVisibility(View.GONE);
                            expandableBBApps.setVisibility(View.GONE);
                            checkAndFetchNews();
                        } else if (tabIdList.get(1).equals(CLIENT_NEWS)) {
                            if (adobeAnalyticsTracker.isOn() && adobeLogDataItem != null) {
                                sendAdobeAnalytics(selectedTabName(), adobeLogDataItem.getCategoryName(), "", "");
                            }
                            newsType = CLIENT_NEWS;
                            loading = false;
                            subHeaderLayout.setVisibility(View.GONE);
                            showProgress();
                            swipeRefreshList.setVisibility(View.VISIBLE);
                            newsToolBehaviour.getNavigationBarTitle().setText(newsToolBehaviour.getTabsTitleList().get(1)).apply(activity, navigationBar.getTitleView());
                            if (navigationBar.getRightButtonsFragment().getReadAllButtonView() != null)
                                navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.VISIBLE);
                            if (navigationBar.getRightButtonsFragment().getReadAllButtonView() != null) {
                                if (clientNewsFullyRead) {
                                    navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.INVISIBLE);
                                } else {
                                    navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.VISIBLE);
                                }
                                if (new NewsDataBaseHandler(mainCtx).getAllClientNewsUnReadCount() == 0) {
                                    navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.INVISIBLE);
                                } else {
                                    navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.VISIBLE);
                                }
                            }
                            listViewNewsTools.setVisibility(View.GONE);
                            bbAppSwipe.setVisibility(View.GONE);
                            expandableBBApps.setVisibility(View.GONE);
                            checkAndFetchNews();
                        } else if (tabIdList.get(1).equals(BB_APPS)) {
                            if (adobeAnalyticsTracker.isOn() && adobeLogDataItem != null) {
                                sendAdobeAnalytics(selectedTabName(), adobeLogDataItem.getCategoryName(), "", "");
                            }
                            bbAppSwipe.setVisibility(View.GONE);
                            expandableBBApps.setVisibility(View.GONE);
                            showProgress();
                            newsToolBehaviour.getNavigationBarTitle().setText(newsToolBehaviour.getTabsTitleList().get(1)).apply(activity, navigationBar.getTitleView());
                            if (navigationBar.getRightButtonsFragment().getReadAllButtonView() != null)
                                navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.INVISIBLE);
                            newsType = BB_APPS;
                            listViewNewsTools.setVisibility(View.GONE);
                            expandableBBApps.setVisibility(View.VISIBLE);
                            setBbApps(v);
                        }
                    }
                });
            } else {
                layoutTabContainer.setVisibility(View.GONE);
                if (newsToolBehaviour.isEnableToolBar()) {
                    TextViewBehavior toolBarBehaviour = newsToolBehaviour.getToolBarTextViewBeh();
                    toolBarBehaviour.setStyle(toolBarBehaviour.getStyle());
                    toolBarBehaviour.apply(activity, subTitleNews);
                    subTitleNews.setVisibility(View.VISIBLE);
                } else {
                    subTitleNews.setVisibility(View.GONE);
                }
            }

            if (!newsToolBehaviour.isEnableTabs()) {
                if (newsToolBehaviour.getToolBarTextViewBeh() != null) {
                    newsToolBehaviour.getToolBarTextViewBeh().apply(activity, subTitleText);
                }
                if (newsToolBehaviour.getLoadMoreButtonBehaviour() != null) {
                    newsToolBehaviour.getLoadMoreButtonBehaviour().apply(activity, btnAddMoreNews);
                }
            } else {
                btnAddMoreNews.setVisibility(View.GONE);
            }
        } catch (Exception exc) {
            LogCatManager.printLog(exc);
        }
    }


    /**
     * Resets the shown BB list first, so the worker's emptiness check always passes on this path.
     * Online, the work runs on a new thread with its own Looper, because the manager calls and
     * callbacks may need one off the main thread. Offline, cached news is loaded only when the
     * stored status counter is present and not "0"; otherwise the user gets the connection alert.
     */
    private void checkAndFetchNews() {
        newsShowNodes = new ArrayList<NewsToolProfile>();
        if (networkManager.isConnectedToInternet()) {
            Thread newsThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Looper.prepare();
                    if (newsShowNodes == null || newsShowNodes.size() < 1) {
                        if (isRSSFeed) {
                            convertRssStreamToJSONString(0, (AppCompatActivity) getActivity());
                            fetchNews(0, newsType);
                        } else {
                            // For non-RSS sources, the server is asked whether an update exists
                            // for the selected tab and type. If one does, loading moves to the UI
                            // thread through selectSource() and the fully-read flag for that type
                            // is cleared. If not, the local data path is used, after the
                            // no-changes popup when a manual refresh triggered it.
                            if (newsToolManager.isUpdateAvailable(NewsToolBehaviour.getInstance(getActivity()).getSoapAction(), tabHandler.getSelection(), newsType)) {
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        selectSource();
                                        Constants.appFirstDialogStatus = false;
                                        if (newsType == 0) {
                                            bbNewsFullyRead = false;
                                        } else if (newsType == 1) {
                                            clientNewsFullyRead = false;
                                        }
                                    }
                                });
                            } else {
                                // refreshcall is set only by the refresh icon. It is cleared after
                                // one popup, so swipe refreshes and tab switches never show the
                                // no-changes message.
                                if (refreshcall) {
                                    showNoNewChangesPopup();
                                    refreshcall = false;
                                }
                                fetchNews(0, newsType);
                            }
                        }
                    }
                }
            });
            newsThread.start();
        } else {
            if (newsToolManager.getNewsStatusCounter(newsType) != null && !newsToolManager.getNewsStatusCounter(newsType).equals("0")) {
                fetchNews(0, newsType);
            } else {
                alertDialog();
            }
        }
    }

    /**
     * Variant used from outside the visible screen, for example to update the badge. It rebuilds
     * its collaborators from the given activity instead of relying on onCreateView. It only
     * updates counters and never touches this fragment's views. When offline it does nothing.
     */
    public void checkAndFetchNews(final AppCompatActivity appCompatActivity) {
        newsShowNodes = new ArrayList<NewsToolProfile>();
        newsToolBehaviour = NewsToolBehaviour.getInstance(appCompatActivity);
        newsToolManager = new NewsToolManager(appCompatActivity);
        networkManager = new NetworkManager(appCompatActivity);
        tabHandler = newsToolBehaviour.getTabBehavior();
        isRSSFeed = newsToolBehaviour.isRSSFeed();
        if (networkManager.isConnectedToInternet()) {
            Thread newsThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    Looper.prepare();
                    if (newsShowNodes == null || newsShowNodes.size() < 1) {
                        if (isRSSFeed) {
                            convertRssStreamToJSONString(0, appCompatActivity);
                            fetchNewsToUpdateNewsCount(0, newsType, appCompatActivity);
                        } else {
                            if (newsToolManager.isUpdateAvailable(newsToolBehaviour.getSoapAction(), tabHandler.getSelection(), newsType)) {
                                appCompatActivity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        selectNewsCountSource(appCompatActivity);
                                        Constants.appFirstDialogStatus = false;
                                        if (newsType == 0) {
                                            bbNewsFullyRead = false;
                                        } else if (newsType == 1) {
                                            clientNewsFullyRead = false;
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            });
            newsThread.start();
        }
    }

    /**
     * Downloads the RSS feed to a file on external storage and parses it with DOM. It writes an
     * {"All_News":[...]} JSON file that the local JSON loader reads later. If the stream cannot be
     * opened, it returns early and any previous JSON file is kept. Parse or IO errors are only
     * printed.
     */
    private void convertRssStreamToJSONString(int connectedToInternet, AppCompatActivity activity) {
        String feedUrl = newsToolBehaviour.getRemoteRssFeedUrl();

        /*For storing downloaded rss content - START*/
        String downloadedFileName = Environment.getExternalStorageDirectory() + File.separator + "android_app_" + Constants.LANGUAGE_NAME.toLowerCase() + "_acc_"
                + "rss.xml";
        String jsonPath = Constants.getNewsJsonFilePath(activity) + File.separator + "bb/news.json";
        /*For storing downloaded rss content - END*/


        /*For fetching and saving RSS data as JSONString - START*/
        if (networkManager.isConnectedToInternet()) {

            InputStream in = null;
            FileOutputStream out = null;
            JSONArray All_News = new JSONArray();

            try {
                in = getFileStream(feedUrl);
                if (in == null) {
                    return;
                }
                out = new FileOutputStream(new File(downloadedFileName));

                byte[] buff = new byte[1024];
                int len;

                while ((len = in.read(buff)) != -1) {
                    out.write(buff, 0, len);
                }


                File file = new File(downloadedFileName);
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                // Entity references are not expanded while the downloaded feed is parsed.
                dbf.setExpandEntityReferences(false);
                DocumentBuilder dBuilder = dbf.newDocumentBuilder();
                Document doc = dBuilder.parse(file);
                doc.getDocumentElement().normalize();
                // Tag names come from the first entry of the configured RSS tag details. Each
                // matching element becomes one news item.
                NodeList nList = doc.getElementsByTagName(newsToolBehaviour.getRssFeedXMLTagDetails().get(0).getXmlNewsItemParentTagName());


                for (int temp = 0; temp < nList.getLength(); temp++) {
                    StringBuilder builder = new StringBuilder();
                    NodeList childList = nList.item(temp).getChildNodes();

                    JSONObject singleNewsUpdate = new JSONObject();

                    // Every item starts with type NEWS and empty link fields. The feed's own link
                    // tag, when present, overwrites "link" below.
                    singleNewsUpdate.put("type", "NEWS");
                    singleNewsUpdate.put("link", "");
                    singleNewsUpdate.put("video_icon_link", "");

                    for (int i = 0; i < childList.getLength(); i++) {
                        Node node = childList.item(i);
                        if (node.getNodeType() == Node.ELEMENT_NODE) {
                            Element element = (Element) node;
                            if (element.getTagName().equals(newsToolBehaviour.getRssFeedXMLTagDetails().get(0).getXmlTagForNewsHeader())) {
                                if (element.getTextContent() != null && !element.getTextContent().equals("")) {
                                    singleNewsUpdate.put(jsonKeysForNews[0], element.getTextContent());
                                    // The item id is the header text followed by the description
                                    // text. Two items with the same header and description get the
                                    // same id. An item with neither gets an empty id.
                                    builder = new StringBuilder(element.getTextContent());
                                }
                            } else if (element.getTagName().equals(newsToolBehaviour.getRssFeedXMLTagDetails().get(0).getXmlTagForNewsDescription())) {
                                if (element.getTextContent() != null && !element.getTextContent().equals("")) {
                                    singleNewsUpdate.put(jsonKeysForNews[1], element.getTextContent());
                                    builder.append(element.getTextContent());
                                }
                            } else if (element.getTagName().equals(newsToolBehaviour.getRssFeedXMLTagDetails().get(0).getXmlTagForNewsExternalLink())) {
                                if (element.getTextContent() != null && !element.getTextContent().equals("")) {
                                    singleNewsUpdate.put(jsonKeysForNews[3], element.getTextContent());
                                }
                            } else if (element.getTagName().equals(newsToolBehaviour.getRssFeedXMLTagDetails().get(0).getXmlTagForNewsDate())) {
                                if (element.getTextContent() != null && !element.getTextContent().equals("")) {
                                    // The date tag must hold epoch milliseconds. A value like
                                    // 1700000000000 is formatted as month/day/year. Non-numeric
                                    // text is kept as it is.
                                    try {
                                        String formattedDate = DateFormat.format("MM/dd/yyyy", Long.parseLong(element.getTextContent())).toString();
                                        singleNewsUpdate.put(jsonKeysForNews[2], formattedDate);
                                    } catch (NumberFormatException e) {
                                        singleNewsUpdate.put(jsonKeysForNews[2], element.getTextContent());
                                    }
                                }
                            } else if (element.getTagName().equals(newsToolBehaviour.getRssFeedXMLTagDetails().get(0).getXmlTagForNewsCategory())) {
                                if (element.getTextContent() != null && !element.getTextContent().equals("")) {
                                    singleNewsUpdate.put(jsonKeysForNews[4], element.getTextContent());
                                }
                            }

                        }
                    }

                    String key = builder.toString();
                    singleNewsUpdate.put("id", key);
                    All_News.put(singleNewsUpdate);
                }

                JSONObject childObj = new JSONObject();
                childObj.put("All_News", All_News);

                SdCardManager sdCard = new SdCardManager(getActivity());
                sdCard.writeToFile(childObj.toString(), jsonPath);
                Log.d("RSS JSON Object", childObj.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } finally {

                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException ex) {
                    LogCatManager.printLog(ex);
                }

                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    LogCatManager.printLog(e);
                }


            }


        }
        /*For fetching and saving RSS data as JSONString - END*/

    }



    /**
     * Reads the whole stream as UTF-8 and always closes it. A null stream gives an empty string
     * rather than an exception.
     */
    public static String convertStreamToString(InputStream is) throws IOException {
        if (is != null) {
            Writer writer = new StringWriter();

            char[] buffer = new char[1024];
            try {
                Reader reader = new BufferedReader(
                        new InputStreamReader(is, "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } finally {
                is.close();
            }
            return writer.toString();
        } else {
            return "";
        }
    }


    /**
     * Opens a GET connection with 10-second connect and read timeouts. It returns null on any
     * failure, and callers must check for that. Only a timeout shows a dialog; other errors are
     * only logged.
     */
    private InputStream getFileStream(String address) {
        InputStream inputStream = null;
        try {
            URL url = new URL(address);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            urlConnection.connect();
            inputStream = urlConnection.getInputStream();


        } catch (SocketTimeoutException e) {
            AlertDialog.Builder alert = new AlertDialog.Builder(activity);
            alert.setMessage(R.string.network_problem);
            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            AlertDialog alertDialog = alert.create();
            alertDialog.show();
        } catch (Exception e) {
            Log.e("BBAPPS", "getfileStream:->error->" + e.getMessage());
        }

        return inputStream;
    }


    /**
     * Loads the BB apps list asynchronously. Results arrive later through setBBToolData(). The
     * subheader text gets " Google Play" appended. The method always returns true, so the swipe
     * handler always stops its spinner.
     */
    private Boolean setBbApps(View view) {
        if (bbAppsBehaviour.getSubHeaderBehavior().isVisible()) {
            subHeaderLayout.setVisibility(View.VISIBLE);
            bbAppsBehaviour = BBAppsBehaviour.getInstance(activity);
            TextViewBehavior subHeaderBehaviour = bbAppsBehaviour.getSubHeaderBehavior();
            int bgColor = Color.parseColor(subHeaderBehaviour.getBgColorBackground());
            subHeaderLayout.setBackgroundColor(bgColor);
            bbAppsBehaviour.getSubHeaderBehavior().apply(activity, bbToolSubHeaderTextView);
            String googleplay_txt = subHeaderBehaviour.getText() + " Google Play";
            bbToolSubHeaderTextView.setText(googleplay_txt);
        }

        // Expanded groups are read from the argument list stored under a null key. They are
        // reapplied once the data arrives.
        loadBBApps = new LoadBBApps(this, getActivity(), 0);
        if (getArguments() != null)
            loadBBApps.setExpandedItem(getArguments().getIntegerArrayList(null));
        loadBBApps.execute();
        return true;
    }

    /**
     * connectedToInternet is 1 or 0 and is passed on to fetchNews(), where 1 means load from the
     * server. Offline client news with no cached items falls back to loading BB news.
     */
    private void selectSource() {
        if (!loading) {
            showProgress();
        }
        int connectedToInternet;
        if (networkManager.isConnectedToInternet()) {
            connectedToInternet = 1;
        } else {
            connectedToInternet = 0;
        }
        if (newsType == BB_NEWS) {
            if (connectedToInternet == 1) {
                fetchNews(connectedToInternet, newsType);
            } else {
                if (newsShowNodes != null && newsShowNodes.size() > 0) {
                    fetchNews(0, newsType);
                } else {
                    fetchNews(connectedToInternet, BB_NEWS);
                    linlayoutNewsToolsLoading.setVisibility(View.GONE);
                }
            }
        } else if (newsType == CLIENT_NEWS) {
            if (connectedToInternet == 1) {
                fetchNews(connectedToInternet, newsType);
            } else {
                if (customNewsShowNodes != null && customNewsShowNodes.size() > 0) {
                    fetchNews(0, newsType);
                } else {
                    fetchNews(connectedToInternet, BB_NEWS);
                    linlayoutNewsToolsLoading.setVisibility(View.GONE);
                }
            }
        }
    }

    private void selectNewsCountSource(AppCompatActivity activity) {
        int connectedToInternet;
        if (networkManager.isConnectedToInternet()) {
            connectedToInternet = 1;
        } else {
            connectedToInternet = 0;
        }
        if (newsType == BB_NEWS) {
            if (connectedToInternet == 1) {
                fetchNewsToUpdateNewsCount(connectedToInternet, newsType, activity);
            }
        } else if (newsType == CLIENT_NEWS) {
            if (connectedToInternet == 1) {
                fetchNewsToUpdateNewsCount(connectedToInternet, newsType, activity);
            }
        }
    }


    private void reloadNews() {
        checkAndFetchNews();
    }

    private void showNoNewChangesPopup() {
        MessageAlertDialog dialog = new MessageAlertDialog();
        dialog.setMessage(CommonStringBehavior.getInstance().getNewsDataUpToDateMessage());
        dialog.setPositiveButtonText(CommonStringBehavior.getInstance().getOkButtonTitle());
        dialog.show(getActivity().getFragmentManager().beginTransaction(), "no-internet", true);
    }

    private void alertDialog() {
        MessageAlertDialog dialog = new MessageAlertDialog();
        dialog.setMessage(CommonStringBehavior.getInstance().getInternetConnErrorMsg());
        dialog.setPositiveButtonText(CommonStringBehavior.getInstance().getOkButtonTitle());
        dialog.show(getActivity().getFragmentManager().beginTransaction(), "no-internet", true);
        linlayoutNewsToolsLoading.setVisibility(View.GONE);
    }

    private void alertDialogForNoNews() {
        MessageAlertDialog dialog = new MessageAlertDialog();
        dialog.setMessage(CommonStringBehavior.getInstance().getNoNewsAvailableMessage());
        dialog.setPositiveButtonText(CommonStringBehavior.getInstance().getOkButtonTitle());
        dialog.show(getActivity().getFragmentManager().beginTransaction(), "no-internet", true);
        linlayoutNewsToolsLoading.setVisibility(View.GONE);
    }

    private void showProgress() {
        swipeRefreshList.setVisibility(View.GONE);
        linlayoutNewsToolsLoading.setVisibility(View.VISIBLE);
        btnAddMoreNews.setVisibility(View.GONE);
    }

    /**
     * Sets loading and overwrites newsType with the requested type, so a fallback call also
     * switches the current tab type. Every branch ends in afterNewsLoadSettingBehaviour(), except
     * RSS while offline, which builds the adapter directly.
     */
    private void fetchNews(int connectedToInternet, int newstype) {
        loading = true;
        newsType = newstype;
        if (newsType == BB_NEWS) {
            if (connectedToInternet == 1) {
                newsToolManager.getNewsDataFromServer(activity, tabHandler.getSelection(), newstype, new Callback<Void, ArrayList<NewsToolProfile>>() {

                    @SafeVarargs
                    @Override
                    public final Void callback(ArrayList<NewsToolProfile>... results) {
                        if (results != null && results.length > 0) {
                            newsMainNodes = (results[0]);
                        }
                        newsShowNodes = newsMainNodes;
                        afterNewsLoadSettingBehaviour();
                        return null;
                    }

                });
            } else {
                if (isRSSFeed) {
                    if (!networkManager.isConnectedToInternet()) {
                        setAdapter();
                    } else {
                        // RSS items loaded from the local JSON are appended to the shown list as
                        // copies, not assigned to it. The list was reset to empty in
                        // checkAndFetchNews(), so in practice this is a fresh copy.
                        newsToolManager.getNewsFromLocalJSON(new Callback<Void, ArrayList<NewsToolProfile>>() {
                            @Override
                            public Void callback(ArrayList<NewsToolProfile>... newsNodes) {
                                if (newsNodes != null && newsNodes.length > 0) {
                                    newsMainNodes = (newsNodes[0]);
                                }
                                NewsDataBaseHandler db = new NewsDataBaseHandler(getContext());
                                db.getAllNewsReadCount();
                                updateNewsDataList(newsShowNodes, newsMainNodes);
                                afterNewsLoadSettingBehaviour();
                                return null;
                            }

                        });
                    }
                } else {
                    newsToolManager.getLocalNewsData(0, new Callback<Void, ArrayList<NewsToolProfile>>() {

                        @SafeVarargs
                        @Override
                        public final Void callback(ArrayList<NewsToolProfile>... results) {
                            if (results != null && results.length > 0) {
                                newsMainNodes = (results[0]);
                            }
                            newsShowNodes = newsMainNodes;
                            afterNewsLoadSettingBehaviour();
                            return null;
                        }

                    });
                }
            }
        } else {
            if (connectedToInternet == 1) {
                newsToolManager.getNewsDataFromServer(activity, tabHandler.getSelection(), newstype, new Callback<Void, ArrayList<NewsToolProfile>>() {

                    @SafeVarargs
                    @Override
                    public final Void callback(ArrayList<NewsToolProfile>... results) {
                        if (results != null && results.length > 0) {
                            customNewsMainNodes = (results[0]);
                        }
                        customNewsShowNodes = customNewsMainNodes;
                        afterNewsLoadSettingBehaviour();
                        return null;
                    }

                });
            } else {
                newsToolManager.getLocalNewsData(1, new Callback<Void, ArrayList<NewsToolProfile>>() {

                    @SafeVarargs
                    @Override
                    public final Void callback(ArrayList<NewsToolProfile>... results) {
                        if (results != null && results.length > 0) {
                            customNewsMainNodes = (results[0]);
                        }
                        customNewsShowNodes = customNewsMainNodes;
                        afterNewsLoadSettingBehaviour();
                        return null;
                    }

                });
            }
        }
    }

    /**
     * Mirrors fetchNews(), but ends in setNewsCounter() instead of rebuilding views. This lets it
     * run for an activity that is not showing this list.
     */
    private void fetchNewsToUpdateNewsCount(int connectedToInternet, int newstype, AppCompatActivity appCompatActivity) {
        loading = true;
        newsType = newstype;
        if (newsType == BB_NEWS) {
            if (connectedToInternet == 1) {
                newsToolManager.getNewsDataFromServer(appCompatActivity, tabHandler.getSelection(), newstype, new Callback<Void, ArrayList<NewsToolProfile>>() {

                    @SafeVarargs
                    @Override
                    public final Void callback(ArrayList<NewsToolProfile>... results) {
                        if (results != null && results.length > 0) {
                            newsMainNodes = (results[0]);
                        }
                        newsShowNodes = newsMainNodes;
                        setNewsCounter(appCompatActivity);
                        return null;
                    }

                });
            } else {
                if (isRSSFeed) {
                    newsToolManager.getNewsFromLocalJSON(new Callback<Void, ArrayList<NewsToolProfile>>() {
                        @Override
                        public Void callback(ArrayList<NewsToolProfile>... newsNodes) {
                            if (newsNodes != null && newsNodes.length > 0) {
                                newsMainNodes = (newsNodes[0]);
                            }
                            NewsDataBaseHandler db = new NewsDataBaseHandler(appCompatActivity);
                            db.getAllNewsReadCount();
                            updateNewsDataList(newsShowNodes, newsMainNodes);
                            setNewsCounter(appCompatActivity);
                            return null;
                        }

                    });
                }
            }
        } else {
            if (connectedToInternet == 1) {
                newsToolManager.getNewsDataFromServer(appCompatActivity, tabHandler.getSelection(), newstype, new Callback<Void, ArrayList<NewsToolProfile>>() {

                    @SafeVarargs
                    @Override
                    public final Void callback(ArrayList<NewsToolProfile>... results) {
                        if (results != null && results.length > 0) {
                            customNewsMainNodes = (results[0]);
                        }
                        customNewsShowNodes = customNewsMainNodes;
                        setNewsCounter(appCompatActivity);
                        return null;
                    }

                });
            }
        }
    }

    /**
     * Both branches store the unread total in temporary storage. Only the tab bar branch also
     * updates the visible badge, and only when the badge view exists.
     */
    private void setNewsCounter(final AppCompatActivity appCompatActivity) {
        appCompatActivity.runOnUiThread(new Runnable() {

            public void run() {

                if (TabBarBehavior.getInstance(appCompatActivity).isNewsCounterInInfoview()) {
                    TextView newscountText = BottomTabBarManager.newscountText;
                    if (newscountText != null) {
                        int newsCount = new NewsDataBaseHandler(appCompatActivity).getAllNewsUnReadCount();
                        if (newsCount > 0) {
                            newscountText.setVisibility(View.VISIBLE);
                        }
                        newscountText.setText(String.valueOf(newsCount));

                        if (newsCount > 99) {
                            newscountText.setText("99+");
                            newscountText.setTextSize(8);
                        } else if (newsCount == 0) {
                            newscountText.setVisibility(View.GONE);
                        } else {
                            newscountText.setTextSize(10);
                        }
                        TemporaryDataManager tmpData = new TemporaryDataManager(appCompatActivity);
                        tmpData.connectDB();
                        tmpData.setBoolean("newstool_opened", true);
                        tmpData.setString("news_counter", String.valueOf(newsCount));
                        tmpData.closeDB();
                    }
                } else if (InfoViewBehaviour.getInstance(appCompatActivity).isShowNewsCountOnIcon()) {
                    int newsCount = new NewsDataBaseHandler(appCompatActivity).getAllNewsUnReadCount();
                    TemporaryDataManager tmpData = new TemporaryDataManager(appCompatActivity);
                    tmpData.connectDB();
                    tmpData.setBoolean("newstool_opened", true);
                    tmpData.setString("news_counter", String.valueOf(newsCount));
                    tmpData.closeDB();
                }
            }
        });
    }

    /**
     * Runs on whatever thread delivered the news callback. It clears the loading flag at once,
     * then hops to the UI thread for all view work. If the fragment is already detached,
     * getActivity() is null and the result is dropped without touching views or the shared node
     * cache.
     */
    private void afterNewsLoadSettingBehaviour() {
        loading = false;
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // With tabs on, the shown list is the whole main list. Without tabs, the manager
                // copies the loaded portion of the main list into the shown list. Only BB news
                // updates the unread counter here.
                if (newsType == BB_NEWS) {
                    if (newsToolBehaviour.isEnableTabs()) {
                        newsShowNodes = newsMainNodes;
                    } else {
                        newsToolManager.getLoadedNewsData(newsMainNodes, newsShowNodes);
                    }
                    newsToolManager.setUnreadNewsCounter(newsToolManager.getNewsCount(newsMainNodes));
                } else {
                    if (newsToolBehaviour.isEnableTabs()) {
                        customNewsShowNodes = customNewsMainNodes;
                    } else {
                        newsToolManager.getLoadedNewsData(customNewsMainNodes, customNewsShowNodes);
                    }
                }
                // The fresh main list is stored in the shared Constants cache before the adapter
                // is rebuilt. A later instance then starts from it in getNewsNodes().
                setNewsNodes();
                setAdapter();
            }
        });
    }

    /**
     * Rebuilds the adapter from the manager's full list for the current news type on every call.
     * The read-all button is shown only while the type is not marked fully read and its unread
     * count in the database is above zero. The database check runs last, so it decides the final
     * visibility.
     */
    private void setAdapter() {
        if (newsToolBehaviour.isEnableTabs()) {
            if (newsType == BB_NEWS) {
                newsShowNodes = newsToolManager.getAllNews(newsType);
                newstoolRecyclerAdapter = new NewstoolRecyclerAdapter((AppCompatActivity) getActivity(), newsShowNodes, tabHandler.getSelection());
                linlayoutNewsToolsLoading.setVisibility(View.GONE);
                if (newsShowNodes.size() > 0) {
                    swipeRefreshList.setVisibility(View.VISIBLE);
                    listViewNewsTools.setVisibility(View.VISIBLE);
                    listViewNewsTools.setAdapter(newstoolRecyclerAdapter);
                    listViewNewsTools.setLayoutManager(new LinearLayoutManager(mainCtx));
                    newstoolRecyclerAdapter.setNewsItemClickListener(newsItemClick);
                }
                newsToolManager.setLoadedNews(newsShowNodes.size());
                if (navigationBar.getRightButtonsFragment().getReadAllButtonView() != null) {
                    if (bbNewsFullyRead) {
                        navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.INVISIBLE);

                    } else {
                        navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.VISIBLE);
                    }

                    if (new NewsDataBaseHandler(mainCtx).getAllBBNewsUnReadCount() == 0) {
                        navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.INVISIBLE);
                    } else {
                        navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.VISIBLE);
                    }
                }

            } else if (newsType == CLIENT_NEWS) {
                customNewsShowNodes = newsToolManager.getAllNews(newsType);
                newstoolRecyclerAdapter = new NewstoolRecyclerAdapter((AppCompatActivity) getActivity(), customNewsShowNodes, tabHandler.getSelection());
                linlayoutNewsToolsLoading.setVisibility(View.GONE);
                if (customNewsShowNodes.size() > 0) {
                    swipeRefreshList.setVisibility(View.VISIBLE);
                    listViewNewsTools.setVisibility(View.VISIBLE);
                    listViewNewsTools.setAdapter(newstoolRecyclerAdapter);
                    listViewNewsTools.setLayoutManager(new LinearLayoutManager(mainCtx));
                    newstoolRecyclerAdapter.setNewsItemClickListener(newsItemClick);
                }
                newsToolManager.setLoadedNews(customNewsShowNodes.size());
                if (navigationBar.getRightButtonsFragment().getReadAllButtonView() != null) {
                    if (clientNewsFullyRead) {
                        navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.INVISIBLE);
                    } else {
                        navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.VISIBLE);
                    }
                    if (new NewsDataBaseHandler(mainCtx).getAllClientNewsUnReadCount() == 0) {
                        navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.INVISIBLE);
                    } else {

                        navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.VISIBLE);
                    }
                }
            }
            linlayoutNewsToolsLoading.setVisibility(View.GONE);
        } else {
            // Without tabs, the list is sorted by the profile's natural order and then reversed,
            // so the display runs in descending order of that comparison.
            newsShowNodes = newsToolManager.getAllNews(newsType);
            Collections.sort(newsShowNodes);
            Collections.reverse(newsShowNodes);
            newstoolRecyclerAdapter = new NewstoolRecyclerAdapter((AppCompatActivity) getActivity(), newsShowNodes, tabHandler.getSelection());
            linlayoutNewsToolsLoading.setVisibility(View.GONE);
            if (newsShowNodes.size() > 0) {
                swipeRefreshList.setVisibility(View.VISIBLE);
                listViewNewsTools.setVisibility(View.VISIBLE);
                listViewNewsTools.setAdapter(newstoolRecyclerAdapter);
                listViewNewsTools.setLayoutManager(new LinearLayoutManager(mainCtx));
                newstoolRecyclerAdapter.setNewsItemClickListener(newsItemClick);
            }
            if (newsType == CLIENT_NEWS) {
                if (navigationBar.getRightButtonsFragment().getReadAllButtonView() != null) {
                    if (clientNewsFullyRead) {
                        navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.INVISIBLE);
                    } else {
                        navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.VISIBLE);
                    }
                    if (new NewsDataBaseHandler(mainCtx).getAllClientNewsUnReadCount() == 0) {
                        navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.INVISIBLE);
                    } else {
                        navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.VISIBLE);
                    }
                }
            } else if (newsType == BB_NEWS && navigationBar.getRightButtonsFragment().getReadAllButtonView() != null) {
                if (bbNewsFullyRead) {
                    navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.INVISIBLE);
                } else {
                    navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.VISIBLE);
                }
                if (new NewsDataBaseHandler(mainCtx).getAllBBNewsUnReadCount() == 0) {
                    navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.INVISIBLE);
                } else {
                    navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.VISIBLE);
                }
            }

        }

        // The bottom tab badge caps its text at "99+" with a smaller font for counts above 99. It
        // hides itself at zero. The same count is saved as "news_counter" so other screens can
        // read it without querying again.
        if (TabBarBehavior.getInstance(mainCtx).isNewsCounterInInfoview()) {
            TextView newscountText = BottomTabBarManager.newscountText;
            if (newscountText != null) {
                int newsCount = new NewsDataBaseHandler(mainCtx).getAllNewsUnReadCount();
                if (newsCount > 0) {
                    newscountText.setVisibility(View.VISIBLE);
                }
                newscountText.setText(String.valueOf(newsCount));

                if (newsCount > 99) {
                    newscountText.setText("99+");
                    newscountText.setTextSize(8);
                } else if (newsCount == 0) {
                    newscountText.setVisibility(View.GONE);
                } else {
                    newscountText.setTextSize(10);
                }
                TemporaryDataManager tmpData = new TemporaryDataManager(activity);
                tmpData.connectDB();
                tmpData.setBoolean("newstool_opened", true);
                tmpData.setString("news_counter", String.valueOf(newsCount));
                tmpData.closeDB();
            }
        }
        // A null adapter means no list could be built, and the connection error is shown. An empty
        // adapter shows the no-news message instead.
        if (newstoolRecyclerAdapter == null)
            alertDialog();
        else if (newstoolRecyclerAdapter.getItemCount() < 1)
            alertDialogForNoNews();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgNewsTop) {
            listViewNewsTools.scrollToPosition(0);
        } else if (id == R.id.imgNewsRefresh) {
            refreshcall = true;
            imgNewsRefresh.startAnimation(rAnimation);
            swipeRefreshList.setVisibility(View.GONE);
            if (adobeAnalyticsTracker.isOn() && adobeLogDataItem != null) {
                sendAdobeAnalyticsEvent("Refreshed Click: ", adobeLogDataItem.getEventName(), "", "");
            }
            showProgress();
            reloadNews();
        }
    }


    @Override
    public void saveInHistory() {
        // The history piece uses the fixed screen id 135 and records which news type was open.
        // Restoring history can then reopen the same tab.
        InfoviewHistoryPiece piece = new InfoviewHistoryPiece(HistoryBase.INFO_VIEW_NEWS_TOOL);
        NewsContentHistoryData dataNode = new NewsContentHistoryData("0", newsType);
        piece.setDataNode(dataNode);
        historyManager.onSaveHistory(piece);
    }

    /**
     * Seeds the main list from the shared cache for the current type before any fetch. BB apps
     * uses neither list.
     */
    private void getNewsNodes() {
        if (newsType == BB_NEWS) {
            newsMainNodes = Constants.getAllBBNewsnodes();
        } else if (newsType == CLIENT_NEWS) {
            customNewsMainNodes = Constants.getAllClientNewsNodes();
        }
    }

    private void setNewsNodes() {
        if (newsType == BB_NEWS) {
            Constants.setAllBBNewsnodes(newsMainNodes);
        } else if (newsType == CLIENT_NEWS) {
            Constants.setAllClientNewsNodes(customNewsMainNodes);
        }
    }

    /**
     * Groups and link arrays are indexed as [group][child] and are kept for the child click
     * handler. Expanded groups are restored after the adapter is set.
     */
    @Override
    public void setBBToolData(String[][] groupTitles, String[][] childItemSMPNames, String[] parentList, String[][] childItemTitles) {
        this.bbToolChild = groupTitles;
        this.bbToolChildLink = childItemSMPNames;
        BBAppsAdapter bbAppsAdapter = new BBAppsAdapter(getActivity(), parentList, groupTitles, childItemTitles);
        bbAppsAdapter.setShowBBNews(bbAppsBehaviour.isNewsEnabled());
        expandableBBApps.setAdapter(bbAppsAdapter);
        linlayoutNewsToolsLoading.setVisibility(View.GONE);
        listViewNewsTools.setVisibility(View.GONE);
        expandableBBApps.setIndicatorBounds(0, 0);
        swipeRefreshList.setVisibility(View.GONE);
        bbAppSwipe.setVisibility(View.VISIBLE);
        expandableBBApps.setVisibility(View.VISIBLE);
        expandableBBApps.setDividerHeight(0);
        ArrayList<Integer> expandedItemsList = loadBBApps.getExpandedItem();
        if (expandedItemsList != null) {
            for (int i = 0; i < expandedItemsList.size(); i++) {
                expandableBBApps.expandGroup(expandedItemsList.get(i));
            }
        }
    }

    /**
     * RSS items open as external links behind a confirmation dialog. Other items are marked read
     * in the database and in memory before the adapter is rebuilt, so the read state shows at
     * once.
     */
    @Override
    public void onNewsClick(int position) {
        if (isRSSFeed) {
            String news_link = newsShowNodes.get(position).getVideoDownloadLink();
            if (adobeAnalyticsTracker.isOn() && adobeLogDataItem != null) {
                sendAdobeAnalyticsEvent("News Detail: " + newsShowNodes.get(position).getTitle(), adobeLogDataItem.getCategoryName(), "", "");
            }
            loadExternalLink(news_link, position, newsShowNodes.get(position).getTitle());
        } else {
            if (newsType == BB_NEWS) {
                newsClick.onNewsItemClick(newsShowNodes.get(position).getId(), newsType);
                NewsDataBaseHandler newsdb = new NewsDataBaseHandler(getActivity());
                newsdb.updateNewsReadStatus(newsShowNodes.get(position).getId(), newsType, true);
                newsShowNodes.get(position).setIsvisited(true);
                if (adobeAnalyticsTracker.isOn() && adobeLogDataItem != null) {
                    sendAdobeAnalyticsEvent("News Detail: " + newsShowNodes.get(position).getTitle(), adobeLogDataItem.getCategoryName(), "", "");
                }
                setAdapter();

                subTitleNews.setVisibility(View.GONE);
            } else if (newsType == CLIENT_NEWS) {
                ArrayList<NewsToolProfile> clientNodes = newsToolBehaviour.isEnableTabs() ? customNewsShowNodes : newsShowNodes;
                newsClick.onNewsItemClick(clientNodes.get(position).getId(), newsType);
                NewsDataBaseHandler newsdb = new NewsDataBaseHandler(getActivity());
                newsdb.updateNewsReadStatus(clientNodes.get(position).getId(), newsType, true);
                clientNodes.get(position).setIsvisited(true);
                if (adobeAnalyticsTracker.isOn() && adobeLogDataItem != null) {
                    sendAdobeAnalyticsEvent("News Detail: " + clientNodes.get(position).getTitle(), adobeLogDataItem.getCategoryName(), "", "");
                }
                setAdapter();

                subTitleNews.setVisibility(View.GONE);
            }
        }

    }

    private void loadExternalLink(String newsLink, final int position, final String title) {
        final CommonStringBehavior cb = CommonStringBehavior.getInstance();
        if (!networkManager.isConnectedToInternet()) {
            MessageAlertDialog dialog = new MessageAlertDialog(cb.getInternetConnErrorMsg());
            dialog.setPositiveButton(true);
            dialog.setPositiveButtonText(cb.getOkButtonTitle());
            dialog.show(getFragmentManager(), "popUp");
        } else {
            if (newsToolBehaviour.getUrlComponentTextForNewsExternalLink() != null &&
                    !newsToolBehaviour.getUrlComponentTextForNewsExternalLink().trim().equalsIgnoreCase("")) {
                newsLink = newsToolBehaviour.getUrlComponentTextForNewsExternalLink() + newsLink;
            }
            if (newsLink.startsWith("www.")) {
                newsLink = "https://" + newsLink;
            }

            String link = newsLink;

            final ExternalLinkBehavior elb = ExternalLinkBehavior.getInstance();
            final String finalLink = link;
            MessageAlertDialog dialog = new MessageAlertDialog(elb.getMessage(), new Callback() {
                @Override
                public Object callback(Object... results) {
                    if (finalLink.length() > 0 && finalLink != null) {
                        NewsDataBaseHandler newsdb = new NewsDataBaseHandler(getActivity());
                        newsdb.updateNewsReadStatus(newsShowNodes.get(position).getId(), newsType, true);
                        newsShowNodes.get(position).setIsvisited(true);
                        newstoolRecyclerAdapter.notifyDataSetChanged();
                        if (TabBarBehavior.getInstance(getActivity()).isNewsCounterInInfoview()) {
                            // This badge update counts unread items of type 0 only, unlike the
                            // other paths, which count all news.
                            int newsCount = new NewsDataBaseHandler(getActivity()).getNewsUnReadCount(0);
                            if (newsCount > 0) {
                                TextView newscountText = BottomTabBarManager.newscountText;
                                newscountText.setText(String.valueOf(newsCount));
                                if (newsCount > 99) {
                                    newscountText.setText("99+");
                                }
                                newscountText.setVisibility(View.VISIBLE);
                            } else {
                                BottomTabBarManager.newscountText.setVisibility(View.GONE);
                            }
                        } else if (InfoViewBehaviour.getInstance(getActivity()).isShowNewsCountOnIcon()) {
                            int newsCount = new NewsDataBaseHandler(getActivity()).getAllNewsUnReadCount();
                            TemporaryDataManager tmpData = new TemporaryDataManager(getActivity());
                            tmpData.connectDB();
                            tmpData.setBoolean("newstool_opened", true);
                            tmpData.setString("news_counter", String.valueOf(newsCount));
                            tmpData.closeDB();
                        }
                        FirebaseAnalyticsTracker firebaseAnalyticsTracker = new FirebaseAnalyticsTracker(getActivity());
                        firebaseAnalyticsTracker.catchOnLoadedViewScreen(Constants.INFO_NEWSTOOL_CONTENT_SCREEN + "_" + title);
                        if (finalLink.contains("http://") || finalLink.contains("https://")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(finalLink));
                            startActivity(intent);
                        }
                    }
                    return null;
                }
            }, new Callback() {
                @Override
                public Object callback(Object... results) {
                    return null;
                }
            });
            dialog.setPositiveButtonText(elb.getPositiveButtonText());
            dialog.setNegativeButtonText(elb.getNegativeButtonText());
            dialog.show(getFragmentManager(), "externalLink");
        }
    }

    /**
     * Appends copies of every item in the second list to the first. The first list must be
     * non-null and is never cleared here.
     */
    public void updateNewsDataList(ArrayList<NewsToolProfile> newsList, ArrayList<NewsToolProfile> newsListItems) {
        int len = newsListItems.size();

        for (int i = 0; i < len; i++) {
            newsList.add(new NewsToolProfile(newsListItems.get(i)));
        }
    }

}
