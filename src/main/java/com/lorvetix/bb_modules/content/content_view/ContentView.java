/*
 * Shows one guideline page or interactive tool page at a time in two WebViews inside a
 * ViewFlipper: each new page loads into the hidden view and is flipped into sight when it finishes
 * loading. onCreateView reads the arguments and calls init to set up the NavigationBar. A
 * three-step BackgroundTaskRunner then runs performInitialTask, which builds the table-of-contents
 * tree, the page-to-numTree mapping and contentNavigator, and performInitialUITask, which loads
 * the first page. next, back, flipPdf, the link jumps and loadFromHistory move contentNavigator
 * and currentNode, refresh the bar and load a URL; CustomWebviewClient.onPageFinished then plays
 * the transition, records history, applies the font size and sends analytics. Links inside pages
 * are dispatched by overrideClicks, and two JavaScript bridges carry tool results that feed the
 * mailed or printed PDF, while shared fields such as whichToc, requestFrom, guidelineId,
 * animationType and prevUrl carry state between these steps.
 */
package com.lorvetix.bb_modules.content.content_view;

import android.animation.Animator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.GestureDetector;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ViewAnimator;
import androidx.appcompat.app.AppCompatActivity;
import com.lorvetix.bb_modules.bookmarks.BookmarkBehavior;
import com.lorvetix.bb_modules.google_analytics.FirebaseAnalyticsTracker;
import com.lorvetix.bb_modules.history.listener.OnSaveHistoryListener;
import com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelineItem;
import com.lorvetix.bb_modules.notes.NotesBehavior;
import com.lorvetix.bb_modules.toc.main_toc.EmailContentDataNode;
import com.lorvetix.bb_modules.toc.main_toc.ToolTOCItemDesign;
import com.lorvetix.bb_modules.toc.toclib.NoNodeFoundException;
import com.lorvetix.bb_modules.toc.toclib.TreeView;
import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.GeneralInformation;
import com.lorvetix.behavior.appbehavior.GuidelineTOCItemDesign;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.behavior.viewBehavior.ButtonBehavior;
import com.lorvetix.behavior.viewBehavior.EditTextBehavior;
import com.lorvetix.behavior.viewBehavior.ImageButtonBehavior;
import com.lorvetix.extra_modules.adobe_analytics.AdobeAnalyticsBehaviour;
import com.lorvetix.extra_modules.adobe_analytics.AdobeAnalyticsTracker;
import com.lorvetix.extra_modules.adobe_analytics.AdobeLogDataItem;
import com.lorvetix.labormedizin_pocket.ResourceNotFoundOrCorruptListener;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.customview.FlavouredToast;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;
import com.lorvetix.supporting_modules.dialog.ProgressDialog;
import com.lorvetix.supporting_modules.modules.ExceptionListener;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;
import com.lorvetix.bb_modules.history.pieces.ContentViewHistoryPiece;
import com.lorvetix.bb_modules.toc.toclib.FirstChildReached;
import com.lorvetix.bb_modules.toc.toclib.LastChildReached;
import com.lorvetix.behavior.appbehavior.CustomButtonIcon;
import com.lorvetix.extra_modules.email_alert.AlertEmailBehaviour;
import com.lorvetix.extra_modules.visionTest.VisionTest;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.utils.io.BackgroundTaskRunner;
import org.json.JSONException;
import org.json.JSONObject;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import com.lorvetix.supporting_modules.dataholders.ToolsHandler;
import com.lorvetix.supporting_modules.email_handler.MailManager;
import com.lorvetix.supporting_modules.utils.io.SdCardManager;
import com.lorvetix.supporting_modules.utils.io.pdf.DROID_TEXT.GeneralisedPDFDataHolder;
import com.lorvetix.supporting_modules.utils.io.pdf.DROID_TEXT.GeneralisedPDFGenerator;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Date;
import java.util.GregorianCalendar;
import org.json.JSONArray;
import android.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.webkit.JavascriptInterface;
import androidx.core.view.MotionEventCompat;
import com.lorvetix.bb_modules.home.home_screen_pharma.DialogWebView;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.dialog.MessageAlertDialog;
import com.lorvetix.tablet_view.AppViewType;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import com.lorvetix.bb_modules.history.HistoryBase;
import com.lorvetix.behavior.appbehavior.ToolInfo;
import java.util.Calendar;
import android.app.Activity;
import android.widget.Toast;
import com.lorvetix.bb_modules.toc.toclib.TreeViewNode;
import com.lorvetix.supporting_modules.utils.io.JSONReader;
import java.util.Objects;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelineHomeViewBehaviour;
import com.lorvetix.bb_modules.infoview.extra.FontFeatureManager;
import com.lorvetix.supporting_modules.customview.SimpleMessageView;
import com.lorvetix.supporting_modules.supportingModulesForExternalLinkModule.GetSharableLinkFromWebService;
import com.lorvetix.supporting_modules.supportingModulesForExternalLinkModule.InternetConnectivityStatus;
import android.app.FragmentManager;
import android.text.Html;
import com.lorvetix.bb_modules.content.content_view.wordsToRecall.WordToRecallDialogFragment;
import com.lorvetix.behavior.appbehavior.ExternalLinkBehavior;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.supporting_modules.utils.network.NetworkManager;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import com.lorvetix.extra_modules.clockDrawing.ClockDrawing;
import com.lorvetix.supporting_modules.animations.AnimationFactory;

/**
 * This class implements the functionality of the WebView. It will load the html content and display it with the functionality of web views.
 * Content screen fragment. It builds the table of contents from guideline JSON files or the tools
 * database, maps HTML pages to tree numbers, and drives the note frame and navigation bar.
 */
public class ContentView extends BaseFragment implements NavigationBarEventListener<ContentNode> {

    /**
     * Note and bookmark storage, supplied by the host activity that onAttach casts to it. Callers
     * in this class pass "2" as the version argument for tool pages and "1" for guideline pages,
     * so one page name can hold two separate notes; prepareNotesView queries both versions.
     */
    public interface NoteBookmarkInteface {

        /**
         * Called by saveNote with the full text of the editor; the boolean result is not checked
         * here.
         */
        boolean addNote(String htmlPage, String nameTree, String text, String guidelineId, String guidelineversion, String language);

        /**
         * Called by addBookmark with the current node's page and tree name; the result is not
         * checked here.
         */
        boolean addBookmark(String htmlPage, String nameTree, String guidelineId, String guidelineversion, String language);

        /**
         * prepareNotesView calls length() on both results, so an implementation has to return an
         * empty string rather than null when a page has no note.
         */
        String getNotedText(String htmlPage, String guidelineid, String guidelineVersion, String language);

        /**
         * Used by showNoteFrame to decide between loading the stored note into the editor and
         * clearing it.
         */
        boolean isNoted(String htmlPage, String guidelineid, String guidelineVersion, String language);

        /**
         * Not called in this class; the bar gets the handler through setNotesBookmarkHandler.
         */
        boolean isBookmark(String htmlPage, String guidelineid, String guidelineVersion, String language);

        /**
         * The returned count is ignored; callers refresh the bar with updateNoteBookmarkView right
         * after deleting.
         */
        int deleteNote(String htmlPage, String guidelineid, String guidelineVersion, String language);

    }

	/**
	 * Same text as the tag openVisionTester gives the dialog fragment it places in
	 * android.R.id.content.
	 */
	public static final String TAG_VISION_TEST_FRAGMENT = "tag.vision.test";

	/**
	 * Argument keys; onCreateView reads the same strings as literals together with WHICH_TOC and
	 * REQUEST_FROM, and missing keys fall back to the Bundle defaults 0, null and false.
	 */
	public static final String NUM_TREE = "NumTree";
	public static final String HTML_PAGE = "HtmlPage";
	public static final String GUIDELINE = "Guideline";
	public static final String PDF_VISIBLE = "PdfVisible";
	private static final String GUIDELINE_FOLDER_NAME_PREFIX = "GL";

	/**
	 * Whether a saved clock drawing image is shown on the loaded page.
	 */
	public static boolean SIMPLE_CLOCK_DRAWING;
  	/**
  	 * Maps a page name to the path of its saved clock drawing image. onPageFinished adds an entry
  	 * when a simple drawing has just been saved and shows the image again whenever that page
  	 * finishes loading; being static, the entries outlive this fragment instance.
  	 */
  	public static HashMap<String, String> clockDrawingImageMap;

	/**
	 * Navigation bar colours of the current guideline; performInitialTask, jumpToContentPage and
	 * loadFromHistory rebuild it when the guideline changes.
	 */
	private GuidelineTOCItemDesign tocInfo;
	/**
	 * Host activity, set in onAttach; every note and bookmark read or write of this fragment goes
	 * through it.
	 */
	private NoteBookmarkInteface noteBookmarkHandler;
	/**
	 * Host activity, told onPageChanged(true) after link jumps to guideline, reference, tool and
	 * literature pages.
	 */
	private PageChangedListener pageChangedListener;

	/**
	 * The two page views. getActiveWebview treats displayed child 1 as webview1NavContent and any
	 * other child as webView2NavContent, and loadUrl writes into the other, hidden view, so a page
	 * loads off screen and the transition in onPageFinished brings it into view.
	 */
	private WebView webview1NavContent;
	private WebView webView2NavContent;

	/**
	 * Transition for the page that finishes next: 1 slide left, 2 slide right, 3 and 4 flip, -1
	 * none. onPageFinished reads it and then sets it back to SLIDE_LEFT, so a load that wants
	 * another transition has to set it just before loading.
	 */
	private int animationType;

	
	/**
	 * Only read here, as the vertical position handed to the popup of calendar alert links.
	 */
	public static int yTouch;

	/**
	 * Tool settings: titles, client icon, utility buttons, swipe navigation and whether tool state
	 * is kept in history.
	 */
	private ToolsViewBehaviour toolsViewBehaviour;
	/**
	 * Text zoom read when a tool page is loaded. It is written back into the hidden WebView before
	 * tool pages load again, while guideline pages get the user's size from FontFeatureManager in
	 * onPageFinished; being static, it is shared by all instances.
	 */
	private static int Deafault_webview_font;

	/**
	 * Adobe settings of the content view, looked up in init; when it is null the Adobe page and
	 * event calls of this class are skipped.
	 */
	private AdobeLogDataItem adobeLogDataItem;

    /**
     * Loads image files into views for the bar and the note buttons.
     */
    private BitmapsHolder bitmapsHolder;
	
	/**
	 * flipPdf calls it before anything else, so setOnFlipPdfClickListener has to run before the
	 * first flip or PDF link.
	 */
	private OnFlipPdfClickListener onFlipPdfClickListener;
	/**
	 * Tree that navigation walks: for guidelines the product node built by loadToc with the TOC
	 * entries beneath it, for tools the flat list of tool nodes from loadToolToc.
	 */
	private TreeView<ContentNode> guidelineTV;
	/**
	 * Copy of contentNavigator's current node, re-read after each move; many helpers read it
	 * instead of asking the navigator.
	 */
	private ContentNode currentNode;

	//maintains float value of scaled  webview
	private float webviewScale;

	/**
	 * True while the static version of a page (its "_flip.html" or "-old.html" file) is shown.
	 * Each history piece stores it and loadFromHistory restores it; next, back and the bar buttons
	 * clear it.
	 */
	private boolean isPdfVisible;
	/**
	 * WebView whose clock drawing link was tapped last; static, so it outlives this instance.
	 */
	public static WebView tempWebView;
	/**
	 * whether the abbreviation popup is currently shown
	 */
	private boolean abbrPopupState;
	/**
	 * Set when flipPdf opened a tool's PDF file in the viewer instead of a static page, so the
	 * next flip loads the normal page again; that flip and onCreateView clear it.
	 */
	boolean isPdfViewerOpen;

	/**
	 * Start page name from the arguments, cut in onCreateView at an "elementId=" suffix and a
	 * ".html" ending and in performInitialTask at a "#fullsearch_" suffix; loadFromHistory
	 * replaces it, and the tool name in mail text and PDF is looked up from it.
	 */
	private String htmlPage;
	
	/*interactive pdf*/
	private String newPdfExportData;
	private String oldPdfExportData;
	/**
	 * Set when the mail button asks for a dynamic PDF without the alert dialog; getToolResultData,
	 * which also fills newPdfExportData, clears it and sends the mail once the page has delivered
	 * its result.
	 */
	private boolean mailOnToolResult;

    private FirebaseAnalyticsTracker firebaseAnalytics;
    private AdobeAnalyticsTracker adobeAnalyticsTracker;

	/**
	 * Spinner shown by the first step of the start-up task and dismissed by its last step, on
	 * success and on failure.
	 */
	private ProgressDialog progressDialog;

	private AppCompatActivity activity;
	/**
	 * Tip texts keyed by code, loaded from Constants the first time a page raises a tip.
	 */
	private HashMap<String, String> hashMapTipList;

	// Private HashMap Map<String, String of Abbr. and its Defination>
	private HashMap<String, String> abbrHashList;

	/**
	 * Letter index beside the page; prepareIndexList shows its container only on the configured
	 * index page.
	 */
	private ListView indexListView;
	private ViewAnimator viewAnimator;
    private View indexListViewContainer;
	/**
	 * Colour of the letters in the index list, from ContentViewBehavior.
	 */
	private int indexListWordColor;
	//this tree will help in creating index list of content
	private String indexPageNumTree;

	/* Navigator for this View */
	private ContentNavigator<ContentNode> contentNavigator;
	/**
	 * Flat list of the entries of the current guideline, or of the tools; the page-to-numTree
	 * lookups build their maps from it, so it has to belong to the current guideline before
	 * getNumTreeFromHtmlPage runs.
	 */
	private ArrayList<ContentNode> mappingToc;
	private ArrayList<ContentNode> toolsMappingToc;
	/**
	 * Bar colours for tool pages, copied from ToolTOCItemDesign in init.
	 */
	private ArrayList<NavigationBarColors> toolsTocNavigationColors;
	private ContentViewBehavior contentViewBehavior;
	private CommonStringBehavior appCommonString;
	private AppCommonUI appCommonUI;
	/**
	 * Note pad background; prepareNotesView gives it the configured image or, when that file is
	 * missing, the first background colour of the note text behaviour.
	 */
	private View noteView;
	private ToolTOCItemDesign toolTOCItemDesign;

    /**
     * Search term cut from a "#fullsearch_" page name; onPageFinished highlights it once through
     * letSearch when requestFrom is 5 and then clears it, and history pieces keep it as their
     * search tag.
     */
    private String wordToHighlight;

	/**
	 * May be null; onNavigationBarClickListener checks it, and next and back notify it whenever
	 * tablet mode is active.
	 */
	private OnBarClickListener barClickListener;

	/**
	 * Bar with home, back, next, flip, note, bookmark, mail, glossary, logo and utility buttons;
	 * this fragment is registered as its event listener in onCreateView.
	 */
	private NavigationBar navBar;

	/**
	 * Receives every touch on either WebView through the touch listener; TouchActionDetector turns
	 * them into double tap, single tap and swipe codes.
	 */
	private GestureDetector detector;
	private InputMethodManager inputMethodManager;
	/**
	 * Told about the NullPointerException, with code 100, when the start page argument is missing.
	 */
	private ExceptionListener exceptionListener;

	private EditText edittextNote;
	/**
	 * Note frame buttons, wired in prepareNotesView.
	 */
	private ImageView imgSaveNote, imgDeleteNote;

	/**
	 * Scratch slot that loadToc and loadToolToc fill for each entry before creating its node.
	 */
	private EmailContentDataNode emailContentDataNode;
	/**
	 * Email settings of the page whose mail button was tapped last; sendPdfByMail creates a bare
	 * one from the page name when the node had none, and the print and text routes read it.
	 */
	private EmailContentDataNode emailContentNode;
	/**
	 * Optional styling of the text-mail and print buttons of the mail dialog, read from the
	 * "emailAlert" module on each tap; when the entry is missing, the value from an earlier tap
	 * stays.
	 */
	ButtonBehavior emailTextButtonBehaviour = null;
	ButtonBehavior  printButtonBehaviour = null;

	/**
	 * Cache from page name without ".html" to numTree for guideline pages, tied to previousGlID.
	 */
	private HashMap<String, String> htmlPageNumTreeMapping;
	/**
	 * Same cache for tool pages, built from toolsMappingToc.
	 */
	private HashMap<String, String> interactiveHtmlPageNumTreeMapping;
	/**
	 * Host activity, told after next and back have moved to a new page.
	 */
	private OnUpdateContentListener updateContentListener;
	/**
	 * Host activity that opens other screens by id: home, PDF viewer, share screen, dialogs, call
	 * screen and the guideline download list.
	 */
	private OnLoadFragment loadFragment;
	/**
	 * Host activity that stores history pieces; saveHistoryPiece and saveInHistory go through it.
	 */
	private OnSaveHistoryListener historyListener;
	/**
	 * Tracker and log item of the mail actions, created again on each mail tap and each mailto
	 * link.
	 */
	AdobeAnalyticsTracker emailAdobeAnalytics;

	AdobeLogDataItem emailLogItem;
	/**
	 * Host activity, told when a guideline's design or pages cannot be read; the last step of
	 * start-up assigns it again from the activity.
	 */
	private ResourceNotFoundOrCorruptListener resourceNotFoundListener;
	/**
	 * Created on each mail tap; the PDF and print routes show it, and sendPdfByMail and printPdf
	 * dismiss it.
	 */
	ProgressDialog emailProgressDialog;

	/**
	 * Optional text field of the mail dialog; when set and visible, its text goes into the mail or
	 * the PDF.
	 */
	EditTextBehavior popupEditTextBehaviour = null;

	/**
	 * Id of the shown guideline, also the suffix of its folder name "GL" + id; jumps change it,
	 * and onPageFinished reads it again from contentNavigator after each load.
	 */
	private String guidelineId;
	/**
	 * Literature number cut from a reference link; onPageFinished passes it to
	 * jump_literature_reference one second after the literature page loads and then clears it.
	 */
	private String id;
	// To save the previous interactive page name for save history of interactive tool
	private String interacitvePageName;
	/**
	 * Collects the paths of note button images that were not found, one per line.
	 */
	private StringBuilder stringBuilder;
	WebView popUpHiddenWebView = null;
	/**
	 * Container of the note editor; showNoteFrame and hideNoteFrame toggle it together with
	 * isNoteFrameVisible.
	 */
	private View noteFrame;
	private ImageView HideKeyboard;
	/**
	 * Scroll offset restored from history; onPageFinished scrolls to it and resets it to 0, so
	 * only the next finished load uses it.
	 */
	private int pageScrollY;
	/**
	 * Height of the active WebView, measured by the pre-draw listener set up in onCreateView.
	 */
	private int scrollHeight;
	/**
	 * True while the note editor is open; the bar buttons, swipes, history loads, back presses and
	 * onPause save the note before moving on.
	 */
	private boolean isNoteFrameVisible;

	/**
	 * Popup for abbreviation full forms and calendar alerts; resetAbbreviationState dismisses it.
	 */
	private FlavouredToast abbrTost;
	/**
	 * Guideline of the last jump target; the download dialog's callback hands it to the
	 * more-guidelines screen.
	 */
	private GuidelineItem glItem;
	/**
	 * The "#anchor" part of a reference link; onPageFinished passes it to jumpToID one second
	 * after load and then clears it.
	 */
	private String idForTagScrolling;

	/**
	 * Read from the optional "showSeparatorAboveTopButton" flag on each mail tap.
	 */
	boolean showSeparatorAboveTopButton=false;
	String firstBarText="";

	private String numTree;

	public static final String REQUEST_FROM = "requestFrom";
	/**
	 * Code of the screen that opened this view, compared with plain numbers: 2 and 12 make the
	 * bar's back and next buttons step page by page, 5 (search) enables highlighting until the
	 * first history piece turns it into 3, and 7 (notes) opens the note editor at start when a
	 * note exists.
	 */
	private int requestFrom;
	/**
	 * Values of whichToc. ACTION shares the value 2 with TOOL_TOC, and the bookmark and note
	 * switches use the numbers 1, 2, 3 and 5 directly.
	 */
	public static final int STATE = 1;
	public static final int TOOL_TOC = 2;
	public static final int CONTENT_TOC = 3;
	public static final int ACTION = 2;
	public static final int SEARCH_TOC = 5;
	public static final int BOOKMARK_TOC = 6;
	public static final int NOTE_TOC = 7;
	/**
	 * Passed as loadFromHistory's animationType; they select a left or right slide for the
	 * restored page.
	 */
	public static final int HISTORY_NEXT = 9;
	public static final int HISTORY_BACK = 10;
	public static final int ALL_TOOL_TOC = 11;
	private static final int INTERACTIVE_TOOL_TOC = 12;
	public static final String WHICH_TOC = "WhichToc";
	/**
	 * Which table of contents the page belongs to. When ToolsViewBehaviour shows tools in the
	 * content view, init, next, back, performInitialUITask and loadFromHistory force it to
	 * CONTENT_TOC before reading it.
	 */
	private int whichToc;
  	/**
  	 * TOC values for which the utility buttons appear; onCreateView fills it before init reads it.
  	 */
  	private List<Integer> integerListForToc;

	
	/**
	 * Current zoom of the WebViews, updated by onScaleChanged. A swipe turns the page only while
	 * it lies within 0.1 of webviewScale, the scale at setup: with a baseline of 1.5, a value of
	 * 1.55 lets swipes through and 1.7 blocks them, so panning a zoomed page does not change the
	 * page.
	 */
	private float genericScaleValue = 2.0F;
	private ResourceNotFoundOrCorruptListener resourceNotFoundOrCorruptListener;
	/**
	 * Values of animationType; the switch in onPageFinished matches the same numbers.
	 */
	private static final int SLIDE_LEFT = 1;
	private static final int SLIDE_RIGHT = 2;
	private static final int FLIP_RIGHT = 4;
	private static final int FLIP_LEFT = 3;

	/**
	 * Letters A to Z in order, so index i maps to the i-th letter.
	 * The 26 letters A–Z are the rows of the index list, and each click scrolls the page to that
	 * letter.
	 */
	private final Character[] alphabates = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O',
			'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};

