package com.lorvetix.bb_modules.content.content_view;
import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.lorvetix.bb_modules.history.listener.OnSaveHistoryListener;
import com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelineItem;
import com.lorvetix.bb_modules.notes.NotesBehavior;
import com.lorvetix.bb_modules.toc.main_toc.EmailContentDataNode;
import com.lorvetix.bb_modules.toc.toclib.NoNodeFoundException;
import com.lorvetix.bb_modules.toc.toclib.TreeView;
import com.lorvetix.bb_modules.toc.toclib.TreeViewNode;
import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.CustomButtonIcon;
import com.lorvetix.behavior.appbehavior.ToolInfo;
import com.lorvetix.labormedizin_pocket.ResourceNotFoundOrCorruptListener;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.customview.FlavouredToast;
import com.lorvetix.supporting_modules.dataholders.ToolsHandler;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.dialog.MessageAlertDialog;
import com.lorvetix.supporting_modules.modules.ExceptionListener;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.utils.io.JSONReader;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Content screen fragment. It builds the table of contents from guideline JSON files or the tools
 * database, maps HTML pages to tree numbers, and drives the note frame and navigation bar.
 */
public class ContentView extends BaseFragment implements NavigationBarEventListener<ContentNode> {

    private boolean isNoteFrameVisible;
    private boolean abbrPopupState;
    private AppCompatActivity activity;
    private InputMethodManager inputMethodManager;
    private ArrayList<ContentNode> mappingToc, toolsMappingToc;
    private ContentNavigator<ContentNode> contentNodeContentNavigatorList;
    private HashMap<String, String> htmlPageNumTreeMapping, interactiveHtmlPageNumTreeMapping;
    private ExceptionListener exceptionListener;
    private ResourceNotFoundOrCorruptListener resourceNotFoundListener;
    private NavigationBar navBar;
    private String noteText;
    private ContentNode currentNode;
    private EmailContentDataNode emailContentDataNode;
    private EditText edittextNote;
    private View noteFrame;
    private String guidelineId;
    private OnSaveHistoryListener historyListener;
    private OnUpdateContentListener updateContentListener;
    private PageChangedListener pageChangedListener;

    private FlavouredToast abbrTost;
    private int whichToc;

    private CommonStringBehavior appCommonString;

    private String previousGlID = "-1";

    private OnLoadFragment loadFragment;

    public interface NoteBookmarkInteface {
        boolean addBookmark(String htmlPage, String idGl, String whichToc, String languageCode, String numTree);

        boolean addNote(String htmlPage, String idGl, String whichToc, String languageCode, String note, String numTree);

        boolean isBookmark(String htmlPage, String idGl, String whichToc, String languageCode);

        boolean isNoted(String htmlPage, String idGl, String whichToc, String languageCode);

        int deleteNote(String htmlPage, String id, String whichToc, String languageCode);

        String getNotedText(String htmlPage, String ID_GL, String whichToc, String languageCode);
    }

    private NoteBookmarkInteface noteBookmarkHandler;

    private void showNoteFrame() {


        edittextNote.requestFocus();
        showKeybord();
        noteFrame.setVisibility(View.VISIBLE);
        edittextNote.setVisibility(View.VISIBLE);

        NotesBehavior.getInstance((AppCompatActivity) getActivity()).getNotePadTextBehaviour().apply(activity, edittextNote);


        // whichToc values 1, 3 and 5 all store notes under toc key "1". Only 2 uses key "2". Any
        // other value leaves the previous text in the field.
        switch (whichToc) {
            case 1:
            case 3:
            case 5:

                if (noteBookmarkHandler.isNoted(contentNodeContentNavigatorList.getCurrentNode().getHtmlPage(), String.valueOf(contentNodeContentNavigatorList.getGuidelineID()), String.valueOf(1), Constants.LANGUAGE_NAME)) {
                    // Unlike case 2, the guideline id is passed here without String.valueOf. This
                    // relies on getGuidelineID already being usable as a String.
                    noteText = noteBookmarkHandler.getNotedText(contentNodeContentNavigatorList.getCurrentNode().getHtmlPage(), contentNodeContentNavigatorList.getGuidelineID(), String.valueOf(1), Constants.LANGUAGE_NAME);
                    edittextNote.setText(noteText);
                } else {
                    edittextNote.setText("");
                }
                break;


            case 2:
                if (noteBookmarkHandler.isNoted(contentNodeContentNavigatorList.getCurrentNode().getHtmlPage(), String.valueOf(contentNodeContentNavigatorList.getGuidelineID()), String.valueOf(2), Constants.LANGUAGE_NAME)) {
                    noteText = noteBookmarkHandler.getNotedText(contentNodeContentNavigatorList.getCurrentNode().getHtmlPage(), String.valueOf(contentNodeContentNavigatorList.getGuidelineID()), String.valueOf(2), Constants.LANGUAGE_NAME);
                    edittextNote.setText(noteText);
                } else {
                    edittextNote.setText("");
                }
                break;


        }

        isNoteFrameVisible = true;
        // noteText is read back from the field after the switch. For an unknown whichToc it
        // therefore reflects whatever text was already shown. It also marks the text as the
        // baseline for later saving.
        noteText = edittextNote.getText().toString();
        // The flag is cleared before the reset, so any open abbreviation toast is always
        // dismissed.
        abbrPopupState = false;

        // Puts the cursor at the end of the loaded note.
        edittextNote.setSelection(noteText.length());
        resetAbbreviationState();
    }

