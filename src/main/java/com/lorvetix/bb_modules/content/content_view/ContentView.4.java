package com.lorvetix.bb_modules.content.content_view;

import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MotionEventCompat;
import com.lorvetix.bb_modules.history.pieces.ContentViewHistoryPiece;
import com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelineItem;
import com.lorvetix.bb_modules.home.home_screen_pharma.DialogWebView;
import com.lorvetix.bb_modules.toc.main_toc.ToolTOCItemDesign;
import com.lorvetix.bb_modules.toc.toclib.NoNodeFoundException;
import com.lorvetix.bb_modules.toc.toclib.TreeView;
import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.GuidelineTOCItemDesign;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.extra_modules.visionTest.VisionTest;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.dataholders.ToolsHandler;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.dialog.MessageAlertDialog;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;
import com.lorvetix.tablet_view.AppViewType;
import java.io.File;
import java.util.ArrayList;

public class ContentView extends BaseFragment implements NavigationBarEventListener<ContentNode> {

    private WebView webview1NavContent, webView2NavContent;
    private int whichToc;
    private String guidelineId;
    private ContentNode currentNode;
    private TreeView<ContentNode> guidelineTV;
    private String numTree;
    private boolean turn = true;

    private NavigationBar navBar;
    private float webviewScale;
    private float genericScaleValue = 2.0f;    // set to 200%
    private static int Deafault_webview_font;
    private GuidelineItem glItem;
    private ArrayList<ContentNode> mappingToc;
    private ArrayList<NavigationBarColors> toolsTocNavigationColors;
    private boolean isNoteFrameVisible;
    private OnBarClickListener barClickListener;
    private boolean isPdfVisible;
    private int requestFrom, animationType;
    private ToolTOCItemDesign toolTOCItemDesign;
    private boolean abbrPopupState;
    private ArrayList<ContentNode> toolsMappingToc;
    private boolean flag = true;
    private GestureDetector detector;
    private OnUpdateContentListener updateContentListener;
    private OnLoadFragment loadFragment;
    private AppCompatActivity activity;
    private boolean notVisionTest = true;
    private GuidelineTOCItemDesign tocInfo;
    private ContentNavigator<ContentNode> contentNodeContentNavigatorList;
    private CommonStringBehavior appCommonString;
    private ContentViewBehavior contentViewBehavior;
    private AppCommonUI appCommonUI;

