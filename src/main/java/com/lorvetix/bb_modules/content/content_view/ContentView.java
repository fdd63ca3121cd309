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

public class ContentView extends BaseFragment implements NavigationBarEventListener<ContentNode> {

	public interface NoteBookmarkInteface {
		boolean addBookmark(String guidelineId, String numTree, String htmlPage, String title, String extra);

		boolean addNote(String guidelineId, String numTree, String htmlPage, String title, String noteText, String extra);

		int deleteNote(String guidelineId, String numTree, String htmlPage, String title);

		String getNotedText(String guidelineId, String numTree, String htmlPage, String title);

		boolean isBookmark(String guidelineId, String numTree, String htmlPage, String title);

		boolean isNoted(String guidelineId, String numTree, String htmlPage, String title);
	}

	public static final String TAG_VISION_TEST_FRAGMENT = "tag.vision.test";

	public static final String NUM_TREE = "NumTree";
	public static final String HTML_PAGE = "HtmlPage";
	public static final String GUIDELINE = "Guideline";
	public static final String PDF_VISIBLE = "PdfVisible";
	private static final String GUIDELINE_FOLDER_NAME_PREFIX = "GL";

	public static boolean SIMPLE_CLOCK_DRAWING;
  	public static HashMap<String, String> clockDrawingImageMap;

	private GuidelineTOCItemDesign tocInfo;
	private NoteBookmarkInteface noteBookmarkHandler;
	private PageChangedListener pageChangedListener;

	private WebView webview1NavContent;
	private WebView webView2NavContent;

	private int animationType;

	
	public static int yTouch;

	private ToolsViewBehaviour toolsViewBehaviour;
	private static int Deafault_webview_font;

	private AdobeLogDataItem adobeLogDataItem;

    private BitmapsHolder bitmapsHolder;
	
	private OnFlipPdfClickListener onFlipPdfClickListener;
	private TreeView<ContentNode> guidelineTV;
	private ContentNode currentNode;

	//maintains float value of scaled  webview
	private float webviewScale;

	private boolean isPdfVisible;
	public static WebView tempWebView;
	private boolean abbrPopupState;
	boolean isPdfViewerOpen;

	private String htmlPage;
	
	private String newPdfExportData;
	private String oldPdfExportData;

    private FirebaseAnalyticsTracker firebaseAnalytics;
    private AdobeAnalyticsTracker adobeAnalyticsTracker;

	private ProgressDialog progressDialog;

	private AppCompatActivity activity;
	private HashMap<String, String> hashMapTipList;

	// Private HashMap Map<String, String of Abbr. and its Defination>
	private HashMap<String, String> abbrHashList;

	private ListView indexListView;
	private ViewAnimator viewAnimator;
    private View indexListViewContainer;
	private int indexListWordColor;
	private String indexPageNumTree;

	/* Navigator for this View */
	private ContentNavigator<ContentNode> contentNodeContentNavigatorList;
	private ArrayList<ContentNode> mappingToc;
	private ArrayList<ContentNode> toolsMappingToc;
	private ArrayList<NavigationBarColors> toolsTocNavigationColors;
	private ContentViewBehavior contentViewBehavior;
	private CommonStringBehavior appCommonString;
	private AppCommonUI appCommonUI;
	private View noteView;
	private ToolTOCItemDesign toolTOCItemDesign;

    private String wordToHighlight;

	private OnBarClickListener barClickListener;

	private NavigationBar navBar;

	private GestureDetector detector;
	private InputMethodManager inputMethodManager;
	private ExceptionListener exceptionListener;

	private EditText edittextNote;
	private ImageView imgSaveNote, imgDeleteNote;

	private EmailContentDataNode emailContentDataNode;
	private EmailContentDataNode emailContentNode;
	ButtonBehavior emailTextButtonBehaviour = null;
	ButtonBehavior  printButtonBehaviour = null;

