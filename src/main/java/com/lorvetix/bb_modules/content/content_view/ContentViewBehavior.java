/*
 * Loads display settings for the HTML content view from the HtmlLoadView section of the shared
 * content behaviour JSON and exposes them through getters. It also builds a table-of-contents tree
 * from a separate JSON file. getInstance creates one shared instance on first use, and the private
 * constructor reads the JSON once; reset discards the instance so the next getInstance reads it
 * again. Navigation choices (home, back or client) come from the left and right view names of the
 * HeaderBehavior parent, combined with components from AppCommonUI. Arrow images are not cached;
 * each call fetches them from AppCommonUI with the context kept from construction.
 */
package com.lorvetix.bb_modules.content.content_view;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.toc.toclib.NoNodeFoundException;
import com.lorvetix.bb_modules.toc.toclib.TreeView;
import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.Behavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.CustomButtonIcon;
import com.lorvetix.behavior.appbehavior.HeaderBehavior;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.behavior.viewBehavior.ImageButtonBehavior;
import com.lorvetix.supporting_modules.utils.io.JSONReader;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;
import com.lorvetix.tablet_view.AppViewType;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class used to store information regarding the behaviour of the
 * Content View Module Interface
 *
 */
public class ContentViewBehavior extends HeaderBehavior {

    /**
     * Shared instance; it keeps the context passed to the first getInstance call until reset
     * clears it.
     */
    private static ContentViewBehavior instance;

    private static final String HTML_LOAD_VIEW = "HtmlLoadView";
    private static final String TOC_NUMBER = "numTree";
    private static final String IMG_BOOKMARKED = "imgBookmarked";
    private static final String IMG_NOTED = "imgNoted";
    private static final String IMG_BOOKMARK = "imgBookmark";
    private static final String IMG_NOTE = "imgNote";
    /**
     * Keys of the HtmlLoadView object read in the constructor; the four link prefixes are stored
     * and returned exactly as read.
     */
    private static final String GUIDELINE_LINK_PREFIX = "guidelineLinkPrefix";
    private static final String ABBREVATION_LINK_PREFIX = "abbrevationLinkPrefix";
    private static final String FLIP_VIEW_LINK_PREFIX = "flipViewLinkPrefix";
    private static final String REFERENCE_LINK_PREFIX = "referenceLinkPrefix";
    private static final String WWW_LINK_PREFIX = "wwwLinkPrefix";
    private static final String IMG_ALGO_TOOL = "imgAlgoTool";
    private static final String EMAIL_BUTTON = "emailButton";
    private static final String IMG_ALGO_PDF = "imgAlgoPDF";
    private static final String IS_GUIDELINE_EXIST = "showGuidelineNavigationBar";
    private static final String EMAIL_IMAGE_NAME = "emailButtonImg";
    private static final String EMAIL_IMAGE_NAME_test = "emailButtonImg";
    private static final String EMAIL_ENABLE = "imageForEmailBtn";
    private static final String SHOW_FLIPPDF_BUTTON = "showFlipPdfButton";


    /**
     * Keys inside the optional indexList sub-object.
     */
    private static final String INDEX_LIST = "indexList";
    private static final String IS_INDEX_LIST_REQUIRED = "isIndexListRequired";
    private static final String INDEX_WORD_COLOR = "indexWordColor";

    /**
     * Values stored in homeButtonType; when no home, back or client name is among the left views,
     * the field keeps its default 0 and isHomeVisible stays false.
     */
    public static final int TYPE_HOME = 3;
    public static final int TYPE_BACK = 4;
    public static final int TYPE_CLIENT_ICON = 5;
    private String emailImageName;

    private String flipPdfButtonImage;
    private String emailButtonImage;
    private String bookmarkImage;
    private String bookmarkedImage;
    private String noteImage;
    private String notedImage;
    private String nextButtonType;
    private String backButtonType;
    private String onBookmarkPressImage;
    private String onNotePressImage;
    private String algoToolImage, glossarButtonImage;
    private boolean showGuidelineNavigationBar;
    private boolean showFlipPdfButton;
    private int homeButtonType;
    private int indexWordColor;
    private String indexPageNumTree;
    private boolean isStickerEnable;
    private String guidelinePrefix;
    private String abbreviationPrefix;
    private String flipviewPrefix;
    private String referencePrefix;
    private String homebackButtonImage;
    private ImageButtonBehavior clientIcon, clientIcon1;
    private ImageButtonBehavior utilityButton1;
    private ImageButtonBehavior utilityButton2;
    private String homeButtonImage;
    private boolean isHomeVisible;