    private void hideNoteFrame() {
        noteFrame.setVisibility(View.GONE);
        isNoteFrameVisible = false;
        hideSoftKeyboard();

    }

    private void resetAbbreviationState() {
        // The toast is dismissed only when no abbreviation popup is marked active. The flag is
        // then cleared either way.
        if (!abbrPopupState && abbrTost != null) {
            abbrTost.dismiss();
        }
        abbrPopupState = false;

    }

    private void checkForEmailButton(String htmlPage) {


        // The visibility follows the current node's flag. The htmlPage argument is not used.
        if (currentNode.getEmailContent()) {
            navBar.setSendEmailVisible(true);
        } else {
            navBar.setSendEmailVisible(false);
        }


    }

    private TreeView<ContentNode> loadToolToc() {
        TreeView<ContentNode> tree1 = new TreeView<ContentNode>();
        try {

            JSONArray emailContentFile = null;
            JSONObject nodeContent = null;

            File path = new File(Constants.getEmailContentToolFilePath(activity));

            if (path.exists())
                emailContentFile = JSONReader.readExternalJsonFileToArray(Constants.getEmailContentToolFilePath(activity));

            // A missing email file leaves emailContentFile null, and an empty map comes back.
            HashMap<String, JSONObject> emailContentFileHashMap = getHashMapforEmailContentFile(emailContentFile);


            ArrayList<ToolInfo> toolInfoList = ToolsHandler.getInstance(getActivity()).getToolsFromDBForContentMapping();


            for (int i = 0; i < toolInfoList.size(); i++) {
                ToolInfo tool = toolInfoList.get(i);

                if (emailContentFile != null) {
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

                        // emailContentDataNode is a field and is not reset per item. A tool with
                        // no email entry reuses the data of the last tool that had one. The same
                        // holds across loadToc.
                        emailContentDataNode = new EmailContentDataNode(nodeContent.optString("pdfFilePath"), nodeContent.optString("subject"), nodeContent.optString("body"), toAddressArray, ccAddressesArray, nodeContent.optBoolean("isDynamicPDF"), nodeContent.optBoolean("showAlertFirst"), nodeContent.optBoolean("getEmailTextFromHtml"));
                    }
                }


                tree1.addChild(new ContentNode((i + 1) + ".0.0.0", tool.getNameTree(), tool.getHtmlPage(), tool.getId(), tool.getEmailTool(), tool.isHasPdf(), tool.getNameTree(), emailContentDataNode, tool.getGuidelineID()));
            }



        } catch (NoNodeFoundException e) {
            // A tree error shows a toast and returns the tree built so far. JSON and IO errors
            // return that partial tree silently.
            showToast("Oops,Something went wrong!");
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

        return tree1;
    }