	private HashMap<String, String> htmlPageNumTreeMapping;
	private HashMap<String, String> interactiveHtmlPageNumTreeMapping;
	private OnUpdateContentListener updateContentListener;
	private OnLoadFragment loadFragment;
	private OnSaveHistoryListener historyListener;
	AdobeAnalyticsTracker emailAdobeAnalytics;

	AdobeLogDataItem emailLogItem;
	private ResourceNotFoundOrCorruptListener resourceNotFoundListener;
	ProgressDialog emailProgressDialog;

	EditTextBehavior popupEditTextBehaviour = null;

	private String guidelineId;
	private String id;
	private String interacitvePageName;
	private StringBuilder stringBuilder;
	WebView popUpHiddenWebView = null;
	private View noteFrame;
	private ImageView HideKeyboard;
	private int pageScrollY;
	private int scrollHeight;
	private boolean isNoteFrameVisible;

	private FlavouredToast abbrTost;
	private GuidelineItem glItem;
	private String idForTagScrolling;

	boolean showSeparatorAboveTopButton=false;
	String firstBarText="";

	private String numTree;

	public static final String REQUEST_FROM = "requestFrom";
	private int requestFrom;
	public static final int STATE = 1;
	public static final int TOOL_TOC = 2;
	public static final int CONTENT_TOC = 3;
	public static final int ACTION = 2;
	public static final int SEARCH_TOC = 5;
	public static final int BOOKMARK_TOC = 6;
	public static final int NOTE_TOC = 7;
	public static final int HISTORY_NEXT = 9;
	public static final int HISTORY_BACK = 10;
	public static final int ALL_TOOL_TOC = 11;
	private static final int INTERACTIVE_TOOL_TOC = 12;
	public static final String WHICH_TOC = "WhichToc";
	private int whichToc;
  	private List<Integer> integerListForToc;

	
	/**
	 * Default scale factor used for webview scaling.
	 */
	private float genericScaleValue = 2.0F;
	private ResourceNotFoundOrCorruptListener resourceNotFoundOrCorruptListener;
	private static final int SLIDE_LEFT = 1;
	private static final int SLIDE_RIGHT = 2;
	private static final int FLIP_RIGHT = 4;
	private static final int FLIP_LEFT = 3;

	/**
	 * Letters A to Z in order, so index i maps to the i-th letter.
	 */
	private final Character[] alphabates = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O',
			'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};