    private void prepareWebViews() {
        webview1NavContent.setWebChromeClient(webChromeClient);
        webView2NavContent.setWebChromeClient(webChromeClient);
        webview1NavContent.setWebViewClient(new CustomWebviewClient());
        webView2NavContent.setWebViewClient(new CustomWebviewClient());
        // Both WebViews get identical clients and JavaScript bridges so pages behave the same
        // whichever view is active. Pages reach the bridges through the names "tips" and
        // "Android".
        webview1NavContent.addJavascriptInterface(new WebviewInterface(activity), "tips");
        webView2NavContent.addJavascriptInterface(new WebviewInterface(activity), "tips");
        webview1NavContent.addJavascriptInterface(new InteractiveHistoryInterface(activity), "Android");
        webView2NavContent.addJavascriptInterface(new InteractiveHistoryInterface(activity), "Android");
        navBar.setOnNotesBookmarkEventListener(new Callback() {

            @Override
            public Object callback(Object... params) {
                // params[0] must be a numeric string. 1 adds a bookmark and 2 toggles the note
                // frame. Other values are ignored, and a non-numeric value throws
                // NumberFormatException.
                int value = Integer.parseInt(params[0].toString());
                switch (value) {
                    case 1:
                        addBookmark();
                        break;
                    case 2:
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
        webview1NavContent.getSettings().setBuiltInZoomControls(true);
        webview1NavContent.getSettings().setDisplayZoomControls(false);
        webView2NavContent.getSettings().setBuiltInZoomControls(true);
        webView2NavContent.getSettings().setDisplayZoomControls(false);
        webviewScale = getActiveWebview().getScale();
        // Start the "no zoom" reference at the scale the active WebView reports now, so a swipe
        // counts as unzoomed until a later scale change moves genericScaleValue away from
        // webviewScale.
        genericScaleValue = webviewScale;
        animationType = -1;

        TouchActionDetector tapDetect = new TouchActionDetector();
        detector = new GestureDetector(activity, tapDetect);
        tapDetect.setAction(new Callback() {

            @Override
            public Object callback(Object... params) {

                switch (Integer.parseInt(params[0].toString())) {
                    case 100:
                        // single tap
                        notVisionTest = true;
                        /*
                         * This code for vision test start
                         */
                        if (VisionTest.getInstance().isEnable()) {
                            // The loop does not break, so a page name listed more than once raises
                            // the vision alert once per match. Any match also suppresses the
                            // full-screen toggle for this tap.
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
                                // A tap on a node at level 0 does not enter full screen when no
                                // guideline exists. When a guideline exists, the added 1 lets
                                // every level toggle. Leaving full screen is always allowed.
                                if ((currentNode.getLevel() + (navBar.isGuideLineExist() ? 1 : 0)) != 0)
                                    navBar.toggleFullScreen();
                            }
                        }
                        break;
                    case 101:   // end abbreviation popup
                        // The flag alternates so that the tap which closes an abbreviation popup
                        // does not also reset the abbreviation state. Only the next tap resets it.
                        // abbrPopupState is cleared in both branches.
                        if (abbrPopupState && !flag) {
                            flag = true;
                        } else {
                            resetAbbreviationState();
                            flag = false;
                        }
                        abbrPopupState = false;
                        break;
                    case 102:   // swipe left and right screen
                        // Page swipes are ignored unless the current scale is within 0.1 of the
                        // scale recorded at setup, so a horizontal pan on a zoomed page does not
                        // turn the page. With webviewScale 2.0, only values strictly between 1.9
                        // and 2.1 pass.
                        if (!(genericScaleValue > (webviewScale - .1) && genericScaleValue < (webviewScale + .1))) {
                            break;
                        }
                        // The second parameter carries the swipe direction: 103 moves forward with
                        // next(), 104 moves back with back(). Any other value does nothing.
                        if (103 == Integer.parseInt(params[1].toString())) {
                            next();
                        } else if (104 == Integer.parseInt(params[1].toString())) {
                            back();
                        }
                        break;
                }
                return null;
            }
        });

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
                        // The vertical distance is updated only while exactly two pointers are
                        // down. Single-finger scrolling leaves diff unchanged, so it cannot
                        // trigger the history jump below.
                        if (event.getPointerCount() == 2) {            // only two-finger moves are tracked
                            diff = (int) (MotionEventCompat.getAxisValue(event, MotionEvent.AXIS_Y, index) - startY);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // A two-finger drag of more than 300 pixels downward opens fragment 1025
                        // with a history piece for the current page. Code 125 is used for the tool
                        // TOC (whichToc 2) and 124 for all others. diff is reset on every up event
                        // so the next gesture starts from zero.
                        if (diff > 300) {
                            ContentViewHistoryPiece historyPiece;
                            if (whichToc == 2) {
                                historyPiece = new ContentViewHistoryPiece(125, contentNodeContentNavigatorList.getGuidelineID(),
                                        whichToc, contentNodeContentNavigatorList.getCurrentNode().getHtmlPage(), -1);
                            } else {
                                historyPiece = new ContentViewHistoryPiece(124, contentNodeContentNavigatorList.getGuidelineID(),
                                        whichToc, contentNodeContentNavigatorList.getCurrentNode().getHtmlPage(), -1);
                            }
                            loadFragment.onLoadFragment(1025, historyPiece.toString());
                        }
                        diff = 0;
                        break;
                }
                // Every event is still passed to the gesture detector, so taps and swipes work
                // after the drag tracking above.
                return detector.onTouchEvent(event);
            }
        };
        webview1NavContent.setOnTouchListener(mTouchEvent);
        webView2NavContent.setOnTouchListener(mTouchEvent);
    }
    public void openVisionTester() {
        DialogWebView fvt = new DialogWebView();
        Bundle args = new Bundle();
        args.putInt("requestFrom", 9);
        args.putString("htmlPage",
                Constants.getResourseHtmlPath(activity) + "/Interactives/" + currentNode.getHtmlPage()
                        + ".html");

        fvt.setArguments(args);
        FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.animator.slide_in, R.animator.slide_in);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.replace(android.R.id.content, fvt, "tag.vision.test").commitAllowingStateLoss();
    }
    class WebviewInterface {
        final   Context context;

