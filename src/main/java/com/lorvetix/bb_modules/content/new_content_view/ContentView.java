/*
 * A fragment that shows guideline content as a swipeable pager of WebViews, one page per leaf node
 * of a tree the host activity builds, with a navigation bar, a notes panel, bookmarks and a popup
 * for abbreviations. The factory methods store options in the arguments Bundle, and onCreate
 * copies them into the v-prefixed fields. onCreateView then runs init, setDrawConfig,
 * setInitConfig and setEvents in that order. Link clicks inside pages pass through
 * CustomWebviewClient, which routes each kind of link to a popup, dialog, intent or the host's
 * OnLoadFragment callback. JSInterface takes results from page script and turns them into PDF,
 * email or print requests. currentNode tracks the page on screen and drives notes, bookmarks and
 * the history node saved on pause.
 */
package com.lorvetix.bb_modules.content.new_content_view;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.lorvetix.bb_modules.bookmarks.BookmarkBehavior;
import com.lorvetix.bb_modules.content.content_view.ContentNavigator;
import com.lorvetix.bb_modules.content.content_view.ContentNode;
import com.lorvetix.bb_modules.content.content_view.ContentView.NoteBookmarkInteface;
import com.lorvetix.bb_modules.content.content_view.ContentViewBehavior;
import com.lorvetix.bb_modules.content.content_view.NavigationBar;
import com.lorvetix.bb_modules.content.content_view.NavigationBarColors;
import com.lorvetix.bb_modules.content.content_view.NavigationBarEventListener;
import com.lorvetix.bb_modules.content.content_view.NavigationButton;
import com.lorvetix.bb_modules.content.content_view.ToolsViewBehaviour;
import com.lorvetix.bb_modules.content.content_view.wordsToRecall.WordToRecallDialogFragment;
import com.lorvetix.bb_modules.google_analytics.FirebaseAnalyticsTracker;
import com.lorvetix.bb_modules.history.HistoryBase;
import com.lorvetix.bb_modules.history.listener.OnSaveHistoryListener;
import com.lorvetix.bb_modules.history.pieces.NewContentViewHistoryDataNode;
import com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelineItem;
import com.lorvetix.bb_modules.infoview.extra.FontFeatureManager;
import com.lorvetix.bb_modules.notes.NotesBehavior;
import com.lorvetix.bb_modules.toc.fach_info_toc.FachInfoTocBehavior;
import com.lorvetix.bb_modules.toc.main_toc.EmailContentDataNode;
import com.lorvetix.bb_modules.toc.ratgeber_toc.RatgeberTocBehavior;
import com.lorvetix.bb_modules.toc.toclib.FirstChildReached;
import com.lorvetix.bb_modules.toc.toclib.LastChildReached;
import com.lorvetix.bb_modules.toc.toclib.NoNodeFoundException;
import com.lorvetix.bb_modules.toc.toclib.TreeView;
import com.lorvetix.bb_modules.toc.toclib.TreeViewNode;
import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.ExternalLinkBehavior;
import com.lorvetix.behavior.appbehavior.GuidelineTOCItemDesign;
import com.lorvetix.behavior.appbehavior.ImpfcheckModuleBehavior;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.behavior.viewBehavior.ViewBehavior;
import com.lorvetix.extra_modules.classicView.ClassicViewBehaviour;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.labormedizin_pocket.TemporaryDataManager;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.customview.FlavouredToast;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;
import com.lorvetix.supporting_modules.dialog.BackgroundDownloadAllowerDialog;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.dialog.MessageAlertDialog;
import com.lorvetix.supporting_modules.dialog.ProgressDialog;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.stiko_webservices.StikoWebserviceManager;
import com.lorvetix.supporting_modules.user_account.InitMathodsInterface;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;
import com.lorvetix.supporting_modules.utils.io.pdf.Stiko.StikoInteractivePdfGEnerator;
import com.lorvetix.supporting_modules.utils.io.pdf.Stiko.StikoInteractiveTextGenerator;
import com.lorvetix.supporting_modules.utils.network.FileDownloaderService;
import com.lorvetix.supporting_modules.utils.network.NetworkManager;
import com.lorvetix.supporting_modules.utils.network.WebserviceConsumerService;
import com.lorvetix.supporting_modules.views.NavigationBarFragment;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentView extends BaseFragment
        implements InitMathodsInterface, NavigationBarEventListener, ContentWebviewPager.GestureEventsNotifyInerface {

    /**
     * Bundle keys shared by the factory methods and onCreate. A key missing from the Bundle reads
     * back as null, 0 or false, so each factory decides defaults simply by which keys it leaves
     * out.
     */
    private static final String ARG_NUM_TREE = "numTree";
    private static final String ARG_GUIDELINE_ID = "guidelineId";
    private static final String ARG_TITLE = "title";
    private static final String ARG_SPECIFIC_HTML_PAGE = "specificHtmlPage";
    private static final String ARG_VIEW_TYPE = "viewType";
    private static final String ARG_LOAD_HTML_DATA = "loadHtmlData";
    private static final String ARG_SUB_TYPE = "subType";
    private static final String ARG_VIEW_MODE = "viewMode";
    private static final String ARG_WEB_SERVICE_URL = "webserviceUrl";
    private static final String ARG_EMAIL_VISIBLE = "emailVisible";
    private static final String ARG_ID = "id";
    private static final String ARG_SHOW_TITLE_NAVIGATION_BAR = "showTitleNavigationBar";
    private static final String ARG_VACCINATION_RESULT = "vVaccinationResult";
    private static final String REQUEST_FROM = "requestFrom";

    /**
     * Launch options, filled from the arguments in onCreate or from a history node in
     * loadFromHistory. setInitConfig, the link handlers and prepareDataNode read them.
     */
    private String vNumTree;
    private String vGuidelineId;
    private int vViewType;
    private String vSpecificHtmlPage;
    private String vTitle;
    private boolean vLoadHtmlData;
    private String vWebserviceUrl;
    private boolean vEmail;
    private String vId;
    private int vViewMode;
    private String vVaccinationResult;
    private int requestFrom;

    /**
     * Key of the boolean stored in TemporaryDataManager once the algorithms file has been written
     * from the web service response in setInitConfig.
     */
    private static final String SHARED_PREF_ALGO_LOADED = "vaccinationAlgoLoaded";

    /**
     * View-type and mode codes. VIEW_MODE_CLASSIC_VIEW is compared against vSubType, while
     * VIEW_MODE_ILAND_VIEW is compared against vViewMode.
     */
    public static final int VIEW_TYPE_RAW = 1;
    public static final int VIEW_TYPE_GUIDELINE = 2;
    public static final int VIEW_MODE_ILAND_VIEW = 3;
    public static final int VIEW_MODE_CLASSIC_VIEW = 4;
    /**
     * Value of requestFrom that makes onCreateView check for stored note text on the starting page
     * and open the notes panel if there is any.
     */
    public static final int NOTE_TOC = 7;

    private static final int TOC_TYPE_CONTENT = 1;
    private static final int TOC_TYPE_TOOL = 2;
    private final int tocType = TOC_TYPE_CONTENT;

    /**
     * Static, so every instance shares them. yTouch is read here as the vertical offset of the
     * calendar popup and is assigned outside this class.
     */
    public static float xTouch;
    public static float yTouch;

    AppCompatActivity appCompatActivity;

    /**
     * Last URL loaded or clicked. overrideClicks compares its last path segment with a new link to
     * decide whether to reload the same page. Because it starts empty, the first click never
     * matches unless the link ends in a slash.
     */
    private String prevUrl = "";
    private View noteView;
    private EditText edittextNote;
    /**
     * Note text as it stood when the panel opened. saveNote writes only when the edited text
     * differs from it, and the delete button treats a blank value as nothing to delete.
     */
    private String noteText;
    private ImageView imgSaveNote;
    private ImageView HideKeyboard;
    private ImageView imgDeleteNote;
    private boolean isNoteFrameVisible;
    /**
     * True while the abbreviation or calendar popup is shown. resetAbbreviationState dismisses the
     * popup only while this is set.
     */
    private boolean abbrPopupState;
    private BitmapsHolder bitmapsHolder;
    private boolean firstPageOpen;
    private NavigationBar navigationBar;

    private PopulateTreeView populateTreeView;
    private NoteBookmarkInteface noteBookmarkHandler;
    private String wordToHighlight;
    /**
     * Leaf nodes of the tree in pager order, so a pager position is an index into this list and
     * back.
     */
    private ArrayList<ContentNode> nodeList;
    private ContentNode vCurrentNode;
    private FlavouredToast abbrTost;
    /**
     * WebView whose page finished loading most recently. The send button runs its script in this
     * view.
     */
    private WebView currentWebView;
    private FirebaseAnalyticsTracker googleAnalytics;

    /**
     * Literature reference number waiting to be passed to page script after the next page load
     * finishes. It is cleared once used.
     */
    private String id;
    private int vSubType = -1;
    private OnLoadFragment loadFragment;
    private LoadHtmlDataListener<ContentNode> loadHtmlDataListener;
    private String pdfFile;
    private AppCommonUI appCommonUI;
    private CommonStringBehavior commonStringBehavior;
    private ViewGroup navigationBarContainer;
    private ViewPager pagerWebview;
    private TemporaryDataManager temporaryDataManager;
    private FontFeatureManager fontFeature;
    private HashMap<String, String> abbrHashList;
    private ContentWebviewPager contentWebviewPager;
    private boolean vShowTopNavigationBar = true;
    private NewContentViewHistoryDataNode dataNode;
    private OnSaveHistoryListener historyListener;
    /**
     * Pager position before the latest selection, used to choose the slide direction of the title
     * animation. It starts at 0.
     */
    private int lastPosition;
    private View noteFrame;
    private ContentViewBehavior behavior;
    /**
     * Used with abbrPopupState in onSingleTap so that a calendar popup survives one tap before a
     * second tap closes it.
     */
    private boolean flag = true;
    /**
     * The page on screen. setInitConfig sets it for the starting page and onPageSelected sets it
     * afterwards. Notes, bookmarks, PDF downloads, history and analytics all key off its page, id
     * and tree position.
     */
    private ContentNode currentNode;

    /**
     * Tap callbacks with a boolean payload. This fragment implements the interface of the same
     * shape declared in ContentWebviewPager.
     */
    public interface GestureEventsNotifyInerface {
        void onDoubleTap(boolean data);

        void onSingleTap(boolean data);
    }

    /**
     * Supplies the HTML for a node when loadHtmlData is true. It must be set before onCreate,
     * which throws when the flag is on and no listener is present.
     */
    public interface LoadHtmlDataListener<E extends TreeViewNode> {
        String getHtmlDataToLoadInWebView(E currentViewingNode);
    }

    /**
     * Implemented by the host activity, which onAttach casts, to build the content tree for a view
     * type and guideline. Extra data such as a sub-type is passed as varargs.
     */
    public interface PopulateTreeView<E extends TreeViewNode> {
        public TreeView<E> populateTreeView(int viewType, String guidelineId, Object... data);
    }

    GestureEventsNotifyInerface gestureEventsNotifyInerface;

    public ContentView() {
    }

    /**
     * @param numTree     num tree of node
     * @param guidelineId id of guideline category
     * @param viewType    type of the view
     * @return A new instance of ContentView.
     */
    public static ContentView newInstance(String numTree, String guidelineId, int viewType) {
        // Stores only the type, num tree and guideline id. onCreate then reads the title bar flag
        // as false, which hides the top bar, and reads the sub-type as 0.
        ContentView fragment = new ContentView();
        Bundle args = new Bundle();

        args.putInt(ARG_VIEW_TYPE, viewType);
        args.putString(ARG_NUM_TREE, numTree);
        args.putString(ARG_GUIDELINE_ID, guidelineId);

        fragment.setArguments(args);
        return fragment;
    }

    public static ContentView newInstance(String numTree, String guidelineId, int viewType, int subType, String title,
                                          boolean showTitleNavigationBar) {

        // Same as the three-argument factory plus sub-type, title and the top title bar flag.
        ContentView fragment = new ContentView();
        Bundle args = new Bundle();

        args.putInt(ARG_VIEW_TYPE, viewType);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_NUM_TREE, numTree);
        args.putString(ARG_GUIDELINE_ID, guidelineId);
        args.putInt(ARG_SUB_TYPE, subType);
        args.putBoolean(ARG_SHOW_TITLE_NAVIGATION_BAR, showTitleNavigationBar);
        fragment.setArguments(args);
        return fragment;
    }

    public static ContentView newInstanceForRawWithId(String id, String guidelineId) {
        // Opens a raw page by id instead of by num tree. setInitConfig looks up the num tree for
        // this id in the populated tree.
        ContentView fragment = new ContentView();
        Bundle args = new Bundle();

        args.putInt(ARG_VIEW_TYPE, VIEW_TYPE_RAW);
        args.putString(ARG_ID, id);
        args.putString(ARG_GUIDELINE_ID, guidelineId);

        fragment.setArguments(args);
        return fragment;
    }

    public static ContentView newInstanceForRaw(String numTree, String guidelineId, String title, String specificHtmlPage,
                                                int subtype, boolean showTitleNavigationBar) {
        // The specific HTML page is handed to the pager together with the node list when
        // setInitConfig builds it.
        ContentView fragment = new ContentView();
        Bundle args = new Bundle();

        args.putInt(ARG_VIEW_TYPE, VIEW_TYPE_RAW);
        args.putString(ARG_NUM_TREE, numTree);
        args.putString(ARG_GUIDELINE_ID, guidelineId);
        args.putString(ARG_SPECIFIC_HTML_PAGE, specificHtmlPage);
        args.putString(ARG_TITLE, title);
        args.putInt(ARG_SUB_TYPE, subtype);
        args.putBoolean(ARG_SHOW_TITLE_NAVIGATION_BAR, showTitleNavigationBar);
        fragment.setArguments(args);
        return fragment;
    }

    public static ContentView newInstanceFromHistory(NewContentViewHistoryDataNode history) {
        // Restores every option stored in a history node, including id and requestFrom. A node
        // recorded with requestFrom NOTE_TOC therefore repeats the note check in onCreateView.
        ContentView fragment = new ContentView();
        Bundle args = new Bundle();

        args.putInt(ARG_VIEW_TYPE, VIEW_TYPE_RAW);
        args.putString(ARG_NUM_TREE, history.getNumTree());
        args.putString(ARG_GUIDELINE_ID, history.getGuidelineId());
        args.putString(ARG_SPECIFIC_HTML_PAGE, history.getSpecificHtmlPage());
        args.putString(ARG_TITLE, history.getTitle());
        args.putInt(ARG_SUB_TYPE, history.getSubType());
        args.putBoolean(ARG_EMAIL_VISIBLE, history.isEmail());
        args.putBoolean(ARG_LOAD_HTML_DATA, history.isLoadHtmlData());
        args.putString(ARG_WEB_SERVICE_URL, history.getWebServiceUrl());
        args.putInt(ARG_VIEW_MODE, history.getViewMode());
        args.putString(ARG_ID, history.getId());
        args.putBoolean(ARG_SHOW_TITLE_NAVIGATION_BAR, history.isShowNavigation());
        args.putInt(REQUEST_FROM, history.getRequestFrom());
        fragment.setArguments(args);
        return fragment;
    }

    public static ContentView newInstanceForIlandHtmlPage(String title, String specificHtmlPage,
                                                          boolean showTitleNavigationBar) {
        // ILAND mode with no web service URL. setInitConfig builds a one-node tree from this title
        // and page instead of asking the host for a tree.
        ContentView fragment = new ContentView();
        Bundle args = new Bundle();
        args.putInt(ARG_VIEW_TYPE, VIEW_TYPE_RAW);
        args.putString(ARG_SPECIFIC_HTML_PAGE, specificHtmlPage);
        args.putString(ARG_TITLE, title);
        args.putInt(ARG_VIEW_MODE, VIEW_MODE_ILAND_VIEW);
        args.putBoolean(ARG_SHOW_TITLE_NAVIGATION_BAR, showTitleNavigationBar);
        fragment.setArguments(args);
        return fragment;
    }

    public static ContentView newInstanceForIlandHtmlPage(String title, String specificHtmlPage, String webserviceUrl,
                                                          boolean emailVisible, String vaccinationResult,
                                                          boolean showTitleNavigationBar) {
        // ILAND mode with a web service URL, the email flag and a result string. onPageFinished
        // passes the result string to page script when the node id contains http.
        ContentView fragment = new ContentView();
        Bundle args = new Bundle();
        args.putInt(ARG_VIEW_TYPE, VIEW_TYPE_RAW);
        args.putString(ARG_SPECIFIC_HTML_PAGE, specificHtmlPage);
        args.putString(ARG_TITLE, title);
        args.putInt(ARG_VIEW_MODE, VIEW_MODE_ILAND_VIEW);
        args.putString(ARG_WEB_SERVICE_URL, webserviceUrl);
        args.putBoolean(ARG_EMAIL_VISIBLE, emailVisible);
        args.putBoolean(ARG_SHOW_TITLE_NAVIGATION_BAR, showTitleNavigationBar);
        args.putString(ARG_VACCINATION_RESULT, vaccinationResult);
        fragment.setArguments(args);
        return fragment;
    }

    public static ContentView newInstanceForRaw(String numTree, String guidelineId, String title, boolean loadHtmlData,
                                                boolean showTitleNavigationBar, int subtype) {
        // This overload and the next one store identical keys; they differ only in the order of
        // the last two parameters.
        ContentView fragment = new ContentView();
        Bundle args = new Bundle();

        args.putInt(ARG_VIEW_TYPE, VIEW_TYPE_RAW);
        args.putString(ARG_NUM_TREE, numTree);
        args.putString(ARG_GUIDELINE_ID, guidelineId);
        args.putBoolean(ARG_LOAD_HTML_DATA, loadHtmlData);
        args.putString(ARG_TITLE, title);
        args.putInt(ARG_SUB_TYPE, subtype);
        args.putBoolean(ARG_SHOW_TITLE_NAVIGATION_BAR, showTitleNavigationBar);
        fragment.setArguments(args);
        return fragment;
    }

    public static ContentView newInstanceForRaw(String numTree, String guidelineId, String title, boolean loadHtmlData,
                                                int subtype, boolean showTitleNavigationBar) {
        ContentView fragment = new ContentView();
        Bundle args = new Bundle();

        args.putInt(ARG_VIEW_TYPE, VIEW_TYPE_RAW);
        args.putString(ARG_NUM_TREE, numTree);
        args.putString(ARG_GUIDELINE_ID, guidelineId);
        args.putBoolean(ARG_LOAD_HTML_DATA, loadHtmlData);
        args.putString(ARG_TITLE, title);
        args.putInt(ARG_SUB_TYPE, subtype);
        args.putBoolean(ARG_SHOW_TITLE_NAVIGATION_BAR, showTitleNavigationBar);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Missing ints come back as 0, so vSubType loses its -1 default whenever arguments exist,
        // and requestFrom becomes 0 unless history set it.
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            vNumTree = getArguments().getString(ARG_NUM_TREE);
            vGuidelineId = getArguments().getString(ARG_GUIDELINE_ID);
            vViewType = getArguments().getInt(ARG_VIEW_TYPE);
            vSpecificHtmlPage = getArguments().getString(ARG_SPECIFIC_HTML_PAGE);
            vTitle = getArguments().getString(ARG_TITLE);
            vLoadHtmlData = getArguments().getBoolean(ARG_LOAD_HTML_DATA);
            vSubType = getArguments().getInt(ARG_SUB_TYPE);
            vViewMode = getArguments().getInt(ARG_VIEW_MODE);
            vWebserviceUrl = getArguments().getString(ARG_WEB_SERVICE_URL);
            vEmail = getArguments().getBoolean(ARG_EMAIL_VISIBLE);
            vId = getArguments().getString(ARG_ID);
            vShowTopNavigationBar = getArguments().getBoolean(ARG_SHOW_TITLE_NAVIGATION_BAR);
            requestFrom = getArguments().getInt(REQUEST_FROM);
            vVaccinationResult = getArguments().getString(ARG_VACCINATION_RESULT);
        }
        // The listener has to be set between construction and onCreate, because the pager needs it
        // to fetch HTML when loadHtmlData is true.
        if (vLoadHtmlData && loadHtmlDataListener == null)
            throw new RuntimeException("LoadHtmlData flag is true and LoadHtmlDataListener is not set. user setLoadHtmlDataListener() method to avaid this exception.");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_content_view, container, false);
        // The activity must be an AppCompatActivity for this cast. init has to run first because
        // it binds the views and helpers the next two calls use, and setInitConfig may redraw the
        // title bar once it knows about the email button.
        appCompatActivity  = (AppCompatActivity) getActivity();
        init(view);
        setDrawConfig();
        setInitConfig();
        // currentNode is known only after setInitConfig. Text stored under type 1 is the note and
        // text stored under type 2 is the value named noteBookmarkText; if either is non-empty,
        // the panel opens.
        if (requestFrom == NOTE_TOC && currentNode != null) {
            // code for getting the note text

            noteText = noteBookmarkHandler.getNotedText(currentNode.getHtmlPage(), vGuidelineId, 1 + "",
                            Constants.LANGUAGE_NAME);
            String noteBookmarkText = noteBookmarkHandler.getNotedText(currentNode.getHtmlPage(), vGuidelineId, 2 + "",
                            Constants.LANGUAGE_NAME);
            if (noteText.length() > 0 || noteBookmarkText.length() > 0) {
                showNoteFrame();
            }

        }

        // Listeners are attached last, after the pager adapter has been set.
        setEvents();
        return view;
    }

    /**
     * * This method is being called from onCreateView. After inflation of a
     * view you can this method to initialize attribute of fragment. It is
     * best to call this method before setDrawConfig() and setInitConfig()
     * because in both of this function view binding may require objects which
     * is initialized here. * * @param view - parent view after inflation.
     */
    @Override
    public void init(View view) {
        // Marks that no page has been selected yet. onPageSelected clears it on the first
        // selection.
        firstPageOpen = true;
        bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(getActivity());
        behavior = ContentViewBehavior.getInstance(getActivity());
        fontFeature = new FontFeatureManager(getActivity());
        commonStringBehavior = CommonStringBehavior.getInstance();
        googleAnalytics = new FirebaseAnalyticsTracker(getActivity());
        appCommonUI = AppCommonUI.getInstance(getActivity());
        temporaryDataManager = new TemporaryDataManager(getActivity());
        navigationBarContainer = (ViewGroup) view.findViewById(R.id.navigation_bar);
        navigationBar = (NavigationBar) view.findViewById(R.id.navBar);
        pagerWebview = (ViewPager) view.findViewById(R.id.viewpagerWebview);
        // The popup is bound to this fragment's root view and is reused for abbreviation and
        // calendar text.
        abbrTost = new FlavouredToast(getActivity(), view);
        edittextNote = (EditText) view.findViewById(R.id.edittextNotes);
        imgSaveNote = (ImageView) view.findViewById(R.id.btnSaveNote);
        HideKeyboard = (ImageView) view.findViewById(R.id.btnHideKeybord);
        imgDeleteNote = (ImageView) view.findViewById(R.id.btnDeleteNote);
        noteFrame = view.findViewById(R.id.llNoteFrameContentView);
        noteView = view.findViewById(R.id.llNoteFrame1);

    }

    /**
     * Sets up the notes and bookmark buttons, their icons and the routing of their taps. Sub-type
     * 4 hides notes and bookmarks and uses classic-view arrows plus an optional home button. Other
     * sub-types show both buttons with the regular arrows. A guideline id found in a disable list
     * then hides that button regardless.
     */
    private void initNavigationBar() {
        navigationBar.setNotesBookmarkHandler(noteBookmarkHandler);
        if (vSubType == VIEW_MODE_CLASSIC_VIEW) {
            navigationBar.setNotesVisible(false);
            navigationBar.setBookmarkVisible(false);
            if (ClassicViewBehaviour.getInstance(getActivity()).isShowHomeOnNavigationBar())
                navigationBar.setHomeVisible(true);

        } else {
            navigationBar.setNotesVisible(true);
            navigationBar.setBookmarkVisible(true);
        }
        // The disable lists are checked only with a non-null guideline id; with a null id the
        // visibility set just above stands.
        if (NotesBehavior.getInstance(((AppCompatActivity) getActivity())).getDisableNotesCreationOnGuidelinesList() != null
                && NotesBehavior.getInstance(((AppCompatActivity) getActivity())).getDisableNotesCreationOnGuidelinesList()
                .size() > 0 && vGuidelineId != null && NotesBehavior.getInstance(((AppCompatActivity) getActivity())).getDisableNotesCreationOnGuidelinesList().contains(vGuidelineId)) {
            navigationBar.setNotesVisible(false);
        }
        if (BookmarkBehavior.getInstance(getActivity()).getDisableBookmarksCreationOnGuidelinesList() != null && BookmarkBehavior.getInstance(getActivity()).getDisableBookmarksCreationOnGuidelinesList().size() > 0
                && vGuidelineId != null && BookmarkBehavior.getInstance(getActivity()).getDisableBookmarksCreationOnGuidelinesList().contains(vGuidelineId)) {
            navigationBar.setBookmarkVisible(false);
        }

        // Each button gets two images built from folder plus file name: the note and noted images
        // for notes, and the bookmark and bookmarked images for bookmarks.
        navigationBar.setNotesBtnDrawable(
                Constants.getNotesViewImagesPath(appCompatActivity) + "/" + behavior.getNoteImage());
        navigationBar.setNotedBtnDrawable(
                Constants.getNotesViewImagesPath(appCompatActivity) + "/" + behavior.getNotedImage());

        navigationBar.setBookmarkBtnDrawable(
                Constants.getBookmarkImagesPath(appCompatActivity) + "/" + behavior.getBookmarkImage());
        navigationBar.setBookmarkedBtnDrawable(
                Constants.getBookmarkImagesPath(appCompatActivity) + "/" + behavior.getBookmarkedImage());
        if (vSubType == VIEW_MODE_CLASSIC_VIEW) {
            navigationBar.setHomeBtnImgDrawable(Constants.getCommonImagesPath(appCompatActivity) + "/"
                    + ClassicViewBehaviour.getInstance(getActivity()).getHomeImg());
            navigationBar.setNextBtnDrawable(Constants.getCommonImagesPath(appCompatActivity) + "/"
                    + ClassicViewBehaviour.getInstance(getActivity()).getNextArrowImg());
            navigationBar.setBackBtnDrawable(Constants.getCommonImagesPath(appCompatActivity) + "/"
                    + ClassicViewBehaviour.getInstance(getActivity()).getPrevArrowImg());
        } else {
            navigationBar
                    .setNextBtnDrawable(Constants.getCommonImagesPath(appCompatActivity) + "/" + behavior.getNextButtonImage());
            navigationBar
                    .setBackBtnDrawable(Constants.getCommonImagesPath(appCompatActivity) + "/" + behavior.getBackButtonImage());
        }

        navigationBar.setOnNotesBookmarkEventListener(new Callback() {

            @Override
            public Object callback(Object... data) {
                // The first callback argument is the button code, read from its string form as an
                // int. The bookmark code adds a bookmark, and the note code opens the panel when
                // it is hidden and closes it when it is shown.
                switch (Integer.parseInt(data[0].toString())) {
                    case NavigationBar.CONTENT_BOOKMARK: {
                        addBookmark();
                        break;
                    }
                    case NavigationBar.NOTE_BOOKMARK: {
                        if (!isNoteFrameVisible)
                            showNoteFrame();
                        else
                            hideNoteFrame();
                        break;
                    }
                }
                return null;
            }
        });

    }

    private void addBookmark() {
        // Bookmarks are stored under type 1 with the page, its tree name, the guideline and the
        // language.
        noteBookmarkHandler.addBookmark(currentNode.getHtmlPage(), currentNode.getNameTree(), vGuidelineId, 1 + "",
                Constants.LANGUAGE_NAME);
    }

    /**
     * Focuses the note field and shows the keyboard with the panel, filling the field with the
     * saved note for the page or leaving it empty. The field text then becomes the noteText
     * baseline that saveNote and the delete button compare against, and any popup is closed.
     */
    private void showNoteFrame() {
        edittextNote.requestFocus();
        Constants.showKeyboard(getActivity());
        noteFrame.setVisibility(View.VISIBLE);
        edittextNote.setText("");
        if (noteBookmarkHandler.isNoted(currentNode.getHtmlPage(), vGuidelineId, 1 + "", Constants.LANGUAGE_NAME)) {

            noteText = noteBookmarkHandler.getNotedText(currentNode.getHtmlPage(), vGuidelineId, 1 + "",
                    Constants.LANGUAGE_NAME);
            edittextNote.setText(noteText);

        } else
            edittextNote.setText("");
        isNoteFrameVisible = true;
        noteText = edittextNote.getText().toString();
        resetAbbreviationState();
    }

    private void hideNoteFrame() {
        // Closes the panel and keyboard without saving; typed text stays in the field until the
        // next showNoteFrame clears it.
        noteFrame.setVisibility(View.GONE);
        isNoteFrameVisible = false;
        Constants.hideKeyboard(appCompatActivity);
    }

    /**
     * * This method is being called from onCreateView. After inflation of a
     * view and setting of attributes set specific configuration of view. *
     */
    @Override
    public void setInitConfig() {
        try {
            initNavigationBar();

            if (abbrHashList == null && vGuidelineId != null)
                abbrHashList = Constants.initAbbrList(appCompatActivity, vGuidelineId);

            TreeView treeView;
            if (vViewMode == VIEW_MODE_ILAND_VIEW) {
                treeView = new TreeView<>();
                ContentNode node = new ContentNode("1.0.0.0", vTitle, vSpecificHtmlPage, vWebserviceUrl, false, false,
                        null);
                treeView.addChild(node);
                currentNode = node;
            } else {
                treeView = populateTreeView.populateTreeView(vViewType, vGuidelineId, vSubType);
                // For a page requested by id, ids are mapped to num trees in the tree built for
                // the sub-type. If the id is absent, the tree is rebuilt with extra data 1 and the
                // lookup is tried once more. If it is still absent, vNumTree stays null and
                // currentNode is not set from it.
                if (vNumTree == null && vId != null) {
                    vNumTree = FachInfoTocBehavior.extractIdNumTreeHashMap(treeView.getRootNode()).get(vId);
                    // if numtree is null then create treeView and populate
                    // again
                    if (vNumTree == null) {
                        treeView = populateTreeView.populateTreeView(vViewType, vGuidelineId, 1);
                        vNumTree = FachInfoTocBehavior.extractIdNumTreeHashMap(treeView.getRootNode()).get(vId);
                    }
                }
                if (vNumTree != null)
                    currentNode = (ContentNode) treeView.getNode(vNumTree);

                // Bar colours come from the guideline's TOC design. For sub-type 4 they come
                // instead from the main bar background and stroke and the title bar's text colour,
                // size and style.
                if (vSubType != VIEW_MODE_CLASSIC_VIEW) {// navigation bar
                    // colors for other
                    // guidelines
                    GuidelineTOCItemDesign guidelineTOCItemDesign = new GuidelineTOCItemDesign(getActivity(),
                            vGuidelineId);
                    navigationBar.setColors(guidelineTOCItemDesign.getNavigationBarColorsArrayList());
                } else { // navigation bar colors for classic view
                    ViewBehavior vb = AppCommonUI.getInstance(getActivity()).getDesignInformation()
                            .getMainBar();

                    TextViewBehavior titleBar = AppCommonUI.getInstance(getActivity()).getDesignInformation()
                            .getNavigationTitleBar();
                    NavigationBarColors colorsItem = new NavigationBarColors(vb.getBgColor()[0], 0,
                            titleBar.getTextColor(), Gravity.CENTER, titleBar.getTextSize(),
                            vb.getBgColor(), vb.getStrokeColor(), titleBar.getStyle());
                    colorsItem.setNavigationBarTextColor(titleBar.getTextColor());
                    ArrayList<NavigationBarColors> bottomBarColorsList = new ArrayList();
                    bottomBarColorsList.add(colorsItem);
                    navigationBar.setColors(bottomBarColorsList);
                }
            }
            if (currentNode != null) {
                // pageIndex is the starting page's position among the leaves. indexOf yields -1
                // when the node is not in the list.
                nodeList = ContentNavigator.getAllLeafNode(treeView.getRootNode());

                int pageIndex = nodeList.indexOf(currentNode);

                navigationBar.setContentNode(currentNode);
                navigationBar.setNotesBookmarkHandler((NoteBookmarkInteface) getActivity());
                navigationBar.setNavigationBarHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                navigationBar.setPageNavigation(true);
                navigationBar.setRelativeButtonScheme(true);
                navigationBar.setRelativeTitleScheme(true);
                navigationBar.setRelativeButtonSchemeForTopBar(true);

                // In ILAND mode the bar is not committed, both here and in onPageSelected.
                if (vViewMode != VIEW_MODE_ILAND_VIEW)
                    navigationBar.commit();

                // An ILAND node whose id contains http loads its data from the web first. Online,
                // the title bar is redrawn with the email button, a cancelable progress dialog is
                // shown and a REST call is made to the id. Offline, an error is shown, the email
                // button is dropped and no pager adapter is set.
                if (currentNode.getId() != null && (vViewMode == VIEW_MODE_ILAND_VIEW)
                        && currentNode.getId().contains("http")) {
                    NetworkManager manager = new NetworkManager(getActivity());
                    if (manager.isConnectedToInternet()) {
                        vEmail = true;
                        setDrawConfig();
                        ProgressDialog dialog = Constants.showProgressBar(getActivity(), null,
                                commonStringBehavior.getPleaseWaitMsg());
                        dialog.show();
                        dialog.setCancelable(true);
                        WebserviceConsumerService.startRESTAction(getActivity(), new ResultReceiver(new Handler()) {
                            @Override
                            protected void onReceiveResult(int resultCode, Bundle resultData) {
                                // On result code 1 with data, the response's algorithms value is
                                // wrapped as a script assignment, so [1,2] becomes "var text =
                                // [1,2];". That text overwrites Interactives/array.js under the
                                // HTML path and the loaded flag is stored. JSON and IO failures
                                // are only logged.
                                if (resultCode == 1 && resultData != null) {
                                    String response = resultData.getString("com.bbi.utils.network.result.json");
                                    try {
                                        JSONObject obj = new JSONObject(response);
                                        String BIG_STRING = obj.getString("algorithms");
                                        File algo = new File(
                                                Constants.getHtmlFilePhysicalPath(appCompatActivity) + "/Interactives/"
                                                        + "array.js");
                                        BIG_STRING = "var text = " + BIG_STRING + ";";
                                        LogCatManager.printLog("BIG ALGO:" + BIG_STRING);
                                        if (!algo.exists())
                                            algo.createNewFile();
                                        FileWriter fw = new FileWriter(algo.getAbsoluteFile());
                                        BufferedWriter bw = new BufferedWriter(fw);
                                        bw.write(BIG_STRING, 0, BIG_STRING.length());
                                        bw.close();
                                        temporaryDataManager.connectDB();
                                        temporaryDataManager.setBoolean(SHARED_PREF_ALGO_LOADED, true);
                                        temporaryDataManager.closeDB();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The dialog closes and the pager is built for every result code,
                                // so the page still opens when the download fails.
                                dialog.dismiss();

                                contentWebviewPager = new ContentWebviewPager(getActivity(), nodeList,
                                        new CustomWebviewClient(), vGuidelineId, vSpecificHtmlPage, vLoadHtmlData,
                                        loadHtmlDataListener, new JSInterface(), VIEW_MODE_ILAND_VIEW);
                                pagerWebview.setAdapter(contentWebviewPager);
                                pagerWebview.post(new Runnable() {
                                    public void run() {
                                        // pageIndex is captured by the runnable; posting lets the
                                        // adapter finish attaching before the pager jumps to the
                                        // start page.
                                        pagerWebview.setCurrentItem(pageIndex, true);
                                    }
                                });
                            }
                        }, currentNode.getId(), null);

                    } else {
                        Constants.showOkButtonText(appCompatActivity, commonStringBehavior.getInternetConnErrorMsg());
                        vEmail = false;
                        setDrawConfig();
                    }

                } else {
                    // All other cases build the pager at once, with vSubType as its mode, and
                    // register this fragment for tap callbacks.
                    contentWebviewPager = new ContentWebviewPager(getActivity(), nodeList, new CustomWebviewClient(),
                            vGuidelineId, vSpecificHtmlPage, vLoadHtmlData, loadHtmlDataListener, new JSInterface(),
                            vSubType);

                    contentWebviewPager.setGestureEventsNotifyInerface(this);

                    // ILAND pages without an http id redraw the title bar here as well, which also
                    // applies when reached from loadFromHistory.
                    if (vViewMode == VIEW_MODE_ILAND_VIEW)
                        setDrawConfig();
                    pagerWebview.setAdapter(contentWebviewPager);
                    // The jump is posted so that it runs after the current call chain. When coming
                    // from onCreateView, setEvents has added the page listener by then.
                    pagerWebview.post(new Runnable() {
                        public void run() {
                            pagerWebview.setCurrentItem(pageIndex, true);
                        }
                    });
                }
            }

        } catch (NoNodeFoundException e) {
            // A missing node or a corrupt resource stops setup at the point of failure; the error
            // is only logged.
            e.printStackTrace();
        } catch (ResourceNotFoundOrCorruptException e) {
            e.printStackTrace();
        }

    }

    /**
     * Slides the title texts of the bar leftwards when moving to a later page; animateToRight is
     * used when moving to an earlier one.
     */
    private void animateToLeft(final ArrayList<View> items) {
        for (View item : items) {
            item.startAnimation(
                    AnimationUtils.loadAnimation(getActivity(), R.anim.anim_slide_right_to_left));

        }

    }

    private void animateToRight(ArrayList<View> items) {
        for (View item : items) {
            item.startAnimation(
                    AnimationUtils.loadAnimation(getActivity(), R.anim.anim_slide_left_to_right));
        }

    }

    /**
     * * This method is being called from onCreateView. Sets up the title
     * navigation bar and the notes view. *
     */
    @Override
    public void setDrawConfig() {

        // setting navigation bar
        if (vShowTopNavigationBar) {
            // With vEmail set, the title bar gets the send button. The bar fragment is not added
            // by a transaction; its onCreateView builds directly into the container. setInitConfig
            // also calls this method, so the panel images and listeners are set anew each time.
            NavigationBarFragment fragment;
            if (vEmail)
                fragment = new NavigationBarFragment(behavior, vTitle, prepareSendPdfButton());
            else
                fragment = new NavigationBarFragment(behavior, vTitle);
            fragment.onCreateView(getActivity(), navigationBarContainer);
        } else
            navigationBarContainer.setVisibility(View.GONE);

        // setting up for notes view

        prepareNotesView();
    }

    private View prepareSendPdfButton() {
        // Builds a 40 by 40 dp button from the email image, with ".png" appended to its name.
        // Tapping it starts the send flow in generateAndSendPdfForStiko.
        ImageView imgSendPDF = new ImageView(getActivity());
        imgSendPDF.setLayoutParams(new LinearLayout.LayoutParams(Constants.dpToPx(appCompatActivity, 40),
                Constants.dpToPx(appCompatActivity, 40)));
        bitmapsHolder.setBitmap(imgSendPDF, Constants.getHtmlViewImagesPath(appCompatActivity) + "/"
                + behavior.getEmailButtonImage() + ".png");
        imgSendPDF.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                generateAndSendPdfForStiko();
            }
        });
        return imgSendPDF;
    }

    private void prepareNotesView() {
        // Loads the notes panel images and wires the save, keyboard and delete buttons. The panel
        // background uses the notepad image when that file exists, otherwise the first colour of
        // the notepad text background.
        NotesBehavior behavior = NotesBehavior.getInstance(((AppCompatActivity) getActivity()));
        String notesViewImagePath = Constants.getNotesViewImagesPath(appCompatActivity) + "/";
        bitmapsHolder.setBitmap(imgSaveNote, notesViewImagePath + behavior.getSaveNoteButtonImage());
        if (noteView != null) {
            File f = new File(notesViewImagePath + "/"
                    + NotesBehavior.getInstance(((AppCompatActivity) getActivity())).getNotePadeBgImage());
            if (f.exists()) {
                bitmapsHolder.setBitmapWithoutBound(noteView, Constants.getNotesViewImagesPath(appCompatActivity) + "/"
                        + NotesBehavior.getInstance(((AppCompatActivity) getActivity())).getNotePadeBgImage());
            } else {
                noteView.setBackgroundColor(behavior.getNotePadTextBehaviour().getBgColor()[0]);
            }
        }

        imgSaveNote.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Saving blank text asks for confirmation, and confirming deletes the page's type
                // 1 note, refreshes the bar and closes the panel. Non-blank text goes to saveNote.
                if (edittextNote.getText().toString().trim().equals("")) {
                    CommonStringBehavior commonStringBehavior = CommonStringBehavior.getInstance();
                    MessageAlertDialog messageDialog = new MessageAlertDialog("", new Callback() {

                        @Override
                        public Object callback(Object... data) {
                            noteBookmarkHandler.deleteNote(currentNode.getHtmlPage(), vGuidelineId, 1 + "",
                                    Constants.LANGUAGE_NAME);
                            navigationBar.updateNoteBookmarkView();
                            hideNoteFrame();
                            return null;
                        }
                    });
                    messageDialog.setNegativeButton(true);
                    TextViewBehavior vb = new TextViewBehavior(CommonStringBehavior.getInstance().getEmpytNoteMsg());
                    vb.setFontFamily(AppCommonUI.getInstance(getActivity()).getDesignInformation()
                            .getFontTable().get("DEFAULT"));
                    messageDialog.setMessage(vb);
                    messageDialog.setPositiveButtonText(commonStringBehavior.getOkButtonTitle());
                    messageDialog.show(getActivity().getFragmentManager(), "tag2");

                } else
                    saveNote();
            }
        });
        bitmapsHolder.setBitmap(HideKeyboard, notesViewImagePath + behavior.getKeyboardHideButtonImage());

        HideKeyboard.setOnClickListener(new View.OnClickListener() {
            // Each listener keeps its own toggle that starts at true, so the first tap hides the
            // keyboard and the next one shows it. It does not follow keyboard changes made
            // elsewhere, such as showNoteFrame.
            boolean keyboard = true;

            @Override
            public void onClick(View v) {

                if (keyboard)
                    Constants.hideKeyboard(appCompatActivity);
                else
                    Constants.showKeyboard(getActivity());
                keyboard = !keyboard;

            }
        });

        // The delete image is looked for in the HTML view image folder first and falls back to the
        // notes image folder.
        if (new File(Constants.getHtmlViewImagesPath(appCompatActivity) + "/" + behavior.getDeleteNotePadImage())
                .exists())
            bitmapsHolder.setBitmap(imgDeleteNote,
                    Constants.getHtmlViewImagesPath(appCompatActivity) + "/" + behavior.getDeleteNotePadImage());
        else
            bitmapsHolder.setBitmap(imgDeleteNote, notesViewImagePath + behavior.getDeleteNotePadImage());

        imgDeleteNote.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Checks the baseline noteText, not the edited text. A page that had no saved note
                // just closes the panel, even when text was typed.
                if (noteText.trim().equals(""))
                    hideNoteFrame();
                else {
                    noteBookmarkHandler.deleteNote(currentNode.getHtmlPage(), vGuidelineId, 1 + "",
                            Constants.LANGUAGE_NAME);
                    navigationBar.updateNoteBookmarkView();
                    hideNoteFrame();
                }
            }
        });

    }

    private void saveNote() {
        // Writes only when the text is non-blank and differs from the baseline. For example,
        // opening note "abc" and saving it unchanged closes the panel without a write.
        if (!edittextNote.getText().toString().trim().equals("") && !noteText.equals(edittextNote.getText().toString())) {
            noteBookmarkHandler.addNote(currentNode.getHtmlPage(), currentNode.getNameTree(),
                    edittextNote.getText().toString(), vGuidelineId, 1 + "",
                    Constants.LANGUAGE_NAME);
            hideNoteFrame();
            navigationBar.updateNoteBookmarkView();
            Constants.hideKeyboard(appCompatActivity);
        } else {
            hideNoteFrame();
            Constants.hideKeyboard(appCompatActivity);
        }

    }

    /**
     * * This method is being called from onCreateView. After setting the data
     * attributes and graphics configuration register event listeners or
     * delegates to control view and update attributes.
     */
    @Override
    public void setEvents() {
        navigationBar.setNavigationBarEventListener(this);
        pagerWebview.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {

                // Each selection points the bar at the new node, commits it outside ILAND mode and
                // slides the titles by direction. Moving from position 2 to 3 slides left and from
                // 3 to 2 slides right. The new node then becomes current, the history node is
                // rebuilt and any popup is closed.
                navigationBar.setContentNode((TreeViewNode) nodeList.get(position));
                if (vViewMode != VIEW_MODE_ILAND_VIEW)
                    navigationBar.commit();

                if (lastPosition < position)
                    animateToLeft(navigationBar.getTextViews());
                else
                    animateToRight(navigationBar.getTextViews());

                lastPosition = position;
                currentNode = nodeList.get(position);
                boolean firstPage = firstPageOpen;
                firstPageOpen = false;
                prepareDataNode();
                resetAbbreviationState();

            }
        });
        // ********************* abbreviation handling ************************
        // click handling if pop is open
        abbrTost.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                resetAbbreviationState();
            }
        });

        navigationBar.setNavigationBarEventListener(this);
    }

    @Override
    public void onBackClickListener(TreeViewNode currentNode, NavigationBar navigationBar) {
        // Goes one pager position back by default. For a non-leaf node it targets the previous
        // sibling's last child, or the sibling itself when that is a leaf. With no previous
        // sibling, FirstChildReached is logged and nothing moves; an index of -1 is also skipped.
        int position = pagerWebview.getCurrentItem();
        int nextPosition = -1;
        try {
            nextPosition = position - 1;
            if (!currentNode.isLeaf()) {

                if (!currentNode.previousSibling().isLeaf()) {
                    try {
                        nextPosition = nodeList.indexOf(currentNode.previousSibling().getLastChild());
                    } catch (FirstChildReached e) {
                        e.printStackTrace();
                    }
                } else {
                    nextPosition = nodeList.indexOf(currentNode.previousSibling());
                }
            }
            if (nextPosition >= 0)
                pagerWebview.setCurrentItem(nextPosition, true);
        } catch (FirstChildReached e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNextClickListener(TreeViewNode currentNode, NavigationBar navigationBar) {
        // Mirrors the back handler: one position forward, or for a non-leaf node the next
        // sibling's first child or the sibling itself. When LastChildReached is thrown the page
        // stays unchanged.
        int position = pagerWebview.getCurrentItem();
        int nextPosition = -1;
        try {
            nextPosition = position + 1;
            if (!currentNode.isLeaf()) {
                if (!currentNode.nextSibling().isLeaf()) {
                    try {
                        nextPosition = nodeList.indexOf(currentNode.nextSibling().getFirstChild());
                    } catch (LastChildReached chiel) {
                        chiel.printStackTrace();
                    }

                } else {
                    nextPosition = nodeList.indexOf(currentNode.nextSibling());
                }
            }
            if (nextPosition <= nodeList.size())
                pagerWebview.setCurrentItem(nextPosition, true);
        } catch (LastChildReached e) {
            e.printStackTrace();
        }
    }

    /**
     * Home Navigation button click listener
     */
    @Override
    public void onHomeClickListener(TreeViewNode currentNode, NavigationBar navigationBar) {
        // The host activity swaps in the home view.
        loadFragment.onLoadFragment(Constants.VIEWID_HOME);
    }

    // ************************ for pdf
    // *************************************

    private void generateAndSendPdfForStiko() {
        // Runs sendVaccinationResult() in the WebView that most recently finished loading. This
        // happens only in ILAND mode with the email option on.
        if (vViewMode == VIEW_MODE_ILAND_VIEW && vEmail) {
            currentWebView.loadUrl("javascript:sendVaccinationResult()");
        }
    }

    // ****************************** making call
    private void setAlertForCall(final String phoneNo) {
        // Shows the number with Call and Cancel buttons. On Call, a device reporting no phone type
        // gets an alert instead; others get an ACTION_CALL intent, which Android allows only with
        // the call-phone permission. Cancel does nothing.
        MessageAlertDialog dialog = new MessageAlertDialog(phoneNo, new Callback() {

            @Override
            public Object callback(Object... data) {
                if (phoneNo.length() > 0 && phoneNo != null) {
                    TelephonyManager telManager = (TelephonyManager) getActivity()
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    int phoneType = telManager.getPhoneType();
                    if (phoneType == TelephonyManager.PHONE_TYPE_NONE) {
                        setAlertForNoCallingFeature();
                        System.out.println("no calling functionality");
                    } else {
                        Intent callintent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNo));
                        startActivity(callintent);
                    }
                }
                return null;
            }

        }, new Callback() {

            @Override
            public Object callback(Object... data) {
                return null;
            }
        });
        dialog.setPositiveButtonText("Call");
        dialog.setNegativeButtonText("Cancel");
        dialog.show(getFragmentManager(), "externalLink");
    }

    private void setAlertForNoCallingFeature() {
        // Single-button alert used when the device reports no phone type.
        MessageAlertDialog dialog = new MessageAlertDialog("our device do not have this feature", new Callback() {

            @Override
            public Object callback(Object... data) {
                return null;
            }
        });
        dialog.setPositiveButtonText("Ok");
        dialog.show(getFragmentManager(), "externalLink");
    }

    /**
     * Handles link clicks and finished loads for the pager's WebViews, which all share the
     * fragment state it reads and writes.
     */
    class CustomWebviewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Both overloads pass the URL to overrideClicks. Older platforms call the string form;
            // the request-based form exists from API 24.
            return overrideClicks(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return overrideClicks(view, request.getUrl().toString());
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Records this WebView for later script calls and runs a pending search highlight
            // once. For ILAND web nodes it passes vVaccinationResult to the page's loadDataFile.
            // Pages whose file name lacks interactive_ get the user's chosen text zoom.
            currentWebView = view;
            // code for highlighting the search words in html text
            if (wordToHighlight != null) {
                view.loadUrl("javascript:letSearch('" + wordToHighlight + "')");
                wordToHighlight = null;
            }
            if (vViewMode == VIEW_MODE_ILAND_VIEW && currentNode.getId() != null
                    && currentNode.getId().contains("http"))
                view.loadUrl("javascript:loadDataFile('','" + vVaccinationResult + "')");

            if (!currentNode.getHtmlPage().contains("interactive_")) {
                int newZoom = fontFeature.getNewFontSize();
                view.getSettings().setTextZoom(newZoom);
            }

            // A pending literature id is sent after about one second. The background thread waits
            // 1000 ms on the runnable's own monitor, then posts the script call to the WebView's
            // thread and clears id.
            if (id != null)
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        synchronized (this) {
                            try {
                                wait(1000);
                            } catch (InterruptedException e) {
                                LogCatManager.printLog(e);
                            }
                            view.post(new Runnable() {

                                @Override
                                public void run() {
                                    view.loadUrl("javascript:jump_literature_reference(" + id + ")");
                                    id = null;
                                }
                            });
                        }

                    }
                }).start();

            prevUrl = url;

            // tracking google analytics
            if (googleAnalytics != null && googleAnalytics.isOn()) {
                // Analytics is reported only for guideline ids 2, 3 and 4, as "Content_" plus the
                // title plus the node path. A title "T" with path "_A_B" gives "Content_T_A_B".
                String actionName = getGAHeader(currentNode);
                if (vGuidelineId != null && (vGuidelineId.equals("3") || vGuidelineId.equals("2") || vGuidelineId.equals("4"))) {
                    actionName = "Content_" + vTitle + actionName;
                    googleAnalytics.catchOnLoadedContentPageReport(actionName);
                }

            } // end GA call

        }

        /**
         * Checks a clicked URL against link kinds in a fixed order, and the first match decides.
         * filteredUrl is the text after the last slash. Every normal return is true, so the
         * WebView never follows a link by itself; only the handlers here navigate. The order
         * matters: a URL containing both http and a guideline prefix is handled as an external
         * link.
         */
        boolean overrideClicks(WebView view, final String url) {
            String filteredUrl = url.substring(url.lastIndexOf("/") + 1);
            if (url.contains("popup_")) {
                try {
                    String outUrl = URLDecoder.decode(url, "UTF-8");
                    // The decoded text after popup_ (6 characters) goes to the host as the custom
                    // dialog's parameter; ".../popup_ab%20c" yields "ab c".
                    String urlParameter = outUrl.substring(outUrl.indexOf("popup_") + 6);
                    loadFragment.onLoadFragment(Constants.CUSTOM_DIALOG, urlParameter);
                } catch (UnsupportedEncodingException e) {
                    LogCatManager.printLog(e);
                }
                return true;

            } else if (filteredUrl.startsWith("calenderAlert_")) {
                try {
                    String urlValue = URLDecoder.decode(filteredUrl, "UTF-8");

                    // The decoded text after the 14-character calenderAlert_ prefix is shown as
                    // black text on white at the last vertical touch point. Clearing flag lets the
                    // popup survive one following tap.
                    String calendarUrl = urlValue.substring(urlValue.indexOf("calenderAlert_") + 14);
                    // ################### custom abbreviation toast
                    TextViewBehavior vb = new TextViewBehavior(
                            ContentViewBehavior.getInstance(getActivity()).getNavigationBarTitle());
                    vb.setText(calendarUrl);

                    abbrTost.setBackgroundColor(Color.WHITE);
                    abbrTost.setTextColor(Color.BLACK);
                    vb.setTextColor(Color.BLACK);
                    vb.setBgColor(new int[]{Color.WHITE});
                    abbrTost.show(vb, (int) yTouch);
                    abbrPopupState = true;
                    flag = false;

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return true;

            } else if (url.startsWith("tel")) {
                // This branch does not return. After the number goes to the host, or the SIM
                // message is shown, the URL is still checked against the branches below and may
                // update prevUrl.
                String contactNo = url.substring(url.indexOf("tel") + 3);
                if (Constants.isSimActive(getActivity())) {
                    String data = "tel:" + contactNo.trim();
                    loadFragment.onLoadFragment(Constants.VIEWID_CALL, data);
                } else
                    Constants.showOkButtonText("Please insert valid sim and try again", getActivity());
            }

            // A local file link whose last segment equals the previous URL's reloads the current
            // page instead of opening, unless the previous URL was an abbreviation link.
            if (prevUrl.substring(prevUrl.lastIndexOf("/") + 1).equals(filteredUrl) && url.contains("file:")
                    && !prevUrl.contains(behavior.getAbbreviationPrefix())) {
                view.reload();
                return true;
            } else if (url.contains("www.") || url.contains("http")) {
                ExternalLinkBehavior externalLink = ExternalLinkBehavior.getInstance();
                MessageAlertDialog dialog = new MessageAlertDialog(externalLink.getMessage(), new Callback() {
                    @Override
                    public Object callback(Object... data) {
                        //On click of ok
                        googleAnalytics.catchOnClickEvent("Content view", "External link clicked", url, null);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        if (url.contains("www."))
                            intent.setData(Uri.parse("https://" + url.substring(url.indexOf("www."))));
                        else intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return null;
                    }

                }, new Callback() {

                    @Override
                    public Object callback(Object... data) {
                        //On click of cancel
                        return null;
                    }
                });
                dialog.setPositiveButtonText(externalLink.getPositiveButtonText());
                dialog.setNegativeButtonText(externalLink.getNegativeButtonText());
                NetworkManager connection = new NetworkManager(getActivity());

                if (connection.isConnectedToInternet()) {
                    dialog.show(getActivity().getFragmentManager().beginTransaction(), "externalLink1", true);
                } else {
                    Constants.showOkButtonText(appCompatActivity, CommonStringBehavior.getInstance().getInternetConnErrorMsg());
                }

            } else if (url.contains("wordToRecall_")) {
                // Opens the word-to-recall dialog through the activity's fragment manager.
                FragmentManager fm = getActivity().getFragmentManager();
                new WordToRecallDialogFragment().show(fm.beginTransaction(), "Word to recall");
            } else if (url.contains("call_")) {
                // Everything after the 5-character call_ prefix is the number shown in the call
                // dialog.
                String phoneNo = url.substring(url.indexOf("call_") + 5);

                setAlertForCall(phoneNo);
            } else if (url.contains("mailto:")) {
                String data = url.substring(url.indexOf("mailto:") + 7);
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                String[] array = data.split("##");
                // Each extra is attached when its part is present. The first part sets the address,
                // the second the subject, and the third the body.
                if (array.length >= 1)
                    sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{array[0]});
                if (array.length >= 2)
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, array[1]);
                if (array.length >= 3) {
                    if (Build.VERSION.SDK_INT >= 24) {
                        sendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(array[2], Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        sendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(array[2]));
                    }
                }
                sendIntent.setType("plain/text");
                startActivity(sendIntent);
            } else if (url.contains(behavior.getGuidelinePrefix())) {
                // The text after the last guideline prefix is the target page passed to
                // jumpToContentPage.
                String urlValue = url.substring(
                        url.lastIndexOf(behavior.getGuidelinePrefix()) + behavior.getGuidelinePrefix().length());
                jumpToContentPage(urlValue);

            } else if (url.contains(behavior.getReferencePrefix())) {
                // Matched on the reference prefix, but the target is cut after the last literal
                // "ref_".
                String urlValue = url.substring(url.lastIndexOf("ref_") + 4);
                jumpToContentPage(urlValue);

            } else if (url.contains(ToolsViewBehaviour.getInstance(getActivity()).getInteractivePrefix())) {
                // The target keeps the interactive_ marker, since the cut starts at its last
                // occurrence.
                String interactiveHtml = url.substring(url.lastIndexOf("interactive_"));
                jumpToInterative(interactiveHtml);

            } else if (url.contains(behavior.getFlipviewPrefix())) {
                if (navigationBar.isFlipPdfVisible()) {
                    onFlipPdfClickListener(vCurrentNode, navigationBar.getFlipButton());
                }
            } else if (url.substring(url.lastIndexOf("/") + 1).matches("[\\d]+[(%E2%80%93)-,]?(.*)")) {
                // literature reference: jump to the literature page of the guideline
                String filePath = HomeScreenDatabaseHandler.getInstance(getActivity()).getGuidelineItemFromID(vGuidelineId).getLiteraturePage();
                // The number is the last segment with spaces removed, cut at the first of the
                // percent-encoded separators, "-" or ",". So "12%E2%80%9314" gives 12, "3-5" gives
                // 3 and "7,9" gives 7. The guideline's literature page is then opened, and
                // onPageFinished hands the number to page script.
                id = url.substring(url.lastIndexOf("/") + 1).replace(" ", "").split("%E2%80%93")[0]
                        .split("%E2%80%94")[0]
                        .split("-")[0].split(",")[0];

                jumpToContentPage(filePath);

            } else if (filteredUrl.contains(behavior.getAbbreviationPrefix())) {
                // ################### abbreviation
                // ***************************
                String abbrValue = filteredUrl.substring(filteredUrl.indexOf(behavior.getAbbreviationPrefix())
                        + behavior.getAbbreviationPrefix().length());
                // With no abbreviation list for the guideline, association apps try the list for
                // the guideline id with "1" appended, so id "3" looks up "31". An unknown
                // abbreviation falls through to the prevUrl update and returns true.
                if (abbrHashList == null)
                {
                    //check for associative apps
                    if(AppCommonUI.getInstance(getActivity()).getGeneralInformation().isAssociationApp())
                    abbrHashList = Constants.initAbbrList(appCompatActivity, vGuidelineId + "1");
                }
                if (abbrHashList != null) {

                    String abbrMeaning = abbrHashList.get(abbrValue);

                    if (abbrMeaning != null) {
                        // ################### custom abbreviation toast
                        TextViewBehavior vb = new TextViewBehavior(
                                ContentViewBehavior.getInstance(getActivity()).getNavigationBarTitle());
                        vb.setTextColor(Color.WHITE);
                        vb.setText(abbrMeaning);

                        // Unlike the calendar popup, this one is shown at offset 0 in white text
                        // and leaves flag untouched.
                        abbrTost.show(vb, 0);

                        abbrPopupState = true;
                        return true;
                    }

                }
            } else if (filteredUrl.contains("open_pdf")) {
                File pdfFile = null;
                // Guideline ids containing 4 use the Ratgeber PDF path and ids containing 2 use
                // the FachInfo path. Because 4 is checked first, an id such as "24" takes the
                // Ratgeber path. Any other id does nothing.
                if (vGuidelineId.contains("4")) {
                    pdfFile = new File(
                            Constants.getRatgeberPDFFilePath(appCompatActivity, currentNode.getId()));
                } else if (vGuidelineId.contains("2")) {
                    pdfFile = new File(Constants.getFachInfoPDFFilePath(appCompatActivity, currentNode.getId()));

                }
                if (pdfFile != null) {
                    NetworkManager networkManager = new NetworkManager(getActivity());
                    // Online only. A download starts under a dialog that can move to the
                    // background, and the pending intent opens the PDF when tapped. Cancel sets
                    // the downloader's static stop flag.
                    if (networkManager.isConnectedToInternet()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        if (vGuidelineId.contains("4")) {
                            intent.setDataAndType(Uri.fromFile(new File("file:///" + Constants.getRatgeberPDFFilePath(appCompatActivity, currentNode.getId()))), "application/pdf");
                        } else if (vGuidelineId.contains("2")) {
                            String packageName = getActivity().getPackageName();
                            // The content URI is the package name plus ".FileContentProvider" plus
                            // the file's absolute path.
                            String uri = "content://" + packageName + ".FileContentProvider" + pdfFile.getAbsolutePath();
                            intent.setDataAndType(Uri.parse(uri), "application/pdf");
                        }
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), 1, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                        final BackgroundDownloadAllowerDialog backgroundDialog = new BackgroundDownloadAllowerDialog(
                                getActivity(), commonStringBehavior.getDownloadingPdfMsg(),
                                commonStringBehavior.getPleaseWaitMsg(), commonStringBehavior.getTapToOpenPdfMsg(),
                                pendingIntent);
                        backgroundDialog.setPositiveButton("Download in background", null);
                        backgroundDialog.setNegativeButton("Abbrechen", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FileDownloaderService.stopDownload = true;
                            }
                        });
                        backgroundDialog.show();
                        ResultReceiver progressBarReceiver = new ResultReceiver(new Handler()) {

                            @Override
                            protected void onReceiveResult(int resultCode, Bundle resultData) {
                                // On completion the PDF opens through the host, unless the dialog
                                // was moved to the background. Progress goes to the progress bar
                                // in background mode and otherwise to the message, as in "45%
                                // Completed.".
                                if (resultCode == FileDownloaderService.RESPONSE_DOWNLOAD_RESULT) {
                                    // open pdf
                                    if (loadFragment != null && !backgroundDialog.isBackground()) {
                                        String downloadedFilePath = resultData.getString("targetFilePath");
                                        loadFragment.onLoadFragment(Constants.UTIL_PDF_FILE_OPEN, downloadedFilePath);
                                    }
                                    if (backgroundDialog != null)
                                        backgroundDialog.dismiss();
                                } else if (resultCode == FileDownloaderService.RESPONSE_DOWNLOAD_PROGRESS) {
                                    int progress = resultData.getInt("downloadProgress");
                                    if (backgroundDialog != null) {
                                        if (backgroundDialog.isBackground())
                                            backgroundDialog.setProgress(progress);
                                        else
                                            backgroundDialog.setMessage(progress + "% Completed.");
                                    }
                                }
                            }
                        };
                        if (vGuidelineId.contains("4")) {
                            StikoWebserviceManager.fetchRatgeberPdfFile(
                                    RatgeberTocBehavior.getInstance(getActivity()).getPdfDownloadLink(), getActivity(),
                                    progressBarReceiver, currentNode.getId());

                        } else if (vGuidelineId.contains("2")) {
                            StikoWebserviceManager.fetchFachInfoPdfFile(FachInfoTocBehavior.getInstance(getActivity()).getPdfDownloadLink(), getActivity(),
                                    progressBarReceiver, currentNode.getId());
                        }
                    } else
                        Constants.showOkButtonText(appCompatActivity, CommonStringBehavior.getInstance().getInternetConnErrorMsg());
                }
            } else if(filteredUrl.matches("[\\w\\d]+_[\\d\\w\\.]+")){
              //for open content cms link
                String cmsId = filteredUrl.substring(0, filteredUrl.indexOf("_"));

                vGuidelineId = HomeScreenDatabaseHandler.getInstance(getActivity())
                        .getGuidelineItemFromCMSID(cmsId).getGuidelineID();
                jumpToContentPage(filteredUrl);

            } else
                return true;

            // prev url is used for finding if current clicked link is same as previous
            prevUrl = url;

            return true;
        }


    } // end class CustomWebviewClient

    private void jumpToContentPage(String jumpUrl) {
        // Opens the target only when the home database lists exactly one TOC guideline, passing
        // that guideline's id and the extra value 1. With zero or several guidelines the click has
        // no visible effect.
        if (HomeScreenDatabaseHandler.getInstance(getActivity()).getAllTOCGuidelines().size() == 1)
            loadFragment.onLoadFragment(Constants.VIEWID_CONTENT_VIEW,
                    HomeScreenDatabaseHandler.getInstance(getActivity()).getAllTOCGuidelines().get(0).getGuidelineID(),
                    jumpUrl, 1);
    }

    /**
     * Methods marked JavascriptInterface are callable from page script and run off the UI thread,
     * which is why the host calls below are posted with runOnUiThread.
     */
    public class JSInterface {
        @JavascriptInterface
        public void saveVaccinationResult(String results) {
            Log.i("CONTENT_VIEW", results);
            // Acts only in ILAND mode with the email option. The dialog receives four callbacks,
            // in this order: PDF send, email, print and dismiss. Each of the first three builds
            // the text from the PDF title, the date label, the dialog's input and the parsed
            // results on a new thread.
            if (vViewMode == VIEW_MODE_ILAND_VIEW && vEmail) {
                final ImpfcheckModuleBehavior pdf = ImpfcheckModuleBehavior.getInstance(getActivity());
                final PDFGenerateAlertDialog dialog = new PDFGenerateAlertDialog(getActivity());
                dialog.setButtonCallbacks(new Callback() {

                    @Override
                    public Object callback(Object[] data) {
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                // The file name gets ".pdf" unless it already contains it, so
                                // "result" becomes ".../temp/result.pdf". The temp folder is
                                // created when missing.
                                if (pdf.getPdfFileName().contains(".pdf"))
                                    pdfFile = Constants.getTempPdfFilePath(appCompatActivity) + "/temp/" + pdf.getPdfFileName();
                                else
                                    pdfFile = Constants.getTempPdfFilePath(appCompatActivity) + "/temp/" + pdf.getPdfFileName() + ".pdf";

                                File tempDir = new File(pdfFile).getParentFile();
                                if (!tempDir.exists())
                                    tempDir.mkdirs();
                                ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
                                // The client icon is loaded synchronously and encoded as PNG
                                // bytes, which are handed to the PDF writer with the text.
                                bitmapsHolder
                                        .loadBitmapSynchWithoutBound(Constants.getCommonImagesPath(appCompatActivity) + "/"
                                                + appCommonUI.getDesignInformation().getClientIcon().getImage())
                                        .getBitmap().compress(Bitmap.CompressFormat.PNG, 100, byteArrayBitmapStream);
                                StikoInteractiveTextGenerator textGenerator = new StikoInteractiveTextGenerator(
                                        pdf.getPdfTitle(), pdf.getDateLabelText(), dialog.getInputText(),
                                        StikoInteractiveTextGenerator.prepareInteractiveDataList(results));
                                // The stream closes on exit. A write failure is only logged, and
                                // the host still receives the path.
                                try (FileOutputStream pdfStream = new FileOutputStream(pdfFile)) {
                                    StikoInteractivePdfGEnerator.writePdf(textGenerator.getEmailText(), byteArrayBitmapStream.toByteArray(), pdfStream);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                getActivity().runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        loadFragment.onLoadFragment(Constants.UTIL_SEND_PDF, pdfFile, "", "",
                                                pdf.getInteractiveDataHeading(), "");

                                    }
                                });
                            }
                        }).start();
                        return null;

                    }
                }, new Callback() {

                    @Override
                    public Object callback(Object[] data) {
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                StikoInteractiveTextGenerator textGenerator = new StikoInteractiveTextGenerator(
                                        pdf.getPdfTitle(), pdf.getDateLabelText(), dialog.getInputText(),
                                        StikoInteractiveTextGenerator.prepareInteractiveDataList(results));
                                // The email node carries the heading and the generated text, with
                                // empty string arrays and false flags for the remaining fields.
                                final EmailContentDataNode emailContent = new EmailContentDataNode(null,
                                        pdf.getInteractiveDataHeading(), textGenerator.getEmailText(),
                                        new String[0], new String[0], false, false, false);
                                getActivity().runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        loadFragment.onLoadFragment(Constants.UTIL_SEND_EMAIL, emailContent);
                                    }
                                });
                            }
                        }).start();
                        return null;
                    }
                }, new Callback() {

                    @Override
                    public Object callback(Object[] data) {
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                StikoInteractiveTextGenerator textGenerator = new StikoInteractiveTextGenerator(
                                        pdf.getPdfTitle(), pdf.getDateLabelText(), dialog.getInputText(),
                                        StikoInteractiveTextGenerator.prepareInteractiveDataList(results));
                                getActivity().runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        // Printing receives the generated text itself, not a file.
                                        loadFragment.onLoadFragment(Constants.UTIL_PRINT_PDF,
                                                textGenerator.getEmailText());
                                    }
                                });
                            }
                        }).start();
                        return null;
                    }
                }, new Callback() {

                    @Override
                    public Object callback(Object[] data) {
                        dialog.dismiss();
                        return true;
                    }
                });
                dialog.show();

            }
        }
    }

    private void jumpToInterative(String urlValue) {
    }

    // ************* gesture delegate method ***********************
    @Override
    public void onSingleTap(boolean data) {
        // After a calendar popup clears flag, the first tap only sets flag back to true and leaves
        // the popup open. The next tap closes it and clears flag. With flag already true, a tap
        // closes any popup at once.
        if (abbrPopupState && !flag)
            flag = true;
        else {
            resetAbbreviationState();
            flag = false;
        }
    }

    @Override
    public void onDoubleTap(boolean data) {
    }

    // ************* end gesture delegate method ********************

    // ************************ popup hide on touch
    // *************************************

    private void resetAbbreviationState() {
        // The popup is dismissed only when one was marked as shown; the state is cleared either
        // way.
        if (abbrPopupState && abbrTost != null)
            abbrTost.dismiss();

        abbrPopupState = false;

    }

    public void setLoadHtmlDataListener(LoadHtmlDataListener<ContentNode> loadHtmlDataListener) {
        // Must be called before the fragment reaches onCreate whenever loadHtmlData is set, or
        // onCreate throws.
        this.loadHtmlDataListener = loadHtmlDataListener;
    }

    /**
     * This method can be called after creating instance of ContentView when app
     * need to load new TOC node.
     */
    public void loadFromHistory(NewContentViewHistoryDataNode loadFromHistory) {
        // Copies options from the node, but not id, requestFrom or the result string, and rebuilds
        // through setInitConfig, so the view must already exist. A null node does nothing.
        if (loadFromHistory != null) {
            vNumTree = loadFromHistory.getNumTree();
            vGuidelineId = loadFromHistory.getGuidelineId();
            vViewType = loadFromHistory.getViewType();
            vSpecificHtmlPage = loadFromHistory.getSpecificHtmlPage();
            vTitle = loadFromHistory.getTitle();
            vLoadHtmlData = loadFromHistory.isLoadHtmlData();
            vSubType = loadFromHistory.getSubType();
            vViewMode = loadFromHistory.getViewMode();
            vWebserviceUrl = loadFromHistory.getWebServiceUrl();
            vEmail = loadFromHistory.isEmail();
            vShowTopNavigationBar = loadFromHistory.isShowNavigation();
            if (vLoadHtmlData && loadHtmlDataListener == null)
                throw new RuntimeException(
                        "LoadHtmlData flag is true and LoadHtmlDataListener is not set. user setLoadHtmlDataListener() method to avaid this exception.");
            setInitConfig();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement all four interfaces, or attaching fails with a
        // ClassCastException.
        noteBookmarkHandler = (NoteBookmarkInteface) activity;
        populateTreeView = (PopulateTreeView) activity;
        loadFragment = (OnLoadFragment) activity;
        historyListener = (OnSaveHistoryListener) activity;
    }

    private void prepareDataNode() {
        // Snapshots the current page and the launch options into a history node. The num tree and
        // guideline id come from currentNode, not from vNumTree and vGuidelineId.
        dataNode = new NewContentViewHistoryDataNode(currentNode.getNumTree(), currentNode.getGuidelineId(),
                vViewType, vShowTopNavigationBar);
        dataNode.setEmail(vEmail);
        dataNode.setLoadHtmlData(vLoadHtmlData);
        dataNode.setSpecificHtmlPage(vSpecificHtmlPage);
        dataNode.setTitle(vTitle);
        dataNode.setWebServiceUrl(vWebserviceUrl);
        dataNode.setSubType(vSubType);
        dataNode.setViewMode(vViewMode);
        dataNode.setShowNavigation(vShowTopNavigationBar);
        dataNode.setRequestFrom(requestFrom);
    }

    @Override
    public void saveInHistory() {
        HistoryBase historyBase = new HistoryBase(HistoryBase.NEW_CUSTOM_CONTENT_VIEW);

        prepareDataNode();
        historyBase.setDataNode(dataNode);
        // The entry goes to the host only when the node's guideline id is null; otherwise nothing
        // is recorded.
        if (dataNode.getGuidelineId() == null)
            historyListener.onSaveHistory(historyBase);

    }

    @Override
    public void onPause() {
        // Each pause closes any popup and records the current page in history.
        super.onPause();
        resetAbbreviationState();
        prepareDataNode();
        saveInHistory();
    }

    private String getGAHeader(TreeViewNode node) {
        // Builds the path of tree names from the root down, stopping at the node named #Root#. For
        // root, then A, then B, the result for B is "_A_B". Each part is passed through HTML
        // parsing, so markup in names is removed.
        if (node != null && node.getNameTree().equals("#Root#"))
            return "";

        if (android.os.Build.VERSION.SDK_INT >= 24) {
            return Html.fromHtml(getGAHeader(node.getParent()).trim(), Html.FROM_HTML_MODE_LEGACY) + "_" + Html.fromHtml(node.getNameTree().trim(), Html.FROM_HTML_MODE_LEGACY);

        }else{
            return Html.fromHtml(getGAHeader(node.getParent()).trim()) + "_" + Html.fromHtml(node.getNameTree().trim());
        }
    }

    /**
     * The remaining navigation bar callbacks are required by the listener interface and perform no
     * action here.
     */
    @Override
    public void onFlipPdfClickListener(TreeViewNode currentNode, NavigationButton flipButton) {
    }

    @Override
    public void onPFLitchClickListener(TreeViewNode currentNode, NavigationBar navigationBar) {

    }

    @Override
    public void onSendEmailClickListener(TreeViewNode currentNode, NavigationBar navigationBar) {

    }
    @Override
    public void onGlossarClickListener(TreeViewNode currentNode, NavigationBar navigationBar) {

    }

    @Override
    public void onNavigationBarClickListener(TreeViewNode currentNode, NavigationBar navigationBar) {

    }

}
