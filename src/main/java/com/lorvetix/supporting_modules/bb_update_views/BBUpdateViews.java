/*
 * Shows one fragment with two tabbed views, a paged news list and an expandable list of tool apps,
 * and newsType records which view is active. onCreateView reads the starting view from the
 * arguments. setNewsToolBehaviour then builds the navigation bar, database handler and tabs, and
 * loads that view. News goes through loadNews, which either rebuilds from the cached newsMainNodes
 * or loads them and finishes in onPostExecuteLoadNewSTools on the UI thread; both paths end in
 * setAdatper, and LoadMoreNews adds further pages. Tools go through loadBBTool and the LoadBBapps
 * task, whose child clicks open an installed app or its store page.
 */
package com.lorvetix.supporting_modules.bb_update_views;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorvetix.bb_modules.bottom_tab_bar.BottomTabBarManager;
import com.lorvetix.bb_modules.google_analytics.FirebaseAnalyticsTracker;
import com.lorvetix.bb_modules.history.listener.OnSaveHistoryListener;
import com.lorvetix.bb_modules.history.pieces.InfoviewHistoryPiece;
import com.lorvetix.bb_modules.history.pieces.NewsContentHistoryData;
import com.lorvetix.bb_modules.infoview.bbtools.BBAppsBehaviour;
import com.lorvetix.bb_modules.newstool.NewsDataBaseHandler;
import com.lorvetix.bb_modules.newstool.NewsToolBehaviour;
import com.lorvetix.bb_modules.newstool.NewsToolContentView;
import com.lorvetix.bb_modules.newstool.NewsToolFragment;
import com.lorvetix.bb_modules.newstool.NewsToolManager;
import com.lorvetix.bb_modules.newstool.NewsToolProfile;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.dialog.MessageAlertDialog;
import com.lorvetix.supporting_modules.notes_bookmarks.DataBaseHandler;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;
import com.lorvetix.supporting_modules.utils.network.NetworkManager;
import com.lorvetix.supporting_modules.views.NavigationBarFragment;

import java.util.ArrayList;
import java.util.List;

/************************************************************************************
 *  ClassName			        :	BBUpdateViews
 *
 *  Description		            :	This class is for displaying correct information
 *                                  about bb tools and news. It extends base fragment
 *                                  and implements view click listener.
 *
 ************************************************************************************/
public class BBUpdateViews extends BaseFragment implements View.OnClickListener
{
    /**
     * View type IDs compared with each tab's getViewID() and held in newsType to decide which list
     * shows: 1 selects the tools list and 0 the news list.
     */
    public static final int BB_TOOL_VIEW 			= 1;
    private static final int BB_NEWS_VIEW 			= 0;

    private RelativeLayout subTitleNews;
    private TextView subTitleText;
    private LinearLayout linlayoutNewsToolsLoading;
    private ListView listViewNewsTools;
    private Button btnAddMoreNews;
    private ImageView imgNewsRefresh;
    /**
     * currentLength holds the shown-row count from before a LoadMoreNews page. onstart is set to 0
     * during setup and to 1 after a news load completes.
     */
    private int currentLength, onstart;
    /**
     * Active view type. It starts from the newsType argument, a negative value makes
     * setNewsToolBehaviour take the first tab's ID, and loadNews or loadBBTool overwrite it on
     * every switch.
     */
    private int newsType 							= 0;
    /**
     * Rows bound to the adapter. loadNews replaces this list with a new one before refilling it,
     * so an adapter must be rebuilt after each replacement, which setAdatper does.
     */
    private ArrayList<NewsToolProfile> newsShowNodes;
    /**
     * Full set of news nodes. It is read from and written back to Constants, and it drives unread
     * counts and the test for whether more rows remain.
     */
    private ArrayList<NewsToolProfile> newsMainNodes;
    /**
     * refreshcall marks a refresh started from the icon until the next load finishes; newsLoaded
     * is set true after each completed load.
     */
    private boolean refreshcall, newsLoaded;
    private NewsAdpater newsAdapter;
    private Animation rAnimation;
    private NewsToolBehaviour newsToolBehaviour;
    private NewsToolManager newsToolManager;
    private FirebaseAnalyticsTracker gaTracker;
    private AppCompatActivity mainCtx;
    private NewsToolFragment.NewsClickInterface newsClick;
    private NavigationBarFragment navigationBar;
    private DataBaseHandler dbHandler;
    private OnSaveHistoryListener historyManager;
    private BBUpdateViewBehaviour bbUpdateViewBehaviour;
    private TabItemView tabHandler;
    private ArrayList<TabItem> tabItemList;
    private LinearLayout layoutTabContainer;
    /**
     * swipeRefreshList wraps the news list and refreshLayout the tools list; loadNews and
     * refreshList each show one and hide the other.
     */
    private SwipeRefreshLayout swipeRefreshList, refreshLayout;
    private BitmapsHolder bitmapsHolder;
    private NetworkManager networkManager;

