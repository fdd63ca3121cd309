/*
 * Reads the imprint section of the shared behavioural module JSON into a lazily created singleton,
 * and builds imprint table-of-contents nodes from the same JSON on demand. The constructor parses
 * one-time settings, such as the page name, color code, multi-page flags, bottom-image click
 * action, cell divider color and publication date. It turns any JSONException into
 * ResourceNotFoundOrCorruptException. getToc and getTocList reread the multiPageTOCTree array on
 * each call rather than using constructor state. getToc keeps only entries aimed at the multi-page
 * imprint view, while getTocList keeps all of them. reset drops the singleton so the next
 * getInstance parses again.
 */
package com.lorvetix.bb_modules.imprint.common_behaviour;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;

import com.lorvetix.bb_modules.content.content_view.NavigationBarColors;
import com.lorvetix.bb_modules.imprint.multipage.ImprintNode;
import com.lorvetix.bb_modules.toc.toclib.NoNodeFoundException;
import com.lorvetix.bb_modules.toc.toclib.TreeView;
import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.BackgroundViewHandler;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.CustomButtonIcon;
import com.lorvetix.behavior.appbehavior.CustomViewBehavior;
import com.lorvetix.behavior.appbehavior.HeaderBehavior;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.behavior.appbehavior.Target;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;
import com.lorvetix.tablet_view.AppViewType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImprintBehaviour extends HeaderBehavior {

    private static final String NUM_TREE = "numtree";
    public static final String URL = "url";
    private static final String NAME_TREE = "nametree";
    private static final String HTML_PAGE = "htmlpage";
    private static final String HTML_PAGE_NAME = "htmlPageName";
    private static final String IMPRINT = "Imprint";
    private static final String CELL_BG_COLOR = "cellBgColor";
    private static final String CELL_TEXT_COLOR = "cellTextColor";

    private static final String PAGE_TOP_BAR_COLOR = "pageTopBarColor";

    private static final String NAVIGATION_BAR_TEXT_COLOR = "navigationBarTextColor";
    private static final String MULTI_PAGES = "multiPages";
    private static final String COLOR_CODE = "colorCode";
    private static final String ENABLE = "enable";
    private static final String IMPRINT_MULTI_PAGE_TOC = "multiPageTOCTree";
    private static final String CELL_DIVIDE_COLOR = "cellDivideColor";
    private static final String PUBLICATION_DATE = "publicationDate";
    private static final String ANDROID = "android";
    private static final String LIST = "list";
    private static final String NAVIGATION_BAR = "navigationBar";
    /**
     * Null until the first successful getInstance and again after reset.
     */
    private static ImprintBehaviour instance;
    private static final String BOTTOM_IMG_CLICK = "BottomImgClick";
    private static final String VIEW_BACKGROUND_IMG = "viewBackgroundImg";
    private static final String ON_CLICK = "onClick";
    private static final String ID = "id";
    private static final String EXTRA = "extra";
    private static final String EXTRA_BUTTON = "extraButton";
    private static final String PFLICH = "pflichText";
    private static final String PFLICHT_TEXT_VIEW_TITLE = "title";
    private String htmlFileName;
    private CustomViewBehavior backgroundImageInfo;
    /**
     * First color of multiPages.cellDivideColor, or Color.BLACK when that array is absent or
     * empty.
     */
    private int cellDivideColor;
    private String listColorCode;
    private String navigationBar;
    private String colorCode;
    private boolean isMultiPages;
    private boolean isBottomBarImgEnabled;
    private int id;
    private String extra;
    private String viewBackgroundImg;
    /**
     * Context from the first creation; getToc and getTocList use it for the main bar color
     * fallback.
     */
    private Context context;
    private String publicationDateAndroid;

    private ImprintBehaviour(Context context) throws ResourceNotFoundOrCorruptException {
        super(context, Constants.BehaviouralAppModuleObject, IMPRINT);
        try {
            this.context = context;
            // The get calls here mark required keys, and a missing one aborts construction with
            // JSONException. The opt calls fall back to an empty string or 0 instead.
            JSONObject imprint = Constants.BehaviouralAppModuleObject.getJSONObject(IMPRINT);
            htmlFileName = imprint.optString(HTML_PAGE_NAME);
            viewBackgroundImg = imprint.optString(VIEW_BACKGROUND_IMG);
            colorCode = imprint.getString(COLOR_CODE);
            JSONObject multiPages = imprint.getJSONObject(MULTI_PAGES);
            isMultiPages = multiPages.getBoolean(ENABLE);
            JSONObject bottomBarJSON = multiPages.getJSONObject(BOTTOM_IMG_CLICK);
            isBottomBarImgEnabled = bottomBarJSON.getBoolean(ENABLE);
            JSONObject onClick = bottomBarJSON.getJSONObject(ON_CLICK);
            id = onClick.optInt(ID);
            extra = onClick.optString(EXTRA);
            backgroundImageInfo = BackgroundViewHandler.init(imprint);
            // Runs once per instance, so switching into tablet mode later has no effect until
            // reset.
            if (AppViewType.getInstance(context).isTabletModeActivated()) {
                removeNavigationHomeBackObjects();
            }
            int[] cellDivideColorArray = getColors(multiPages.optJSONArray(CELL_DIVIDE_COLOR));
            if (cellDivideColorArray != null && cellDivideColorArray.length > 0) {
                cellDivideColor = cellDivideColorArray[0];
            } else {
                cellDivideColor = Color.BLACK;
            }
            // The nested colorCode block is optional; without it listColorCode and navigationBar
            // stay null rather than empty.
            JSONObject colorCodeJson = multiPages.optJSONObject(COLOR_CODE);
            if (colorCodeJson != null) {
                listColorCode = colorCodeJson.optString(LIST);
                navigationBar = colorCodeJson.optString(NAVIGATION_BAR);
            }
            JSONObject publicationDate = imprint.getJSONObject(PUBLICATION_DATE);
            publicationDateAndroid = publicationDate.optString(ANDROID);
        } catch (JSONException e) {
            LogCatManager.printLog(e);
            throw new ResourceNotFoundOrCorruptException();
        }
    }

    /**
     * Only the first call's context is stored; later contexts are ignored while the instance
     * exists. A parse failure is rethrown unchecked with only its message, and instance stays
     * null, so the next call tries again.
     */
    public static ImprintBehaviour getInstance(Context context) {
        if (instance == null) {
            try {
                instance = new ImprintBehaviour(context);
            } catch (ResourceNotFoundOrCorruptException ex) {
                throw new RuntimeException(ex.getMessage());
            }
        }
        return instance;
    }

    /**
     * Changes to the module JSON reach the constructor-parsed fields only after this is called.
     */
    public static void reset() {
        instance = null;
    }

    /**
     * Entries whose target id differs from VIEWID_MULTI_PAGE_IMPRESSUM are skipped. For example,
     * three entries where only the second targets the imprint view yield a tree with one child. A
     * missing required key in any kept entry fails the whole call.
     */
    public TreeView<ImprintNode> getToc() throws ResourceNotFoundOrCorruptException, NoNodeFoundException {
        try {
            JSONArray tocTreeJsonArray = Constants.BehaviouralAppModuleObject.getJSONObject(IMPRINT).getJSONObject(MULTI_PAGES).getJSONArray(IMPRINT_MULTI_PAGE_TOC);
            TreeView<ImprintNode> tree = new TreeView<>();
            for (int index = 0; index < tocTreeJsonArray.length(); index++) {
                JSONObject tocJson = tocTreeJsonArray.getJSONObject(index);
                Target target = Target.init(tocJson);
                if (target.getId() == Constants.VIEWID_MULTI_PAGE_IMPRESSUM) {
                    CustomButtonIcon buttonIcon = CustomButtonIcon.init(tocJson, EXTRA_BUTTON);
                    // Uses the first entry of navigationBarTextColor when that array is present
                    // and non-empty. Otherwise it uses the first main bar background color from
                    // the common design information.
                    int navigationBarTextColor = getColors(tocJson.optJSONArray(NAVIGATION_BAR_TEXT_COLOR)) != null && getColors(tocJson.optJSONArray(NAVIGATION_BAR_TEXT_COLOR)).length > 0 ? getColors(tocJson.optJSONArray(NAVIGATION_BAR_TEXT_COLOR))[0] : AppCommonUI.getInstance(context).getDesignInformation().getMainBar().getBgColor()[0];
                    JSONObject jsonObject = tocJson.getJSONObject(PFLICH);
                    // Defaults used when the pflichText block is disabled: id 1 and a null extra.
                    // When it is enabled, the android onClick values replace them, and optInt
                    // gives 0 if id is missing there.
                    int id = 1;
                    String extra = null;
                    if (jsonObject.getBoolean(ENABLE)) {
                        JSONObject onClickJson = jsonObject.getJSONObject(ON_CLICK).getJSONObject(ANDROID);
                        id = onClickJson.optInt(ID);
                        extra = onClickJson.optString(EXTRA);
                    }
                    // cellBgColor, cellTextColor and the three string keys are required, and only
                    // the first text color is kept. pageTopBarColor is read with optJSONArray, so
                    // an entry may leave it out here.
                    tree.addChild(new ImprintNode(tocJson.getString(NUM_TREE), tocJson.getString(NAME_TREE), tocJson.getString(HTML_PAGE), getColors(tocJson.getJSONArray(CELL_BG_COLOR)), getColors(tocJson.getJSONArray(CELL_TEXT_COLOR))[0], getColors(tocJson.optJSONArray(PAGE_TOP_BAR_COLOR)), target, buttonIcon, jsonObject.optBoolean(ENABLE), id, extra, jsonObject.optString(PFLICHT_TEXT_VIEW_TITLE),navigationBarTextColor));
                }
            }
            return tree;
        } catch (JSONException e) {
            LogCatManager.printLog(e);
            throw new ResourceNotFoundOrCorruptException();
        }
    }

    /**
     * Builds one node per TOC entry, in array order, with no target-id filter. Unlike getToc,
     * pageTopBarColor is read with getJSONArray, so an entry without it makes this whole call
     * throw.
     */
    public ArrayList<ImprintNode> getTocList() throws ResourceNotFoundOrCorruptException {
        ArrayList<ImprintNode> myTreeArrayList = new ArrayList<>();
        try {
            JSONArray pagesArray = Constants.BehaviouralAppModuleObject.getJSONObject(IMPRINT).getJSONObject(MULTI_PAGES).getJSONArray(IMPRINT_MULTI_PAGE_TOC);
            for (int i = 0; i < pagesArray.length(); i++) {
                JSONObject jsonObject = pagesArray.getJSONObject(i);
                CustomButtonIcon buttonIcon = CustomButtonIcon.init(jsonObject, EXTRA_BUTTON);
                int navigationBarTextColor;
                // Same fallback as in getToc: the first navigationBarTextColor entry, else the
                // first main bar background color.
                if (getColors(jsonObject.optJSONArray(NAVIGATION_BAR_TEXT_COLOR)) != null && getColors(jsonObject.optJSONArray(NAVIGATION_BAR_TEXT_COLOR)).length > 0) {
                    navigationBarTextColor = getColors(jsonObject.optJSONArray(NAVIGATION_BAR_TEXT_COLOR))[0];
                } else {
                    navigationBarTextColor = AppCommonUI.getInstance(context).getDesignInformation().getMainBar().getBgColor()[0];
                }
                // Defaults apply when pflichText is disabled: id 1, no extra; enabled blocks take
                // id and extra from onClick.android.
                int id = 1;
                String extra = null;
                JSONObject pflichTextJsonObject = jsonObject.getJSONObject(PFLICH);
                if (pflichTextJsonObject.getBoolean(ENABLE)) {
                    JSONObject onClickJson = pflichTextJsonObject.getJSONObject(ON_CLICK).getJSONObject(ANDROID);
                    id = onClickJson.optInt(ID);
                    extra = onClickJson.optString(EXTRA);
                }
                ImprintNode node = new ImprintNode(jsonObject.getString(NUM_TREE), jsonObject.getString(NAME_TREE), jsonObject.getString(HTML_PAGE), getColors(jsonObject.getJSONArray(CELL_BG_COLOR)), getColors(jsonObject.getJSONArray(CELL_TEXT_COLOR))[0], getColors(jsonObject.getJSONArray(PAGE_TOP_BAR_COLOR)), Target.init(jsonObject), buttonIcon, pflichTextJsonObject.optBoolean(ENABLE), id, extra, pflichTextJsonObject.optString(PFLICHT_TEXT_VIEW_TITLE),navigationBarTextColor);
                myTreeArrayList.add(node);
            }
            return myTreeArrayList;
        } catch (JSONException e) {
            LogCatManager.printLog(e);
        }
        // Reached only after a JSONException has been logged, since the try block otherwise
        // returns the list.
        throw new ResourceNotFoundOrCorruptException();
    }


    public NavigationBarColors getLevelBarColor() {
        // Builds a new object on each call from the inherited navigation bar title's color, size
        // and style plus the main navigation bar background. The two zeros and the null are passed
        // unchanged.
        return new NavigationBarColors(0, 0, getNavigationBarTitle().getTextColor(), Gravity.CENTER, getNavigationBarTitle().getTextSize(), getMainNavBar().getBgColor(), null, getNavigationBarTitle().getStyle());
    }

    public boolean isMultiPages() {
        return isMultiPages;
    }

    public CustomViewBehavior getBackgroundImageInfo() {
        return backgroundImageInfo;
    }

    public String getHtmlFileName() {
        // Appends the extension on every call, so a page name "about" gives "about.html".
        return htmlFileName + ".html";
    }

    public String getListColorCode() {
        return listColorCode;
    }

    public String getNavigationBar() {
        return navigationBar;
    }

    public int getCellDivideColor() {
        return cellDivideColor;
    }

    public String getViewBackgroundImg() {
        return viewBackgroundImg;
    }

    public boolean isBottomBarImgEnabled() {
        return isBottomBarImgEnabled;
    }

    /**
     * Click target of the bottom image from multiPages.BottomImgClick.onClick; 0 when id was
     * absent there.
     */
    public int getId() {
        return id;
    }

    /**
     * Empty when onClick had no extra key, since the constructor reads it with optString.
     */
    public String getExtra() {
        return extra;
    }

    public String getColorCode() {
        return colorCode;
    }

    /**
     * Taken from publicationDate.android; the publicationDate object itself is required by the
     * constructor.
     */
    public String getPublicationDateAndroid() {
        return publicationDateAndroid;
    }
}