        /**
         * Instantiate the interface and set the context
         */
        public WebviewInterface(Context context) {
            this.context = context;
        }

        /**
         * Show a tip popup from the web page
         */
        @JavascriptInterface
        public void raiseTippsToast(String headline) {
            // The tip list is built lazily on the first call. If it is still null afterwards, the
            // call does nothing. A headline with no entry shows no popup.
            if (hashMapTipList == null) {
                hashMapTipList = Constants.initTipList(activity);
            }
            if (hashMapTipList != null) {
                String tipPageText = hashMapTipList.get(headline);
                if (tipPageText != null) {
                    showPopUp(tipPageText);
                }
            }
        }

        @JavascriptInterface
        public void raiseGlossarToast(String msg) {
            showPopUp(msg);
        }
    }

    public class InteractiveHistoryInterface {
        final   Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        public InteractiveHistoryInterface(Context c) {
            mContext = c;
        }

        /**
         * Save the interactive history sent from the web page
         */
        @JavascriptInterface
        public void saveData(String s) {
            System.out.println("Algorithm history 2 : " + s);
            HomeScreenDatabaseHandler.getInstance(getActivity()).saveInteractiveHistory(interacitvePageName, s);
        }

        @JavascriptInterface
        public void getPDFExportData(String exportData) {
            // The bridge methods run on a JavaScript bridge thread, not the UI thread. These
            // fields are set there and read elsewhere.
            oldPdfExportData = exportData;
            System.out.println("PDF exportdata : " + exportData);
        }

        @JavascriptInterface
        public void getToolResultData(String exportData) {
            System.out.println(exportData);
            newPdfExportData = exportData;
        }

        @JavascriptInterface
        public void showAlert(String msg) {
            if (msg != null)
                showPopUp(msg);
        }
    }


