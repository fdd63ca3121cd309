package com.lorvetix.bb_modules.content.content_view;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ViewAnimator;

import androidx.appcompat.app.AppCompatActivity;
import com.lorvetix.bb_modules.google_analytics.FirebaseAnalyticsTracker;
import com.lorvetix.bb_modules.infoview.extra.FontFeatureManager;
import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.adobe_analytics.AdobeAnalyticsTracker;
import com.lorvetix.extra_modules.adobe_analytics.AdobeLogDataItem;
import com.lorvetix.extra_modules.clockDrawing.ClockDrawing;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.animations.AnimationFactory;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;
import java.io.File;
import java.util.HashMap;

/**
 * This class implements the functionality of the WebView. It will load the html content and display it with the functionality of web views.
 */
public class ContentView extends BaseFragment implements com.lorvetix.bb_modules.content.content_view.NavigationBarEventListener<ContentNode> {

   private String wordToHighlight;


    /**
     * Whether a saved clock drawing image is shown on the loaded page.
     */
    public static boolean SIMPLE_CLOCK_DRAWING;
    private ViewAnimator viewAnimator;
    private NavigationBar navBar;
    private int animationType;
    private ContentNavigator<ContentNode> contentNodeContentNavigatorList;
    private String id;
    private String idForTagScrolling;
    private int whichToc;
    private ContentNode currentNode;
    private String guidelineId;
    private String elementId = "";
    private int pageScrollY;
    private FirebaseAnalyticsTracker firebaseAnalytics;
    private AdobeAnalyticsTracker adobeAnalyticsTracker;
    private AppCompatActivity activity;
    private ToolsViewBehaviour toolsViewBehaviour;
    // To save the previous interactive page name for save history of interactive tool
    private String interacitvePageName;

    String firstBarText = "";
    private AppCommonUI appCommonUI;
    private AdobeLogDataItem adobeLogDataItem;

    private String prevUrl = "";
    private int requestFrom;

    public static HashMap<String, String> clockDrawingImageMap;


    // an inner class for wevview client
    class CustomWebviewClient extends WebViewClient {

        private FontFeatureManager fontFeature;

