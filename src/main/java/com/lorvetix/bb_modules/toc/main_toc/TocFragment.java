/*
 * Shows a table of contents in an Android fragment. The workspace and tocType arguments pick one
 * of three lists: a tree of all guidelines or subject areas, the chapter tree of one guideline, or
 * a flat list of tools. onCreate reads the arguments. initializeData loads trees, colours and
 * title through TocPresenter and TocBehavior. setDrawConfig builds the header bar and tabs, and
 * setInitConfig and setEvents then use them, so that order must hold. Row taps either go to the
 * host activity, which onAttach casts to four listener interfaces, or open alert dialogs for
 * blocked, inactive, deleted or undownloaded items. Each setup path also sends an Adobe Analytics
 * state built from the view name, title and tab title.
 */
package com.lorvetix.bb_modules.toc.main_toc;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lorvetix.bb_modules.content.content_view.ToolsViewBehaviour;
import com.lorvetix.bb_modules.google_analytics.FirebaseAnalyticsTracker;
import com.lorvetix.bb_modules.history.HistoryBase;
import com.lorvetix.bb_modules.history.listener.OnSaveHistoryListener;
import com.lorvetix.bb_modules.history.pieces.TocHistoryPiece;
import com.lorvetix.bb_modules.home.home_screen_association.common.guidelines_pdf_manager.GuidelinesPDFManagerBehaviour;
import com.lorvetix.bb_modules.home.home_screen_association.common.guidelines_pdf_manager.PDFItem;
import com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelineHomeViewBehaviour;
import com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelineItem;
import com.lorvetix.bb_modules.toc.toclib.toc_list_lib.MultilevelListView;
import com.lorvetix.bb_modules.toc.toclib.toc_list_lib.MultilevelTreeView;
import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.TabBehavior;
import com.lorvetix.behavior.appbehavior.Target;
import com.lorvetix.behavior.appbehavior.TocViewBehaviour;
import com.lorvetix.behavior.appbehavior.ToolInfo;
import com.lorvetix.extra_modules.adobe_analytics.AdobeAnalyticsBehaviour;
import com.lorvetix.extra_modules.adobe_analytics.AdobeAnalyticsTracker;
import com.lorvetix.extra_modules.adobe_analytics.AdobeLogDataItem;
import com.lorvetix.extra_modules.video_list.VideoManager;
import com.lorvetix.extra_modules.video_list.VideoManagerBehavior;
import com.lorvetix.extra_modules.video_list.VideoManagerListAdapter;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.labormedizin_pocket.ResourceNotFoundOrCorruptListener;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.dialog.MessageAlertDialog;
import com.lorvetix.supporting_modules.headerbar.TopHeaderBar;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.mvp.annotation.RequiresPresenter;
import com.lorvetix.supporting_modules.mvp.view.MVPFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The annotation names TocPresenter as this fragment's presenter. Every getPresenter() call below
 * reaches it for guideline trees, tool lists, colour configs and product or subject-area names.
 */
@RequiresPresenter(TocPresenter.class)
public class TocFragment extends MVPFragment<TocPresenter> {
    /**
     * tocType value for the content list. prepareTabs adds the content tab first, so this also
     * matches tab index 0 used by setSelection and setClickListeners.
     */
    public static final int TOC_TYPE_CONTENT = 0;
    /**
     * tocType value for the tools list, matching tab index 1. Some branches compare tocType with
     * the literals 0 and 1 instead of these constants, so the values must stay 0 and 1.
     */
    public static final int TOC_TYPE_TOOL = 1;
    // workSpace
    public static final int WORKSPACE_GUIDELINE = 106;
    /**
     * workSpace value for the subject-area list. Any workSpace that is neither this nor
     * WORKSPACE_GUIDELINE makes initializeData, setInitConfig and the row click handler do
     * nothing.
     */
    public static final int WORKSPACE_SUBJECTAREA = 107;
    // type of view
    public static final int VIEW_SC = 50002;
    public static final int VIEW_EM = 50001;
    public static final int VIEW_TABTOC = 1002;
    public static final int VIEW_HOME = 1001;
    public static final int VIEW_HOME_PHARMA = 1005;
    public static final int VIEW_SUBJECT_AREA = 1007;
    public static final int VIEW_HISTORY = 1003;
    public static final int VIEW_NAVBAR = 1004;
    public static final int CONTENTVIEW_TOOL = 1006;


    private static final int VIEW_PHARMA_TOC = 1009;

    // toc type
    private static final int TOC_TYPE_ALL_SUBJECT_AREA = 104;
    private static final int TOC_TYPE_SUBJECT_AREA = 105;
    // action
    public static final int ACTION = 2;
    /**
     * Passed to sendAdobeAnalytics to send a state. Any other tracker value, such as ACTION, sends
     * an event instead.
     */
    public static final int STATE = 1;
    // playList
    public static final String ARGUMENT_SUBJECT_ID = "subjectId";
    public static final String ARGUMENT_PRODUCT_ID = "productId";

    // arguments
    private static final String ARG_PRODUCT_ID = "productSubjectId";
    // single toc
    public static final String ITEM_ID = "ItemID";
    /**
     * The keys on these lines are written by both newInstance overloads and read back in onCreate,
     * so a renamed key must change in all three places.
     */
    private static final String ARG_TOC_TYPE = "tocType";
    private static final String ARG_WORKSPACE = "workspace";
    private static final String ARG_ACTIVE_ITEM = "activeItem";
    // guideline toc
    public static final String HOME_ICON_TYPE = "homeIconType";
    public static final String TOC_EXPAND_AT = "tocExpandAt";
    public static final String SINGLE_TOC = "isSingleToc";
    // video listing
    private static final int WHICH_TOC_VIDEO_LIST = 10;
    /**
     * Header title. initializeData sets it from the product or subject-area name, or from the
     * behaviour's default title for the "all" lists. setDrawConfig replaces it for in-house pharma
     * builds, and setUpSingleToc and setUpToolsToc append it to analytics view names.
     */
    private String title;

    // add tab handler interface type
    private TabBehavior tabsHandler;

    /**
     * Instance returned by TocBehavior.getInstance. Its colorsOnNavigationBar field is read in
     * several places and written in setUpSingleToc, so other holders of the same instance see that
     * change.
     */
    private TocBehavior behavior;
    /**
     * Null or empty selects the "all" lists. A non-empty value selects one guideline or one
     * subject area. initializeData resets it to null when the single guideline's tree has no
     * children.
     */
    private String productSubjectId;
    /**
     * Current list type, 0 for content and 1 for tools. It starts from the arguments and is
     * changed by the tab listeners in setEvents.
     */
    private int tocType;
    private int workSpace;
    /**
     * Path of the active or last tapped row. It comes from the arguments, is updated on row taps,
     * and is written into history by saveInHistory. setUpSingleToc scrolls to it.
     */
    private String activeItemNumTree;

    /**
     * Row colour configs for the content lists. When behavior.colorsOnNavigationBar is null, entry
     * 0 picks the expand and collapse images, so the list must then have at least one entry.
     */
    private ArrayList<TocListItemColorConfig> tocListItemColorConfigs;
    private TocListItemColorConfig toolItemColorConfigs;
    /**
     * Chapter tree of a single guideline. It is filled only on the single-guideline content path
     * and feeds SingleTocAdapter.
     */
    private MultilevelTreeView<TocDataItemNode> tocDataTreeView;
    /**
     * Either all guidelines, all subject areas, or the guidelines of one subject area, depending
     * on workspace and productSubjectId. It feeds GuidelineTocAdapter.
     */
    private MultilevelTreeView<GuidelineSubjectAreaItem> guidelineTocTree;
    /**
     * Tool rows for the tools list, loaded for one product or subject area, or for all when
     * productSubjectId is empty.
     */
    private ArrayList<ToolInfo> toolDataItems;