    /**
     * Entries are keyed by "numtree". A later duplicate overwrites an earlier one. An entry
     * without "numtree" aborts the loop and keeps only what was read before it.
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

            // The TOC file must exist. The email file is optional and is only read if present.
            JSONArray tocTree = JSONReader.readExternalJsonFileToArray(Constants.getTOCTreeFilePath(activity, guidelineId));

            JSONArray emailContentFile = null;
            JSONObject nodeContent = null;
            File path = new File(Constants.getEmailContentFilePath(activity, guidelineId));

            if (path.exists())
                emailContentFile = JSONReader.readExternalJsonFileToArray(Constants.getEmailContentFilePath(activity, guidelineId));

            HashMap<String, JSONObject> emailContentFileHashMap = getHashMapforEmailContentFile(emailContentFile);


            TreeView<ContentNode> tree1 = new TreeView<ContentNode>();
            for (int a = 0; a < tocTree.length(); a++) {

                JSONObject object = tocTree.getJSONObject(a);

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

                // "numtree", "nametree", "htmlpage" and "id" are required, and a missing one
                // aborts the whole load. The other keys fall back to false or "".
                tree1.addChild(new ContentNode(object.getString("numtree"), object.getString("nametree"),
                        object.getString("htmlpage"), object.getInt("id") + "", object.optBoolean("emailContent"),
                        object.optBoolean("haspdf"), object.optString("tocnametree"), CustomButtonIcon.init(object, "button"), emailContentDataNode,guidelineId));

            }


            TreeView<ContentNode> mainTree = new TreeView<ContentNode>();
            GuidelineItem guidelineItem = HomeScreenDatabaseHandler.getInstance(getActivity()).getGuidelineItemFromID(guidelineId);
            // The literal "null" is used as the root's page name. The root itself has no real
            // page.
            ContentNode rootNode = new ContentNode("1.0.0.0", guidelineItem.getProductName(), "null", "1", false, false, null, guidelineId);

            mainTree.addChild(rootNode);
            rootNode.insertChild(tree1.getRootNode());


            return mainTree;
        } catch (IOException|NoNodeFoundException |JSONException e) {
            LogCatManager.printLog(e);
        }

        return null;
    }

    /**
     * A flat list of the guideline's TOC entries, used only for page to number lookup. On any
     * error the entries read so far are returned, possibly none.
     */
    private ArrayList<ContentNode> loadMappingToc(String guidelineId) {

        ArrayList<ContentNode> tree1 = new ArrayList<ContentNode>();
        try {

            JSONArray tocTree = JSONReader.readExternalJsonFileToArray(Constants.getTOCTreeFilePath(activity, guidelineId));


            for (int a = 0; a < tocTree.length(); a++) {

                JSONObject object = tocTree.getJSONObject(a);

                tree1.add(new ContentNode(object.getString("numtree"), object.getString("nametree"),
                        object.getString("htmlpage"), object.getInt("id") + "", object.optBoolean("emailContent"),
                        object.optBoolean("haspdf"), object.optString("tocnametree"), guidelineId));

            }

        } catch (Exception e) {
            LogCatManager.printLog(e);
        }


        return tree1;
    }

    /**
     * Same as above, but it reads paths through the passed activity instead of the field. This
     * lets it run when the fragment has no attached activity.
     */
    private ArrayList<ContentNode> loadMappingToc(String guidelineId, AppCompatActivity activity) {

        ArrayList<ContentNode> tree1 = new ArrayList<ContentNode>();
        try {

            JSONArray tocTree = JSONReader.readExternalJsonFileToArray(Constants.getTOCTreeFilePath(activity, guidelineId));
            for (int a = 0; a < tocTree.length(); a++) {
                JSONObject object = tocTree.getJSONObject(a);
                tree1.add(new ContentNode(object.getString("numtree"), object.getString("nametree"),
                        object.getString("htmlpage"), object.getInt("id") + "", object.optBoolean("emailContent"),
                        object.optBoolean("haspdf"), object.optString("tocnametree"), guidelineId));
            }

        } catch (Exception e) {
            LogCatManager.printLog(e);
        }

        return tree1;
    }

    /**
     * The numbering must match loadToolToc, "n.0.0.0" in the same database order. Otherwise
     * looked-up numbers point to the wrong tool.
     */
    private ArrayList<ContentNode> loadToolsMappingToc() {

        ArrayList<ContentNode> tree1 = new ArrayList<ContentNode>();
        try {

            ArrayList<ToolInfo> toolInfoList = ToolsHandler.getInstance(getActivity()).getToolsFromDBForContentMapping();
            for (int i = 0; i < toolInfoList.size(); i++) {
                ToolInfo tool = toolInfoList.get(i);
                tree1.add(new ContentNode((i + 1) + ".0.0.0", tool.getNameTree(), tool.getHtmlPage(), tool.getId(), tool.getEmailTool(), tool.isHasPdf(), tool.getNameTree(), tool.getGuidelineID()));
            }

        } catch (Exception e) {
            LogCatManager.printLog(e);
        }

        return tree1;


    }