    private boolean isIndexListEnable;
    private boolean isEmailButtonEnable;
    Context context;
    int viewBackgroundColor;

    /**
     * Returns the ContentViewBehavior instance if any, and if not,
     * creates a new instance.
     * <br><br>
     * <b>Note:</b> a ResourceNotFoundOrCorruptException is rethrown as a RuntimeException
     *
     * @return ContentViewBehavior
     */
    public static ContentViewBehavior getInstance(Context context) {
        // Only the first call, or the first after reset, builds the instance, so the context
        // argument of later calls is ignored. A missing or corrupt resource surfaces as an
        // unchecked RuntimeException that carries only the original message.
        if (instance == null)
            try {
                instance = new ContentViewBehavior(context);
            } catch (ResourceNotFoundOrCorruptException e) {
                throw new RuntimeException(e.getMessage());
            }
        return instance;
    }

    /**
     * make this instance null
     */
    public static void reset() {
        instance = null;
    }

    /**
     * Private constructor used to setup all the default information from the
     * Content Json file.
     *
     * @throws ResourceNotFoundOrCorruptException
     */
    private ContentViewBehavior(Context context) throws ResourceNotFoundOrCorruptException {
        // The parent receives the same content object and section name, so getLeftViewsNames and
        // getRightViewsNames below read the header layout of the HtmlLoadView section.
        super(context, Constants.BehaviouralAppModuleContentObject,
                HTML_LOAD_VIEW);
        this.context = context;

        // Keys read with getBoolean or getString are required: a missing one throws JSONException,
        // which is logged and turned into ResourceNotFoundOrCorruptException, so no instance is
        // created. The indexList and emailButton sections are optional.
        try {
            AppCommonUI commonUI = AppCommonUI.getInstance(context);
            JSONObject htmlLoadViewObject = Constants.BehaviouralAppModuleContentObject.getJSONObject(HTML_LOAD_VIEW);
            // Sticker support depends only on a "sticker" entry in the left header views, not on a
            // JSON flag.
            isStickerEnable = (getLeftViewsNames().contains("sticker"));
            showGuidelineNavigationBar = htmlLoadViewObject.getBoolean(IS_GUIDELINE_EXIST);

            //flip pdf button

            showFlipPdfButton = htmlLoadViewObject.getBoolean(SHOW_FLIPPDF_BUTTON);
            flipPdfButtonImage = htmlLoadViewObject.getString(IMG_ALGO_PDF);
            algoToolImage = htmlLoadViewObject.getString(IMG_ALGO_TOOL);


            //bookmark and note images
            bookmarkImage = htmlLoadViewObject.getString(IMG_BOOKMARK);
            bookmarkedImage = htmlLoadViewObject.getString(IMG_BOOKMARKED);
            noteImage = htmlLoadViewObject.getString(IMG_NOTE);
            notedImage = htmlLoadViewObject.getString(IMG_NOTED);
            // This call runs before the left-view checks below, which call getLeftViewsNames after
            // it.
            if (AppViewType.getInstance(context).isTabletModeActivated())
                removeNavigationHomeBackObjects();
            //Getting home Image name
            if (getLeftViewsNames().contains("home")) {
                // Priority is home, then back, then client: only the first name found in the left
                // views sets the type. Left views holding both "back" and "client" give TYPE_BACK,
                // and homeButtonImage stays null because the back branch sets no image. For home,
                // a file with the icon's image name in the HTML view images folder is used when it
                // exists on disk; otherwise the icon's own image path is used.
                ImageButtonBehavior homeIcon = (ImageButtonBehavior) commonUI.getDesignInformation().getNavigationComponent("home");
                homeButtonType = TYPE_HOME;
                //home/back button
                if (new File(Constants.getHtmlViewImagesPath((AppCompatActivity) context) + "/" + homeIcon.getImage()).exists())
                    homeButtonImage = Constants.getHtmlViewImagesPath((AppCompatActivity) context) + "/" + homeIcon.getImage();
                else
                    homeButtonImage = homeIcon.getImagePath();
                isHomeVisible = true;
            } else if (getLeftViewsNames().contains("back")) {
                homeButtonType = TYPE_BACK;
                isHomeVisible = true;
            } else if (getLeftViewsNames().contains("client")) {
                ImageButtonBehavior homeIcon = (ImageButtonBehavior) commonUI.getDesignInformation().getNavigationComponent("client");
                homeButtonType = TYPE_CLIENT_ICON;
                // The client image always comes from the common images folder, with no existence
                // check. This branch and the home branch cast the context to AppCompatActivity, so
                // another Context type fails here with ClassCastException.
                homeButtonImage = Constants.getCommonImagesPath((AppCompatActivity) context) + "/" + homeIcon.getImage();
                isHomeVisible = true;
            }

            // The back component's image path is read whichever home type was chosen, so
            // getHomebackButtonImage has a value even when home or client won.
            ImageButtonBehavior prevArrowImageBehavior = (ImageButtonBehavior) commonUI.getDesignInformation().getNavigationComponent("back");
            homebackButtonImage = prevArrowImageBehavior.getImagePath();

            // Right-side buttons are fetched only when named in the right views; otherwise their
            // getters return null.
            if (getRightViewsNames().contains("utilityButton1")) {
                utilityButton1 = commonUI.getDesignInformation().getUtilityButton1();
            }
            if (getRightViewsNames().contains("utilityButton2")) {
                utilityButton2 = commonUI.getDesignInformation().getUtilityButton2();
            }
            if (getRightViewsNames().contains("client1")) {
                clientIcon1 = commonUI.getDesignInformation().getClientIcon1();
            }
            // clientIcon is filled when "client" appears on either side, while clientIcon1 is
            // filled only from the right side.
            if (getRightViewsNames().contains("client")) {
                clientIcon = commonUI.getDesignInformation().getClientIcon();
            } else if (getLeftViewsNames().contains("client")) {
                clientIcon = commonUI.getDesignInformation().getClientIcon();
            }


            // link prefixes

            guidelinePrefix = htmlLoadViewObject.getString(GUIDELINE_LINK_PREFIX);
            abbreviationPrefix = htmlLoadViewObject.getString(ABBREVATION_LINK_PREFIX);
            flipviewPrefix = htmlLoadViewObject.getString(FLIP_VIEW_LINK_PREFIX);
            referencePrefix = htmlLoadViewObject.getString(REFERENCE_LINK_PREFIX);

            // index
            JSONObject indexObj = htmlLoadViewObject.optJSONObject(INDEX_LIST);
            // When indexList is absent, isIndexListEnable stays false, indexPageNumTree stays null
            // and indexWordColor stays 0. When it is present, all three inner keys are required,
            // so a partial object fails the whole constructor.
            if (indexObj != null) {
                isIndexListEnable = indexObj.getBoolean(IS_INDEX_LIST_REQUIRED);
                indexPageNumTree = indexObj.getString(TOC_NUMBER);
                int[] dotsColors = Behavior.getColors(indexObj.getJSONArray(INDEX_WORD_COLOR));
                // Only the first colour of the parsed array is kept.
                indexWordColor = dotsColors[0];
            }

            JSONObject joEmail = htmlLoadViewObject.optJSONObject(EMAIL_BUTTON);
            if (joEmail != null) {
                // Email settings use opt reads, so missing keys give false and an empty string
                // instead of failing.
                isEmailButtonEnable = joEmail.optBoolean(EMAIL_ENABLE);
                emailButtonImage = joEmail.optString(EMAIL_IMAGE_NAME);
            }

        } catch (JSONException e) {
            LogCatManager.printLog(e);
            throw new ResourceNotFoundOrCorruptException();
        }

    }