        @Override
        public void onPageFinished(final WebView view, final String url) {
            // The guideline id is read again on every load so it always matches the navigator's
            // current guideline.
            guidelineId = contentNodeContentNavigatorList.getGuidelineID();

            // A new font manager is made on every load, so the font size read below is the current
            // setting.
            fontFeature = new FontFeatureManager(activity);

            // A URL with a fragment right after ".html" (for example "page.html#sec2") is an
            // in-page jump, not a new page. It returns here so the history, animations, scrolling
            // and analytics below do not run a second time. Other URLs that contain '#' still go
            // through.
            if (url.contains("#")) {
                String parts[] = url.split(".html");
                if (parts.length > 1 && parts[1].startsWith("#")) {
                    return;
                }
            }
            super.onPageFinished(view, url);


            // The search highlight runs only for requestFrom 5. wordToHighlight is cleared right
            // after, so the highlight is applied once per search and not on later loads.
            if (wordToHighlight != null && requestFrom == 5) {
                // javascript method to display the search text
                String escapedWord = wordToHighlight.replace("\\", "\\\\").replace("'", "\\'");
                view.loadUrl("javascript:letSearch('" + escapedWord + "')");
                wordToHighlight = null;
            } else if (appCommonUI.getGeneralInformation().isRetgebarApp()) {
                // scroll to and open the selected paragraph
                if (!elementId.equals("")) {
                    // elementId goes into the script without quotes, so the script receives it
                    // exactly as stored.
                    view.loadUrl("javascript:scrollOpenPara(" + elementId + ")");
                }
            }
            if (toolsViewBehaviour.isSaveInteractiveToolHistory()) {
                // load the interactive history
                String dbString = HomeScreenDatabaseHandler.getInstance(getActivity()).getInteractiveHistory(currentNode.getHtmlPage());
                // javascript method to load the pervious interactive history
                if (dbString.equalsIgnoreCase("[]")) {
                    view.loadUrl("javascript:loadDataFile(" + "'')");
                } else {
                    view.loadUrl("javascript:loadDataFile(" + "'" + dbString + "'" + ")");
                }

                // The page name is kept so the interactive history can later be saved under the
                // page it belongs to.
                interacitvePageName = currentNode.getHtmlPage();
            } else {
                // javascript method to load an empty interactive history
                view.loadUrl("javascript:loadDataFile('')");
            }
            if (ClockDrawing.imagePath != null) {
                final String str = ClockDrawing.imagePath;

                if (new File(str).exists()) {
                    if (SIMPLE_CLOCK_DRAWING) {

                        // The previous page is reloaded before showImage is called, so the script
                        // runs against that page and not against the drawing screen.
                        view.loadUrl(prevUrl);
                        view.loadUrl("javascript:showImage('" + str + "')");
                        if (clockDrawingImageMap == null) {
                            clockDrawingImageMap = new HashMap<>();

                        }

                        // Each drawing is stored under its HTML page name. When that page is
                        // opened again, the check below shows the image again even after imagePath
                        // has been cleared.
                        clockDrawingImageMap.put(contentNodeContentNavigatorList.getCurrentNode().getHtmlPage(), str);

                        // The path is cleared so this one-off block runs only once for each new
                        // drawing.
                        ClockDrawing.imagePath = null;

                        System.out.println("str=" + str);

                        animationType = -1;
                    }

                }

            }

            // This runs on every load, so any page that has a stored drawing gets its image back.
            // Later drawings for the same page replace the earlier entry.
            if (clockDrawingImageMap != null) {
                if (clockDrawingImageMap.containsKey(contentNodeContentNavigatorList.getCurrentNode().getHtmlPage())) {
                    view.loadUrl("javascript:showImage('" + clockDrawingImageMap.get(contentNodeContentNavigatorList.getCurrentNode().getHtmlPage()) + "')");
                    System.out.println("str=" + clockDrawingImageMap.get(contentNodeContentNavigatorList.getCurrentNode().getHtmlPage()));

                }
            }

            // Interactive tool pages keep their own text size. Only ordinary content pages get the
            // user's font zoom.
            if (!contentNodeContentNavigatorList.getCurrentNode().getHtmlPage().contains("interactive_")) {
                // if page has not interacive tool then apply font size
                int size = fontFeature.getNewFontSize();
                view.getSettings().setTextZoom(size);
            }

            // Values 1 and 2 slide the view and the navigation bar texts left or right. Values 3
            // and 4 both flip the view. Any other value, such as -1, shows no transition.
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
            if (id != null) {
                // for the reference scrolling
                Thread tempThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The lock on the Runnable is needed because wait() must own the object's
                        // monitor, or it throws IllegalMonitorStateException. No other code
                        // notifies this object, so the wait always lasts the full 1000 ms. That
                        // gives the page time to render before the jump.
                        synchronized (this) {
                            try {
                                wait(1000);
                            } catch (InterruptedException e) {
                                LogCatManager.printLog(e);
                            }
                            // The 1000 ms wait runs on a background thread so the UI thread is not
                            // blocked. The WebView may only be touched on the UI thread, so the
                            // jump is posted back to it.
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.loadUrl("javascript:jump_literature_reference(" + id + ")");
                                    // The id is cleared only after the jump has run, so a later
                                    // page load does not repeat the jump to the same reference.
                                    id = null;
                                }
                            });
                        }
                    }
                });
                tempThread.start();
            }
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
                            // This uses the same posting to the UI thread as the reference jump.
                            // idForTagScrolling is cleared once used, so the index jump happens
                            // only once.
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
            // The finished URL is kept so the clock drawing step can reload this page on a later
            // load.
            prevUrl = url;

            // varibale for toc state
            animationType = 1;

                /*
                 * set the scroll X & Y to updated position because load
                 * the content again and again so we need to set the X and Y
                 * position.
                 */
            view.scrollTo(0, pageScrollY);
            pageScrollY = 0;

            // code to send the analytics on view change
            if ((animationType == 1 || animationType == 2)) {
                // whichToc 2 marks tool pages, which are logged as tool screens in the branch
                // below. All other values are logged as content screens.
                if (whichToc != 2) {

                    if (firebaseAnalytics != null && firebaseAnalytics.isOn()) {
                        String guidelineName = HomeScreenDatabaseHandler.getInstance(getActivity()).getGuidelineName(contentNodeContentNavigatorList.getCurrentNode().getGuidelineId());
                        String nameTree = contentNodeContentNavigatorList.getCurrentNode().getNameTree();
                        // Both names must pass Constants.isValidLogName. If either one fails,
                        // nothing is sent to Firebase for this page.
                        if (Constants.isValidLogName(guidelineName) && Constants.isValidLogName(nameTree)) {

                            guidelineName = guidelineName.toLowerCase();
                            nameTree = nameTree.toLowerCase();

                            firebaseAnalytics.catchOnLoadedViewScreen(Constants.TOC_CONTENT_SCREEN + "_" + guidelineName + "_" + nameTree);
                            firebaseAnalytics.catchOnClickEvent("guideline_name", guidelineName, "chapter", nameTree,
                                    "html_page", url.substring(url.lastIndexOf("/") + 1, url.length()),
                                    "unique_gl_id", HomeScreenDatabaseHandler.getInstance(getActivity()).getGuidelineItemFromglID(contentNodeContentNavigatorList.getCurrentNode().getGuidelineId()).getCMSUniqueKey(),
                                    Constants.TOC_CONTENT_SCREEN, "HtmlLoadView");
                        }

                    }
                    if (adobeAnalyticsTracker != null && adobeAnalyticsTracker.isOn()) {
                        // variable for the level and create the logging variable
                        int level = 0;
                        ContentNode parentNode = null;
                        // for the parent set level variable
                        while (level < contentNodeContentNavigatorList.getCurrentNode().getLevel()) {
                            // The walk starts from the current node only on the first pass. After
                            // that, parentNode keeps climbing.
                            if (level == 0) {
                                parentNode = contentNodeContentNavigatorList.getCurrentNode();
                            }

                            parentNode = (ContentNode) parentNode.getParent();
                            ++level;
                        }

                        if (parentNode != null) {
                            firstBarText = parentNode.getTocNameTree();
                            sendAdobeAnalyticsOnPageChangeContent(adobeLogDataItem.getViewName() + HomeScreenDatabaseHandler.getInstance(getActivity()).getGuidelineName(contentNodeContentNavigatorList.getCurrentNode().getGuidelineId()) + ":" + parentNode.getNameTree()
                                    + ":" + contentNodeContentNavigatorList.getCurrentNode().getNameTree());
                        } else {
                            firstBarText = contentNodeContentNavigatorList.getCurrentNode().getNameTree();
                            sendAdobeAnalyticsOnPageChangeContent(adobeLogDataItem.getViewName() + HomeScreenDatabaseHandler.getInstance(getActivity()).getGuidelineName(contentNodeContentNavigatorList.getCurrentNode().getGuidelineId()) + ":"
                                    + contentNodeContentNavigatorList.getCurrentNode().getNameTree());
                        }
                    }
                } else {

                    // code to send the analytics for tools
                    if (firebaseAnalytics != null && firebaseAnalytics.isOn()) {

                        String tempNodeName = contentNodeContentNavigatorList.getCurrentNode().getNameTree();
                        String guidelineName = HomeScreenDatabaseHandler.getInstance(getActivity()).getGuidelineName(contentNodeContentNavigatorList.getCurrentNode().getGuidelineId()).toLowerCase();
                        tempNodeName = tempNodeName.toLowerCase();

                        // Pages whose URL contains "-old.html" or "_flip.html" are logged as
                        // static tools under a "_static_" screen name. Only interactive tools also
                        // send the click event.
                        if (url.contains("-old.html") || url.contains("_flip.html")) {
                            // Association apps add the guideline name to the screen name, so both
                            // names have to be valid. Other apps log only the node name.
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
                                            "unique_gl_id", HomeScreenDatabaseHandler.getInstance(getActivity()).getGuidelineItemFromglID(contentNodeContentNavigatorList.getCurrentNode().getGuidelineId()).getCMSUniqueKey(),
                                            Constants.TOOL_CONTENT_SCREEN, "HtmlLoadView");
                                }
                            } else {
                                if (Constants.isValidLogName(tempNodeName)) {
                                    firebaseAnalytics.catchOnLoadedViewScreen(Constants.TOOL_CONTENT_SCREEN + "_" + tempNodeName);
                                    firebaseAnalytics.catchOnClickEvent("guideline_name", guidelineName, "chapter", tempNodeName,
                                            "html_page", url.substring(url.lastIndexOf("/") + 1, url.length()),
                                            "unique_gl_id", HomeScreenDatabaseHandler.getInstance(getActivity()).getGuidelineItemFromglID(contentNodeContentNavigatorList.getCurrentNode().getGuidelineId()).getCMSUniqueKey(),
                                            Constants.TOOL_CONTENT_SCREEN, "HtmlLoadView");
                                }
                            }
                        }
                    }
                    if (adobeAnalyticsTracker != null && adobeAnalyticsTracker.isOn()) {
                        // Tool pages always show "Interactive" as the first bar text, whatever
                        // their node name.
                        firstBarText = "Interactive";
                        String adobeTrack = "";
                        // Adobe uses the same static and interactive split and the same
                        // association rule as the Firebase branch, but joins the parts with ':'.
                        if (url.contains("-old.html") || url.contains("_flip.html")) {
                            if (appCommonUI.getGeneralInformation().isAssociationApp()) {
                                adobeTrack = Constants.TOOL_CONTENT_SCREEN + ":Static:" + HomeScreenDatabaseHandler.getInstance(getActivity()).getGuidelineName(contentNodeContentNavigatorList.getCurrentNode().getGuidelineId())
                                        + ":" + contentNodeContentNavigatorList.getCurrentNode().getNameTree();
                            } else {
                                adobeTrack = Constants.TOOL_CONTENT_SCREEN + ":Static:" + contentNodeContentNavigatorList.getCurrentNode().getNameTree();
                            }
                        } else {
                            if (appCommonUI.getGeneralInformation().isAssociationApp()) {
                                adobeTrack = Constants.TOOL_CONTENT_SCREEN + ":" + HomeScreenDatabaseHandler.getInstance(getActivity()).getGuidelineName(contentNodeContentNavigatorList.getCurrentNode().getGuidelineId()) + ":" + contentNodeContentNavigatorList.getCurrentNode().getNameTree();
                            } else {
                                adobeTrack = Constants.TOOL_CONTENT_SCREEN + ":" + contentNodeContentNavigatorList.getCurrentNode().getNameTree();
                            }
                        }
                        sendAdobeAnalyticsOnPageChangeContent(adobeTrack);
                    }
                }
            }

            // code for the screen shot of the loaded page
            if (Constants.TAKE_SCREEN_SHOTS) {
                waitForView(contentNodeContentNavigatorList.getCurrentNode().getHtmlPage());
            }
        }
    }

    /**
     * This interface is for notes and bookmarks. Each entry is identified by a guideline id,
     * chapter, TOC title and search title, and adding an entry also takes a search prefix.
     */
    public interface NoteBookmarkInteface {
        public boolean isNoted(String guidelineId, String chapter, String tocTitle, String searchTitle);

        public int deleteNote(String guidelineId, String chapter, String tocTitle, String searchTitle);

        public boolean addNote(String guidelineId, String chapter, String tocTitle, String searchTitle, String searchPrefix, String note);

        public boolean isBookmark(String guidelineId, String chapter, String tocTitle, String searchTitle);

        public boolean addBookmark(String guidelineId, String chapter, String tocTitle, String searchTitle, String searchPrefix);

        public String getNotedText(String guidelineId, String chapter, String tocTitle, String searchTitle);
    }

}