    private String getNumTreeFromHtmlPage(String htmlPage) throws MappingNotFoundException {

        // The part after the last ".html" is cut off, so "page.html#a" and "page.html" both become
        // "page". Keys in mappingToc must be stored without the extension for the lookup to match.
        if (htmlPage != null && htmlPage.contains(".html")) {
            htmlPage = htmlPage.substring(0, htmlPage.lastIndexOf(".html"));
        }

        // The map is rebuilt whenever it is null, whenever it already holds entries, or whenever
        // the guideline changed. So a filled map is never reused, and every call walks mappingToc
        // again. Only an empty, unchanged map is kept.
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
            // An unknown page, or a null page with no null key, ends here instead of returning
            // null. Callers must catch MappingNotFoundException.
            throw new MappingNotFoundException("htmlpage to numtree entry not found!");
        }
    }

    /**
     * This version loads a fresh mapping list for tocGuidelineId with the given activity. Its
     * cache check still compares previousGlID with the field guidelineId, not with tocGuidelineId,
     * and it overwrites the shared htmlPageNumTreeMapping.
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

    public String getInteractiveNumTreeFromHtmlPage(String htmlPage) throws MappingNotFoundException {

        if (htmlPage != null && htmlPage.contains(".html")) {
            htmlPage = htmlPage.substring(0, htmlPage.lastIndexOf(".html"));
        }


        // This shares previousGlID with the non-interactive lookup. Either method therefore
        // updates the guideline marker the other one checks. Objects.equals tolerates a null
        // guidelineId here, where equals above would not.
        if (interactiveHtmlPageNumTreeMapping == null || interactiveHtmlPageNumTreeMapping.size() > 0 || !Objects.equals(previousGlID, guidelineId)) {
            interactiveHtmlPageNumTreeMapping = new HashMap<String, String>();
            // The tools list comes from the database only once per fragment instance. Later calls
            // reuse it even if the guideline changes.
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
            // When the page is missing from the tools map, the lookup falls back to the guideline
            // TOC only in the Pharma in-house setup. Otherwise it throws.
            if (!AppCommonUI.getInstance(getActivity()).getGeneralInformation().isPharma_InHouse())
                throw new MappingNotFoundException("htmlpage to numtree entry not found! " + htmlPage);
            else {
                // The fallback uses mappingToc, so that list must be loaded before this branch can
                // run.
                return getNumTreeFromHtmlPage(htmlPage);
            }
        }
    }

    // Walks up to the node directly below the root and returns its guideline id
    private String getGuidelineId(TreeViewNode node) {
        // Recursion stops at the node whose grandparent is null, i.e. the child of the root. A
        // node that has no parent at all would throw a NullPointerException here.
        if (node.getParent().getParent() == null) {
            return node.getGuidelineId();
        } else {
            return getGuidelineId(node.getParent());
        }
    }

    private void checkForExtraButton() {
        CustomButtonIcon button = contentNodeContentNavigatorList.getCurrentNode().getButton();
        if (button != null) {
            navBar.setGlosserVisible(true);
            // The button image is taken from the common images folder. The button is only ever
            // shown here and is not hidden when a node has no button.
            navBar.setGlossarBtnDrawable(Constants.getCommonImagesPath(activity) + File.separator + button.getImage());
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // An open note is saved before the frame is hidden, so text typed before leaving the
        // screen is kept.
        if (isNoteFrameVisible) {
            saveNote();
            hideNoteFrame();
        }
        abbrPopupState = false;

        resetAbbreviationState();

        // Both web views are told to pause audio, since the inactive one may still be playing.
        getActiveWebview().loadUrl("javascript:pauseMusic()");
        getInActiveWebview().loadUrl("javascript:pauseMusic()");
    }

    /**
     * Hide the keyboard
     */
    private void hideSoftKeyboard() {
        // The service is fetched again on each call and stored in the field. edittextNote must
        // already be attached for its window token to be valid.
        inputMethodManager = (InputMethodManager) activity
                .getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(edittextNote.getWindowToken(), 0);
    }

    /**
     * Show the keyboard
     */
    private void showKeybord() {
        inputMethodManager = (InputMethodManager) activity.getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(edittextNote, 0);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host activity must implement every one of these interfaces. Otherwise attaching
        // throws ClassCastException.
        noteBookmarkHandler = (NoteBookmarkInteface) activity;

        historyListener = (OnSaveHistoryListener) activity;

        updateContentListener = (OnUpdateContentListener) activity;

        resourceNotFoundListener = (ResourceNotFoundOrCorruptListener) activity;

        exceptionListener = (ExceptionListener) activity;

        pageChangedListener = (PageChangedListener) activity;

        loadFragment = (OnLoadFragment) activity;

    }

    private void showInternetConnectionDialog() {


        // The callback does nothing, so the dialog only informs the user.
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

    public void setNavBar(NavigationBar navBar) {
        this.navBar = navBar;
    }

    private void showToast(final String message) {
        // Posted to the UI thread so it can be called from the loading code. getActivity must not
        // be null at that point.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });


    }

    private void showPopUp(String message) {
        MessageAlertDialog messageAlertDialog = new MessageAlertDialog(message);
        messageAlertDialog.setPositiveButton(true);
        messageAlertDialog.setPositiveButtonText(appCommonString.getOkButtonTitle());
        messageAlertDialog.show(activity.getFragmentManager().beginTransaction(), "tipsDialog");
    }
}
