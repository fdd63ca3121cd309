/*
 * Shows a search screen with two searches: an index search, which loads a header list from a JSON
 * file and scrolls to the first header matching the typed prefix, and a full-text search, which
 * scans each guideline's content for the typed text and lists the matching TOC entries. The host
 * activity supplies the guideline TOC and the index table through setInstance before the view is
 * created. It receives result taps, history saves and errors through the listener interfaces cast
 * in onAttach. onCreateView reads the arguments, lets init decide the starting search, builds the
 * views, and then setSearchListView starts one of two AsyncTasks, which fill parallel header and
 * target lists and hand an adapter to the RecyclerView. Filter choices for the full-text search
 * live in static lists, so they persist across instances, and a dialog edits them before the
 * search runs again.
 */
package com.lorvetix.bb_modules.search;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvetix.bb_modules.google_analytics.FirebaseAnalyticsTracker;
import com.lorvetix.bb_modules.history.HistoryBase;
import com.lorvetix.bb_modules.history.listener.OnSaveHistoryListener;
import com.lorvetix.bb_modules.history.pieces.SearchHistoryPiece;
import com.lorvetix.bb_modules.home.home_screen_association.guideline.NoGuidelineDownloadedViewBehaviour;
import com.lorvetix.bb_modules.toc.main_toc.TocDataNode;
import com.lorvetix.bb_modules.toc.main_toc.TocItem;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.CustomViewBehavior;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.behavior.appbehavior.TabBehavior;
import com.lorvetix.behavior.viewBehavior.ButtonBehavior;
import com.lorvetix.extra_modules.adobe_analytics.AdobeAnalyticsBehaviour;
import com.lorvetix.extra_modules.adobe_analytics.AdobeAnalyticsTracker;
import com.lorvetix.extra_modules.adobe_analytics.AdobeLogDataItem;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.labormedizin_pocket.ResourceNotFoundOrCorruptListener;
import com.lorvetix.supporting_modules.adbanner.AdBannerBehaviour;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.dialog.MessageAlertDialog;
import com.lorvetix.supporting_modules.dialog.ProgressDialog;
import com.lorvetix.supporting_modules.graphics.ResourceManager;
import com.lorvetix.supporting_modules.modules.ExceptionListener;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;
import com.lorvetix.supporting_modules.views.NavigationBarFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * Acts as the click listener for the tab buttons, for an AdapterView list and for
 * SearchRecyclerAdapter rows. The whichSearch and swapTabs fields decide which of the two result
 * sets a click refers to.
 */
public class SearchViewFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, SearchRecyclerAdapter.ItemClickListner {

    /**
     * Value of whichSearch while the full-text list is active. LoadFullTextSearchList sets it in
     * onPreExecute, and the same number is the swapTabs case that loads full-text results.
     */
    private static final int FULL_SEARCH = 1;

    /**
     * Value of whichSearch while the index list is active, and the swapTabs case that runs
     * LoadIndexSearchList.
     */
    public static final int INDEX_SEARCH = 0;

    /**
     * Argument keys read in onCreateView and onViewCreated. ITEM_POSITION is the row the index
     * list scrolls to after loading; when it is 0 or absent, it is also the trigger for showing
     * the keyboard on entry.
     */
    public static final String ITEM_POSITION = "itemPosition";
    public static final String REQUEST_FROM = "requestFrom";
    public static final String WHICH_SEARCH = "whichSearch";
    public static final String SEARCH_TAG = "searchedTerm";
    public static final String SECOND_SEARCH = "secondSearch";
    private Activity activity;
    /**
     * When true, the full-text tab title comes first in the segment bar, and setSearchListView
     * maps whichSearch 0 to the full-text list instead of the index list.
     */
    public boolean isSearchLayoutSwapped;
    /**
     * Current search kind. It starts from the argument, is normalised in init and changed by tab
     * taps. Each load task's onPreExecute then overwrites it, so itemclick always reads the kind
     * of the list last loaded.
     */
    private int whichSearch;
    /**
     * First visible row, captured just before leaving for a result; saveInHistory stores it as the
     * scroll position of the history entry.
     */
    private int listItemPosition;
    private String wordNotFoundText;
    private String okButtonText;
    private int requestFrom;
    private String searchedTerm;
    private boolean isAdvancedSearchDisabled;
    private Context mainCtx;
    private TabBehavior tabHanlder;
    private BitmapsHolder bitmapHolder;
    private SearchBehavior searchBehavior;
    private InputMethodManager inputMethodManager;
    /**
     * Maps a target without ".html" to a TocItem. pushSearchData drops any full-text hit whose
     * target is not found here.
     */
    private Hashtable indexTocHash;
    /**
     * When set, the index task reads the second index file and saveInHistory writes a DUAL_SEARCH
     * entry.
     */
    private boolean secondSearch;

    private View searchView;
    private RecyclerView listViewSearch;
    private SearchRecyclerAdapter.ItemClickListner itemClickListner;

    /**
     * Must be called before the view is created. init iterates guidelineTOC to build the guideline
     * filter, and the full-text task reads both this list and indexTocHash.
     */
    public void setInstance(ArrayList<TocDataNode> guidelineTOC, Hashtable indexToc) {
        this.guidelineTOC = guidelineTOC;
        this.indexTocHash = indexToc;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        searchView = inflater.inflate(R.layout.ll_search_view, container, false);

        activity = getActivity();

        // The arguments are read before init because init rewrites whichSearch according to
        // requestFrom.
        requestFrom = getArguments().getInt(REQUEST_FROM);
        whichSearch = getArguments().getInt(WHICH_SEARCH);
        searchedTerm = getArguments().getString(SEARCH_TAG);
        secondSearch = getArguments().getBoolean(SECOND_SEARCH);

        // The tracker and the view's log item are created before any analytics call below.
        // adobeLogDataItem may be null, and the senders that use it check for this.
        adobeAnalyticsTracker = new AdobeAnalyticsTracker(getActivity());
        adobeLogDataItem = AdobeAnalyticsBehaviour.getInstance().getEventAndViewObjectPairList().get(String.valueOf(Constants.VIEWID_SEARCH));
        // init must run before initializeAllView, which reads searchBehavior and the filter flags
        // that init sets.
        init();

        initializeAllView();

        setHeaderBar();

        setSegmentBar();

        // setSearchBar needs the views found in initializeAllView, and it installs the text
        // listeners before any text is restored in onViewCreated.
        setSearchBar();

        // Set before setSearchListView because the load tasks hand itemClickListner to each new
        // adapter. It also replaces the value assigned in onAttach, so rows report to this
        // fragment.
        itemClickListner = this;

        setSearchListView();

        //adobe analytics
        if (adobeAnalyticsTracker.isOn()) {
            sendAdobeAnalyticsForOnStartSearch();
        }

        return searchView;
    }