	// Shows JavaScript alerts of the page in a native dialog
	private final WebChromeClient webChromeClient = new WebChromeClient() {
		// Shows the page's alert text in a dialog that cannot be cancelled and whose OK button
		// only closes it; it builds on getActivity(), so the fragment has to be attached.
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			new AlertDialog.Builder(getActivity()).setMessage(message)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).setCancelable(false).create().show();
			return false;
		}
	};

	/**
	 * Divides by the density relative to 160 dpi: with densityDpi 480 the factor is 3.0, so 900 px
	 * give 300 dp. A null context yields 0.
	 */
	private static float convertPixelsToDp(float px, Context context) {
		return context != null ? px / (context.getResources().getDisplayMetrics().densityDpi / 160.0F) : 0.0F;
	}

	/**
	 * Configures the NavigationBar from the behaviour singletons: images, visibility of each
	 * button, colours, client logo, utility buttons, and the abbreviation list. It needs navBar,
	 * whichToc and integerListForToc to be set already, which is why onCreateView calls it after
	 * reading them; any exception falls back to a visible home button and the launcher icon.
	 */
	private void init(View rootView) {

        bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(getActivity());
        abbrTost = new FlavouredToast(getActivity(), rootView);
		// Folder of the content view's images, used below for the flip and tool button images.
		final String IMAGE_PATH_PREFIX = Constants
				.getHtmlViewImagesPath(activity)
				+ "/";
		stringBuilder = new StringBuilder();
		try {
            firebaseAnalytics = new FirebaseAnalyticsTracker(activity);
            adobeAnalyticsTracker = new AdobeAnalyticsTracker(getActivity());
            // Looked up by the content view's id as a string; a missing entry leaves
            // adobeLogDataItem null and turns the Adobe calls of this class off.
            adobeLogDataItem = AdobeAnalyticsBehaviour.getInstance().getEventAndViewObjectPairList().get(String.valueOf(Constants.VIEWID_CONTENT));

			contentViewBehavior = ContentViewBehavior
					.getInstance(activity);

			toolsViewBehaviour=ToolsViewBehaviour.getInstance(activity);
			appCommonString = CommonStringBehavior.getInstance();
			appCommonUI = AppCommonUI.getInstance(getActivity());
			toolTOCItemDesign = ToolTOCItemDesign.getInstance(getActivity());


			indexPageNumTree = contentViewBehavior.getIndexPageNumTree();
			indexListWordColor = contentViewBehavior.getIndexWordColor();



			// Page navigation and the relative button and title schemes start on; the tool branch
			// below turns the relative button scheme off again.
			navBar.setGuideLineExist(contentViewBehavior.isShowGuidelineNavigationBar());
			navBar.setPageNavigation(true);
			navBar.setRelativeButtonScheme(true);
			navBar.setRelativeButtonSchemeForTopBar(true);
			navBar.setRelativeTitleScheme(true);
			// Retgebar apps show bookmarks but hide notes; other apps show both.
			if(appCommonUI.getGeneralInformation().isRetgebarApp()){
				navBar.setBookmarkVisible(true);
				navBar.setNotesVisible(false);

			}else{
				navBar.setBookmarkVisible(true);
				navBar.setNotesVisible(true);
			}
			// The mail button follows the behaviour here; checkForEmailButton later sets it for
			// each node.
			navBar.setSendEmailVisible(contentViewBehavior.isEmailButtonEnable());
			navBar.setEmailBtnDrawable(Constants.getHtmlViewImagesPath(activity)
					+ File.separator + contentViewBehavior.getEmailButtonImage());
			toolsTocNavigationColors = toolTOCItemDesign.getNavigationBarColorsArrayList();

			// Tools shown in the content view are treated as content, so the TOOL_TOC setup below
			// is skipped for them.
			if (ToolsViewBehaviour.getInstance(getActivity()).isShowToolsInContentView()){
				whichToc = CONTENT_TOC;
			}

			// Tool pages get the tool colours and a home button of back type with its own image,
			// without the relative button scheme and without the sticker.
			if (whichToc == TOOL_TOC) {
				if (appCommonUI.getDesignInformation().isOverlayTabEnable()) {
					navBar.setColors(toolTOCItemDesign.getNavigationBarColorsArrayList());
				} else {
					navBar.setColors(toolsTocNavigationColors);
				}
				navBar.setHomeVisible(true);
				navBar.setStickerVisible(false);
				navBar.setHomeButtonType(NavigationBar.TYPE_BACK);
				navBar.setRelativeButtonScheme(false);
				String homeButtonImage = contentViewBehavior.getHomebackButtonImage();
				navBar.setHomeBtnImgDrawable(homeButtonImage);
			} else {
				navBar.setHomeVisible(contentViewBehavior.isHomeVisible());
				navBar.setHomeButtonType(contentViewBehavior.getHomeButtonType());
				navBar.setHomeBtnImgDrawable(contentViewBehavior.getHomeButtonImage());
				navBar.setStickerVisible(contentViewBehavior.isStickerEnable());
			}




			// Page-by-page tool navigation needs both flags; without it next and back do nothing
			// on tool pages.
			navBar.setInteractiveTitle(toolsViewBehaviour.getTitle());
			if (toolsViewBehaviour.isEnableToolNavigation() && toolsViewBehaviour.isSwipable()){
				navBar.setInteractiveNavigation(true);

			}else {
				navBar.setInteractiveNavigation(false);
			}




			navBar.setNotesBtnDrawable(Constants.getNotesViewImagesPath(activity)
					+ "/" + contentViewBehavior.getNoteImage());
			navBar.setNotedBtnDrawable(Constants.getNotesViewImagesPath(activity)
					+ "/" + contentViewBehavior.getNotedImage());
			navBar.setBookmarkBtnDrawable(Constants.getBookmarkImagesPath(activity)
					+ "/" + contentViewBehavior.getBookmarkImage());
			navBar.setBookmarkedBtnDrawable(Constants.getBookmarkImagesPath(activity)
					+ "/" + contentViewBehavior.getBookmarkedImage());
			navBar.setNotedBtnDrawable(Constants.getNotesViewImagesPath(activity)
					+ "/" + contentViewBehavior.getNoteImage());
			navBar.setNotedBtnDrawable(Constants.getNotesViewImagesPath(activity)
					+ "/" + contentViewBehavior.getNotedImage());
			navBar.setGuideLineExist(contentViewBehavior.isShowGuidelineNavigationBar());
			navBar.setFlipPdfBtnDrawable(IMAGE_PATH_PREFIX
					+ contentViewBehavior.getFlipPdfButtonImage());
			navBar.setNextBtnDrawable(Constants.getCommonImagesPath(activity)
					+ "/" + contentViewBehavior.getNextButtonImage());
			navBar.setBackBtnDrawable(Constants.getCommonImagesPath(activity)
					+ "/" + contentViewBehavior.getBackButtonImage());
			navBar.setFlippedPdfBtnDrawable(IMAGE_PATH_PREFIX+ contentViewBehavior.getAlgoToolImage());
			// The client logo is added only when the home button is not itself the client icon, so
			// the icon does not appear twice.
			if (whichToc == CONTENT_TOC && contentViewBehavior.getClientIcon() != null && contentViewBehavior.getHomeButtonType()!=ContentViewBehavior.TYPE_CLIENT_ICON) {
				ImageButtonBehavior clientIcon = contentViewBehavior.getClientIcon();
				navBar.setClientLogo(true);
				AppCommonUI.getInstance(getActivity()).getGeneralInformation();
				// In-house pharma apps put the bar into its secondary level whenever a logo or
				// utility button is added.
				if(AppCommonUI.getInstance(getActivity()).getGeneralInformation().getAppType()==GeneralInformation.APP_TYPE_INHOUSE_PHARMA) {
					navBar.setSecondryLevel(true);
				}
				navBar.setClientLogoImgDrawable(clientIcon.getImagePath());
				navBar.setOnClientLogoClickListener(clientIcon
						.getClickListener(loadFragment));
			}

			// The utility buttons share a link to the page; each tap starts a thread because
			// createSharableLinkAndShare waits on network tasks. The first extra of the button's
			// target names the app, "ShareOnTwitter" selecting that app instead of the chooser.
			if (integerListForToc.contains(whichToc) && contentViewBehavior.getUtilityButton1() != null  ) {
				ImageButtonBehavior utilityButton1 = contentViewBehavior.getUtilityButton1();
				navBar.setUtilityButton1Logo(true);
				AppCommonUI.getInstance(getActivity()).getGeneralInformation();
				if(AppCommonUI.getInstance(getActivity()).getGeneralInformation().getAppType()==GeneralInformation.APP_TYPE_INHOUSE_PHARMA){
					navBar.setSecondryLevel(true);
				}
				final String[] extra = utilityButton1.getTarget().getExtras();
				navBar.setUtilityButton1LogoImgDrawable(utilityButton1.getImagePath());
				navBar.setOnUtilityButton1LogoClickListener(new View.OnClickListener() {


					@Override
					public void onClick(View v) {
						new Thread(() -> createSharableLinkAndShare(extra[0])).start();
					}


				});
			}
			if (integerListForToc.contains(whichToc) && contentViewBehavior.getUtilityButton2() != null ) {
				ImageButtonBehavior utilityButton2 = contentViewBehavior.getUtilityButton2();
				navBar.setUtilityButton2Logo(true);
				AppCommonUI.getInstance(getActivity()).getGeneralInformation();

				if(AppCommonUI.getInstance(getActivity()).getGeneralInformation().getAppType()==GeneralInformation.APP_TYPE_INHOUSE_PHARMA){
					navBar.setSecondryLevel(true);
				}
				final String[] extra = utilityButton2.getTarget().getExtras();
				navBar.setUtilityButton2LogoImgDrawable(utilityButton2.getImagePath());
				navBar.setOnUtilityButton2LogoClickListener(new View.OnClickListener() {


					@Override
					public void onClick(View v) {
						new Thread(() -> createSharableLinkAndShare(extra[0])).start();
					}


				});
			}
			if (whichToc == TOOL_TOC && toolsViewBehaviour.getClientIcon() != null) {
				ImageButtonBehavior clientIcon = toolsViewBehaviour.getClientIcon();
				navBar.setClientLogo(true);
				AppCommonUI.getInstance(getActivity()).getGeneralInformation();

				if(AppCommonUI.getInstance(getActivity()).getGeneralInformation().getAppType()==GeneralInformation.APP_TYPE_INHOUSE_PHARMA){
					navBar.setSecondryLevel(true);
				}
				navBar.setClientLogoImgDrawable(clientIcon.getImagePath());
				navBar.setOnClientLogoClickListener(clientIcon.getClickListener(loadFragment));
			}

			// Abbreviations are read once per instance, for the start guideline; the abbreviation
			// link handler reloads them only for association apps when still null.
			if (abbrHashList == null) {
				// Reading abbreviation list.

				abbrHashList = Constants.initAbbrList(activity,guidelineId);



			}

		} catch (Exception exception) {
			LogCatManager.printLog(exception);

			// Fall back to default images
			navBar.setHomeVisible(true);
			navBar.setHomeBtnImgResource(com.lorvetix.labormedizin_pocket.R.drawable.ic_launcher);
			navBar.setFlipPdfBtnImgResource(com.lorvetix.labormedizin_pocket.R.drawable.ic_launcher);

		}

	}


	/**
	 * Builds the navigation state for the start page: for tools the tool tree and its mapping, for
	 * guidelines the page mapping, the design colours and the TOC tree; then it finds the node and
	 * creates contentNavigator on it. A failed lookup throws MappingNotFoundException before
	 * contentNavigator exists, which the last start-up step reads as failure. If the start page
	 * itself is a PDF, the viewer opens and the flip, note, bookmark and bar setup below is left
	 * out.
	 */
	private void performInitialTask() throws MappingNotFoundException {

		ContentNode node = null;

		if (whichToc == TOOL_TOC) {
			toolsMappingToc = loadToolsMappingToc();
			guidelineTV = loadToolToc();
			mappingToc = toolsMappingToc;

			try {
				// The tool's numTree comes from its page name, and the node is taken straight from
				// the flat tool tree.
				numTree =getInteractiveNumTreeFromHtmlPage(htmlPage);
				node = guidelineTV.getNode(numTree);
				currentNode = node;

				if (appCommonUI.getDesignInformation().isOverlayTabEnable()) {
					navBar.setColors(toolTOCItemDesign.getNavigationBarColorsArrayList());
				} else {
					navBar.setColors(toolsTocNavigationColors);
				}

			} catch (Exception e) {
				LogCatManager.printLog(e);
				// A failed tool lookup is reported as a missing mapping, so setup stops here.
				throw new MappingNotFoundException("htmlpage to tool node not found!");
			}
		}else {

            // A search hit arrives as "page#fullsearch_word": "p_7#fullsearch_dose" becomes page
            // "p_7" with "dose" to highlight.
            if (htmlPage.contains("#fullsearch_")) {
				String[] splitthTag= htmlPage.split("#fullsearch_");
				htmlPage = splitthTag[0];
				wordToHighlight=splitthTag[1];
			}else {
				wordToHighlight=null;
			}
			// The mapping is loaded first because getNumTreeFromHtmlPage reads it.
			mappingToc = loadMappingToc(guidelineId);
			numTree = getNumTreeFromHtmlPage(htmlPage);

			try {
				tocInfo = new GuidelineTOCItemDesign(getActivity(),
						guidelineId);

				navBar.setColors(tocInfo.getNavigationBarColorsArrayList());

			} catch (ResourceNotFoundOrCorruptException ex) {
				LogCatManager.printLog(ex);
				// A missing design only reports the problem; loading the TOC goes on.
				resourceNotFoundListener.onResourceNotFoundOrCorrupt();

			}

			guidelineTV = loadToc(guidelineId);
			try {
				// Look up the node in the guideline's content subtree
				node = new TreeView<ContentNode>(guidelineTV.getRootNode().getChildAt(1).getChildAt(1)).getNode(numTree);
			} catch (NoNodeFoundException e) {
				LogCatManager.printLog(e);
				throw new MappingNotFoundException("numtree to node entry not found!");
			}


		}
		contentNavigator = new ContentNavigator<ContentNode>();
		contentNavigator.setCurrentNode(node);
		currentNode = contentNavigator.getCurrentNode();
		navBar.setNotesBookmarkHandler(noteBookmarkHandler);
		// A PDF start page goes to the PDF viewer and navigation moves on to a neighbour, so the
		// remaining setup is skipped.
		if (checkForPdfOnNext(this.currentNode.getHtmlPage())) {
			return;
		}

		checkForFlipPdf(htmlPage);

		// Guidelines listed in NotesBehavior or BookmarkBehavior lose the note or bookmark button.
		if (NotesBehavior.getInstance((AppCompatActivity) getActivity()).getDisableNotesCreationOnGuidelinesList() != null &&
				NotesBehavior.getInstance((AppCompatActivity) getActivity()).getDisableNotesCreationOnGuidelinesList().size() > 0 &&
				NotesBehavior.getInstance((AppCompatActivity) getActivity()).getDisableNotesCreationOnGuidelinesList().contains(guidelineId)) {

			navBar.setNotesVisible(false);

		}

		if (BookmarkBehavior.getInstance(getActivity()).getDisableBookmarksCreationOnGuidelinesList() != null &&
				BookmarkBehavior.getInstance(getActivity()).getDisableBookmarksCreationOnGuidelinesList().size() > 0 &&
				BookmarkBehavior.getInstance(getActivity()).getDisableBookmarksCreationOnGuidelinesList().contains(guidelineId)) {

			navBar.setBookmarkVisible(false);

		}
		navBar.setContentNode(currentNode);


	}

	private Animator.AnimatorListener fragmentAnimatorListener;
	/**
	 * Note text when the editor was opened; saveNote compares against it so unchanged text is not
	 * written again, and the delete button reads it.
	 */
	private String noteText;

	/**
	 * Paragraph id cut from an "elementId=" argument; in Retgebar apps onPageFinished opens that
	 * paragraph through scrollOpenPara after each load while it is set.
	 */
	private String elementId = "";
	/**
	 * Guideline whose mapping is cached; "-1" makes the first lookup build the map. Both
	 * page-to-numTree lookups share it.
	 */
	private String previousGlID = "-1";
	/**
	 * Which image the flip button shows after the next tap: true means the flipped image.
	 * Navigation resets it to true, and loadFromHistory sets it to the inverse of the restored
	 * flag.
	 */
	private boolean turn = true;
	/**
	 * Last URL loaded or followed; overrideClicks compares a tapped link's file name with it to
	 * spot a link to the same page, and a new clock drawing reloads it.
	 */
	private String prevUrl = "";
	/**
	 * Cleared when a double tap lands on a vision test page, so that tap shows the test popup
	 * instead of toggling full screen.
	 */
	private boolean notVisionTest = true;
	/**
	 * Works with abbrPopupState so that a popup just opened by a calendar link survives the next
	 * single tap; see the SINGLE_TAP case.
	 */
	private boolean flag = true;


    /**
     * Inflates the layout and finds the views, fills integerListForToc, reads the arguments, runs
     * init and prepareWebViews, trims the start page name, then starts the three-step start-up
     * task. The first page loads only in that task's last step, after performInitialTask has
     * created contentNavigator.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        activity = (AppCompatActivity) getActivity();

        View view = inflater.inflate(R.layout.layout_contentview, container, false);

        webview1NavContent = (WebView) view.findViewById(R.id.webviewContentContentView);
        webView2NavContent = (WebView) view.findViewById(R.id.flipOutPageContentView);

        isPdfViewerOpen = false;

        viewAnimator = (ViewFlipper) view.findViewById(R.id.animatorWebviewContentView);

        webview1NavContent.getSettings().setJavaScriptEnabled(true);
        // Both views run scripts, which the bridges, history, search, drawing and index calls rely
        // on.
        webView2NavContent.getSettings().setJavaScriptEnabled(true);

        webview1NavContent.getSettings().setDomStorageEnabled(true);
        webView2NavContent.getSettings().setDomStorageEnabled(true);

        // getActiveWebview counts child 1 as webview1NavContent, so the first page lands in that
        // view and the following one loads into the other.
        viewAnimator.setDisplayedChild(1);
        navBar = (NavigationBar) view.findViewById(R.id.navBarContentView);

        indexListView = (ListView) view.findViewById(R.id.listViewIndexListContentView);
        indexListViewContainer = view.findViewById(R.id.layoutIndexListContentView);

        noteFrame = view.findViewById(R.id.llNoteFrameContentView);
        noteView = view.findViewById(R.id.llNoteFrame1);
        edittextNote = (EditText) view.findViewById(R.id.edittextNotes);

        edittextNote.setTypeface(null, Typeface.NORMAL);

        imgSaveNote = (ImageView) view.findViewById(R.id.btnSaveNote);
        HideKeyboard = (ImageView) view.findViewById(R.id.btnHideKeybord);
        imgDeleteNote = (ImageView) view.findViewById(R.id.btnDeleteNote);

        addTOCValuesToDisplayShareContentButtonOnContentViewNavigationBar();

        // Missing arguments give 0, 0, null, null and false; a null page name ends in the
        // NullPointerException caught below.
        whichToc = getArguments().getInt("WhichToc");
        requestFrom = getArguments().getInt("requestFrom");
        guidelineId = getArguments().getString("Guideline");
        htmlPage = getArguments().getString("HtmlPage");

        isPdfVisible = getArguments().getBoolean("PdfVisible");

        progressDialog = new ProgressDialog(getActivity(), 0,
            null, Constants.getPleaseWaitMsg(getResources(), Constants.LANGUAGE_NAME));

        init(view);
        prepareWebViews();

        try
        {
            // "p_7.html?elementId=45" yields elementId "45" and, after the ".html" cut, page
            // "p_7".
            if (htmlPage.contains("elementId=")) {
                elementId = htmlPage.split("elementId=")[1];
                htmlPage = htmlPage.split("elementId=")[0];
            }
            if (htmlPage.contains(".html")) {
                htmlPage = htmlPage.substring(0, htmlPage.lastIndexOf(".html"));
            }
        }
        catch (NullPointerException e)
        {
            // The missing page is reported with code 100.
            exceptionListener.onException(e, 100);
        }

        navBar.setWhichToc(whichToc);
        navBar.setNavigationBarEventListener(this);

        // Step one shows the spinner, step two builds the tree, step three loads the first page
        // or, when contentNavigator is still null because a lookup failed, reports the resource as
        // missing.
        new BackgroundTaskRunner(os -> {
            progressDialog.show();
            return null;
        }, os -> {

            try {
                performInitialTask();
            }
            catch (MappingNotFoundException e) {
                e.printStackTrace();
            }

            return null;
        }, os -> {

            if (contentNavigator == null) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                resourceNotFoundListener.onResourceNotFoundOrCorrupt();
                return null;
            }
            performInitialUITask();
            setUpFullScreenEnvironment(getResources().getConfiguration());
            prepareNotesView();
            // The listener is taken from the activity again, as onAttach already did.
            resourceNotFoundListener = (ResourceNotFoundOrCorruptListener) activity;

            if (progressDialog != null)
            {
                progressDialog.dismiss();
			}

            return null;
        }).execute();

        // Until the active WebView has a non-zero measured height, returning false cancels each
        // frame's drawing; once it has one, the height stays in scrollHeight and the listener
        // removes itself.
        getActiveWebview().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                scrollHeight = getActiveWebview().getMeasuredHeight();

                if (scrollHeight != 0) {
                    getActiveWebview().getViewTreeObserver().removeOnPreDrawListener(this);
                }

                return false;
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        setBackGroundColorFromAppCommonUI();
    }

    /**
     * Loads the start page straight into the visible WebView, so with animationType still -1 from
     * prepareWebViews no transition runs. With isPdfVisible the static version is chosen:
     * "<page>_flip.html" if that file exists, else "<page>-old.html", under "Interactives" for
     * tools or "GL<id>" for guidelines, so guideline 42 and page "p_7" give
     * ".../GL42/p_7_flip.html". Existence is checked on the physical path while the URL uses the
     * resource path.
     */
    private void performInitialUITask()
    {
        if(isPdfVisible)
        {
            if(ToolsViewBehaviour.getInstance(getActivity()).isShowToolsInContentView()) {
                whichToc = CONTENT_TOC;
            }

            if(whichToc == TOOL_TOC)
            {
                // Static tool pages come from the interactives folder.
                File htmlFile = new File(Constants.getHtmlFilePhysicalPath(activity) + "/Interactives/"+currentNode.getHtmlPage()+"_flip.html");

                if(htmlFile.exists())
                {
                    getActiveWebview().loadUrl(Constants.getResourseHtmlPath(activity) + "/Interactives/" + currentNode.getHtmlPage() + "_flip.html");
                    prevUrl = Constants.getResourseHtmlPath(activity) + "/Interactives/" + currentNode.getHtmlPage() + "_flip.html";
                }
                else
                {
                    getActiveWebview().loadUrl(Constants.getResourseHtmlPath(activity) + "/Interactives/" + currentNode.getHtmlPage() + "-old.html");
                    prevUrl = Constants.getResourseHtmlPath(activity) + "/Interactives/" + currentNode.getHtmlPage() + "-old.html";
                }

                // Keeps the tool page's zoom for later tool loads.
                Deafault_webview_font = getActiveWebview().getSettings().getTextZoom();
            }
            else
            {
                File htmlFile = new File(Constants.getHtmlFilePhysicalPath(activity) + File.separator + "GL" + guidelineId + "/" + currentNode.getHtmlPage() + "_flip.html");

                if(htmlFile.exists())
                {
                    getActiveWebview().loadUrl(Constants.getResourseHtmlPath(activity) + File.separator + "GL" + guidelineId + "/" + currentNode.getHtmlPage() + "_flip.html");
                    prevUrl = Constants.getResourseHtmlPath(activity) + File.separator + "GL" + guidelineId + "/" + currentNode.getHtmlPage() + "_flip.html";
                }
                else
                {
                    getActiveWebview().loadUrl(Constants.getResourseHtmlPath(activity) + File.separator + "GL" + guidelineId + "/" + currentNode.getHtmlPage() + "-old.html");
                    prevUrl = Constants.getResourseHtmlPath(activity) + File.separator + "GL" + guidelineId + "/" + currentNode.getHtmlPage() + "-old.html";
                }
            }

            // The bar shows the flipped state to match the static page.
            navBar.setFlipPdfStatus(NavigationBar.PDF_FLIPPED);
        }
        else
        {
            if (currentNode != null)
            {
                // Vision Test Module
                if (VisionTest.getInstance().isEnable())
                {
                    // Pages listed by the vision test module show its popup as soon as they open.
                    for (String htmlPage : VisionTest.getInstance().getHtmlPagesNames())
                    {
                        if (currentNode.getHtmlPage().equals(htmlPage))
                            visionAlert(currentNode);
                    }
                }

                if(ToolsViewBehaviour.getInstance(getActivity()).isShowToolsInContentView()) {
                    whichToc = CONTENT_TOC;
                }

                if (whichToc == TOOL_TOC)
                {
                    getActiveWebview().loadUrl(Constants.getResourseHtmlPath(activity) + "/Interactives/" + currentNode.getHtmlPage() + ".html");
                    // Tool pages open zoomed out to fit the screen width: overview mode with
                    // initial scale 0, the WebView's default.
                    getActiveWebview().getSettings().setLoadWithOverviewMode(true);
                    getActiveWebview().setInitialScale(0);
                    prevUrl = Constants.getResourseHtmlPath(activity) + "/Interactives/" + currentNode.getHtmlPage() + ".html";

                    Deafault_webview_font = getActiveWebview().getSettings().getTextZoom();
                }
                else
                {
                    getActiveWebview().loadUrl(Constants.getResourseHtmlPath(activity) + File.separator + "GL" + guidelineId + "/" + currentNode.getHtmlPage() + ".html");
                    prevUrl = Constants.getResourseHtmlPath(activity) + File.separator + "GL" + guidelineId + "/" + currentNode.getHtmlPage() + ".html";
                }
				// The bar shows the normal state for a normal page.
				navBar.setFlipPdfStatus(NavigationBar.PDF_DEFAULT);
            }
        }
    }

    /**
     * Passes bar taps to the listener set by setBarClickListener, if there is one.
     */
    @Override
    public void onNavigationBarClickListener(ContentNode model, NavigationBar source) {
        if (barClickListener != null)
            barClickListener.onBarClickListener(model, source);
    }

    public void setBarClickListener(final OnBarClickListener listener)
    {
        barClickListener = listener;
    }

    /**
     * Bar's back button. Tool pages and requests 2 and 12 step back one page. Content pages move
     * the navigator to the model's previous sibling, advance once and then step back; with no
     * previous sibling, or at the end of the content, next() runs instead.
     */
    @Override
    public void onBackClickListener(ContentNode model, NavigationBar source) {

        isPdfVisible = false;

        turn = true;
        if (isNoteFrameVisible)
        {
            saveNote();
            hideNoteFrame();
        }

        // Requests 2 and 12 come from tool screens, so they step through pages like the tool TOC.
        if (requestFrom == 2 || requestFrom == 12 || whichToc == TOOL_TOC)
        {
            back();
        }
        else
        {
            try
            {
                contentNavigator.setCurrentNode((ContentNode) model.previousSibling());
                contentNavigator.next();
                back();
            }
            catch (EndOfGuidelineContentException | FirstChildReached e)
            {
                next();
            }
        }
    }

    /**
     * Bar's next button, the mirror of onBackClickListener. The history piece is taken before
     * anything moves; when LastChildReached is thrown, the current page is reloaded with a left
     * slide and that piece is saved.
     */
    @Override
    public void onNextClickListener(ContentNode model, NavigationBar source)
    {
        ContentViewHistoryPiece historyPiece = makeHistoryPiece();
        isPdfVisible = false;
        turn = true;

        try
        {
            if (isNoteFrameVisible)
            {
                saveNote();
                hideNoteFrame();
            }

            if (requestFrom == 2 || requestFrom == 12 || whichToc == TOOL_TOC)
            {
                next();
            }
            else
            {
                contentNavigator.setCurrentNode((ContentNode) model.nextSibling());

                try
                {
                    contentNavigator.previous();
                    next();
                }
                catch (EndOfGuidelineContentException e)
                {
                    back();
                }
            }
        }
        catch (LastChildReached e)
        {
            // The reload uses the guideline folder of the current node.
            animationType = SLIDE_LEFT;
            loadUrl(Constants.getResourseHtmlPath(activity) + File.separator + "GL" + guidelineId + "/" + currentNode.getHtmlPage() + ".html");
            updateContentListener.onUpdateContentListener();
            saveHistoryPiece(historyPiece);
        }
    }

    /**
     * The home button acts by its type: the home screen, the client website, or back.
     */
    @Override
    public void onHomeClickListener(ContentNode model, NavigationBar source)
    {
        if (NavigationBar.TYPE_HOME == source.getHomeButtonType())
        {
            loadFragment.onLoadFragment(Constants.VIEWID_HOME);
        }
		else if (NavigationBar.TYPE_CLIENT_ICON == source.getHomeButtonType())
        {
            loadFragment.onLoadFragment(Constants.UTIL_CLIENT_WEBSITE);
        }
		else
            loadFragment.onLoadFragment(Constants.TABBAR_BACK);
    }

    /**
     * Has to be called before the first flip; see flipPdf.
     */
    public void setOnFlipPdfClickListener(final OnFlipPdfClickListener listener)
    {
        onFlipPdfClickListener = listener;
    }

    /**
     * turn picks the image before the flip, so the button shows the state being entered; the
     * button's tag names the image pair.
     */
    @Override
    public void onFlipPdfClickListener(ContentNode model, NavigationButton source)
    {
        String nbTag = source.getTag().toString();

        if (turn)
            bitmapsHolder.setBitmap(source, navBar.getFlippedPdfImage(nbTag));
        else
            bitmapsHolder.setBitmap(source, navBar.getFlipPdfImage(nbTag));

        turn = !turn;
        flipPdf();
    }

    /**
     * Opens the target of the current node's custom button, which checkForExtraButton makes
     * visible.
     */
    @Override
    public void onGlossarClickListener(ContentNode model, NavigationBar source)
    {
        CustomButtonIcon navigationButton = contentNavigator.getCurrentNode().getButton();
        loadFragment.onLoadFragment(navigationButton.getTarget(), navigationButton.getExtra());
    }

    /**
     * Mail button; it acts only when the current node has email content. The two script calls ask
     * the page for its export data, which arrives later through the bridge methods, off the UI
     * thread. Then one of three routes runs: a dialog offering PDF, text or print; for dynamic
     * PDFs a flag that lets getToolResultData send once the data is in; otherwise the PDF mail at
     * once.
     */
    @Override
    public void onSendEmailClickListener(ContentNode model, NavigationBar source) {

        if (currentNode.getEmailContent()) {

            getActiveWebview().loadUrl("javascript:getPDFDataAndroid()");
            getActiveWebview().loadUrl("javascript:getAndroidToolResult()");
            emailContentNode = currentNode.getEmailContentDataNode();

            emailProgressDialog = new ProgressDialog(getActivity(), 0, getResources().getString(R.string.generating_pdf), getResources().getString(R.string.please_wait));

            emailAdobeAnalytics = new AdobeAnalyticsTracker(getActivity());
            // Looked up by the send-email id; without an item the state is tracked under the plain
            // name "Email".
            emailLogItem = AdobeAnalyticsBehaviour.getInstance().getEventAndViewObjectPairList().get(String.valueOf(Constants.UTIL_SEND_EMAIL));

            if (emailAdobeAnalytics.isOn())
            {
                HashMap<String, Object> data = new HashMap<>();

                String trackString;

                if (emailLogItem != null)
                {
                    data.put("@pageType", emailLogItem.getCategoryName());
                    data.put("@section", emailLogItem.getCategoryName());

                    // emailContentNode may be null here even though emailLogItem is not; then no
                    // subject is appended.
                    trackString = emailLogItem.getViewName() + (emailContentNode != null ? emailContentNode.getSubjectText() : "");

                }
                else
                {
                    trackString = "Email";
                }
                emailAdobeAnalytics.sendAnalyticsState(trackString, data);
            }

            // The choice dialog appears only when the node asks to alert first. Otherwise the PDF
            // is mailed directly with empty extra text; a dynamic one once the page has handed its
            // result to getToolResultData.
            if (emailContentNode != null && emailContentNode.isShowAlertFirst()) {
                // Header, content, continue and cancel styling always comes from
                // AlertEmailBehaviour; the text and print buttons and the text field get styling
                // only when configured.
                AlertEmailBehaviour alertEmailBehaviour = AlertEmailBehaviour.getInstance(getActivity());

                // behaviours new implementation
                try {
                    // The dialog styling is read from the "emailAlert" module on every tap; a
                    // JSONException only prints, leaving behaviours from earlier taps or null.
                    JSONObject alertEmailViewBehaviour = Constants.NewRequirementsBehaviouralAppModules.getJSONObject("emailAlert");

                    JSONObject send_email_text_button = alertEmailViewBehaviour.optJSONObject("sendEmailTextButton");
                    if (send_email_text_button != null)
                        emailTextButtonBehaviour = new ButtonBehavior(activity, send_email_text_button);

                    JSONObject print_button = alertEmailViewBehaviour.optJSONObject("printButton");
                    if (print_button != null)
                        printButtonBehaviour = new ButtonBehavior(activity, print_button);

                    JSONObject edit_text_popup = alertEmailViewBehaviour.optJSONObject("popupEditText");
                    if (edit_text_popup != null)
                        popupEditTextBehaviour = new EditTextBehavior(activity, edit_text_popup);

                    //for separator, it is just boolean and its optional , so default value is false if not found
                    showSeparatorAboveTopButton = alertEmailViewBehaviour.optBoolean("showSeparatorAboveTopButton");

                }
                catch (JSONException ex)
                {
                    ex.printStackTrace();
                }
                // end of behaviours implementation

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                View dialogView = getActivity().getLayoutInflater().inflate(R.layout.custom_email_dialog, null, false);

                builder.setView(dialogView);

                AlertDialog dialog = builder.create();
                dialog.show();

                TextView emailHeader = (TextView) dialogView.findViewById(R.id.emailHeader);

                // behaviours addition
                alertEmailBehaviour.getHeaderTextBehaviour().apply(activity, emailHeader);

                // An empty header text hides the header view.
                if (alertEmailBehaviour.getHeaderTextBehaviour().getText().isEmpty())
                    emailHeader.setVisibility(View.GONE);

                TextView popupText = (TextView) dialogView.findViewById(R.id.emailContent);

                // behaviours addition
                alertEmailBehaviour.getContentTextBehaviour().apply(activity, popupText);

                Button btnSendPdfByMail = (Button) dialogView.findViewById(R.id.btnSendPdfByMail);

                // behaviours addition
                alertEmailBehaviour.getContinueButtonBehaviour().apply(getActivity(), btnSendPdfByMail);

                Button btnSendTextByMail = (Button) dialogView.findViewById(R.id.btnSendTextByMail);

                // behaviours addition
                if (emailTextButtonBehaviour != null) {
                    emailTextButtonBehaviour.apply(getActivity(), btnSendTextByMail);
                }

                Button btnPrint = (Button) dialogView.findViewById(R.id.btnPrint);
                if (printButtonBehaviour != null) {
                    printButtonBehaviour.apply(getActivity(), btnPrint);
                }

                Button btnCancel = (Button) dialogView.findViewById(R.id.btnCancelContentView);

                // behaviours addition
                alertEmailBehaviour.getCancelButtonBehaviour().apply(getActivity(), btnCancel);

                final EditText popupEditText = (EditText) dialogView.findViewById(R.id.popupEditText);
                if (popupEditTextBehaviour != null)
                    popupEditTextBehaviour.apply(getActivity(), popupEditText);

                View separatorTopButton = dialogView.findViewById(R.id.separatorTopButton);
                // The separator above the top button follows the optional flag read above.
                if (showSeparatorAboveTopButton)
                    separatorTopButton.setVisibility(View.VISIBLE);
                else
                    separatorTopButton.setVisibility(View.GONE);

                // The PDF route shows the spinner and passes the typed text only when the text
                // field is configured and visible, else an empty string; the text and print
                // buttons follow the same rule.
                btnSendPdfByMail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (popupEditTextBehaviour != null && popupEditTextBehaviour.isVisible()) {

                            emailProgressDialog.show();
                            sendPdfByMail(popupEditText.getText().toString());
                        } else {

                            emailProgressDialog.show();
                            sendPdfByMail("");
                        }

                        dialog.dismiss();
                    }
                });

                btnSendTextByMail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (popupEditTextBehaviour != null && popupEditTextBehaviour.isVisible())
                            sendTextByMail(popupEditText.getText().toString());
                        else
                            sendTextByMail("");

                        dialog.dismiss();
                    }
                });

                btnPrint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (popupEditTextBehaviour != null && popupEditTextBehaviour.isVisible()) {

                            emailProgressDialog.show();
                            printPdf(popupEditText.getText().toString());
                        } else {

                            emailProgressDialog.show();
                            printPdf("");
                        }

                        dialog.dismiss();
                    }
                });


                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            } else if (emailContentNode != null && emailContentNode.isDynamicPDF()) {
                // getToolResultData sends the mail once the page delivers its result.
                mailOnToolResult = true;
            } else {
                // Static PDFs need no page data and are mailed at once.
                sendPdfByMail("");
            }
        }
    }





    /**
     * Builds an HTML report from newPdfExportData and the asset template
     * "pdfCreation/base_html.html", filling #Steps#, #Result#, #USERTEXT#, #DATE# and
     * #INTERACTIVENAME#, then applying replaceCustomTags. Any failure is printed and yields an
     * empty string.
     */
    private String editHtmlPage(String userText) {
        try {
            JSONObject jsonObject = new JSONObject(newPdfExportData);

            GeneralisedPDFDataHolder pdfHolder = parseDataHolder(jsonObject);
            InputStream input = getActivity().getAssets().open("pdfCreation/base_html.html");
            // available() gives the asset's size here, so the whole template is read into one
            // buffer.
            int size = input.available();
            byte[] buffer = new byte[size];
            input.read(buffer);
            input.close();
            String textHtmlPage = new String(buffer, "UTF-8");

            StringBuilder steps = new StringBuilder();
            // Each input line and each output line ends with "<br>", so two steps give
            // "a<br>b<br>".
            for (int j = 0; j < pdfHolder.getPdf_content().size(); j++) {
                steps.append(pdfHolder.getPdf_content().get(j) + "<br>");
            }
            StringBuilder recommendaion = new StringBuilder();

            for (int k = 0; k < pdfHolder.getRecommendation().size(); k++) {
                recommendaion.append(pdfHolder.getRecommendation().get(k) + "<br>");
            }

            textHtmlPage = textHtmlPage.replace("#Steps#", steps.toString());
            textHtmlPage = textHtmlPage.replace("#Result#", recommendaion.toString());
            textHtmlPage = textHtmlPage.replace("#USERTEXT#", userText);
            // GregorianCalendar counts months from 0, hence the +1 in the date; pad turns day 5 of
            // month index 2 into "03-05".
            GregorianCalendar cal = new GregorianCalendar();
            Date date = new Date();
            // date written as year-month-day


            String edit_textHtmlPage=textHtmlPage.replace("#DATE#",cal.get(GregorianCalendar.YEAR) + "-" +
                    pad((cal.get(GregorianCalendar.MONTH) + 1)) + "-" + pad(cal.get(GregorianCalendar.DAY_OF_MONTH)));
            // The tool name comes from the start page name, looked up in ToolsHandler.
            edit_textHtmlPage=edit_textHtmlPage.replace("#INTERACTIVENAME#",ToolsHandler.getInstance(getActivity()).getToolFromHtmlPage(htmlPage).getNameTree());
            edit_textHtmlPage=replaceCustomTags(edit_textHtmlPage);
            String img_path=null;
            if(edit_textHtmlPage.contains("PATH")){
                // Takes the first "PATH_...png" token: in "x PATH_chart1.png y" the substring runs
                // from "PATH_" to the end of ".png" and the split leaves "chart1.png", which is
                // then replaced by a table row showing that image from the interactives folder at
                // 400 px wide.
                img_path= edit_textHtmlPage.substring(edit_textHtmlPage.indexOf("PATH_"),edit_textHtmlPage.indexOf(".png")+4).split("PATH_")[1];
            }
            if(img_path!=null&&!img_path.isEmpty())
            {
                edit_textHtmlPage=edit_textHtmlPage.
                        replace("PATH_"+img_path,
                                "</td></tr><tr><td colspan=\"2\" style=\"font-size: 14px;\"> <img src=\"" +
                                        Constants.getInteractivesPath(activity) +File.separator+img_path+"\" width=400px></td></tr><tr><td colspan=\"2\" style=\"font-size: 14px;\">");

            }
            return edit_textHtmlPage;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Applies the replacement pairs of "pdfCreation/replacement.json", an array of one-key objects
     * whose key is the text to find and whose value replaces every occurrence. Pairs run in array
     * order, so a later pair sees the output of earlier ones; on any error the text as changed so
     * far is returned.
     */
    private String replaceCustomTags(String html){

        try {

            InputStream input = getActivity().getAssets().open("pdfCreation/replacement.json");
            int size = input.available();
            byte[] buffer = new byte[size];
            input.read(buffer);
            input.close();
            String text = new String(buffer, "UTF-8");
            JSONArray array=new JSONArray(text);
            for(int i=0;i<array.length();i++){
                JSONObject jsonObject=array.getJSONObject(i);
                String replace_item_key=jsonObject.keys().next();
                String replace_item_value=jsonObject.getString(replace_item_key);
                html=html.replace(replace_item_key,replace_item_value);


            }
            return html;
        }catch (Exception e){
            e.printStackTrace();
            return html;
        }

    }

    /**
     * Renders the whole page, not only the visible part, into an RGB_565 bitmap; that format has
     * no alpha, so the canvas is filled white first.
     */
    private Bitmap getBitmapOfWebView(WebView webView) {
        Picture picture = webView.capturePicture();
        Bitmap b = Bitmap.createBitmap(picture.getWidth(),
                picture.getHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(b);
        // Set white background before drawing web content, to avoid transparency
        c.drawColor(Color.WHITE);
        // And now we are ready to render content in bitmap
        picture.draw(c);
        return b;
    }


    /**
     * Prints the dynamic PDF: it writes the file from newPdfExportData and the user text into the
     * backup "pdfs" folder, then hands the system print service an adapter that streams that file.
     * Without export data nothing prints, and the spinner is dismissed in every case.
     */
    private void printPdf(String userText) {
        if (newPdfExportData != null) {
            createAndSendPdf(emailContentNode.getFilePath(), userText);
            // PrintManager exists from API 19; older devices only get the file written.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Get a PrintManager instance

                PrintManager printManager = (PrintManager) activity
                        .getSystemService(Context.PRINT_SERVICE);

                // Build the print job name and the adapter that streams the pdf file
                String jobName = getString(com.downloader.R.string.app_name) + " Document";
                // The file that createAndSendPdf has just written.
                File f = new File(Constants.getBackupPath() + "/pdfs/" + emailContentNode.getFilePath());
                PrintDocumentAdapter printAdapter = new PrintDocumentAdapter() {
                    // Copies the finished PDF to the print destination in 1 KB chunks and reports
                    // all pages as written.
                    @Override
                    public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
                        InputStream input = null;
                        OutputStream output = null;

                        try {

                            input = new FileInputStream(f);
                            output = new FileOutputStream(destination.getFileDescriptor());

                            byte[] buf = new byte[1024];
                            int bytesRead;

                            while ((bytesRead = input.read(buf)) > 0) {
                                output.write(buf, 0, bytesRead);
                            }

                            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});

                        } catch (FileNotFoundException ee) {
                            // ignored, the streams are closed below
                        } catch (Exception e) {
                            // ignored, the streams are closed below
                        } finally {
                            try {
                                if (input != null) {
                                    input.close();
                                }
                                if (output != null) {
                                    output.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Reports cancellation when asked, otherwise declares a document whose page
                    // count is left unknown and marks the layout as changed.
                    @Override
                    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle metadata) {
                        if (cancellationSignal.isCanceled()) {
                            callback.onLayoutCancelled();
                            return;
                        }

                        PrintDocumentInfo pdi = new PrintDocumentInfo.Builder("Name of file").setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build();

                        callback.onLayoutFinished(pdi, true);
                    }
                };

                if (printManager != null) {
                    printManager.print(jobName, printAdapter, null);
                }
            }
        }

        // Dismissed whether or not anything was printed.
        if (emailProgressDialog.isShowing()) {
            emailProgressDialog.dismiss();
        }


    }

    /**
     * Mails the tool result as HTML text to the node's recipients with its subject and no
     * attachment.
     */
    private void sendTextByMail(String userText) {
        String mail_fill_text = getTextFromHtml(userText);
        new MailManager(getActivity()).sendMail(emailContentNode.gettoEmailId(), emailContentNode.getccEmailId(),
                emailContentNode.getSubjectText(), mail_fill_text, null);
    }

    /**
     * Builds the text mail body: tool name, user text, "Steps in process" with one input line
     * each, and "Recommendation" with one output line each, joined with "<br>". Without export
     * data, or on any error, it returns a single space.
     */
    private String getTextFromHtml(String userText) {
        try {
            if (newPdfExportData != null && !newPdfExportData.isEmpty()) {
                JSONObject jsonObject = new JSONObject(newPdfExportData);

                GeneralisedPDFDataHolder pdfHolder = parseDataHolder(jsonObject);

                StringBuilder body = new StringBuilder();
                // Looks up the tool name by htmlPage, the page shown, as editHtmlPage does, so that
                // mail and pdf show the same name.
                body.append(ToolsHandler.getInstance(activity).getToolFromHtmlPage(htmlPage).getNameTree() + "<br><br>");
                body.append(userText + "<br><br>");
                body.append("<b>"+"Steps in process"+"</b><br><br>");
                for (int j = 0; j < pdfHolder.pdf_content.size(); j++) {
                    body.append(pdfHolder.pdf_content.get(j) + "<br>");
                }
                body.append("<b><br>"+"Recommendation"+"</b><br><br>");

                for (int k = 0; k < pdfHolder.recommendation.size(); k++) {
                    body.append(pdfHolder.recommendation.get(k) + "<br>");
                }

                return body.toString();

            } else
                return " ";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return " ";
    }

    /**
     * Expects the page's export JSON with "input" and "output" string arrays, which become the
     * steps and the recommendations; title, header URL and tool name are optional. {"input":["Age
     * 70"],"output":["Refer"]} gives one step and one recommendation, and a missing array throws.
     */
    private GeneralisedPDFDataHolder parseDataHolder(JSONObject obj) throws Exception {
        GeneralisedPDFDataHolder pdfdataholder = new GeneralisedPDFDataHolder();

        pdfdataholder.pdf_title_name = obj.optString("pdf_title");
        pdfdataholder.pdf_header_url = obj.optString("pdf_header_url");
        pdfdataholder.interactive_name = obj.optString("interactive_name");
        JSONArray jsonarray_input = obj.getJSONArray("input");
        JSONArray jsonarray_output = obj.getJSONArray("output");

        for (int i = 0; i < jsonarray_input.length(); i++)
            pdfdataholder.pdf_content.add(jsonarray_input.getString(i));
        for (int i = 0; i < jsonarray_output.length(); i++)
            pdfdataholder.recommendation.add(jsonarray_output.getString(i));

        return pdfdataholder;
    }

    /**
     * Reads the guideline page file as mail text and numbers its questions: each line starting
     * with "<li>" raises the count first, so a first item "<li>Q</li>" becomes "<br/><li><b>1.
     * </b>Q</li><br/><b>Ans.</b> ". Lines are joined without line breaks, and a read error returns
     * what was read so far.
     */
    private String readFileData() {
        String text = "";
        try {
            FileInputStream fstream = new FileInputStream(new File(Constants.getResoursePath(activity) + "/Html/GL" +
                    guidelineId + "/" + currentNode.getHtmlPage() + ".html"));
// Get the object of DataInputStream
            DataInputStream in = new DataInputStream(fstream);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String strLine;
            int count = 0;
            while ((strLine = br.readLine()) != null) {
                if (strLine.startsWith("<li>")) {
                    count++;
                }
                strLine = strLine.replace("<li>", "<br/><li><b>" + count + ". </b>");
                strLine = strLine.replace("</li>", "</li><br/><b>"+"Ans."+"</b> ");
                text = text + strLine;
            }
//Close the input stream
            in.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return text;
    }

    /**
     * Runs on its own thread. The attachment is copied from the bundled PDFs ("Tools" or "GL" +
     * id) to the backup "pdfs" folder unless it is there already, or, for dynamic PDFs with export
     * data, generated. The mail is then sent on the UI thread with that file attached; an empty
     * file path mails without attachment, and a missing file shows the not-found message.
     */
    private void sendPdfByMail(final String userText) {
        Thread pdfThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String attachmentPath;
                    // Tool pages keep their PDFs in "Tools", guideline pages in their "GL" folder.
                    if (whichToc == TOOL_TOC) {
                        attachmentPath = "Tools";
                    } else {
                        attachmentPath = "GL" + guidelineId;
                    }
                    SdCardManager sdCardManager = new SdCardManager(activity);

                    if (emailContentNode != null) {
                        if (new File(Constants.getPDFFilePath(activity) + File.separator +
                                attachmentPath + "/" + emailContentNode.getFilePath()).exists() &&
                                !new File(Constants.getBackupPath() + "/pdfs/" + emailContentNode.getFilePath()).exists()) {
                            sdCardManager.writeOnSdCard(Constants.getPDFFilePath(activity) + File.separator +
                                    attachmentPath + "/" + emailContentNode.getFilePath(), Constants.getBackupPath() + "/pdfs/" + emailContentNode.getFilePath());
                        } else if (emailContentNode.isDynamicPDF() && newPdfExportData != null) {
                            createAndSendPdf(emailContentNode.getFilePath(), userText);
                        }
                    } else {
                        // With no email node, one is made from the current node's page name
                        // plus ".pdf". Recipients and subject are empty, and the node is stored in
                        // the field, so later calls reuse it.
                        emailContentNode = new EmailContentDataNode(currentNode.getHtmlPage() + ".pdf", "", "", null, null, false, false, false);
                        if (new File(Constants.getPDFFilePath(activity) + File.separator +
                                attachmentPath + "/" + emailContentNode.getFilePath()).exists() &&
                                !new File(Constants.getBackupPath() + "/pdfs/" + emailContentNode.getFilePath()).exists()) {
                            sdCardManager.writeOnSdCard(Constants.getPDFFilePath(activity) + File.separator +
                                    attachmentPath + "/" + emailContentNode.getFilePath(), Constants.getBackupPath() + "/pdfs/" + emailContentNode.getFilePath());
                        }
                    }
                    // Captured for the UI runnable, which runs after this thread has finished with
                    // the field.
                    final EmailContentDataNode emailNode = emailContentNode;
                    // The body is read here, off the UI thread, because readFileData reads a file.
                    final String bodyText = emailNode.isGetEmailTextFromBody() ? readFileData() : emailNode.getBodyText();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!emailNode.getFilePath().equals("")) {

                                if (new File(Constants.getBackupPath() + "/pdfs/" + emailNode.getFilePath()).exists()) {
                                    new MailManager(getActivity()).sendMail(emailNode.gettoEmailId(), emailNode.getccEmailId(),
                                            emailNode.getSubjectText(), bodyText,
                                            "file:///" + Constants.getBackupPath() + "/pdfs/" + emailNode.getFilePath());
                                } else {
                                    Constants.showOkButtonText(activity, CommonStringBehavior.getInstance().getFileNotFoundMessage());
                                }
                            } else
                                new MailManager(getActivity()).sendMail(emailNode.gettoEmailId(), emailNode.getccEmailId(),
                                        emailNode.getSubjectText(), bodyText, null);
                            if (emailProgressDialog.isShowing()) {
                                emailProgressDialog.dismiss();
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        pdfThread.start();
    }

    /**
     * Gives both WebViews the same clients, zoom settings, touch handling and two JavaScript
     * bridges named "tips" and "Android", which page scripts call by those names. It also records
     * the starting scale for the swipe check and sets animationType to -1, so the start page
     * appears without a transition.
     */
    private void prepareWebViews() {
        webview1NavContent.setWebChromeClient(webChromeClient);
        webView2NavContent.setWebChromeClient(webChromeClient);
        webview1NavContent.setWebViewClient(new CustomWebviewClient());
        webView2NavContent.setWebViewClient(new CustomWebviewClient());
        webview1NavContent.addJavascriptInterface(new WebviewInterface(activity), "tips");
        webView2NavContent.addJavascriptInterface(new WebviewInterface(activity), "tips");
        webview1NavContent.addJavascriptInterface(new InteractiveHistoryInterface(activity), "Android");
        webView2NavContent.addJavascriptInterface(new InteractiveHistoryInterface(activity), "Android");
        // The note and bookmark buttons report here: the bookmark button stores a bookmark, the
        // note button opens or closes the editor.
        navBar.setOnNotesBookmarkEventListener(new Callback() {

            @Override
            public Object callback(Object... params) {
                // params[0] carries the button code as text.
                int value = Integer.parseInt(params[0].toString());
                switch (value) {
                    case NavigationBar.CONTENT_BOOKMARK:
                        addBookmark();
                        break;
                    case NavigationBar.NOTE_BOOKMARK:
                        if (!isNoteFrameVisible) {
                            showNoteFrame();
                        } else {
                            hideNoteFrame();
                        }
                        break;
                }
                return null;
            }
        });
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        webview1NavContent.getSettings().setBuiltInZoomControls(true);
        webview1NavContent.getSettings().setDisplayZoomControls(false);
        webView2NavContent.getSettings().setBuiltInZoomControls(true);
        webView2NavContent.getSettings().setDisplayZoomControls(false);
        // The scale right after setup is the baseline for the swipe check.
        webviewScale = getActiveWebview().getScale();
        genericScaleValue = webviewScale;
        animationType = -1;

        TouchActionDetector tapDetect = new TouchActionDetector();
        detector = new GestureDetector(activity, tapDetect);
        tapDetect.setAction(new Callback() {

            @Override
            public Object callback(Object... params) {

                switch (Integer.parseInt(params[0].toString())) {
                    // A double tap toggles full screen unless the page belongs to the vision test,
                    // which shows its popup instead. Entering full screen needs the node's level
                    // plus one for a guideline bar to be non-zero, so a top-level node with no
                    // guideline bar stays windowed.
                    case TouchActionDetector.DUOBLE_TAP:
                        // double tap
                        notVisionTest = true;
                        /*
                         * This code for vision test start
                         */
                        if (VisionTest.getInstance().isEnable()) {
                            for (String contentId : VisionTest.getInstance().getHtmlPagesNames()) {
                                if (currentNode.getHtmlPage().equals(contentId)) {
                                    visionAlert(currentNode);
                                    notVisionTest = false;
                                }
                            }
                        }
                        /*
                         * This code for vision test end
                         */
                        if (notVisionTest) {
                            if (navBar.isFullScreen()) {
                                navBar.toggleFullScreen();
                            } else {
                                if ((currentNode.getLevel() + (navBar.isGuideLineExist() ? 1 : 0)) != 0)
                                    navBar.toggleFullScreen();
                            }
                        }
                        break;
                    // With abbrPopupState true and flag false, as a calendar link leaves them,
                    // this tap only sets flag and the popup stays; any other tap dismisses the
                    // popup and clears flag.
                    case TouchActionDetector.SINGLE_TAP:   // end abbreviation popup
                        if (abbrPopupState && !flag) {
                            flag = true;
                        } else {
                            resetAbbreviationState();
                            flag = false;
                        }
                        abbrPopupState = false;
                        break;
                    case TouchActionDetector.SWIPE:   // swipe left and right screen
                        // Swipes are ignored while zoomed, see genericScaleValue; SWIPE_NEXT calls
                        // next() and SWIPE_BACK back().
                        if (!(genericScaleValue > (webviewScale - .1) && genericScaleValue < (webviewScale + .1))) {
                            break;
                        }
                        if (TouchActionDetector.SWIPE_NEXT == Integer.parseInt(params[1].toString())) {
                            next();
                        } else if (TouchActionDetector.SWIPE_BACK == Integer.parseInt(params[1].toString())) {
                            back();
                        }
                        break;
                }
                return null;
            }
        });

        // Detects a two-finger drag downwards: startY is taken when the first finger touches, diff
        // follows while two pointers move, and on release a drag of more than 300 px opens the
        // share screen for the current page. Going from y 200 to y 560 gives 360 and opens it;
        // diff goes back to 0 on every release. Every event also goes to the gesture detector,
        // whose result is returned.
        View.OnTouchListener mTouchEvent = new View.OnTouchListener() {
            int startY;
            int diff;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = MotionEventCompat.getActionMasked(event);
                int index = MotionEventCompat.getActionIndex(event);
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        startY = (int) MotionEventCompat.getAxisValue(event, MotionEvent.AXIS_Y, index);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (event.getPointerCount() == 2) {            // only two-finger moves are tracked
                            diff = (int) (MotionEventCompat.getAxisValue(event, MotionEvent.AXIS_Y, index) - startY);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (diff > 300) {
                            ContentViewHistoryPiece historyPiece;
                            if (whichToc == TOOL_TOC) {
                                historyPiece = new ContentViewHistoryPiece(HistoryBase.CONTENT_VIEW_TOOL, contentNavigator.getGuidelineID(),
                                        whichToc, contentNavigator.getCurrentNode().getHtmlPage(), -1);
                            } else {
                                historyPiece = new ContentViewHistoryPiece(HistoryBase.CONTENT_VIEW_CONTENT, contentNavigator.getGuidelineID(),
                                        whichToc, contentNavigator.getCurrentNode().getHtmlPage(), -1);
                            }
                            loadFragment.onLoadFragment(Constants.UTIL_SHARE_CONTENT, historyPiece.toString());
                        }
                        diff = 0;
                        break;
                }
                return detector.onTouchEvent(event);
            }
        };
        webview1NavContent.setOnTouchListener(mTouchEvent);
        webView2NavContent.setOnTouchListener(mTouchEvent);
    }
    /**
     * Opens the current page's tool file in a DialogWebView over the whole content area, tagged as
     * TAG_VISION_TEST_FRAGMENT; commitAllowingStateLoss lets this run even after the activity has
     * saved its state.
     */
    public void openVisionTester() {
        DialogWebView fvt = new DialogWebView();
        Bundle args = new Bundle();
        args.putInt("requestFrom", Constants.VIEWID_CONTENT);
        args.putString("htmlPage",
                Constants.getResourseHtmlPath(activity) + "/Interactives/" + currentNode.getHtmlPage()
                        + ".html");

        fvt.setArguments(args);
        FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.animator.slide_in, R.animator.slide_in);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.replace(android.R.id.content, fvt, "tag.vision.test").commitAllowingStateLoss();
    }


    /**
     * Opens a page of any guideline from a link. The part before the first "_" names the target:
     * "1234_5.html" gives CMS id "1234" and node "1234_5". A prefix containing "interactive" takes
     * the guideline of that tool, any other prefix is a CMS key. If that guideline is not
     * downloaded, a dialog offers the download screen and nothing moves; otherwise tree, mapping
     * and bar are rebuilt for it, the view switches to CONTENT_TOC with request 3, and the page
     * loads.
     */
    private void jumpToContentPage(String node)
            throws NoNodeFoundException, MappingNotFoundException {
        isPdfVisible = false;
        if (node.contains(".html")) {
            node = node.substring(0, node.lastIndexOf(".html"));
        }
        currentNode = contentNavigator.getCurrentNode();

        // Taken before guidelineId and the node change, so it records the page being left.
        ContentViewHistoryPiece historyBase = makeHistoryPiece();
        String cms_id = node.substring(0, node.indexOf("_"));
        // Tool links resolve their guideline through ToolsHandler; the hidden view is reset to its
        // default scale for them.
        if (cms_id.contains("interactive")) {
            getInActiveWebview().setInitialScale(0);
            guidelineId = ToolsHandler.getInstance(getActivity()).getToolFromHtmlPage(node).getGuidelineID();
            glItem = HomeScreenDatabaseHandler.getInstance(getActivity()).getGuidelineItemFromID(
                    guidelineId);
        } else {
            glItem = HomeScreenDatabaseHandler.getInstance(getActivity()).getGuidelineItemFromCMSID(
                    cms_id);
            guidelineId = glItem.getGuidelineID();
        }
        guidelineTV = loadToc(guidelineId);
        // The question names the guideline node, the first child of the tree root.
        if (!HomeScreenDatabaseHandler.getInstance(getActivity()).isGuidelineDownloaded(guidelineId)) {
            final MessageAlertDialog aAlertDialog = new MessageAlertDialog("\"" + guidelineTV.getRootNode().getChildAt(1).getNameTree() + "\" " + appCommonString.getGuidelineDownloadPermissionMsg(),
                    new Callback() {

                        @Override
                        public Object callback(Object... params) {
                            ArrayList<GuidelineItem> glitemList = new ArrayList<GuidelineItem>();
                            glitemList.add(glItem);
                            loadFragment.onLoadFragment(Constants.VIEWID_MORE_GUIDELINE, glitemList);

                            return null;
                        }
                    });
            aAlertDialog.setNegativeCallback(new Callback() {

                @Override
                public Object callback(Object... params) {
                    aAlertDialog.dismiss();
                    return null;
                }
            });
            aAlertDialog.setPositiveButtonText(appCommonString.getYesButtonTitle());
            aAlertDialog.setNegativeButtonText(appCommonString.getNoButtonTitle());
            aAlertDialog.setTitle(appCommonUI.getGeneralInformation().getAppName());
            aAlertDialog.show(getFragmentManager(), "msgGlDownload");
        } else {

            TreeView<ContentNode> tv = new TreeView<ContentNode>(guidelineTV.getRootNode().getChildAt(1).getChildAt(1));
            mappingToc = loadMappingToc(guidelineId);
            numTree = getNumTreeFromHtmlPage(node);
            currentNode = tv.getNode(numTree);
            whichToc = CONTENT_TOC;
            // Request 3 marks the page as opened from the content TOC, so the bar's back and next
            // buttons move by siblings.
            requestFrom = 3;
            checkForFlipPdf(node);
            try {
                tocInfo = new GuidelineTOCItemDesign(getActivity(), guidelineId);
                navBar.setColors(tocInfo.getNavigationBarColorsArrayList());
            } catch (ResourceNotFoundOrCorruptException e) {
                LogCatManager.printLog(e);
            }
        /*
         *  Set behavior of home button
         *
         */
            navBar.setHomeVisible(contentViewBehavior.isHomeVisible());
            navBar.setHomeButtonType(contentViewBehavior.getHomeButtonType());
            navBar.setRelativeButtonScheme(true);
            navBar.setHomeBtnImgDrawable(contentViewBehavior.getHomeButtonImage());

            contentNavigator.setCurrentNode(currentNode);
            currentNode = contentNavigator.getCurrentNode();
            navBar.setContentNode(currentNode);
            navBar.setWhichToc(whichToc);
            navBar.setStickerVisible(contentViewBehavior.isStickerEnable());
            // commit pushes the new node, TOC type and colours to the bar before the page loads.
            navBar.commit();
            saveHistoryPiece(historyBase);
            loadUrl(Constants.getResourseHtmlPath(activity) + File.separator + "GL" + guidelineId + "/"
                    + currentNode.getHtmlPage() + ".html");
        }
    }


    /**
     * Opens a tool page from a link. Association apps switch to the flat tool tree and the tool
     * bar; other apps look the tool up inside the current guideline tree, searching the guideline
     * node itself when it is a leaf and its child otherwise. Either way whichToc ends as TOOL_TOC,
     * and the hidden WebView gets the stored tool zoom before loading.
     */
    private void jumpToInterative(String node)
            throws MappingNotFoundException, NoNodeFoundException {
        isPdfVisible = false;
        ContentViewHistoryPiece historyBase = makeHistoryPiece();
        numTree = getInteractiveNumTreeFromHtmlPage(node);
        TreeView<ContentNode> tv;
        if (appCommonUI.getGeneralInformation().getAppType() == GeneralInformation.APP_TYPE_ASSOCIATION) {
            navBar.setHomeVisible(true);
            navBar.setStickerVisible(false);
            navBar.setHomeButtonType(NavigationBar.TYPE_BACK);
            navBar.setRelativeButtonScheme(false);
            navBar.setHomeBtnImgDrawable(contentViewBehavior.getHomebackButtonImage());
            whichToc = TOOL_TOC;
            // Reads the zoom of the page now shown as the tool zoom.
            Deafault_webview_font = getActiveWebview().getSettings().getTextZoom();
            mappingToc = toolsMappingToc;
            guidelineTV = loadToolToc();
            try {
                tv = guidelineTV;
                currentNode = tv.getNode(numTree);
            } catch (NoNodeFoundException e) {
                LogCatManager.printLog(e);
                throw e;
            }

        } else {

            // A guideline node without children is searched directly.
            if (guidelineTV.getRootNode().getChildAt(1).isLeaf()) {
                tv = new TreeView<>(guidelineTV.getRootNode().getChildAt(1));
            } else {
                tv = new TreeView<>(guidelineTV.getRootNode().getChildAt(1)
                        .getChildAt(1));
            }
            try {
                currentNode = tv.getNode(numTree);
            } catch (NoNodeFoundException e) {
                LogCatManager.printLog(e);
                throw e;
            }

        }

        // Reached with TOOL_TOC only from the association branch or when tools were already shown;
        // the bar then takes the back-type home button and the tool colours.
        if (whichToc == TOOL_TOC) {
            navBar.setHomeVisible(true);
            navBar.setHomeButtonType(NavigationBar.TYPE_BACK);
            navBar.setRelativeButtonScheme(false);
            navBar.setHomeBtnImgDrawable(contentViewBehavior.getHomebackButtonImage());
            if(appCommonUI.getDesignInformation().isOverlayTabEnable()){
                navBar.setColors(toolTOCItemDesign.getNavigationBarColorsArrayList());
            }else{
                navBar.setColors(toolsTocNavigationColors);
            }
        }

        whichToc = TOOL_TOC;
        contentNavigator.setCurrentNode(currentNode);
        currentNode = contentNavigator.getCurrentNode();
        checkForFlipPdf(node);
        navBar.setContentNode(currentNode);
        navBar.setWhichToc(whichToc);
        navBar.commit();

        // The hidden view gets the tool zoom before the tool page loads into it.
        getInActiveWebview().getSettings().setTextZoom(Deafault_webview_font);
        loadUrl(Constants.getResourseHtmlPath(activity) + "/Interactives/" + currentNode.getHtmlPage() + ".html");
        saveHistoryPiece(historyBase);
    }

    /**
     * Moves one page forward. It saves an open note, takes the history piece of the page being
     * left, advances the navigator, sends PDF pages to the viewer, refreshes the flip, mail and
     * extra buttons, and loads the page into the hidden WebView with a left slide. At the end of
     * the content nothing loads, and on tool pages without page navigation nothing moves.
     */
    private void next() {
        isPdfVisible = false;
        turn = true;
        animationType = SLIDE_LEFT;
        if (isNoteFrameVisible) {
            saveNote();
            hideNoteFrame();
        }
        ContentViewHistoryPiece historyBase = makeHistoryPiece();

        if (ToolsViewBehaviour.getInstance(getActivity()).isShowToolsInContentView()) {
            whichToc = CONTENT_TOC;
        }
        if (whichToc == TOOL_TOC) {

            // Without swipe navigation for tools, only the note and history preparation above has
            // happened.
            if (!navBar.isInteractiveNavigation()) {
                return;
            }
            try {
                navBar.setContentNode(contentNavigator.next());
                currentNode = contentNavigator.getCurrentNode();
                if(checkForPdfOnNext(currentNode.getHtmlPage())){
                    return;
                }

                checkForFlipPdf(currentNode.getHtmlPage());
                navBar.commit();


            } catch (EndOfGuidelineContentException e) {
                // Reaching the last tool ends a screenshot tour, since waitForView calls next
                // after each page.
                Constants.TAKE_SCREEN_SHOTS = false;
                return;
            }
            loadUrl(Constants.getResourseHtmlPath(activity) + "/Interactives/"
                    + currentNode.getHtmlPage() + ".html");
        } else {
            try {
                navBar.setContentNode(contentNavigator.next());

            } catch (EndOfGuidelineContentException e) {
                return;
            }
            currentNode = contentNavigator.getCurrentNode();
            if(checkForPdfOnNext(currentNode.getHtmlPage())){
                return;
            }
            checkForFlipPdf(currentNode.getHtmlPage());
            navBar.commit();
            loadUrl(Constants.getResourseHtmlPath(activity) + File.separator + "GL" + guidelineId
                    + "/" + currentNode.getHtmlPage() + ".html");

        }
    /*
     * This code for vision test start
     */

        if (VisionTest.getInstance().isEnable()) {
            for (String contentId : VisionTest.getInstance().getHtmlPagesNames()) {
                if (currentNode.getHtmlPage().equals(contentId)) {
                    visionAlert(currentNode);
                }
            }
        }

        /*
         * This code for vision test end
         */

        updateContentListener.onUpdateContentListener();

        // Stored only after a successful move, so reaching the end leaves history unchanged.
        saveHistoryPiece(historyBase);
        abbrPopupState = false;
        resetAbbreviationState();
        // Tablet layouts mirror the page change in the bar listener.
        if (AppViewType.getInstance(getActivity()).isTabletModeActivated()) {
            barClickListener.onBarClickListener(currentNode, navBar);
        }
    }

    /**
     * One step of a screenshot tour, run while Constants.TAKE_SCREEN_SHOTS is set. After a 2 s
     * wait on a new thread it measures on the UI thread: the content height in dp is converted to
     * pixels and compared with the view height. Content within 10 px of the view gives one shot at
     * the top; longer content is shot screen by screen, so a view of 800 px over 2000 px of
     * content gives shots at 0, 800 and 1600. Then next() loads the following page, whose
     * onPageFinished starts the next step.
     */
    private void waitForView(final String htmlPage) {

        new Thread(new Runnable() {

            @Override
            public void run() {

                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        int h1 = getActiveWebview().getHeight();
                        int h2 = getActiveWebview().getContentHeight();
                        System.out.println("Screenshot-For page:" + htmlPage);
                        System.out.println("Screenshot-web view height dip:" + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, h2, getResources().getDisplayMetrics()));
                        System.out.println("Screenshot-webview content height :" + h2);
                        System.out.println("Screenshot-webview height :" + h1);
                        float actual_h2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, h2, getResources().getDisplayMetrics());
                        System.out.println("Screenshot-scroll difference:" + (actual_h2 - h1));

                        // A difference under 10 px means the page fits on one screen.
                        if ((actual_h2 - h1) < 10) {
                            // webview is ready
                            getActiveWebview().scrollTo(0, 0);
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            View rootView = getActivity().getWindow().getDecorView().getRootView();
                            System.out.println("Screenshot-scrolled to :" + 0 + "-" + actual_h2);
                            takeScreenshot(true, rootView, htmlPage);

                        } else {
                            int scrolled = 0;
                            do {
                                // webview is ready
                                getActiveWebview().scrollTo(0, scrolled);
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                View rootView = getActivity().getWindow().getDecorView()
                                        .getRootView();
                                System.out
                                        .println("Screenshot-scrolled to :" + scrolled + "-" + actual_h2);
                                takeScreenshot(true, rootView, htmlPage);
                                // Each step scrolls by one view height until the content end is
                                // passed.
                                scrolled += h1;
                            } while (scrolled < actual_h2);

                        }

                        // Moving on triggers onPageFinished for the next page, which calls
                        // waitForView again.
                        next();

                    }

                });
            }
        }).start();

    }


    /**
     * Saves the whole window as a JPEG at quality 100 into "ScreenShots" under the backup path,
     * creating the folder if needed. The name is the prefix, "_ScreenShots_" and
     * hour:minute:second_day_month_year from Calendar, where the month counts from 0 and the hour
     * from a 12-hour clock. Nothing happens once the activity is destroyed, and write errors are
     * printed.
     */
    private void takeScreenshot(boolean available, View parentLayout, String prefix) {
        if (!getActivity().isDestroyed()) {
            Date now = new Date();
            DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);

            parentLayout.setDrawingCacheEnabled(true);
            Bitmap parentBitmap = Bitmap.createBitmap(parentLayout.getDrawingCache());
            parentLayout.setDrawingCacheEnabled(false);
            String pictureName;
            Calendar cal = Calendar.getInstance();
            String time = cal.get(Calendar.HOUR) + ":" + cal.get(Calendar.MINUTE) + ":" + cal.get(Calendar.SECOND) + "_" + cal.get(Calendar.DATE) + "_" + cal.get(Calendar.MONTH) + "_" + cal.get(Calendar.YEAR);
            String imageFilePath;
            File dir = new File(Constants.getBackupPath(), "ScreenShots");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            pictureName = prefix + "_ScreenShots_" + time + ".jpg";
            imageFilePath = dir.getPath() + File.separator + pictureName;
            try {
                FileOutputStream fileOutStream = new FileOutputStream(imageFilePath);
                parentBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutStream);
                fileOutStream.flush();
                fileOutStream.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Moves one page back, mirroring next(): right slide, previous node, checkForPdfOnBack. The
     * note editor is hidden here even when it was not open.
     */
    private void back() {
        isPdfVisible = false;
        turn = true;
        if (isNoteFrameVisible) {
            saveNote();
        }
        // Called whether or not the editor was open.
        hideNoteFrame();
        ContentViewHistoryPiece contentViewHistoryPiece = makeHistoryPiece();
        animationType = SLIDE_RIGHT;
        if (ToolsViewBehaviour.getInstance(getActivity()).isShowToolsInContentView())
            whichToc = CONTENT_TOC;
        if (whichToc == TOOL_TOC) {
            if (navBar.isInteractiveNavigation()) {
                ContentNode cn = null;
                try {
                    cn = contentNavigator.previous();
                } catch (EndOfGuidelineContentException e) {
                    return;
                }
                navBar.setContentNode(cn);
                currentNode = contentNavigator.getCurrentNode();
                if (checkForPdfOnBack(currentNode.getHtmlPage()))
                    return;
                checkForFlipPdf(currentNode.getHtmlPage());
                navBar.commit();
                loadUrl(Constants.getResourseHtmlPath(activity) + "/Interactives/"+currentNode.getHtmlPage()+".html");
            } else {
                return;
            }
        } else {
            ContentNode cn = null;
            try {
                cn = contentNavigator.previous();
            } catch (EndOfGuidelineContentException e) {
                return;
            }
            navBar.setContentNode(cn);
            currentNode = contentNavigator.getCurrentNode();
            if (checkForPdfOnBack(currentNode.getHtmlPage()))
                return;
            checkForFlipPdf(currentNode.getHtmlPage());
            navBar.commit();
            loadUrl(Constants.getResourseHtmlPath(activity) + File.separator +"GL"+guidelineId+ "/"+currentNode.getHtmlPage()+".html");
        }
        if (VisionTest.getInstance().isEnable()) {
            for (String htmlPageName : VisionTest.getInstance().getHtmlPagesNames()) {
                if (currentNode.getHtmlPage().equals(htmlPageName)) {
                    visionAlert(currentNode);

                }
            }
        }
        updateContentListener.onUpdateContentListener();
        saveHistoryPiece(contentViewHistoryPiece);
        abbrPopupState = false;
        resetAbbreviationState();

        if (AppViewType.getInstance(getActivity()).isTabletModeActivated()) {
            barClickListener.onBarClickListener(currentNode, navBar);//Important . This listener is notified only in Tablet Mode
        }
    }


    /**
     * Loads into the hidden WebView (see getActiveWebview), asks for transient audio focus so
     * other players pause while the page may play sound, and records the URL as prevUrl.
     */
    private void loadUrl(String htmlPath) {
        if (viewAnimator.getDisplayedChild() == 0) {
            webview1NavContent.loadUrl(htmlPath);
        } else {
            webView2NavContent.loadUrl(htmlPath);
        }
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        prevUrl = htmlPath;
    }

    /**
     * Child 1 means webview1NavContent is shown; any other child, or no ViewFlipper yet, means
     * webView2NavContent.
     */
    private WebView getActiveWebview() {
        WebView wb;
        if (viewAnimator != null && viewAnimator.getDisplayedChild() == 1) {
            wb = webview1NavContent;
        } else {
            wb = webView2NavContent;
        }
        return wb;
    }

    /**
     * The opposite of getActiveWebview once the ViewFlipper exists.
     */
    private WebView getInActiveWebview() {
        WebView wb;
        if (viewAnimator.getDisplayedChild() == 0) {
            wb = webview1NavContent;
        } else {
            wb = webView2NavContent;
        }
        return wb;
    }

    /**
     * Starts a fresh slide animation on each bar title so the texts move with the page.
     */
    private void animateToLeft(ArrayList<View> views) {
        for (View v : views) {
            Animation moveAnim = AnimationUtils.loadAnimation(activity, com.lorvetix.labormedizin_pocket.R.anim.anim_slide_right_to_left);
            v.startAnimation(moveAnim);
        }
    }

    /**
     * Same for the right slide.
     */
    private void animateToRight(ArrayList<View> views) {
        for (View v : views) {
            Animation moveAnim =
                    AnimationUtils.loadAnimation(activity, com.lorvetix.labormedizin_pocket.R.anim.anim_slide_left_to_right);
            v.startAnimation(moveAnim);
        }
    }

    /**
     * Shows the flip button for a content node marked as having a PDF when a static version
     * exists, looked up as "_flip.html" then "-old.html" in the interactives folder or in the
     * node's guideline folder. The name is cut at its last ".", so "p_7.html" is checked as "p_7".
     */
    private void checkForContentFlipPdf(String htmlPage) {
        if (htmlPage.contains(".html")) {
            htmlPage = htmlPage.substring(0, htmlPage.lastIndexOf("."));
        }
        File flipContentNodeHtmlPage = new File(Constants.getHtmlFilePhysicalPath(activity) + "/Interactives/" + htmlPage + "_flip.html");
        if (!flipContentNodeHtmlPage.exists()) {
            flipContentNodeHtmlPage = new File(Constants.getHtmlFilePhysicalPath(activity) + "/Interactives/" + htmlPage + "-old.html");
        }
        File flipGuidelinePage = null;
        if (currentNode != null) {
            flipGuidelinePage = new File(Constants.getHtmlFilePhysicalPath(activity) + File.separator + "GL" + currentNode.getGuidelineId() + File.separator + htmlPage + "_flip.html");
            if (!flipGuidelinePage.exists()) {
                flipGuidelinePage = new File(Constants.getHtmlFilePhysicalPath(activity) + File.separator + "GL" + currentNode.getGuidelineId() + File.separator + htmlPage + "-old.html");
            }
        }

        // Without the node's PDF flag the button stays hidden even when static files exist.
        if (currentNode != null && currentNode.isHasPDF()) {
            if (flipContentNodeHtmlPage.exists() || (flipGuidelinePage != null && flipGuidelinePage.exists())) {
                navBar.setFlipPdfVisible(true);
                navBar.setFlipPdfStatus(NavigationBar.PDF_DEFAULT);
            } else {
                navBar.setFlipPdfVisible(false);
            }
        } else {
            navBar.setFlipPdfVisible(false);
        }
    }

    /**
     * Decides whether the flip button shows: a tool with a PDF needs a "_flip.html" or "-old.html"
     * file among the interactives, anything else goes to checkForContentFlipPdf, and lookup errors
     * are logged. The mail and extra buttons are refreshed afterwards outside the try, so a null
     * currentNode or contentNavigator throws from here; loadFromHistory wraps its calls in a
     * NullPointerException catch.
     */
    private void checkForFlipPdf(String htmlPage) {
        try {
            if (htmlPage.contains(".html")) {
                htmlPage = htmlPage.substring(0, htmlPage.lastIndexOf(".html"));
            }
            ToolInfo toolInfo = ToolsHandler.getInstance(getActivity()).getToolFromHtmlPage(htmlPage);
            if (toolInfo != null && toolInfo.isHasPdf()) {
                File flipPdfHtml = new File(Constants.getHtmlFilePhysicalPath(activity) + "/Interactives/" + htmlPage + "_flip.html");
                if (!flipPdfHtml.exists()) {
                    flipPdfHtml = new File(Constants.getHtmlFilePhysicalPath(activity) + "/Interactives/" + htmlPage + "-old.html");
                }
                if (flipPdfHtml.exists()) {
                    navBar.setFlipPdfVisible(true);
                    navBar.setFlipPdfStatus(NavigationBar.PDF_DEFAULT);
                } else {
                    navBar.setFlipPdfVisible(false);
                }
            } else {
                checkForContentFlipPdf(htmlPage);
            }
        } catch (Exception e) {
            LogCatManager.printLog(e);
        }
        //Check whether the email button applies to the current page's numTree
        checkForEmailButton(currentNode.getNumTree());
        //Check for extra button
        checkForExtraButton();
    }

    /**
     * A page name containing ".pdf" opens the PDF viewer and is skipped: next() runs when a next
     * node exists, otherwise back(). Returns true so the caller stops loading.
     */
    private boolean checkForPdfOnNext(String htmlPage) {
        if (htmlPage.contains(".pdf")) {
            loadFragment.onLoadFragment(Constants.UTIL_PDF_FILE_OPEN, htmlPage);
            if (contentNavigator.hasNext())
                next();
            else
                back();
            return true;
        }
        return false;
    }

    /**
     * Same for backward moves, preferring back().
     */
    private boolean checkForPdfOnBack(String htmlPage) {
        if (htmlPage.contains(".pdf")) {
            loadFragment.onLoadFragment(Constants.UTIL_PDF_FILE_OPEN, htmlPage);
            if (contentNavigator.hasPrevious())
                back();
            else
                next();
            return true;
        }
        return false;
    }

    /**
     * Switches between a page and its static version. The listener is told first and the history
     * piece is taken before the switch. If the active URL is a normal page and no PDF viewer is
     * open, the static version loads with FLIP_LEFT; for tool URLs the order tried is
     * "_flip.html", a ".pdf" opened in the viewer, "-old.html", and for in-house pharma apps the
     * guideline folder versions. Otherwise the normal page loads again with FLIP_RIGHT, from the
     * interactives folder if it has the file, else from the guideline folder.
     */
    private void flipPdf() {
        onFlipPdfClickListener.onFlipPdfClickListener();
        ContentViewHistoryPiece contentViewHistoryPiece = makeHistoryPiece();
        String activeUrl = getActiveWebview().getUrl();
        // A URL containing "-old.html" or "_flip.html" already is the static version, so the flip
        // goes back.
        if (!isPdfViewerOpen && !(activeUrl.contains("-old.html") || activeUrl.contains("_flip.html"))) {
            animationType = FLIP_LEFT;
            if (activeUrl.contains("interactive")) {
                getInActiveWebview().getSettings().setTextZoom(Deafault_webview_font);
                File bbedugateToolFile = new File(Constants.getHtmlFilePhysicalPath(activity) + "/Interactives/" + contentNavigator.getCurrentNode().getHtmlPage() + "_flip.html");
                if (bbedugateToolFile.exists()) {
                    isPdfViewerOpen = false;
                    loadUrl(Constants.getResourseHtmlPath(activity) + "/Interactives/" + contentNavigator.getCurrentNode().getHtmlPage() + "_flip.html");
                } else {
                    bbedugateToolFile = new File(Constants.getHtmlFilePhysicalPath(activity) + "/Interactives/" + contentNavigator.getCurrentNode().getHtmlPage() + ".pdf");
                    if (bbedugateToolFile.exists()) {
                        String fileName = contentNavigator.getCurrentNode().getHtmlPage() + ".pdf";
                        String pdfPath = Constants.getHtmlFilePhysicalPath(activity);
                        isPdfViewerOpen = true;
                        // Opening the external viewer records the piece with isPdfVisible false,
                        // since the WebView keeps the normal page.
                        contentViewHistoryPiece = makeHistoryPiece(false);
                        loadFragment.onLoadFragment(Constants.UTIL_PDF_FILE_OPEN, "Interactives", pdfPath, "setPdfFilePathToInteractive", fileName, currentNode.getTocNameTree());
                    } else {
                        bbedugateToolFile = new File(Constants.getHtmlFilePhysicalPath(activity) + "/Interactives/" + contentNavigator.getCurrentNode().getHtmlPage() + "-old.html");
                        if (bbedugateToolFile.exists()) {
                            isPdfViewerOpen = false;
                            loadUrl(Constants.getResourseHtmlPath(activity) + "/Interactives/" + contentNavigator.getCurrentNode().getHtmlPage() + "-old.html");
                        } else if (AppCommonUI.getInstance(getActivity()).getGeneralInformation().isPharma_InHouse()) {
                            bbedugateToolFile = new File(Constants.getHtmlFilePhysicalPath(activity) + File.separator + "GL" + guidelineId + "/" + contentNavigator.getCurrentNode().getHtmlPage() + "_flip.html");
                            if (bbedugateToolFile.exists()) {
                                loadUrl(Constants.getResourseHtmlPath(activity) + File.separator + "GL" + guidelineId + "/" + contentNavigator.getCurrentNode().getHtmlPage() + "_flip.html");
                            } else {
                                loadUrl(Constants.getResourseHtmlPath(activity) + File.separator + "GL" + guidelineId + "/" + contentNavigator.getCurrentNode().getHtmlPage() + "-old.html");
                            }
                        }
                    }
                }
            } else {
                File guidelineOldHtmlFile = new File(Constants.getHtmlFilePhysicalPath(activity) + File.separator + "GL" + guidelineId + "/" + contentNavigator.getCurrentNode().getHtmlPage() + "_flip.html");
                if (guidelineOldHtmlFile.exists()) {
                    loadUrl(Constants.getResourseHtmlPath(activity) + File.separator + "GL" + guidelineId + "/" + contentNavigator.getCurrentNode().getHtmlPage() + "_flip.html");
                } else {
                    loadUrl(Constants.getResourseHtmlPath(activity) + File.separator + "GL" + guidelineId + "/" + contentNavigator.getCurrentNode().getHtmlPage() + "-old.html");
                }
            }

            // Set for every static route, the PDF viewer one included.
            isPdfVisible = true;
            navBar.setFlipPdfStatus(NavigationBar.PDF_FLIPPED);
        } else {
            animationType = FLIP_RIGHT;
            isPdfViewerOpen = false;
            getInActiveWebview().getSettings().setTextZoom(Deafault_webview_font);
            File bbedugateToolFile = new File(Constants.getHtmlFilePhysicalPath(activity) + "/Interactives/" + contentNavigator.getCurrentNode().getHtmlPage() + ".html");
            if (bbedugateToolFile.exists()) {
                loadUrl(Constants.getResourseHtmlPath(activity) + "/Interactives/" + contentNavigator.getCurrentNode().getHtmlPage() + ".html");
            } else {
                loadUrl(Constants.getResourseHtmlPath(activity) + File.separator + "GL" + guidelineId + "/" + contentNavigator.getCurrentNode().getHtmlPage() + ".html");
            }
            navBar.setFlipPdfStatus(NavigationBar.PDF_DEFAULT);
            isPdfVisible = false;
        }
        saveHistoryPiece(contentViewHistoryPiece);
    }


    /**
     * Confirmation dialog for a call link. A device without telephony gets a notice; otherwise
     * ACTION_CALL dials at once, which Android allows only with the CALL_PHONE permission.
     */
    private void setAlertForCall(final String phoneNo) {
        final MessageAlertDialog msgAlert = new MessageAlertDialog(phoneNo, new Callback() {
            @Override
            public Object callback(Object... objs) {
                if (phoneNo.length() > 0 && phoneNo != null) {
                    TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
                    int phoneType = tm.getPhoneType();
                    if (phoneType == TelephonyManager.PHONE_TYPE_NONE) {
                        setAlertForNoCallingFeature();
                        System.out.println("no calling functionality");
                    } else {
                        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNo));
                        startActivity(callIntent);
                    }
                }
                return null;
            }
        }, new Callback() {
            @Override
            public Object callback(Object... objs) {
                return null;
            }
        });
        msgAlert.setPositiveButtonText("Call");
        msgAlert.setNegativeButtonText("Cancel");
        msgAlert.show(getFragmentManager(), "externalLink");
    }

    /**
     * Plain notice for devices without telephony.
     */
    private void setAlertForNoCallingFeature() {
        final MessageAlertDialog msgAlert = new MessageAlertDialog("our device do not have this feature", new Callback() {
            @Override
            public Object callback(Object... objs) {
                return null;
            }
        });
        msgAlert.setPositiveButtonText("Ok");
        msgAlert.show(getFragmentManager(), "externalLink");

    }

    /**
     * Landscape puts the bar into full screen and portrait takes it out; called at start, after
     * history loads and on configuration changes.
     */
    private void setUpFullScreenEnvironment(Configuration newConfig) {
        if (navBar != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                navBar.fullScreen();
            } else {
                navBar.disableFullScreen();
            }
        }
    }

    /**
     * Records the shown page in history unless a static version is on screen; onPageFinished calls
     * it.
     */
    @Override
    public void saveInHistory() {
        if (!(getActiveWebview().getUrl().contains("-old.html") || getActiveWebview().getUrl().contains("_flip.html"))) {
            historyListener.onSaveHistory(makeHistoryPiece());
        }
    }

    /**
     * Snapshot of the shown page for history: type tool or content, request source, guideline,
     * page, scroll offset, TOC and PDF flag. When tool history is kept and no flip page is shown,
     * it first asks the page script to send its state, which arrives later through saveData. A
     * search request (5) puts its search tag into this piece and then becomes request 3 with
     * CONTENT_TOC, so later pieces do not highlight again. The abbreviation popup is dismissed as
     * a side effect.
     */
    private ContentViewHistoryPiece makeHistoryPiece() {
        if (ToolsViewBehaviour.getInstance(getActivity()).isSaveInteractiveToolHistory() && !getActiveWebview().getUrl().contains("_flip.html")) {
            getActiveWebview().loadUrl("javascript:sendHistory()");
        }
        ContentViewHistoryPiece contentViewHistoryPiece;
        if (whichToc == TOOL_TOC) {
            contentViewHistoryPiece = new ContentViewHistoryPiece(HistoryBase.CONTENT_VIEW_TOOL);
            contentViewHistoryPiece.setRequestFrom(requestFrom);
        } else {
            // Search pieces keep the word so history can highlight it again.
            if (requestFrom == 5) {
                contentViewHistoryPiece = new ContentViewHistoryPiece(HistoryBase.CONTENT_VIEW_CONTENT);
                contentViewHistoryPiece.setRequestFrom(requestFrom);
                contentViewHistoryPiece.setSearchTag(wordToHighlight);
                requestFrom = 3;
                whichToc = CONTENT_TOC;
            } else {
                contentViewHistoryPiece = new ContentViewHistoryPiece(HistoryBase.CONTENT_VIEW_CONTENT);
                contentViewHistoryPiece.setRequestFrom(requestFrom);
            }
        }
        if (contentNavigator != null) {
            contentViewHistoryPiece.setGuidelineId(contentNavigator.getGuidelineID());
            contentViewHistoryPiece.setHtmlPage(contentNavigator.getCurrentNode().getHtmlPage());
        }
        // The current scroll position lets loadFromHistory return to the same spot.
        contentViewHistoryPiece.setWebviewYScroll(getActiveWebview().getScrollY());
        contentViewHistoryPiece.setWhichToc(whichToc);
        contentViewHistoryPiece.setPdfVisible(isPdfVisible);
        abbrPopupState = false;
        resetAbbreviationState();
        return contentViewHistoryPiece;
    }

    /**
     * Same snapshot with the caller's PDF flag instead of the field.
     */
    private ContentViewHistoryPiece makeHistoryPiece(boolean isPdfVisible) {
        if (ToolsViewBehaviour.getInstance(getActivity()).isSaveInteractiveToolHistory() && !getActiveWebview().getUrl().contains("_flip.html")) {
            getActiveWebview().loadUrl("javascript:sendHistory()");
        }
        ContentViewHistoryPiece contentViewHistoryPiece;
        if (whichToc == TOOL_TOC) {
            contentViewHistoryPiece = new ContentViewHistoryPiece(HistoryBase.CONTENT_VIEW_TOOL);
            contentViewHistoryPiece.setRequestFrom(requestFrom);
        } else {
            if (requestFrom == 5) {
                contentViewHistoryPiece = new ContentViewHistoryPiece(HistoryBase.CONTENT_VIEW_CONTENT);
                contentViewHistoryPiece.setRequestFrom(requestFrom);
                contentViewHistoryPiece.setSearchTag(wordToHighlight);
                requestFrom = 3;
                whichToc = CONTENT_TOC;
            } else {
                contentViewHistoryPiece = new ContentViewHistoryPiece(HistoryBase.CONTENT_VIEW_CONTENT);
                contentViewHistoryPiece.setRequestFrom(requestFrom);
            }
        }
        if (contentNavigator != null) {
            contentViewHistoryPiece.setGuidelineId(contentNavigator.getGuidelineID());
            contentViewHistoryPiece.setHtmlPage(contentNavigator.getCurrentNode().getHtmlPage());
        }
        contentViewHistoryPiece.setWebviewYScroll(getActiveWebview().getScrollY());
        contentViewHistoryPiece.setWhichToc(whichToc);
        contentViewHistoryPiece.setPdfVisible(isPdfVisible);
        abbrPopupState = false;
        resetAbbreviationState();
        return contentViewHistoryPiece;
    }


    private void saveHistoryPiece(HistoryBase historyBase) {
        historyListener.onSaveHistory(historyBase);
    }

    /**
     * Returns true when the back press was used to save and close the note editor, false
     * otherwise.
     */
    public boolean onBackPressed() {
        if (isNoteFrameVisible) {
            saveNote();
            hideNoteFrame();
            return true;
        } else {
            return false;
        }

    }

    /**
     * Restores a history piece: request, page, guideline, TOC, search tag and flag; then it
     * rebuilds the tree and mapping for tools or for the guideline, the bar and a new navigator,
     * and loads the page into the hidden WebView so onPageFinished brings it in. HISTORY_NEXT
     * slides left, HISTORY_BACK slides right, other values keep the last transition. The saved
     * scroll offset is applied when the page finishes.
     */
    public void loadFromHistory(ContentViewHistoryPiece contentViewHistoryPiece, int animationType)
            throws NoNodeFoundException, MappingNotFoundException {

        if (isNoteFrameVisible) {
            saveNote();
            hideNoteFrame();
        }
        // Maps the history direction onto the page transition.
        if (animationType == HISTORY_NEXT) {
            this.animationType = SLIDE_LEFT;
        } else if (animationType == HISTORY_BACK) {
            this.animationType = SLIDE_RIGHT;
        }
        resetAbbreviationState();
        requestFrom = contentViewHistoryPiece.getRequestFrom();
        htmlPage = contentViewHistoryPiece.getHtmlPage();
        guidelineId = contentViewHistoryPiece.getGuidelineId();
        whichToc = contentViewHistoryPiece.getWhichToc();
        wordToHighlight = contentViewHistoryPiece.getSearchTag();
        isPdfVisible = contentViewHistoryPiece.isPdfVisible();
        // A restored static page means the flip button has to offer the normal image next, hence
        // the inverse.
        turn = !isPdfVisible;
        try {
            // Runs before the tree is rebuilt, still with the previous node; it is repeated below
            // for the restored one.
            checkForFlipPdf(htmlPage);
        } catch (NullPointerException e) {
            LogCatManager.printLog(e);
        }

        if (ToolsViewBehaviour.getInstance(getActivity()).isShowToolsInContentView()) {
            whichToc = CONTENT_TOC;
        }

        // Interactive tools table of contents
        if (whichToc == TOOL_TOC) {
            guidelineTV = loadToolToc();
            mappingToc = toolsMappingToc;
            numTree = getInteractiveNumTreeFromHtmlPage(htmlPage);
            // Tool pieces put their guideline on the node so notes and analytics see it.
            currentNode = guidelineTV.getNode(numTree);
            currentNode.setGuidelineId(guidelineId);
            navBar.setHomeVisible(true);
            navBar.setStickerVisible(false);
            navBar.setHomeButtonType(NavigationBar.TYPE_BACK);
            navBar.setRelativeButtonScheme(false);
            navBar.setColors(toolsTocNavigationColors);
            navBar.setHomeBtnImgDrawable(contentViewBehavior.getHomebackButtonImage());
        } else {
            mappingToc = loadMappingToc(guidelineId);
            numTree = getNumTreeFromHtmlPage(htmlPage);
            try {
                tocInfo = new GuidelineTOCItemDesign(getActivity(), guidelineId);
            } catch (Exception e) {
                LogCatManager.printLog(e);
            }
            guidelineTV = loadToc(guidelineId);
            // The content subtree is searched as in performInitialTask.
            TreeView<ContentNode> filterTv = new TreeView<>(guidelineTV.getRootNode().getChildAt(1).getChildAt(1));
            currentNode = filterTv.getNode(numTree);

            navBar.setHomeVisible(contentViewBehavior.isHomeVisible());
            navBar.setRelativeButtonScheme(true);
            navBar.setHomeButtonType(contentViewBehavior.getHomeButtonType());
            navBar.setStickerVisible(contentViewBehavior.isStickerEnable());
            try {
                tocInfo = new GuidelineTOCItemDesign(getActivity(), guidelineId);
                navBar.setColors(tocInfo.getNavigationBarColorsArrayList());
            } catch (Exception e) {
                LogCatManager.printLog(e);
                resourceNotFoundListener.onResourceNotFoundOrCorrupt();
            }
            navBar.setHomeBtnImgDrawable(contentViewBehavior.getHomeButtonImage());
        }
        try {
            checkForFlipPdf(htmlPage);
        } catch (NullPointerException e) {
            LogCatManager.printLog(e);
        }
        // Client logo and both utility buttons follow the restored TOC: content pages use
        // ContentViewBehavior, tool pages ToolsViewBehaviour.
        if (whichToc == CONTENT_TOC && contentViewBehavior.getClientIcon() != null &&
                contentViewBehavior.getHomeButtonType() != ContentViewBehavior.TYPE_CLIENT_ICON) {
            navBar.setClientLogo(true);
        } else if (whichToc == TOOL_TOC && toolsViewBehaviour.getClientIcon() != null) {
            navBar.setClientLogo(true);
        } else {
            navBar.setClientLogo(false);
        }
        if (whichToc == CONTENT_TOC && contentViewBehavior.getUtilityButton1() != null) {
            navBar.setUtilityButton1Logo(true);
        } else if (whichToc == TOOL_TOC && toolsViewBehaviour.getUtilityButton1() != null) {
            navBar.setUtilityButton1Logo(true);
        } else {
            navBar.setUtilityButton1Logo(false);
        }
        if (whichToc == CONTENT_TOC && contentViewBehavior.getUtilityButton2() != null) {
            navBar.setUtilityButton2Logo(true);
        } else if (whichToc == TOOL_TOC && toolsViewBehaviour.getUtilityButton2() != null) {
            navBar.setUtilityButton2Logo(true);
        } else {
            navBar.setUtilityButton2Logo(false);
        }
        // A fresh navigator starts at the restored node.
        contentNavigator = new ContentNavigator <>();
        contentNavigator.setCurrentNode(currentNode);
        currentNode = contentNavigator.getCurrentNode();
        navBar.setContentNode(currentNode);
        navBar.setNotesBookmarkHandler(noteBookmarkHandler);
        navBar.setWhichToc(whichToc);

        if (ToolsViewBehaviour.getInstance(getActivity()).isShowToolsInContentView()) {
            whichToc = CONTENT_TOC;
        }

        // Loaded into the hidden WebView directly, so prevUrl is set by hand and no audio focus is
        // requested.
        if (isPdfVisible) {
            if (whichToc == TOOL_TOC) {
                getInActiveWebview().getSettings().setTextZoom(Deafault_webview_font);
                File file = new File(Constants.getHtmlFilePhysicalPath(activity) + "/Interactives/" + currentNode.getHtmlPage() + "_flip" + ".html");
                if (file.exists()) {
                    getInActiveWebview().loadUrl(Constants.getResourseHtmlPath(activity) + "/Interactives/" + currentNode.getHtmlPage() + "_flip" + ".html");
                    prevUrl = Constants.getResourseHtmlPath(activity) + "/Interactives/" + currentNode.getHtmlPage() + "_flip" + ".html";
                } else {
                    getInActiveWebview().loadUrl(Constants.getResourseHtmlPath(activity) + "/Interactives/" + currentNode.getHtmlPage() + "-old" + ".html");
                    prevUrl = Constants.getResourseHtmlPath(activity) + "/Interactives/" + currentNode.getHtmlPage() + "-old" + ".html";
                }

            } else {
                File file = new File(Constants.getHtmlFilePhysicalPath(activity) + "/GL" + guidelineId + "/" + currentNode.getHtmlPage() + "_flip" + ".html");

                if (file.exists()) {
                    getInActiveWebview().loadUrl(Constants.getResourseHtmlPath(activity) + "/GL" + guidelineId + "/" + currentNode.getHtmlPage() + "_flip" + ".html");
                    prevUrl = Constants.getResourseHtmlPath(activity) + "/GL" + guidelineId + "/" + currentNode.getHtmlPage() + "_flip" + ".html";
                } else {
                    getInActiveWebview().loadUrl(Constants.getResourseHtmlPath(activity) + "/GL" + guidelineId + "/" + currentNode.getHtmlPage() + "-old" + ".html");
                    prevUrl = Constants.getResourseHtmlPath(activity) + "/GL" + guidelineId + "/" + currentNode.getHtmlPage() + "-old" + ".html";
                }

            }
            navBar.setFlipPdfStatus(NavigationBar.PDF_FLIPPED);
        } else {
            if (whichToc == TOOL_TOC) {
                getInActiveWebview().getSettings().setTextZoom(Deafault_webview_font);
                getInActiveWebview().loadUrl(Constants.getResourseHtmlPath(activity) + "/Interactives/" + currentNode.getHtmlPage() + ".html");
                prevUrl = Constants.getResourseHtmlPath(activity) + "/Interactives/" + currentNode.getHtmlPage() + ".html";
            } else {
                getInActiveWebview().loadUrl(Constants.getResourseHtmlPath(activity) + "/GL" + guidelineId + "/" + currentNode.getHtmlPage() + ".html");
                prevUrl = Constants.getResourseHtmlPath(activity) + "/GL" + guidelineId + "/" + currentNode.getHtmlPage() + ".html";
            }
            navBar.setFlipPdfStatus(NavigationBar.PDF_DEFAULT);
        }
        setUpFullScreenEnvironment(getResources().getConfiguration());
        // Read in onPageFinished once the page is in place.
        pageScrollY = contentViewHistoryPiece.getWebviewYScroll();
        if (ToolsViewBehaviour.getInstance(getActivity()).isSaveInteractiveToolHistory() &&
                !getActiveWebview().getUrl().contains("_flip.html")) {
            getActiveWebview().loadUrl("javascript:sendHistory()");
        }

    }

    /**
     * Stores a bookmark for the current node under version "2" when whichToc is 2 and "1" when it
     * is 1, 3 or 5; other TOC values store nothing.
     */
    private void addBookmark() {
        switch (whichToc) {
            case 1:
                noteBookmarkHandler.addBookmark(contentNavigator.getCurrentNode().getHtmlPage(),
                        contentNavigator.getCurrentNode().getNameTree(), String.valueOf(contentNavigator.getGuidelineID()), String.valueOf(1), Constants.LANGUAGE_NAME);
                break;

            case 2:
                noteBookmarkHandler.addBookmark(contentNavigator.getCurrentNode().getHtmlPage(),
                        contentNavigator.getCurrentNode().getNameTree(), String.valueOf(contentNavigator.getGuidelineID()), String.valueOf(2), Constants.LANGUAGE_NAME);
                break;
            case 3:
                noteBookmarkHandler.addBookmark(contentNavigator.getCurrentNode().getHtmlPage(),
                        contentNavigator.getCurrentNode().getNameTree(), String.valueOf(contentNavigator.getGuidelineID()), String.valueOf(1), Constants.LANGUAGE_NAME);
                break;
            case 5:
                noteBookmarkHandler.addBookmark(contentNavigator.getCurrentNode().getHtmlPage(),
                        contentNavigator.getCurrentNode().getNameTree(), String.valueOf(contentNavigator.getGuidelineID()), String.valueOf(1), Constants.LANGUAGE_NAME);
                break;

        }
    }

    /**
     * Saves the note when the editor or noteText is null, or when the text is not blank and
     * differs from noteText: "abc" changed to "abc d" is saved, blank text is not. Either way the
     * editor and keyboard close. Tool pages store under version "2", others under "1", both with
     * the navigator's guideline id.
     */
    private void saveNote() {
        if (edittextNote == null || noteText == null || ((!edittextNote.getText().toString().trim().equals("")) && (!noteText.equals(edittextNote.getText().toString())))) {
            if (whichToc == TOOL_TOC){
                noteBookmarkHandler.addNote(contentNavigator.getCurrentNode().getHtmlPage(), contentNavigator.getCurrentNode().getNameTree(), edittextNote.getText().toString(),
                        String.valueOf(contentNavigator.getGuidelineID()), String.valueOf(2), Constants.LANGUAGE_NAME);
                hideNoteFrame();
                guidelineId = contentNavigator.getGuidelineID();
                navBar.updateNoteBookmarkView();
                hideSoftKeyboard();
            }
            else {
                guidelineId = contentNavigator.getGuidelineID();
                noteBookmarkHandler.addNote(contentNavigator.getCurrentNode().getHtmlPage(), contentNavigator.getCurrentNode().getNameTree(), edittextNote.getText().toString(),
                        String.valueOf(contentNavigator.getGuidelineID()), String.valueOf(1), Constants.LANGUAGE_NAME);
                hideNoteFrame();
                navBar.updateNoteBookmarkView();
                hideSoftKeyboard();
            }
        } else {
            hideNoteFrame();
            hideSoftKeyboard();
        }
    }

    /**
     * Sets the note images and buttons. Missing image files are collected in stringBuilder; a
     * missing delete image falls back to the list item image and a missing pad background to a
     * colour. The save button asks before deleting when the text is blank, the keyboard button
     * toggles the keyboard starting with hide, and the delete button closes the editor for an
     * empty note or deletes the note. When opened from the notes list (request 7), the editor
     * opens if either version holds a note.
     */
    private void prepareNotesView() {
        NotesBehavior notesBehavior = NotesBehavior.getInstance((AppCompatActivity) getActivity());
        String path = Constants.getNotesViewImagesPath(activity) + "/";
        if (new File(path + File.separator + notesBehavior.getSaveNoteButtonImage()).exists()) {
            bitmapsHolder.setBitmap(imgSaveNote, path + notesBehavior.getSaveNoteButtonImage());
        }else {
            stringBuilder.append(path).append(notesBehavior.getSaveNoteButtonImage()).append("\n");
        }

        bitmapsHolder.setBitmap(imgSaveNote, path + notesBehavior.getSaveNoteButtonImage());
        if (noteView != null) {
            if (new File(path + "/" + NotesBehavior.getInstance((AppCompatActivity) getActivity()).getNotePadeBgImage()).exists()){
                bitmapsHolder.setBitmapWithoutBound(noteView, Constants.getNotesViewImagesPath(activity) + "/" + NotesBehavior.getInstance((AppCompatActivity) getActivity()).getNotePadeBgImage());
            }else {
                noteView.setBackgroundColor(notesBehavior.getNotePadTextBehaviour().getBgColor()[0]);
            }
        }
        imgSaveNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (edittextNote.getText().toString().trim().equals("")) {

                    MessageAlertDialog dialog = new MessageAlertDialog(CommonStringBehavior.getInstance().getEmpytNoteMsg(), new Callback() {

                        @Override
                        public Object callback(Object... param) {

                            // Clearing noteText first makes the next saveNote on this page write
                            // whatever the editor holds.
                            noteText = null;
                                if (whichToc == TOOL_TOC){
                                    // Deletion uses the guideline id of the node's top chapter,
                                    // found by getGuidelineId.
                                    noteBookmarkHandler.deleteNote(contentNavigator.getCurrentNode().getHtmlPage(), String.valueOf(getGuidelineId(contentNavigator.getCurrentNode())),
                                            String.valueOf(2), Constants.LANGUAGE_NAME);
                                    hideNoteFrame();
                                    navBar.updateNoteBookmarkView();
                                }
                            else {
                                    noteBookmarkHandler.deleteNote(contentNavigator.getCurrentNode().getHtmlPage(), String.valueOf(getGuidelineId(contentNavigator.getCurrentNode())),
                                            String.valueOf(1), Constants.LANGUAGE_NAME);
                                    hideNoteFrame();
                                    navBar.updateNoteBookmarkView();
                                }
                            return true;
                        }
                    });
                    dialog.setNegativeButton(true);
                    dialog.setPositiveButtonText(appCommonString.getOkButtonTitle());
                    dialog.show(activity.getFragmentManager().beginTransaction(), "tag2");
                } else {
                    saveNote();
                }


            }
        });
        bitmapsHolder.setBitmap(HideKeyboard, path + notesBehavior.getKeyboardHideButtonImage());
        HideKeyboard.setOnClickListener(new View.OnClickListener() {
            // State of this toggle, starting true so the first tap hides the keyboard.
            boolean keyboard = true;

            @Override
            public void onClick(View v) {
                if (keyboard) {
                    hideSoftKeyboard();
                } else {
                    showKeybord();
                }

                keyboard = !keyboard;

            }
        });

        if (new File(path + File.separator + notesBehavior.getKeyboardHideButtonImage()).exists()) {
            bitmapsHolder.setBitmap(HideKeyboard, path + notesBehavior.getKeyboardHideButtonImage());
        }else {
            stringBuilder.append(path).append(notesBehavior.getKeyboardHideButtonImage()).append("\n");
        }

        if (new File(path + "/"+ notesBehavior.getDeleteNotePadImage()).exists()) {
            bitmapsHolder.setBitmap(imgDeleteNote, path + "/" + notesBehavior.getDeleteNotePadImage());
        }else {

            stringBuilder.append(path).append(notesBehavior.getDeleteListItemImage()).append("\n");
            // Missing delete image falls back to the list item delete image
            bitmapsHolder.setBitmap(imgDeleteNote, path + notesBehavior.getDeleteListItemImage());
        }
        imgDeleteNote.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A note that was empty when opened only closes the editor.
                if (noteText.trim().equals("")) {


                    hideNoteFrame();

                } else {

                    // The deletion is logged to Firebase with guideline, chapter and page before
                    // the note is removed.
                    firebaseAnalytics.catchOnClickEvent("guideline_name",
                            HomeScreenDatabaseHandler.getInstance(getContext()).getGuidelineName(contentNavigator.getGuidelineID()),
                            "chapter", contentNavigator.getCurrentNode().getTocNameTree(),
                            "html_page", contentNavigator.getCurrentNode().getHtmlPage(),
                            "notes_deleted", "notes_deleted_" +
                                    contentNavigator.getCurrentNode().getTocNameTree(),
                            "unique_gl_id", HomeScreenDatabaseHandler.getInstance(getContext()).getGuidelineItemFromglID(contentNavigator.getGuidelineID()).getCMSUniqueKey(),
                            Constants.NOTE_SCREEN, "notes");

                    if (whichToc == TOOL_TOC){
                        noteBookmarkHandler.deleteNote(contentNavigator.getCurrentNode().getHtmlPage(), String.valueOf(getGuidelineId(contentNavigator.getCurrentNode())),
                                String.valueOf(2), Constants.LANGUAGE_NAME);
                        navBar.updateNoteBookmarkView();
                        hideNoteFrame();
                    }
                    else {
                        noteBookmarkHandler.deleteNote(contentNavigator.getCurrentNode().getHtmlPage(), String.valueOf(getGuidelineId(contentNavigator.getCurrentNode())),
                                String.valueOf(1), Constants.LANGUAGE_NAME);
                        navBar.updateNoteBookmarkView();
                        hideNoteFrame();
                    }
                }
            }
        });
        if (requestFrom == 7) {
            noteText = noteBookmarkHandler.getNotedText(currentNode.getHtmlPage(), getGuidelineId(contentNavigator.getCurrentNode()), String.valueOf(1), Constants.LANGUAGE_NAME);
            String noteText1 = noteBookmarkHandler.getNotedText(currentNode.getHtmlPage(), getGuidelineId(contentNavigator.getCurrentNode()), String.valueOf(2), Constants.LANGUAGE_NAME);

            // Either stored version opens the editor.
            if (noteText.length() > 0 || noteText1.length() > 0) {
                showNoteFrame();
            }

        }
    }

    /**
     * Opens the editor with the stored note of the current page, version "1" for TOC values 1, 3
     * and 5 and "2" for tools, or with empty text. The text shown becomes noteText, the reference
     * for saveNote, and the cursor moves to its end.
     */
    private void showNoteFrame() {


        edittextNote.requestFocus();
        showKeybord();
        noteFrame.setVisibility(View.VISIBLE);
        edittextNote.setVisibility(View.VISIBLE);

        NotesBehavior.getInstance((AppCompatActivity) getActivity()).getNotePadTextBehaviour().apply(activity, edittextNote);


        switch (whichToc) {
            case 1:
            case 3:
            case 5:

                if (noteBookmarkHandler.isNoted(contentNavigator.getCurrentNode().getHtmlPage(), String.valueOf(contentNavigator.getGuidelineID()), String.valueOf(1), Constants.LANGUAGE_NAME)) {
                    noteText = noteBookmarkHandler.getNotedText(contentNavigator.getCurrentNode().getHtmlPage(), contentNavigator.getGuidelineID(), String.valueOf(1), Constants.LANGUAGE_NAME);
                    edittextNote.setText(noteText);
                } else {
                    edittextNote.setText("");
                }
                break;


            case 2:
                if (noteBookmarkHandler.isNoted(contentNavigator.getCurrentNode().getHtmlPage(), String.valueOf(contentNavigator.getGuidelineID()), String.valueOf(2), Constants.LANGUAGE_NAME)) {
                    noteText = noteBookmarkHandler.getNotedText(contentNavigator.getCurrentNode().getHtmlPage(), String.valueOf(contentNavigator.getGuidelineID()), String.valueOf(2), Constants.LANGUAGE_NAME);
                    edittextNote.setText(noteText);
                } else {
                    edittextNote.setText("");
                }
                break;


        }

        // Taken from the editor after loading, so saveNote compares against exactly what was
        // shown.
        isNoteFrameVisible = true;
        noteText = edittextNote.getText().toString();
        abbrPopupState = false;

        edittextNote.setSelection(noteText.length());
        resetAbbreviationState();
    }

    /**
     * Hides the editor and the keyboard; the text stays in the field until showNoteFrame replaces
     * it.
     */
    private void hideNoteFrame() {
        noteFrame.setVisibility(View.GONE);
        isNoteFrameVisible = false;
        hideSoftKeyboard();

    }

    /**
     * Dismisses the popup only when none is flagged open, then clears the flag; right after a
     * popup opens, one call leaves it up and a second call closes it.
     */
    private void resetAbbreviationState() {
        if (!abbrPopupState && abbrTost != null) {
            abbrTost.dismiss();
        }
        abbrPopupState = false;

    }

    /**
     * The button follows the current node's email flag.
     */
    private void checkForEmailButton(String htmlPage) {


        if (currentNode.getEmailContent()) {
            navBar.setSendEmailVisible(true);
        } else {
            navBar.setSendEmailVisible(false);
        }


    }

    private TreeView<ContentNode> loadToolToc() {
        TreeView<ContentNode> tree = new TreeView<ContentNode>();
        try {

            JSONArray emailContentFile = null;
            JSONObject nodeContent = null;

            File path = new File(Constants.getEmailContentToolFilePath(activity));

            if (path.exists())
                emailContentFile = JSONReader.readExternalJsonFileToArray(Constants.getEmailContentToolFilePath(activity));

            HashMap<String, JSONObject> emailContentFileHashMap = getHashMapforEmailContentFile(emailContentFile);


            ArrayList<ToolInfo> toolInfoList = ToolsHandler.getInstance(getActivity()).getToolsFromDBForContentMapping();


            for (int i = 0; i < toolInfoList.size(); i++) {
                ToolInfo tool = toolInfoList.get(i);

                emailContentDataNode = null;
                if (emailContentFile != null) {
                    // Tools and email entries are matched by numtree.
                    nodeContent = emailContentFileHashMap.get(tool.getNumTree());
                    if (nodeContent != null) {

                        JSONArray toAddressesJSONArray = nodeContent.optJSONArray("to");
                        String[] toAddressArray = null;

                        if (toAddressesJSONArray != null) {
                            toAddressArray = new String[toAddressesJSONArray.length()];
                            for (int p = 0; p < toAddressesJSONArray.length(); p++)
                                toAddressArray[p] = toAddressesJSONArray.getString(p);
                        }

                        JSONArray ccAddressesJSONArray = nodeContent.optJSONArray("cc");
                        String[] ccAddressesArray = null;

                        if (ccAddressesJSONArray != null) {
                            ccAddressesArray = new String[ccAddressesJSONArray.length()];
                            for (int p = 0; p < ccAddressesJSONArray.length(); p++)
                                ccAddressesArray[p] = ccAddressesJSONArray.getString(p);
                        }

                        // emailContentDataNode is a field and is reset for each item, so a tool
                        // with no email entry gets no email data. The same holds in loadToc.
                        emailContentDataNode = new EmailContentDataNode(nodeContent.optString("pdfFilePath"), nodeContent.optString("subject"), nodeContent.optString("body"), toAddressArray, ccAddressesArray, nodeContent.optBoolean("isDynamicPDF"), nodeContent.optBoolean("showAlertFirst"), nodeContent.optBoolean("getEmailTextFromHtml"));
                    }
                }


                tree.addChild(new ContentNode((i + 1) + ".0.0.0", tool.getNameTree(), tool.getHtmlPage(), tool.getId(), tool.getEmailTool(), tool.isHasPdf(), tool.getNameTree(), emailContentDataNode, tool.getGuidelineID()));
            }



        } catch (NoNodeFoundException e) {
            showToast("Oops,Something went wrong!");
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        return tree;
    }

    /**
     * Indexes email entries by "numtree"; a repeated numtree keeps the later entry, a null array
     * gives an empty map, and a parse error keeps the entries read before it.
     */
    private HashMap<String, JSONObject> getHashMapforEmailContentFile(JSONArray emailContentFile) {
        HashMap<String, JSONObject> result = new HashMap<String, JSONObject>();
        if (emailContentFile != null) {

            try {

                if (emailContentFile.length() > 0) {
                    for (int i = 0; i < emailContentFile.length(); i++) {
                        JSONObject object = emailContentFile.getJSONObject(i);
                        result.put(object.getString("numtree"), object);
                    }


                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return result;
    }

    private TreeView<ContentNode> loadToc(String guidelineId) {


        try {

            JSONArray tocTree = JSONReader.readExternalJsonFileToArray(Constants.getTOCTreeFilePath(activity, guidelineId));

            JSONArray emailContentFile = null;
            JSONObject nodeContent = null;
            File path = new File(Constants.getEmailContentFilePath(activity, guidelineId));

            if (path.exists())
                emailContentFile = JSONReader.readExternalJsonFileToArray(Constants.getEmailContentFilePath(activity, guidelineId));

            HashMap<String, JSONObject> emailContentFileHashMap = getHashMapforEmailContentFile(emailContentFile);


            TreeView<ContentNode> tree = new TreeView<ContentNode>();
            for (int a = 0; a < tocTree.length(); a++) {

                JSONObject object = tocTree.getJSONObject(a);

                emailContentDataNode = null;
                if (emailContentFile != null) {


                    nodeContent = emailContentFileHashMap.get(object.getString("numtree"));
                    if (nodeContent != null) {

                        JSONArray toAddressesJSONArray = nodeContent.optJSONArray("to");
                        String[] toAddressArray = null;

                        if (toAddressesJSONArray != null) {
                            toAddressArray = new String[toAddressesJSONArray.length()];
                            for (int p = 0; p < toAddressesJSONArray.length(); p++)
                                toAddressArray[p] = toAddressesJSONArray.getString(p);
                        }

                        JSONArray ccAddressesJSONArray = nodeContent.optJSONArray("cc");
                        String[] ccAddressesArray = null;

                        if (ccAddressesJSONArray != null) {
                            ccAddressesArray = new String[ccAddressesJSONArray.length()];
                            for (int p = 0; p < ccAddressesJSONArray.length(); p++)
                                ccAddressesArray[p] = ccAddressesJSONArray.getString(p);
                        }

                        emailContentDataNode = new EmailContentDataNode(nodeContent.optString("pdfFilePath"), nodeContent.optString("subject"), nodeContent.optString("body"), toAddressArray, ccAddressesArray, nodeContent.optBoolean("isDynamicPDF"), nodeContent.optBoolean("showAlertFirst"), nodeContent.optBoolean("getEmailTextFromHtml"));
                    }
                }

                tree.addChild(new ContentNode(object.getString("numtree"), object.getString("nametree"),
                        object.getString("htmlpage"), object.getInt("id") + "", object.optBoolean("emailContent"),
                        object.optBoolean("haspdf"), object.optString("tocnametree"), CustomButtonIcon.init(object, "button"), emailContentDataNode,guidelineId));

            }


            TreeView<ContentNode> mainTree = new TreeView<ContentNode>();
            GuidelineItem guidelineItem = HomeScreenDatabaseHandler.getInstance(getActivity()).getGuidelineItemFromID(guidelineId);
            // The product name of the guideline titles the node that holds its TOC.
            ContentNode rootNode = new ContentNode("1.0.0.0", guidelineItem.getProductName(), "null", "1", false, false, null, guidelineId);

            mainTree.addChild(rootNode);
            rootNode.insertChild(tree.getRootNode());


            return mainTree;
        } catch (IOException|NoNodeFoundException |JSONException e) {
            LogCatManager.printLog(e);
        }

        return null;
    }

    /**
     * Flat list of the guideline's TOC entries for the page mapping; an unreadable entry stops
     * reading and the entries before it are returned.
     */
    private ArrayList<ContentNode> loadMappingToc(String guidelineId) {

        ArrayList<ContentNode> tocEntries = new ArrayList<ContentNode>();
        try {

            JSONArray tocTree = JSONReader.readExternalJsonFileToArray(Constants.getTOCTreeFilePath(activity, guidelineId));


            for (int a = 0; a < tocTree.length(); a++) {

                JSONObject object = tocTree.getJSONObject(a);

                tocEntries.add(new ContentNode(object.getString("numtree"), object.getString("nametree"),
                        object.getString("htmlpage"), object.getInt("id") + "", object.optBoolean("emailContent"),
                        object.optBoolean("haspdf"), object.optString("tocnametree"), guidelineId));

            }

        } catch (Exception e) {
            LogCatManager.printLog(e);
        }


        return tocEntries;
    }

    /**
     * Same, with the activity passed in instead of the field.
     */
    private ArrayList<ContentNode> loadMappingToc(String guidelineId, AppCompatActivity activity) {

        ArrayList<ContentNode> tocEntries = new ArrayList<ContentNode>();
        try {

            JSONArray tocTree = JSONReader.readExternalJsonFileToArray(Constants.getTOCTreeFilePath(activity, guidelineId));
            for (int a = 0; a < tocTree.length(); a++) {
                JSONObject object = tocTree.getJSONObject(a);
                tocEntries.add(new ContentNode(object.getString("numtree"), object.getString("nametree"),
                        object.getString("htmlpage"), object.getInt("id") + "", object.optBoolean("emailContent"),
                        object.optBoolean("haspdf"), object.optString("tocnametree"), guidelineId));
            }

        } catch (Exception e) {
            LogCatManager.printLog(e);
        }

        return tocEntries;
    }

    /**
     * Flat tool list numbered as in loadToolToc, so the numbers match as long as the database
     * returns the tools in the same order.
     */
    private ArrayList<ContentNode> loadToolsMappingToc() {

        ArrayList<ContentNode> tocEntries = new ArrayList<ContentNode>();
        try {

            ArrayList<ToolInfo> toolInfoList = ToolsHandler.getInstance(getActivity()).getToolsFromDBForContentMapping();
            for (int i = 0; i < toolInfoList.size(); i++) {
                ToolInfo tool = toolInfoList.get(i);
                tocEntries.add(new ContentNode((i + 1) + ".0.0.0", tool.getNameTree(), tool.getHtmlPage(), tool.getId(), tool.getEmailTool(), tool.isHasPdf(), tool.getNameTree(), tool.getGuidelineID()));
            }

        } catch (Exception e) {
            LogCatManager.printLog(e);
        }

        return tocEntries;


    }

    /**
     * Finds the numTree of a guideline page: the ".html" ending is cut, the map is built from
     * mappingToc, and a missing page throws MappingNotFoundException. The map is built again
     * whenever it is null, already holds entries, or the guideline changed, so in practice it
     * reflects the current mappingToc on each call; a page listed twice keeps its last numTree.
     */
    private String getNumTreeFromHtmlPage(String htmlPage) throws MappingNotFoundException {

        if (htmlPage != null && htmlPage.contains(".html")) {
            htmlPage = htmlPage.substring(0, htmlPage.lastIndexOf(".html"));
        }

        if (htmlPageNumTreeMapping == null || htmlPageNumTreeMapping.size() > 0 || !previousGlID.equals(guidelineId)) {
            htmlPageNumTreeMapping = new HashMap<String, String>();

            for (ContentNode node : mappingToc) {
                htmlPageNumTreeMapping.put(node.getHtmlPage(), node.getNumTree());
            }

            previousGlID = guidelineId;
        }

        if (htmlPageNumTreeMapping.containsKey(htmlPage)) {

            return htmlPageNumTreeMapping.get(htmlPage);

        } else {
            throw new MappingNotFoundException("htmlpage to numtree entry not found!");
        }
    }

    /**
     * Same lookup against another guideline's TOC, read with the given activity; the cache and
     * previousGlID are shared with the private overload, and previousGlID is compared with this
     * fragment's guidelineId.
     */
    public String getNumTreeFromHtmlPage(String htmlPage, String tocGuidelineId, AppCompatActivity activity) throws MappingNotFoundException {
        ArrayList<ContentNode> mappingToc = loadMappingToc(tocGuidelineId, activity);

        if (htmlPage != null && htmlPage.contains(".html")) {
            htmlPage = htmlPage.substring(0, htmlPage.lastIndexOf(".html"));
        }

        if (htmlPageNumTreeMapping == null || htmlPageNumTreeMapping.size() > 0 || !previousGlID.equals(guidelineId)) {
            htmlPageNumTreeMapping = new HashMap<String, String>();

            for (ContentNode node : mappingToc) {
                htmlPageNumTreeMapping.put(node.getHtmlPage(), node.getNumTree());
            }

            previousGlID = guidelineId;
        }

        if (htmlPageNumTreeMapping.containsKey(htmlPage)) {

            return htmlPageNumTreeMapping.get(htmlPage);

        } else {
            throw new MappingNotFoundException("htmlpage to numtree entry not found!");
        }
    }

    /**
     * Finds the numTree of a tool page from the tool mapping, loading toolsMappingToc when needed.
     * In-house pharma apps fall back to the guideline mapping when the page is not a tool; other
     * apps throw MappingNotFoundException naming the page.
     */
    public String getInteractiveNumTreeFromHtmlPage(String htmlPage) throws MappingNotFoundException {

        if (htmlPage != null && htmlPage.contains(".html")) {
            htmlPage = htmlPage.substring(0, htmlPage.lastIndexOf(".html"));
        }


        if (interactiveHtmlPageNumTreeMapping == null || interactiveHtmlPageNumTreeMapping.size() > 0 || !Objects.equals(previousGlID, guidelineId)) {
            interactiveHtmlPageNumTreeMapping = new HashMap<String, String>();
            if (toolsMappingToc == null)
                toolsMappingToc = loadToolsMappingToc();

            for (ContentNode node : toolsMappingToc) {
                interactiveHtmlPageNumTreeMapping.put(node.getHtmlPage(), node.getNumTree());
            }

            previousGlID = guidelineId;
        }

        if (interactiveHtmlPageNumTreeMapping.containsKey(htmlPage)) {

            return interactiveHtmlPageNumTreeMapping.get(htmlPage);

        } else {
            if (!AppCommonUI.getInstance(getActivity()).getGeneralInformation().isPharma_InHouse())
                throw new MappingNotFoundException("htmlpage to numtree entry not found! " + htmlPage);
            else {
                return getNumTreeFromHtmlPage(htmlPage);
            }
        }
    }

    // Walks up to the node directly below the root and returns its guideline id
    private String getGuidelineId(TreeViewNode node) {
        // The root itself has no parent, so it must not be passed here.
        if (node.getParent().getParent() == null) {
            return node.getGuidelineId();
        } else {
            return getGuidelineId(node.getParent());
        }
    }

    /**
     * Shows the glossary button with the custom button's image when the current node has one.
     */
    private void checkForExtraButton() {
        CustomButtonIcon button = contentNavigator.getCurrentNode().getButton();
        if (button != null) {
            navBar.setGlosserVisible(true);
            // The button image is taken from the common images folder.
            navBar.setGlossarBtnDrawable(Constants.getCommonImagesPath(activity) + File.separator + button.getImage());
        } else
            navBar.setGlosserVisible(false);
    }

    /**
     * Leaving the screen saves and closes the note, dismisses the popup and calls pauseMusic() in
     * both pages, so audio in the hidden page stops as well.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (isNoteFrameVisible) {
            saveNote();
            hideNoteFrame();
        }
        abbrPopupState = false;

        resetAbbreviationState();

        getActiveWebview().loadUrl("javascript:pauseMusic()");
        getInActiveWebview().loadUrl("javascript:pauseMusic()");
    }

    /**
     * Hide the keyboard
     */
    private void hideSoftKeyboard() {
        // Uses the note field's window token, so it closes the keyboard of the window that holds
        // the editor.
        inputMethodManager = (InputMethodManager) activity
                .getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(edittextNote.getWindowToken(), 0);
    }

    /**
     * Show the keyboard
     */
    private void showKeybord() {
        // Asks for the keyboard on the note field, which showNoteFrame focuses first.
        inputMethodManager = (InputMethodManager) activity.getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(edittextNote, 0);

    }

    /**
     * The host activity has to implement all seven listener interfaces; a missing one throws
     * ClassCastException here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        noteBookmarkHandler = (NoteBookmarkInteface) activity;

        historyListener = (OnSaveHistoryListener) activity;

        updateContentListener = (OnUpdateContentListener) activity;

        resourceNotFoundListener = (ResourceNotFoundOrCorruptListener) activity;

        exceptionListener = (ExceptionListener) activity;

        pageChangedListener = (PageChangedListener) activity;

        loadFragment = (OnLoadFragment) activity;

    }

    /**
     * Notice that there is no connection, with an OK button only.
     */
    private void showInternetConnectionDialog() {


        MessageAlertDialog messageAlertDialog = new MessageAlertDialog(appCommonString.getInternetConnErrorMsg(), new Callback() {

            @Override
            public Object callback(Object... params) {
                return null;
            }
        });
        messageAlertDialog.setPositiveButtonText(appCommonString.getOkButtonTitle());
        messageAlertDialog.show(activity.getFragmentManager().beginTransaction(), "internet", true);


    }

    public NavigationBar getNavBar() {
        return navBar;
    }

    /**
     * A bar set here is replaced by the one found in onCreateView.
     */
    public void setNavBar(NavigationBar navBar) {
        this.navBar = navBar;
    }

    /**
     * Posts to the UI thread, so callers on any thread may use it.
     */
    private void showToast(final String message) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Message with a single OK button; the JavaScript bridges and the share code use it for tips,
     * glossary terms and errors.
     */
    private void showPopUp(String message) {
        MessageAlertDialog messageAlertDialog = new MessageAlertDialog(message);
        messageAlertDialog.setPositiveButton(true);
        messageAlertDialog.setPositiveButtonText(appCommonString.getOkButtonTitle());
        messageAlertDialog.show(activity.getFragmentManager().beginTransaction(), "tipsDialog");
    }

    /**
     * Orientation changes switch full screen and reapply the background colour.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        setUpFullScreenEnvironment(newConfig);
        super.onConfigurationChanged(newConfig);
        setBackGroundColorFromAppCommonUI();
    }

    @Override
    public void onPFLitchClickListener(ContentNode currentNode, NavigationBar navigationBar) {

    }

    public void setOnHomeButtonClickListener(OnHomeClickListener homeClickListener) {
    }

    /**
     * Sends an Adobe event named after the content view's event plus the given suffix.
     */
    private void sendEventAdobeTrack(String s) {
        if (adobeLogDataItem!=null) {
            HashMap<String, Object> contextDataApp = new HashMap<>();
            sendAdobeAnalytics(2, adobeLogDataItem.getEventName()+s, getAdobeLogData(whichToc));
        }
    }

    /**
     * Asks the tool page to send its state once more before stopping, unless a flip page is shown.
     */
    @Override
    public void onStop() {
        if (ToolsViewBehaviour.getInstance(getActivity()).isSaveInteractiveToolHistory()) {
            if (!getActiveWebview().getUrl().contains("_flip.html"))
            {
                getActiveWebview().loadUrl("javascript:sendHistory()");
            }
        }

        super.onStop();
    }

    private class IOTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }
    }

    /**
     * Writes the page's export data, with the user's text before its steps, as the PDF that the
     * mail attaches and the print streams: fileName in the backup "pdfs" folder.
     */
    private void createAndSendPdf(String fileName, String userText) {
        try {
            GeneralisedPDFDataHolder pdfHolder = parseDataHolder(new JSONObject(newPdfExportData));
            // The user's text becomes the first step: with text "note" and inputs "A" and "B" the
            // PDF lists "note", "A", "B".
            pdfHolder.getPdf_content().add(0, userText);
            GeneralisedPDFGenerator.write(pdfHolder, new File(Constants.getBackupPath() + "/pdfs/" + fileName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void prepareIndexList() {
        int listViewHright =(int)convertPixelsToDp(webview1NavContent.getHeight(),getActivity());
        currentNode = contentNavigator.getCurrentNode();

        if(indexPageNumTree != null) {
            if (contentViewBehavior.isIndexListEnable() == true && guidelineId.equals(indexPageNumTree
                    .substring(0, indexPageNumTree.indexOf(".", 0)))) {
                if (currentNode.getNumTree().equals(indexPageNumTree.substring(indexPageNumTree.indexOf(".", 0) + 1))) {
                    IndexList indexList = new IndexList(activity, R.layout.layout_alphabet, indexListWordColor, alphabates
                            , listViewHright);

                    indexListView.setAdapter(indexList);
                    indexListViewContainer.setVisibility(View.VISIBLE);

                    indexListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            SimpleMessageView simpleONScreenPopup = new SimpleMessageView(activity);
                            simpleONScreenPopup.setDuration(1000);
                            String text = ((TextView) view.getTag()).getText().toString();
                            simpleONScreenPopup.show(text);
                            /*Scroll webview content to the selected letter */
                            getActiveWebview().loadUrl("javascript:scrollTop('" + text + "')");
                        }
                    });
                } else {
                    indexListViewContainer.setVisibility(View.GONE);
                }
            } else {
                indexListViewContainer.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Offered when the share target app is not installed; the positive button opens its store
     * page.
     */
    private void showTwitterAppNotFoundPopup() {

        final MessageAlertDialog messageAlertDialog = new MessageAlertDialog("Twitter app is not installed", new Callback() {
            @Override
            public Object callback(Object... response) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.twitter.android"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_FROM_BACKGROUND);
                getContext().startActivity(intent);
                return null;
            }
        }, new Callback() {
            @Override
            public Object callback(Object... response) {
                return null;
            }
        });

        messageAlertDialog.setTitle("");
        messageAlertDialog.setPositiveButtonText("Install Twitter");
        messageAlertDialog.setNegativeButtonText("Cancel");

        messageAlertDialog.show(activity.getFragmentManager().beginTransaction(), "", true);
    }

    /**
     * Runs on a worker thread, since both network checks block on AsyncTask results. With a
     * connection it asks the web service for a link to this page, passing the guideline's CMS key,
     * the page name and "content_page" or "interactive_page" depending on which file exists. A
     * "200" QueryCode gives the link in "Result"; otherwise "QueryMessage", or a default text on a
     * parse error, is shown. The text "<home title> - <guideline name>: <page name>" plus the link
     * goes to the named app or to the system chooser.
     */
    private void createSharableLinkAndShare( String messageAppName) {
        try {
            InternetConnectivityStatus internetConnectivityStatus = new InternetConnectivityStatus();
            String response="";
            boolean isConnected = internetConnectivityStatus.execute().get();

            if (isConnected) {
                /*Get data to create sharable link*/
                String id = HomeScreenDatabaseHandler.getInstance(getActivity()).getGuidelineItemFromglID(guidelineId).getCMSUniqueKey();
                String file_name = currentNode.getHtmlPage().replace(".html", "");
                String homeTitle = GuidelineHomeViewBehaviour.getInstance(getActivity()).getHomeTitle();
                String type ="" ;

                File checkPdf = new File(Constants.getHtmlFilePhysicalPath(activity) + File.separator
                        + "GL" + guidelineId + "/"  +
                        currentNode.getHtmlPage() + ".html");

                File checkInteractive = new File(Constants.getHtmlFilePhysicalPath(activity) + "/Interactives/"  +
                        currentNode.getHtmlPage() + ".html");

                // A page without either file is sent with an empty type.
                if (checkPdf.exists()){
                    type="content_page";
                }else if (checkInteractive.exists()){
                    type="interactive_page";
                }

                try {
                    response =new GetSharableLinkFromWebService().execute(id,file_name,type).get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String sharableLink= "";

                try {
                    JSONObject jObj = new JSONObject(response);
                    /*Check if status is 200 and data is fetch successfully*/
                    if (jObj.getString("QueryCode").equalsIgnoreCase("200")) {
                            sharableLink = jObj.getString("Result");
                    } else {
                        /*Show error to user*/
                        String errMsg=null;
                        errMsg = jObj.getString("QueryMessage");
                        showPopUp(errMsg);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    /*Show default error to user*/
                    showPopUp("Please try again later");
                    return;
                }

                String shareBody = homeTitle + " - " + HomeScreenDatabaseHandler.getInstance(getActivity())
                        .getGuidelineName(guidelineId).trim()+ ": " + contentNavigator.getCurrentNode()
                        .getNameTree()+"\n\n" + sharableLink;

                if(messageAppName.trim().equalsIgnoreCase("ShareOnTwitter")){
                    Intent shareIntent2 = new Intent(Intent.ACTION_SEND);
                    shareIntent2.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                    shareIntent2.setType("text/plain");

                    boolean found=false;
                    // Looks among the activities that take plain text for one from that app's
                    // package; without one, the install popup appears.
                    List<ResolveInfo> resInfo = getActivity().getPackageManager().queryIntentActivities(shareIntent2,PackageManager.MATCH_DEFAULT_ONLY);

                    for(ResolveInfo ri:resInfo){
                        if(ri.activityInfo.packageName.startsWith("com.twitter.android")){
                            shareIntent2.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
                            found=true;
                            break;
                        }
                    }
                    if(found){
                        shareIntent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        shareIntent2.addFlags(Intent.FLAG_FROM_BACKGROUND);
                        startActivity(shareIntent2);
                    }
                    else{
                        showTwitterAppNotFoundPopup();
                    }
                }else{
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    shareIntent.setType("text/plain");
                    // Every other target shows the system chooser.
                    startActivity(Intent.createChooser(shareIntent, null));
                }
            } else {
                showInternetConnectionDialog();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * JavaScript InterfaceBridge between JavaScript and Java
     *
     */
    class WebviewInterface {
        final Context context;

        /**
         * Constructor
         *
         * @param context context of the activity
         */
        public WebviewInterface(Context context) {
            this.context = context;
        }

        /**
         * This method is invoked from the Bridge object, via JavaScript
         *
         * @param glossarVal GeneralModule/Tipp code
         */
        @JavascriptInterface
        public void raiseTippsToast(String glossarVal) {
            // JavaScript bridge methods run off the UI thread; the tip list is loaded on first
            // use, and unknown codes show nothing.
            if(hashMapTipList == null){
                hashMapTipList = Constants.initTipList(activity);
            }
            if (hashMapTipList != null) {
                String toastMSG = hashMapTipList.get(glossarVal);
                if(toastMSG != null) {
                    showPopUp(toastMSG);
                }
            }
        }

        /**
         * This method is invoked from the Bridge object, via JavaScript
         *
         * @param glossarTooltipTxt glossar term to be displayed in tooltip
         */
        @JavascriptInterface
        public void raiseGlossarToast(String glossarTooltipTxt) {
            showPopUp(glossarTooltipTxt);

        }
    }

    /**
     * JavaScript InterfaceBridge between JavaScript and Java for interactive tools
     *
     */
    public class InteractiveHistoryInterface {
        final Context mContext;

        /**
         * Constructor
         *
         * @param mContext context of the activity
         */
        public InteractiveHistoryInterface(Context mContext) {
            this.mContext = mContext;
        }

        /**
         * This method is invoked from the Bridge object, via JavaScript
         *
         * @param customScaleDegree JavaScript Data
         */
        @JavascriptInterface
        public void saveData( String customScaleDegree ) {
            // Stores the page's state under interacitvePageName, the tool page that onPageFinished
            // recorded last.
            System.out.println("Algorithm history 2 : "+customScaleDegree);
            HomeScreenDatabaseHandler.getInstance(getActivity()).saveInteractiveHistory(interacitvePageName, customScaleDegree);
        }

        /**
         * This method is invoked from the Bridge object, via JavaScript
         *
         * @param data JavaScript Data
         */
        @JavascriptInterface
        public void getPDFExportData(String data ) {
            oldPdfExportData = data;
            System.out.println("PDF exportdata : "+data);
        }

        /**
         * This method is invoked from the Bridge object, via JavaScript
         *
         * @param data JavaScript Data
         */
        @JavascriptInterface
        public void getToolResultData(String data ) {
            System.out.println(data);
            // The data is kept for the mail and print routes; the pending-mail check moves to the
            // UI thread, where mailOnToolResult is set.
            newPdfExportData = data;
            // A PDF mail asked for without the alert dialog is sent now that its data is here,
            // on the UI thread like the click that asked for it.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mailOnToolResult) {
                        mailOnToolResult = false;
                        sendPdfByMail("");
                    }
                }
            });
        }

        /**
         * This method is invoked from the Bridge object, via JavaScript
         *
         * @param msg Message to be shown in Popup
         */
        @JavascriptInterface
        public void showAlert(String msg) {
            // Null messages are ignored.
            if(msg != null)
                showPopUp(msg);
        }
    }


    // an inner class for wevview client
    class CustomWebviewClient extends WebViewClient {

        /**
         * Created in each onPageFinished and read by the link handlers to apply the user's font
         * size.
         */
        private FontFeatureManager fontFeature;
        private HashMap<String, String> hashMapTipList;

        /**
         * Keeps the latest zoom for the swipe check.
         */
        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
            genericScaleValue = newScale;
        }

        /**
         * Both overloads go to overrideClicks; the request form is the one newer Android versions
         * call.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return overrideClicks(view,request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            return overrideClicks(view,url);
        }


        /**
         * Dispatches a tapped link by what its URL contains, in the order below, so an earlier
         * pattern wins over later ones; webText is the last path segment. It returns true in every
         * case, so the WebView never follows a link itself and every page change goes through this
         * class. A MappingNotFoundException from a jump is logged, and prevUrl then keeps its old
         * value.
         */
        boolean overrideClicks(WebView performTapForIPad, String Url) {
            String webText = Url.substring(Url.lastIndexOf("/") + 1);
            try {
                // The text after "popup_" goes to the custom dialog screen.
                if (Url.contains("popup_")) {
                    try {
                        String text = URLDecoder.decode(Url, "UTF-8");
                        String str1 = text.substring(Url.indexOf("popup_") + 6);
                        loadFragment.onLoadFragment(Constants.CUSTOM_DIALOG, str1);
                    } catch (UnsupportedEncodingException e) {
                        LogCatManager.printLog(e);
                    }
                    return true;
                } else if (Url.contains(".pdf")) {

                    // Any PDF link flips the page, through the button handler when the flip button
                    // is visible so its image changes too.
                    if (navBar.isFlipPdfVisible()) {
                        onFlipPdfClickListener(currentNode, navBar.getFlipButton());
                    } else {
                        flipPdf();
                    }
                    return true;

                } else if (webText.startsWith("calenderAlert_")) {
                    // Calendar alert links show the decoded text after "calenderAlert_" in a white
                    // popup at yTouch; clearing flag lets the popup survive the next single tap.
                    try {
                        String text = URLDecoder.decode(webText, "UTF-8");
                        String str1 = text.substring(text.indexOf("calenderAlert_") + 14);

                        TextViewBehavior textViewBehavior = new TextViewBehavior(ContentViewBehavior.getInstance(getActivity())
                                .getNavigationBarTitle());
                        textViewBehavior.setText(str1);

                        abbrTost.setBackgroundColor(Color.WHITE);
                        abbrTost.setTextColor(Color.BLACK);
                        textViewBehavior.setTextColor(Color.BLACK);
                        textViewBehavior.setBgColor(new int[]{Color.WHITE});


                        abbrTost.show(textViewBehavior, yTouch);
                        abbrPopupState = true;
                        flag = false;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (Url.startsWith("tel")) {
                    // "tel:123" dials "123" through the call screen when a SIM is active, else a
                    // no-SIM message appears.
                    String text = Url.substring(Url.indexOf("tel") + 4);
                    if (Constants.isSimActive(getActivity())) {
                        String str1 = "tel:" + text.trim();
                        loadFragment.onLoadFragment(Constants.VIEWID_CALL, str1);
                    } else {
                        Constants.showOkButtonText(CommonStringBehavior.getInstance().getNoSIMCardMessage(),
                                getActivity());
                    }
                    return true;
                } else if (prevUrl.substring(prevUrl.lastIndexOf("/") + 1).equals(webText) && Url.contains("file:")
                        && !prevUrl.contains(contentViewBehavior.getAbbreviationPrefix())
                        && !prevUrl.contains("WordToRecall")
                        && !prevUrl.contains("clockDrawing")) {

                    // A file link to the page already shown reloads the active WebView without a
                    // transition, unless the previous URL was an abbreviation, word recall or
                    // clock drawing link.
                    animationType = -1;
                    getActiveWebview().reload();
                    return true;
                } else {
                    // Every other link prepares a left slide.
                    animationType = SLIDE_LEFT;
                }
                if (Url.contains("www.") || Url.contains("http")) {
                    ExternalLinkBehavior data = ExternalLinkBehavior.getInstance();
                    MessageAlertDialog messageAlertDialog = new MessageAlertDialog(data.getMessage(),
                            new Callback() {
                                @Override
                                public Object callback(Object... objects) {

                                    if (firebaseAnalytics != null && firebaseAnalytics.isOn()) {
                                        firebaseAnalytics.catchOnClickEvent("event_name", Url, "outbound_link");
                                    }
                                    if (adobeAnalyticsTracker != null && adobeAnalyticsTracker.isOn()) {
                                        AdobeLogDataItem AdobeLogDataItem = AdobeAnalyticsBehaviour.getInstance().getEventAndViewObjectPairList().get(String.valueOf(Constants.UTIL_EXTERNAL_LINK));
                                        String viewName = "External link clicked";
                                        if (AdobeLogDataItem != null) {
                                            viewName = AdobeLogDataItem.getViewName();
                                        }
                                        if (currentNode != null) {
                                            sendEventAdobeTrack(HomeScreenDatabaseHandler.getInstance(getActivity())
                                                    .getGuidelineName(currentNode
                                                            .getGuidelineId()) + ":" + currentNode
                                                    .getTocNameTree() + " : " + viewName + " : "
                                                    + Url);
                                        } else {
                                            sendEventAdobeTrack(viewName + " : " + Url);
                                        }
                                    }
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    if (Url.contains("www.")) {
                                        i.setData(Uri.parse("https://"
                                                + Url.substring(Url.indexOf("www."))));
                                    } else {
                                        i.setData(Uri.parse(Url));
                                    }
                                    startActivity(i);
                                    return null;
                                }
                            }, new Callback() {
                        @Override
                        public Object callback(Object... objects) {
                            return null;
                        }
                    });
                    messageAlertDialog.setPositiveButtonText(data.getPositiveButtonText());
                    messageAlertDialog.setNegativeButtonText(data.getNegativeButtonText());
                    NetworkManager networkManager = new NetworkManager(activity);
                    if (!networkManager.isConnectedToInternet()) {
                        showInternetConnectionDialog();
                    } else {
                        messageAlertDialog.show(activity.getFragmentManager()
                                .beginTransaction(), "externalLink1", true);
                    }
                } else if (Url.contains("clockDrawing_")) {
                    // The match is case-sensitive, so "slumClockDrawing_" links go to the next
                    // branch. Both pass the text after the prefix, a mode ("0" here, "1" there)
                    // and the start page to the drawing screen; SIMPLE_CLOCK_DRAWING tells
                    // onPageFinished whether to show the saved image.
                    tempWebView = performTapForIPad;
                    Object[] params = new Object[]{Url.substring(Url.indexOf("clockDrawing_") + 13), "0", htmlPage};
                    SIMPLE_CLOCK_DRAWING = true;
                    loadFragment.onLoadFragment(Constants.VIEWID_DRAW_IMAGE, params);
                } else if (Url.contains("slumClockDrawing_")) {
                    tempWebView = performTapForIPad;
                    Object[] params = new Object[]{Url.substring(Url.indexOf("slumClockDrawing_") + 17), "1", htmlPage};
                    SIMPLE_CLOCK_DRAWING = false;
                    loadFragment.onLoadFragment(Constants.VIEWID_DRAW_IMAGE, params);
                } else if (Url.contains("call_")) {
                    // The text after "call_" is offered for calling.
                    String text = Url.substring(Url.indexOf("call_") + 5);
                    setAlertForCall(text);
                } else if (Url.contains("WordToRecall")) {
                    // Word recall links open their dialog fragment.
                    FragmentManager fm = getActivity().getFragmentManager();
                    new WordToRecallDialogFragment().show(fm.beginTransaction(), "Word to recall");
                } else if (Url.contains("mailto:")) {

                    // Builds a send intent from a mailto link after decoding %20 and %27. The rest
                    // is split at "&subject=": "X?cc=Y&subject=Z" gives recipient "X", cc "Y" and
                    // subject "Z", and without "?cc=" the whole first part is the recipient. When
                    // the split gives three parts, only the third is used, as HTML body text. The
                    // send is then logged to Adobe.
                    String emailAddress = Url.substring(Url.indexOf("mailto:") + 7);
                    if (emailAddress.contains("%20")) {
                        emailAddress = emailAddress.replace("%20", " ");
                    }
                    // Decode apostrophes in the address part.
                    if (emailAddress.contains("%27")) {
                        emailAddress = emailAddress.replace("%27", "'");
                    }
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    String[] subSubject = emailAddress.split("&subject=");
                    String ccAddress = null;
                    String toAddress = null;

                    if (subSubject.length == 1) {
                        if (subSubject[0].contains("?cc=")) {
                            ccAddress = emailAddress.substring(subSubject[0].indexOf("=") + 1, subSubject[0].length());
                            toAddress = emailAddress.substring(0, subSubject[0].indexOf("?"));
                        }
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{(toAddress == null)
                                ? subSubject[0] : toAddress});
                        if (ccAddress != null && !ccAddress.equals("")) {
                            intent.putExtra(Intent.EXTRA_CC, new String[]{ccAddress});
                        }
                    }
                    if (subSubject.length == 2) {
                        if (subSubject[0].contains("?cc=")) {
                            ccAddress = emailAddress.substring(subSubject[0].indexOf("=") + 1, subSubject[0].length());
                            toAddress = emailAddress.substring(0, subSubject[0].indexOf("?"));
                        }
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{(toAddress == null)
                                ? subSubject[0] : toAddress});
                        if (ccAddress != null && !ccAddress.equals("")) {
                            intent.putExtra(Intent.EXTRA_CC, new String[]{ccAddress});
                        }
                        intent.putExtra(Intent.EXTRA_SUBJECT, subSubject[1]);
                    }
                    if (subSubject.length == 3) {
                        if (Build.VERSION.SDK_INT >= 24) {
                            intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(subSubject[2],
                                    Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(subSubject[2]));
                        }
                    }
                    intent.setType("plain/text");
                    startActivity(intent);

                    //Adobe Analytics Tracker for Email
                    emailAdobeAnalytics = new AdobeAnalyticsTracker(getActivity());
                    emailLogItem = AdobeAnalyticsBehaviour.getInstance().getEventAndViewObjectPairList().get(String.valueOf(Constants.UTIL_SEND_EMAIL));
                    if (emailAdobeAnalytics.isOn()) {
                        HashMap<String, Object> contextMap = new HashMap<>();
                        String subject = "Email";
                        if (emailLogItem != null) {
                            contextMap.put("@pageType", emailLogItem.getCategoryName());
                            contextMap.put("@section", emailLogItem.getCategoryName());
                            subject = emailLogItem.getViewName() + currentNode.getTocNameTree();
                        }
                        emailAdobeAnalytics.sendAnalyticsState(subject, contextMap);
                    }

                } else if (Url.contains(contentViewBehavior.getGuidelinePrefix())) {
                    // Guideline links jump to the page named after the last guideline prefix.
                    String mappingID = Url.substring(Url.lastIndexOf(contentViewBehavior.getGuidelinePrefix())
                            + contentViewBehavior.getGuidelinePrefix().length());
                    try {
                        jumpToContentPage(mappingID);
                        pageChangedListener.onPageChanged(true);
                    } catch (MappingNotFoundException | NoNodeFoundException exception) {
                        LogCatManager.printLog(exception);
                    }
                } else if (Url.contains(contentViewBehavior.getReferencePrefix())) {
                    // "ref_1234_5.html#sec2" keeps "#sec2" for jumpToID after load and jumps to
                    // "1234_5.html"; without an anchor the text after the last "ref_" is used. A
                    // MappingNotFoundException in the anchor case reaches the outer catch.
                    if (webText.contains(".html#")) {
                        try {
                            // IF ScrollTo has to scroll to some specific paragraph.
                            idForTagScrolling = webText.substring(webText.indexOf("#"));
                            int lengthID = idForTagScrolling.length();
                            String path = webText.substring(0, webText.length() - lengthID);
                            String mappingID = path.substring(path.lastIndexOf("ref_") + 4);
                            jumpToContentPage(mappingID);
                            pageChangedListener.onPageChanged(true);
                        } catch (NoNodeFoundException e) {
                            e.printStackTrace();
                        }

                    }
                    else {
                        try {
                            String mappingID = Url.substring(Url.lastIndexOf("ref_") + 4);
                            jumpToContentPage(mappingID);
                            pageChangedListener.onPageChanged(true);
                        } catch (MappingNotFoundException | NoNodeFoundException | StringIndexOutOfBoundsException e) {
                            LogCatManager.printLog(e);
                        }
                        // The user's font size is not applied to interactive pages.
                        if (!contentNavigator.getCurrentNode().getHtmlPage()
                                .contains("interactive_")) {
                            int newFontSize = fontFeature.getNewFontSize();
                            performTapForIPad.getSettings().setTextZoom(newFontSize);
                        }
                    }
                } else if (Url.contains(toolsViewBehaviour.getInteractivePrefix())) {
                    // Tool links: ".../interactive_12.html" gives "interactive_12.html". Tools
                    // shown in the content view open as content pages, apps that allow tools of
                    // guidelines not downloaded open them directly, and otherwise the tool opens
                    // only when its guideline is downloaded, else the download question appears.
                    String mappingId = Url.substring(Url.lastIndexOf("interactive_"));
                    try {
                        if (ToolsViewBehaviour.getInstance(getActivity())
                                .isShowToolsInContentView()) {
                            jumpToContentPage(mappingId);
                            pageChangedListener.onPageChanged(true);
                        } else if (ToolsViewBehaviour.getInstance(getActivity()).isAccessToolsFromNonDownloadedGLs()) {
                            jumpToInterative(mappingId);
                            pageChangedListener.onPageChanged(true);
                        } else {
                            if (mappingId.contains(".html")) {
                                mappingId = mappingId.substring(0, mappingId.lastIndexOf(".html"));
                            }
                            ToolInfo toolInfo = HomeScreenDatabaseHandler.getInstance(getActivity()).getToolByHTMLNumber(mappingId);
                            GuidelineItem guidelineItem = HomeScreenDatabaseHandler.
                                    getInstance(getActivity()).getGuidelineItemFromID(toolInfo.getGuidelineID());
                            if (guidelineItem != null && guidelineItem.isDownloaded()) {
                                jumpToInterative(mappingId);
                                pageChangedListener.onPageChanged(true);

                            } else {
                                // Show msg to seek user permission to download the GL before showing the interactive link
                                MessageAlertDialog dialog = new MessageAlertDialog("\""
                                        + (guidelineItem != null ? guidelineItem.getGuidelineName() :
                                        toolInfo.getNameTree())
                                        + "\" " + appCommonString.getGuidelineDownloadPermissionMsg(), new Callback() {
                                    @Override
                                    public Object callback(Object... objects) {

                                        ArrayList<GuidelineItem> guidelineItemList = new ArrayList<>();
                                        guidelineItemList.add(guidelineItem);

                                        loadFragment.onLoadFragment(Constants.VIEWID_MORE_GUIDELINE, guidelineItemList);
                                        return null;
                                    }
                                });
                                dialog.setNegativeCallback(new Callback() {
                                    @Override
                                    public Object callback(Object... objects) {
                                        dialog.dismiss();
                                        return null;
                                    }
                                });
                                dialog.setPositiveButtonText(appCommonString.getYesButtonTitle());
                                dialog.setNegativeButtonText(appCommonString.getNoButtonTitle());
                                dialog.setTitle(appCommonUI.getGeneralInformation().getAppName());
                                dialog.show(getFragmentManager(), "msgGlDownload");
                            }
                        }
                    } catch (MappingNotFoundException | NoNodeFoundException e) {
                        LogCatManager.printLog(e);
                    }
                    // The user's font size is not applied to interactive pages.
                    if (!contentNavigator.getCurrentNode().getHtmlPage()
                            .contains("interactive_")) {
                        int newFontSize = fontFeature.getNewFontSize();
                        performTapForIPad.getSettings().setTextZoom(newFontSize);
                    }
                } else if (Url.contains(contentViewBehavior.getFlipviewPrefix())) {
                    // Flip view links act like the flip button.
                    if (navBar.isFlipPdfVisible()) {
                        onFlipPdfClickListener(currentNode, navBar.getFlipButton());
                    } else {
                        flipPdf();
                    }
                } else if (Url.substring(Url.lastIndexOf("/") + 1).matches("[\\d]+[(%E2%80%93)-,]?(.*)")) {
                    // Last segments starting with a digit are literature references: the
                    // guideline's literature page opens, and after spaces are removed the number
                    // before the first "-", "," or either of the two percent-encoded separators is
                    // kept in id, so "12-15" keeps "12" for jump_literature_reference.
                    String mappingID;
                    String abbrName;
                    try {
                        String lItaraturePage = HomeScreenDatabaseHandler.getInstance(getActivity()).getGuidelineItemFromID
                                (guidelineId).getLiteraturePage();
                        abbrName = Url.substring(Url.lastIndexOf("/") + 1);
                        id = abbrName.replace(" ", "");

                        id = id.split("%E2%80%93")[0].split("%E2%80%94")[0].split("-")[0].split(",")[0];
                        mappingID = lItaraturePage;
                        jumpToContentPage(mappingID);
                        pageChangedListener.onPageChanged(true);
                    } catch (NoNodeFoundException e) {
                        e.printStackTrace();
                    }
                } else if (webText.contains(contentViewBehavior.getAbbreviationPrefix())) {

                    // Abbreviation links show the full form from abbrHashList at the top of the
                    // view and flag the popup open; unknown names show nothing.
                    String abbrName = webText.substring(webText.indexOf(contentViewBehavior.
                            getAbbreviationPrefix()) + contentViewBehavior.getAbbreviationPrefix().length());
                    try {
                        abbrName = URLDecoder.decode(abbrName, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (abbrHashList == null && appCommonUI.getGeneralInformation().isAssociationApp()) {
                        abbrHashList = Constants.initAbbrList(activity, guidelineId);
                    }
                    if (abbrHashList != null) {
                        String fullForm = abbrHashList.get(abbrName);
                        if (fullForm != null) {
                            firebaseAnalytics.catchOnClickEvent("abbrevation", fullForm, "abbrevation");
                            TextViewBehavior textViewBehavior = new TextViewBehavior(contentViewBehavior.getNavigationBarTitle());
                            textViewBehavior.setTextColor(Color.WHITE);
                            textViewBehavior.setText(fullForm);
                            abbrTost.show(textViewBehavior, 0);
                            abbrPopupState = true;
                            return true;
                        }
                    }
                } else if (webText.contains("PDF_")) {
                    // "PDF_dose.pdf" opens "dose.pdf" from the guideline's PDF folder.
                    String imageName = webText.substring(webText.indexOf("_") + 1, webText.length());
                    String mappingID = Constants.getPDFFilePath(activity) + File.separator + "GL"
                            + guidelineId + File.separator + imageName;
                    loadFragment.onLoadFragment(Constants.UTIL_PDF_FILE_OPEN, mappingID);
                } else {
                    // Other links have to look like "<id>_<name>", such as "1234_5.html", or they
                    // are ignored; the id is a CMS key whose guideline receives the jump.
                    if (!webText.matches("[\\w\\d]+_[\\d\\w\\.]+")) {
                        return true;
                    }
                    String G_Id = webText.substring(0,webText.indexOf("_"));
                    guidelineId = HomeScreenDatabaseHandler.getInstance(getActivity()).getGuidelineItemFromCMSID(G_Id).getGuidelineID();
                    loadMappingToc(guidelineId);
                    try {
                        ContentView.this.jumpToContentPage(webText);
                    } catch (NoNodeFoundException e) {
                        LogCatManager.printLog(e);
                    }
                }
                prevUrl = Url;
            } catch (MappingNotFoundException e) {
                LogCatManager.printLog(e);
            }
            return true;
        }

        /**
         * Runs after each page load. Anchor-only loads stop early; otherwise it highlights a
         * search hit or opens a paragraph, saves history, restores tool state and clock drawings,
         * applies the font size, plays the transition chosen by animationType, schedules anchor or
         * literature jumps, shows the index list, restores the scroll offset, sends analytics and
         * continues a screenshot tour.
         */
        @Override
        public void onPageFinished(final WebView view, final String url) {
            guidelineId = contentNavigator.getGuidelineID();

            fontFeature = new FontFeatureManager(activity);

            // In-page anchor loads such as ".../p_7.html#top" split into a second part starting
            // with "#" and return before transitions, history and analytics run again.
            if (url.contains("#")) {
                String parts[] = url.split(".html");
                if (parts.length > 1 && parts[1].startsWith("#")) {
                    return;
                }
            }
            super.onPageFinished(view, url);


            // Backslashes are escaped before quotes so the word stays one JavaScript string:
            // "don't" is passed as "don\'t".
            if (wordToHighlight != null && requestFrom == 5) {
                // javascript method to display the search text
                String escapedWord = wordToHighlight.replace("\\", "\\\\").replace("'", "\\'");
                view.loadUrl("javascript:letSearch('" + escapedWord + "')");
                wordToHighlight = null;
            } else if (appCommonUI.getGeneralInformation().isRetgebarApp()) {
                // scroll to and open the selected paragraph
                if (!elementId.equals("")) {
                    view.loadUrl("javascript:scrollOpenPara(" + elementId + ")");
                }
            }
            // The page is saved in the history once it is shown.
            saveInHistory();
            // Stored tool state is passed to loadDataFile as a quoted string, with "[]" treated as
            // none; recording interacitvePageName here ties later saveData calls to this page.
            if (toolsViewBehaviour.isSaveInteractiveToolHistory()) {
                // load the interactive history
                String dbString = HomeScreenDatabaseHandler.getInstance(getActivity()).getInteractiveHistory(currentNode.getHtmlPage());
                // javascript method to load the pervious interactive history
                if (dbString.equalsIgnoreCase("[]")) {
                    view.loadUrl("javascript:loadDataFile(" + "'')");
                } else {
                    view.loadUrl("javascript:loadDataFile(" + "'" + dbString + "'" + ")");
                }

                interacitvePageName = currentNode.getHtmlPage();
            } else {
                // javascript method to load an empty interactive history
                view.loadUrl("javascript:loadDataFile('')");
            }
            // A freshly saved simple clock drawing: the page reloads, the image is shown and
            // remembered for this page, and ClockDrawing.imagePath is cleared so this happens
            // once; the reload's own onPageFinished shows the image again from
            // clockDrawingImageMap.
            if (ClockDrawing.imagePath != null) {
                final String str = ClockDrawing.imagePath;

                if (new File(str).exists()) {
                    if (SIMPLE_CLOCK_DRAWING) {

                        view.loadUrl(prevUrl);
                        view.loadUrl("javascript:showImage('" + str + "')");
                        if (clockDrawingImageMap == null) {
                            clockDrawingImageMap = new HashMap<>();

                        }

                        clockDrawingImageMap.put(contentNavigator.getCurrentNode().getHtmlPage(), str);

                        ClockDrawing.imagePath = null;

                        System.out.println("str=" + str);

                        // Setting -1 skips the transition further down in this call.
                        animationType = -1;
                    }

                }

            }

            // Any page with a remembered drawing shows it again after each load.
            if (clockDrawingImageMap != null) {
                if (clockDrawingImageMap.containsKey(contentNavigator.getCurrentNode().getHtmlPage())) {
                    view.loadUrl("javascript:showImage('" + clockDrawingImageMap.get(contentNavigator.getCurrentNode().getHtmlPage()) + "')");
                    System.out.println("str=" + clockDrawingImageMap.get(contentNavigator.getCurrentNode().getHtmlPage()));

                }
            }

            // Guideline pages get the user's font size; tool pages keep their own zoom.
            if (!contentNavigator.getCurrentNode().getHtmlPage().contains("interactive_")) {
                // if page has not interacive tool then apply font size
                int size = fontFeature.getNewFontSize();
                view.getSettings().setTextZoom(size);
            }

            // showNext makes the just-loaded hidden WebView the shown child; both flip values use
            // the same direction.
            switch (animationType) {
                case 1:
                    // add left side system transition
                    viewAnimator.setInAnimation(activity, com.lorvetix.labormedizin_pocket.R.anim.anim_left_slide_in);
                    viewAnimator.setOutAnimation(activity, com.lorvetix.labormedizin_pocket.R.anim.anim_left_slide_out);
                    viewAnimator.showNext();
                    animateToLeft(navBar.getTextViews());
                    break;
                case 2:
                    // add right side system transition
                    viewAnimator.setInAnimation(activity, com.lorvetix.labormedizin_pocket.R.anim.anim_right_slide_in);
                    viewAnimator.setOutAnimation(activity, com.lorvetix.labormedizin_pocket.R.anim.anim_right_slide_out);
                    viewAnimator.showNext();
                    animateToRight(navBar.getTextViews());
                    break;
                case 3:
                    // flip transition
                    AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT);
                    break;
                case 4:
                    // flip transition
                    AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT);
                    break;
                default:
                    break;
            }
            // The literature jump waits one second on a new thread, wait(1000) on the runnable's
            // own monitor acting as a sleep, then runs on the WebView's thread and clears id.
            if (id != null) {
                // for the reference scrolling
                Thread tempThread = new Thread(new Runnable() {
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
                });
                tempThread.start();
            }
            // Same delay for index anchors.
            if (idForTagScrolling != null) {
                // for the index link scrolling
                Thread tempThread = new Thread(new Runnable() {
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
                                    view.loadUrl("javascript:jumpToID('" + idForTagScrolling + "')");
                                    idForTagScrolling = null;
                                }
                            });
                        }
                    }
                });
                tempThread.start();
            }
            // method to create the list item content from page
            prepareIndexList();
            // animationType is reset to SLIDE_LEFT right after this, which makes a left slide the
            // default for the next load and lets the analytics check below pass in this call.
            prevUrl = url;

            // varibale for toc state
            animationType = SLIDE_LEFT;

                /*
                 * set the scroll X & Y to updated position because load
                 * the content again and again so we need to set the X and Y
                 * position.
                 */
            view.scrollTo(0, pageScrollY);
            // Cleared so only the load restored from history uses the offset.
            pageScrollY = 0;

            // code to send the analytics on view change
            if ((animationType == SLIDE_LEFT || animationType == SLIDE_RIGHT)) {
                // Content pages report guideline and chapter; tool pages report the tool, with
                // static versions marked separately.
                if (whichToc != TOOL_TOC) {

                    if (firebaseAnalytics != null && firebaseAnalytics.isOn()) {
                        String guidelineName = HomeScreenDatabaseHandler.getInstance(getActivity()).getGuidelineName(contentNavigator.getCurrentNode().getGuidelineId());
                        String nameTree = contentNavigator.getCurrentNode().getNameTree();
                        if (Constants.isValidLogName(guidelineName) && Constants.isValidLogName(nameTree)) {

                            guidelineName = guidelineName.toLowerCase();
                            nameTree = nameTree.toLowerCase();

                            firebaseAnalytics.catchOnLoadedViewScreen(Constants.TOC_CONTENT_SCREEN + "_" + guidelineName + "_" + nameTree);
                            firebaseAnalytics.catchOnClickEvent("guideline_name", guidelineName, "chapter", nameTree,
                                    "html_page", url.substring(url.lastIndexOf("/") + 1, url.length()),
                                    "unique_gl_id", HomeScreenDatabaseHandler.getInstance(getActivity()).getGuidelineItemFromglID(contentNavigator.getCurrentNode().getGuidelineId()).getCMSUniqueKey(),
                                    Constants.TOC_CONTENT_SCREEN, "HtmlLoadView");
                        }

                    }
                    // Climbs level steps from the current node to its top chapter: at level 2 that
                    // is the grandparent; at level 0 there is none and the node's own name becomes
                    // the section.
                    if (adobeAnalyticsTracker != null && adobeAnalyticsTracker.isOn()) {
                        // variable for the level and create the logging variable
                        int level = 0;
                        ContentNode parentNode = null;
                        // for the parent set level variable
                        while (level < contentNavigator.getCurrentNode().getLevel()) {
                            if (level == 0) {
                                parentNode = contentNavigator.getCurrentNode();
                            }

                            parentNode = (ContentNode) parentNode.getParent();
                            ++level;
                        }

                        if (parentNode != null) {
                            firstBarText = parentNode.getTocNameTree();
                            sendAdobeAnalyticsOnPageChangeContent(adobeLogDataItem.getViewName() + HomeScreenDatabaseHandler.getInstance(getActivity()).getGuidelineName(contentNavigator.getCurrentNode().getGuidelineId()) + ":" + parentNode.getNameTree()
                                    + ":" + contentNavigator.getCurrentNode().getNameTree());
                        } else {
                            firstBarText = contentNavigator.getCurrentNode().getNameTree();
                            sendAdobeAnalyticsOnPageChangeContent(adobeLogDataItem.getViewName() + HomeScreenDatabaseHandler.getInstance(getActivity()).getGuidelineName(contentNavigator.getCurrentNode().getGuidelineId()) + ":"
                                    + contentNavigator.getCurrentNode().getNameTree());
                        }
                    }
                } else {

                    // code to send the analytics for tools
                    if (firebaseAnalytics != null && firebaseAnalytics.isOn()) {

                        String tempNodeName = contentNavigator.getCurrentNode().getNameTree();
                        String guidelineName = HomeScreenDatabaseHandler.getInstance(getActivity()).getGuidelineName(contentNavigator.getCurrentNode().getGuidelineId()).toLowerCase();
                        tempNodeName = tempNodeName.toLowerCase();

                        // Static tool pages are logged with a "_static_" marker; association apps
                        // add the guideline name.
                        if (url.contains("-old.html") || url.contains("_flip.html")) {
                            if (appCommonUI.getGeneralInformation().isAssociationApp()) {
                                // to track the firebase static tool count
                                if (Constants.isValidLogName(tempNodeName) && Constants.isValidLogName(guidelineName)) {
                                    firebaseAnalytics.catchOnLoadedViewScreen(Constants.TOOL_CONTENT_SCREEN + "_static_" + guidelineName + "_" + tempNodeName);
                                }
                            } else {
                                // to track the firebase static tool count
                                if (Constants.isValidLogName(tempNodeName)) {
                                    firebaseAnalytics.catchOnLoadedViewScreen(Constants.TOOL_CONTENT_SCREEN + "_static_" + tempNodeName);
                                }
                            }
                        } else {

                            if (appCommonUI.getGeneralInformation().isAssociationApp()) {
                                if (Constants.isValidLogName(tempNodeName) && Constants.isValidLogName(guidelineName)) {
                                    firebaseAnalytics.catchOnLoadedViewScreen(Constants.TOOL_CONTENT_SCREEN + "_" + guidelineName + "_" + tempNodeName);
                                    firebaseAnalytics.catchOnClickEvent("guideline_name", guidelineName, "chapter", tempNodeName,
                                            "html_page", url.substring(url.lastIndexOf("/") + 1, url.length()),
                                            "unique_gl_id", HomeScreenDatabaseHandler.getInstance(getActivity()).getGuidelineItemFromglID(contentNavigator.getCurrentNode().getGuidelineId()).getCMSUniqueKey(),
                                            Constants.TOOL_CONTENT_SCREEN, "HtmlLoadView");
                                }
                            } else {
                                if (Constants.isValidLogName(tempNodeName)) {
                                    firebaseAnalytics.catchOnLoadedViewScreen(Constants.TOOL_CONTENT_SCREEN + "_" + tempNodeName);
                                    firebaseAnalytics.catchOnClickEvent("guideline_name", guidelineName, "chapter", tempNodeName,
                                            "html_page", url.substring(url.lastIndexOf("/") + 1, url.length()),
                                            "unique_gl_id", HomeScreenDatabaseHandler.getInstance(getActivity()).getGuidelineItemFromglID(contentNavigator.getCurrentNode().getGuidelineId()).getCMSUniqueKey(),
                                            Constants.TOOL_CONTENT_SCREEN, "HtmlLoadView");
                                }
                            }
                        }
                    }
                    // Tool pages report "Interactive" as their section.
                    if (adobeAnalyticsTracker != null && adobeAnalyticsTracker.isOn()) {
                        firstBarText = "Interactive";
                        String adobeTrack = "";
                        if (url.contains("-old.html") || url.contains("_flip.html")) {
                            if (appCommonUI.getGeneralInformation().isAssociationApp()) {
                                adobeTrack = Constants.TOOL_CONTENT_SCREEN + ":Static:" + HomeScreenDatabaseHandler.getInstance(getActivity()).getGuidelineName(contentNavigator.getCurrentNode().getGuidelineId())
                                        + ":" + contentNavigator.getCurrentNode().getNameTree();
                            } else {
                                adobeTrack = Constants.TOOL_CONTENT_SCREEN + ":Static:" + contentNavigator.getCurrentNode().getNameTree();
                            }
                        } else {
                            if (appCommonUI.getGeneralInformation().isAssociationApp()) {
                                adobeTrack = Constants.TOOL_CONTENT_SCREEN + ":" + HomeScreenDatabaseHandler.getInstance(getActivity()).getGuidelineName(contentNavigator.getCurrentNode().getGuidelineId()) + ":" + contentNavigator.getCurrentNode().getNameTree();
                            } else {
                                adobeTrack = Constants.TOOL_CONTENT_SCREEN + ":" + contentNavigator.getCurrentNode().getNameTree();
                            }
                        }
                        sendAdobeAnalyticsOnPageChangeContent(adobeTrack);
                    }
                }
            }

            // code for the screen shot of the loaded page
            if (Constants.TAKE_SCREEN_SHOTS) {
                // Continues the screenshot tour with the page just shown.
                waitForView(contentNavigator.getCurrentNode().getHtmlPage());
            }
        }
    }

    /**
     * Adobe page state with the context data from getAdobeLogData.
     */
    private void sendAdobeAnalyticsOnPageChangeContent(String pageName) {
        if (adobeLogDataItem != null) {
            sendAdobeAnalytics(1, pageName, getAdobeLogData(whichToc));
        }
    }


    /**
     * Adobe page state named after the content view itself.
     */
    private void sendAdobeAnalyticsForOnStartContent() {
        if (adobeLogDataItem != null) {
            sendAdobeAnalytics(1, adobeLogDataItem.getViewName(), getAdobeLogData(whichToc));
        }
    }
    /*Show popup for updating StdCode*/
    private void visionAlert(final ContentNode node) {
        // Popup for pages of the vision test: OK opens the tool page in a DialogWebView flagged as
        // a vision test, added to the back stack under "DialogWebView".
        VisionTest visionTest = VisionTest.getInstance();
        final MessageAlertDialog messageAlertDialog = new MessageAlertDialog(visionTest.getPopupMessage());
        messageAlertDialog.setTitle(visionTest.getPopupTitle());
        messageAlertDialog.setPositiveCallback(new com.lorvetix.supporting_modules.dialog.Callback() {
            @Override
            public Object callback(Object... response) {
                final DialogWebView dialogWebView = new DialogWebView();
                final Bundle arguments = new Bundle();
                // DialogWebView does not read requestFrom; isVisionTest makes it hide its close
                // button, so a double tap dismisses the page.
                arguments.putInt("requestFrom", Constants.VIEWID_CONTENT);
                arguments.putString("htmlPage", Constants.getResourseHtmlPath(activity) + "/Interactives/"
                        + node.getHtmlPage() + ".html");
                arguments.putBoolean("isVisionTest", true);
                dialogWebView.setArguments(arguments);
                FragmentTransaction tra = getActivity().getFragmentManager().beginTransaction();
                tra.setCustomAnimations(R.animator.slide_in, R.animator.slide_in);
                tra.addToBackStack("DialogWebView");
                tra.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).replace(android.R.id.content, dialogWebView)
                        .commitAllowingStateLoss();
                return null;
            }
        });

        messageAlertDialog.setPositiveButtonText(CommonStringBehavior.getInstance().getOkButtonTitle());
        messageAlertDialog.show(getActivity().getFragmentManager().beginTransaction(), "Vision Popup", true);
    }

    HashMap<String, Object> getAdobeLogData(int toc) {
        HashMap<String, Object> contextDataApp = new HashMap<>();
        if (currentNode != null) {
            contextDataApp.put("@pageType", adobeLogDataItem.getCategoryName());
            contextDataApp.put("@pageName", currentNode.getNameTree());
            contextDataApp.put("@screenName", "Content View");
            contextDataApp.put("@fileName", currentNode.getHtmlPage());
            contextDataApp.put("@section", firstBarText);
            contextDataApp.put("@externalLink", "");
            String type = whichToc == TOOL_TOC ? "Tool" : "Content";
            contextDataApp.put("@type", type);
            contextDataApp.put("@isEmail", currentNode.isEmailContent());
            contextDataApp.put("@isFlipPDF", currentNode.isHasPDF());
            contextDataApp.put("@isStatic", currentNode.getHtmlPage().contains("_old") ? "Static" : "main");
            contextDataApp.put("@guidelineID", currentNode.getGuidelineId());
            contextDataApp.put("@numTree", currentNode.getNumTree());
            contextDataApp.put("@guidelineName", HomeScreenDatabaseHandler.getInstance(getActivity()).getGuidelineName(currentNode.getGuidelineId()));
            contextDataApp.put("@cmsID", HomeScreenDatabaseHandler.getInstance(getActivity()).getGuidelineItemFromglID(currentNode.getGuidelineId()).getCMSUniqueKey());
            contextDataApp.put("@isNoted",true);
            contextDataApp.put("@isBookmarked",true);
        }
        return contextDataApp;
    }
    /**
     * Type 1 sends a page state, any other type an event; nothing is sent while the tracker is
     * off.
     */
    private void sendAdobeAnalytics(int type, String pageName, HashMap<String, Object> map) {
        if (adobeAnalyticsTracker.isOn()) {
            if (type == 1) {
                adobeAnalyticsTracker.sendAnalyticsState(pageName, map);
            } else {
                adobeAnalyticsTracker.sendAnalyticsEvent(pageName, map);
            }
        }
    }

    /**
     * Two-digit form for the report date: 7 gives "07", 12 stays "12".
     */
    private static String pad(int c) {
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

    /**
     * Both WebViews are destroyed before the view goes away.
     */
    @Override
    public void onDestroyView() {
        getActiveWebview().destroy();
        getInActiveWebview().destroy();
        super.onDestroyView();
    }

    /**
     * TOC values that show the utility buttons: content (3), state (1), tools (2) and search (5);
     * repeated values change nothing, as the list is only read with contains.
     */
    private void addTOCValuesToDisplayShareContentButtonOnContentViewNavigationBar() {
        integerListForToc = new ArrayList<>();
        integerListForToc.add(3);
        integerListForToc.add(1);
        integerListForToc.add(1);
        integerListForToc.add(2);
        integerListForToc.add(2);
        integerListForToc.add(2);
        integerListForToc.add(5);
    }
}