    private void jumpToContentPage(String node)
            throws NoNodeFoundException, MappingNotFoundException {
        isPdfVisible = false;
        // Only the part before the last ".html" is kept, so "x_1.html" becomes "x_1".
        if (node.contains(".html")) {
            node = node.substring(0, node.lastIndexOf(".html"));
        }
        // The history piece below is built from the node active before the jump, so it records the
        // page being left.
        currentNode = contentNodeContentNavigatorList.getCurrentNode();

        ContentViewHistoryPiece historyBase = makeHistoryPiece();
        // The CMS id is the text before the first underscore. A node with no "_" makes indexOf
        // return -1 and substring throw StringIndexOutOfBoundsException.
        String cms_id = node.substring(0, node.indexOf("_"));
        if (cms_id.contains("interactive")) {
            // An interactive page is resolved through its tool to a guideline. Any other prefix is
            // looked up as a CMS id.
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
        // If the guideline is not downloaded, only the download prompt is shown. A yes answer
        // passes the item to fragment 8, and nothing here navigates or saves history. The prompt
        // names the root's child at index 1, so that child must exist.
        if (!HomeScreenDatabaseHandler.getInstance(getActivity()).isGuidelineDownloaded(guidelineId)) {
            final MessageAlertDialog aAlertDialog = new MessageAlertDialog("\"" + guidelineTV.getRootNode().getChildAt(1).getNameTree() + "\" " + appCommonString.getGuidelineDownloadPermissionMsg(),
                    new Callback() {

                        @Override
                        public Object callback(Object... params) {
                            ArrayList<GuidelineItem> glitemList = new ArrayList<GuidelineItem>();
                            glitemList.add(glItem);
                            loadFragment.onLoadFragment(8, glitemList);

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

            // Content nodes are looked up in the subtree at child 1 of child 1 of the root. The
            // numTree must be relative to that subtree.
            TreeView<ContentNode> tv = new TreeView<ContentNode>(guidelineTV.getRootNode().getChildAt(1).getChildAt(1));
            mappingToc = loadMappingToc(guidelineId);
            numTree = getNumTreeFromHtmlPage(node);
            currentNode = tv.getNode(numTree);
            whichToc = 3;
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

            // The node is set and then read back, so currentNode holds whatever instance the
            // navigator keeps.
            contentNodeContentNavigatorList.setCurrentNode(currentNode);
            currentNode = contentNodeContentNavigatorList.getCurrentNode();
            navBar.setContentNode(currentNode);
            navBar.setWhichToc(whichToc);
            navBar.setStickerVisible(contentViewBehavior.isStickerEnable());
            navBar.commit();
            // History is saved before the new URL loads, using the piece captured at the start.
            saveHistoryPiece(historyBase);
            loadUrl(Constants.getResourseHtmlPath(activity) + File.separator + "GL" + guidelineId + "/"
                    + currentNode.getHtmlPage() + ".html");
        }
    }


    private void jumpToInterative(String node)
            throws MappingNotFoundException, NoNodeFoundException {
        isPdfVisible = false;
        ContentViewHistoryPiece historyBase = makeHistoryPiece();
        numTree = getInteractiveNumTreeFromHtmlPage(node);
        TreeView<ContentNode> tv;
        if (appCommonUI.getGeneralInformation().getAppType() == 1) {
            navBar.setHomeVisible(true);
            navBar.setStickerVisible(false);
            navBar.setHomeButtonType(4);
            navBar.setRelativeButtonScheme(false);
            navBar.setHomeBtnImgDrawable(contentViewBehavior.getHomebackButtonImage());
            whichToc = 2;
            // The current text zoom is recorded before switching to the tool TOC. It is reapplied
            // to the inactive view before loading, so the interactive page opens at that zoom.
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

            // A guideline whose child 1 is a leaf is searched directly. Otherwise the search goes
            // one level deeper, matching jumpToContentPage.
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

        // This only holds here when app type 1 set it above, or when whichToc was already 2 before
        // the call. It is forced to 2 right after in every case.
        if (whichToc == 2) {
            navBar.setHomeVisible(true);
            navBar.setHomeButtonType(4);
            navBar.setRelativeButtonScheme(false);
            navBar.setHomeBtnImgDrawable(contentViewBehavior.getHomebackButtonImage());
            if(appCommonUI.getDesignInformation().isOverlayTabEnable()){
                navBar.setColors(toolTOCItemDesign.getNavigationBarColorsArrayList());
            }else{
                navBar.setColors(toolsTocNavigationColors);
            }
        }

        whichToc = 2;
        contentNodeContentNavigatorList.setCurrentNode(currentNode);
        currentNode = contentNodeContentNavigatorList.getCurrentNode();
        checkForFlipPdf(node);
        navBar.setContentNode(currentNode);
        navBar.setWhichToc(whichToc);
        navBar.commit();

        getInActiveWebview().getSettings().setTextZoom(Deafault_webview_font);
        loadUrl(Constants.getResourseHtmlPath(activity) + "/Interactives/" + currentNode.getHtmlPage() + ".html");
        saveHistoryPiece(historyBase);
    }

    private void next() {
        isPdfVisible = false;
        turn = true;
        animationType = 1;
        if (isNoteFrameVisible) {
            saveNote();
            hideNoteFrame();
        }
        ContentViewHistoryPiece historyBase = makeHistoryPiece();

        // When tools are shown in the content view, paging always follows the guideline path, even
        // for tool pages.
        if (ToolsViewBehaviour.getInstance(getActivity()).isShowToolsInContentView()) {
            whichToc = 3;
        }
        if (whichToc == 2) {

            // On the tool TOC, paging does nothing unless the bar allows interactive navigation.
            if (!navBar.isInteractiveNavigation()) {
                return;
            }
            try {
                navBar.setContentNode(contentNodeContentNavigatorList.next());
                currentNode = contentNodeContentNavigatorList.getCurrentNode();
                // If the next page is a PDF, that check handles the page itself. The rest of
                // next() is skipped, including history, the vision alert and listener updates.
                if(checkForPdfOnNext(currentNode.getHtmlPage())){
                    return;
                }

                checkForFlipPdf(currentNode.getHtmlPage());
                navBar.commit();


            } catch (EndOfGuidelineContentException e) {
                // Reaching the end of the tool pages stops the screenshot run that waitForView
                // drives through next().
                Constants.TAKE_SCREEN_SHOTS = false;
                return;
            }
            loadUrl(Constants.getResourseHtmlPath(activity) + "/Interactives/"
                    + currentNode.getHtmlPage() + ".html");
        } else {
            try {
                navBar.setContentNode(contentNodeContentNavigatorList.next());

            } catch (EndOfGuidelineContentException e) {
                return;
            }
            currentNode = contentNodeContentNavigatorList.getCurrentNode();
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

        // History is saved after the new page starts loading, but with the piece taken before
        // navigation.
        saveHistoryPiece(historyBase);
        abbrPopupState = false;
        resetAbbreviationState();
        // In tablet mode the bar listener is told of the new node so the other pane can follow.
        if (AppViewType.getInstance(getActivity()).isTabletModeActivated()) {
            barClickListener.onBarClickListener(currentNode, navBar);
        }
    }

    /**
     * This screenshots a page and then moves to the next one, so repeated calls walk the whole
     * content. The 2-second wait on a background thread gives the page time to render before its
     * height is read.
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
                        // The content height is converted from dip to pixels so it compares with
                        // the view height. With a density of 2, 800 dip becomes 1600 px.
                        float actual_h2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, h2, getResources().getDisplayMetrics());
                        System.out.println("Screenshot-scroll difference:" + (actual_h2 - h1));

                        // When the content fits in the view within 10 px, one screenshot from the
                        // top is enough.
                        if ((actual_h2 - h1) < 10) {
                            // webview is ready
                            getActiveWebview().scrollTo(0, 0);
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            View v2 = getActivity().getWindow().getDecorView().getRootView();
                            System.out.println("Screenshot-scrolled to :" + 0 + "-" + actual_h2);
                            takeScreenshot(true, v2, htmlPage);

                        } else {
                            // Otherwise the page is captured one view-height at a time. For a 1000
                            // px view and 2500 px content, shots are taken at 0, 1000 and 2000.
                            // The sleeps run on the UI thread, which blocks it for one second per
                            // shot.
                            int scrolled = 0;
                            do {
                                // webview is ready
                                getActiveWebview().scrollTo(0, scrolled);
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                View v2 = getActivity().getWindow().getDecorView()
                                        .getRootView();
                                System.out
                                        .println("Screenshot-scrolled to :" + scrolled + "-" + actual_h2);
                                takeScreenshot(true, v2, htmlPage);
                                scrolled += h1;
                            } while (scrolled < actual_h2);

                        }

                        // Advancing here continues the run. It ends when next() reaches the end of
                        // the content.
                        next();

                    }

                });
            }
        }).start();

    }

}
