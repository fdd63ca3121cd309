/*
 * Shows the user's saved notes as an expandable list split into a contents tab and a tools tab,
 * with an edit mode for deleting them. onCreateView builds the header, views and tabs, then picks
 * the starting tab; each tab change starts an asynchronous NotesManager.LoadNotes, whose result
 * comes back through setNotesListAdapter and is bound by loadNoteListView. The fields whichTOC,
 * listMode and isExpandableNoteItemList are shared by the tab switch, the edit button and the
 * reload path, so a reload can restore the current mode and which groups were open. Clicks on
 * notes are forwarded to a NotesClickInterface set by the host, and the current tab is saved to
 * history through the host activity.
 */
package com.lorvetix.bb_modules.notes;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.lorvetix.behavior.appbehavior.CustomViewBehavior;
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

public class NotesViewFragment extends BaseFragment implements View.OnClickListener,
        NotesManager.SetListAdapterInterface, NotesListAdapter.OnNoteGroupDeletedInterface,
        NotesListAdapter.OnNoteChildDeletedInterface {

    /**
     * Passed as the whichTab argument of onNotesListItemClick, so the host can tell the click came
     * from the notes view.
     */
    private static final int TAB_NOTE = 112;
    public static final String WHICHTOC_KEY = "whichTOC";
    /**
     * Public and mutable, so any class can read or change it; nothing in this fragment reads it.
     */
    public static int HIGHLIGHT_TEXT_COLOR = Color.WHITE;

    private View layoutNote;
    private Button btnDeleteNote;

    /**
     * Starts at 3, so the group click listener does nothing until changeNoteViewTab or a tab click
     * sets it to 1 or 2.
     */
    private int whichTOC = 3; // 1 = Contents Tab and 2 = Tool Tab
    private ViewGroup headerBar;
    private LinearLayout llEmptyNotes, llEmptyFavs, llNENote;
    private TextView emptyNotesFirstBlock, emptyNotesSecondBlock, txtNoteEmptyViewChapterHeader;

    private ExpandableListView expandableListView;
    private ImageView imgDeleteNotesSearchTerm;

    private NotesClickInterface notesClickInterface;
    /**
     * Holds one expanded-or-collapsed flag per group, recorded when the edit button is pressed, so
     * loadNoteListView can reopen the same groups after the list is rebuilt. setNotesView clears
     * it.
     */
    private ArrayList<Boolean> isExpandableNoteItemList;
    private NotesBehavior noteBehavior;


    private AppCommonUI appCommonUI;
    private NotesListAdapter noteListAdapter;
    /**
     * Filled by NotesManager and read by position in the click listeners, so index i describes
     * group i of the current adapter.
     */
    private ArrayList<NoteItem> noteItemArrayList;

    private FirebaseAnalyticsTracker analytics;
    private AdobeAnalyticsTracker adobeAnalyticsTracker;
    private AdobeLogDataItem adobeLogDataItem;

    private BitmapsHolder bitmapsHolder;

    private AppCompatActivity activity;

    private TabBehavior tabsHandler;
    private ArrayList<ToolInfo> toolsToc;

    // history listener
    private OnSaveHistoryListener historyListener;


    //list mode of the adapter: 0 is the normal mode, 1 and 2 are edit modes
    private int listMode;
    private InputMethodManager inputMethodManager;

    private RelativeLayout emptyNotesViewBarHeader, emptyNotesTextBackground;
    private NotesManager notesManager;

    /**
     * Implemented by the host so that a tapped note or chapter header can be opened elsewhere in
     * the app.
     */
    public interface NotesClickInterface {
        public void onNotesListItemClick(String guidelineID, String chapterNumber,
                                         int whichTOC, int whichTab);

        void loadViews(int whichTab, int screenIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The order below matters. noteBehavior must exist before setNavigationHeaderBar, which
        // passes it to the navigation bar. initialiseView must run before setNotesView, because it
        // creates the list view, tabsHandler and notesManager that setNotesView uses.
        View rootView = inflater.inflate(R.layout.notes_bookmarks_view,
                container, false);

        activity = (AppCompatActivity) getActivity();
        layoutNote = rootView.findViewById(R.id.layoutNoteBookmark);
        adobeAnalyticsTracker = new AdobeAnalyticsTracker(getActivity());
        adobeLogDataItem = AdobeAnalyticsBehaviour.getInstance().getEventAndViewObjectPairList().get(String.valueOf(Constants.VIEWID_NOTE));

        toolsToc = ToolsHandler.getInstance(activity).getToolsFromDB();
        noteBehavior = NotesBehavior.getInstance(activity);

        setNavigationHeaderBar(rootView);
        initialiseView(rootView);

        // When tools were opened from the guidelines table of contents, the tools tab (2) is
        // forced. Otherwise the tab comes from the WHICHTOC_KEY argument, so the fragment must be
        // created with arguments holding that key.
        if (!TocViewBehaviour.getInstance(getActivity()).isOpenToolsFromGuidelinesToc()) {
            setNotesView(getArguments().getInt(WHICHTOC_KEY));
        } else {
            setNotesView(2);
        }

        if (adobeAnalyticsTracker.isOn()) {
            sendAdobeAnalyticsForOnStartNote();
        }
        return rootView;
    }

    private void sendAdobeAnalyticsForOnStartNote() {

        // The start-of-view state is sent only when at most one tab is shown. With both tabs
        // visible, changeNoteViewTab sends a tab-specific state instead, so the start event is not
        // counted twice.
        if (adobeLogDataItem != null) {

            HashMap<String, Object> contextData = new HashMap<>();
            contextData.put("@pageType", adobeLogDataItem.getCategoryName());
            contextData.put("@section", adobeLogDataItem.getCategoryName());
            if (adobeAnalyticsTracker.isOn() && !(noteBehavior.isShowToolTab() && noteBehavior.isShowContentTab())) {
                adobeAnalyticsTracker.sendAnalyticsState(adobeLogDataItem.getViewName(), contextData);
            }
        }

    }

    /**
     * The state goes out only while the tracker is on, and its context data holds the pageType
     * value.
     */
    private void sendAdobeAnalytics(String stateName, String pageType, String section, String prop9) {
        HashMap<String, Object> contextData = new HashMap<>();
        contextData.put("@pageType", pageType);
        contextData.put("@section", pageType);
        if (adobeAnalyticsTracker.isOn()) {
            adobeAnalyticsTracker.sendAnalyticsState(stateName, contextData);

        }
    }

    // setting the notes view
    private void setNotesView(int whichTOC) {
        // isExpandableNoteItemList is emptied here, so after a tab switch no saved expansion is
        // restored. In the contents tab, only a single group or the group 0 auto-expand in
        // loadNoteListView still opens anything.
        expandableListView.setVisibility(View.VISIBLE);
        isExpandableNoteItemList = new ArrayList<Boolean>();

        // set nav bar for notes view
        noteBehavior.getMainNavBar().apply(activity, emptyNotesViewBarHeader);

        // set theme for notes view
        commonInitialization();

        // hide the tabs that are disabled
        setupTabs();

        //setNoteViewTab
        changeNoteViewTab(whichTOC);

    }

    // initialization views and variables
    private void initialiseView(View rootView) {

        // Creates the trackers and resolves the views. It styles the header with the configured
        // sub-header colour, loads the themed button images and wires the list click listeners.
        analytics = new FirebaseAnalyticsTracker(getActivity());
        appCommonUI = AppCommonUI.getInstance(getActivity());

        bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(getActivity());

        headerBar = (ViewGroup) rootView
                .findViewById(R.id.search_view_search_bar);
        ResourceManager.setDrawable(headerBar,
                ResourceManager.createGradientDrawable(appCommonUI.getDesignInformation()
                        .getSubHeaderBarColor()));
        // notesManager calls back into this fragment through SetListAdapterInterface once notes
        // are loaded.
        notesManager = new NotesManager(activity, this);

        emptyNotesViewBarHeader = (RelativeLayout) rootView
                .findViewById(R.id.notesBookmarksHeader);

        llEmptyNotes = (LinearLayout) rootView
                .findViewById(R.id.llEmptyNotes);
        llEmptyFavs = (LinearLayout) rootView
                .findViewById(R.id.llEmptyFavs);
        llNENote = (LinearLayout) rootView
                .findViewById(R.id.llNENote);
        emptyNotesFirstBlock = (TextView) rootView
                .findViewById(R.id.emptyNotesFirstBlock);

        emptyNotesSecondBlock = (TextView) rootView
                .findViewById(R.id.emptyNotesSecondBlock);

        txtNoteEmptyViewChapterHeader = (TextView) rootView
                .findViewById(R.id.txtENoteChapterHeader);

        expandableListView = (ExpandableListView) rootView
                .findViewById(R.id.listNBListView);
        emptyNotesTextBackground = (RelativeLayout) rootView
                .findViewById(R.id.emptyNotesTextBG);


        //set back button
        ImageView prevVw = (ImageView) rootView
                .findViewById(R.id.imgNEPrev);
        // Each image path is built as folder + "/" + image name + "_" + colour code + ".png". For
        // example, an image named "back" with colour code "2" resolves to ".../back_2.png".
        bitmapsHolder.setBitmap(prevVw, Constants.getCommonImagesPath(activity) + "/" + ContentViewBehavior.getInstance(getActivity()).getBackButtonImage() +
                "_" + noteBehavior.getColorCode() + ".png");


        //set next button
        ImageView nextVw = (ImageView) rootView
                .findViewById(R.id.imgNENext);
        bitmapsHolder.setBitmap(nextVw, Constants.getCommonImagesPath(activity) + "/" + ContentViewBehavior.getInstance(getActivity()).getNextButtonImage() +
                "_" + noteBehavior.getColorCode() + ".png");


        //set bookmark
        ImageView bookmarkVw = (ImageView) rootView
                .findViewById(R.id.imgNEBookmark);
        bitmapsHolder.setBitmap(bookmarkVw, Constants.getBookmarkImagesPath(activity) + "/" + ContentViewBehavior.getInstance(getActivity()).getBookmarkImage() +
                "_" + noteBehavior.getColorCode() + ".png");

        //set note
        ImageView noteVw = (ImageView) rootView
                .findViewById(R.id.imgNENote);

        bitmapsHolder.setBitmap(noteVw, Constants.getNotesViewImagesPath(activity) + "/" + ContentViewBehavior.getInstance(getActivity()).getNoteImage() +
                "_" + noteBehavior.getColorCode() + ".png");


        expandableListView
                .setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView parent,
                                                View v, int groupPosition, long id) {
                        //header view for contents tab notes only
                        //first condition
                        if (noteItemArrayList.get(groupPosition).itemType == 2) {
                            //second condition to check the current tab
                            if (whichTOC == 1 || whichTOC == 2) {
                                notesClickInterface.
                                        onNotesListItemClick(noteItemArrayList.get(groupPosition).guidelineID,
                                                noteItemArrayList.get(groupPosition).chapterNumber,
                                                whichTOC, TAB_NOTE);
                            }
                        }
                        // Returning false lets ExpandableListView still run its own expand and
                        // collapse for the tapped group.
                        return false; // to allow collapsing of group view
                    }
                });

        expandableListView
                .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                    @Override
                    public boolean onChildClick(ExpandableListView parent,
                                                View v, int groupPosition, int childPosition, long id) {
                        // Taps on notes open a chapter only in normal mode (listMode 0), and only
                        // for children whose entry in noteDeleteStatusList is 0. In edit modes a
                        // tap does not navigate.
                        if (listMode == 0) {
                            if (noteItemArrayList.get(groupPosition).noteDeleteStatusList.get(childPosition) == 0) {
                                // The page opened is the child's entry in
                                // noteChapterHtmlPageNumber, which is matched by childPosition to
                                // the child rows.
                                notesClickInterface
                                        .onNotesListItemClick(noteItemArrayList.get(groupPosition).guidelineID,
                                                noteItemArrayList.get(groupPosition).noteChapterHtmlPageNumber.get(childPosition),
                                                whichTOC, TAB_NOTE);
                            }
                        }
                        return false; // we are returning false, as we are not consuming the onChildClick event
                    }

                });

        // initialise tabs
        initialiseTabs(rootView);

        // for background view
        setBackgroundImage(noteBehavior.getBgImage(getResources().getConfiguration().orientation));

    }

    private void initialiseTabs(View rootView) {

        // The title order fixes the tab indexes used everywhere else: 0 is contents and 1 is
        // tools. setSelection and setupTabs depend on this order.
        ArrayList<String> tabTitles = new ArrayList<>();
        tabTitles.add(CommonStringBehavior.getInstance().getContentsTabTitle());
        tabTitles.add(CommonStringBehavior.getInstance().getToolsTabTitle());
        tabsHandler = noteBehavior.getTabBehavior();
        // The tab container is the header bar's first child, which is the same ViewGroup whose
        // children setupTabs hides.
        tabsHandler.setTabContainer((ViewGroup) headerBar.getChildAt(0), tabTitles);
        // The fragment itself is the listener, so tab presses arrive in onClick and are told apart
        // by view id.
        tabsHandler.setClickListeners(0, this);
        tabsHandler.setClickListeners(1, this);
    }

    //initializinng  theme
    private void commonInitialization() {

        noteBehavior.getEmptyNotesFirstBlockTextBehaviour().apply(activity, emptyNotesFirstBlock);
        noteBehavior.getEmptyNotesSecondBlockTextBehaviour().apply(activity, emptyNotesSecondBlock);
        noteBehavior.getEmptyNotesItemTextBehaviour().apply(activity, txtNoteEmptyViewChapterHeader);
        // The empty-note icon's background must be a GradientDrawable, or this cast throws. The
        // stroke is 2 px wide in the first configured circle colour.
        GradientDrawable notesCircle = (GradientDrawable) llNENote.getBackground();
        notesCircle.setStroke(2, noteBehavior.getEmptyNotesCircleColor()[0]);
        ResourceManager.setDrawable(emptyNotesTextBackground,noteBehavior.getEmptyNotesItemTextBehaviour().getBgColor());
        // Any tab setup leaves edit mode, so switching tabs always shows the list in normal mode.
        listMode = 0;
    }

    //setting navigation bar ie set title and click listeners
    private void setNavigationHeaderBar(View rootView) {
        // The navigation bar is built by hand against this fragment's root view. Its edit button
        // is kept as btnDeleteNote, which loadNoteListView relabels and hides when the list is
        // empty.
        NavigationBarFragment rightBarFragment =
                new NavigationBarFragment(noteBehavior, noteBehavior.getTitle());
        rightBarFragment.getRightButtonsFragment().setEditButtonClickListener(editButtonClickListener);
        rightBarFragment.onCreateView(getActivity(), rootView, R.id.notesBookmarksHeader);
        btnDeleteNote = rightBarFragment.getRightButtonsFragment().getEditButtonView();
    }


    // hide the tabs disabled in the behaviour, and the whole tab bar
    // if both of them are hidden
    private void setupTabs() {
        // Counts the hidden tabs. Only when both are disabled is the whole header bar removed;
        // with one hidden, the other stays as a single tab.
        int invisibleCount = 0;
        if (!noteBehavior.isShowContentTab()) {
            invisibleCount++;
            // The null checks allow a container that has fewer than two children.
            if (((ViewGroup) headerBar.getChildAt(0)).getChildAt(0) != null)
                ((ViewGroup) headerBar.getChildAt(0)).getChildAt(0).setVisibility(View.GONE);
        }
        if (!noteBehavior.isShowToolTab()) {
            invisibleCount++;
            if (((ViewGroup) headerBar.getChildAt(0)).getChildAt(1) != null)
                ((ViewGroup) headerBar.getChildAt(0)).getChildAt(1).setVisibility(View.GONE);
        }

        if (invisibleCount == 2) {
            headerBar.setVisibility(View.GONE);
        }

    }

    // change tab views
    private void changeNoteViewTab(int whichTOC) {
        // The parameter shadows the field, so the field is set inside each case. Values other than
        // 1 and 2 load nothing, but the background image below is still applied.
        switch (whichTOC) {
            case 1://content tab
                tabsHandler.setSelection(activity, 0);
                this.whichTOC = 1;
                if(toolsToc !=null)
                {
                    // Loads in normal mode ("0") for the chosen tab. The load starts only when the
                    // tools list from the database is non-null, in either tab.
                    notesManager.new LoadNotes().execute(new String[]{"0", whichTOC + "", ""});
                }

                // The tab-specific state is sent only when both tabs are visible. This is the case
                // sendAdobeAnalyticsForOnStartNote skips.
                if (adobeLogDataItem != null && adobeAnalyticsTracker.isOn() && noteBehavior.isShowContentTab() && noteBehavior.isShowToolTab()) {
                    sendAdobeAnalytics(adobeLogDataItem.getViewName() + ":" + noteBehavior.getContentTabAnalyticsLog(),
                            adobeLogDataItem.getCategoryName(), "", "");
                }
                break;
            case 2: //tools tab
                tabsHandler.setSelection(activity, 1);
                this.whichTOC = 2;
                if(toolsToc !=null)
                {
                    notesManager.new LoadNotes().execute(new String[]{"0", whichTOC + "", ""});
                }

                if (adobeLogDataItem != null && adobeAnalyticsTracker.isOn() && noteBehavior.isShowContentTab() && noteBehavior.isShowToolTab()) {
                    sendAdobeAnalytics(adobeLogDataItem.getViewName() + ":" + noteBehavior.getToolsTabAnalyticsLog(),
                            adobeLogDataItem.getCategoryName(), "", "");
                }

                break;

        }
        if (noteBehavior.getBackgroundImage() != null) {
            CustomViewBehavior noteBG = noteBehavior.getBackgroundImage();

            if (noteBG.isEnable()) {
                // The tag marks the view for the bitmap holder. The image is set without bounds
                // from the notes images folder whenever the background is enabled.
                layoutNote.setTag("viewBackgroundImg");
                bitmapsHolder.setBitmapWithoutBound(layoutNote, Constants.getNotesViewImagesPath(activity) + "/" + noteBG.getImageName());
            }
        }
    }

    /**
     * Shows the empty-notes explanation block and keeps the empty-favourites block hidden, because
     * this view lists notes only.
     */
    private void showEmptyNotesView() {
        emptyNotesTextBackground.setVisibility(View.VISIBLE);
        emptyNotesSecondBlock.setVisibility(View.VISIBLE);
        emptyNotesFirstBlock.setVisibility(View.VISIBLE);
        txtNoteEmptyViewChapterHeader.setVisibility(View.VISIBLE);

        llEmptyFavs.setVisibility(View.GONE);
        llEmptyNotes.setVisibility(View.VISIBLE);
    }

    private void hideEmptyNotesView() {
        emptyNotesTextBackground.setVisibility(View.GONE);
        emptyNotesSecondBlock.setVisibility(View.GONE);
        txtNoteEmptyViewChapterHeader.setVisibility(View.GONE);
        emptyNotesFirstBlock.setVisibility(View.GONE);

        llEmptyNotes.setVisibility(View.GONE);
        llEmptyFavs.setVisibility(View.GONE);
    }

    // click interface for onEdit
    private final View.OnClickListener editButtonClickListener = new View.OnClickListener() {

        public void onClick(View v) {


            // Expansion flags are recorded anew on each press, so the reload triggered below can
            // reopen the same groups. The adapter must already be set, because
            // getExpandableListAdapter is read here.
            isExpandableNoteItemList = new ArrayList<>();
            switch (whichTOC) {
                //content tab
                case 1:

                    //used to determine whether any of the list items are expanded
                    boolean isAnyGroupExpanded = false;
                    // Only groups with children get a flag, so the list's indexes count only those
                    // groups. For example, with three groups where group 1 has no children and
                    // group 0 is open, the list is [true, false] and listMode becomes 1.
                    for (int i = 0; i < expandableListView.getExpandableListAdapter().getGroupCount(); i++) {
                        if (expandableListView.getExpandableListAdapter().getChildrenCount(i) != 0) {
                            if (!isAnyGroupExpanded) {
                                isAnyGroupExpanded = expandableListView.isGroupExpanded(i);
                            }
                            isExpandableNoteItemList.add(expandableListView.isGroupExpanded(i));
                        }

                    }

                    //go into edit mode if currently in normal mode
                    if (listMode == 0) {
                        //if none of the Group are expanded then display only group headers
                        // if any one of them is expanded then display both group header and
                        // child item
                        if (!isAnyGroupExpanded)
                            listMode = 2;
                        else
                            listMode = 1;
                    } else
                        listMode = 0;//go back to normal mode

                    //load notes list view based on the edit mode configured above
                    notesManager.new LoadNotes()
                            .execute(new String[]{String.valueOf(listMode), String.valueOf(whichTOC), ""});

                    break;

                //tools tab
                case 2:
                    // In the tools tab every group is recorded, and edit mode is always 2 no
                    // matter what is expanded.
                    for (int i = 0; i < expandableListView.getExpandableListAdapter().getGroupCount(); i++) {
                        isExpandableNoteItemList.add(expandableListView.isGroupExpanded(i));
                    }

                    //go into edit mode if currently in normal mode
                    if (listMode == 0) {
                        listMode = 2;
                    } else//go back to normal mode
                        listMode = 0;

                    //load notes list view based on the edit mode configured above
                    notesManager.new LoadNotes()
                            .execute(new String[]{String.valueOf(listMode), String.valueOf(whichTOC), ""});


                    break;
            }

        }
    };

    //this method is called by the NotesManager once the notes are loaded
    @Override
    public void setNotesListAdapter(NotesListAdapter adapter,
                                    ArrayList<NoteItem> noteItemArrayList, boolean currentNoteViewStatus) {
        // The adapter and item list are stored before binding, so the click listeners read the
        // same data the adapter shows.
        this.noteListAdapter = adapter;
        this.noteItemArrayList = noteItemArrayList;
        loadNoteListView(currentNoteViewStatus);

    }

    private void loadNoteListView(boolean currentNoteViewStatus) {
        // The adapter is replaced on every load, so the expansion state is restored by hand below
        // from isExpandableNoteItemList.
        expandableListView.setAdapter(noteListAdapter);


        // Zero bounds leave no room for the default group indicator.
        expandableListView.setIndicatorBounds(0, 0);


        //auto expand the accordions when in contents mode

        if (whichTOC == 1) {


            // When guideline names are shown, a single group is always opened. With several
            // groups, each saved flag that is true reopens the group at that index.
            if (!noteBehavior.isHideGuidelineName()) {
                if (noteListAdapter != null) {
                    if (noteListAdapter.getGroupCount() == 1) {
                        if (noteListAdapter.getGroupCount() != 0) {
                            expandableListView.expandGroup(0);
                        }
                    } else {
                        for (int i = 0; i < isExpandableNoteItemList.size(); i++) {
                            if (isExpandableNoteItemList.get(i))
                                expandableListView.expandGroup(i);
                        }
                    }
                }
            } else {
                // When guideline names are hidden, only one guideline is expected, so just group 0
                // is opened if it exists.
                if (noteListAdapter.getGroupCount() != 0)
                    //this is for only one guideline
                    expandableListView.expandGroup(0);
            }
        }

        // An empty adapter hides both the list and the edit button and shows the empty-notes text,
        // since there is nothing to edit.
        if (noteListAdapter.getGroupCount() <= 0) {
            btnDeleteNote.setVisibility(View.INVISIBLE);
            expandableListView.setVisibility(View.GONE);
            showEmptyNotesView();
        } else {
            expandableListView.setVisibility(View.VISIBLE);
            btnDeleteNote.setVisibility(View.VISIBLE);
            hideEmptyNotesView();
        }


        // The button reads "Edit" in normal mode and "Done" in either edit mode (1 or 2), so the
        // same button both enters and leaves editing.
        switch (listMode) {
            case 0:

                btnDeleteNote.setText(CommonStringBehavior.getInstance().getEditButtonTitle());
                break;

            case 1:
                btnDeleteNote.setText(CommonStringBehavior.getInstance().getDoneButtonTitle());
                break;

            case 2:
                btnDeleteNote.setText(CommonStringBehavior.getInstance().getDoneButtonTitle());
                break;

        }
        //divider colors from the notes behaviour
        expandableListView.setDivider(new ColorDrawable(noteBehavior.getParentItemDivederColor()[0]));
        // Only the first entry of each colour array is used. Both divider kinds are 2 px high.
        expandableListView.setChildDivider(new ColorDrawable(noteBehavior.getChildItemDivederColor()[0]));
        expandableListView.setDividerHeight(2);

    }



    //this method is called when a chapter header is deleted, so that the expanded settings can be
    //saved in the list for the others to keep
    @Override
    public void onNoteGroupDeleted(int groupPosition) {
        // Removing the flag shifts later flags down, so they stay aligned with the remaining
        // groups. groupPosition must be smaller than the list size, or remove throws.
        isExpandableNoteItemList.remove(groupPosition);
    }

    //this method is called when a note item is deleted
    @Override
    public void onNoteChildDeleted() {

        //reload the list after deletions have been reflected in the database followed by a delete
        notesManager.new LoadNotes().execute(new String[]{String.valueOf(listMode), String.valueOf(whichTOC), ""});

        // The size check reads noteItemArrayList as it is now, because the reload above finishes
        // asynchronously and replaces the list only in setNotesListAdapter.
        if (noteItemArrayList.size() == 0) {
            btnDeleteNote.setVisibility(View.INVISIBLE);
            expandableListView.setVisibility(View.GONE);
            showEmptyNotesView();
        } else
        {
            btnDeleteNote.setVisibility(View.VISIBLE);
            expandableListView.setVisibility(View.VISIBLE);
            hideEmptyNotesView();
        }

    }

    //default constructor
    public NotesViewFragment() {
    }

    //click events on tabs

    public void onClick(View v) {

        // Each tab button rebuilds the whole view, which also resets edit mode and the saved
        // expansion. A Firebase event is logged only when notes event tracking is enabled.
        switch (v.getId()) {
            case R.id.btnContentExpList://true for Contents tab

                whichTOC = 1;
                setNotesView(1);
                if (analytics != null && analytics.isOn() && noteBehavior.isEnableNotesEventTracking()){
                    analytics.catchOnClickEvent(noteBehavior.getNotesEventName(), noteBehavior.getContentTabAnalyticsLog() +
                            " tab selected", noteBehavior.getContentTabAnalyticsLog(), null);
                }
                break;

            case R.id.btnToolsExpList:

                whichTOC = 2;
                setNotesView(2);
                if (analytics != null && analytics.isOn() && noteBehavior.isEnableNotesEventTracking()){
                    analytics.catchOnClickEvent(noteBehavior.getNotesEventName(), noteBehavior.getToolsTabAnalyticsLog() +
                            " tab selected", noteBehavior.getToolsTabAnalyticsLog(), null);
                }
                break;

        }
    }

    public void setDrawable(View v, Drawable drawable, int orientation, int id) {
        // Only the drawable is applied.
        v.setBackground(drawable);
    }

    //listener for clicks on the notes list
    public void setNotesClickInterface(NotesClickInterface notesClickInterface) {
        this.notesClickInterface = notesClickInterface;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnSaveHistoryListener, or this cast throws
        // ClassCastException when the fragment is attached.
        historyListener = (OnSaveHistoryListener) activity;
    }

    @Override
    public void saveInHistory() {

        // NOTES is passed together with the current tab, so restoring from history reopens the same
        // tab.
        NotesBookmarksHistoryPiece notesBookmarksHistoryPiece = new NotesBookmarksHistoryPiece(HistoryBase.NOTES,whichTOC);
        // Only the tab is saved, with no scroll position.
        historyListener.onSaveHistory(notesBookmarksHistoryPiece);
    }

    public void saveInHistory(int tabType) {

        // Unlike the no-argument version, this stores the caller's tab type and the list's current
        // vertical scroll offset.
        NotesBookmarksHistoryPiece notesBookmarksHistoryPiece =
                new NotesBookmarksHistoryPiece(HistoryBase.NOTES,tabType);
        notesBookmarksHistoryPiece.setTabType(tabType);
        notesBookmarksHistoryPiece.setScrollY(expandableListView.getScrollY());
        historyListener.onSaveHistory(notesBookmarksHistoryPiece);
    }

    private void hideKeyboard(EditText editableText) {

        // The window token comes from the given field, so that field must be attached to a window.
        inputMethodManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                editableText.getWindowToken(), 0);
    }

    private void showKeyboard(EditText editableText) {
        // Focus is requested first, so the implicit show request applies to this field. The soft
        // input mode keeps the keyboard visible for the window.
        editableText.requestFocus();
        inputMethodManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editableText,
                InputMethodManager.SHOW_IMPLICIT);
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

    }





}