    /**
     * Reads the TOC JSON array named by nTocFile and adds one flat ContentNode child per entry, in
     * file order; the context must be an AppCompatActivity for the path lookup. On any JSON, IO or
     * node error the exception is only logged and the tree built so far is returned, so if the
     * third entry lacks "numtree" the caller receives the first two nodes.
     */
    public static TreeView<ContentNode> loadTreeViewToc(Context context, String nTocFile) {
        TreeView<ContentNode> treeView = new TreeView<>();
        JSONArray pageObject;
        JSONObject pageObjectTemp;
        try {
            pageObject = JSONReader.readExternalJsonFileToArray(Constants.getTOCTreeFilePath((AppCompatActivity) context, nTocFile));

            for (int xPageNo = 0; xPageNo < pageObject.length(); xPageNo++) {
                pageObjectTemp = pageObject.getJSONObject(xPageNo);
                String nTreeNumTree = pageObjectTemp.getString("numtree");
                String nTreeNameTree = pageObjectTemp.getString("nametree");

                String nTreeContentFile = pageObjectTemp.getString("htmlpage");
                // The id is read as an int and stored as text.
                String nTreeID = "" + pageObjectTemp.getInt("id");
                // These optional keys default to false or an empty string when absent, unlike
                // numtree, nametree, htmlpage and id, which end the load when missing.
                boolean nTreeContentRequired = pageObjectTemp.optBoolean("emailContent");
                boolean nTreeHavingPdf = pageObjectTemp.optBoolean("haspdf");
                String nTocNameTree = pageObjectTemp.optString("tocnametree");
                CustomButtonIcon buttonBehavior = CustomButtonIcon.init(pageObjectTemp, "button");

                treeView.addChild(new ContentNode(nTreeNumTree, nTreeNameTree, nTreeContentFile, nTreeID, nTreeContentRequired, nTreeHavingPdf, nTocNameTree, buttonBehavior, null, nTocFile));

            }
        } catch (JSONException | IOException | NoNodeFoundException e) {
            LogCatManager.printLog(e);
        }
        return treeView;
    }