    /**
     * Sends one screen state when the search opens. When getType() is not 2, the state is the
     * plain view name. When it is 2, the name gets ':' plus the label of the tab chosen by
     * whichSearch. Nothing is sent when the view's log item is absent.
     */
    private void sendAdobeAnalyticsForOnStartSearch() {
        if (adobeLogDataItem != null) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("@pageType", adobeLogDataItem.getCategoryName());
            data.put("@section", adobeLogDataItem.getCategoryName());

            if (adobeAnalyticsTracker.isOn()) {
                if (searchBehavior.getType() != 2) {
                    adobeAnalyticsTracker.sendAnalyticsState(adobeLogDataItem.getViewName(), data);
                } else {

                    if (whichSearch == INDEX_SEARCH) {
                        adobeAnalyticsTracker.sendAnalyticsState(adobeLogDataItem.getViewName() + ":" + searchBehavior.getIndexTabLabelName(), data);
                    } else {
                        adobeAnalyticsTracker.sendAnalyticsState(adobeLogDataItem.getViewName() + ":" + searchBehavior.getFullTextTabLabelName(), data);
                    }
                }
            }
        }
    }

    /**
     * Sends a state named specificView, with pageType and section both set to appName, and only
     * when the tracker is on.
     */
    private void sendAdobeAnalytics(String specificView, String appName, String eventCategory, String eventLabel) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("@pageType", appName);
        data.put("@section", appName);

        if (adobeAnalyticsTracker.isOn()) {

            adobeAnalyticsTracker.sendAnalyticsState(specificView, data);
        }
    }

    /**
     * Wraps one event with category, action and label entries. Every caller in this class passes
     * empty strings for those three and puts the detail into the event name instead.
     */
    private void sendAdobeAnalyticsEvent(String event, String eventCategory, String eventAction, String eventLabel) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("@category", eventCategory);
        data.put("@action", eventAction);
        data.put("@label", eventLabel);

        if (adobeAnalyticsTracker.isOn()) {
            adobeAnalyticsTracker.sendAnalyticsEvent(event, data);
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        try {
            // Returning from history restores the searched term. Setting the text also fires
            // afterTextChanged, which runs searchIndexSearch.
            if (requestFrom == Constants.VIEWID_HISTORY) {
                editTextSearch.setText(searchedTerm.trim());
                // swapTabs was set by setSearchListView during onCreateView. The value 1 means the
                // full-text list, whose search the posted runnable in setSearchBar starts, so only
                // the other lists get their delete icon and scroll handled here.
                if (swapTabs != 1) {
                    if (editTextSearch.getText().toString().length() == 0)
                        imgDelSearchterm.setVisibility(View.GONE);
                    else
                        imgDelSearchterm.setVisibility(View.VISIBLE);
                    // scrollToSearchWord does nothing while idxTargets is still null, for instance
                    // before the index task has produced its lists.
                    if (whichSearch == INDEX_SEARCH) {
                        String searchKeyword = editTextSearch.getText().toString().trim();
                        if (!searchKeyword.equals(""))
                            scrollToSearchWord(searchKeyword);
                        listViewSearch.invalidate();
                    }
                }

            }
        } catch (Exception e) {
            exceptionListener.onException(e, 100);
        }

        // Bundle.getInt returns 0 for a missing key, so the keyboard opens when no list position
        // was passed as well as for position 0.
        if (getArguments().getInt(ITEM_POSITION) == 0)
            showKeyboard(editTextSearch);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // this makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        onSearchItemClick = (OnSearchItemClick) activity;
        historyListener = (OnSaveHistoryListener) activity;
        exceptionListener = (ExceptionListener) activity;
        // loading fragments event listener
        loadFragment = (OnLoadFragment) activity;

        resourceNotFoundOrCorruptListener = (ResourceNotFoundOrCorruptListener) activity;

        // onCreateView later sets itemClickListner to the fragment itself, and that is the value
        // the load tasks pass to their adapters.
        itemClickListner = (SearchRecyclerAdapter.ItemClickListner) mainCtx;
    }

    /**
     * initialize the helpers, the selected search type and the filter options
     */
    private void init() {
        mainCtx = activity.getApplicationContext();
        progressDialog = new ProgressDialog(activity, 0, null,
                Constants.getPleaseWaitMsg(getResources(), Constants.LANGUAGE_NAME));
        bitmapHolder = BitmapsHolder
                .findOrCreateBitmapHolder(activity);
        firebaseAnalyticsTracker = new FirebaseAnalyticsTracker(activity);
        searchJsonReader = new SearchJsonReader(getActivity());

        searchBehavior = SearchBehavior.getInstance(this.getActivity());
        tabHanlder = searchBehavior.getTabBehavior();

        wordNotFoundText = searchBehavior.getWordNotFoundMsg();

        okButtonText = CommonStringBehavior.getInstance().getOkButtonTitle();

        //This is done to disable the advance seaech features if needed
        isAdvancedSearchDisabled = searchBehavior.isAdvanceSearchDisabled();
        isSearchLayoutSwapped = searchBehavior.isSearchLayoutSwapped();
        // Turns the swapped flag into the 0 or 1 offset used when matching tab clicks and history
        // types.
        swapManipulator = isSearchLayoutSwapped ? 1 : 0;
        // A history entry's type is mapped back to a search: SEARCH_FULL_TEXT or 1 gives the
        // full-text search, and any other value gives the index search.
        if (requestFrom == Constants.VIEWID_HISTORY) {
            if (whichSearch == HistoryBase.SEARCH_FULL_TEXT
                    || (1 == whichSearch)) {
                this.whichSearch = FULL_SEARCH;
            } else {
                this.whichSearch = INDEX_SEARCH;
            }
        } else {
            // From the folder view page or request 1001, the passed whichSearch is kept. Otherwise
            // the default follows getType(): 1 starts on full text, while 2 or any other value
            // starts on the index.
            if (requestFrom == Constants.VIEWID_FOLDER_VIEW_PAGE || requestFrom == 1001) {
                this.whichSearch = this.whichSearch;
            } else {

                if (searchBehavior.getType() == 2) {
                    this.whichSearch = INDEX_SEARCH;
                }
                else {
                    if (searchBehavior.getType() == 1)
                        this.whichSearch = FULL_SEARCH;
                    else
                        this.whichSearch = INDEX_SEARCH;
                }

            }
        }

        // Filter state is only prepared when advanced search is enabled. The static option list is
        // loaded from search_filter.json once and reused while it is non-empty; isAppNewlyStart
        // then marks that no filter has been applied yet.
        if (!isAdvancedSearchDisabled) {
            File filterFileExists = new File(Constants.getSearchFilesPath((AppCompatActivity) getActivity()) + "/search_filter.json");
            if (filterFileExists.exists()) {
                if (filterOptionsWithCheckedStatus == null || filterOptionsWithCheckedStatus.size() == 0) {
                    filterOptionsWithCheckedStatus = new SearchJsonReader(activity).fetchFilterModuleListOfOptions((AppCompatActivity) activity);
                    isAppNewlyStart = true;
                }
            }
            // With a search database present, the guideline filter is rebuilt from the current
            // TOC. Each unblocked, downloaded guideline except the one identifier excluded here
            // becomes an unchecked option, in TOC order. These are the same order and exclusions
            // that the full-text task's i - k index relies on.
            File searchDatabase = new File(Constants.getSearchFilesPath((AppCompatActivity) getActivity()) + "/search.sqlite");
            if (searchDatabase.exists()) {
                tempFilterGL.clear();
                for (int i = 0; i < guidelineTOC.size(); i++) {
                    if ((!guidelineTOC.get(i).isblocked) && (guidelineTOC.get(i).isdownloaded) && !(guidelineTOC.get(i).getGuidelineIndentifier().equalsIgnoreCase("ENAS5560"))) {

                        tempFilterGL.add(new DataModelForFilterModuleFullTextSearch(guidelineTOC.get(i).getGuidelineName(), false));
                    }
                }

                // The stored list keeps the user's checks only if it still has the same size and
                // the same names in the same order. Otherwise it is replaced by the unchecked list
                // and both flags record the change. Example: stored [A, B], TOC now gives [A, B,
                // C]; the sizes differ, so the list becomes [A, B, C] unchecked and
                // isGlDownloadedOrDeleted is set.
                if ((filterOptionsAndCheckedStatusGlFilter != null) && filterOptionsAndCheckedStatusGlFilter.size() != 0) {

                    if (filterOptionsAndCheckedStatusGlFilter.size() == tempFilterGL.size()) {
                        if (!similarArrayList(filterOptionsAndCheckedStatusGlFilter, tempFilterGL)) {
                            isAppNewlyStart = true;
                            isGlDownloadedOrDeleted = true;
                            filterOptionsAndCheckedStatusGlFilter.clear();
                            updateFilterOptionsAndCheckedStatusGlFilterList(filterOptionsAndCheckedStatusGlFilter, tempFilterGL);
                        }
                    } else {

                        isAppNewlyStart = true;
                        isGlDownloadedOrDeleted = true;
                        filterOptionsAndCheckedStatusGlFilter.clear();
                        updateFilterOptionsAndCheckedStatusGlFilterList(filterOptionsAndCheckedStatusGlFilter, tempFilterGL);
                    }
                } else {
                    // The first fill of an empty stored list sets neither flag.
                    updateFilterOptionsAndCheckedStatusGlFilterList(filterOptionsAndCheckedStatusGlFilter, tempFilterGL);
                }

            }
        }
    }

    /**
     * initialize all the views
     */
    private void initializeAllView() {

        // for Search Items
        listViewSearch = (RecyclerView) searchView.findViewById(R.id.search_list);
        imgFilterButtonFullTextSearch = searchView.findViewById(R.id.filterButton);
        // The filter button takes the first colour of the search bar's colour array.
        imgFilterButtonFullTextSearch.setBackgroundColor(searchBehavior.getSearchBarBgColor()[0]);
        filterNotifyDot = searchView.findViewById(R.id.filterNotificationDot);
        // for SearchBar
        imgDelSearchterm = (ImageView) searchView.findViewById(R.id.search_bar_delete_term);
        editTextSearch = (EditText) searchView.findViewById(R.id.search_bar_edit_text);
        imgCancelButton = (Button) searchView.findViewById(R.id.search_bar_cancel_button);

        // for setting background image
        setBackgroundImage(searchBehavior.getBgImage(getResources().getConfiguration().orientation));

        //This is done to disable advanced search feature
        if (!isAdvancedSearchDisabled) {
            imgFilterButtonFullTextSearch.setVisibility(View.VISIBLE);

            // The dot marks an active filter. After the guideline list was reset, it depends only
            // on the other options. Right after the options were first loaded, it stays hidden.
            // Otherwise it is hidden only when every guideline and every other option is
            // unchecked; for guidelines, all unchecked means all are searched.
            if (isGlDownloadedOrDeleted) {
                if (areAllNonGlFilterUnChecked(filterOptionsWithCheckedStatus)) {
                    filterNotifyDot.setVisibility(View.GONE);
                } else {
                    filterNotifyDot.setVisibility(View.VISIBLE);
                }
            } else {
                if (isAppNewlyStart) {
                    filterNotifyDot.setVisibility(View.GONE);
                } else {
                    if (((GuidelineUnCheckedCounter == filterOptionsAndCheckedStatusGlFilter.size()) && (areAllNonGlFilterUnChecked(filterOptionsWithCheckedStatus)))) {
                        filterNotifyDot.setVisibility(View.GONE);
                    } else {
                        filterNotifyDot.setVisibility(View.VISIBLE);
                    }
                }

            }
        } else {
            imgFilterButtonFullTextSearch.setVisibility(View.GONE);
        }
    }

    /**
     * set the ActionBar
     */
    private void setHeaderBar() {
        // With the ad banner enabled, the navigation bar gets the extra "search" argument;
        // otherwise the shorter overload is used.
        if (AdBannerBehaviour.getInstance().isEnable()) {
            new NavigationBarFragment(searchBehavior).onCreateView(getActivity(), searchView,
                    R.id.search_navigation_bar, "search");
        } else {
            new NavigationBarFragment(searchBehavior).onCreateView(getActivity(), searchView,
                    R.id.search_navigation_bar);
        }
    }

    /**
     * set the Segmentation buttons
     */
    private void setSegmentBar() {
        tabsContainer = searchView.findViewById(R.id.tableSearchButton);
        ArrayList<String> tabTitlesAl = new ArrayList<>();

        // Tab titles follow the swap flag, so position 0 holds the full-text title when swapped.
        // setSearchListView's mapping from whichSearch to swapTabs assumes this order.
        if (isSearchLayoutSwapped) {
            tabTitlesAl.add(searchBehavior.getFullTextTabTitle());
            tabTitlesAl.add(searchBehavior.getIndexTabTitle());
        } else {

            if (!isSearchLayoutSwapped) {
                tabTitlesAl.add(searchBehavior.getIndexTabTitle());
                tabTitlesAl.add(searchBehavior.getFullTextTabTitle());
            }

        }

        tabHanlder.setTabContainer((ViewGroup) tabsContainer, tabTitlesAl);
        // Any type other than 2 offers a single search, so the tab bar is hidden and no tab
        // listeners are set.
        if (searchBehavior.getType() != 2) {
            tabsContainer.setVisibility(View.GONE);
        } else {
            tabHanlder.setClickListeners(0, this);
            tabHanlder.setClickListeners(1, this);
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        try {
            // For Search Item
            switch (id) {
                case R.id.btnIndexedSearch: {
                    // In the plain layout swapManipulator is 0, so a tap while whichSearch is
                    // already 0 returns early. In the swapped layout whichSearch + 1 is never 0,
                    // so every tap reloads, and setSearchListView then maps whichSearch 0 to the
                    // full-text list.
                    if (whichSearch + swapManipulator == INDEX_SEARCH)
                        return;
                    this.whichSearch = INDEX_SEARCH;
                    setSearchListView();
                    //Adobe Analytics Data
                    if (searchBehavior.isEnableSearchEventTracking() && adobeAnalyticsTracker.isOn() && adobeLogDataItem != null) {
                        sendAdobeAnalytics(adobeLogDataItem.getViewName() + ":" + searchBehavior.getIndexTabLabelName(), adobeLogDataItem.getCategoryName(), "", "");
                    }
                }
                break;
                case R.id.btnFTSearch: {
                    // Same guard for the other tab. In the plain layout, 1 - 0 == 1 skips a
                    // reload. In the swapped layout, whichSearch - 1 is -1 or 0 and never matches.
                    if (whichSearch - swapManipulator == FULL_SEARCH)
                        return;
                    this.whichSearch = FULL_SEARCH;
                    setSearchListView();
                    //Adobe Analytics Data
                    if (searchBehavior.isEnableSearchEventTracking() && adobeAnalyticsTracker.isOn() && adobeLogDataItem != null) {
                        sendAdobeAnalytics(adobeLogDataItem.getViewName() + ":" + searchBehavior.getFullTextTabLabelName(), adobeLogDataItem.getCategoryName(), "", "");
                    }

                }
                break;
                default:
                    break;
            }
        } catch (Exception e) {
            exceptionListener.onException(e, 100);
        }

    }

    /**
     * Applies the optional background image, selects the tab, picks swapTabs and starts the
     * matching load task.
     */
    private void setSearchListView() {
        if (searchBehavior.getBackgroundImage() != null) {
            final CustomViewBehavior background = searchBehavior.getBackgroundImage();

            if (background.isEnable()) {
                // The image is looked up in the search images folder first, falling back to the
                // common images folder when the file is not there.
                String srcPath = Constants.getSearchImagesPath(
                        (AppCompatActivity) getActivity())
                        + "/" + background.getImageName();

                if (!CustomViewBehavior.exists(srcPath))
                    srcPath = Constants.getCommonImagesPath(
                            (AppCompatActivity) getActivity())
                            + "/" + background.getImageName();

                bitmapHolder.setBitmapWithoutBound(searchView, srcPath);
                searchView.setTag("viewBackgroundImg");
                // Tapping the screen background opens the fragment named by the image's target and
                // extra.
                searchView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadFragment.onLoadFragment(

                                background.getTarget(), background.getExtra());

                    }
                });
                File srcFile = new File(srcPath);
                if (!srcFile.exists()) {
                    srcPath = "";
                }
            }
        }
        // swapTabs is the list actually loaded: 0 for the index, 1 for full text. In the swapped
        // layout, whichSearch 0 gives 1 and 1 gives 0, matching the reversed tab titles. The plain
        // layout and the single-search case use whichSearch directly.
        if (searchBehavior.getType() == 2) {
            if (isSearchLayoutSwapped) {
                if (this.whichSearch == 0) {
                    swapTabs = 1;
                } else {
                    if (this.whichSearch == 1) {
                        swapTabs = 0;
                    }
                }
                tabHanlder.setSelection(getActivity(), this.whichSearch, true);
            } else {
                if (!isSearchLayoutSwapped) {
                    this.swapTabs = this.whichSearch;
                    tabHanlder.setSelection(getActivity(), this.whichSearch);
                }
            }
        } else {
            // With one search only, its list is the one loaded.
            this.swapTabs = this.whichSearch;
        }
        showKeyboard(editTextSearch);
        // The index list loads even with an empty query. The full-text list loads only for a
        // non-blank query and is hidden otherwise.
        switch (swapTabs) {
            case 0:
                listViewSearch.setVisibility(View.VISIBLE);
                new LoadIndexSearchList().execute();
                break;
            case 1:
                if (!editTextSearch.getText().toString().trim().equals("")) {
                    new LoadFullTextSearchList().execute();
                } else {
                    listViewSearch.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void saveInHistory() {
        SearchHistoryPiece sb;
        if (!secondSearch) {
            if (swapTabs != 1) {
                sb = new SearchHistoryPiece(swapManipulator + HistoryBase.SEARCH_INDEX);
            } else {
                sb = new SearchHistoryPiece(HistoryBase.SEARCH_FULL_TEXT - swapManipulator);
            }
            sb.setSearchTag(editTextSearch.getText().toString());
            sb.setScrollY(listItemPosition);
        } else {

            if (whichSearch == FULL_SEARCH) {
                sb = new SearchHistoryPiece(HistoryBase.DUAL_SEARCH, HistoryBase.SEARCH_FULL_TEXT);
            } else {
                sb = new SearchHistoryPiece(HistoryBase.DUAL_SEARCH, HistoryBase.SEARCH_INDEX);
            }

            sb.setSearchTag(editTextSearch.getText().toString());
            sb.setScrollY(listItemPosition);
        }

        historyListener.onSaveHistory(sb);
    }

    /**
     * set up the search bar, its buttons and listeners
     */
    private void setSearchBar() {
        View searchBar = searchView.findViewById(R.id.search_view_search_bar);
        searchBehavior.getMainNavBar().apply(getActivity(), searchBar);

        ResourceManager.setDrawable(searchBar, ResourceManager.createGradientDrawable(searchBehavior.getSearchBarBgColor()));

        // Posted so it runs after layout, once any restored text is in place. The cursor moves to
        // the end, and a non-empty query is searched again: full text for swapTabs 1, otherwise by
        // scrolling the index.
        editTextSearch.post(new Runnable() {

            @Override
            public void run() {
                editTextSearch.setSelection(editTextSearch.getText().length());
                imgCancelButton.setVisibility(View.VISIBLE);
                if (editTextSearch.getText().length() > 0) {

                    if (swapTabs == 1) {
                        if (!editTextSearch.getText().toString().trim().equals("") && !editTextSearch.getText().toString().trim().startsWith(" ")) {
                            new LoadFullTextSearchList().execute();
                            hideKeyboard(editTextSearch);
                        } else {
                            listViewSearch.setVisibility(View.GONE);
                        }
                    } else {
                        searchIndexSearch(editTextSearch.getText().toString().trim());
                    }

                }
            }
        });

        // The keyboard's search action reruns the current search. Full text needs non-blank text,
        // and the index list is reloaded from its file. Returning true consumes only that action.
        editTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // the search action of the soft keyboard starts the search
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    if (swapTabs == 1) {
                        if (!editTextSearch.getText().toString().trim().equals("") && !editTextSearch.getText().toString().trim().startsWith(" ")) {
                            new LoadFullTextSearchList().execute();
                            hideKeyboard(editTextSearch);
                        } else {
                            listViewSearch.setVisibility(View.GONE);
                        }
                    } else {

                        new LoadIndexSearchList().execute();
                    }
                    return true;
                }
                return false;
            }
        });

        editTextSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(editTextSearch);
            }
        });

        editTextSearch.setHint(searchBehavior.getSearchBarHintText());
        editTextSearch.setHintTextColor(searchBehavior.getSearchBarHintTextColor()[0]);

        searchBehavior.getSearchEditTextBehavior().apply(getActivity(), editTextSearch);

        // Clearing the text fires afterTextChanged, which hides this icon again through
        // searchIndexSearch.
        imgDelSearchterm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextSearch.setText("");
            }
        });

        searchBehavior.getBtnCancelBehaviour().apply(getActivity(), imgCancelButton);
        // Cancel also clears the text. Hiding the keyboard hides this button, because its
        // visibility follows showKeyboard and hideKeyboard.
        imgCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextSearch.setText("");
                hideKeyboard(editTextSearch);
            }
        });

        // NO Back button in Search Screen

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit. In the index list it scrolls to the typed prefix; in the
                // full-text list it clears the shown results until a new search starts.
                searchIndexSearch(s.toString());
            }
        });

        imgFilterButtonFullTextSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The dialog is rebuilt each time it opens. The checkbox arrays are sized from the
                // two static lists before the create methods fill them. The first select-all box
                // shows only when search_filter.json exists, and the guideline one only when the
                // guideline list is non-empty.
                dialog = new Dialog(v.getContext());
                dialog.setContentView(R.layout.fulltextsearch_alertbox_listplaceholder);
                layoutForCheckBoxDialog = (RelativeLayout)dialog.findViewById(R.id.filterOptionLayout);
                layoutForGuidelineFilterCheckbox = (RelativeLayout)dialog.findViewById(R.id.glFilterOptionLayout);
                applyFilter = (Button)dialog.findViewById(R.id.buttonApplyFilter);
                applyFilter.setBackgroundColor(searchBehavior.getSearchBarBgColor()[0]);
                cancelFilterButton = (Button)dialog.findViewById(R.id.FilterCancelButton);
                checkBoxes = new CheckBox[filterOptionsWithCheckedStatus.size()];

                selectAllCheckBox = (CheckBox)dialog.findViewById(R.id.selectAllCheckbox);
                File filterFileExists = new File(Constants.getSearchFilesPath((AppCompatActivity) getActivity()) + "/search_filter.json");
                if (filterFileExists.exists()) {
                    selectAllCheckBox.setVisibility(View.VISIBLE);
                } else {
                    selectAllCheckBox.setVisibility(View.GONE);
                }
                // for gl filter
                checkBoxesForGlFilter = new CheckBox[ filterOptionsAndCheckedStatusGlFilter.size()];
                glSelectAllCheckBox = (CheckBox)dialog.findViewById(R.id.glSelectAllCheckbox);
                if ((filterOptionsAndCheckedStatusGlFilter != null) && filterOptionsAndCheckedStatusGlFilter.size() != 0) {
                    glSelectAllCheckBox.setVisibility(View.VISIBLE);
                } else {
                    glSelectAllCheckBox.setVisibility(View.GONE);
                }

                createDynamicCheckBox(filterOptionsWithCheckedStatus, v.getContext());
                createDynamicCheckBoxForGL(filterOptionsAndCheckedStatusGlFilter, v.getContext());
                showDialog();
            }
        });

    }

    @Override
    public void itemclick(int position) {

        hideKeyboard(editTextSearch);

        switch (whichSearch) {
            case INDEX_SEARCH:
                //Adobe Analytics Data
                if (adobeAnalyticsTracker.isOn()) {
                    sendAdobeAnalyticsEvent("Index Search to Content: " + idxTargets.get(position), "", "", "");
                }
                listItemPosition = ((LinearLayoutManager) listViewSearch.getLayoutManager()).findFirstVisibleItemPosition();
                onSearchItemClick.onSearchItemClick(idxTargets.get(position), editTextSearch.getText().toString().trim(), false, idxElementId.size() != 0 ? idxElementId.get(position) : "");


                break;

            case FULL_SEARCH:
                //Adobe Analytics Data
                if (adobeAnalyticsTracker.isOn()) {
                    sendAdobeAnalyticsEvent("Full Text Search to Content: " + gtsTargets.get(position), "", "", "");
                }
                listItemPosition = ((LinearLayoutManager) listViewSearch.getLayoutManager()).findFirstVisibleItemPosition();
                onSearchItemClick.onSearchItemClick(gtsTargets.get(position), editTextSearch.getText().toString().trim(), true, "");
                break;
        }

    }

    /**
     * Implemented by the host activity. searchType is false for index hits and true for full-text
     * hits, and sectionId is always empty for full-text hits.
     */
    public interface OnSearchItemClick {
        public void onSearchItemClick(String target, String searchTerm, boolean searchType, String sectionId);
    }

    /**
     * Async task on index search
     */
    private class LoadIndexSearchList extends AsyncTask<Void, Void, SearchRecyclerAdapter> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set on the UI thread before loading, so itemclick and searchIndexSearch treat the
            // list as the index list.
            whichSearch = INDEX_SEARCH;
        }

        @Override
        protected SearchRecyclerAdapter doInBackground(Void... params) {
            String path;
            // The second search reads idx_two.json instead of idx.json from the same folder.
            if (!secondSearch)
                path = Constants.getSearchFilesPath((AppCompatActivity) getActivity()) + File.separator
                        + "idx.json";
            else
                path = Constants.getSearchFilesPath((AppCompatActivity) getActivity()) + File.separator
                        + "idx_two.json";
            fetchIndexSearchData(path);
            ButtonBehavior tbh = null;
            // With both tabs, the adapter gets the styling of the first selected button; with a
            // single search it gets null.
            if (searchBehavior.getType() == 2)
                tbh = tabHanlder.getSelectedButtonList()[0];

            searchlistAdapter = new SearchRecyclerAdapter(getActivity(), idxHeaders, idxTargets, null, tbh);
            searchlistAdapter.setClickListener(itemClickListner);
            return searchlistAdapter;

        }

        @Override
        protected void onPostExecute(SearchRecyclerAdapter result) {
            super.onPostExecute(result);

            listViewSearch.setVisibility(View.VISIBLE);
            listViewSearch.setAdapter(result);
            listViewSearch.setLayoutManager(new LinearLayoutManager(mainCtx));

            // The order matters. The first scroll to the typed word is overridden by the scroll to
            // ITEM_POSITION, and for non-empty text the second call scrolls to the word again.
            // Example: text "ab" with ITEM_POSITION 5 ends at the first header matching "ab";
            // empty text ends at row 5.
            searchIndexSearch(editTextSearch.getText().toString().trim());
            ((LinearLayoutManager) listViewSearch.getLayoutManager()).scrollToPositionWithOffset(getArguments().getInt(ITEM_POSITION, 0), 0);
            if (editTextSearch.getText().toString().length() > 0) {
                searchIndexSearch(editTextSearch.getText().toString());
            }

            if (progressDialog != null) progressDialog.dismiss();
        }

    }

    /**
     * Async task on full text search
     */
    private class LoadFullTextSearchList extends AsyncTask<Void, Void, SearchRecyclerAdapter> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread when execute is called. It marks full text as current, shows
            // the progress dialog, and snapshots the trimmed query that doInBackground matches
            // against.
            whichSearch = FULL_SEARCH;
            progressDialog.show();

            editTextViewText = editTextSearch.getText().toString().trim();

            // The query is sent to Firebase only when Constants.isValidLogName accepts it.
            if (Constants.isValidLogName(editTextViewText)) {
                firebaseAnalyticsTracker.catchOnClickEvent("search_term",editTextViewText,"search");
            }
        }

        @Override
        protected SearchRecyclerAdapter doInBackground(Void... arg0) {

            try {
                //Adobe analytics
                if (adobeAnalyticsTracker.isOn()) {
                    sendAdobeAnalyticsEvent("Full Text Searched: " + editTextSearch.getText().toString(), "", "", "");
                }

                // The result lists are replaced on each run, so hits never accumulate between
                // searches. gtsHeaders, gtsTargets and glIconsList grow together in
                // pushSearchData.
                gtsHeaders = new ArrayList<String>();
                gtsTargets = new ArrayList<String>();
                gtsContentList = new ArrayList<>();
                glIconsList = new ArrayList<String>();

                guidelineTocLength = guidelineTOC.size();
                // k counts the skipped guidelines so i - k matches the guideline filter list
                int k = 0;
                // Example: TOC [A downloaded, B blocked, C downloaded] gives the filter list [A,
                // C]. At i = 2, k = 1, so C is read at filter index 1.
                for (int i = 0; i < guidelineTocLength; i++) {
                    if (!guidelineTOC.get(i).isblocked) {
                        if ((guidelineTOC.get(i).isdownloaded) && !(guidelineTOC.get(i).getGuidelineIndentifier().equalsIgnoreCase("ENAS5560"))) {

                            // With advanced search disabled, the filter is ignored. Otherwise a
                            // guideline is searched when its box is checked, when every guideline
                            // box is unchecked (the counter equals the list size), or before any
                            // filter has been applied (isAppNewlyStart).
                            if (guidelineTOC.get(i).isdownloaded && (filterOptionsAndCheckedStatusGlFilter != null || isAdvancedSearchDisabled)
                                    && (isAdvancedSearchDisabled || filterOptionsAndCheckedStatusGlFilter.size() != 0)
                                    && (isAdvancedSearchDisabled || filterOptionsAndCheckedStatusGlFilter.get(i - k).isCheckedStatus()
                                    || GuidelineUnCheckedCounter == filterOptionsAndCheckedStatusGlFilter.size() || isAppNewlyStart)) {
                                File databaseForSearchFilterExists = new File(Constants.getSearchFilesPath((AppCompatActivity) getActivity()) + "/search.sqlite");
                                // With the search database present and the options loaded, content
                                // comes from the database, filtered by the non-guideline options.
                                // Otherwise it comes from the guideline's gts_ JSON file.
                                if (databaseForSearchFilterExists.exists() && filterOptionsWithCheckedStatus != null && filterOptionsWithCheckedStatus.size() != 0) {

                                    SearchDataBaseHandler searchDatabaseHandler = SearchDataBaseHandler.getInstance(activity);
                                    SearchNodeDataItem searchNodeDataItem = searchDatabaseHandler.getContentNodes(guidelineTOC.get(i).guidelineID, filterOptionsWithCheckedStatus, Constants.getSearchFilesPath((AppCompatActivity) getActivity()));
                                    pushSearchData(searchNodeDataItem.content, searchNodeDataItem.target, editTextViewText);

                                } else {
                                    // The JSON content is read once per TOC node and kept in
                                    // gsContent and gsContentTargets, so later searches reuse it
                                    // while the node lives.
                                    if (guidelineTOC.get(i).gsContent == null) {
                                        String path;
                                        if (!secondSearch)
                                            path = Constants.getSearchFilesPath((AppCompatActivity) getActivity()) + "/gts_" + guidelineTOC.get(i).guidelineID + ".json";
                                        else
                                            path = Constants.getSearchFilesPath((AppCompatActivity) getActivity()) + "/gts_" + guidelineTOC.get(i).guidelineID + ".json";

                                        fetchFullTextSearchData(path);
                                        int contentLengthPerLevel = gtsContentList.size();
                                        guidelineTOC.get(i).gsContent = new ArrayList<String>();
                                        guidelineTOC.get(i).gsContentTargets = new ArrayList<String>();
                                        // gtsContentList and gtsTargetsTemp come from
                                        // fetchFullTextSearchData and are read index by index, so
                                        // the copy expects them to have the same length.
                                        for (int j = 0; j < contentLengthPerLevel; j++) {

                                            guidelineTOC.get(i).gsContent.add(gtsContentList.get(j));
                                            guidelineTOC.get(i).gsContentTargets.add(gtsTargetsTemp.get(j));
                                        }
                                        pushSearchData(guidelineTOC.get(i).gsContent, guidelineTOC.get(i).gsContentTargets, editTextViewText);

                                    } else {
                                        pushSearchData(guidelineTOC.get(i).gsContent, guidelineTOC.get(i).gsContentTargets, editTextViewText);
                                    }
                                }
                            }
                        } else {
                            k++;
                        }
                    } else {
                        k++;
                    }
                }

                // With both tabs, the adapter uses the styling of the second selected button.
                ButtonBehavior tbh = null;
                if (searchBehavior.getType() == 2)
                    tbh = tabHanlder.getSelectedButtonList()[1];

                searchlistAdapter = new SearchRecyclerAdapter(getActivity(), gtsHeaders, gtsTargets, glIconsList, tbh);
                searchlistAdapter.setClickListener(itemClickListner);
            } catch (Exception e) {
                // Any failure leaves a null adapter, which onPostExecute reports as no result.
                searchlistAdapter = null;
                exceptionListener.onException(e, 100);
            }

            return searchlistAdapter;
        }

        @Override
        protected void onPostExecute(SearchRecyclerAdapter result) {
            hideKeyboard(editTextSearch);
            // With advanced search on and an empty guideline list, a "no guideline" popup replaces
            // the results. The list can stay empty when no search database exists, because init
            // fills it only in that case.
            if ((!isAdvancedSearchDisabled) && (filterOptionsAndCheckedStatusGlFilter.size() == 0)) {
                try {
                    showPopUp(new NoGuidelineDownloadedViewBehaviour(getActivity()).getNoGLLabelText());
                } catch (ResourceNotFoundOrCorruptException e) {
                    e.printStackTrace();
                }
                listViewSearch.setVisibility(View.GONE);
            } else {
                // A missing or empty adapter, or a blank query, shows the not-found message with
                // the configured OK text and hides the list.
                if ((result == null || result.getItemCount() == 0)
                        || editTextSearch.getText().toString().trim().startsWith(" ") || editTextSearch.getText().toString().trim().equalsIgnoreCase("")) {
                    MessageAlertDialog messageAlertDialog = new MessageAlertDialog(wordNotFoundText, new Callback() {
                        @Override
                        public Object callback(Object... obj) {
                            return null;
                        }
                    });
                    messageAlertDialog.setPositiveButtonText(okButtonText);
                    messageAlertDialog.show(getFragmentManager(), "wordNotFoundDialog");
                    listViewSearch.setVisibility(View.GONE);
                } else {
                    listViewSearch.setVisibility(View.VISIBLE);
                    listViewSearch.setAdapter(result);
                    listViewSearch.setLayoutManager(new LinearLayoutManager(mainCtx));

                }
            }
            if (progressDialog != null)
                progressDialog.dismiss();
        }
    }

    /**
     * fetch data from file and store into array list while searching for indexSearch
     */
    private void fetchIndexSearchData(String srcPath) {

        searchJsonReader.fetchIndexSearchData(srcPath);
        indexSearchList = searchJsonReader.getIndexSearchList();


        // Headers and targets are built as parallel lists: row i of the adapter shows
        // idxHeaders.get(i) and opens idxTargets.get(i).
        idxHeaders = new ArrayList<String>();
        idxTargets = new ArrayList<String>();
        for (int i = 0; i < indexSearchList.size(); i++) {
            idxHeaders.add(indexSearchList.get(i).headerIndexText);
            idxTargets.add(indexSearchList.get(i).targetIndexSearch);
        }
        // idxElementId may be empty; the click handlers then pass an empty section id.
        idxElementId = searchJsonReader.getIdxElementId();

    }

    /**
     * search for index
     */
    private void searchIndexSearch(String searchText) {

        if (searchText.length() == 0)
            imgDelSearchterm.setVisibility(View.GONE);
        else
            imgDelSearchterm.setVisibility(View.VISIBLE);

        if (whichSearch == INDEX_SEARCH) {
            try {
                String searchedWord = searchText.trim();
                // Empty or blank text only updates the delete icon and leaves the scroll position
                // unchanged.
                if (searchedWord.equals("") || searchedWord.startsWith(" ")) {
                    return;
                }

                scrollToSearchWord(searchedWord);
            } catch (Exception e) {
                exceptionListener.onException(e, 100);
            }
        } else {
            // Outside the index list, edits clear the shown full-text results, so they never stand
            // for a query that has since changed.
            if (listViewSearch != null && listViewSearch.getAdapter() != null)
                ((SearchRecyclerAdapter) listViewSearch.getAdapter()).removeAllData();
        }

    }

    /**
     * Scans linearly from the top, scrolls the first header accepted by
     * SearchRegExpression.startsWithIgnoreCase to the top of the list, and stops. No match leaves
     * the list where it is. Each call sends an analytics event when the tracker is on, so typing
     * sends one per keystroke.
     */
    private void scrollToSearchWord(String searchedWord) {
        if (idxTargets != null) {
            //Adobe analytics
            if (adobeAnalyticsTracker.isOn()) {
                sendAdobeAnalyticsEvent("Index Searched: " + " " + searchedWord, "", "", "");
            }
            // The bound is the target count, which equals the header count because
            // fetchIndexSearchData fills both lists together.
            guidelineTocLength = idxTargets.size();
            for (int i = 0; i < guidelineTocLength; i++) {
                if (SearchRegExpression.startsWithIgnoreCase(idxHeaders.get(i), searchedWord)) {
                    ((LinearLayoutManager) listViewSearch.getLayoutManager()).scrollToPositionWithOffset(i, 0);

                    break;
                }
            }
        }
    }

    /**
     * fetch data from file and store into array list while searching for FullText
     * Search
     */
    private void fetchFullTextSearchData(String srcPath) {
        // Only refreshes gtsContentList and gtsTargetsTemp; the caller copies them into the TOC
        // node.
        searchJsonReader.fetchFullTextSearchData(srcPath);
        gtsContentList = searchJsonReader.getGtsHeadersList();
        gtsTargetsTemp = searchJsonReader.getGtsTargetList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        hideKeyboard(editTextSearch);
        switch (parent.getId()) {
            case R.id.search_list:
                switch (whichSearch) {
                    case INDEX_SEARCH:
                        //Adobe Analytics Data
                        if (adobeAnalyticsTracker.isOn()) {
                            sendAdobeAnalyticsEvent("Index Search to Content: " + idxTargets.get(position), "", "", "");
                        }
                        listItemPosition = ((LinearLayoutManager) listViewSearch.getLayoutManager()).findFirstVisibleItemPosition();
                        onSearchItemClick.onSearchItemClick(idxTargets.get(position), editTextSearch.getText().toString().trim(), false, idxElementId.size() != 0 ? idxElementId.get(position) : "");


                        break;

                    case FULL_SEARCH:
                        //Adobe Analytics Data
                        if (adobeAnalyticsTracker.isOn()) {
                            sendAdobeAnalyticsEvent("Full Text Search to Content: " + gtsTargets.get(position), "", "", "");
                        }
                        listItemPosition = ((LinearLayoutManager) listViewSearch.getLayoutManager()).findFirstVisibleItemPosition();
                        onSearchItemClick.onSearchItemClick(gtsTargets.get(position), editTextSearch.getText().toString().trim(), true, "");
                        break;
                }
                break;

        }
    }

    /**
     * hides the virtual keyboard
     */
    private void hideKeyboard(EditText editText) {

        // Hiding the keyboard also hides the cancel button; showKeyboard shows both again.
        inputMethodManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        imgCancelButton.setVisibility(View.GONE);

    }


    private void showKeyboard(EditText editText) {
        // Focus comes first so the input method has a target. The window's soft input state is
        // also set to visible.
        editText.requestFocus();
        inputMethodManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);

        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        imgCancelButton.setVisibility(View.VISIBLE);

    }

    /**
     * Adds a hit for every content entry that contains the query, ignoring case through
     * toLowerCase. The matching target loses ".html" and is looked up in indexTocHash, and only
     * found items add a header, a target and an icon, which keeps the three lists aligned.
     * Example: target "ch1.html" is looked up as "ch1". An exception on one entry is logged and
     * the scan continues.
     */
    private void pushSearchData(ArrayList<String> content, ArrayList<String> target, String searchText) {
        int contentLengthPerLevel = content.size();
        for (int j = 0; j < contentLengthPerLevel; j++) {
            if (content.get(j).toLowerCase().contains(searchText.toLowerCase())) {
                try {
                    String targetTemp = replaceHTML(target.get(j));
                    TocItem tocItem = (TocItem) indexTocHash.get(targetTemp);
                    if (tocItem != null) {
                        gtsHeaders.add(tocItem.lastbarHeader);
                        gtsTargets.add(targetTemp);
                        glIconsList.add(tocItem.glicon);
                    }
                } catch (Exception ex) {
                    LogCatManager.printLog(ex);
                }
            }
        }
    }

    private String replaceHTML(String string) {
        // String.replace removes every ".html" occurrence, not only a trailing one.
        return string.replace(".html", "");
    }

    private void showPopUp(String message) {
        // Shown through the activity's fragment manager with a single OK button.
        MessageAlertDialog messageAlertDialog = new MessageAlertDialog(message);
        messageAlertDialog.setPositiveButton(true);
        messageAlertDialog.setPositiveButtonText(CommonStringBehavior.getInstance().getOkButtonTitle());
        messageAlertDialog.show(activity.getFragmentManager().beginTransaction(), "tipsDialog");
    }

    public void showDialog() {
        // The listeners are attached after show(). Cancel discards the box states, since only
        // Apply writes them back.
        dialog.show();
        cancelFilterButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        applyFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.cancel();
                // Apply copies every box into the static option lists, so the choice persists for
                // later instances. It also clears isAppNewlyStart, so the guideline filter is
                // honoured from then on.
                isAllChecked = selectAllCheckBox.isChecked();
                for (int i = 0; i < filterOptionsWithCheckedStatus.size(); i++) {
                    filterOptionsWithCheckedStatus.get(i).setCheckedStatus(checkBoxes[i].isChecked());
                    isAppNewlyStart = false;

                }
                isAppNewlyStart = false;

                isGLselectAllChecked = glSelectAllCheckBox.isChecked();
                int uncheckedCounterForGuideline = 0;
                for (int i = 0; i < filterOptionsAndCheckedStatusGlFilter.size(); i++) {
                    (filterOptionsAndCheckedStatusGlFilter).get(i).setCheckedStatus(checkBoxesForGlFilter[i].isChecked());
                    if (!(filterOptionsAndCheckedStatusGlFilter).get(i).isCheckedStatus()) {
                        uncheckedCounterForGuideline++;
                    }

                }
                // The counter holds the list size only when every guideline is unchecked, and 0
                // otherwise. Example: 3 guidelines with 1 checked leave 2 unchecked, so the
                // counter is 0 and only the checked guideline is searched. With all 3 unchecked
                // the counter is 3 and every guideline is searched.
                if (uncheckedCounterForGuideline == filterOptionsAndCheckedStatusGlFilter.size()) {
                    GuidelineUnCheckedCounter = uncheckedCounterForGuideline;
                } else {
                    GuidelineUnCheckedCounter = 0;
                }

                if (((GuidelineUnCheckedCounter == filterOptionsAndCheckedStatusGlFilter.size()) && (areAllNonGlFilterUnChecked(filterOptionsWithCheckedStatus)))) {
                    filterNotifyDot.setVisibility(View.GONE);
                } else {
                    filterNotifyDot.setVisibility(View.VISIBLE);
                }
                // The search reruns at once with the new filter.
                new LoadFullTextSearchList().execute();

            }
        });
    }

    /**
     * Adds one checkbox per option to the dialog layout, each placed below the previous one
     * through a RelativeLayout rule keyed on the ids j + 1. checkBoxes, layoutForCheckBoxDialog
     * and selectAllCheckBox must already be set, as the filter button handler does before calling
     * this.
     */
    public void createDynamicCheckBox(final List<DataModelForFilterModuleFullTextSearch> filterOptionsWithCheckedStatus, Context context) {


        for (int j = 0; j < filterOptionsWithCheckedStatus.size(); j++) {
            idForCheckBox.add(j + 1);
        }
        for (int i = 0; i < filterOptionsWithCheckedStatus.size(); i++) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(25, 10, 25, 10);
            checkBoxes[i] = new CheckBox(context);
            checkBoxes[i].setText(filterOptionsWithCheckedStatus.get(i).getOption());
            checkBoxes[i].setId(idForCheckBox.get(i));
            checkBoxes[i].setChecked(filterOptionsWithCheckedStatus.get(i).isCheckedStatus());
            if (i != 0) {
                layoutParams.addRule(RelativeLayout.BELOW, idForCheckBox.get(i - 1));
            }
            final int index = i;
            checkBoxes[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Unchecking any box clears select-all. Checking one sets select-all only when
                    // a scan finds every box checked.
                    if (!checkBoxes[index].isChecked()) {

                        selectAllCheckBox.setChecked(false);
                    } else {
                        if (checkBoxes[filterOptionsWithCheckedStatus.size() - 1] != null) {
                            for (int j = 0; j < filterOptionsWithCheckedStatus.size(); j++) {
                                if (!checkBoxes[j].isChecked()) {
                                    selectAllCheckBox.setChecked(false);
                                    break;
                                } else if (j == (filterOptionsWithCheckedStatus.size() - 1)) {
                                    selectAllCheckBox.setChecked(true);
                                }
                            }
                        }
                    }

                }
            });
            // isAllChecked is set from select-all on Apply and cleared here for any unchecked
            // stored option, so in that case select-all opens unchecked.
            if (!filterOptionsWithCheckedStatus.get(i).isCheckedStatus()) {
                isAllChecked = false;
            }
            checkBoxes[i].setLayoutParams(layoutParams);
            layoutForCheckBoxDialog.addView(checkBoxes[i], layoutParams);

        }
        selectAllCheckBox.setChecked(isAllChecked);
        // Select-all sets or clears every box; the option list itself changes only on Apply.
        selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectAllCheckBox.isChecked()) {
                    for (int i = 0; i < filterOptionsWithCheckedStatus.size(); i++) {
                        checkBoxes[i].setChecked(true);
                    }
                } else {
                    for (int i = 0; i < filterOptionsWithCheckedStatus.size(); i++) {
                        checkBoxes[i].setChecked(false);
                    }
                }
            }
        });
    }
    /**
     * Same construction for the guideline list, with its own id list, checkbox array, layout and
     * select-all box.
     */
    public void createDynamicCheckBoxForGL(final ArrayList<DataModelForFilterModuleFullTextSearch> filterOptionsAndCheckedStatusGlFilter, Context context) {

        for (int j = 0; j < filterOptionsAndCheckedStatusGlFilter.size(); j++) {
            getIdForGuidelineFilterCheckBox.add(j + 1);
        }
        for (int i = 0; i < filterOptionsAndCheckedStatusGlFilter.size(); i++) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(25, 10, 25, 10);
            checkBoxesForGlFilter[i] = new CheckBox(context);
            checkBoxesForGlFilter[i].setText(filterOptionsAndCheckedStatusGlFilter.get(i).getOption());
            checkBoxesForGlFilter[i].setId(getIdForGuidelineFilterCheckBox.get(i));
            checkBoxesForGlFilter[i].setChecked(filterOptionsAndCheckedStatusGlFilter.get(i).isCheckedStatus());
            if (i != 0) {
                layoutParams.addRule(RelativeLayout.BELOW, getIdForGuidelineFilterCheckBox.get(i - 1));
            }
            final int index = i;
            checkBoxesForGlFilter[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!checkBoxesForGlFilter[index].isChecked()) {
                        glSelectAllCheckBox.setChecked(false);
                    } else {
                        if (checkBoxesForGlFilter[filterOptionsAndCheckedStatusGlFilter.size() - 1] != null) {
                            for (int j = 0; j < filterOptionsAndCheckedStatusGlFilter.size(); j++) {
                                if (!checkBoxesForGlFilter[j].isChecked()) {
                                    glSelectAllCheckBox.setChecked(false);
                                    break;
                                } else if (j == (filterOptionsAndCheckedStatusGlFilter.size() - 1)) {
                                    glSelectAllCheckBox.setChecked(true);
                                }
                            }
                        }
                    }

                }
            });
            if (!filterOptionsAndCheckedStatusGlFilter.get(i).isCheckedStatus()) {
                isGLselectAllChecked = false;
            }
            checkBoxesForGlFilter[i].setLayoutParams(layoutParams);
            layoutForGuidelineFilterCheckbox.addView(checkBoxesForGlFilter[i], layoutParams);
        }
        glSelectAllCheckBox.setChecked(isGLselectAllChecked);
        glSelectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (glSelectAllCheckBox.isChecked()) {

                    for (int i = 0; i < filterOptionsAndCheckedStatusGlFilter.size(); i++) {
                        checkBoxesForGlFilter[i].setChecked(true);
                    }
                } else {
                    for (int i = 0; i < filterOptionsAndCheckedStatusGlFilter.size(); i++) {
                        checkBoxesForGlFilter[i].setChecked(false);
                    }
                }
            }
        });
    }
    /**
     * Ids for the option checkboxes; the BELOW layout rules refer to them.
     */
    List<Integer> idForCheckBox = new ArrayList<>();
    List<Integer> getIdForGuidelineFilterCheckBox = new ArrayList<>();
    CheckBox[] checkBoxes;
    CheckBox[] checkBoxesForGlFilter;
    private EditText editTextSearch;
    private Button imgCancelButton;
    boolean isAllChecked = true;
    boolean isGLselectAllChecked = true;
    CheckBox selectAllCheckBox;
    CheckBox glSelectAllCheckBox;
    Dialog dialog;
    RelativeLayout layoutForCheckBoxDialog;
    RelativeLayout layoutForGuidelineFilterCheckbox;
    Button applyFilter;
    Button cancelFilterButton;
    private ImageView imgDelSearchterm;
    private TextView filterNotifyDot;
    private ImageView imgFilterButtonFullTextSearch;
    /**
     * 0 when the index list is loaded, 1 for the full-text list. setSearchListView sets it, and
     * the text handlers and saveInHistory read it.
     */
    int swapTabs;
    private View tabsContainer;
    int swapManipulator;
    private SearchRecyclerAdapter searchlistAdapter;
    private ArrayList<TocDataNode> guidelineTOC;
    private OnSearchItemClick onSearchItemClick;
    private OnSaveHistoryListener historyListener;
    private ResourceNotFoundOrCorruptListener resourceNotFoundOrCorruptListener;
    private ArrayList<SearchJsonReader.SearchDataHolder> indexSearchList;
    private ArrayList<String> idxHeaders;
    private ArrayList<String> idxTargets;
    private ArrayList<String> idxElementId;
    private ArrayList<String> gtsHeaders;
    private ArrayList<String> gtsTargets;
    private ArrayList<String> gtsContentList;
    private ArrayList<String> gtsTargetsTemp;
    private ArrayList<String> glIconsList;
    private int guidelineTocLength;
    private String editTextViewText;
    private ProgressDialog progressDialog;
    private SearchJsonReader searchJsonReader;
    private AdobeAnalyticsTracker adobeAnalyticsTracker;
    private AdobeLogDataItem adobeLogDataItem;
    private OnLoadFragment loadFragment;
    private ExceptionListener exceptionListener;
    private FirebaseAnalyticsTracker firebaseAnalyticsTracker;

    /**
     * Static filter state, shared by every instance of this fragment in the process, so it
     * survives leaving and reopening the search screen.
     */
    private static boolean isAppNewlyStart = false;
    private static List<DataModelForFilterModuleFullTextSearch> filterOptionsWithCheckedStatus = new ArrayList<>();
    /**
     * One entry per searchable guideline in TOC order; the full-text task reads it by i - k.
     */
    private static ArrayList<DataModelForFilterModuleFullTextSearch> filterOptionsAndCheckedStatusGlFilter = new ArrayList<>();
    /**
     * Per-instance scratch list, rebuilt in init and compared with the stored guideline list.
     */
    private ArrayList<DataModelForFilterModuleFullTextSearch> tempFilterGL = new ArrayList<>();
    /**
     * Equals the guideline list size when Apply left every guideline unchecked, otherwise 0.
     */
    private static int GuidelineUnCheckedCounter = 0;

    /**
     * Set when init found the guideline list changed; initializeAllView then judges the filter dot
     * by the other options only.
     */
    private static boolean isGlDownloadedOrDeleted = false;

    /**
     * Compares option names position by position over list2's length, ignoring checked states.
     * init checks that the sizes are equal before calling this.
     */
    public boolean similarArrayList(ArrayList<DataModelForFilterModuleFullTextSearch> list1, ArrayList<DataModelForFilterModuleFullTextSearch> list2) {
        for (int i = 0; i < list2.size(); i++) {
            if (!list1.get(i).getOption().equals(list2.get(i).getOption())) {

                return false;
            }
        }
        return true;

    }

    //Copies every filter option of list2 into list1.
    public void updateFilterOptionsAndCheckedStatusGlFilterList(ArrayList<DataModelForFilterModuleFullTextSearch> list1, ArrayList<DataModelForFilterModuleFullTextSearch> list2) {
        // Appends without clearing; init clears list1 first when it replaces the list.
        for (DataModelForFilterModuleFullTextSearch model : list2) {
            list1.add(new DataModelForFilterModuleFullTextSearch(model));
        }
    }

    /**
     * Also returns true for an empty list.
     */
    public boolean areAllNonGlFilterUnChecked(List<DataModelForFilterModuleFullTextSearch> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isCheckedStatus()) {
                return false;
            }
        }
        return true;
    }
}
