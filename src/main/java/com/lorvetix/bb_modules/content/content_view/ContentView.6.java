package com.lorvetix.bb_modules.content.content_view;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import com.lorvetix.bb_modules.google_analytics.FirebaseAnalyticsTracker;
import com.lorvetix.bb_modules.history.pieces.ContentViewHistoryPiece;
import com.lorvetix.bb_modules.notes.NotesBehavior;
import com.lorvetix.bb_modules.toc.toclib.NoNodeFoundException;
import com.lorvetix.bb_modules.toc.toclib.TreeView;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.GuidelineTOCItemDesign;
import com.lorvetix.labormedizin_pocket.ResourceNotFoundOrCorruptListener;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.dialog.MessageAlertDialog;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;
import java.io.File;
import java.util.ArrayList;

public class ContentView extends BaseFragment implements NavigationBarEventListener<ContentNode> {

    private static int Deafault_webview_font;
    private boolean isPdfVisible;
    private TreeView<ContentNode> guidelineTV;
    private String numTree;
    private String guidelineId;
    private NavigationBar navBar;
    private ContentNavigator<ContentNode> contentNodeContentNavigatorList;
    private ContentNode currentNode;
    private String htmlPage, noteText;
    private int whichToc;
    private String wordToHighlight;
    private boolean isNoteFrameVisible;
    private AppCompatActivity activity;
    private NoteBookmarkInteface noteBookmarkHandler;
    private EditText edittextNote;
    private View noteView;
    private FirebaseAnalyticsTracker firebaseAnalytics;
    private int requestFrom;
    private ImageView imgSaveNote, HideKeyboard, imgDeleteNote;
    private ArrayList<NavigationBarColors> toolsTocNavigationColors;
    private ContentViewBehavior contentViewBehavior;
    private int pageScrollY;
    private ToolsViewBehaviour toolsViewBehaviour;
    private ResourceNotFoundOrCorruptListener resourceNotFoundListener;
    private GuidelineTOCItemDesign tocInfo;
    private BitmapsHolder bitmapsHolder;
    private CommonStringBehavior appCommonString;
    private ArrayList<ContentNode> mappingToc, toolsMappingToc;
    private StringBuilder stringBuilder;
    private int animationType;
    private boolean turn = true;
    private String prevUrl = "";