    /*****************************************************************************************************
     *  MethodName	    :		onCreateView
     *  Description	    :		Creates view and initialise views and other functions.
     *  Argument	    :		LayoutInflater, ViewGroup, Bundle
     *  Return Type	    :		View
     *****************************************************************************************************/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View mainView = inflater.inflate(R.layout.bbupdate_view, container, false);

        bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(getActivity());

        gaTracker = new FirebaseAnalyticsTracker(getActivity());

        // The host must be an AppCompatActivity, or this cast throws.
        mainCtx = (AppCompatActivity) getActivity();

        networkManager = new NetworkManager(mainCtx);

        // getArguments() must not be null here; when the key is absent, Bundle.getInt returns 0,
        // which is BB_NEWS_VIEW, so the news view is the default.
        newsType = getArguments().getInt("newsType");

        newsToolBehaviour = NewsToolBehaviour.getInstance(getActivity());

        bbUpdateViewBehaviour = BBUpdateViewBehaviour.getInstance(getActivity());

        newsToolManager = new NewsToolManager(mainCtx);

        // Runs last because it and the first load it triggers use every field set above, including
        // networkManager and newsToolManager.
        initializeNewsToolViews(mainView);

        return mainView;
    }

    /*****************************************************************************************************
     *  MethodName	    :		initializeNewsToolViews
     *  Description	    :		Initialise views.
     *  Argument	    :		View
     *  Return Type	    :		No values.
     *****************************************************************************************************/
    private void initializeNewsToolViews(View mainView)
    {
        // 1. get tab layout container
        layoutTabContainer = (LinearLayout) mainView.findViewById(R.id.layout_tab_container);
        // 2. Sub Title
        subTitleNews = (RelativeLayout) mainView.findViewById(R.id.subTitleNews);
        // 3. Loading text
        subTitleText = (TextView) mainView.findViewById(R.id.subTitleText);
        // 3.1. pleaswaittext
        TextView pleasWaitTxt = (TextView) mainView.findViewById(R.id.textPleaseWaitMsg);
        pleasWaitTxt.setText(CommonStringBehavior.getInstance().getPleaseWaitMsg());
        // 4. Refresh News
        imgNewsRefresh = (ImageView)mainView.findViewById(R.id.imgNewsRefresh);
        imgNewsRefresh.setOnClickListener(this);
        // The refresh icon is loaded from the news tool images path, scaled to the shared icon
        // height resource.
        bitmapsHolder.setBitmap(imgNewsRefresh, Constants.getNewsToolViewImagesPath(mainCtx)+"/refresh.png", getResources().getInteger(R.integer.icon_height));
        // 5. Swipe Refresh list
        swipeRefreshList = (SwipeRefreshLayout)mainView.findViewById(R.id.swipe_refresh_list);
        refreshLayout = (SwipeRefreshLayout)mainView.findViewById(R.id.refreshLayout);
        // 6. Ttop
        ImageView imgNewsTop = (ImageView)mainView.findViewById(R.id.imgNewsTop);
        imgNewsTop.setOnClickListener(this);
        bitmapsHolder.setBitmap(imgNewsTop, Constants.getNewsToolViewImagesPath(mainCtx)+"/up_arrow.png", getResources().getInteger(R.integer.icon_height));
        // 7. Loading
        linlayoutNewsToolsLoading = (LinearLayout)mainView.findViewById(R.id.linearLayoutNewsToolsLoading);
        // 6. List view
        listViewNewsTools = (ListView)mainView.findViewById(R.id.listviewNewsTools);
        // Picks up nodes cached by an earlier instance through Constants before the adapter
        // exists, so setNewsToolBehaviour can reuse them instead of loading.
        getNewsNodes();
        // 7. News adapter
        newsShowNodes = new ArrayList<NewsToolProfile>();
        newsAdapter = new NewsAdpater(mainCtx, R.layout.news_list_item, newsShowNodes, newsToolBehaviour);
        listViewNewsTools.setAdapter(newsAdapter);
        listViewNewsTools.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,	final int position, long arg3)
            {
                // Only the news view opens an item. position indexes newsShowNodes, and the node
                // ID goes to the host activity's NewsClickInterface set in onAttach.
                if (newsType == BB_NEWS_VIEW)
                    newsClick.onNewsItemClick(newsShowNodes.get(position).getId(), BB_NEWS_VIEW);
            }
        });

        // 8. Ad more button
        btnAddMoreNews = new Button(mainCtx);
        btnAddMoreNews.setVisibility(View.VISIBLE);
        btnAddMoreNews.setPadding(5, 20, 5, 20);
        listViewNewsTools.addFooterView(btnAddMoreNews);
        btnAddMoreNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task is created on each click because an AsyncTask instance can be
                // executed only once.
                new LoadMoreNews().execute();
            }
        });
        onstart = 0;
        // 9. Animation
        rAnimation = AnimationUtils.loadAnimation(mainCtx, R.anim.self_rotate);
        // 10. behavior
        setNewsToolBehaviour(mainView);

        //refresh tools
        swipeRefreshList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
               // Pulling the news list forces a reload. The spinner is cleared right after the
               // call returns, not when the data arrives.
               loadNews(true);
                swipeRefreshList.setRefreshing(false);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // getView() works here because this runs after onCreateView has returned and the
                // fragment root exists.
                loadBBTool(getView());
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void checkAndFetchNews()
    {
        // Starts a thread that currently does nothing
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
            }
        }).start();
    }

    /*****************************************************************************************************
     *  MethodName	    :		selectTabByViewID
     *  Description	    :		Selects tab based on viewid.
     *  Argument	    :		viewId
     *  Return Type	    :		No values.
     *****************************************************************************************************/
    private void selectTabByViewID(int viewId)
    {
        // Selects the first tab whose view ID matches, by its index; with no handler, no list or
        // no match, the selection stays as it was.
        if (tabHandler != null)
        {
            ArrayList<TabItem> tabList = tabHandler.getTabItemsList();
            if (tabList != null)
            {
                for(int i = 0; i < tabList.size(); i++)
                {
                    if (tabList.get(i).getViewID() == viewId)
                    {
                        tabHandler.setSelection(i);
                        break;
                    }
                }
            }
        }
    }

    /*****************************************************************************************************
     *  MethodName	    :		sendGoogleAnalyticsLog
     *  Description	    :		Send google analytics.
     *  Argument	    :		viewID
     *  Return Type	    :		No values.
     *****************************************************************************************************/
    private void sendGoogleAnalyticsLog(int viewID)
    {
        // Logs only for the first tab with this view ID, and only when the tracker exists, is
        // switched on and that tab enables event tracking; the event label is the tab's event name
        // followed by " clicked".
        if (tabHandler != null)
        {
            ArrayList<TabItem> tabList = tabHandler.getTabItemsList();
            if (tabList != null)
            {
                for(int i = 0; i < tabList.size(); i++)
                {
                    if (tabList.get(i).getViewID() == viewID)
                    {
                        // check for google analytics
                        if (gaTracker != null && gaTracker.isOn() && tabList.get(i).isEnableEventTracking())
                            gaTracker.catchOnClickScreenAndClickEvent("BB UPDATE VIEW", tabList.get(i).getEventName() + " clicked", tabList.get(i).getGoogleLogTitle(), null, tabList.get(i).getGoogleLogTitle());

                        break;
                    }
                }
            }
        }
    }

    /*****************************************************************************************************
     *  MethodName	    :		setNewsToolBehaviour
     *  Description	    :		Implements behaviour.
     *  Argument	    :		VIew
     *  Return Type	    :		No values.
     *****************************************************************************************************/
    private void setNewsToolBehaviour(View mainView)
    {
        // Any exception in setup is only logged, and the steps after the failing one are skipped.
        try
        {
            // 0. Database
            dbHandler = new DataBaseHandler(getActivity());

            navigationBar=new NavigationBarFragment(bbUpdateViewBehaviour);
            navigationBar.getRightButtonsFragment().setReadAllClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                    // All nodes are marked read in the database and in the news database, whose
                    // read status the news list and the badge read; then the list is rebuilt from
                    // cached nodes without a network fetch, so the read-all button updates.
                    dbHandler.markAllAsRead(newsMainNodes);
                    NewsDataBaseHandler newsDataBaseHandler = new NewsDataBaseHandler(getActivity());
                    newsDataBaseHandler.updateAllNewsReadStatus(BB_NEWS_VIEW, true);
                    // The static badge view is checked for null; it shows the remaining unread
                    // count and is hidden when that count is zero.
                    if (BottomTabBarManager.newscountText != null)
                    {
                        int newsCount = newsDataBaseHandler.getAllNewsUnReadCount();
                        BottomTabBarManager.newscountText.setText(String.valueOf(newsCount));
                        BottomTabBarManager.newscountText.setVisibility(newsCount > 0 ? View.VISIBLE : View.GONE);
                    }
                    loadNews(false);
                }
            });
            navigationBar.onCreateView(getActivity(), mainView, R.id.headerNewsToc);

            // 2. initailise tab
            tabItemList = new ArrayList<>();
            // Tab order follows the behaviour's left and right items; the click listeners below
            // are bound by the indexes 0 and 1 of this list.
            tabItemList.add(bbUpdateViewBehaviour.getLeftTabItem());
            tabItemList.add(bbUpdateViewBehaviour.getRightTabItem());

            tabHandler = new TabItemView((AppCompatActivity) getActivity(), tabItemList);

            if (tabItemList.size() > 1)
            {
                subTitleNews.setVisibility(View.GONE);

                if (tabHandler != null)
                {
                    tabHandler.setTabContainer(layoutTabContainer, tabItemList);

                    // A negative argument means no view was requested, so the first tab's view is
                    // used and that tab is selected.
                    if (newsType < 0)
                    {
                        newsType = tabItemList.get(0).getViewID();
                        // default load first tab
                        tabHandler.setSelection(0);
                    }
                    switch (newsType)
                    {
                        case BB_NEWS_VIEW:
                            // With cached nodes and no deletion flagged by NewsToolContentView,
                            // the list, footer and unread counter are settled here from the cache.
                            // Otherwise the flag is cleared and loadNews(false) decides, loading
                            // only when no nodes are cached.
                            if (newsMainNodes != null && newsMainNodes.size() >= 1 && !NewsToolContentView.newsDeleted)
                            {
                                loadNews(false);
                                // check for news load button
                                if (newsShowNodes.size() == newsMainNodes.size())
                                    listViewNewsTools.removeFooterView(btnAddMoreNews);
                                else
                                    btnAddMoreNews.setVisibility(View.VISIBLE);
                                newsLoaded = true;
                                // The unread counter is set from the count the manager derives
                                // from all main nodes, not only the shown ones.
                                newsToolManager.setUnreadNewsCounter(newsToolManager.getNewsCount(newsMainNodes));
                                linlayoutNewsToolsLoading.setVisibility(View.GONE);
                                // 8. Check for not updated news list
                                checkAndFetchNews();
                            }
                            else
                            {
                                NewsToolContentView.newsDeleted = false;
                                loadNews(false);
                            }
                            break;

                        case BB_TOOL_VIEW:
                            // mainView is passed because getView() still returns null while
                            // onCreateView is running.
                            loadBBTool(mainView);
                            break;

                        default:
                            break;
                    }

                    // Each tab's listener switches on that tab's own view ID, so swapping the
                    // behaviour's left and right items swaps the views without changing this code.
                    tabHandler.setClickListeners(0, new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View arg0)
                        {
                            switch (tabItemList.get(0).getViewID())
                            {
                                case BB_NEWS_VIEW:
                                    loadNews(false);
                                    break;

                                case BB_TOOL_VIEW:
                                    loadBBTool(getView());
                                    break;

                                default:
                                    break;
                            }
                        }
                    });

                    tabHandler.setClickListeners(1, new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            switch (tabItemList.get(1).getViewID())
                            {
                                case BB_NEWS_VIEW:
                                    loadNews(false);
                                    break;

                                case BB_TOOL_VIEW:
                                    loadBBTool(getView());
                                    break;

                                default:
                                    break;
                            }
                        }
                    });
                }
            }
            else
            {
                // Single-tab layout: the tab strip is hidden, and the subtitle is either styled as
                // a toolbar or hidden too.
                layoutTabContainer.setVisibility(View.GONE);

                if (newsToolBehaviour.isEnableToolBar())
                    newsToolBehaviour.getToolBarTextViewBeh().apply(mainCtx, subTitleNews);
                else
                    subTitleNews.setVisibility(View.GONE);
            }

            // Without tabs, the footer button is styled for paging. With tabs, it is hidden and
            // removed from the list, so tabbed layouts show no load-more footer.
            if (! newsToolBehaviour.isEnableTabs())
            {
                newsToolBehaviour.getToolBarTextViewBeh().apply(mainCtx, subTitleText);
                newsToolBehaviour.getLoadMoreButtonBehaviour().apply(mainCtx, btnAddMoreNews);
            }
            else
            {
                btnAddMoreNews.setVisibility(View.GONE);
                listViewNewsTools.removeFooterView(btnAddMoreNews);
            }
        }
        catch (Exception e)
        {
            LogCatManager.printLog(e);
        }
    }

    /*****************************************************************************************************
     *  MethodName	    :		loadNews
     *  Description	    :		Load news.
     *  Argument	    :		boolean
     *  Return Type	    :		No values.
     *****************************************************************************************************/
    private void loadNews(boolean boolRefresh)
    {
        // Switches to the news view first, so newsType, the visible swipe container and the
        // analytics event agree before any loading starts.
        newsType = BB_NEWS_VIEW;
        swipeRefreshList.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        sendGoogleAnalyticsLog(BB_NEWS_VIEW);

        // 3. check for internet connection
        int connectionFound = networkManager.isConnectedToInternet()?1:0;
        // 4. initailise arraylist
        newsShowNodes = new ArrayList<NewsToolProfile>();
        setAdatper();

        // Loads when a refresh is forced or no nodes are cached. Otherwise the manager is given
        // the cached and shown lists, and the adapter is rebuilt over the shown list.
        if (boolRefresh || (newsMainNodes == null || newsMainNodes.size() < 1))
            doInBackgroundLoadNewSTools(connectionFound, newsType);
        else
        {
            newsToolManager.getLoadedNewsData(newsMainNodes, newsShowNodes);
            setAdatper();
        }
        swipeRefreshList.setRefreshing(false);
    }

    /*****************************************************************************************************
     *  MethodName	    :		setAdatper
     *  Description	    :		Set adapter.
     *  Argument	    :		No arguments.
     *  Return Type	    :		No values.
     *****************************************************************************************************/
    private void setAdatper()
    {
        // the list shows the current newsShowNodes, which loadNews replaces
        newsAdapter = new NewsAdpater(mainCtx, R.layout.news_list_item, newsShowNodes, newsToolBehaviour);
        listViewNewsTools.setAdapter(newsAdapter);
        // 5. default
        selectTabByViewID(BB_NEWS_VIEW);
        // 6. view button listener
        View readAllButton = navigationBar.getRightButtonsFragment().getReadAllButtonView();

        if (readAllButton != null)
        {
            // Unread items are counted over all main nodes. INVISIBLE keeps the button's space in
            // the bar, unlike the GONE used by loadBBTool.
            int readAllCounter = dbHandler.getUnreadNewsCount(newsMainNodes);

            if (readAllCounter < 1)
                readAllButton.setVisibility(View.INVISIBLE);
            else
                readAllButton.setVisibility(View.VISIBLE);
        }
    }

    /*****************************************************************************************************
     *  MethodName	    :		getNewsNodes
     *  Description	    :		Get all news node.
     *  Argument	    :		No arguments
     *  Return Type	    :		No values.
     *****************************************************************************************************/
    private void getNewsNodes()
    {
        // Shares nodes through Constants so a later instance of this fragment can reuse them;
        // setNewsNodes writes them back after each completed load.
        newsMainNodes=Constants.getAllBBNewsnodes();
    }

    /*****************************************************************************************************
     *  MethodName	    :		setNewsNodes
     *  Description	    :		Set all news node.
     *  Argument	    :		No arguments
     *  Return Type	    :		No values.
     *****************************************************************************************************/
    private void setNewsNodes()
    {
        Constants.setAllBBNewsnodes(newsMainNodes);
    }

    /*****************************************************************************************************
     *  MethodName	    :		onClick
     *  Description	    :		Perform view clicks.
     *  Argument	    :		View
     *  Return Type	    :		No values.
     *****************************************************************************************************/
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.imgNewsRefresh:
                // refreshcall marks a refresh started by the user until onPostExecuteLoadNewSTools
                // clears it; the icon rotates with the animation loaded at setup.
                refreshcall = true;
                imgNewsRefresh.startAnimation(rAnimation);
                loadNews(true);
                newsAdapter.notifyDataSetChanged();
                break;
            case R.id.imgNewsTop:
                // The top icon rebuilds the news list from cached nodes without forcing a load.
                loadNews(false);
                break;
            default:
                break;
        }
    }

    /*****************************************************************************************************
     *  MethodName	    :		onAttach
     *  Description	    :		Attach main activity. Load activity as interaface
     *  Argument	    :		Activity.
     *  Return Type	    :		No values.
     *****************************************************************************************************/
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The host activity must implement both OnSaveHistoryListener and
        // NewsToolFragment.NewsClickInterface, or these casts throw ClassCastException when the
        // fragment attaches.
        historyManager = (OnSaveHistoryListener) activity;
        newsClick = (NewsToolFragment.NewsClickInterface)activity;
    }

    /*****************************************************************************************************
     *  MethodName	    :		saveInHistory
     *  Description	    :		Saves the current view in history.
     *  Argument	    :		No arguments.
     *  Return Type	    :		No values.
     *****************************************************************************************************/
    @Override
    public void saveInHistory()
    {
        InfoviewHistoryPiece currentHistoryPiece = new InfoviewHistoryPiece(147);
        // The entry stores newsType, so the history records which of the two views was active.
        currentHistoryPiece.setDataNode(new NewsContentHistoryData("0", newsType));
        historyManager.onSaveHistory(currentHistoryPiece);
    }

    /*****************************************************************************************************
     *  MethodName	    :		loadBBTool
     *  Description	    :		Loads the bb tools view.
     *  Argument	    :		View.
     *  Return Type	    :		No values.
     *****************************************************************************************************/
    private void loadBBTool(View view)
    {
        newsType = BB_TOOL_VIEW;
        sendGoogleAnalyticsLog(BB_TOOL_VIEW);
        // Marks the tools view active and hides the read-all button, which applies only to news;
        // getReadAllButtonView() must return a view here, since it is used without a check.
        navigationBar.getRightButtonsFragment().getReadAllButtonView().setVisibility(View.GONE);
       
        refreshList(view);
     
    }

    private void refreshList(View view) {

        // A new task is built on every call because an AsyncTask runs once; its constructor
        // selects the tools tab on the calling thread.
        LoadBBapps loadBBappsData = new LoadBBapps(getActivity(),view);
        swipeRefreshList.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        
        // When arguments exist, expansion tracking is reset to null; the group-click listener
        // creates a fresh list when it finds null.
        if (getArguments() != null)
        {
            loadBBappsData.setExpandedItem(null);
        }
        // 8.. Set expandable tools adapter
        loadBBappsData.execute();
        refreshLayout.setRefreshing(false);
    }

    /*****************************************************************************************************
     *  MethodName	    :		onPreExecuteLoadNewSTools
     *  Description	    :		Perform action before task exicuted.
     *  Argument	    :		No arguments
     *  Return Type	    :		No values.
     *****************************************************************************************************/
    private void onPreExecuteLoadNewSTools()
    {
        // Shows the loading panel and hides the footer button until onPostExecuteLoadNewSTools
        // settles it.
        linlayoutNewsToolsLoading.setVisibility(View.VISIBLE);
        btnAddMoreNews.setVisibility(View.GONE);
    }

    /*****************************************************************************************************
     *  MethodName	    :		doInBackgroundLoadNewSTools
     *  Description	    :		Load all news data.
     *  Argument	    :		Integer
     *  Return Type	    :		No values.
     *****************************************************************************************************/
    private void doInBackgroundLoadNewSTools(Integer... arg0)
    {
        // Although named like a task step, this is a plain method on the calling thread; results
        // from the manager come back through the callback.
        onPreExecuteLoadNewSTools();
        // The view type comes from the second argument, so callers must pass at least two values.
        newsType = arg0[1];
        newsToolManager.getLocalNewsData(0, new Callback<Void, ArrayList<NewsToolProfile>>()
        {
            @SafeVarargs
            @Override
            public final Void callback(ArrayList<NewsToolProfile>... params)
            {
                // The callback replaces newsMainNodes with the delivered nodes and then posts the
                // UI update.
                newsMainNodes = params[0];
                onPostExecuteLoadNewSTools();
                return null;
            }
        });
        // This path does not wait for the callback: it refills from the current newsMainNodes and
        // posts an update now, and the callback posts another when it delivers.
        newsToolManager.getLoadedNewsData(newsMainNodes, newsShowNodes);
        onPostExecuteLoadNewSTools();
    }

    /*****************************************************************************************************
     *  MethodName	    :		onPostExecuteLoadNewSTools
     *  Description	    :		Perform action after task exicuted.
     *  Argument	    :		No arguments
     *  Return Type	    :		No values.
     *****************************************************************************************************/
    private void onPostExecuteLoadNewSTools()
    {
        // Posted to the UI thread so the views change there whichever thread calls this;
        // getActivity() must still return the activity when it runs.
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                onstart = 1;
                if (refreshcall)
                {
                    refreshcall = false;
                }
                // newsMainNodes must be non-null here, since its size is read below to decide on
                // the footer.
                newsToolManager.getLoadedNewsData(newsMainNodes, newsShowNodes);
                setAdatper();

                if (newsShowNodes.size() == newsMainNodes.size())
                    listViewNewsTools.removeFooterView(btnAddMoreNews);
                else
                    btnAddMoreNews.setVisibility(View.VISIBLE);

                linlayoutNewsToolsLoading.setVisibility(View.GONE);
                newsLoaded = true;
                newsToolManager.setUnreadNewsCounter(newsToolManager.getNewsCount(newsMainNodes));
                // Writes the nodes back to Constants so getNewsNodes in a later instance finds
                // them.
                setNewsNodes();
            }
        });
    }

    /*****************************************************************************************************
     *  ClassName			        :	LoadMoreNews
     *
     *  Description		            :	LoadMoreNews AynscTask loads more news items
     *                                  into the news list.
     *
     ************************************************************************************/
    private class LoadMoreNews extends AsyncTask<Void, Void, NewsAdpater>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Shows the loading panel; onPostExecute hides it again.
            linlayoutNewsToolsLoading.setVisibility(View.VISIBLE);
        }

        @Override
        protected NewsAdpater doInBackground(Void... params)
        {
            // The list and adapter are changed in onPostExecute on the UI thread.
            return null;
        }

        @Override
        protected void onPostExecute(NewsAdpater result)
        {
            linlayoutNewsToolsLoading.setVisibility(View.GONE);
            // currentLength is kept in a field because it is used below to scroll back to
            // where the list ended before this load.
            currentLength = newsShowNodes.size();
            // A full page of 10 is added when at least 11 nodes remain beyond the shown rows. For
            // example, with 40 main nodes and 20 shown, 40 >= 31, so the loaded count rises by 10.
            if (newsMainNodes.size() >= (currentLength + 10 + 1))
                newsToolManager.setLoadedNews(newsToolManager.getLoadedNews() + 10);
            else
            {
                // With fewer nodes left, the remainder is added. For example, with 25 main nodes
                // and 20 shown, 25 - 20 + 1 = 6 <= 11, so the loaded count rises by 5.
                if ( (newsMainNodes.size() - currentLength + 1) <= 11)
                    newsToolManager.setLoadedNews(newsToolManager.getLoadedNews() + (newsMainNodes.size() - currentLength));

            }
            // The manager refills the shown list using the raised loaded count, and the adapter is
            // rebuilt over it.
            newsToolManager.getLoadedNewsData(newsMainNodes, newsShowNodes);
            newsAdapter = new NewsAdpater(mainCtx, R.layout.news_list_item, newsShowNodes, newsToolBehaviour);
            setAdatper();
            newsAdapter.notifyDataSetChanged();

            // When the shown rows reach or pass the main count, no further page exists and the
            // footer is removed.
            if (newsShowNodes.size() >= newsMainNodes.size())
                listViewNewsTools.removeFooterView(btnAddMoreNews);
            else
                btnAddMoreNews.setVisibility(View.VISIBLE);

            // With 20 rows shown before the page, index 19, the last of the old rows, is selected.
            listViewNewsTools.setSelection(currentLength - 1);
        }
    }

    /*****************************************************************************************************
    *  ClassName			        :	LoadBBapps
    *
    *  Description		            :	LoadBBapps class extends Async is to load bb tools from
    *                                   GetBBTools class. Once the bb list data is loaded
    *                                   can set to expandalbe list.
    *
    ************************************************************************************/
    public class LoadBBapps extends AsyncTask<Integer, Integer, Integer>
    {
        private final Activity activity;
        final View view;
        /**
         * Found in onPreExecute in the view given to the constructor, so that view must contain
         * expandblelistTools.
         */
        ExpandableListView expandableTools;
        String bbappsnews_link;
        public int deviceType;
        BBAppsBehaviour bbAppsBehaviour;
        /**
         * Tables read from getBBTools on each child click and indexed by group position, then
         * child position.
         */
        private String[][] bbatoolIcons, bbitoolChilds;
        String[][] bbitoolChildLinks;
        GetBBTools getBBTools;
        /**
         * Launcher activities, queried again on each child click before isPackageInstalled
         * searches them.
         */
        List<ResolveInfo> pkgAppsList;
        Intent linkIntent;
        /**
         * Group positions currently expanded, toggled by group clicks; setExpandedItem may set it
         * to null.
         */
        private ArrayList<Integer> expandedItem;
     
        public LoadBBapps(final Activity activity, View view)
        {
            this.activity = activity;
            this.view=view;
            // A failure while building GetBBTools or initialising is only logged, leaving the task
            // with whichever fields were already set.
            try
            {
            	
                 getBBTools = new GetBBTools(activity);
            	

                initialise(this.view);
            }
            catch (Exception e)
            {
                LogCatManager.printLog(e);
            }
        }

        /*****************************************************************************************************
         *  MethodName	    :		initialise
         *  Description	    :		Initialise variables and call tab selection.
         *  Argument	    :		View
         *  Return Type	    :		no values
         *****************************************************************************************************/
        private void initialise(View view)
        {
            // 2. Behaviour
            bbAppsBehaviour = BBAppsBehaviour.getInstance(mainCtx);
            // 3. select tab
            selectTabByViewID(BB_TOOL_VIEW);
            // Selects the tools tab when the task is built; onPostExecute selects it again after
            // binding the data.
            expandedItem = new ArrayList<Integer>();
        }

        /*****************************************************************************************************
         *  MethodName	    :		onPreExecute
         *  Description	    :		Calls before task executed. Find views and show progressbar.
         *  Argument	    :		No Arguments.
         *  Return Type	    :		No values.
         *****************************************************************************************************/
        @Override
        protected void onPreExecute()
        {

        	

            // Runs on the UI thread before the fetch, so the view lookup and loading panel happen
            // there.
            expandableTools = (ExpandableListView) view.findViewById(R.id.expandblelistTools);
            linlayoutNewsToolsLoading.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Integer... strings)
        {
          // Runs off the UI thread and passes the news flag to the fetch; the child-click handler
          // uses the same flag to tell whether group 0 is news.
          getBBTools.getBBToolsData(bbAppsBehaviour.isNewsEnabled());
            return 0;
        }

        @Override
        protected void onProgressUpdate(Integer... values)
        {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Integer integer)
        {


            super.onPostExecute(integer);
            linlayoutNewsToolsLoading.setVisibility(View.GONE);
            // The adapter is built from the arrays GetBBTools filled in doInBackground, with group
            // and child styling taken from BBAppsBehaviour.
            BBToolsAdapter bbToolsAdapter = new BBToolsAdapter(activity, getBBTools.bbitoolParents, getBBTools.bbtoolChilds, getBBTools.bbtoolIcons, bbAppsBehaviour.getGroupBehavior(), bbAppsBehaviour.getChildBehavior());
            bbToolsAdapter.setShowBBNews(bbAppsBehaviour.isNewsEnabled());

            expandableTools.setAdapter(bbToolsAdapter);
            // Zero indicator bounds and zero divider height leave no space for the group indicator
            // or dividers.
            expandableTools.setIndicatorBounds(0, 0);
            expandableTools.setDividerHeight(0);
            expandableTools.setVisibility(View.VISIBLE);
            // 7. Group listener
            expandableTools.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
            {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
                {
                    // A null list, as left by refreshList, is recreated before tracking resumes.
                    if (expandedItem == null)
                        expandedItem = new ArrayList<Integer>();
                    if (!expandedItem.contains(groupPosition))
                        expandedItem.add(groupPosition);
                    else
                        expandedItem.remove(Integer.valueOf(groupPosition));

                    // Returning false lets the list expand or collapse the group itself.
                    return false;
                }
            });

            // 8. Child listener
            expandableTools.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
            {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
                {
                    try
                    {
                        // 1. get list of installed apps
                        getInstalledApps(true);
                        // 2. set string arrays
                        bbitoolChilds = getBBTools.getBbToolChilds();
                        bbitoolChildLinks = getBBTools.getBbToolChildLinks();
                        bbatoolIcons = getBBTools.getBbToolIcons();

                        // Group 0 is the news group only while news is enabled; otherwise the
                        // news row was dropped while loading and group 0 is an apps group.
                        if (groupPosition == 0 && bbAppsBehaviour.isNewsEnabled())
                        {
                            bbappsnews_link = bbitoolChilds[groupPosition][childPosition];
                            // Keeps the text after the last '#'. With "name#pkg.id" the link
                            // becomes "pkg.id"; with no '#', lastIndexOf gives -1 and the whole
                            // string is kept.
                            bbappsnews_link = bbappsnews_link.substring(bbappsnews_link.lastIndexOf('#') + 1, bbappsnews_link.length());
                        }
                        else
                        {
                            // Every apps group takes its package name from a separate links
                            // table indexed the same way as the children.
                            bbappsnews_link = bbitoolChildLinks[groupPosition][childPosition];
                        }

                        // 4. chech wheather app installed or not? If apps installed, then open from phone.
                        int indexFound = isPackageInstalled(bbappsnews_link);

                        // Found: the app's launcher activity is started by component, in a new
                        // task that is reset if needed.
                        if (indexFound != -1)
                        {
                            ActivityInfo activityInfo = pkgAppsList.get(indexFound).activityInfo;
                            ComponentName name = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                            linkIntent = new Intent(Intent.ACTION_MAIN);
                            linkIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                            linkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            linkIntent.setComponent(name);
                            activity.startActivity(linkIntent);
                        }
                        else
                        {
							  com.lorvetix.supporting_modules.utils.network.NetworkManager networkManager = new com.lorvetix.supporting_modules.utils.network.NetworkManager(
									  activity);
							  // Not installed: with a connection, the store listing for the
							  // package opens through a market URI; without one, an alert with the
							  // connection-error text and an OK button is shown.
							  boolean networkFound = networkManager.isConnected();
							  if (networkFound)
							  {
								  linkIntent = new Intent(Intent.ACTION_VIEW,
										  Uri.parse("market://details?id="
												  + bbappsnews_link));
								  activity.startActivity(linkIntent);
							  }
							  else
							  {
								  CommonStringBehavior commonStrBehavior = CommonStringBehavior.getInstance();
								  // The dialog's callback does nothing and returns null.
								  MessageAlertDialog alertDialog = new MessageAlertDialog(
										  commonStrBehavior.getInternetConnErrorMsg(), new Callback()
								  {
									  @Override
									  public Object callback(Object... arg0)
									  {
										  return null;
									  }
								  });
								  alertDialog.setPositiveButtonText(commonStrBehavior.getOkButtonTitle());
								  FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
								  alertDialog.show(ft, "internet", true);
							  }
                        }

                    }
                    catch (Exception e)
                    {
                        LogCatManager.printLog(e);
                    }
                    // Returning false leaves the click unconsumed by this listener in every
                    // branch, including after a logged exception.
                    return false;
                }
            });
            swipeRefreshList.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            refreshLayout.setRefreshing(false);
            selectTabByViewID(BB_TOOL_VIEW);
            linlayoutNewsToolsLoading.setVisibility(View.GONE);

        }
        private int isPackageInstalled(String targetPackage)
        {
            // Linear search for the first launcher activity whose package equals targetPackage;
            // returns its index, or -1 when none match. pkgAppsList must already be filled by
            // getInstalledApps.
            int index = -1, count = pkgAppsList.size();
            for(int i = 0; i < count; i++)
            {
                ResolveInfo appinfo = pkgAppsList.get(i);
                if (appinfo.activityInfo.applicationInfo.packageName.equals(targetPackage))
                {
                    index = i;
                    break;
                }
            }
            return index;
        }

        private void getInstalledApps(boolean all )
        {
            // Queries every activity that handles MAIN with the LAUNCHER category and keeps the
            // result in pkgAppsList for isPackageInstalled.
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

            final PackageManager pm = activity.getPackageManager();

            pkgAppsList = pm.queryIntentActivities(mainIntent, 0);
            List<String> packageNames = new ArrayList<String>();
            for(int i = 0; i < pkgAppsList.size(); i++)
                packageNames.add(pkgAppsList.get(i).activityInfo.name);
        }

        public ArrayList<Integer> getExpandedItem()
        {
            return expandedItem;
        }

        public void setExpandedItem(ArrayList<Integer> expandedItem)
        {
            // Accepts null; the group-click listener recreates the list on the next click.
            this.expandedItem = expandedItem;
        }
    }
}