    /**
     * Arrow images are looked up in AppCommonUI on every call rather than stored at construction,
     * so they follow its current design information.
     */
    public String getNextButtonImage(String tocName) {
        return AppCommonUI.getInstance(context).getDesignInformation().getNextArrowImage(tocName);
    }

    public String getBackButtonImage() {
        return AppCommonUI.getInstance(context).getDesignInformation().getPrevArrowImage();
    }

    public String getBackButtonImage(String tocName) {
        return AppCommonUI.getInstance(context).getDesignInformation().getPrevArrowImage(tocName);
    }

    public boolean isHomeVisible() {
        return isHomeVisible;
    }

    public String getFlipPdfButtonImage() {
        return flipPdfButtonImage;
    }

    public String getEmailButtonImage() {
        return emailButtonImage;
    }

    public String getBookmarkImage() {
        return bookmarkImage;
    }

    public String getBookmarkedImage() {
        return bookmarkedImage;
    }

    public String getNoteImage() {
        return noteImage;
    }

    public String getNotedImage() {
        return notedImage;
    }


    public boolean isShowGuidelineNavigationBar() {
        return showGuidelineNavigationBar;
    }

    public int getHomeButtonType() {
        return homeButtonType;
    }

    public int getIndexWordColor() {
        return indexWordColor;
    }

    public String getIndexPageNumTree() {
        return indexPageNumTree;
    }

    public boolean isStickerEnable() {
        return isStickerEnable;
    }

    public String getGuidelinePrefix() {
        return guidelinePrefix;
    }

    public String getFlipviewPrefix() {
        return flipviewPrefix;
    }

    public String getAbbreviationPrefix() {
        return abbreviationPrefix;
    }

    public String getReferencePrefix() {
        return referencePrefix;
    }

    public String getAlgoToolImage() {
        return algoToolImage;
    }

    public ImageButtonBehavior getClientIcon() {
        return clientIcon;
    }

    public ImageButtonBehavior getClientIcon1() {
        return clientIcon1;
    }

    public ImageButtonBehavior getUtilityButton1() {
        return utilityButton1;
    }

    public ImageButtonBehavior getUtilityButton2() {
        return utilityButton2;
    }

    public String getHomeButtonImage() {
        return homeButtonImage;
    }

    /**
     * Builds a state-specific file name from the stored home image: a stored "/img/home" with flag
     * "sel" gives "/img/home_sel.png".
     */
    public String getHomeButtonImage(String buttonFlag) {
        return homeButtonImage + "_" + buttonFlag + ".png";
    }

    public String getNextButtonImage() {
        return AppCommonUI.getInstance(context).getDesignInformation().getNextArrowImage();
    }

    public boolean isEmailButtonEnable() {
        return isEmailButtonEnable;
    }

    public String getHomebackButtonImage() {
        return homebackButtonImage;
    }

    public boolean isShowFlipPdfButton() {
        return showFlipPdfButton;
    }

    public boolean isIndexListEnable() {
        return isIndexListEnable;
    }

    /**
     * Overrides the value read from JSON on the shared instance; the change lasts until reset
     * discards the instance.
     */
    public void setIndexListEnable(boolean isIndexListEnabele) {
        this.isIndexListEnable = isIndexListEnabele;
    }
}
