package com.lorvetix.labormedizin_pocket;

import android.animation.Animator;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.bottom_tab_bar.BottomTabBarView;
import com.lorvetix.bb_modules.bottom_tab_bar.OnBottomTabBarUpdatedinterface;
import com.lorvetix.bb_modules.bookmarks.BookmarksViewFragment;
import com.lorvetix.bb_modules.content.content_view.ContentView;
import com.lorvetix.bb_modules.content.content_view.NavigationLeftButtonClickListener;
import com.lorvetix.bb_modules.content.content_view.OnHomeClickListener;
import com.lorvetix.bb_modules.content.content_view.OnUpdateContentListener;
import com.lorvetix.bb_modules.content.content_view.PageChangedListener;
import com.lorvetix.bb_modules.content.content_view.onRefreshContentWebView;
import com.lorvetix.bb_modules.history.HistoryBase;
import com.lorvetix.bb_modules.history.HistoryManager;
import com.lorvetix.bb_modules.history.exception.RepeatedEntryException;
import com.lorvetix.bb_modules.history.listener.OnSaveHistoryListener;
import com.lorvetix.bb_modules.home.home_screen_association.common.GridItem;
import com.lorvetix.bb_modules.home.home_screen_association.common.OnGridItemClickListener;
import com.lorvetix.bb_modules.home.home_screen_association.common.OnGridItemDeletedInterface;
import com.lorvetix.bb_modules.home.home_screen_association.common.OnLoadViewInterface;
import com.lorvetix.bb_modules.home.home_screen_association.common.PagerAdapterData;
import com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelineGridViewFragment;
import com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelineGridViewPagerFragment;
import com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelineItem;
import com.lorvetix.bb_modules.home.home_screen_association.subject_area.SubjectAreaGridViewFragment;
import com.lorvetix.bb_modules.home.home_screen_association.subject_area.SubjectAreaGridViewPagerFragment;
import com.lorvetix.bb_modules.home.home_screen_association.subject_area.SubjectAreaTOCViewBehaviour;
import com.lorvetix.bb_modules.home.home_screen_association.tools_and_extra.LandingPageGridFragment;
import com.lorvetix.bb_modules.imprint.multipage.ImprintTocItemClickListener;
import com.lorvetix.bb_modules.infoview.infoviewscreen.InfoViewFragment;
import com.lorvetix.bb_modules.newstool.NewsToolFragment;
import com.lorvetix.bb_modules.notes.NotesViewFragment;
import com.lorvetix.bb_modules.search.SearchViewFragment;
import com.lorvetix.bb_modules.toc.main_toc.DynamicTocLoader;
import com.lorvetix.bb_modules.toc.main_toc.GuidelineSubjectAreaItem;
import com.lorvetix.bb_modules.toc.main_toc.TocDataItemNode;
import com.lorvetix.bb_modules.toc.main_toc.TocDataNode;
import com.lorvetix.bb_modules.toc.main_toc.TocFragment;
import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.AppInfoManager;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.Target;
import com.lorvetix.supporting_modules.DataBase.notesBookmarks.NotesBookmarksDatabaseHandler;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.animations.fragments.FragmentChange;
import com.lorvetix.supporting_modules.dialog.AllInteractiveLandingPageGridAdapter;
import com.lorvetix.supporting_modules.get_more_view.OnSelectedGLDownload;
import com.lorvetix.supporting_modules.guideline_update.CheckForUpdate;
import com.lorvetix.supporting_modules.modules.ExceptionListener;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;
import com.lorvetix.supporting_modules.utils.network.NetworkManager;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Host of every screen: shows the splash over layout_main, then the home screen that
 * appInformation.general.appType selects and the bottom tab bar, and opens the screen for each
 * view id that a fragment passes to onLoadFragment.
 */