    /**
     * The setup method for the current mode creates the matching adapter, and the row click
     * handler reads it. An adapter that was never created stays null.
     */
    private SingleTocAdapter singleTocAdapter;
    private GuidelineTocAdapter guidelineTocAdapter;
    private ToolsTocAdapter toolsTocAdapter;

    /* Firebase Analytics*/
    private FirebaseAnalyticsTracker firebaseAnalyticsTracker;

    /* Adobe Analytics*/
    private TocViewBehaviour tocViewBehaviour;
    private AdobeAnalyticsTracker adobeAnalyticsTracker;
    /**
     * Adobe entry looked up in onCreateView by the TOC view id. Its view, event and category names
     * build every analytics call here. sendAdobeAnalyticsStateLog and getAdobeLogData skip their
     * work when it is null.
     */
    private AdobeLogDataItem adobeLogDataItem;

    // views
    private MultilevelListView listView;
    private Toolbar toolbar;
    private TextView textViewTitle;
    private TopHeaderBar topHeaderBar;
    /**
     * Holds the two tabs. prepareTabs sets its visibility first, and the setup methods may set it
     * again. Its final visibility then picks which analytics view name is sent.
     */
    private ViewGroup tabsContainer;


    /**
     * The host activity, cast in onAttach. Header items, row routing, dialogs and PDF links open
     * other screens through it by view id.
     */
    private OnLoadFragment loadFragment;

    // expand / collapse button
    private View expandCollapseBtn;
    /**
     * Expanded state of the single-guideline tree. It starts false, so the first tap on the button
     * expands everything.
     */
    private boolean isExpanded;

    // frame layout for video list
    private FrameLayout frameVideoContainer;

    /**
     * The fields on these lines are all the host activity, cast in onAttach to each interface.
     */
    private TocFragment.TocItemClickListener itemClickListener;
    private OnSaveHistoryListener historyListener;
    private ResourceNotFoundOrCorruptListener resourceNotFoundOrCorruptListener;

    /**
     * Implemented by the host activity and cast in onAttach. Rows that open content are reported
     * here, not opened by the fragment.
     */
    public interface TocItemClickListener {
        /**
         * Used for chapter leaves and also for tools. A tool is wrapped in a TocDataItemNode built
         * from its number path and HTML page, and the guideline id tells the host which guideline
         * the page belongs to.
         */
        void onSingleTocItemClick(TocDataItemNode pieceItem, int tocType, int workSpace, String guidelineID);

        /**
         * Used for downloaded, unblocked guideline rows in both workspaces.
         */
        void onGuidelineTocItemClick(GuidelineSubjectAreaItem item, int tocType, int workSpace);

    }

    /**
     * Set only by the five-argument newInstance. setUpSingleToc passes it to
     * TocViewBehaviour.getInstance and AppCommonUI.getInstance, where the other methods pass
     * getActivity().
     */
    private AppCompatActivity activity; // to keep references

    /**
     * Arguments reach the fragment through setArguments in newInstance, not through constructor
     * parameters, so the framework can rebuild it and onCreate can read them again.
     */
    public TocFragment() {
        // Required empty public constructor
    }

    /**
     * @param productSubjectId productId or subjectId as the case may be,
     *                         should be null if not valid
     * @param tocType          content(0) or tool(1)
     * @param workSpace        WORKSPACE_GUIDELINE or WORKSPACE_SUBJECTAREA
     * @param activeItem       active item of tree, should be null if not valid
     */
    public static TocFragment newInstance(String productSubjectId,
                                          int tocType,
                                          int workSpace,
                                          String activeItem) {
        TocFragment fragment = new TocFragment();
        Bundle args = new Bundle();
        // Null strings are stored as they are. onCreate then leaves the matching fields null,
        // which initializeData treats as the "all items" case and setUpSingleToc treats as "no
        // item to scroll to".
        args.putString(ARG_PRODUCT_ID, productSubjectId);
        args.putInt(ARG_TOC_TYPE, tocType);
        args.putInt(ARG_WORKSPACE, workSpace);
        args.putString(ARG_ACTIVE_ITEM, activeItem);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * same as newInstance(String, int, int, String), additionally keeps
     * a reference to the given activity
     *
     * @param activity referance of activity
     */
    public static TocFragment newInstance(Activity activity,
                                          String productSubjectId,
                                          int tocType,
                                          int workSpace,
                                          String activeItem) {
        TocFragment fragment = new TocFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PRODUCT_ID, productSubjectId);
        args.putInt(ARG_TOC_TYPE, tocType);
        args.putInt(ARG_WORKSPACE, workSpace);
        args.putString(ARG_ACTIVE_ITEM, activeItem);
        fragment.setArguments(args);
        // The cast throws ClassCastException for an activity that is not an AppCompatActivity. The
        // reference is kept only in a field, not in the argument bundle.
        fragment.activity = (AppCompatActivity) activity;
        return fragment;
    }

    /**
     * Without arguments the fields keep their defaults: tocType 0, workSpace 0 and null strings. A
     * workSpace of 0 matches neither workspace constant, so no list is loaded.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            productSubjectId = getArguments().getString(ARG_PRODUCT_ID);
            tocType = getArguments().getInt(ARG_TOC_TYPE);
            activeItemNumTree = getArguments().getString(ARG_ACTIVE_ITEM);
            workSpace = getArguments().getInt(ARG_WORKSPACE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_toc, container, false);
        int orientation = getResources().getConfiguration().orientation;

        // The background image is chosen from the current orientation value, so it is picked again
        // whenever the view is recreated.
        setBackgroundImage(TocViewBehaviour.getInstance(getActivity()).getBgImage(orientation));
        firebaseAnalyticsTracker = new FirebaseAnalyticsTracker(getActivity());

        /* Adobe Analytics */
        adobeAnalyticsTracker = new AdobeAnalyticsTracker(getActivity());
        // Looks up the Adobe entry keyed by the TOC view id turned into a string. A missing key
        // leaves adobeLogDataItem null.
        adobeLogDataItem = AdobeAnalyticsBehaviour
                .getInstance()
                .getEventAndViewObjectPairList()
                .get(String.valueOf(Constants.VIEWID_TOC));

