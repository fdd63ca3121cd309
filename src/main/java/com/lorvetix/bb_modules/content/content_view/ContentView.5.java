package com.lorvetix.bb_modules.content.content_view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ViewAnimator;

import androidx.appcompat.app.AppCompatActivity;
import com.lorvetix.bb_modules.history.HistoryBase;
import com.lorvetix.bb_modules.history.listener.OnSaveHistoryListener;
import com.lorvetix.bb_modules.history.pieces.ContentViewHistoryPiece;
import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.ToolInfo;
import com.lorvetix.extra_modules.visionTest.VisionTest;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.dataholders.ToolsHandler;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.dialog.MessageAlertDialog;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;
import com.lorvetix.tablet_view.AppViewType;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ContentView extends BaseFragment implements NavigationBarEventListener<ContentNode> {

    private NavigationBar navBar;
    private WebView webView2NavContent;
    private WebView webview1NavContent;
    private String guidelineId;
    private OnSaveHistoryListener historyListener;
    private ViewAnimator viewAnimator;
    private ContentNode currentNode;
    private boolean turn = true;
    private boolean isPdfVisible;
    private int whichToc;
    private AppCompatActivity activity;
    private OnLoadFragment loadFragment;
    private OnFlipPdfClickListener onFlipPdfClickListener;
    private boolean isNoteFrameVisible;
    private String prevUrl = "";
    boolean isPdfViewerOpen;
    private OnUpdateContentListener updateContentListener;
    private int requestFrom;
    private String wordToHighlight;
    private ContentNavigator<ContentNode> contentNodeContentNavigatorList;
    private static int Deafault_webview_font;
    private int animationType;
    private OnBarClickListener barClickListener;
    private boolean abbrPopupState;


    /**
     * Writes a JPEG of parentLayout into a ScreenShots folder under the backup path. Nothing is
     * written once the activity is destroyed.
     */
    private void takeScreenshot(boolean available, View parentLayout, String prefix) {
        if (!getActivity().isDestroyed()) {
            Date now = new Date();
            DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);

            // The drawing cache only exists while it is enabled, so the bitmap is copied out
            // before the cache is turned off again.
            parentLayout.setDrawingCacheEnabled(true);
            Bitmap parentBitmap = Bitmap.createBitmap(parentLayout.getDrawingCache());
            parentLayout.setDrawingCacheEnabled(false);
            String pictureName;
            Calendar cal = Calendar.getInstance();
            // Calendar fields are not zero-padded, HOUR is on a 12-hour clock and MONTH counts
            // from 0. Hour 3, minute 7 and second 9 give "3:7:9", and the month part is one below
            // the calendar month.
            String time = cal.get(Calendar.HOUR) + ":" + cal.get(Calendar.MINUTE) + ":" + cal.get(Calendar.SECOND) + "_" + cal.get(Calendar.DATE) + "_" + cal.get(Calendar.MONTH) + "_" + cal.get(Calendar.YEAR);
            String imageFilePath;
            File dir = new File(Constants.getBackupPath(), "ScreenShots");
            // mkdirs creates any missing parent folders as well. Its result is not checked, so a
            // folder that cannot be created only shows up as a failed write below.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            pictureName = prefix + "_ScreenShots_" + time + ".jpg";
            imageFilePath = dir.getPath() + File.separator + pictureName;
            try {
                FileOutputStream fileOutStream = new FileOutputStream(imageFilePath);
                // Quality 100 is the highest JPEG quality the Bitmap API accepts.
                parentBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutStream);
                fileOutStream.flush();
                fileOutStream.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Steps to the previous content node, saving an open note first. It records the page being
     * left in history, reloads the web view and notifies listeners.
     */
    private void back() {
        isPdfVisible = false;
        turn = true;
        if (isNoteFrameVisible) {
            saveNote();
        }
        hideNoteFrame();
        // The history piece is built before navigation so it still describes the page being left.
        // saveHistoryPiece below stores it only after the new page has loaded.
        ContentViewHistoryPiece contentViewHistoryPiece = makeHistoryPiece();
        animationType = 2;
        // When tools are shown in the content view, whichToc becomes 3. That forces the guideline
        // branch below even for interactive content.
        if (ToolsViewBehaviour.getInstance(getActivity()).isShowToolsInContentView())
            whichToc = 3;
        if (whichToc == 2) {
            // If the nav bar is not in interactive navigation mode, back does nothing at all, and
            // no history or listener call happens.
            if (navBar.isInteractiveNavigation()) {
                ContentNode cn = null;
                try {
                    cn = contentNodeContentNavigatorList.previous();
                } catch (EndOfGuidelineContentException e) {
                    return;
                }
                navBar.setContentNode(cn);
                currentNode = contentNodeContentNavigatorList.getCurrentNode();
                // A PDF node is handed off to the PDF fragment, and the navigator moves on past
                // it. This pass then stops before commit and loadUrl, so it does not load a PDF
                // into the web view.
                if (checkForPdfOnBack(currentNode.getHtmlPage()))
                    return;
                checkForFlipPdf(currentNode.getHtmlPage());
                navBar.commit();
                // Interactive pages live under "/Interactives/", and guideline pages live under
                // "GL" plus the guideline id (line 138).
                loadUrl(Constants.getResourseHtmlPath(activity) + "/Interactives/"+currentNode.getHtmlPage()+".html");
            } else {
                return;
            }
        } else {
            ContentNode cn = null;
            try {
                cn = contentNodeContentNavigatorList.previous();
            } catch (EndOfGuidelineContentException e) {
                return;
            }
            navBar.setContentNode(cn);
            currentNode = contentNodeContentNavigatorList.getCurrentNode();
            if (checkForPdfOnBack(currentNode.getHtmlPage()))
                return;
            checkForFlipPdf(currentNode.getHtmlPage());
            navBar.commit();
            loadUrl(Constants.getResourseHtmlPath(activity) + File.separator +"GL"+guidelineId+ "/"+currentNode.getHtmlPage()+".html");
        }
        if (VisionTest.getInstance().isEnable()) {
            // Every matching page name triggers visionAlert. Duplicate names in the list would
            // show the alert more than once.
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
            // This listener is notified only in tablet mode.
            barClickListener.onBarClickListener(currentNode, navBar);//Important . This listener is notified only in Tablet Mode
        }
    }


    /**
     * Loads into the web view chosen by the displayed child and remembers the path in prevUrl. It
     * also requests transient audio focus so other playback pauses while the page may play sound.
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
     * Returns webview1 only when child 1 is displayed. In every other case, including when
     * viewAnimator is null, it returns webView2.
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
     * Picks the same web view that loadUrl writes into for the displayed child.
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

    private void animateToLeft(ArrayList<View> views) {
        for (View v : views) {
            Animation moveAnim = AnimationUtils.loadAnimation(activity, com.lorvetix.labormedizin_pocket.R.anim.anim_slide_right_to_left);
            v.startAnimation(moveAnim);
        }
    }

    private void animateToRight(ArrayList<View> views) {
        for (View v : views) {
            Animation moveAnim =
                    AnimationUtils.loadAnimation(activity, com.lorvetix.labormedizin_pocket.R.anim.anim_slide_left_to_right);
            v.startAnimation(moveAnim);
        }
    }

    /**
     * Shows the flip button only for nodes with a PDF that also have a "_flip.html" or "-old.html"
     * page. That page is looked for in Interactives or in the node's GL folder.
     */
    private void checkForContentFlipPdf(String htmlPage) {
        if (htmlPage.contains(".html")) {
            // This cuts at the last ".", so "a.b.html" becomes "a.b". A name already stripped of
            // ".html" is left as it is.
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

        if (currentNode != null && currentNode.isHasPDF()) {
            if (flipContentNodeHtmlPage.exists() || (flipGuidelinePage != null && flipGuidelinePage.exists())) {
                navBar.setFlipPdfVisible(true);
                // Status 4 marks flip as available but not shown. flipPdf sets 3 while the flip
                // page is displayed.
                navBar.setFlipPdfStatus(4);
            } else {
                navBar.setFlipPdfVisible(false);
            }
        } else {
            navBar.setFlipPdfVisible(false);
        }
    }

    /**
     * Tools that have a PDF are checked only in Interactives. Everything else falls back to
     * checkForContentFlipPdf.
     */
    private void checkForFlipPdf(String htmlPage) {
        try {
            if (htmlPage.contains(".html")) {
                // Cutting at the last ".html" leaves dots elsewhere in the name intact.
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
                    navBar.setFlipPdfStatus(4);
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
     * A PDF node opens fragment 28 and then moves forward past it, or backward at the end. This
     * can recurse through several consecutive PDF nodes.
     */
    private boolean checkForPdfOnNext(String htmlPage) {
        if (htmlPage.contains(".pdf")) {
            loadFragment.onLoadFragment(28, htmlPage);
            if (contentNodeContentNavigatorList.hasNext())
                next();
            else
                back();
            return true;
        }
        return false;
    }

    /**
     * This is the mirror of checkForPdfOnNext: it prefers moving back and falls forward only when
     * no previous node exists.
     */
    private boolean checkForPdfOnBack(String htmlPage) {
        if (htmlPage.contains(".pdf")) {
            loadFragment.onLoadFragment(28, htmlPage);
            if (contentNodeContentNavigatorList.hasPrevious())
                back();
            else
                next();
            return true;
        }
        return false;
    }

    /**
     * Toggles between a page and its flip view. A URL ending in "-old.html" or "_flip.html", or an
     * open PDF viewer, counts as flipped and switches back to the normal page.
     */
    private void flipPdf() {
        onFlipPdfClickListener.onFlipPdfClickListener();
        ContentViewHistoryPiece contentViewHistoryPiece = makeHistoryPiece();
        String activeUrl = getActiveWebview().getUrl();
        if (!isPdfViewerOpen && !(activeUrl.contains("-old.html") || activeUrl.contains("_flip.html"))) {
            animationType = 3;
            if (activeUrl.contains("interactive")) {
                getInActiveWebview().getSettings().setTextZoom(Deafault_webview_font);
                // Sources are tried in this order: Interactives "_flip.html", then ".pdf" in the
                // PDF viewer, then "-old.html". The GL folder is tried last, and only for in-house
                // pharma setups.
                File bbedugateToolFile = new File(Constants.getHtmlFilePhysicalPath(activity) + "/Interactives/" + contentNodeContentNavigatorList.getCurrentNode().getHtmlPage() + "_flip.html");
                if (bbedugateToolFile.exists()) {
                    isPdfViewerOpen = false;
                    loadUrl(Constants.getResourseHtmlPath(activity) + "/Interactives/" + contentNodeContentNavigatorList.getCurrentNode().getHtmlPage() + "_flip.html");
                } else {
                    bbedugateToolFile = new File(Constants.getHtmlFilePhysicalPath(activity) + "/Interactives/" + contentNodeContentNavigatorList.getCurrentNode().getHtmlPage() + ".pdf");
                    if (bbedugateToolFile.exists()) {
                        String fileName = contentNodeContentNavigatorList.getCurrentNode().getHtmlPage() + ".pdf";
                        String pdfPath = Constants.getHtmlFilePhysicalPath(activity);
                        isPdfViewerOpen = true;
                        // The entry saved for the PDF viewer records isPdfVisible as false,
                        // although the field is set to true below.
                        contentViewHistoryPiece = makeHistoryPiece(false);
                        loadFragment.onLoadFragment(28, "Interactives", pdfPath, "setPdfFilePathToInteractive", fileName, currentNode.getTocNameTree());
                    } else {
                        bbedugateToolFile = new File(Constants.getHtmlFilePhysicalPath(activity) + "/Interactives/" + contentNodeContentNavigatorList.getCurrentNode().getHtmlPage() + "-old.html");
                        if (bbedugateToolFile.exists()) {
                            isPdfViewerOpen = false;
                            loadUrl(Constants.getResourseHtmlPath(activity) + "/Interactives/" + contentNodeContentNavigatorList.getCurrentNode().getHtmlPage() + "-old.html");
                        } else if (AppCommonUI.getInstance(getActivity()).getGeneralInformation().isPharma_InHouse()) {
                            bbedugateToolFile = new File(Constants.getHtmlFilePhysicalPath(activity) + File.separator + "GL" + guidelineId + "/" + contentNodeContentNavigatorList.getCurrentNode().getHtmlPage() + "_flip.html");
                            if (bbedugateToolFile.exists()) {
                                loadUrl(Constants.getResourseHtmlPath(activity) + File.separator + "GL" + guidelineId + "/" + contentNodeContentNavigatorList.getCurrentNode().getHtmlPage() + "_flip.html");
                            } else {
                                loadUrl(Constants.getResourseHtmlPath(activity) + File.separator + "GL" + guidelineId + "/" + contentNodeContentNavigatorList.getCurrentNode().getHtmlPage() + "-old.html");
                            }
                        }
                    }
                }
            } else {
                File guidelineOldHtmlFile = new File(Constants.getHtmlFilePhysicalPath(activity) + File.separator + "GL" + guidelineId + "/" + contentNodeContentNavigatorList.getCurrentNode().getHtmlPage() + "_flip.html");
                if (guidelineOldHtmlFile.exists()) {
                    loadUrl(Constants.getResourseHtmlPath(activity) + File.separator + "GL" + guidelineId + "/" + contentNodeContentNavigatorList.getCurrentNode().getHtmlPage() + "_flip.html");
                } else {
                    loadUrl(Constants.getResourseHtmlPath(activity) + File.separator + "GL" + guidelineId + "/" + contentNodeContentNavigatorList.getCurrentNode().getHtmlPage() + "-old.html");
                }
            }

            isPdfVisible = true;
            navBar.setFlipPdfStatus(3);
        } else {
            animationType = 4;
            isPdfViewerOpen = false;
            getInActiveWebview().getSettings().setTextZoom(Deafault_webview_font);
            // The Interactives ".html" file is preferred, and the guideline GL folder is used when
            // it is absent.
            File bbedugateToolFile = new File(Constants.getHtmlFilePhysicalPath(activity) + "/Interactives/" + contentNodeContentNavigatorList.getCurrentNode().getHtmlPage() + ".html");
            if (bbedugateToolFile.exists()) {
                loadUrl(Constants.getResourseHtmlPath(activity) + "/Interactives/" + contentNodeContentNavigatorList.getCurrentNode().getHtmlPage() + ".html");
            } else {
                loadUrl(Constants.getResourseHtmlPath(activity) + File.separator + "GL" + guidelineId + "/" + contentNodeContentNavigatorList.getCurrentNode().getHtmlPage() + ".html");
            }
            navBar.setFlipPdfStatus(4);
            isPdfVisible = false;
        }
        saveHistoryPiece(contentViewHistoryPiece);
    }


    private void setAlertForCall(final String phoneNo) {
        final MessageAlertDialog msgAlert = new MessageAlertDialog(phoneNo, new Callback() {
            @Override
            public Object callback(Object... objs) {
                // The call runs only after the user confirms. Devices without telephony get an
                // explanatory dialog instead.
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
     * Landscape switches the nav bar to full screen, and any other orientation leaves full screen.
     * Nothing happens before navBar exists.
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

    @Override
    public void saveInHistory() {
        // Flip pages are not stored as history entries.
        if (!(getActiveWebview().getUrl().contains("-old.html") || getActiveWebview().getUrl().contains("_flip.html"))) {
            historyListener.onSaveHistory(makeHistoryPiece());
        }
    }

    /**
     * Builds a history entry for the current page. Type 125 is used for whichToc 2 and 124
     * otherwise.
     */
    private ContentViewHistoryPiece makeHistoryPiece() {
        // This asks the page script to send its own tool state, except on flip pages.
        if (ToolsViewBehaviour.getInstance(getActivity()).isSaveInteractiveToolHistory() && !getActiveWebview().getUrl().contains("_flip.html")) {
            getActiveWebview().loadUrl("javascript:sendHistory()");
        }
        ContentViewHistoryPiece contentViewHistoryPiece;
        if (whichToc == 2) {
            contentViewHistoryPiece = new ContentViewHistoryPiece(125);
            contentViewHistoryPiece.setRequestFrom(requestFrom);
        } else {
            // requestFrom 5 carries the search word only once. It is then reset to 3, with
            // whichToc 3, so later entries have no search tag.
            if (requestFrom == 5) {
                contentViewHistoryPiece = new ContentViewHistoryPiece(124);
                contentViewHistoryPiece.setRequestFrom(requestFrom);
                contentViewHistoryPiece.setSearchTag(wordToHighlight);
                requestFrom = 3;
                whichToc = 3;
            } else {
                contentViewHistoryPiece = new ContentViewHistoryPiece(124);
                contentViewHistoryPiece.setRequestFrom(requestFrom);
            }
        }
        if (contentNodeContentNavigatorList != null) {
            contentViewHistoryPiece.setGuidelineId(contentNodeContentNavigatorList.getGuidelineID());
            contentViewHistoryPiece.setHtmlPage(contentNodeContentNavigatorList.getCurrentNode().getHtmlPage());
        }
        // The scroll offset lets the page be restored at the same position.
        contentViewHistoryPiece.setWebviewYScroll(getActiveWebview().getScrollY());
        contentViewHistoryPiece.setWhichToc(whichToc);
        contentViewHistoryPiece.setPdfVisible(isPdfVisible);
        abbrPopupState = false;
        resetAbbreviationState();
        return contentViewHistoryPiece;
    }

    /**
     * Same as makeHistoryPiece(), but the PDF flag comes from the parameter, which shadows the
     * field.
     */
    private ContentViewHistoryPiece makeHistoryPiece(boolean isPdfVisible) {
        if (ToolsViewBehaviour.getInstance(getActivity()).isSaveInteractiveToolHistory() && !getActiveWebview().getUrl().contains("_flip.html")) {
            getActiveWebview().loadUrl("javascript:sendHistory()");
        }
        ContentViewHistoryPiece contentViewHistoryPiece;
        if (whichToc == 2) {
            contentViewHistoryPiece = new ContentViewHistoryPiece(125);
            contentViewHistoryPiece.setRequestFrom(requestFrom);
        } else {
            if (requestFrom == 5) {
                contentViewHistoryPiece = new ContentViewHistoryPiece(124);
                contentViewHistoryPiece.setRequestFrom(requestFrom);
                contentViewHistoryPiece.setSearchTag(wordToHighlight);
                requestFrom = 3;
                whichToc = 3;
            } else {
                contentViewHistoryPiece = new ContentViewHistoryPiece(124);
                contentViewHistoryPiece.setRequestFrom(requestFrom);
            }
        }
        if (contentNodeContentNavigatorList != null) {
            contentViewHistoryPiece.setGuidelineId(contentNodeContentNavigatorList.getGuidelineID());
            contentViewHistoryPiece.setHtmlPage(contentNodeContentNavigatorList.getCurrentNode().getHtmlPage());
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
     * Returns true when it consumed the back press by saving and closing an open note. Otherwise
     * it returns false so the caller handles back.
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
}