    public void loadFromHistory(ContentViewHistoryPiece contentViewHistoryPiece, int animationType)
            throws NoNodeFoundException, MappingNotFoundException {

        // Save and close an open note first, because the fields it is keyed by (guideline, page,
        // TOC kind) are overwritten below.
        if (isNoteFrameVisible) {
            saveNote();
            hideNoteFrame();
        }
        // Only the history codes 9 and 10 are translated (9 to 1, 10 to 2); any other value leaves
        // the previous animation type in place.
        if (animationType == 9) {
            this.animationType = 1;
        } else if (animationType == 10) {
            this.animationType = 2;
        }
        resetAbbreviationState();
        requestFrom = contentViewHistoryPiece.getRequestFrom();
        htmlPage = contentViewHistoryPiece.getHtmlPage();
        guidelineId = contentViewHistoryPiece.getGuidelineId();
        whichToc = contentViewHistoryPiece.getWhichToc();
        wordToHighlight = contentViewHistoryPiece.getSearchTag();
        isPdfVisible = contentViewHistoryPiece.isPdfVisible();
        // turn is kept as the inverse of the restored PDF state.
        turn = !isPdfVisible;
        try {
            checkForFlipPdf(htmlPage);
        } catch (NullPointerException e) {
            LogCatManager.printLog(e);
        }

        // When tools are shown inside the content view, the TOC kind is forced to 3 before
        // branching, so the interactive-tools branch (2) is never taken in that mode.
        if (ToolsViewBehaviour.getInstance(getActivity()).isShowToolsInContentView()) {
            whichToc = 3;
        }

        // Interactive tools table of contents
        if (whichToc == 2) {
            guidelineTV = loadToolToc();
            mappingToc = toolsMappingToc;
            numTree = getInteractiveNumTreeFromHtmlPage(htmlPage);
            currentNode = guidelineTV.getNode(numTree);
            currentNode.setGuidelineId(guidelineId);
            navBar.setHomeVisible(true);
            navBar.setStickerVisible(false);
            navBar.setHomeButtonType(4);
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
            // Guideline number trees are resolved against the subtree at root child 1, child 1,
            // not against the whole tree, so a lookup on guidelineTV directly would resolve
            // differently.
            TreeView<ContentNode> filterTv = new TreeView<>(guidelineTV.getRootNode().getChildAt(1).getChildAt(1));
            currentNode = filterTv.getNode(numTree);

            navBar.setHomeVisible(contentViewBehavior.isHomeVisible());
            navBar.setRelativeButtonScheme(true);
            navBar.setHomeButtonType(contentViewBehavior.getHomeButtonType());
            navBar.setStickerVisible(contentViewBehavior.isStickerEnable());
            // If the guideline's TOC design cannot be built, the bar keeps its previous colors and
            // the resource listener is told the content is missing or corrupt.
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
        // Branding buttons follow the active TOC kind: kind 3 reads contentViewBehavior, kind 2
        // reads toolsViewBehaviour, and any other kind hides them. The client logo is also hidden
        // for kind 3 when the home button type is 5.
        if (whichToc == 3 && contentViewBehavior.getClientIcon() != null &&
                contentViewBehavior.getHomeButtonType() != 5) {
            navBar.setClientLogo(true);
        } else if (whichToc == 2 && toolsViewBehaviour.getClientIcon() != null) {
            navBar.setClientLogo(true);
        } else {
            navBar.setClientLogo(false);
        }
        if (whichToc == 3 && contentViewBehavior.getUtilityButton1() != null) {
            navBar.setUtilityButton1Logo(true);
        } else if (whichToc == 2 && toolsViewBehaviour.getUtilityButton1() != null) {
            navBar.setUtilityButton1Logo(true);
        } else {
            navBar.setUtilityButton1Logo(false);
        }
        if (whichToc == 3 && contentViewBehavior.getUtilityButton2() != null) {
            navBar.setUtilityButton2Logo(true);
        } else if (whichToc == 2 && toolsViewBehaviour.getUtilityButton2() != null) {
            navBar.setUtilityButton2Logo(true);
        } else {
            navBar.setUtilityButton2Logo(false);
        }
        contentNodeContentNavigatorList = new ContentNavigator <>();
        contentNodeContentNavigatorList.setCurrentNode(currentNode);
        // currentNode is read back from the navigator so that this class and the nav bar hold the
        // node the navigator actually keeps.
        currentNode = contentNodeContentNavigatorList.getCurrentNode();
        navBar.setContentNode(currentNode);
        navBar.setNotesBookmarkHandler(noteBookmarkHandler);
        navBar.setWhichToc(whichToc);

        // The forced override is applied again after the nav bar has received whichToc, so the
        // page loading below sees kind 3 in tools mode.
        if (ToolsViewBehaviour.getInstance(getActivity()).isShowToolsInContentView()) {
            whichToc = 3;
        }

        // In PDF mode the "_flip" page is used when it exists on disk, checked through the
        // physical path; otherwise the "-old" page is loaded. The URL itself is built from the
        // resource path, not the file path.
        if (isPdfVisible) {
            if (whichToc == 2) {
                // Only interactive pages are reset to the default text zoom.
                getInActiveWebview().getSettings().setTextZoom(Deafault_webview_font);
                File file = new File(Constants.getHtmlFilePhysicalPath(activity) + "/Interactives/" + currentNode.getHtmlPage() + "_flip" + ".html");
                if (file.exists()) {
                    // prevUrl always mirrors the URL just loaded, so the two strings must be kept
                    // identical when either is changed.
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
            // Flip status 3 marks PDF mode and 4 marks HTML mode; the nav bar relies on these two
            // values.
            navBar.setFlipPdfStatus(3);
        } else {
            if (whichToc == 2) {
                getInActiveWebview().getSettings().setTextZoom(Deafault_webview_font);
                getInActiveWebview().loadUrl(Constants.getResourseHtmlPath(activity) + "/Interactives/" + currentNode.getHtmlPage() + ".html");
                prevUrl = Constants.getResourseHtmlPath(activity) + "/Interactives/" + currentNode.getHtmlPage() + ".html";
            } else {
                // Example: guideline "12" and page "p5" give resourcePath + "/GL12/p5.html".
                getInActiveWebview().loadUrl(Constants.getResourseHtmlPath(activity) + "/GL" + guidelineId + "/" + currentNode.getHtmlPage() + ".html");
                prevUrl = Constants.getResourseHtmlPath(activity) + "/GL" + guidelineId + "/" + currentNode.getHtmlPage() + ".html";
            }
            navBar.setFlipPdfStatus(4);
        }
        setUpFullScreenEnvironment(getResources().getConfiguration());
        // The restored scroll offset is only stored here and is not applied to the web view in
        // this method.
        pageScrollY = contentViewHistoryPiece.getWebviewYScroll();
        // The page is loaded into the inactive web view, so this history request goes to the page
        // still showing. It is skipped when that page is a flip page.
        if (ToolsViewBehaviour.getInstance(getActivity()).isSaveInteractiveToolHistory() &&
                !getActiveWebview().getUrl().contains("_flip.html")) {
            getActiveWebview().loadUrl("javascript:sendHistory()");
        }

    }

    /**
     * The TOC kind decides the version string passed to the handler: kind 2 saves with "2", kinds
     * 1, 3 and 5 save with "1", and any other kind adds no bookmark.
     */
    private void addBookmark() {
        switch (whichToc) {
            case 1:
                noteBookmarkHandler.addBookmark(contentNodeContentNavigatorList.getCurrentNode().getHtmlPage(),
                        contentNodeContentNavigatorList.getCurrentNode().getNameTree(), String.valueOf(contentNodeContentNavigatorList.getGuidelineID()), String.valueOf(1), Constants.LANGUAGE_NAME);
                break;

            case 2:
                noteBookmarkHandler.addBookmark(contentNodeContentNavigatorList.getCurrentNode().getHtmlPage(),
                        contentNodeContentNavigatorList.getCurrentNode().getNameTree(), String.valueOf(contentNodeContentNavigatorList.getGuidelineID()), String.valueOf(2), Constants.LANGUAGE_NAME);
                break;
            case 3:
                noteBookmarkHandler.addBookmark(contentNodeContentNavigatorList.getCurrentNode().getHtmlPage(),
                        contentNodeContentNavigatorList.getCurrentNode().getNameTree(), String.valueOf(contentNodeContentNavigatorList.getGuidelineID()), String.valueOf(1), Constants.LANGUAGE_NAME);
                break;
            case 5:
                noteBookmarkHandler.addBookmark(contentNodeContentNavigatorList.getCurrentNode().getHtmlPage(),
                        contentNodeContentNavigatorList.getCurrentNode().getNameTree(), String.valueOf(contentNodeContentNavigatorList.getGuidelineID()), String.valueOf(1), Constants.LANGUAGE_NAME);
                break;

        }
    }

    /**
     * Persists notes and bookmarks per page, guideline, version and language. Callers in this
     * class pass the TOC kind ("1" or "2") as the version.
     */
    public interface NoteBookmarkInteface {

        boolean addNote(String htmlPage, String nameTree, String text, String guidelineId, String guidelineversion, String language);

        boolean addBookmark(String htmlPage, String nameTree, String guidelineId, String guidelineversion, String language);

        String getNotedText(String htmlPage, String guidelineid, String guidelineVersion, String language);

        boolean isNoted(String htmlPage, String guidelineid, String guidelineVersion, String language);

        boolean isBookmark(String htmlPage, String guidelineid, String guidelineVersion, String language);

        int deleteNote(String htmlPage, String guidelineid, String guidelineVersion, String language);

    }

    /**
     * Stores the note when either reference is null, or when the edited text is non-blank and
     * differs from the stored text. Otherwise the frame is only closed, so blank or unchanged text
     * never overwrites the stored note here.
     */
    private void saveNote() {
        if (edittextNote == null || noteText == null || ((!edittextNote.getText().toString().trim().equals("")) && (!noteText.equals(edittextNote.getText().toString())))) {
            if (whichToc == 2){
                noteBookmarkHandler.addNote(contentNodeContentNavigatorList.getCurrentNode().getHtmlPage(), contentNodeContentNavigatorList.getCurrentNode().getNameTree(), edittextNote.getText().toString(),
                        String.valueOf(contentNodeContentNavigatorList.getGuidelineID()), String.valueOf(2), Constants.LANGUAGE_NAME);
                hideNoteFrame();
                // guidelineId is refreshed from the navigator so it matches the id the note was
                // stored under.
                guidelineId = contentNodeContentNavigatorList.getGuidelineID();
                navBar.updateNoteBookmarkView();
                hideSoftKeyboard();
            }
            else {
                guidelineId = contentNodeContentNavigatorList.getGuidelineID();
                noteBookmarkHandler.addNote(contentNodeContentNavigatorList.getCurrentNode().getHtmlPage(), contentNodeContentNavigatorList.getCurrentNode().getNameTree(), edittextNote.getText().toString(),
                        String.valueOf(contentNodeContentNavigatorList.getGuidelineID()), String.valueOf(1), Constants.LANGUAGE_NAME);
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
     * Applies the note skin images and wires the note buttons. Each missing image path is appended
     * to stringBuilder, one path per line.
     */
    private void prepareNotesView() {
        NotesBehavior notesBehavior = NotesBehavior.getInstance((AppCompatActivity) getActivity());
        String path = Constants.getNotesViewImagesPath(activity) + "/";
        if (new File(path + File.separator + notesBehavior.getSaveNoteButtonImage()).exists()) {
            bitmapsHolder.setBitmap(imgSaveNote, path + notesBehavior.getSaveNoteButtonImage());
        }else {
            stringBuilder.append(path).append(notesBehavior.getSaveNoteButtonImage()).append("\n");
        }

        // The save image is set even when the file check above failed, so the button still points
        // at the configured path.
        bitmapsHolder.setBitmap(imgSaveNote, path + notesBehavior.getSaveNoteButtonImage());
        if (noteView != null) {
            if (new File(path + "/" + NotesBehavior.getInstance((AppCompatActivity) getActivity()).getNotePadeBgImage()).exists()){
                bitmapsHolder.setBitmapWithoutBound(noteView, Constants.getNotesViewImagesPath(activity) + "/" + NotesBehavior.getInstance((AppCompatActivity) getActivity()).getNotePadeBgImage());
            }else {
                // Without a background image, the note pad uses the first configured background
                // color.
                noteView.setBackgroundColor(notesBehavior.getNotePadTextBehaviour().getBgColor()[0]);
            }
        }
        imgSaveNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saving blank text is treated as a request to delete, and the deletion only
                // happens after the dialog's callback confirms it.
                if (edittextNote.getText().toString().trim().equals("")) {

                    MessageAlertDialog dialog = new MessageAlertDialog(CommonStringBehavior.getInstance().getEmpytNoteMsg(), new Callback() {

                        @Override
                        public Object callback(Object... param) {

                            // noteText is cleared before deleting, so later comparisons in
                            // saveNote see no stored note.
                            noteText = null;
                                if (whichToc == 2){
                                    noteBookmarkHandler.deleteNote(contentNodeContentNavigatorList.getCurrentNode().getHtmlPage(), String.valueOf(getGuidelineId(contentNodeContentNavigatorList.getCurrentNode())),
                                            String.valueOf(2), Constants.LANGUAGE_NAME);
                                    hideNoteFrame();
                                    navBar.updateNoteBookmarkView();
                                }
                            else {
                                    noteBookmarkHandler.deleteNote(contentNodeContentNavigatorList.getCurrentNode().getHtmlPage(), String.valueOf(getGuidelineId(contentNodeContentNavigatorList.getCurrentNode())),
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
            // Starts as true because the keyboard is assumed to be showing when the note frame
            // opens; each tap flips the action.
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

            // The missing-image report names the list-item image, which is the one used as the
            // replacement.
            stringBuilder.append(path).append(notesBehavior.getDeleteListItemImage()).append("\n");
            // Missing delete image falls back to the list item delete image
            bitmapsHolder.setBitmap(imgDeleteNote, path + notesBehavior.getDeleteListItemImage());
        }
        imgDeleteNote.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A blank stored note has nothing to delete, so the frame is just closed and no
                // analytics event is sent.
                if (noteText.trim().equals("")) {


                    hideNoteFrame();

                } else {

                    // The delete is logged with the guideline name, chapter, page and unique
                    // guideline key before the note is removed.
                    firebaseAnalytics.catchOnClickEvent("guideline_name",
                            HomeScreenDatabaseHandler.getInstance(getContext()).getGuidelineName(contentNodeContentNavigatorList.getGuidelineID()),
                            "chapter", contentNodeContentNavigatorList.getCurrentNode().getTocNameTree(),
                            "html_page", contentNodeContentNavigatorList.getCurrentNode().getHtmlPage(),
                            "notes_deleted", "notes_deleted_" +
                                    contentNodeContentNavigatorList.getCurrentNode().getTocNameTree(),
                            "unique_gl_id", HomeScreenDatabaseHandler.getInstance(getContext()).getGuidelineItemFromglID(contentNodeContentNavigatorList.getGuidelineID()).getCMSUniqueKey(),
                            Constants.NOTE_SCREEN, "notes");

                    if (whichToc == 2){
                        noteBookmarkHandler.deleteNote(contentNodeContentNavigatorList.getCurrentNode().getHtmlPage(), String.valueOf(getGuidelineId(contentNodeContentNavigatorList.getCurrentNode())),
                                String.valueOf(2), Constants.LANGUAGE_NAME);
                        navBar.updateNoteBookmarkView();
                        hideNoteFrame();
                    }
                    else {
                        noteBookmarkHandler.deleteNote(contentNodeContentNavigatorList.getCurrentNode().getHtmlPage(), String.valueOf(getGuidelineId(contentNodeContentNavigatorList.getCurrentNode())),
                                String.valueOf(1), Constants.LANGUAGE_NAME);
                        navBar.updateNoteBookmarkView();
                        hideNoteFrame();
                    }
                }
            }
        });
        // When opened with request code 7, the frame opens if a note exists under either version
        // "1" or "2". noteText keeps only the version "1" text.
        if (requestFrom == 7) {
            noteText = noteBookmarkHandler.getNotedText(currentNode.getHtmlPage(), getGuidelineId(contentNodeContentNavigatorList.getCurrentNode()), String.valueOf(1), Constants.LANGUAGE_NAME);
            String noteText1 = noteBookmarkHandler.getNotedText(currentNode.getHtmlPage(), getGuidelineId(contentNodeContentNavigatorList.getCurrentNode()), String.valueOf(2), Constants.LANGUAGE_NAME);

            if (noteText.length() > 0 || noteText1.length() > 0) {
                showNoteFrame();
            }

        }
    }

}