        super.onCreateView(rootView);
        return rootView;
    }

    /**
     * Binds the list, toolbar, tab container and video frame from the inflated layout. The setup
     * and event methods later use these fields.
     */
    @Override
    public void init(View mainView) {
        listView = (MultilevelListView) mainView.findViewById(
                R.id.listInformationToc);
        toolbar = (Toolbar) mainView.findViewById(R.id.main_toolbar);
        tabsContainer = (ViewGroup) mainView.findViewById(R.id.layout_tab_container);
        frameVideoContainer = (FrameLayout) mainView.findViewById(R.id.frameVideoContainer);
    }

    /**
     * Loads what the setup methods need. It picks a branch by workspace, then tocType, then
     * whether productSubjectId is empty, and fills one of guidelineTocTree, tocDataTreeView or
     * toolDataItems plus the matching colours and title.
     */
    @Override
    public void initializeData() {
        behavior = TocBehavior.getInstance(getActivity());
        tocViewBehaviour = TocViewBehaviour.getInstance(getActivity());
        if (workSpace == WORKSPACE_GUIDELINE) {
            if (tocType == 0) {
                // An empty id in the guideline workspace means the list of every guideline, with
                // the behaviour's default title.
                if (productSubjectId == null || productSubjectId.length() < 1) {
                    guidelineTocTree = getPresenter().getAllGlTocTree(getActivity());
                    tocListItemColorConfigs = getPresenter()
                            .getAllGuidelineColorConfig(getActivity());
                    title = behavior.getTitle();

                } /* single */ else {
                    // Loads the chapter tree for one guideline. On the fallback below, clearing
                    // productSubjectId makes setInitConfig, the click handler, the tools count and
                    // saveInHistory all treat this fragment as the all-guidelines list.
                    tocDataTreeView = behavior.loadDataToc(productSubjectId);
                    // A null tree or a root with zero children counts as empty.
                    if (tocDataTreeView == null || tocDataTreeView.getRoot().getChildren().size() <= 0) {
                        tocDataTreeView = null;
                        productSubjectId = null;

                        guidelineTocTree = getPresenter().getAllGlTocTree(getActivity());
                        tocListItemColorConfigs = getPresenter()
                                .getAllGuidelineColorConfig(getActivity());
                        title = behavior.getTitle();
                    } else {
                        // A guideline with chapters gets its own colour configs from loadTocInfo,
                        // and its product name as the title.
                        tocListItemColorConfigs = behavior.loadTocInfo(productSubjectId);
                        title = getPresenter().getProductName(productSubjectId, getActivity());
                    }
                }
            } else if (tocType == 1) {
                if (productSubjectId == null || productSubjectId.length() < 1) {
                    // A null id asks the presenter for tools across all products.
                    toolDataItems = getPresenter().getAllTools(getActivity(), null);
                    title = behavior.getTitle();
                } else {
                    toolDataItems = getPresenter()
                            .getAllTools(getActivity(), productSubjectId);
                    title = getPresenter().getProductName(productSubjectId, getActivity());
                }
                // Tool row colours come from one shared config, whatever product is shown.
                toolItemColorConfigs = getPresenter().getToolsColorConfig(getActivity());
            }
        } else if (workSpace == WORKSPACE_SUBJECTAREA) {
            if (tocType == 0) {
                if (productSubjectId == null || productSubjectId.length() < 1) {
                    guidelineTocTree = getPresenter().getAllSubjectAreas(getActivity());
                    tocListItemColorConfigs = getPresenter()
                            .getAllSubjectAreaColorConfig(getActivity());
                    title = behavior.getTitle();
                } /* single */ else {
                    // A non-empty id in the subject-area workspace lists the guidelines of that
                    // subject area. It still uses guidelineTocTree and the subject-area colours.
                    guidelineTocTree = getPresenter()
                            .getAllGuidelineOfSubjectAreas(getActivity(), productSubjectId);
                    tocListItemColorConfigs = getPresenter()
                            .getAllSubjectAreaColorConfig(getActivity());
                    title = getPresenter().getSubjectAreaName(productSubjectId, getActivity());
                }
            } else if (tocType == 1) {
                if (productSubjectId == null || productSubjectId.length() < 1) {
                    toolDataItems = getPresenter().getAllTools(getActivity(), null);
                    title = behavior.getTitle();
                } else {
                    // Tools for one subject area. The title still comes from getProductName, as it
                    // does for a guideline id.
                    toolDataItems = getPresenter()
                            .getAllSubjectAreaTools(getActivity(), productSubjectId);
                    title = getPresenter().getProductName(productSubjectId, getActivity());
                }
                toolItemColorConfigs = getPresenter().getToolsColorConfig(getActivity());

            }
        }
    }

    /**
     * Creates the header bar from the behaviour's item list, wires its item clicks, then builds
     * the tabs. It reads behavior and title, so initializeData must have run first.
     */
    @Override
    public void setDrawConfig() {
        topHeaderBar = new TopHeaderBar((AppCompatActivity) getActivity(),
                behavior.getTopHeaderBarItemList());

        // In-house pharma builds always show the behaviour's title, replacing any product or
        // subject-area name set earlier.
        if (AppCommonUI.getInstance(getActivity()).getGeneralInformation().isPharma_InHouse()) {
            title = behavior.getTitle();
        }

        topHeaderBar.initHeaderBar(toolbar, title, new TopHeaderBar.TopHeaderBarItemClickListener() {
            @Override
            public void onHeaderBarItemClick(View view, Target item) {
                if (item != null) {
                    // A tap on the title item does nothing. Other items open the view with the
                    // item's id and extras through the host.
                    if (item.getId() != Constants.TAG_TITLE_CODE) {
                        loadFragment.onLoadFragment(item.getId(), item.getExtras());
                    }
                }
            }
        });

        prepareTabs();
        // A divider height of 0 removes the list's dividers.
        listView.setDividerHeight(0);

    }

    /**
     * Adds the content label, then the tools label, so tab indexes 0 and 1 line up with
     * TOC_TYPE_CONTENT and TOC_TYPE_TOOL. That holds in setSelection here and in the listeners
     * registered in setEvents.
     */
    private void prepareTabs() {
        ArrayList<String> list = new ArrayList<String>();
        list.add(tocViewBehaviour.getContentBtnText());
        list.add(tocViewBehaviour.getToolBtnText());

        tabsHandler = behavior.getTabBehavior();
        // set tabs
        tabsHandler.setTabContainer(tabsContainer, list);

        // Highlights the tab whose index equals tocType.
        tabsHandler.setSelection(getActivity(), tocType);

        // if open tools from guideline toc permission is set, hide tab view in guideline toc
        if (tocViewBehaviour.isOpenToolsFromGuidelinesToc()) {
            tabsContainer.setVisibility(View.GONE);
        }
        // With the all-tools setting off, a content list for a given product hides the tabs.
        // setUpAllGuidelineToc and setUpSingleToc set visibility again afterwards from their own
        // rules.
        if (tocType == TOC_TYPE_CONTENT) {
            if (!tocViewBehaviour.isShowAllToolsTOC()) {
                //if productId is available then contentType is Guideline ToC
                if (productSubjectId != null && productSubjectId.length() > 0) {
                    //hide contentType in guideline ToC
                    tabsContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Attaches the adapter or video list for the current mode and sets up the expand/collapse
     * button. It uses topHeaderBar, which only setDrawConfig creates.
     */
    @Override
    public void setInitConfig() {

        // find expand collapse button
        expandCollapseBtn = topHeaderBar.findViewByTargetId("-1");
        if (expandCollapseBtn != null) {
            expandCollapseBtn.setVisibility(View.GONE);
        }

        if (workSpace == WORKSPACE_GUIDELINE) {
            if (tocType == 0) {
                // single toc
                if (productSubjectId != null && productSubjectId.length() >= 1) {
                    setUpSingleToc();

                    if (expandCollapseBtn != null) {
                        TocListItemColorConfig tocListItemColorConfig;

                        // Prefers the navigation-bar colours. Otherwise the first content colour
                        // config decides the icon.
                        if (behavior.colorsOnNavigationBar != null) {
                            tocListItemColorConfig = behavior.colorsOnNavigationBar;
                        } else {
                            tocListItemColorConfig = tocListItemColorConfigs.get(0);
                        }

                        // The icon file name comes from the design information, keyed by colour
                        // code, and is loaded from the common images folder.
                        String expandButtonImage = AppCommonUI.getInstance(getActivity())
                                .getDesignInformation()
                                .getExpandButtonImage(tocListItemColorConfig.colorCode);
                        BitmapsHolder.findOrCreateBitmapHolder(getActivity()).setBitmap(expandCollapseBtn,
                                Constants.getCommonImagesPath((AppCompatActivity) getActivity()) + File.separator
                                        + expandButtonImage
                        );
                        expandCollapseBtn.setVisibility(View.VISIBLE);
                    }
                } else {
                    setUpAllGuidelineToc();
                }
            } else if (tocType == 1) {
                // When videos replace tools, the list is hidden and a VideoManager fragment for
                // this product is loaded into the frame, so no tools adapter is built.
                if (tocViewBehaviour.isVideoListInPlaceOfTool()) {
                    frameVideoContainer.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    Constants.loadFragment((AppCompatActivity) getActivity(),
                            R.id.frameVideoContainer,
                            VideoManager
                                    .newInstance(false, productSubjectId));
                } else {
                    setUpToolsToc();
                }
            }
        } else if (workSpace == WORKSPACE_SUBJECTAREA) {
            // In the subject-area workspace, content always uses GuidelineTocAdapter, whether or
            // not a subject area is given, and no expand button is shown.
            if (tocType == 0) {
                setUpAllGuidelineToc();
            } else if (tocType == 1) {
                setUpToolsToc();
            }
        }
    }

    /**
     * Attaches GuidelineTocAdapter, then sets tab visibility from the number of tools or videos.
     * It then sends an Adobe state that names the contents tab only when the tabs end up visible.
     */
    private void setUpAllGuidelineToc() {
        guidelineTocAdapter = new GuidelineTocAdapter(getActivity(),
                guidelineTocTree, tocListItemColorConfigs, resourceNotFoundOrCorruptListener);
        // The guideline icon on each row is shown or hidden by a TocViewBehaviour setting.
        guidelineTocAdapter.setShowGlIcon(tocViewBehaviour.isShowGLIconOnGLToc());
        listView.setAdapter(guidelineTocAdapter);
        // A one-element array lets the anonymous callback assign the count. A plain local int
        // captured by the callback would have to be effectively final.
        final int[] toolsCount = new int[1];
        // The non-video branch uses this tool count. In the video branch it is replaced by the
        // number of videos when the callback runs.
        toolsCount[0] = getPresenter().getAllTools(getActivity(), productSubjectId).size();
        if (tocViewBehaviour.isVideoListInPlaceOfTool()) {
            // Videos are requested by productSubjectId. Tab visibility and analytics for this
            // branch happen inside the callback.
            VideoManagerBehavior.getInstance(getActivity())
                    .getVideoList((AppCompatActivity) getActivity(),
                            productSubjectId,
                            false,
                            new Callback<Void, ArrayList<VideoManagerListAdapter.VideoManagerListNode>>() {
                        @Override
                        public Void callback(
                                ArrayList<VideoManagerListAdapter.VideoManagerListNode>... params) {


                            toolsCount[0] = params[0].size();
                            // show tabs only if there is at least one video
                            if (tocViewBehaviour.isShowAllToolsTOC() && toolsCount[0] > 0) {
                                tabsContainer.setVisibility(View.VISIBLE);
                            } else {
                                tabsContainer.setVisibility(View.GONE);
                            }
                            // send Adobe analytics data
                            if (adobeAnalyticsTracker != null && adobeAnalyticsTracker.isOn()) {
                                // A hidden tab bar sends the view name alone. Visible tabs send
                                // the view name, ":" and the contents tab title.
                                if (tabsContainer.getVisibility() == View.GONE) {
                                    sendAdobeAnalyticsStateLog(adobeLogDataItem.getViewName());
                                } else {
                                    sendAdobeAnalyticsStateLog(adobeLogDataItem.getViewName()
                                            + ":" + CommonStringBehavior.getInstance().getContentsTabTitle());
                                }
                            }
                            return null;
                        }
                    }
                    );
        } else {
            // show tabs only if there is at least one tool
            if (tocViewBehaviour.isShowAllToolsTOC() && toolsCount[0] > 0) {
                tabsContainer.setVisibility(View.VISIBLE);
            } else {
                tabsContainer.setVisibility(View.GONE);
            }
            // send Adobe analytics data
            if (adobeAnalyticsTracker != null && adobeAnalyticsTracker.isOn()) {
                if (tabsContainer.getVisibility() == View.GONE) {
                    sendAdobeAnalyticsStateLog(adobeLogDataItem.getViewName());
                } else {
                    sendAdobeAnalyticsStateLog(adobeLogDataItem.getViewName()
                            + ":" + CommonStringBehavior.getInstance().getContentsTabTitle());
                }
            }
        }

    }


    /**
     * Attaches SingleTocAdapter for one guideline's chapters and scrolls to the saved item. It
     * then sets tab visibility, toolbar colours and analytics, either directly or inside the
     * video-list callback.
     */
    private void setUpSingleToc() {
        singleTocAdapter = new SingleTocAdapter(getActivity(),
                tocDataTreeView, tocListItemColorConfigs);
        listView.setAdapter(singleTocAdapter);

        // Posted so navigateTo runs after the list has laid out the adapter's rows. Null or empty
        // paths are skipped.
        listView.post(new Runnable() {
            @Override
            public void run() {
                if (activeItemNumTree != null && !activeItemNumTree.isEmpty()) {
                    navigateTo(activeItemNumTree);
                }
            }
        });

        final int[] toolsCount = new int[1];
        toolsCount[0] = getPresenter().getAllTools(getActivity(), productSubjectId).size();
        if (tocViewBehaviour.isVideoListInPlaceOfTool()) {
            // Videos are looked up by the guideline's CMS unique key from the home-screen
            // database, not by the guideline id used elsewhere. The guideline must exist there,
            // because its item is dereferenced.
            HomeScreenDatabaseHandler homeScreenDatabaseHandler = HomeScreenDatabaseHandler
                    .getInstance(getActivity());
            String cmsUniqueKey = homeScreenDatabaseHandler
                    .getGuidelineItemFromglID(productSubjectId).getCMSUniqueKey();
            VideoManagerBehavior.getInstance(getActivity())
                    .getVideoList((AppCompatActivity) getActivity(),
                            cmsUniqueKey,
                            false,
                            new Callback<Void, ArrayList<VideoManagerListAdapter.VideoManagerListNode>>() {
                                @Override
                                public Void callback(
                                        final ArrayList<VideoManagerListAdapter.VideoManagerListNode>... params) {
                                    // The callback body runs on the UI thread because it changes
                                    // views. getActivity() must still return an activity when the
                                    // callback arrives.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            toolsCount[0] = params[0].size();
                                            //show tab only if product contains at least 1 tool
                                            if (tocViewBehaviour.isShowGuidelinesToolsTOC() &&
                                                    toolsCount[0] > 0) {
                                                tabsContainer.setVisibility(View.VISIBLE);
                                            } else {
                                                tabsContainer.setVisibility(View.GONE);
                                            }

                                            // apply guideline color on nav bar
                                            if (TocViewBehaviour
                                                    .getInstance(activity)
                                                    .isShowGuidelineColorOnNavBar()) {
                                                // Colours the toolbar with the first background
                                                // colour of colorsOnNavigationBar and the title with
                                                // its label colour. This needs colorsOnNavigationBar
                                                // to be non-null and a title view in the header bar.
                                                toolbar.setBackgroundColor(behavior.colorsOnNavigationBar.background.getBgColor()[0]);

                                                textViewTitle = (TextView) topHeaderBar.findViewByTargetId(String.valueOf(Constants.TAG_TITLE_CODE));
                                                textViewTitle.setTextColor(behavior.colorsOnNavigationBar.labelBehavior.getTextColor().intValue());

                                            } else {
                                                // Writes the main bar's colour code into the shared
                                                // colorsOnNavigationBar. The expand and collapse
                                                // icons picked in setEvents then follow the main bar
                                                // colour.
                                                behavior.colorsOnNavigationBar.colorCode = AppCommonUI.getInstance(activity).getDesignInformation().getMainBar().getColorCode();
                                            }

                                            // send Adobe analytics data
                                            if (adobeAnalyticsTracker != null && adobeAnalyticsTracker.isOn()) {
                                                // With tracking on, the state sent here is the view
                                                // name alone.
                                                sendAdobeAnalyticsStateLog(adobeLogDataItem.getViewName());
                                            } else if (adobeAnalyticsTracker != null
                                                    && adobeAnalyticsTracker.isOn()) {
                                                sendAdobeAnalyticsStateLog(adobeLogDataItem.getViewName()
                                                        + ":" + title);
                                            }

                                        }
                                    });
                                    return null;
                                }
                            }
                    );
        } else {
            //show tab only if product contains at least 1 tool
            if (tocViewBehaviour.isShowGuidelinesToolsTOC() &&
                    toolsCount[0] > 0) {
                tabsContainer.setVisibility(View.VISIBLE);
            } else {
                tabsContainer.setVisibility(View.GONE);
            }

            // apply guideline color on nav bar
            if (TocViewBehaviour
                    .getInstance(activity)
                    .isShowGuidelineColorOnNavBar()) {
                toolbar.setBackgroundColor(behavior.colorsOnNavigationBar.background.getBgColor()[0]);

                textViewTitle = (TextView) topHeaderBar.findViewByTargetId(String.valueOf(Constants.TAG_TITLE_CODE));
                textViewTitle.setTextColor(behavior.colorsOnNavigationBar.labelBehavior.getTextColor().intValue());

            } else {
                behavior.colorsOnNavigationBar.colorCode = AppCommonUI.getInstance(activity).getDesignInformation().getMainBar().getColorCode();
            }

            // send Adobe analytics data
            if (adobeAnalyticsTracker != null && adobeAnalyticsTracker.isOn()) {

                // In-house pharma names leave out the title. For example, a non-pharma build with
                // visible tabs sends the view name, ":", the title, ":" and the contents tab
                // title.
                if (AppCommonUI.getInstance(getActivity()).getGeneralInformation().isPharma_InHouse()) {
                    if (tabsContainer != null && tabsContainer.getVisibility() == View.GONE) {
                        sendAdobeAnalyticsStateLog(adobeLogDataItem.getViewName());
                    } else {
                        sendAdobeAnalyticsStateLog(adobeLogDataItem.getViewName()
                                + ":" + CommonStringBehavior.getInstance().getContentsTabTitle());
                    }
                } else {
                    if (tabsContainer != null && tabsContainer.getVisibility() == View.GONE) {
                        sendAdobeAnalyticsStateLog(adobeLogDataItem.getViewName()
                                + ":" + title);
                    } else {
                        sendAdobeAnalyticsStateLog(adobeLogDataItem.getViewName()
                                + ":" + title
                                + ":" + CommonStringBehavior.getInstance().getContentsTabTitle());
                    }
                }
            }

        }
    }

    /**
     * Builds ToolsTocAdapter and attaches it only when it has at least one row. An empty tool list
     * leaves whatever adapter the list already had.
     */
    private void setUpToolsToc() {
        toolsTocAdapter = new ToolsTocAdapter(
                getActivity(), toolDataItems, toolItemColorConfigs);
        // The tool-type icon on each row is shown or hidden by a TocViewBehaviour setting.
        toolsTocAdapter.setShowInteractiveIcon(TocViewBehaviour
                .getInstance(getActivity())
                .isShowToolsTypeIcon());
        if (listView != null && toolsTocAdapter != null && toolsTocAdapter.getCount() > 0) {
            listView.setAdapter(toolsTocAdapter);
        }

        // send Adobe analytics data
        if (adobeAnalyticsTracker != null && adobeAnalyticsTracker.isOn()) {
            // Names here join the view name and the title or tools tab title with ": ", with a
            // space. For in-house pharma builds the view name is joined to the tools tab title
            // with ":".
            if (productSubjectId != null) {

                if (AppCommonUI.getInstance(getActivity()).getGeneralInformation().isPharma_InHouse()) {
                    sendAdobeAnalyticsStateLog(adobeLogDataItem.getViewName()
                            + ":" + CommonStringBehavior.getInstance().getToolsTabTitle());
                } else {
                    sendAdobeAnalyticsStateLog(adobeLogDataItem.getViewName()
                            + ": " + title
                            + ":" + CommonStringBehavior.getInstance().getToolsTabTitle());
                }

            } else {
                sendAdobeAnalyticsStateLog(adobeLogDataItem.getViewName()
                        + ": " + CommonStringBehavior.getInstance().getToolsTabTitle());
            }
        }

        // apply guideline color on nav bar
        if (TocViewBehaviour
                .getInstance(getActivity())
                .isShowGuidelineColorOnNavBar()) {
            // Nav-bar colours are applied only for a specific product. loadTocInfo is called first
            // and its return value ignored, then colorsOnNavigationBar and the header title view
            // are read.
            if (productSubjectId != null) {
                behavior.loadTocInfo(productSubjectId);

                toolbar.setBackgroundColor(behavior.colorsOnNavigationBar.background.getBgColor()[0]);

                textViewTitle = (TextView) topHeaderBar.findViewByTargetId(String.valueOf(Constants.TAG_TITLE_CODE));
                textViewTitle.setTextColor(behavior.colorsOnNavigationBar.labelBehavior.getTextColor().intValue());
            }

        }
    }

    /**
     * Registers the row click handler, both tab listeners and the expand/collapse toggle. It needs
     * tabsHandler from prepareTabs and expandCollapseBtn from setInitConfig, so it must run after
     * both.
     */
    @Override
    public void setEvents() {



        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // tocType is read at click time, so after a tab switch the matching adapter is the
                // one consulted.
                if (workSpace == WORKSPACE_GUIDELINE) {
                    // --- Content toc click handling ---
                    if (tocType == TOC_TYPE_CONTENT) {
                        // Rows can carry their own target. A viewID of 0 opens the filtered tools
                        // view for the row's id when tools open from the guidelines list. Other
                        // non-zero viewIDs open that view. Both return before the normal handling.
                        if (guidelineTocAdapter != null) {

                            GuidelineSubjectAreaItem item = guidelineTocAdapter
                                    .getItem(position);
                            if (item != null) {

                                if (item.viewID == 0 && TocViewBehaviour.getInstance(getActivity())
                                        .isOpenToolsFromGuidelinesToc()) {
                                    loadFragment.onLoadFragment(Constants.VIEWID_FILTERED_TOOLS_VIEW, item.id);
                                    return;

                                } else if (item.viewID != 0 && item.viewID != Constants.VIEWID_TOC) {
                                    // A row whose view is the TOC opens its guideline below.
                                    loadFragment.onLoadFragment(item.viewID, item.extraparameter);
                                    return;
                                }
                            }
                        }
                        // All-guidelines list. Blocked rows show a blocking alert. An active
                        // status of 0 offers the PDF instead. Downloaded guidelines go to the
                        // host, and the rest ask to download.
                        if (productSubjectId == null || productSubjectId.length() < 1) {
                            GuidelineSubjectAreaItem item = guidelineTocAdapter
                                    .getItem(position);
                            if (!item.blocked) {
                                if (HomeScreenDatabaseHandler.getInstance(getActivity())
                                        .getHtmlActiveStatusFromGuidelineManager(item.id) == 0) {
                                    showGuidelineInactivePop(item.id);
                                } else {
                                    if (item.download) {
                                        // Stored so that saveInHistory records the tapped row.
                                        activeItemNumTree = item.toString();
                                        itemClickListener.onGuidelineTocItemClick(item,
                                                tocType,
                                                workSpace);
                                    } else {
                                        ArrayList<GuidelineItem> listProduct = new ArrayList<GuidelineItem>();
                                        // The guideline for this id is dereferenced, so it must
                                        // exist in the presenter's data.
                                        GuidelineItem product = getPresenter()
                                                .getGuidelineByGuidelineId(getActivity(), item.id);
                                        product.isSelected = true;
                                        listProduct.add(product);
                                        showGuidelineDownloadPermissionMsg(getActivity(),
                                                loadFragment,
                                                product.getGuidelineName(), listProduct);
                                    }
                                }
                            } else {
                                //show blocking msg
                                showGuidelineBlockingMsg("\"" + item.name + "\" guideline");
                            }
                        } else {
                            // single toc
                            TocDataItemNode treeItem = singleTocAdapter.getItem(position);
                            // Every tap updates the active item, but only leaf nodes are sent to
                            // the host. Branch rows go no further here.
                            activeItemNumTree = treeItem.toString();

                            if (treeItem.isLeafNode()) {
                                itemClickListener.onSingleTocItemClick(treeItem, tocType, workSpace, productSubjectId);
                            }
                        }
                    } // --- Tool toc click handling ---
                    else if (tocType == TOC_TYPE_TOOL) {
                        // Tool rows are checked in order: inactive guideline, blocked tool,
                        // deleted tool, then download rules. The first two stop the tap.
                        final ToolInfo toolInfo = toolsTocAdapter.getItem(position);
                        // get guideline if exists
                        GuidelineItem guideline = getPresenter()
                                .getGuidelineByGuidelineId(getActivity(), toolInfo.guidelineID);

                        // case when GL is not active
                        if (HomeScreenDatabaseHandler
                                .getInstance(getActivity())
                                .getHtmlActiveStatusFromGuidelineManager(toolInfo.guidelineID) == 0) {
                            showGuidelineInactivePop(toolInfo.guidelineID);
                            return;
                        }
                        // case: actual blocked: showToolBlockingMsg
                        if (toolInfo.isBlocked()) {
                            showToolBlockingMsg(toolInfo.getNameTree());
                            return;
                        }

                        //case: deleted from server: show msg
                        if (toolInfo.isDelete()) {
                            // A deleted tool shows its message without returning, so the checks
                            // below still run and may open the tool or ask to download.
                            showToolDeletedMsg(toolInfo.getNameTree());
                        }

                        // When tools from guidelines that are not downloaded are not allowed, the
                        // guideline's isDownloaded flag decides. The guideline lookup must then
                        // return an item.
                        if (!ToolsViewBehaviour
                                .getInstance(getActivity())
                                .isAccessToolsFromNonDownloadedGLs()) {
                            /*
                             * if guideline is installed
                             * then start tool
                             * else ask for permission to download it
                             */
                            if (guideline.isDownloaded) {
                                activeItemNumTree = toolInfo.getNumTree();
                                // A tool opens through the same callback as a chapter. A node is
                                // built from its number path and HTML page with an empty third
                                // argument, and the tool's own guideline id is passed.
                                TocDataItemNode treeItem = new TocDataItemNode(toolInfo.getNumTree(),
                                        toolInfo.getHtmlPage(), "");
                                itemClickListener.onSingleTocItemClick(treeItem,
                                        tocType,
                                        workSpace,
                                        toolInfo.getGuidelineID());
                            } else {
                                ArrayList<GuidelineItem> listProduct = new ArrayList<GuidelineItem>();

                                guideline.isSelected = true;
                                listProduct.add(guideline);
                                showGuidelineDownloadPermissionMsg(getActivity(),
                                        loadFragment, guideline.getGuidelineName(), listProduct);
                            }
                        } // tools are accessible from non downloaded guidelines
                        else {
                            activeItemNumTree = toolInfo.getNumTree();
                            TocDataItemNode treeItem = new TocDataItemNode(toolInfo.getNumTree(),
                                    toolInfo.getHtmlPage(), "");
                            itemClickListener.onSingleTocItemClick(treeItem,
                                    tocType,
                                    workSpace,
                                    toolInfo.getGuidelineID());
                        }

                    }

                } else if (workSpace == WORKSPACE_SUBJECTAREA) {
                    // --- Content toc click handling ---
                    if (tocType == TOC_TYPE_CONTENT) {
                            // Subject-area content rows have no active-status check and no viewID
                            // routing. Only the blocked and downloaded flags decide.
                            GuidelineSubjectAreaItem item = guidelineTocAdapter
                                .getItem(position);
                            if (!item.blocked) {
                                if (item.download) {
                                    activeItemNumTree = item.toString();
                                    itemClickListener.onGuidelineTocItemClick(item,
                                            tocType,
                                            workSpace);
                                } else {
                                    ArrayList<GuidelineItem> listProduct = new ArrayList<GuidelineItem>();
                                    GuidelineItem product = getPresenter()
                                            .getGuidelineByGuidelineId(getActivity(), item.id);
                                    product.isSelected = true;
                                    listProduct.add(product);
                                    showGuidelineDownloadPermissionMsg(getActivity(),
                                            loadFragment,
                                            product.getGuidelineName(), listProduct);
                                }
                            } else {
                                //show blocking msg
                                showGuidelineBlockingMsg("\"" + item.name + "\" guideline");
                            }
                        } // --- Tool toc click handling ---
                        else if (tocType == TOC_TYPE_TOOL) {
                            // Subject-area tool rows only check the blocked flag before opening.
                            ToolInfo item = toolsTocAdapter.getItem(position);
                            if (item.isBlocked()) {
                                showToolBlockingMsg(item.getNameTree());
                            } else {
                                activeItemNumTree = item.getNumTree();
                                TocDataItemNode treeItem = new TocDataItemNode(item.getNumTree(), item.getHtmlPage(),"");
                                itemClickListener.onSingleTocItemClick(treeItem, tocType, workSpace, item.getGuidelineID());
                            }
                        }
                    }
            }
        });

        // register item listener for content Type tab
        this.tabsHandler.setClickListeners(0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when switching away from tools. tocType is set before the inherited
                // initData is called, then the list is shown and the video frame hidden.
                if (tocType != 0) {
                    tocType = TOC_TYPE_CONTENT;
                    initData();
                    frameVideoContainer.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);

                    // Firebase analytics
                    if (firebaseAnalyticsTracker != null && firebaseAnalyticsTracker.isOn()) {
                        // The event uses the content button text as its name and value, with " Tab
                        // Selected" appended for the description.
                        firebaseAnalyticsTracker.catchOnClickEvent(
                                tocViewBehaviour.getContentBtnText(),
                                tocViewBehaviour.getContentBtnText() + " Tab Selected",
                                tocViewBehaviour.getContentBtnText(),
                                null
                        );
                    }
                }
            }
        });

        // register item listener for Tools Type tab
        this.tabsHandler.setClickListeners(1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In video mode the switch loads VideoManager into the frame instead of calling
                // initData, and hides the expand/collapse button. Otherwise it mirrors the content
                // tab.
                if (tocType != 1) {
                    tocType = TOC_TYPE_TOOL;
                    if (tocViewBehaviour.isVideoListInPlaceOfTool()) {
                        frameVideoContainer.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        Constants.loadFragment((AppCompatActivity) getActivity(),
                                R.id.frameVideoContainer,
                                VideoManager.newInstance(false, productSubjectId));
                        // expandCollapseBtn may be absent from the header bar.
                        if (expandCollapseBtn != null) {
                            expandCollapseBtn.setVisibility(View.GONE);
                        }
                    } else {
                        initData();
                        frameVideoContainer.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                }
                // Firebase analytics
                if (firebaseAnalyticsTracker != null && firebaseAnalyticsTracker.isOn()) {
                    firebaseAnalyticsTracker.catchOnClickEvent(
                            tocViewBehaviour.getToolBtnText(),
                            tocViewBehaviour.getToolBtnText() + " Tab Selected",
                            tocViewBehaviour.getToolBtnText(),
                            null
                    );
                }
                // tocType ends as TOC_TYPE_TOOL either way. It already held that value when the
                // tab was selected before.
                tocType = TOC_TYPE_TOOL;
            }
        });

        if (expandCollapseBtn != null) {
            expandCollapseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While the tree is expanded the button shows the collapse icon, and while
                    // collapsed it shows the expand icon. The colour comes from
                    // colorsOnNavigationBar or the first content colour config.
                    if (!isExpanded) {
                        listView.expandAll();
                        String collapseButtonImage;
                        if (behavior.colorsOnNavigationBar != null) {
                            collapseButtonImage = AppCommonUI.getInstance(getActivity())
                                    .getDesignInformation()
                                    .getCollapseButtonImage(behavior.colorsOnNavigationBar
                                            .colorCode);
                        } else {
                            collapseButtonImage = AppCommonUI.getInstance(getActivity())
                                    .getDesignInformation()
                                    .getCollapseButtonImage(tocListItemColorConfigs
                                            .get(0).colorCode);
                        }
                        BitmapsHolder.findOrCreateBitmapHolder(getActivity()).setBitmap(expandCollapseBtn,
                                Constants.getCommonImagesPath((AppCompatActivity) getActivity()) + File.separator
                                        + collapseButtonImage);
                    } else {
                        TocListItemColorConfig item;
                        if (behavior.colorsOnNavigationBar != null) {
                            item = behavior.colorsOnNavigationBar;
                        } else {
                            item = tocListItemColorConfigs.get(0);
                        }
                        String expandButtonImage = AppCommonUI.getInstance(getActivity())
                                .getDesignInformation()
                                .getExpandButtonImage(item.colorCode);
                        BitmapsHolder.findOrCreateBitmapHolder(getActivity()).setBitmap(expandCollapseBtn,
                                Constants.getCommonImagesPath((AppCompatActivity) getActivity()) + File.separator + expandButtonImage);
                        // Collapsing happens after the icon changes. Expanding happens before it.
                        listView.collapseAll();
                    }
                    // Flipped after the branch, so the next tap takes the other path.
                    isExpanded = !isExpanded;

                }
            });
        }
    }


    /**
     * Shows the interactive-blocked text with a "Visit PDF" button. The button opens the PDF
     * manager with the guideline's PDF, or with its subject area's PDF when PDFs are enabled on
     * subject areas.
     */
    private void showGuidelineInactivePop(final String guidelineID) {
        // display alert for none active Guideline
        final MessageAlertDialog alert = new MessageAlertDialog(
                CommonStringBehavior.getInstance()
                        .getInteractiveBlockedText());

        alert.setTitle(null);
        alert.setPositiveButtonText("Visit PDF");
        alert.setPositiveCallback(new Callback() {
            @Override
            public Object callback(Object[] params) {
                PDFItem pdfItem = null;
                String pdfItemId;
                // get pdf details if PDF enabled on subject area
                if (GuidelinesPDFManagerBehaviour
                        .getInstance(getActivity())
                        .isPdfEnableOnSubjectArea()) {

                    String subjectAreaID = HomeScreenDatabaseHandler
                            .getInstance(getActivity())
                            .getSubjectAreaIDByGuidelineID(guidelineID);

                    // The subject-area PDF id is built from the area id. For example, area 12
                    // gives PDF_ITEM_12_SA.
                    pdfItemId = "PDF_ITEM_" + subjectAreaID + "_SA";
                    pdfItem = HomeScreenDatabaseHandler
                            .getInstance(getActivity())
                            .getSubjectAreaPDFItem(pdfItemId);
                } else {
                    pdfItem = HomeScreenDatabaseHandler
                            .getInstance(getActivity())
                            .getPDFDetailsByID(guidelineID);
                }


                // The PDF item found by either lookup is passed to the PDF manager view as it is.
                loadFragment.onLoadFragment(Constants.VIEWID_PDF_MANAGER, pdfItem);
                return null;
            }
        });
        alert.setNegativeButtonText("Cancel");
        alert.setNegativeCallback(new Callback() {
            @Override
            public Object callback(Object[] params) {
                // Cancel dismisses the dialog itself. The positive callback does not call dismiss.
                alert.dismiss();
                return null;
            }
        });
        // Shown with an empty tag through this fragment's fragment manager. The other alerts use
        // the activity's fragment manager.
        alert.show(getFragmentManager().beginTransaction(), "", true);

    }


    /**
     * Wraps msg in quotes and appends the blocked text with each "%@" changed to "%s". The caller
     * already quotes the name, so a guideline named Cardio becomes ""Cardio" guideline" followed
     * by that text.
     */
    private void showGuidelineBlockingMsg(String msg) {
        CommonStringBehavior commonStrings = CommonStringBehavior.getInstance();
        String alertMsg = "\"" + msg + "\""
                + commonStrings.getMsgGuidelineBlocked().replaceAll("%@", "%s");

        // The callback does nothing and returns null, so OK only closes the dialog.
        MessageAlertDialog alertDialog = new MessageAlertDialog(alertMsg,
                new Callback<Boolean, Object>() {
                    @Override
                    public Boolean callback(Object... params) {
                        return null;
                    }
                });
        alertDialog.setTitle(null);
        alertDialog.setPositiveButtonText(commonStrings.getOkButtonTitle());
        alertDialog.show(getActivity().getFragmentManager()
                .beginTransaction(), "guidelineBlocked", true);
    }

    /**
     * Same message layout as the blocking alert, built from the deleted-from-server text. It
     * commits the transaction after show and reuses the "guidelineBlocked" tag.
     */
    private void showGuidelineDeletedMsg(String msg) {
        CommonStringBehavior commonStrings = CommonStringBehavior.getInstance();

        String alertMsg = "\"" + msg + "\""
                + commonStrings.getMsgGuidelineDeletedFromServer().replaceAll("%@", "%s");

        MessageAlertDialog alertDialog = new MessageAlertDialog(
                alertMsg, new Callback<Boolean, Object>() {
            @Override
            public Boolean callback(Object... params) {
                return null;
            }
        });
        alertDialog.setTitle(null);
        alertDialog.setPositiveButtonText(commonStrings.getOkButtonTitle());
        FragmentTransaction transaction = getActivity().getFragmentManager()
                .beginTransaction();
        alertDialog.show(transaction, "guidelineBlocked", true);
        transaction.commit();
    }

    /**
     * Tool version of the deleted message. It commits the transaction after show, also under the
     * "guidelineBlocked" tag.
     */
    private void showToolDeletedMsg(String msg) {
        CommonStringBehavior commonStrings = CommonStringBehavior.getInstance();

        String alertMsg = "\"" + msg + "\""
                + commonStrings.getMsgToolDeletedFromServer().replaceAll("%@", "%s");

        MessageAlertDialog alertDialog = new MessageAlertDialog(
                alertMsg, new Callback<Boolean, Object>() {
            @Override
            public Boolean callback(Object... params) {
                return null;
            }
        });
        alertDialog.setTitle(null);
        alertDialog.setPositiveButtonText(commonStrings.getOkButtonTitle());
        FragmentTransaction transaction = getActivity().getFragmentManager()
                .beginTransaction();
        alertDialog.show(transaction, "guidelineBlocked", true);
        transaction.commit();
    }

    /**
     * Quotes the tool name and appends the product-blocked text with its markers changed. OK does
     * nothing more.
     */
    private void showToolBlockingMsg(String msg) {
        CommonStringBehavior commonStrings = CommonStringBehavior.getInstance();
        String alertMsg = "\"" + msg + "\""
                + commonStrings.getProductBlockedMsg().replaceAll("%@", "%s");
        MessageAlertDialog alertDialog = new MessageAlertDialog(
                alertMsg,
                new Callback<Boolean, Object>() {
            @Override
            public Boolean callback(Object... params) {
                return null;
            }
        });
        alertDialog.setTitle(null);
        alertDialog.setPositiveButtonText(commonStrings.getOkButtonTitle());
        alertDialog.show(getActivity().getFragmentManager().beginTransaction(),
                "guidelineBlocked", true);
    }

    /**
     * Asks whether to download. No does nothing. Yes shows the deleted message if the first
     * product is deleted, and otherwise opens the more-guidelines or login view with the list.
     * Callers pass one-item lists whose item has isSelected true.
     */
    private void showGuidelineDownloadPermissionMsg(final Activity activity,
                                                    final OnLoadFragment loadFragment,
                                                    String msg,
                                                    final ArrayList<GuidelineItem> listProducts) {
        CommonStringBehavior commonStrings = CommonStringBehavior.getInstance();


        String alertMsg = "\"" + msg + "\""
                + commonStrings.getGuidelineDownloadPermissionMsg().replaceAll("%@", "%s");

        MessageAlertDialog alertDialog = new MessageAlertDialog(
                alertMsg,
                new Callback<Boolean, Object>() {
                    @Override
                    public Boolean callback(Object... params) {
                        // Only element 0 is checked, so the list must be non-empty.
                        if (listProducts.get(0).isDeleted()) {
                            showGuidelineDeletedMsg(listProducts.get(0).getGuidelineName());
                        } else {
                            // The more-guidelines screen or the login opens with the product list, by the
                            // showGetMoreGL setting.
                            if (GuidelineHomeViewBehaviour.getInstance(getActivity()).showGetMoreGL) {
                                loadFragment.onLoadFragment(Constants.VIEWID_MORE_GUIDELINE, listProducts);
                            } else {
                                loadFragment.onLoadFragment(Constants.VIEWID_LOGIN, listProducts);
                            }

                        }
                        return null;
                    }
                },
                new Callback<Boolean, Object>() {
                    @Override
                    public Boolean callback(Object... params) {
                        return null;
                    }
                }
        );
        alertDialog.setTitle(null);
        alertDialog.setPositiveButtonText(commonStrings.getYesButtonTitle());
        alertDialog.setNegativeButtonText(commonStrings.getNoButtonTitle());
        alertDialog.show(getActivity().getFragmentManager().beginTransaction(),
                "guidelineNotDownloaded", true);
    }

    /**
     * listView.navigateTo turns the number path into a row index. The adapter highlights that row
     * and the list scrolls to it. It uses singleTocAdapter, so it only fits the single-guideline
     * list.
     */
    private void navigateTo(final String numTree) {

        int activeNode = listView.navigateTo(numTree);
        this.singleTocAdapter.setActiveItem(activeNode);
        this.singleTocAdapter.notifyDataSetChanged();
        listView.setSelection(activeNode);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement all four interfaces. A missing one makes its cast throw
        // ClassCastException here.
        this.itemClickListener = (TocFragment.TocItemClickListener) activity;
        this.historyListener = (OnSaveHistoryListener) activity;
        this.loadFragment = (OnLoadFragment) activity;
        this.resourceNotFoundOrCorruptListener = (ResourceNotFoundOrCorruptListener) activity;

    }

    /**
     * Records product id, tocType, workspace and active item as a TOC_CONTENT history entry for
     * the host. After the empty-tree fallback, the product id saved is null.
     */
    @Override
    public void saveInHistory() {
        TocHistoryPiece dataNode = new TocHistoryPiece(productSubjectId, tocType, workSpace, activeItemNumTree);
        HistoryBase<TocHistoryPiece> history = new HistoryBase<>(HistoryBase.TOC_CONTENT);
        history.setDataNode(dataNode);
        historyListener.onSaveHistory(history);
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /* send Adobe analytics data */
    private void sendAdobeAnalyticsStateLog(String viewName) {
        // Without an Adobe entry for this view nothing is sent.
        if (adobeLogDataItem != null) {
            sendAdobeAnalytics(STATE, viewName, getAdobeLogData());
        }
    }

    private void sendEventAdobeTrack(String eventName) {
        // Sends an action named by the entry's event name, ":" and eventName.
        if (adobeLogDataItem != null) {
            HashMap<String, Object> dataBundle = new HashMap<>();
            sendAdobeAnalytics(ACTION,
                    adobeLogDataItem.getEventName() + ":" + eventName,
                    getAdobeLogData());
        }
    }

    /* data bundle */
    HashMap<String, Object> getAdobeLogData() {
        // Both @pageType and @section take the category name. The map is empty when there is no
        // Adobe entry.
        HashMap<String, Object> dataBundle = new HashMap<>();
        if (adobeLogDataItem != null) {
            dataBundle.put("@pageType", adobeLogDataItem.getCategoryName());
            dataBundle.put("@section", adobeLogDataItem.getCategoryName());
        }
        return dataBundle;
    }

    private void sendAdobeAnalytics(int tracker, String viewName, HashMap<String, Object> dataBundle) {
        // Checks isOn itself. STATE sends a state, and any other tracker value sends an event.
        if (adobeAnalyticsTracker.isOn()) {
            if (tracker == STATE) {
                adobeAnalyticsTracker.sendAnalyticsState(viewName, dataBundle);
            } else {
                adobeAnalyticsTracker.sendAnalyticsEvent(viewName, dataBundle);
            }
        }
    }
}