	// Shows JavaScript alerts of the page in a native dialog
	private final WebChromeClient webChromeClient = new WebChromeClient() {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			// Not cancelable, so the alert can only be closed with its OK button.
			new AlertDialog.Builder(getActivity()).setMessage(message)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).setCancelable(false).create().show();
			// Returning false leaves the JsResult unconfirmed; the native dialog is only shown
			// alongside it, and its OK button does nothing.
			return false;
		}
	};

	/**
	 * Converts pixels to dp by dividing by densityDpi/160, where 160 dpi is the baseline density.
	 * For example, 300 px at 480 dpi gives 300 / 3 = 100 dp. A null context yields 0 instead of
	 * throwing.
	 */
	private static float convertPixelsToDp(float px, Context context) {
		return context != null ? px / (context.getResources().getDisplayMetrics().densityDpi / 160.0F) : 0.0F;
	}

	private void init(View rootView) {

        bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(getActivity());
        abbrTost = new FlavouredToast(getActivity(), rootView);
		final String IMAGE_PATH_PREFIX = Constants
				.getHtmlViewImagesPath(activity)
				+ "/";
		stringBuilder = new StringBuilder();
		try {
            firebaseAnalytics = new FirebaseAnalyticsTracker(activity);
            adobeAnalyticsTracker = new AdobeAnalyticsTracker(getActivity());
            // Key "9" selects this screen's event entry from the Adobe pair list; the cast fails
            // if that entry holds another type.
            adobeLogDataItem = (AdobeLogDataItem) AdobeAnalyticsBehaviour.getInstance().getEventAndViewObjectPairList().get(String.valueOf(9));

			contentViewBehavior = ContentViewBehavior
					.getInstance(activity);

			toolsViewBehaviour=ToolsViewBehaviour.getInstance(activity);
			appCommonString = CommonStringBehavior.getInstance();
			appCommonUI = AppCommonUI.getInstance(getActivity());
			toolTOCItemDesign = ToolTOCItemDesign.getInstance(getActivity());


			indexPageNumTree = contentViewBehavior.getIndexPageNumTree();
			indexListWordColor = contentViewBehavior.getIndexWordColor();



			// navBar, whichToc, integerListForToc, activity and loadFragment must already be set
			// before init runs; it reads them without null checks.
			navBar.setGuideLineExist(contentViewBehavior.isShowGuidelineNavigationBar());
			navBar.setPageNavigation(true);
			navBar.setRelativeButtonScheme(true);
			navBar.setRelativeButtonSchemeForTopBar(true);
			navBar.setRelativeTitleScheme(true);
			if(appCommonUI.getGeneralInformation().isRetgebarApp()){
				navBar.setBookmarkVisible(true);
				navBar.setNotesVisible(false);

			}else{
				navBar.setBookmarkVisible(true);
				navBar.setNotesVisible(true);
			}
			navBar.setSendEmailVisible(contentViewBehavior.isEmailButtonEnable());
			navBar.setEmailBtnDrawable(Constants.getHtmlViewImagesPath(activity)
					+ File.separator + contentViewBehavior.getEmailButtonImage());
			toolsTocNavigationColors = toolTOCItemDesign.getNavigationBarColorsArrayList();

			// This overrides whichToc before it is read below, so when tools are shown in the
			// content view every caller is treated as CONTENT_TOC and the TOOL_TOC branches never
			// run.
			if (ToolsViewBehaviour.getInstance(getActivity()).isShowToolsInContentView()){
				whichToc = CONTENT_TOC;
			}

			if (whichToc == TOOL_TOC) {
				if (appCommonUI.getDesignInformation().isOverlayTabEnable()) {
					navBar.setColors(toolTOCItemDesign.getNavigationBarColorsArrayList());
				} else {
					navBar.setColors(toolsTocNavigationColors);
				}
				navBar.setHomeVisible(true);
				navBar.setStickerVisible(false);
				navBar.setHomeButtonType(4);
				navBar.setRelativeButtonScheme(false);
				String homeButtonImage = contentViewBehavior.getHomebackButtonImage();
				navBar.setHomeBtnImgDrawable(homeButtonImage);
			} else {
				navBar.setHomeVisible(contentViewBehavior.isHomeVisible());
				navBar.setHomeButtonType(contentViewBehavior.getHomeButtonType());
				navBar.setHomeBtnImgDrawable(contentViewBehavior.getHomeButtonImage());
				navBar.setStickerVisible(contentViewBehavior.isStickerEnable());
			}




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
			// The noted drawable is set three times and the last call wins, so it ends up with the
			// noted image.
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
			// The client logo is shown only for the content TOC, and never when the home button
			// type is 5.
			if (whichToc == CONTENT_TOC && contentViewBehavior.getClientIcon() != null && contentViewBehavior.getHomeButtonType()!=5) {
				ImageButtonBehavior clientIcon = contentViewBehavior.getClientIcon();
				navBar.setClientLogo(true);
				AppCommonUI.getInstance(getActivity()).getGeneralInformation();
				// App type 2 switches the bar to its secondary-level layout.
				if(AppCommonUI.getInstance(getActivity()).getGeneralInformation().getAppType()==2) {
					navBar.setSecondryLevel(true);
				}
				navBar.setClientLogoImgDrawable(clientIcon.getImagePath());
				navBar.setOnClientLogoClickListener(clientIcon
						.getClickListener(loadFragment));
			}

			// The utility buttons are shown only for TOC types listed in integerListForToc. Each
			// click shares the first target extra, so a target with no extras throws on click.
			if (integerListForToc.contains(whichToc) && contentViewBehavior.getUtilityButton1() != null  ) {
				ImageButtonBehavior utilityButton1 = contentViewBehavior.getUtilityButton1();
				navBar.setUtilityButton1Logo(true);
				AppCommonUI.getInstance(getActivity()).getGeneralInformation();
				if(AppCommonUI.getInstance(getActivity()).getGeneralInformation().getAppType()==2){
					navBar.setSecondryLevel(true);
				}
				final String[] extra = utilityButton1.getTarget().getExtras();
				navBar.setUtilityButton1LogoImgDrawable(utilityButton1.getImagePath());
				navBar.setOnUtilityButton1LogoClickListener(new View.OnClickListener() {


					@Override
					public void onClick(View v) {
						// extra is captured when the listener is created, so later changes to the
						// button target are not seen.
						createSharableLinkAndShare(extra[0]);
					}


				});
			}
			if (integerListForToc.contains(whichToc) && contentViewBehavior.getUtilityButton2() != null ) {
				ImageButtonBehavior utilityButton2 = contentViewBehavior.getUtilityButton2();
				navBar.setUtilityButton2Logo(true);
				AppCommonUI.getInstance(getActivity()).getGeneralInformation();

				if(AppCommonUI.getInstance(getActivity()).getGeneralInformation().getAppType()==2){
					navBar.setSecondryLevel(true);
				}
				final String[] extra = utilityButton2.getTarget().getExtras();
				navBar.setUtilityButton2LogoImgDrawable(utilityButton2.getImagePath());
				navBar.setOnUtilityButton2LogoClickListener(new View.OnClickListener() {


					@Override
					public void onClick(View v) {
						createSharableLinkAndShare(extra[0]);
					}


				});
			}
			if (whichToc == TOOL_TOC && toolsViewBehaviour.getClientIcon() != null) {
				ImageButtonBehavior clientIcon = toolsViewBehaviour.getClientIcon();
				navBar.setClientLogo(true);
				AppCommonUI.getInstance(getActivity()).getGeneralInformation();

				if(AppCommonUI.getInstance(getActivity()).getGeneralInformation().getAppType()==2){
					navBar.setSecondryLevel(true);
				}
				navBar.setClientLogoImgDrawable(clientIcon.getImagePath());
				navBar.setOnClientLogoClickListener(clientIcon.getClickListener(loadFragment));
			}

			// The abbreviation list is loaded only once per fragment instance and kept for later
			// init calls.
			if (abbrHashList == null) {
				// Reading abbreviation list.

				abbrHashList = Constants.initAbbrList(activity,guidelineId);



			}

		} catch (Exception exception) {
			// Any failure during setup falls back to a visible home button with launcher icons, so
			// the bar stays usable. Steps after the failing call are skipped.
			LogCatManager.printLog(exception);

			// Fall back to default images
			navBar.setHomeVisible(true);
			navBar.setHomeBtnImgResource(com.lorvetix.labormedizin_pocket.R.drawable.ic_launcher);
			navBar.setFlipPdfBtnImgResource(com.lorvetix.labormedizin_pocket.R.drawable.ic_launcher);

		}

	}


	/**
	 * Resolves the page to a node in either the tool TOC or the guideline TOC, then seeds the
	 * navigator and configures the bar for it. Throws MappingNotFoundException when no mapping is
	 * available.
	 */
	private void performInitialTask() throws MappingNotFoundException {

		ContentNode node = null;

		if (whichToc == TOOL_TOC) {
			toolsMappingToc = loadToolsMappingToc();
			guidelineTV = loadToolToc();
			// In tool mode the tools mapping replaces the content mapping, so page lookups
			// elsewhere use tool entries.
			mappingToc = toolsMappingToc;

			try {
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
				// A failed tool lookup tears the fragment down, but execution continues below with
				// node still null.
				onDestroy();
			}
		}else {

            // A search hit arrives as "page#fullsearch_word"; the part before the marker is the
            // real page and the part after is the word to highlight. For example,
            // "a.html#fullsearch_dose" gives htmlPage "a.html" and wordToHighlight "dose".
            if (htmlPage.contains("#fullsearch_")) {
				// Only the first two pieces are used, so any text after a second marker is
				// dropped.
				String[] splitthTag= htmlPage.split("#fullsearch_");
				htmlPage = splitthTag[0];
				wordToHighlight=splitthTag[1];
			}else {
				// Cleared explicitly so a highlight from a previous search does not carry over to
				// a page opened without the marker.
				wordToHighlight=null;
			}
			mappingToc = loadMappingToc(guidelineId);
			numTree = getNumTreeFromHtmlPage(htmlPage);

			try {
				tocInfo = new GuidelineTOCItemDesign(getActivity(),
						guidelineId);

				navBar.setColors(tocInfo.getNavigationBarColorsArrayList());

			} catch (ResourceNotFoundOrCorruptException ex) {
				LogCatManager.printLog(ex);
				// A missing or corrupt guideline design is reported to the listener, and setup
				// then continues without guideline bar colors.
				resourceNotFoundListener.onResourceNotFoundOrCorrupt();

			}

			guidelineTV = loadToc(guidelineId);
			try {
				// Look up the node in the guideline's content subtree
				node = (ContentNode) new TreeView<ContentNode>(guidelineTV.getRootNode().getChildAt(1).getChildAt(1)).getNode(numTree);
			} catch (NoNodeFoundException e) {
				LogCatManager.printLog(e);
			}


		}
		contentNodeContentNavigatorList = new ContentNavigator<ContentNode>();
		contentNodeContentNavigatorList.setCurrentNode(node);
		currentNode = contentNodeContentNavigatorList.getCurrentNode();
		navBar.setNotesBookmarkHandler(noteBookmarkHandler);
		// If the current page's PDF check reports true, setup stops here, so flip-PDF setup and
		// the notes and bookmark visibility rules below are skipped for that page.
		if (checkForPdfOnNext(this.currentNode.getHtmlPage())) {
			return;
		}

		checkForFlipPdf(htmlPage);

		// Notes creation is hidden for guidelines in the disable list; a null or empty list leaves
		// the visibility chosen in init.
		if (NotesBehavior.getInstance((AppCompatActivity) getActivity()).getDisableNotesCreationOnGuidelinesList() != null &&
				NotesBehavior.getInstance((AppCompatActivity) getActivity()).getDisableNotesCreationOnGuidelinesList().size() > 0 &&
				NotesBehavior.getInstance((AppCompatActivity) getActivity()).getDisableNotesCreationOnGuidelinesList().contains(guidelineId)) {

			navBar.setNotesVisible(false);

		}

		// The bookmark button follows the same rule with the bookmark disable list.
		if (BookmarkBehavior.getInstance(getActivity()).getDisableBookmarksCreationOnGuidelinesList() != null &&
				BookmarkBehavior.getInstance(getActivity()).getDisableBookmarksCreationOnGuidelinesList().size() > 0 &&
				BookmarkBehavior.getInstance(getActivity()).getDisableBookmarksCreationOnGuidelinesList().contains(guidelineId)) {

			navBar.setBookmarkVisible(false);

		}
		navBar.setContentNode(currentNode);


	}

	private Animator.AnimatorListener fragmentAnimatorListener;
	private String noteText;

	private String elementId = "";
	private String previousGlID = "-1";
	private boolean turn = true;
	private String prevUrl = "";
	private boolean notVisionTest = true;
	private boolean flag = true;

}