public class MainActivity extends AppCompatActivity implements Animator.AnimatorListener, FragmentChange, AppResumeListener,
        BaseFragment.FragmentStopListener, ContinueButtonListener, ResourceNotFoundOrCorruptListener, OnLoadFragment,
        OnSaveHistoryListener, DynamicTocLoader.onAsynchTaskConcluded, OnBottomTabBarUpdatedinterface, PagerAdapterData,
        OnGridItemClickListener, OnGridItemDeletedInterface, OnLoadViewInterface, ExceptionListener, OnUpdateContentListener,
        OnHomeClickListener, NavigationLeftButtonClickListener, PageChangedListener, ContentView.NoteBookmarkInteface,
        com.lorvetix.bb_modules.content.new_content_view.ContentView.PopulateTreeView, onRefreshContentWebView,
        TocFragment.TocItemClickListener, SearchViewFragment.OnSearchItemClick, NewsToolFragment.NewsClickInterface,
        ImprintTocItemClickListener, OnSelectedGLDownload {

    public static ArrayList<String> modulesArrayList;
    public static ArrayList<String> modulesImageMissing;
    public static boolean isManualUpdate;
    public static boolean executeDeepLink = true;
    private static boolean appLaunch;
    private static final String SPLASH_TAG = "splash", BOTTOM_BAR_TAG = "bottomBar";
    private int currentViewId = -1;

    public static void setAppLaunch(boolean launch) {
        appLaunch = launch;
    }

    public static boolean getAppLaunch() {
        return appLaunch;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppBaseTheme);
        setContentView(R.layout.layout_main);
        appLaunch = true;
        AppInfoManager appInfoManager = AppInfoManager.getInstance(this);
        // The behaviour files are read from the unpacked package; before the first unpacking only
        // multiLang.json is needed, and the splash reads it straight out of the zip in the assets.
        if (appInfoManager.isDataExtracted() && !appInfoManager.hasAppUpdated()) {
            Constants.initInitialData(this);
        } else {
            Constants.MultiLangObject = readMultiLangFromAssets();
        }
        if (savedInstanceState == null) {
            SplashScreenFragment splash = new SplashScreenFragment();
            Bundle arguments = new Bundle();
            arguments.putString(SplashScreenFragment.GUIDELINE_NO, null);
            arguments.putInt(SplashScreenFragment.SPLASH_TYPE, SplashScreenFragment.SPLASH_TYPE_GL);
            splash.setArguments(arguments);
            Constants.splashVisible = true;
            getFragmentManager().beginTransaction().add(R.id.layoutSplashContainer, splash, SPLASH_TAG).commit();
        }
    }

    private JSONObject readMultiLangFromAssets() {
        try (InputStream in = getAssets().open("resources.zip"); ZipInputStream zip = new ZipInputStream(in)) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                if (entry.getName().equals("multiLang.json")) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = zip.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    return new JSONObject(out.toString("UTF-8"));
                }
            }
        } catch (Exception e) {
            LogCatManager.printLog(e);
        }
        return null;
    }

    /**
     * Splash and disclaimer are done: the home screen, the bottom tab bar and the launch extras.
     */
    @Override
    public void onContinueButtonListener(Object... objects) {
        Fragment splash = getFragmentManager().findFragmentByTag(SPLASH_TAG);
        if (splash != null) {
            getFragmentManager().beginTransaction().remove(splash).commitAllowingStateLoss();
        }
        findViewById(R.id.layoutSplashContainer).setVisibility(View.GONE);
        SplashScreenFragment.disableFullScreen(this);
        onLoadFragment(getHomeViewId());
        if (Constants.BehaviouralAppModuleObject.has("BottomBar")) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.frameBottomContainer, new BottomTabBarView(), BOTTOM_BAR_TAG).commitAllowingStateLoss();
        }
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        if (executeDeepLink && url != null && !url.equals("")) {
            onLoadFragment(Constants.UTIL_EXTERNAL_LINK_HOME_UPDATE_NOTIFICATION, url);
        }
        if (isManualUpdate || intent.getBooleanExtra("isDataToBeDownloaded", false)) {
            checkForUpdate();
        }
    }

    private void checkForUpdate() {
        new CheckForUpdate(this, this, new TemporaryDataManager(this), new NetworkManager(this),
                Constants.SERVER_CONTENT_URL, isManualUpdate, this);
        isManualUpdate = false;
    }

    private int getHomeViewId() {
        if (AppCommonUI.getInstance(this).getGeneralInformation().isAssociationApp()
                && SubjectAreaTOCViewBehaviour.getInstance(this).isEnable()) {
            return Constants.VIEWID_SUBJECT_AREA_HOME;
        }
        return Constants.VIEWID_HOME;
    }

    @Override
    public void onLoadFragment(int fragmentType, Object... extras) {
        Fragment fragment = null;
        Bundle arguments = new Bundle();
        switch (fragmentType) {
            case Constants.VIEWID_HOME:
                fragment = new GuidelineGridViewPagerFragment();
                if (extras.length > 1) {
                    arguments.putString("subjectAreaID", String.valueOf(extras[0]));
                    arguments.putString("subjectAreaName", String.valueOf(extras[1]));
                }
                break;
            case Constants.VIEWID_SUBJECT_AREA_HOME:
                fragment = new SubjectAreaGridViewPagerFragment();
                break;
            case Constants.VIEWID_TOC:
                fragment = TocFragment.newInstance(extras.length > 0 ? String.valueOf(extras[0]) : null,
                        extras.length > 1 ? (Integer) extras[1] : TocFragment.TOC_TYPE_CONTENT,
                        TocFragment.WORKSPACE_GUIDELINE, null);
                break;
            case Constants.VIEWID_SEARCH:
                fragment = new SearchViewFragment();
                break;
            case Constants.VIEWID_NOTE:
                fragment = new NotesViewFragment();
                arguments.putInt(NotesViewFragment.WHICHTOC_KEY, extras.length > 0 ? (Integer) extras[0] : 0);
                break;
            case Constants.VIEWID_BOOKMARK:
                fragment = new BookmarksViewFragment();
                arguments.putInt(BookmarksViewFragment.WHICHTOC_KEY, extras.length > 0 ? (Integer) extras[0] : 0);
                break;
            case Constants.VIEWID_INFOVIEW:
                fragment = new InfoViewFragment();
                break;
            case Constants.VIEWID_NEWSTOOL:
                fragment = new NewsToolFragment();
                break;
            case Constants.VIEWID_CONTENT:
                fragment = new ContentView();
                arguments.putString("HtmlPage", extras.length > 0 ? String.valueOf(extras[0]) : null);
                arguments.putString("Guideline", extras.length > 1 ? String.valueOf(extras[1]) : null);
                arguments.putInt("WhichToc", extras.length > 2 ? (Integer) extras[2] : 0);
                arguments.putInt("requestFrom", currentViewId);
                break;
            default:
                LogCatManager.printLog("No screen for view id " + fragmentType);
                return;
        }
        if (fragment.getArguments() == null) {
            fragment.setArguments(arguments);
        }
        currentViewId = fragmentType;
        getFragmentManager().beginTransaction().replace(R.id.frameTopContainer, fragment, String.valueOf(fragmentType))
                .commitAllowingStateLoss();
        highLightTabBar(fragmentType);
    }

    private void highLightTabBar(int viewId) {
        Fragment bottomBar = getFragmentManager().findFragmentByTag(BOTTOM_BAR_TAG);
        if (bottomBar instanceof BottomTabBarView) {
            ((BottomTabBarView) bottomBar).highLightTabBar(viewId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.EXPANSION_FILE_DOWNLOAD_REQ_CODE) {
            // The splash started the expansion download through the activity.
            Fragment splash = getFragmentManager().findFragmentByTag(SPLASH_TAG);
            if (splash != null) {
                splash.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == Constants.SHOW_CONTENT_UPDATE_LOGIN_REQUEST && resultCode == RESULT_OK) {
            checkForUpdate();
        }
    }

    @Override
    public void onResourceNotFoundOrCorrupt() {
        onResourceNotFoundOrCorrupt(Constants.resourceNotFoundOrCorruptMsg);
    }

    @Override
    public void onResourceNotFoundOrCorrupt(String message) {
        LogCatManager.printLog(message);
    }

    @Override
    public void onSaveHistory(HistoryBase historyPiece) {
        try {
            HistoryManager.getInstance(this).saveHistory(historyPiece);
        } catch (RepeatedEntryException e) {
            LogCatManager.printLog(e);
        }
    }

    @Override
    public void onBottomBarUpdated(Object... params) {
        highLightTabBar(currentViewId);
    }

    @Override
    public void onHomeItemClick(String action, String sourceIdentifier) {
        onLoadFragment(Constants.VIEWID_TOC, sourceIdentifier);
    }

    @Override
    public void handleSubjectAreaFolderIconsClick(String dashboardIDReal) {
        onLoadFragment(Constants.VIEWID_HOME, dashboardIDReal, "");
    }

    @Override
    public void handleHomeFolderIconsClick(String itemId) {
        onLoadFragment(Constants.VIEWID_FOLDER_VIEW_PAGE, itemId);
    }

    @Override
    public void loadViews(int screenPosition, int viewType) {
        onLoadFragment(viewType, screenPosition);
    }

    @Override
    public void onFavBookmarksListItemClick(String guidelineID, String guidelineItem, int page, int position) {
        onLoadFragment(Constants.VIEWID_CONTENT, guidelineItem, guidelineID);
    }

    @Override
    public void onSingleTocItemClick(TocDataItemNode pieceItem, int tocType, int workSpace, String guidelineID) {
        onLoadFragment(Constants.VIEWID_CONTENT, pieceItem.getHtmlPage(), guidelineID, tocType);
    }

    @Override
    public void onGuidelineTocItemClick(GuidelineSubjectAreaItem item, int tocType, int workSpace) {
        onLoadFragment(Constants.VIEWID_TOC, item.id, tocType);
    }

    @Override
    public void onSearchItemClick(String target, String searchTerm, boolean searchType, String sectionId) {
        onLoadFragment(Constants.VIEWID_CONTENT, target, sectionId);
    }

    @Override
    public void onNewsItemClick(String notFollowId, int tabID) {
        onLoadFragment(Constants.VIEWID_NEWSTOOL_CONTENT, notFollowId, tabID);
    }

    @Override
    public void onImprintTocItemClick(Target target) {
        onLoadFragment(target.getId(), (Object[]) target.getExtras());
    }

    @Override
    public void onHomeClickListener(int this_Page, Object... params) {
        onLoadFragment(getHomeViewId());
    }

    @Override
    public void onNavigationLeftButtonClick(int position, int param, Object... nodeText) {
        onBackPressed();
    }

    @Override
    public void onException(Exception e, int handle_option) {
        LogCatManager.printLog(e);
        if (handle_option == CLOSE_APP) {
            finish();
        }
    }

    @Override
    public boolean addNote(String htmlPage, String nameTree, String text, String guidelineId, String guidelineversion, String language) {
        return NotesBookmarksDatabaseHandler.getInstance(this).addNote(htmlPage, nameTree, text, guidelineId, guidelineversion, language);
    }

    @Override
    public boolean addBookmark(String htmlPage, String nameTree, String guidelineId, String guidelineversion, String language) {
        return NotesBookmarksDatabaseHandler.getInstance(this).addBookmark(htmlPage, nameTree, guidelineId, guidelineversion, language);
    }

    @Override
    public String getNotedText(String htmlPage, String guidelineid, String guidelineVersion, String language) {
        return NotesBookmarksDatabaseHandler.getInstance(this).getNoteText(htmlPage, guidelineid, guidelineVersion, language);
    }

    @Override
    public boolean isNoted(String htmlPage, String guidelineid, String guidelineVersion, String language) {
        return NotesBookmarksDatabaseHandler.getInstance(this).isNoted(htmlPage, guidelineid, guidelineVersion, language);
    }

    @Override
    public boolean isBookmark(String htmlPage, String guidelineid, String guidelineVersion, String language) {
        return NotesBookmarksDatabaseHandler.getInstance(this).isBookMark(htmlPage, guidelineid, guidelineVersion, language);
    }

    @Override
    public int deleteNote(String htmlPage, String guidelineid, String guidelineVersion, String language) {
        return NotesBookmarksDatabaseHandler.getInstance(this).deleteNote(htmlPage, guidelineid, guidelineVersion, language);
    }

    @Override
    public com.lorvetix.bb_modules.toc.toclib.TreeView populateTreeView(int viewType, String guidelineId, Object... data) {
        return null;
    }

    @Override
    public void onAsychCompleted(ArrayList<TocDataNode> allData, Hashtable indexTocHash, Hashtable indexToolHash) {
    }

    @Override
    public void downloadSelectedGuideline(ArrayList<GuidelineItem> selectedGuidelines) {
        onLoadFragment(Constants.VIEWID_DOWNLOAD_VIEW, selectedGuidelines);
    }

    @Override
    public void setPagerAdapter(int currentPage) {
    }

    @Override
    public void editPagerGrid(List<GuidelineGridViewFragment> list) {
    }

    @Override
    public void editPagerSAGrid(List<SubjectAreaGridViewFragment> list) {
    }

    @Override
    public void editLandingPagePagerGrid(String landingPageTeaser, List<LandingPageGridFragment> list) {
    }

    @Override
    public void editAllInteractiveLandingPagePagerGrid(String brPromotionTeaser, List<AllInteractiveLandingPageGridAdapter> list) {
    }

    @Override
    public void setOnItemDeleted(GridItem deletedGridItem) {
    }

    @Override
    public void onUpdateContentListener() {
    }

    @Override
    public void onPageChanged(boolean isNext) {
    }

    @Override
    public void refreshContentWebView(WebView webView) {
        webView.reload();
    }

    @Override
    public void onAppResume() {
    }

    @Override
    public void onFragmentChange() {
    }

    @Override
    public void onFragmentStop() {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
