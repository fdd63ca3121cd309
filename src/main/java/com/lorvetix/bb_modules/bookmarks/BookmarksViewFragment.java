/*
 * Shows the saved bookmarks in an expandable list, split between a content tab and a tools tab,
 * and lets the user switch into an edit mode for deleting them. onCreateView wires the views, the
 * navigation bar and the tabs, then setBookMarksView picks a tab. changeBookmarkViewTab and the
 * edit button ask BookmarksManager to load items for the current whichTOC and bookmarkListMode,
 * and a finished load comes back through setBookmarkListAdapter, which rebuilds the list in
 * loadBookmarksListView. whichTOC, bookmarkListMode and the saved group expansion flags are shared
 * state that loadBookmarksListView reads, so they must be set before a load starts. Item clicks go
 * to the host through BookmarkClickInterface, and history entries go to the activity's
 * OnSaveHistoryListener.
 */
package com.lorvetix.bb_modules.bookmarks;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.content.content_view.ContentViewBehavior;
import com.lorvetix.bb_modules.google_analytics.FirebaseAnalyticsTracker;
import com.lorvetix.bb_modules.history.HistoryBase;
import com.lorvetix.bb_modules.history.listener.OnSaveHistoryListener;
import com.lorvetix.bb_modules.history.pieces.NotesBookmarksHistoryPiece;
import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.TabBehavior;
import com.lorvetix.behavior.appbehavior.TocViewBehaviour;
import com.lorvetix.behavior.appbehavior.ToolInfo;
import com.lorvetix.extra_modules.adobe_analytics.AdobeAnalyticsBehaviour;
import com.lorvetix.extra_modules.adobe_analytics.AdobeAnalyticsTracker;
import com.lorvetix.extra_modules.adobe_analytics.AdobeLogDataItem;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;
import com.lorvetix.supporting_modules.dataholders.ToolsHandler;
import com.lorvetix.supporting_modules.graphics.ResourceManager;
import com.lorvetix.supporting_modules.views.NavigationBarFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class BookmarksViewFragment extends BaseFragment implements View.OnClickListener, BookmarksListAdapter.OnBookmarkGroupDeleteInterface, BookmarksManager.SetBookmarkListAdapterInterface, BookmarksListAdapter.OnBookmarkChildDeleteInterface {

    // region CLASS CONSTANTS -----------------------------------------------------------------------------------------------------------

    public static final int TAB_BOOKMARK = 111;
    /**
     * Argument key read in onCreateView. A missing key makes Bundle.getInt return 0, which matches
     * no case in changeBookmarkViewTab, so no load is started.
     */
    public static final String WHICHTOC_KEY = "whichTOC";

    // endregion CLASS CONSTANTS --------------------------------------------------------------------------------------------------------


    // region DATA FIELDS ---------------------------------------------------------------------------------------------------------------

    // region Activity References

    private AppCompatActivity activity;

    /**
     * This is the host activity, cast in onAttach. Both saveInHistory variants report through it.
     */
    private OnSaveHistoryListener historyListener;

    // endregion Activity References


    // region Management Objects

    private BookmarkBehavior bookmarkBehavior;

    private AppCommonUI appCommonUI;

    // endregion Management Objects


    // region Backend Objects

    private ArrayList<ToolInfo> toolsToc;

    /**
     * Created in initialiseView with this fragment as its callback. Every reload goes through its
     * inner LoadBookMarks task.
     */
    private BookmarksManager bookmarksManager;

    private FirebaseAnalyticsTracker analytics;

    // endregion Backend Objects


    // region View Fields

    private BookmarkClickInterface bookmarkClickInterface;

    /**
     * Replaced on each completed load in setBookmarkListAdapter. A null adapter from a load leaves
     * the previous adapter in place.
     */
    private BookmarksListAdapter bookmarkListAdapter;

    private RelativeLayout bookmarksHeader;

    private ViewGroup headerBar;

    private TextView txtEmptyBookmarkChapterHeader;

    private LinearLayout llEmptyBookmarkView, llEBookmark, llEmptyFavs;

    private RelativeLayout emptyBookmarksTextBackgroundColor;

    private TextView emptyBookmarkFirstBlock, emptyBookmarkSecondBlock;

    private ExpandableListView explistNB;

    private Button btnBookmarkDelete;

    private TabBehavior tabBehavior;

    /**
     * Expansion flags captured before a reload so that loadBookmarksListView can reopen the same
     * groups. Index i is the i-th recorded group, not necessarily group position i, because the
     * content tab skips empty groups when recording. setBookMarksView and the edit button replace
     * it with a fresh list.
     */
    private ArrayList<Boolean> isExpandableBookmarkItemList;

    // endregion View Fields


    // region Meta Data

    private int sdk ;

    /**
     * Selects which bookmark set is shown: 1 for the content tab and 2 for the tools tab, as
     * assigned in onClick; changeBookmarkViewTab also accepts 4. It keeps the starting value of 3
     * until one of those assignments runs.
     */
    private int whichTOC = 3;

    /**
     * 0 is the normal mode: child clicks open items and the edit button shows the edit title. 1 or
     * 2 is set by the edit button and makes the button show the done title. Each value is passed
     * unchanged to LoadBookMarks.
     */
    private int bookmarkListMode;

    /**
     * Parallel to the adapter's groups. The click listeners index it by group position, and
     * onBookmarkChildDeleted tests its size.
     */
    private ArrayList<BookmarkItem> bookmarkItemArrayList;

    private AdobeAnalyticsTracker adobeAnalyticsTracker;

    private AdobeLogDataItem adobeLogDataItem;

    // endregion Meta Data

    // endregion DATA FIELDS ------------------------------------------------------------------------------------------------------------


    // region OVERRIDING METHODS --------------------------------------------------------------------------------------------------------

    /*
        Binds activity objects
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast throws ClassCastException if the host activity does not implement
        // OnSaveHistoryListener.
        historyListener = (OnSaveHistoryListener) activity;
    }

    /*
     Saves the view on history listener interface
     */
    @Override
    public void saveInHistory() {
        // Records the current tab without a scroll position.
        NotesBookmarksHistoryPiece
                notesBookmarksHistoryPiece = new NotesBookmarksHistoryPiece(HistoryBase.BOOKMARKS, whichTOC);

        historyListener.onSaveHistory(notesBookmarksHistoryPiece);
    }

    /*
        Saves the view on history listener interface
     */
    public void saveInHistory(int TOC) {
        NotesBookmarksHistoryPiece
                notesBookmarksHistoryPiece = new NotesBookmarksHistoryPiece(HistoryBase.BOOKMARKS, TOC);

        // Stores the list's current scroll offset so a restored entry can return to the same
        // place, unlike the no-argument variant.
        notesBookmarksHistoryPiece.setScrollY(explistNB.getScrollY());
        historyListener.onSaveHistory(notesBookmarksHistoryPiece);
    }

    /*
        Toggles the bookmark list between normal and delete mode
        when the edit button is clicked
     */
    private final View.OnClickListener editButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Expansion states must be captured before the reload, because loadBookmarksListView
            // calls setAdapter, which drops the list's expansion. Any whichTOC other than 1 or 2
            // reaches the default case and only clears the flags.
            isExpandableBookmarkItemList = new ArrayList<>();
            switch (whichTOC) {

                case 1:

                    boolean isOneGroupExpanded = false;

                    for (int group = 0; group < explistNB.getExpandableListAdapter().getGroupCount(); ++group) {
                        // Groups without children are skipped, so for child counts [2,0,3] with
                        // group 0 expanded and group 2 collapsed, the recorded list is
                        // [true,false].
                        if (explistNB.getExpandableListAdapter().getChildrenCount(group) == 0) {
                            continue;
                        } else {
                            if(!isOneGroupExpanded){
                                isOneGroupExpanded = explistNB.isGroupExpanded(group);
                            }

                            isExpandableBookmarkItemList.add(explistNB.isGroupExpanded(group));
                        }
                    }

                    // Leaving normal mode picks 2 when no non-empty group is open and 1 when at
                    // least one is. Any edit mode returns to 0, so repeated presses alternate
                    // between 0 and 1 or 2.
                    if (bookmarkListMode == 0) {
                        if(!isOneGroupExpanded){
                            bookmarkListMode = 2;
                        }else{
                            bookmarkListMode = 1;
                        }
                    } else {
                        bookmarkListMode = 0;
                    }

                    bookmarksManager.new LoadBookMarks().execute(bookmarkListMode, whichTOC);
                    break;

                case 2:

                    for (int i = 0; i < explistNB.getExpandableListAdapter().getGroupCount(); i++) {

                        isExpandableBookmarkItemList.add(explistNB.isGroupExpanded(i));
                    }

                    // The tools tab has no expansion-dependent choice: normal mode goes to 2, and
                    // either edit mode goes back to 0.
                    if (bookmarkListMode == 0) {

                        bookmarkListMode = 2;
                    } else {

                        bookmarkListMode = 0;
                    }

                    bookmarksManager.new LoadBookMarks().execute(bookmarkListMode, whichTOC);
                    break;

                default:
                    break;

            }

        }
    };

    /*
        Inflates the layout of view and sets all
        the components. Handles the bookmark items click
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.notes_bookmarks_view, container, false);

        //get the activity
        activity = (AppCompatActivity) getActivity();
        // Each new view creates its own tracker. isOn() gates every Adobe send below.
        adobeAnalyticsTracker = new AdobeAnalyticsTracker(getActivity());
        // Key "5" selects the analytics entry for this view. The result may be null; every sender
        // checks for that before using it.
        adobeLogDataItem = AdobeAnalyticsBehaviour.getInstance().getEventAndViewObjectPairList().get(String.valueOf(Constants.VIEWID_BOOKMARK));
        //get tools table
        toolsToc = ToolsHandler.getInstance(getActivity()).getToolsFromDB();

        //get the BookmarkBehavior Instance
        bookmarkBehavior = BookmarkBehavior.getInstance(getActivity());
        //initialise the views
        initialiseView(v);

        //set the navigation bar for the bookmark view
        setNavigationHeaderBar(v);

        // When tools are being opened from the guidelines contents, the tools tab is forced and
        // the argument is ignored.
        if(!TocViewBehaviour.getInstance(getActivity()).isOpenToolsFromGuidelinesToc()) {
            setBookMarksView(getArguments().getInt(WHICHTOC_KEY));
        }else{
            setBookMarksView(2);
        }

        // Runs after setBookMarksView, so any tab-selection events from changeBookmarkViewTab are
        // sent first.
        if (adobeAnalyticsTracker.isOn()) {
            sendAdobeAnalyticsForOnStartBookmark();
        }


        return v;
    }


    @Override
    public void onBookmarkGroupDeleted(int groupPosition) {

        // Keeps the saved expansion flags aligned with the remaining groups, so the next reload
        // reopens the right ones.
        isExpandableBookmarkItemList.remove(groupPosition);

    }

    @Override
    public void onBookmarkChildDeleted() {

        // Starts a reload, then tests the item list currently held. setBookmarkListAdapter
        // replaces that list when the load delivers its result, and loadBookmarksListView sets the
        // same visibilities again from the new adapter.
        bookmarksManager.new LoadBookMarks().execute(bookmarkListMode, whichTOC);

        if (bookmarkItemArrayList.size() == 0) {

            btnBookmarkDelete.setVisibility(View.INVISIBLE);

            explistNB.setVisibility(View.GONE);
            showEmptyBookmarksView();

        } else {

            btnBookmarkDelete.setVisibility(View.VISIBLE);
            explistNB.setVisibility(View.VISIBLE);
            hideEmptyBookmarksView();

        }
    }

    /************************************************************************************************
     *         write  common initialization
     ***********************************************************************************************/
    private void commonInitialization() {


        // These calls style the empty-state texts from BookmarkBehavior, before any load decides
        // whether the empty view is shown.
        bookmarkBehavior.getEmptyBookmarkFirstBlockTextViewBehaviour().apply(getActivity(), emptyBookmarkFirstBlock);
        bookmarkBehavior.getEmptyBookmarkSecondBlockTextViewBehaviour().apply(getActivity(), emptyBookmarkSecondBlock);
        bookmarkBehavior.getEmptyBookmarkItemTextViewBehaviour().apply(getActivity(), txtEmptyBookmarkChapterHeader);

        ((GradientDrawable) llEBookmark.getBackground()).setStroke(2, bookmarkBehavior.getEmptyBookmarkCircleColor()[0]);

        // The empty-circle background must be a GradientDrawable, or the cast on the line above
        // throws. Its outline is 2 px wide and uses the first entry of the colour array.
        emptyBookmarkFirstBlock.setVisibility(View.VISIBLE);
        ResourceManager.setDrawable(emptyBookmarksTextBackgroundColor,
                bookmarkBehavior.getEmptyBookmarkItemTextViewBehaviour().getBgColor());

        // Every tab setup starts in normal mode, so an edit mode never carries over to another
        // tab.
        bookmarkListMode = 0;
    }

    /************************************************************************************************
     *          Initialises the views of the bookmark screen
     ***********************************************************************************************/
    private void initialiseView(final View view) {


        //FIREBASE ANALYTICS
        analytics = new FirebaseAnalyticsTracker(getActivity());

        appCommonUI = AppCommonUI.getInstance(getActivity());
        BitmapsHolder bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(getActivity());
        headerBar = (ViewGroup) view.findViewById(R.id.search_view_search_bar);
        // The header bar's first child becomes the tab container in initialiseTabs. Its background
        // is a gradient built from the sub-header colour.
        ResourceManager.setDrawable(headerBar, ResourceManager.createGradientDrawable(appCommonUI.getDesignInformation().getSubHeaderBarColor()));

        bookmarksManager=new BookmarksManager(activity,this);

        bookmarksHeader = (RelativeLayout) view.findViewById(R.id.notesBookmarksHeader);

        llEmptyBookmarkView = (LinearLayout) view.findViewById(R.id.llEmptyNotes);
        llEmptyFavs = (LinearLayout) view.findViewById(R.id.llEmptyFavs);
        emptyBookmarkSecondBlock = (TextView) view.findViewById(R.id.emptyFavSecondBlock);
        emptyBookmarkFirstBlock = (TextView) view.findViewById(R.id.emptyFavFirstBlock);
        txtEmptyBookmarkChapterHeader = (TextView) view.findViewById(R.id.txtEBookmarkChapterHeader);

        //set the images from getter methods
        bitmapsHolder.setBitmap((ImageView) view.findViewById(R.id.imgEPrev), Constants.getCommonImagesPath((AppCompatActivity) getActivity()) + "/" + ContentViewBehavior.getInstance(getActivity()).getBackButtonImage() + "_" + bookmarkBehavior.getColorCode() + ".png");
        // Each image path is built as the images folder + "/" + image name + "_" + colour code +
        // ".png". For example, name arrow and code 3 give <folder>/arrow_3.png.
        bitmapsHolder.setBitmap((ImageView) view.findViewById(R.id.imgENext), Constants.getCommonImagesPath((AppCompatActivity) getActivity()) + "/" + ContentViewBehavior.getInstance(getActivity()).getNextButtonImage() + "_" + bookmarkBehavior.getColorCode() + ".png");
        bitmapsHolder.setBitmap((ImageView) view.findViewById(R.id.imgEBookmark), Constants.getBookmarkImagesPath((AppCompatActivity) getActivity()) + "/" + ContentViewBehavior.getInstance(getActivity()).getBookmarkImage() + "_" + bookmarkBehavior.getColorCode() + ".png");
        bitmapsHolder.setBitmap((ImageView) view.findViewById(R.id.imgENotes), (Constants.getNotesViewImagesPath((AppCompatActivity) getActivity()) + "/" + ContentViewBehavior.getInstance(getActivity()).getNoteImage() + "_" + bookmarkBehavior.getColorCode() + ".png"));

        explistNB = (ExpandableListView) view.findViewById(R.id.listNBListView);
        emptyBookmarksTextBackgroundColor = (RelativeLayout) view.findViewById(R.id.emptyBookmarksTextBG);
        llEBookmark = (LinearLayout) view.findViewById(R.id.llEBookmark);


        //when a group of the bookmark view is clicked
        explistNB.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View clickedView, int groupPosition,
                                        long id) {

                // An item of type 2 opens directly on the content or tools tab, passing its
                // guideline ID and chapter number. Any other type schedules notifyDataSetChanged
                // with post, so the refresh runs after the list has processed the click.
                if (bookmarkItemArrayList.get(groupPosition).getItemType() == 2) {
                    if (whichTOC == 1
                            || whichTOC == 2) {

                        // bookmarkClickInterface must be set through setBookmarkClickInterface
                        // before the user can click.
                        bookmarkClickInterface.onBookmarksListItemClick(bookmarkItemArrayList.get(groupPosition).getGuidelineID(), bookmarkItemArrayList.get(groupPosition).getChapterNumber(), whichTOC, TAB_BOOKMARK);

                    }

                } else {
                    explistNB.post(new Runnable() {
                        @Override
                        public void run() {
                            bookmarkListAdapter.notifyDataSetChanged();
                        }
                    });
                }


                // Returning false lets ExpandableListView carry out its own expand or collapse for
                // every group.
                return false;

            }
        });

        explistNB.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View view,
                                        int groupPosition, int childPosition, long id) {

                // Children open only in normal mode and only when their delete status at
                // childPosition is 0. The HTML page number is passed where the group click passes
                // the chapter number.
                if (bookmarkListMode == 0) {

                    if (bookmarkItemArrayList.get(groupPosition).getBookmarkChapterDeleteStatus().get(childPosition) == 0) {

                        bookmarkClickInterface.onBookmarksListItemClick(bookmarkItemArrayList.get(groupPosition).getGuidelineID(), bookmarkItemArrayList.get(groupPosition).getBookmarkChapterHtmlPageNumber().get(childPosition), whichTOC, TAB_BOOKMARK);
                    }

                }

                // False keeps the list's default child-click handling.
                return false;
            }
        });

        initialiseTabs(view);

        int orientation = getResources().getConfiguration().orientation;
        // The background is chosen from the current orientation at creation time only.
        setBackgroundImage(bookmarkBehavior.getBgImage(orientation));
    }

    private void initialiseTabs(View view) {

        final ArrayList<String> tabTitles = new ArrayList<>();

        // Tab index 0 is the contents tab and index 1 is the tools tab. changeBookmarkViewTab
        // relies on this order when it calls setSelection.
        tabTitles.add(CommonStringBehavior.getInstance().getContentsTabTitle());
        tabTitles.add(CommonStringBehavior.getInstance().getToolsTabTitle());

        tabBehavior = bookmarkBehavior.getTabBehavior();
        tabBehavior.setTabContainer((ViewGroup) headerBar.getChildAt(0), tabTitles);

        tabBehavior.setClickListeners(0, this);
        // Both tab buttons route to this fragment's onClick, which tells them apart by view ID.
        tabBehavior.setClickListeners(1, this);
    }

    /*
      Sets the navigation bar for the bookmark view
     */
    private void setNavigationHeaderBar(View search) {
        NavigationBarFragment navigationBarFragment;

        // The navigation bar is built by direct calls rather than through a fragment transaction.
        // The edit listener is attached before its onCreateView builds the buttons into the
        // header.
        navigationBarFragment = new NavigationBarFragment(bookmarkBehavior, bookmarkBehavior.getTitle());
        navigationBarFragment.getRightButtonsFragment().setEditButtonClickListener(editButtonClickListener);
        navigationBarFragment.onCreateView(getActivity(), search, R.id.notesBookmarksHeader);

        //set the delete button
        btnBookmarkDelete = navigationBarFragment.getRightButtonsFragment().getEditButtonView();

    }

    /*
        Setup Tab buttons according to Show Content
        Flag & Show Tools Flag
     */
    private void setupTabs() {

        // Counts hidden tabs. When both the content and tools tabs are disabled, the count reaches
        // 2 and the whole tab bar is hidden, not just the two buttons.
        int gone = 0;

        if (!bookmarkBehavior.isShowContentTab()) {


            if (((ViewGroup) headerBar.getChildAt(0)).getChildAt(0) != null) {
                ((ViewGroup) headerBar.getChildAt(0)).getChildAt(0).setVisibility(View.GONE);
            }

            gone++;
        }

        if (!bookmarkBehavior.isShowToolTab()) {


            gone++;

            if (((ViewGroup) headerBar.getChildAt(0)).getChildAt(1) != null) {
                ((ViewGroup) headerBar.getChildAt(0)).getChildAt(1).setVisibility(View.GONE);
            }
        }

        if (gone == 2) {

            headerBar.setVisibility(View.GONE);
        }

    }

    /************************************************************************************************
     *              changes the different views of bookmarks
     * @param selectedTabID - whichever tab is clicked
     ***********************************************************************************************/
    private void changeBookmarkViewTab(int selectedTabID) {


        // Tabs 1 and 2 also highlight tab 0 or 1. Tab 4 changes only whichTOC and the load. Any
        // other ID leaves whichTOC unchanged and starts no load. Loads here always use mode 0.
        switch (selectedTabID) {

            //if guidelines is selected
            case 1:

                tabBehavior.setSelection(getActivity(), 0);

                whichTOC = selectedTabID;

                bookmarksManager.new LoadBookMarks().execute(0, whichTOC);


                // The tab event is sent only when both tabs are visible, which is the opposite of
                // the condition in sendAdobeAnalyticsForOnStartBookmark. For a given tab setup,
                // only one of the two paths reports.
                if (adobeLogDataItem != null && adobeAnalyticsTracker.isOn() && bookmarkBehavior.isShowContentTab() && bookmarkBehavior.isShowToolTab()) {
                    sendAdobeAnalytics(adobeLogDataItem.getViewName() + ":" + bookmarkBehavior.getContentTabAnalyticsLog(), adobeLogDataItem.getCategoryName(), "", "");
                }
                break;

            //if tools is selected
            case 2:

                tabBehavior.setSelection(getActivity(), 1);

                whichTOC = selectedTabID;

                if (toolsToc != null) {
                    bookmarksManager.new LoadBookMarks().execute(0, whichTOC);
                }

                // The tools-tab event has the extra requirement of an association app.
                if (adobeLogDataItem != null && appCommonUI.getGeneralInformation().isAssociationApp() && adobeAnalyticsTracker.isOn() && bookmarkBehavior.isShowContentTab() && bookmarkBehavior.isShowToolTab()) {
                    sendAdobeAnalytics(adobeLogDataItem.getViewName() + ":" + bookmarkBehavior.getToolsTabAnalyticsLog(), adobeLogDataItem.getCategoryName(), "", "");
                }

                break;

            case 4:
                whichTOC = selectedTabID;

                if (toolsToc != null) {
                    bookmarksManager.new LoadBookMarks().execute(0, whichTOC);
                }

                break;

        }
    }

    /**
     * Reports the view as a page state only when one or both tabs are hidden. When both tabs are
     * visible, the tab events from changeBookmarkViewTab are sent instead.
     */
    private void sendAdobeAnalyticsForOnStartBookmark() {
        if (adobeLogDataItem != null) {
            HashMap<String, Object> analyticsData = new HashMap<String, Object>();

            analyticsData.put("@pageType", adobeLogDataItem.getCategoryName());
            analyticsData.put("@section", adobeLogDataItem.getCategoryName());


            if (adobeAnalyticsTracker.isOn() && (!bookmarkBehavior.isShowToolTab() || !bookmarkBehavior.isShowContentTab())) {
                adobeAnalyticsTracker.sendAnalyticsState(adobeLogDataItem.getViewName(), analyticsData);
            }
        }
    }

    /**
     * adobeLogDataItem is dereferenced without a check, so callers test it for null first, as
     * changeBookmarkViewTab does.
     */
    private void sendAdobeAnalytics(String event, String pageType, String data, String action) {
        HashMap<String, Object> analyticsData = new HashMap<String, Object>();

        analyticsData.put("@pageType", pageType);
        analyticsData.put("@section", adobeLogDataItem.getCategoryName());


        if (adobeAnalyticsTracker.isOn()) {
            adobeAnalyticsTracker.sendAnalyticsState(event, analyticsData);
        }
    }

    /************************************************************************************************
     *          Sets the bookmark view
         * @param whichTOCTab - gets the current TOC tab
     ***********************************************************************************************/
    private void setBookMarksView(int whichTOCTab) {

        explistNB.setVisibility(View.VISIBLE);

        // A fresh flags list keeps expansion states from one tab from being replayed on another.
        isExpandableBookmarkItemList = new ArrayList<>();

        //set Main Navigation Bar background and Image
        bookmarkBehavior.getMainNavBar().apply(getActivity(), bookmarksHeader);

        //setup the tabs
        setupTabs();

        //here we need to assign the common initialization of the things like views etc.
        commonInitialization();


        bookmarkBehavior.getEmptyBookmarkFirstBlockTextViewBehaviour().apply(getActivity(), emptyBookmarkFirstBlock);
        bookmarkBehavior.getEmptyBookmarkSecondBlockTextViewBehaviour().apply(getActivity(), emptyBookmarkSecondBlock);
        bookmarkBehavior.getEmptyBookmarkItemTextViewBehaviour().apply(getActivity(), txtEmptyBookmarkChapterHeader);

        ResourceManager.setDrawable(emptyBookmarksTextBackgroundColor,
                bookmarkBehavior.getEmptyBookmarkItemTextViewBehaviour().getBgColor());

        emptyBookmarkFirstBlock.setVisibility(View.VISIBLE);

        // Mode is reset before changeBookmarkViewTab so the button title set by
        // loadBookmarksListView matches the mode-0 load.
        bookmarkListMode = 0;

        //change the tab
        changeBookmarkViewTab(whichTOCTab);

    }

    /************************************************************************************************
     *          Called when empty bookmarks view shows
     ***********************************************************************************************/
    private void showEmptyBookmarksView() {

        // Shows every part of the empty-state layout. loadBookmarksListView and
        // onBookmarkChildDeleted hide the list at the same time.
        txtEmptyBookmarkChapterHeader.setVisibility(View.VISIBLE);
        emptyBookmarkSecondBlock.setVisibility(View.VISIBLE);
        emptyBookmarkFirstBlock.setVisibility(View.VISIBLE);

        llEmptyFavs.setVisibility(View.VISIBLE);
        llEmptyBookmarkView.setVisibility(View.VISIBLE);


    }

    /************************************************************************************************
     *          Called when empty bookmarks view hides
     ***********************************************************************************************/
    private void hideEmptyBookmarksView() {

        // The reverse of showEmptyBookmarksView. It uses GONE so the hidden blocks take no space
        // beside the list.
        llEmptyFavs.setVisibility(View.GONE);
        emptyBookmarkSecondBlock.setVisibility(View.GONE);
        emptyBookmarkFirstBlock.setVisibility(View.GONE);
        txtEmptyBookmarkChapterHeader.setVisibility(View.GONE);
        llEmptyBookmarkView.setVisibility(View.GONE);


    }

    private void loadBookmarksListView() {

        // Both edit modes, 1 and 2, show the done title. Only mode 0 shows the edit title.
        switch (bookmarkListMode) {

            case 0:

                btnBookmarkDelete.setText(CommonStringBehavior.getInstance().getEditButtonTitle());

                break;

            case 1:

                btnBookmarkDelete.setText(CommonStringBehavior.getInstance().getDoneButtonTitle());

                break;

            case 2:

                btnBookmarkDelete.setText(CommonStringBehavior.getInstance().getDoneButtonTitle());
                break;
        }

        // setAdapter resets the expansion state, so the groups are reopened below from the saved
        // flags.
        explistNB.setAdapter(bookmarkListAdapter);
        // Zero bounds give the default group indicator no width.
        explistNB.setIndicatorBounds(0, 0);

        if (whichTOC == 1) {

            if(!bookmarkBehavior.isHideGuidelineName()){

                if (isExpandableBookmarkItemList != null) {

                    // A single group is always opened, whatever was saved. With more groups, each
                    // saved true flag reopens the group at the same index. The tools tab reopens
                    // nothing.
                    if (bookmarkListAdapter.getGroupCount() == 1) {

                        if (bookmarkListAdapter.getGroupCount() != 0) {
                            explistNB.expandGroup(0);
                        }

                    } else {

                        for (int i = 0; i < isExpandableBookmarkItemList.size(); i++) {

                            if (isExpandableBookmarkItemList.get(i)) {
                                explistNB.expandGroup(i);
                            }
                        }
                    }
                }
            }else{

                // When guideline names are hidden, only the first group is opened, if one exists.
                if (bookmarkListAdapter.getGroupCount() != 0) {
                    explistNB.expandGroup(0);
                }
            }
        }

        // The empty state is decided from the new adapter's group count. The edit button becomes
        // INVISIBLE, not GONE, so the navigation bar keeps its layout.
        if (bookmarkListAdapter.getGroupCount() <= 0) {

            btnBookmarkDelete.setVisibility(View.INVISIBLE);
            explistNB.setVisibility(View.GONE);
            showEmptyBookmarksView();

        } else {

            btnBookmarkDelete.setVisibility(View.VISIBLE);
            explistNB.setVisibility(View.VISIBLE);
            hideEmptyBookmarksView();

        }

        // Dividers use the first entry of each colour array and are 2 px high.
        explistNB.setDivider(new ColorDrawable(bookmarkBehavior.getParentItemDividerColor()[0])); //set the divider color for main list group Bookmarks
        explistNB.setChildDivider(new ColorDrawable(bookmarkBehavior.getChildItemDividerColor()[0]));  //set the divider color for group child item Bookmarks
        explistNB.setDividerHeight(2);

    }

    @Override
    public void setBookmarkListAdapter(BookmarksListAdapter bookmarksListAdapter, ArrayList<BookmarkItem> bookmarkItemArrayList) {

        this.bookmarkListAdapter = bookmarksListAdapter;
        // The item list is replaced even when the adapter is null. In that case the list view is
        // not rebuilt and keeps the previous adapter.
        this.bookmarkItemArrayList = bookmarkItemArrayList;

        if (this.bookmarkListAdapter != null) {

            loadBookmarksListView();
        }
    }

    public void setDrawable(View v, Drawable drawable, int xPadding, int yPadding) {
        v.setBackground(drawable);
    }

    /**
     * Handles the clicks on the content and tools tab buttons
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btnContentExpList:

                // Setting whichTOC before setBookMarksView is needed because the content branch of
                // changeBookmarkViewTab does not depend on toolsToc. Both branches reset the edit
                // mode and reload.
                whichTOC = 1;
                setBookMarksView(whichTOC);
                // The Firebase event is sent only when the tracker exists, is on and bookmark
                // event tracking is enabled.
                if (analytics != null && analytics.isOn() && bookmarkBehavior.isEnableBookmarksEventTracking()) {
                    analytics.catchOnClickEvent(bookmarkBehavior.getBookmarksEventName(),
                            bookmarkBehavior.getContentTabAnalyticsLog() + " tab selected",
                            bookmarkBehavior.getContentTabAnalyticsLog(),
                            null);

                }

                break;

            case R.id.btnToolsExpList:

                whichTOC = 2;
                setBookMarksView(whichTOC);
                if (analytics != null && analytics.isOn() && bookmarkBehavior.isEnableBookmarksEventTracking()) {
                    analytics.catchOnClickEvent(bookmarkBehavior.getBookmarksEventName(),
                            bookmarkBehavior.getToolsTabAnalyticsLog() + " tab selected",
                            bookmarkBehavior.getToolsTabAnalyticsLog(),
                            null);

                }

                break;
            default:
                break;
        }
    }

    /*
      BookmarkClickInterface is created
     */
    public interface BookmarkClickInterface {

        /**
         * Called on item clicks with fromWhichTab always set to TAB_BOOKMARK. chapterNumber
         * carries a chapter number from group clicks and an HTML page number from child clicks.
         */
        void onBookmarksListItemClick(String guidelineID, String chapterNumber, int whichTOC, int fromWhichTab);

        void loadViews(int fromWhichTab, int whichTOC);

    }

    /*
   sets BookmarkClickInterface into this fragment
    */
    public void setBookmarkClickInterface(BookmarkClickInterface bookmarkClickInterface) {
        // Must be called before the list can receive clicks, because both click listeners
        // dereference this field.
        this.bookmarkClickInterface = bookmarkClickInterface;
    }

    public void hideKeyboard(EditText editText) {
        // The token of the given field's window identifies which input session the system closes.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    // endregion OVERRIDING METHODS -----------------------------------------------------------------------------------------------------

}
