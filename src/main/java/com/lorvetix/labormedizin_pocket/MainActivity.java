/*
 * Hosts every screen of the app in one activity, holding the state that connects start-up,
 * navigation and history. onCreate unpacks the behaviour files when needed and adds the start
 * splash; the splash calls onContinueButtonListener, which starts DynamicTocLoader, and
 * onAsychCompleted then stores the TOC data and page index, restores notes and bookmarks and shows
 * the start screens. onLoadFragment turns a view id plus positional extras into one of three
 * outcomes: a fragment placed in frameTopContainer, a dialog or another activity, or a history
 * move. Shown screens report to onSaveHistory through onFragmentChange, and back and next reopen
 * saved pieces through openHistoryPiece. openedFromHistory and shownHistoryPiece are shared
 * between these calls so that a reopened screen is not saved a second time.
 */
package com.lorvetix.labormedizin_pocket;

import android.content.ActivityNotFoundException;
import android.content.IntentFilter;
import android.content.DialogInterface;
import android.net.Uri;
import com.cyrolor.grid_view.DynamicGridView;
import com.lorvetix.app_start_modules.rate_pop_up.RateFragment;
import com.lorvetix.app_start_modules.rate_pop_up.RatePopupBehavior;
import com.lorvetix.app_start_modules.subject_area_popup.SubjectAreaPopup;
import com.lorvetix.app_start_modules.subject_area_popup.SubjectAreaPopupViewBehavior;
import com.lorvetix.app_start_modules.user_guide_tutorial.UserGuideFragment;
import com.lorvetix.app_start_modules.video_tutorial.VideoPlayerFragment;
import com.lorvetix.bb_modules.history.exception.EmptyHistoryException;
import com.lorvetix.bb_modules.history.exception.FirstElementReachedException;
import com.lorvetix.bb_modules.history.exception.LastElementReachedException;
import com.lorvetix.bb_modules.history.pieces.ContentViewHistoryPiece;
import com.lorvetix.bb_modules.history.pieces.FolderViewPageHistoryDataNode;
import com.lorvetix.bb_modules.history.pieces.InfoviewHistoryPiece;
import com.lorvetix.bb_modules.history.pieces.LandingPageHistoryDataNode;
import com.lorvetix.bb_modules.history.pieces.NotesBookmarksHistoryPiece;
import com.lorvetix.bb_modules.history.pieces.SearchHistoryPiece;
import com.lorvetix.bb_modules.history.pieces.TocHistoryPiece;
import com.lorvetix.bb_modules.history.pieces.ValdoxanExternalLinkHistoryDataNode;
import com.lorvetix.bb_modules.home.home_screen_association.tools_and_extra.HomeScreenDialogFolder;
import com.lorvetix.bb_modules.home.home_screen_association.tools_and_extra.LandingPageGridViewTablet;
import com.lorvetix.bb_modules.login.LoginBehaviour;
import com.lorvetix.bb_modules.login.LoginPrefrencesHandler;
import com.lorvetix.bb_modules.login.appLogin.AppLogin;
import com.lorvetix.bb_modules.login.docheck.DocCheckBehavior;
import com.lorvetix.bb_modules.home.home_screen_pharma.DialogWebView;
import com.lorvetix.bb_modules.imprint.common_behaviour.ImprintBehaviour;
import com.lorvetix.bb_modules.imprint.multipage.ImprintToc;
import com.lorvetix.bb_modules.imprint.multipage.MultiPageImprint;
import com.lorvetix.bb_modules.imprint.singlepage.SinglePageImprint;
import com.lorvetix.bb_modules.infoview.bbtools.BBAppsFragment;
import com.lorvetix.bb_modules.infoview.calendar.CalendarFragment;
import com.lorvetix.bb_modules.infoview.esc_calendar.view.ESCCalendarFragment;
import com.lorvetix.bb_modules.infoview.extra.ValdoxanExternalLinkView;
import com.lorvetix.bb_modules.infoview.extra.ValdoxanView;
import com.lorvetix.bb_modules.infoview.how_to_use.HowToUseFragment;
import com.lorvetix.bb_modules.newstool.NewsToolContentView;
import com.lorvetix.behavior.appbehavior.SocialMediaPopupViewBehavior;
import com.lorvetix.extra_modules.HealthDebug.DebugFragment;
import com.lorvetix.extra_modules.clockDrawing.ClockDrawing;
import com.lorvetix.extra_modules.drug_view.QuickDrugView;
import com.lorvetix.extra_modules.glossar.GlossarFragment;
import com.lorvetix.extra_modules.liefere.LiefereFragment;
import com.lorvetix.extra_modules.member.Member;
import com.lorvetix.extra_modules.product.Production;
import com.lorvetix.extra_modules.social_media.SocialMediaPopupView;
import com.lorvetix.extra_modules.sponsor.SponsorFragment;
import com.lorvetix.extra_modules.support.SupportFragment;
import com.lorvetix.extra_modules.video_detail.VideoDetailsView;
import com.lorvetix.extra_modules.video_list.VideoListView;
import com.lorvetix.extra_modules.video_list.VideoManager;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.bb_update_views.BBUpdateViews;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;
import com.lorvetix.supporting_modules.email_handler.MailManager;
import com.lorvetix.supporting_modules.get_more_view.AvailableGuidelineScreen;
import com.lorvetix.supporting_modules.get_more_view.DownloadItem;
import com.lorvetix.supporting_modules.get_more_view.GuidelineDownloadManager;
import com.lorvetix.supporting_modules.library.LibraryFragment;
import com.lorvetix.supporting_modules.user_account.UserAccountActivity;
import com.lorvetix.supporting_modules.views.ExtraHtmlView;
import android.animation.Animator;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.bottom_tab_bar.BottomTabBarView;
import com.lorvetix.bb_modules.bottom_tab_bar.OnBottomTabBarUpdatedinterface;
import com.lorvetix.bb_modules.bookmarks.BookmarksViewFragment;
import com.lorvetix.bb_modules.content.content_view.ContentView;
import com.lorvetix.bb_modules.content.content_view.ContentNode;
import com.lorvetix.bb_modules.content.content_view.ContentViewBehavior;
import com.lorvetix.bb_modules.toc.fach_info_toc.FachInfoTocBehavior;
import com.lorvetix.bb_modules.toc.fach_info_toc.FachInfoTocView;
import com.lorvetix.bb_modules.toc.faq_toc.FAQDataNode;
import com.lorvetix.bb_modules.toc.faq_toc.FAQTocBehavior;
import com.lorvetix.bb_modules.toc.faq_toc.FAQTocView;
import com.lorvetix.bb_modules.toc.resource_center_toc.ResourceCenterToc;
import com.lorvetix.bb_modules.toc.ratgeber_toc.RatgeberTocBehavior;
import com.lorvetix.bb_modules.toc.ratgeber_toc.RatgeberTocView;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.supporting_modules.dialog.CustomDialog;
import com.lorvetix.supporting_modules.dialog.MessageAlertDialog;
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
import com.lorvetix.behavior.appbehavior.ToolInfo;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.ImpfcheckModuleBehavior;
import com.lorvetix.bb_modules.toc.main_toc.EmailContentDataNode;
import com.lorvetix.behavior.appbehavior.Target;
import com.lorvetix.behavior.appbehavior.TocViewBehaviour;
import com.lorvetix.supporting_modules.DataBase.notesBookmarks.NotesBookmarksDatabaseHandler;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.animations.fragments.FragmentChange;
import com.lorvetix.supporting_modules.dialog.AllInteractiveLandingPageGridAdapter;
import com.lorvetix.supporting_modules.get_more_view.OnSelectedGLDownload;
import com.lorvetix.supporting_modules.guideline_update.CheckForUpdate;
import com.lorvetix.supporting_modules.update.ContentUpdateManager;
import com.lorvetix.supporting_modules.modules.ExceptionListener;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;
import com.lorvetix.supporting_modules.utils.io.pdf.Stiko.StikoInteractivePdfGEnerator;
import com.lorvetix.supporting_modules.utils.network.NetworkManager;
import com.lorvetix.bb_modules.home.home_screen_association.common.guidelines_pdf_manager.GuidelinePDFManager;
import com.lorvetix.bb_modules.home.home_screen_association.common.guidelines_pdf_manager.GuidelinesPDFManagerBehaviour;
import com.lorvetix.bb_modules.home.home_screen_association.common.guidelines_pdf_manager.PDFItem;
import com.lorvetix.bb_modules.home.home_screen_association.common.guidelines_pdf_manager.pdf_toc.GuidelinesPDFTocFragment;
import com.lorvetix.bb_modules.home.home_screen_association.common.guidelines_pdf_manager.pdf_viewer.PDFViewer;
import com.lorvetix.bb_modules.infoview.settings.SettingBackup;
import com.lorvetix.bb_modules.toc.main_toc.TocItem;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.supporting_modules.DataBase.oldDatabaseBackupAndRestore.NewDBMappingAndMergingManager;
import com.lorvetix.supporting_modules.DataBase.oldDatabaseBackupAndRestore.OldDatabaseManager;
import com.lorvetix.supporting_modules.app_update.CheckForAppUpdate;
import com.lorvetix.supporting_modules.xmlBackupRestore.XMLNBBackup;
import org.json.JSONException;


import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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
        ImprintTocItemClickListener, OnSelectedGLDownload, SocialMediaPopupView.OnPopupViewClick,
        NotesViewFragment.NotesClickInterface, BookmarksViewFragment.BookmarkClickInterface {

    public static ArrayList<String> modulesArrayList;
    public static ArrayList<String> modulesImageMissing;
    /**
     * Static, so it is shared by every instance of the activity. UTIL_CONTENT_UPDATE sets it,
     * runStartChecks reads it, and checkForUpdate passes it on and then clears it, so one manual
     * request leads to exactly one manual check.
     */
    public static boolean isManualUpdate;
    /**
     * Gates only the "url" extra that showStartScreens reads on launch; onNewIntent opens a
     * notification's link without looking at it.
     */
    public static boolean executeDeepLink = true;
    /**
     * Set to true in onCreate. Being static, the value is kept across activity instances in the
     * same process and can be read through the static accessors below.
     */
    private static boolean appLaunch;
    /**
     * SPLASH_TAG lets onContinueButtonListener remove the start splash and onActivityResult
     * forward results to it. BOTTOM_BAR_TAG lets highLightTabBar find the tab bar.
     */
    private static final String SPLASH_TAG = "splash", BOTTOM_BAR_TAG = "bottomBar";
    /**
     * Stays -1 until the first fragment is placed in frameTopContainer. It is changed only there,
     * not by dialogs, external intents or the download view. It serves as the default requestFrom
     * for content, search and video screens, as the tab to highlight, and as the switch key in
     * populateTreeView.
     */
    private int currentViewId = -1;
    /**
     * True from the moment onContinueButtonListener starts the import until the first
     * onAsychCompleted. That callback runs the one-time start sequence only while the flag is set;
     * later imports just refresh the search data.
     */
    private boolean startImport;
    /**
     * The piece of the screen currently shown, as last saved or reopened. onBackPressed compares
     * previous() against it, and onSaveHistory compares it with historyFolder and with a new
     * search piece.
     */
    private HistoryBase shownHistoryPiece;
    /**
     * The last fragment that onFragmentChange saved, so repeated change callbacks for the same
     * fragment store it only once.
     */
    private Fragment historySavedFragment;
    /**
     * Set by openHistoryPiece and consumed by the next onSaveHistory, which clears it. While it is
     * set, onLoadFragment does not save the search being left.
     */
    private boolean openedFromHistory;
    /**
     * The FOLDER_VIEW piece that openHistoryPiece last reopened. onSaveHistory recognises a folder
     * shown from history when shownHistoryPiece is this same object.
     */
    private HistoryBase historyFolder;
    /**
     * One shared Runnable instance, so that onHomeItemClick can remove, with removeCallbacks, a
     * back step that onSaveHistory posted.
     */
    private final Runnable historyBack = this::onBackPressed;
    /**
     * Null until registerPushMessages registers it. onDestroy unregisters it only when it is set.
     */
    private CloudMsgReceiver cloudMsgReceiver;
    /**
     * The guideline nodes from the last DynamicTocLoader result; null until the first import
     * finishes. The search fragment, OldDatabaseManager and onSearchItemClick read it.
     */
    private ArrayList<TocDataNode> tocDataNodes;
    /**
     * The page index from the last import. Keys are page names without ".html"; values are TocItem
     * entries whose getGgpar() indexes tocDataNodes.
     */
    private Hashtable indexTocHash;

    /**
     * Static, so the flag can be set from outside the activity as well; onCreate sets it to true
     * on each creation.
     */
    public static void setAppLaunch(boolean launch) {
        appLaunch = launch;
    }

    public static boolean getAppLaunch() {
        return appLaunch;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView, so that the inflated layout takes its
        // attributes.
        setTheme(R.style.AppBaseTheme);
        setContentView(R.layout.layout_main);
        appLaunch = true;
        // extractBehaviouralFiles runs before Constants.initInitialData, so any behaviour file
        // read from the unpacked folder is already in place.
        AppInfoManager appInfoManager = AppInfoManager.getInstance(this);
        // The behaviour files are read from the unpacked package, and the splash already needs
        // them; before the first unpacking (or after an app update) they are taken straight out of
        // the package in the assets. The splash then unpacks the whole package.
        if (!appInfoManager.isDataExtracted() || appInfoManager.hasAppUpdated()) {
            extractBehaviouralFiles();
        }
        Constants.initInitialData(this);
        // Replaces the default handler for uncaught exceptions of every thread in the process, not
        // only for this activity.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this).getUncaughtExceptionHandler(this));
        // On recreation the fragment manager restores the splash by itself; adding it again would
        // stack a second splash.
        if (savedInstanceState == null) {
            SplashScreenFragment splash = new SplashScreenFragment();
            Bundle arguments = new Bundle();
            // A null guideline number marks the app's start splash; showGuidelineSplash passes a
            // guideline id instead.
            arguments.putString(SplashScreenFragment.GUIDELINE_NO, null);
            arguments.putInt(SplashScreenFragment.SPLASH_TYPE, SplashScreenFragment.SPLASH_TYPE_GL);
            splash.setArguments(arguments);
            Constants.splashVisible = true;
            // Added with SPLASH_TAG, not replaced, so that onContinueButtonListener and
            // onActivityResult can look it up later.
            getFragmentManager().beginTransaction().add(R.id.layoutSplashContainer, splash, SPLASH_TAG).commit();
        }
    }

    /**
     * Streams assets/resources.zip and copies out only multiLang.json at the root and files lying
     * directly in a BehavioralFile folder one level down. For example,
     * "xyz/BehavioralFile/app.json" is copied, while "xyz/BehavioralFile/sub/a.json" and
     * "a/b/BehavioralFile/c.json" are not, because each [^/]+ matches exactly one path segment.
     */
    private void extractBehaviouralFiles() {
        try (InputStream in = getAssets().open("resources.zip"); ZipInputStream zip = new ZipInputStream(in)) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                String name = entry.getName();
                // Directory entries are skipped, and so is any name containing "..", so no
                // parent-directory step can place a file outside the base resource path.
                if (!entry.isDirectory() && !name.contains("..")
                        && (name.equals("multiLang.json") || name.matches("[^/]+/BehavioralFile/[^/]+"))) {
                    File target = new File(Constants.getBaseResoursePath(this), name);
                    // Creates the missing parent folders. FileOutputStream truncates a file left
                    // by an earlier extraction, so the packaged copy replaces it.
                    target.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[4096];
                        // ZipInputStream.read returns the bytes of the current entry only and -1
                        // at its end, so this loop copies exactly one entry.
                        for (int n; (n = zip.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is logged and onCreate goes on. Files copied before the failure stay in
            // place.
            LogCatManager.printLog(e);
        }
    }

    /**
     * Splash and disclaimer are done: the home screen, the bottom tab bar and the launch extras.
     */
    @Override
    public void onContinueButtonListener(Object... objects) {
        // commitAllowingStateLoss is used because this callback can come after the activity state
        // was saved, where a plain commit would throw.
        Fragment splash = getFragmentManager().findFragmentByTag(SPLASH_TAG);
        if (splash != null) {
            getFragmentManager().beginTransaction().remove(splash).commitAllowingStateLoss();
        }
        // The container is hidden as well as emptied, so it cannot cover the screens that are
        // placed beneath it.
        findViewById(R.id.layoutSplashContainer).setVisibility(View.GONE);
        SplashScreenFragment.disableFullScreen(this);
        // The Stark gate stays until its password is entered; StarkLogin then calls this again.
        if (DocCheckBehavior.getInstance(this).isStarkLoginEnable() && !AppInfoManager.getInstance(this).isStarkLoginVarified()) {
            getFragmentManager().beginTransaction().replace(R.id.frameTopContainer, new StarkLogin()).commitAllowingStateLoss();
            return;
        }
        // Fills the home database from the unpacked TOC files (at once, or on a background task
        // after an app update); onAsychCompleted then goes on with showStartScreens.
        startImport = true;
        // startImport is set before the loader is constructed because the loader can report back
        // synchronously. If the flag were set afterwards, that first onAsychCompleted would see
        // false and the start screens would never appear.
        new DynamicTocLoader(this, new TemporaryDataManager(this));
    }

    /**
     * The home screen, the bottom tab bar and the launch extras, once the start import is done.
     */
    private void showStartScreens() {
        // When the login is to be shown at launch and the stored preferences ask for it, the login
        // takes the top container instead of the home, and the popups below are skipped.
        if (LoginBehaviour.getInstance(this).isShowAtAppLaunch() && LoginPrefrencesHandler.getInstance(this).goForLogin()) {
            // AppLogin opens the home screen (VIEWID_SHOW_INIT_VIEW) once logged in
            getFragmentManager().beginTransaction().replace(R.id.frameTopContainer, new AppLogin()).commitAllowingStateLoss();
        } else {
            // VIEWID_SHOW_INIT_VIEW both places the home and runs the start checks.
            onLoadFragment(Constants.VIEWID_SHOW_INIT_VIEW);
            // the rate popup comes once the starts reach its occurrence, until rated or declined
            AppInfoManager appInfo = AppInfoManager.getInstance(this);
            // The count is incremented before the comparison. With an occurrence of 3, the start
            // on which the count reaches 3 shows the popup, and so does every later start that
            // passes the other three checks.
            appInfo.incrementAppOpenCount();
            RatePopupBehavior rate = RatePopupBehavior.getInstance(this);
            if (rate.isEnable() && !appInfo.hasUserRatedApp() && !appInfo.isRateNoThanks() && appInfo.getAppOpenCount() >= rate.getOccurrence()) {
                RateFragment.newInstance().show(getFragmentManager(), RateFragment.TAG);
            }
            // the subject-area popup until answered, again after its launch interval
            SubjectAreaPopup subjectAreaPopup = new SubjectAreaPopup();
            subjectAreaPopup.setInstance(this);
            // Three conditions must hold: the behaviour enables the popup, the stored answer key
            // is not true, and the popup's own launch interval has passed.
            if (SubjectAreaPopupViewBehavior.getInstance(this).isEnableSubjectAreaPopup()
                    && !new com.lorvetix.supporting_modules.utils.io.TemporaryDataManager(this, SubjectAreaPopup.SUBJECT_AREA_PREFERENCE)
                    .getBoolean(SubjectAreaPopup.SUBJECT_AREA_ALERT_POPUP_KEY)
                    && subjectAreaPopup.isTimeToShowSubjectAreaPopup()) {
                onLoadFragment(Constants.VIEWID_SUBJECT_AREA_POPUP);
            }
        }
        // The tab bar is added after either branch, login or home. It exists only when the
        // behavioural module object has a "BottomBar" key; otherwise highLightTabBar finds nothing
        // to highlight.
        if (Constants.BehaviouralAppModuleObject.has("BottomBar")) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.frameBottomContainer, new BottomTabBarView(), BOTTOM_BAR_TAG).commitAllowingStateLoss();
        }
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        // Both null and the empty string are skipped. The link is handed on as
        // UTIL_EXTERNAL_LINK_HOME_UPDATE_NOTIFICATION, which onLoadFragment opens in an outside
        // app.
        if (executeDeepLink && url != null && !url.equals("")) {
            onLoadFragment(Constants.UTIL_EXTERNAL_LINK_HOME_UPDATE_NOTIFICATION, url);
        }
        // Runs once per start sequence; a repeated call does not register the receiver twice,
        // because of the null check inside.
        registerPushMessages();
    }

    /**
     * The start's checks, once the home is shown (past the login gate): their answers show the home again.
     */
    private void runStartChecks() {
        // Also at each start while the settings' auto update is on (on Wi-Fi, or on mobile data as it allows).
        ContentUpdateManager contentUpdateManager = new ContentUpdateManager(this);
        // Three triggers can start the check: a manual request, a launch intent flagged
        // "isDataToBeDownloaded", or the automatic mode when its network conditions allow a check.
        if (isManualUpdate || getIntent().getBooleanExtra("isDataToBeDownloaded", false)
                || (contentUpdateManager.isUpdateAutoMode() && contentUpdateManager.canCheckUpdate())) {
            checkForUpdate();
        }
        // The PDF list of the downloaded guidelines; GuidelinesPDFManagerAsync shows the home again once answered.
        if (GuidelinesPDFManagerBehaviour.getInstance(this).isGuidelinePDFManagerEnabled()) {
            new GuidelinePDFManager(this, this).fetchPDFList();
        }
    }

    /** The guideline's splash (and its ad slider, where the settings place one) over the TOC it opens. */
    private void showGuidelineSplash(String guidelineId) {
        // Uses the same splash type as the start splash but carries a guideline id and the tag
        // "guidelineSplash", so the start-splash lookups by SPLASH_TAG never reach it.
        SplashScreenFragment splash = new SplashScreenFragment();
        Bundle arguments = new Bundle();
        arguments.putString(SplashScreenFragment.GUIDELINE_NO, guidelineId);
        arguments.putInt(SplashScreenFragment.SPLASH_TYPE, SplashScreenFragment.SPLASH_TYPE_GL);
        splash.setArguments(arguments);
        // onContinueButtonListener hid this container, so it has to be shown again for the
        // guideline splash to appear over the TOC.
        findViewById(R.id.layoutSplashContainer).setVisibility(View.VISIBLE);
        getFragmentManager().beginTransaction().replace(R.id.layoutSplashContainer, splash, "guidelineSplash").commitAllowingStateLoss();
    }

    /** A notification tapped while the app runs: the link it carries opens as at the start. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed so that later getIntent() calls, such as the "isDataToBeDownloaded"
        // check in runStartChecks, read the new intent and not the launch intent.
        setIntent(intent);
        String url = intent.getStringExtra("url");
        if (url != null && !url.equals("")) {
            onLoadFragment(Constants.UTIL_EXTERNAL_LINK_HOME_UPDATE_NOTIFICATION, url);
        }
    }

    /**
     * Passes the current manual flag and then clears it. A later automatic check therefore runs
     * with false unless UTIL_CONTENT_UPDATE sets the flag again.
     */
    private void checkForUpdate() {
        new CheckForUpdate(this, this, new TemporaryDataManager(this), new NetworkManager(this),
                Constants.SERVER_CONTENT_URL, isManualUpdate, this);
        isManualUpdate = false;
    }

    /**
     * Returns the subject-area home only for an association app whose subject-area TOC behaviour
     * is enabled; every other app gets VIEWID_HOME. The start, the home buttons, history's default
     * and folder reopening all go through this.
     */
    private int getHomeViewId() {
        if (AppCommonUI.getInstance(this).getGeneralInformation().isAssociationApp()
                && SubjectAreaTOCViewBehaviour.getInstance(this).isEnable()) {
            return Constants.VIEWID_SUBJECT_AREA_HOME;
        }
        return Constants.VIEWID_HOME;
    }

    /**
     * Central dispatcher. A case that ends in break builds a fragment and its arguments, which the
     * code after the switch places in frameTopContainer. A case that returns shows a dialog,
     * starts another activity, moves in the history or places the download view by itself. An
     * unknown id is only logged. Extras are positional per view id, so callers must pass them in
     * the order each case reads them.
     */
    @Override
    public void onLoadFragment(int fragmentType, Object... extras) {
        // A caller that spreads a null array, such as a Target without extras in
        // onImprintTocItemClick, arrives here with extras equal to null. Turning it into an empty
        // array keeps every extras.length check below valid.
        if (extras == null) {
            // a Target without extras (e.g. a header button) hands on null
            extras = new Object[0];
        }
        Fragment fragment = null;
        Bundle arguments = new Bundle();
        switch (fragmentType) {
            case Constants.VIEWID_HOME:
                // 1 without a subject area (the start's checks, home buttons) is the home of this app
                if (extras.length < 2 && getHomeViewId() != Constants.VIEWID_HOME) {
                    onLoadFragment(getHomeViewId());
                    return;
                }
                fragment = new GuidelineGridViewPagerFragment();
                if (extras.length > 1) {
                    arguments.putString("subjectAreaID", String.valueOf(extras[0]));
                    arguments.putString("subjectAreaName", String.valueOf(extras[1]));
                }
                break;
            case Constants.VIEWID_SUBJECT_AREA_HOME:
                fragment = new SubjectAreaGridViewPagerFragment();
                break;
            // This id is never placed itself. It returns after the nested call, so currentViewId
            // ends up holding the home's id.
            case Constants.VIEWID_SHOW_INIT_VIEW:
                onLoadFragment(getHomeViewId());
                runStartChecks();
                return;
            case Constants.VIEWID_PDF_MANAGER:
                // A PDF of the PDF manager: subject area PDFs lie in SA<id>, guideline PDFs in GL<id>.
                PDFItem pdfItem = (PDFItem) extras[0];
                // Example: subject area id "7" gives "SA7"; guideline id "12" with no subject area
                // gives "GL12". substring(2) takes the prefix off again for PDF_GUIDELINE ("7" or
                // "12"), and the download folder ends in "SA7" or "GL12". The PDF name doubles as
                // the title.
                String pdfOwner = pdfItem.getSubjectAreaID() != null ? "SA" + pdfItem.getSubjectAreaID() : "GL" + pdfItem.getGuidelineID();
                fragment = new PDFViewer();
                arguments.putString(PDFViewer.PDF_NAME, pdfItem.getPdfName());
                arguments.putString(PDFViewer.PDF_TITLE, pdfItem.getPdfName());
                arguments.putString(PDFViewer.PDF_URL, pdfItem.getPdfURL());
                arguments.putString(PDFViewer.PDF_GUIDELINE, pdfOwner.substring(2));
                arguments.putString(PDFViewer.PDF_DOWNLOAD_PATH, Constants.getGuidelinePDFFilePath(this) + pdfOwner);
                arguments.putBoolean(PDFViewer.IS_PDF_MANAGED_THROUGH_WEB_SERVICE, true);
                break;
            case Constants.VIEWID_GUIDELINES_PDF_TOC:
                fragment = new GuidelinesPDFTocFragment();
                break;
            case Constants.VIEWID_TOC:
                // Extras are (guideline id, TOC type, active item num tree, workspace), the order
                // that openHistoryPiece passes. Index 3 becomes the third argument and index 2 the
                // fourth. onHomeItemClick passes only (id, TOC_TYPE_CONTENT), so the workspace
                // defaults to WORKSPACE_GUIDELINE and no item is active.
                fragment = TocFragment.newInstance(extras.length > 0 ? String.valueOf(extras[0]) : null,
                        extras.length > 1 ? (Integer) extras[1] : TocFragment.TOC_TYPE_CONTENT,
                        extras.length > 3 ? (Integer) extras[3] : TocFragment.WORKSPACE_GUIDELINE,
                        extras.length > 2 ? (String) extras[2] : null);
                // The splash needs a guideline id and the behaviour switch. It goes into the
                // splash container, which lies over the TOC placed below.
                if (extras.length > 0 && TocViewBehaviour.getInstance(this).isShowSplashBeforeTOC()) {
                    showGuidelineSplash(String.valueOf(extras[0]));
                }
                break;
            case Constants.VIEWID_TOC_ALL_TOOL:
            case Constants.VIEWID_FILTERED_TOOLS_VIEW:
                // The all-tools list and the filtered tools list both open a tool-type TOC in the
                // guideline workspace; only the optional guideline id differs.
                fragment = TocFragment.newInstance(extras.length > 0 ? String.valueOf(extras[0]) : null, TocFragment.TOC_TYPE_TOOL,
                        TocFragment.WORKSPACE_GUIDELINE, null);
                break;
            case Constants.VIEWID_SEARCH:
                fragment = new SearchViewFragment();
                ((SearchViewFragment) fragment).setInstance(tocDataNodes, indexTocHash);
                // The history passes (search type, term, VIEWID_HISTORY[, second search]); tiles and tabs pass strings.
                boolean fromHistory = extras.length > 2 && extras[0] instanceof Integer;
                // Example: history's SEARCH_FULL_TEXT passes (type, term, VIEWID_HISTORY), giving
                // REQUEST_FROM VIEWID_HISTORY, that type and that term. A tile passing ("x") gives
                // REQUEST_FROM currentViewId, search 0 and no term. SECOND_SEARCH is true only for
                // history's four-extra DUAL_SEARCH form.
                arguments.putInt(SearchViewFragment.REQUEST_FROM, fromHistory ? (Integer) extras[2] : currentViewId);
                arguments.putInt(SearchViewFragment.WHICH_SEARCH, fromHistory ? (Integer) extras[0] : 0);
                arguments.putString(SearchViewFragment.SEARCH_TAG, fromHistory ? (String) extras[1] : null);
                arguments.putBoolean(SearchViewFragment.SECOND_SEARCH, fromHistory && extras.length > 3 && (Boolean) extras[3]);
                break;
            case Constants.VIEWID_NOTE:
                fragment = new NotesViewFragment();
                ((NotesViewFragment) fragment).setNotesClickInterface(this);
                // Without an extra, the notes open on tab 1; openHistoryPiece passes the tab type
                // that was saved.
                arguments.putInt(NotesViewFragment.WHICHTOC_KEY, extras.length > 0 ? (Integer) extras[0] : 1);
                break;
            case Constants.VIEWID_BOOKMARK:
                fragment = new BookmarksViewFragment();
                ((BookmarksViewFragment) fragment).setBookmarkClickInterface(this);
                arguments.putInt(BookmarksViewFragment.WHICHTOC_KEY, extras.length > 0 ? (Integer) extras[0] : 1);
                break;
            case Constants.VIEWID_INFOVIEW:
                fragment = new InfoViewFragment();
                break;
            case Constants.VIEWID_LOGIN:
                fragment = new com.lorvetix.bb_modules.login.LoginFragment();
                // Two caller shapes: (Boolean, CMS id, HTML) from the library module, or a single
                // list of guideline items. Any other shape opens the login with no arguments.
                if (extras.length > 2 && extras[0] instanceof Boolean) {
                    arguments.putBoolean("FROM_LIBRARY_MODULE", (Boolean) extras[0]);
                    arguments.putString("CMSID", String.valueOf(extras[1]));
                    arguments.putString("HTML", String.valueOf(extras[2]));
                } else if (extras.length > 0 && extras[0] instanceof ArrayList) {
                    arguments.putSerializable("GLItem", (ArrayList) extras[0]);
                }
                break;
            case Constants.VIEWID_MORE_GUIDELINE:
                fragment = new AvailableGuidelineScreen();
                // Only the guideline ids are kept from the items, for AvailableGuidelineScreen to
                // mark as selected.
                if (extras.length > 0 && extras[0] instanceof ArrayList) {
                    ArrayList<String> ids = new ArrayList<>();
                    for (Object item : (ArrayList) extras[0]) {
                        ids.add(((GuidelineItem) item).getGuidelineID());
                    }
                    arguments.putStringArrayList(AvailableGuidelineScreen.SELECTED_GUIDELINES_IDS_KEY, ids);
                }
                break;
            case Constants.VIEWID_CONTENT:
                fragment = new ContentView();
                // Extras are (HTML page, guideline id, which TOC, requestFrom). The history and
                // bookmark callers pass three, so requestFrom falls back to currentViewId, the
                // screen being left. The notes and search callers pass a fourth value naming their
                // list.
                arguments.putString("HtmlPage", extras.length > 0 ? String.valueOf(extras[0]) : null);
                arguments.putString("Guideline", extras.length > 1 ? String.valueOf(extras[1]) : null);
                arguments.putInt("WhichToc", extras.length > 2 ? (Integer) extras[2] : 0);
                arguments.putInt("requestFrom", extras.length > 3 ? (Integer) extras[3] : currentViewId);
                break;
            case Constants.VIEWID_CONTENT_VIEW:
                // a page jump (guideline id, page, view type): the view opens the page by its num tree
                try {
                    // The extras order here is (guideline id, page, view type), the reverse of
                    // VIEWID_CONTENT. An instance of the content_view ContentView only looks up
                    // the page's num tree; the new ContentView is the one placed.
                    fragment = com.lorvetix.bb_modules.content.new_content_view.ContentView.newInstance(new ContentView()
                            .getNumTreeFromHtmlPage(String.valueOf(extras[1]), String.valueOf(extras[0]), this), String.valueOf(extras[0]), (Integer) extras[2]);
                } catch (com.lorvetix.bb_modules.content.content_view.MappingNotFoundException e) {
                    // a page the guideline doesn't have: the shown page stays
                    LogCatManager.printLog(e);
                    return;
                }
                break;
            case Constants.VIEWID_CONTENT_TOOL_VIEW_WITH_WEBSERVICE:
                // the Impfcheck tool: its single page (iland view), its algorithms from its web service
                ImpfcheckModuleBehavior impfcheck = ImpfcheckModuleBehavior.getInstance(this);
                fragment = com.lorvetix.bb_modules.content.new_content_view.ContentView.newInstanceForIlandHtmlPage(impfcheck.getTitle(),
                        impfcheck.getHtmlPage(), impfcheck.getWebservice(), impfcheck.isEmail(), impfcheck.getVaccinationResult(), true);
                break;
            case Constants.VIEWID_FAQ_TOC:
                // -1 with the general list type opens the FAQ list without a preselected entry.
                fragment = FAQTocView.newInstance(-1, FAQTocView.LIST_TYPE_GENERAL);
                break;
            case Constants.VIEWID_RESOURCE_CENTER_TOC:
                fragment = ResourceCenterToc.newInstance();
                break;
            case Constants.VIEWID_FAQ_CONTENT_VIEW:
                // FAQTocView passes (num tree, FAQ id, list type): the page is the node's question and answer.
                com.lorvetix.bb_modules.content.new_content_view.ContentView faqPage = com.lorvetix.bb_modules.content.new_content_view.ContentView
                        .newInstanceForRaw(String.valueOf(extras[0]), String.valueOf(extras[1]), null, true, (int) (Integer) extras[2], true);
                faqPage.setLoadHtmlDataListener(new com.lorvetix.bb_modules.content.new_content_view.ContentView.LoadHtmlDataListener<ContentNode>() {
                    @Override
                    public String getHtmlDataToLoadInWebView(ContentNode node) {
                        return ((FAQDataNode) node).makeQAHtmlData();
                    }
                });
                fragment = faqPage;
                break;
            case Constants.VIEWID_FACH_INFO_TOC:
                // The Fachinfo list opens on its trade-name list, with -1 as the second argument.
                fragment = FachInfoTocView.newInstance(FachInfoTocView.LIST_TYPE_TRADE_NAME, -1);
                break;
            case Constants.VIEWID_FACH_INFO_CONTENT_VIEW:
                // FachInfoTocView passes (num tree, Fachinfo id, list type): the pages lie in its GL folder.
                fragment = com.lorvetix.bb_modules.content.new_content_view.ContentView.newInstance(String.valueOf(extras[0]),
                        String.valueOf(extras[1]), com.lorvetix.bb_modules.content.new_content_view.ContentView.VIEW_TYPE_GUIDELINE,
                        (Integer) extras[2], null, true);
                break;
            case Constants.VIEWID_RATGEBER_TOC:
                fragment = RatgeberTocView.newInstance();
                break;
            case Constants.VIEWID_RATGEBER_CONTENT_VIEW:
                // Extras are (num tree, guideline id), opened in the guideline view type.
                fragment = com.lorvetix.bb_modules.content.new_content_view.ContentView.newInstance(String.valueOf(extras[0]),
                        String.valueOf(extras[1]), com.lorvetix.bb_modules.content.new_content_view.ContentView.VIEW_TYPE_GUIDELINE);
                break;
            case Constants.VIEWID_IMPRINT:
                // The behaviour decides between a multi-page imprint, which starts at its TOC, and
                // a single page. Only the single page reads the optional "KEY" extra.
                if (ImprintBehaviour.getInstance(this).isMultiPages()) {
                    fragment = new ImprintToc();
                } else {
                    fragment = new SinglePageImprint();
                    arguments.putString("KEY", extras.length > 0 ? String.valueOf(extras[0]) : null);
                }
                break;
            case Constants.VIEWID_MULTI_PAGE_IMPRESSUM:
                fragment = new MultiPageImprint();
                arguments.putString(MultiPageImprint.NODE_NUM_TREE, extras.length > 0 ? String.valueOf(extras[0]) : null);
                break;
            case Constants.VIEWID_HOW_TO_USE:
                fragment = new HowToUseFragment();
                break;
            case Constants.VIEWID_NEWSTOOL:
                fragment = new NewsToolFragment();
                // A non-Integer first extra, such as a String from a header, falls back to news
                // type 0.
                arguments.putInt("newsType", extras.length > 0 && extras[0] instanceof Integer ? (Integer) extras[0] : 0);
                break;
            case Constants.VIEWID_NEWSTOOL_CONTENT:
                fragment = new NewsToolContentView();
                arguments.putString(NewsToolContentView.NEWS_ID, String.valueOf(extras[0]));
                // The news id is required; the type defaults to 0 when only the id is passed.
                arguments.putInt(NewsToolContentView.ARGUMENT_NEWS_TYPE, extras.length > 1 ? (Integer) extras[1] : 0);
                break;
            case Constants.VIEWID_BB_UPDATE_VIEW:
                fragment = new BBUpdateViews();
                arguments.putInt("newsType", extras.length > 0 && extras[0] instanceof Integer ? (Integer) extras[0] : 0);
                break;
            case Constants.VIEWID_BBAPPS:
                fragment = new BBAppsFragment();
                break;
            case Constants.VIEWID_USERGUIDE:
                fragment = new UserGuideFragment();
                break;
            case Constants.VIEWID_CALENDAR:
                fragment = new CalendarFragment();
                break;
            case Constants.VIEWID_ESC_CALENDAR:
                fragment = new ESCCalendarFragment();
                break;
            case Constants.VIEWID_SUPPORT:
                fragment = new SupportFragment();
                break;
            case Constants.VIEWID_SETTING:
                fragment = new com.lorvetix.bb_modules.infoview.settings.SettingFragment();
                break;
            case Constants.VIEWID_MEMBER:
                fragment = new Member();
                break;
            case Constants.VIEWID_GLOSSOR:
                fragment = new GlossarFragment();
                break;
            case Constants.VIEWID_SPONSOR:
                fragment = new SponsorFragment();
                break;
            case Constants.VIEWID_LIBRARY:
                fragment = new LibraryFragment();
                // Without an extra, the library gets an empty CMS id rather than null.
                arguments.putString("CMS_ID", extras.length > 0 ? String.valueOf(extras[0]) : "");
                break;
            case Constants.VIEWID_PRODUCT_PAGE:
                fragment = new Production();
                arguments.putString(Production.NODE_NUM_TREE, extras.length > 0 ? String.valueOf(extras[0]) : null);
                break;
            case Constants.VIEWID_VIDEO_LIST_TUTORIAL:
                fragment = new VideoListView();
                break;
            case Constants.VIEWID_VIDEO_TUTORIAL:
                fragment = new VideoPlayerFragment();
                arguments.putString(VideoPlayerFragment.VIDEO_PATH, extras.length > 0 ? String.valueOf(extras[0]) : null);
                // The video player is told the screen it was opened from, so it records
                // currentViewId before the replace below changes it.
                arguments.putInt(VideoPlayerFragment.REQUEST_FROM, currentViewId);
                break;
            case Constants.UTIL_EXTRA_WEB_VIEW:
                fragment = new ExtraHtmlView();
                arguments.putString(ExtraHtmlView.FILE_PATH_KEY, String.valueOf(extras[0]));
                arguments.putString("title", extras.length > 1 ? String.valueOf(extras[1]) : null);
                // The flag goes through String.valueOf, so Boolean.TRUE and the string "true" in
                // any case both give true, and a missing or other value gives false.
                arguments.putBoolean(ExtraHtmlView.PFLICH_KEY, extras.length > 2 && Boolean.parseBoolean(String.valueOf(extras[2])));
                break;
            case Constants.UTIL_WEB_VIEW_POP_UP:
                fragment = new DialogWebView();
                arguments.putString("htmlPage", String.valueOf(extras[0]));
                break;
            case Constants.VIEWID_QUICK_DRUG_VIEW:
                fragment = new QuickDrugView();
                break;
            case Constants.VIEWID_VIDEO_MANAGER:
                // Three extras give (flag, string, string); fewer give the two-argument form. A
                // missing or non-true flag becomes false, and a missing string becomes null.
                fragment = extras.length > 2 ? VideoManager.newInstance((Boolean) extras[0], (String) extras[1], (String) extras[2])
                        : VideoManager.newInstance(extras.length > 0 && Boolean.TRUE.equals(extras[0]), extras.length > 1 ? (String) extras[1] : null);
                break;
            case Constants.VIEWID_VIDEO_DETAILS_VIEW:
                fragment = VideoDetailsView.newInstance((Integer) extras[0], String.valueOf(extras[1]));
                break;
            case Constants.VIEWID_DRAW_IMAGE:
                fragment = new ClockDrawing();
                // The regex escapes the dollar signs, so the separator is the literal "$$$@@@".
                // Example: "Name$$$@@@date" splits into "Name" and "date"; a value without the
                // separator leaves the date null.
                String[] patient = String.valueOf(extras[0]).split("\\$\\$\\$@@@");
                arguments.putString(ClockDrawing.PAITIENT_NAME, patient[0]);
                arguments.putString(ClockDrawing.DATE_AND_TIME, patient.length > 1 ? patient[1] : null);
                arguments.putString(ClockDrawing.VIEW_TYPE, String.valueOf(extras[1]));
                arguments.putString(ClockDrawing.HTML, String.valueOf(extras[2]));
                break;
            case Constants.VIEWID_LIEFERE:
                fragment = new LiefereFragment();
                break;
            case Constants.VIEWID_VALDOXAN:
                fragment = new ValdoxanView();
                break;
            case Constants.UTIL_DOC_CHECK_EXTERNAL_LINK:
                // Extras are (URL, title), the same pair the history node stores, so
                // openHistoryPiece can reopen the view with them.
                fragment = new ValdoxanExternalLinkView();
                arguments.putString(ValdoxanExternalLinkView.URL_KEY, String.valueOf(extras[0]));
                arguments.putString(ValdoxanExternalLinkView.TITLE_KEY, extras.length > 1 ? String.valueOf(extras[1]) : null);
                break;
            case Constants.VIEWID_HEALTH_CHECKUP:
                fragment = new DebugFragment();
                ((DebugFragment) fragment).getInstance(this);
                arguments.putInt("reportType", extras.length > 0 && extras[0] instanceof Integer ? (Integer) extras[0] : 0);
                break;
            case Constants.VIEWID_DOWNLOAD_VIEW:
                fragment = new GuidelineDownloadManager();
                ArrayList<DownloadItem> downloadItems = new ArrayList<>();
                // Expects a list of GuidelineItem as its one extra, as downloadSelectedGuideline
                // passes it; any other element type would fail the cast.
                for (Object item : (ArrayList) extras[0]) {
                    // The get-more list hands on all its items: only the selected ones are downloaded.
                    if (!((GuidelineItem) item).isSelected()) {
                        continue;
                    }
                    DownloadItem downloadItem = new DownloadItem();
                    downloadItem.guidelineID = ((GuidelineItem) item).getGuidelineID();
                    downloadItem.guidelineName = ((GuidelineItem) item).getGuidelineName();
                    downloadItem.guidelineLogName = ((GuidelineItem) item).getLogName();
                    // The package of a guideline lies where CheckForUpdate finds the update packages.
                    downloadItem.onlineDataDownloadPath = String.format("%1$s%2$s/", Constants.SERVER_CONTENT_URL,
                            Constants.LANGUAGE_NAME) + downloadItem.guidelineID + ".zip";
                    downloadItems.add(downloadItem);
                }
                // A static reference to this activity, set before the download view starts.
                Constants.downloadingContext = this;
                arguments.putParcelableArrayList(GuidelineDownloadManager.GUIDELINE_DOWNLOAD_ITEM_LIST, downloadItems);
                arguments.putString(GuidelineDownloadManager.DEVICE_DESTINATION_FILE_PATH, Constants.getBaseResoursePath(this));
                arguments.putInt(GuidelineDownloadManager.DOWNLOAD_VIEW_TYPE, GuidelineDownloadManager.DOWNLOAD_FROM_GETMORE);
                // Over the whole screen, as CheckForUpdate opens it.
                fragment.setArguments(arguments);
                // Replaces android.R.id.content, not frameTopContainer, so the code after the
                // switch is skipped: currentViewId, the tab highlight and the search save stay as
                // they were.
                getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitAllowingStateLoss();
                return;
            case Constants.VIEWID_FOLDER_VIEW_PAGE:
                // The folder is a dialog over the current screen, so nothing is placed and
                // currentViewId stays.
                showHomeFolder(String.valueOf(extras[0]));
                return;
            case Constants.VIEWID_LANDING_VIEW_PAGE:
                fragment = new LandingPageGridViewTablet();
                arguments.putString("ID", String.valueOf(extras[0]));
                break;
            case Constants.CUSTOM_DIALOG:
                // popup_<word> of a page: the word's page of the popup pages in a dialog
                CustomDialog popup = new CustomDialog(this);
                popup.setContentAsHtml(true);
                // Example: a popup word "dose" loads the file "dose.html" in the dialog HTML
                // folder.
                popup.setHtmlPage(Constants.getDialogWebViewHtmlFilePath(this) + "/" + extras[0] + ".html");
                // No click listener is attached; the OK button carries only its title.
                popup.setButton(DialogInterface.BUTTON_POSITIVE, CommonStringBehavior.getInstance().getOkButtonTitle(),
                        (DialogInterface.OnClickListener) null);
                popup.show();
                return;
            case Constants.VIEWID_SUBJECT_AREA_POPUP:
                SubjectAreaPopup subjectAreaPopup = new SubjectAreaPopup();
                subjectAreaPopup.setInstance(this);
                subjectAreaPopup.show(getFragmentManager(), "subjectAreaPopup");
                return;
            case Constants.VIEWID_SOCIAL_MEDIA:
                // The popup is anchored at the bottom container, and its item comes from the
                // behaviour's map by the key in the first extra.
                new SocialMediaPopupView(this).showPopup(this, findViewById(R.id.frameBottomContainer),
                        SocialMediaPopupViewBehavior.getInstance().getPopupItemFromHashMap(String.valueOf(extras[0])));
                return;
            case Constants.VIEWID_UA_ACCOUNT_ACTIVATION:
            case Constants.VIEWID_UA_SPONSOR_PROFILE:
            case Constants.VIEWID_UA_WELCOME_PAGE:
            case Constants.VIEWID_UA_USER_PROFILE:
            case Constants.VIEWID_UA_PROFILE_VIEWER:
            case Constants.VIEWID_UA_LOGIN:
            case Constants.VIEWID_UA_SETTING:
            case Constants.VIEWID_UA_REGISTRATION:
                // Each user-account view id opens UserAccountActivity with that id as its extra;
                // an optional String first extra is passed on as the user name.
                Intent userAccount = new Intent(this, UserAccountActivity.class).putExtra(UserAccountActivity.VIEW_ID, fragmentType);
                if (extras.length > 0 && extras[0] instanceof String) {
                    userAccount.putExtra(UserAccountActivity.USER_NAME, (String) extras[0]);
                }
                startActivity(userAccount);
                return;
            case Constants.HISTORY_PREV_CLICK:
            case Constants.TABBAR_BACK:
                // Previous and tab-bar back take the same path as the system back key, including
                // the content view's own back handling.
                onBackPressed();
                return;
            case Constants.HISTORY_NEXT_CLICK:
                try {
                    // Reaching the end of the history or an empty history only logs, and the shown
                    // screen stays.
                    openHistoryPiece(HistoryManager.getInstance(this).next());
                } catch (LastElementReachedException | EmptyHistoryException e) {
                    LogCatManager.printLog(e);
                }
                return;
            case Constants.UTIL_ONE_BUTTON_ALERT:
                // Extras are (message, title).
                MessageAlertDialog alert = new MessageAlertDialog(String.valueOf(extras[0]));
                alert.setTitle(String.valueOf(extras[1]));
                alert.show(getFragmentManager().beginTransaction(), "dialog", true);
                return;
            case Constants.UTIL_CONTENT_UPDATE:
                // The flag is set before checkForUpdate, which passes it as true and clears it.
                isManualUpdate = true;
                checkForUpdate();
                return;
            case Constants.UTIL_RATE:
                new MailManager(this).rateFunction();
                return;
            case Constants.UTIL_CLIENT_WEBSITE:
            case Constants.UTIL_EXTERNAL_LINK:
            case Constants.UTIL_EXTERNAL_LINK_HOME:
            case Constants.UTIL_EXTERNAL_LINK_HOME_UPDATE_NOTIFICATION:
                String url = fragmentType == Constants.UTIL_CLIENT_WEBSITE
                        ? AppCommonUI.getInstance(this).getGeneralInformation().getClientWebSite() : String.valueOf(extras[0]);
                startOutside(new Intent(Intent.ACTION_VIEW, Uri.parse(url.contains("://") ? url : "http://" + url)));
                return;
            case Constants.VIEWID_CALL:
                String number = String.valueOf(extras[0]);
                // Example: "123" becomes "tel:123". The dialer only shows the number; nothing is
                // dialled by this intent.
                startOutside(new Intent(Intent.ACTION_DIAL, Uri.parse(number.startsWith("tel:") ? number : "tel:" + number)));
                return;
            case Constants.UTIL_SUPPORT_EMAIL:
                // The first extra must already be a full URI, such as a mailto one, because it is
                // parsed as given.
                startOutside(new Intent(Intent.ACTION_SENDTO, Uri.parse(String.valueOf(extras[0]))));
                return;
            case Constants.UTIL_SEND_EMAIL:
                // the new content view hands on the mail as its email content
                EmailContentDataNode mail = (EmailContentDataNode) extras[0];
                new MailManager(this).sendMail(mail.getToEmailId(), mail.getCcEmailId(), mail.getSubjectText(), mail.getBodyText(), null);
                return;
            case Constants.UTIL_SEND_PDF:
                new MailManager(this).sendMail(null, null, String.valueOf(extras[3]), "", "file://" + extras[0]);
                return;
            case Constants.UTIL_PRINT_PDF:
                // the Impfcheck dialog's Print: the print framework gets the PDF of its text, with the client icon as its Send PDF
                final String printText = String.valueOf(extras[0]);
                // The icon is compressed to PNG bytes before print is called. onWrite reads these
                // bytes later, which is why both captured values are final.
                final ByteArrayOutputStream clientIcon = new ByteArrayOutputStream();
                BitmapsHolder.findOrCreateBitmapHolder(this).loadBitmapSynchWithoutBound(Constants.getCommonImagesPath(this) + "/"
                        + AppCommonUI.getInstance(this).getDesignInformation().getClientIcon().getImage())
                        .getBitmap().compress(Bitmap.CompressFormat.PNG, 100, clientIcon);
                ((PrintManager) getSystemService(PRINT_SERVICE)).print(getString(R.string.app_name) + " Document", new PrintDocumentAdapter() {
                    @Override
                    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal,
                                         LayoutResultCallback callback, Bundle metadata) {
                        // Reports a finished layout with changed set to true and no page count, so
                        // the framework learns the page count from the written PDF.
                        callback.onLayoutFinished(new PrintDocumentInfo.Builder("vaccination_check.pdf")
                                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build(), true);
                    }

                    @Override
                    public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor destination, CancellationSignal cancellationSignal,
                                        WriteResultCallback callback) {
                        // Writes the whole PDF on each call and reports ALL_PAGES. An IOException
                        // is reported to the framework through onWriteFailed with its message.
                        try (OutputStream output = new FileOutputStream(destination.getFileDescriptor())) {
                            StikoInteractivePdfGEnerator.writePdf(printText, clientIcon.toByteArray(), output);
                            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                        } catch (IOException e) {
                            callback.onWriteFailed(e.getMessage());
                        }
                    }
                }, null);
                return;
            case Constants.UTIL_SHARE_CONTENT:
                // The chooser has no title; it lets the user pick the app that receives the plain
                // text.
                startOutside(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, String.valueOf(extras[0])), null));
                return;
            case Constants.UTIL_PDF_FILE_OPEN:
            case Constants.VIEWID_RESOURCE_CENTER_CONTENT_VIEW:
                // The resource center passes its path as the third extra. Otherwise an
                // "Interactives" marker in the first extra moves the path to the second extra, and
                // any other first extra is the path itself.
                Object pdf = fragmentType == Constants.VIEWID_RESOURCE_CENTER_CONTENT_VIEW ? extras[2]
                        : "Interactives".equals(extras[0]) ? extras[1] : extras[0];
                File pdfFile = new File(String.valueOf(pdf));
                // A relative path lies under the HTML folder. Example: "docs/a.pdf" becomes the
                // HTML physical path + "/docs/a.pdf".
                if (!pdfFile.isAbsolute()) {
                    pdfFile = new File(Constants.getHtmlFilePhysicalPath(this), pdfFile.getPath());
                }
                // The absolute path starts with "/", so it becomes the path part of a URI under
                // this app's FileContentProvider authority. The read grant lets the PDF viewer
                // open it.
                startOutside(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("content://" + getPackageName()
                        + ".FileContentProvider" + pdfFile.getAbsolutePath()), "application/pdf")
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
                return;
            default:
                // An unknown id only logs; no screen changes and currentViewId stays.
                LogCatManager.printLog("No screen for view id " + fragmentType);
                return;
        }
        // Factory methods such as TocFragment.newInstance set their own arguments, which are kept;
        // the local bundle is attached only to fragments made with new.
        if (fragment.getArguments() == null) {
            fragment.setArguments(arguments);
        }
        // The fragment about to be replaced, which is still the one in the top container at this
        // point.
        Fragment left = getFragmentManager().findFragmentById(R.id.frameTopContainer);
        if (left instanceof SearchViewFragment && !openedFromHistory) {
            // the search is kept in the history as it is left (its tab and term), so back reopens it so
            ((SearchViewFragment) left).saveInHistory();
        }
        // currentViewId is set before the replace, so when the new content view calls
        // populateTreeView it already sees its own view id.
        currentViewId = fragmentType;
        // The tag is the view id as a string, and commitAllowingStateLoss lets a screen open even
        // after the state was saved.
        getFragmentManager().beginTransaction().replace(R.id.frameTopContainer, fragment, String.valueOf(fragmentType))
                .commitAllowingStateLoss();
        highLightTabBar(fragmentType);
    }

    /**
     * Hands an intent to the app that handles it (browser, dialer, mail, PDF viewer).
     */
    private void startOutside(Intent intent) {
        // When no app handles the intent, the exception is logged and nothing is shown.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogCatManager.printLog(e);
        }
    }

    /**
     * The folder dialog gets the guideline id, plus its name from the home database, or an empty
     * name when the id is not found there. The "folder" tag is the one onSaveHistory looks up.
     */
    private void showHomeFolder(String guidelineId) {
        HomeScreenDialogFolder folder = new HomeScreenDialogFolder();
        Bundle arguments = new Bundle();
        arguments.putString("ID", guidelineId);
        GuidelineItem item = HomeScreenDatabaseHandler.getInstance(this).getGuidelineItemFromglID(guidelineId);
        arguments.putString("NAME", item != null ? item.getGuidelineName() : "");
        folder.setArguments(arguments);
        folder.show(getFragmentManager(), "folder");
    }

    /**
     * Does nothing until the bottom bar exists, which happens only when the behaviour defines it.
     */
    private void highLightTabBar(int viewId) {
        Fragment bottomBar = getFragmentManager().findFragmentByTag(BOTTOM_BAR_TAG);
        if (bottomBar instanceof BottomTabBarView) {
            ((BottomTabBarView) bottomBar).highLightTabBar(viewId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on only while the start splash is still present.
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
        // Uses the shared message from Constants, so both overloads end in the same log call.
        onResourceNotFoundOrCorrupt(Constants.resourceNotFoundOrCorruptMsg);
    }

    @Override
    public void onResourceNotFoundOrCorrupt(String message) {
        LogCatManager.printLog(message);
    }

    /**
     * Receives the pieces that shown screens save and stores them in HistoryManager. It skips the
     * first save after a history open, treats a reopened folder specially, and lets a search piece
     * take the type of the entry the search made before.
     */
    @Override
    public void onSaveHistory(HistoryBase historyPiece) {
        // A screen opened from the history stays where it is in it.
        if (openedFromHistory) {
            openedFromHistory = false;
            return;
        }
        if (historyPiece.getType() == HistoryBase.FOLDER_VIEW && historyFolder != null && shownHistoryPiece == historyFolder) {
            // a folder that the history reopened stands in it already; closing it is a step back, as back on another screen
            if (getFragmentManager().findFragmentByTag("folder").isRemoving()) {
                // Posted rather than called, so a tap on a folder icon, which also closes the
                // folder, can still remove it in onHomeItemClick before it runs.
                getWindow().getDecorView().post(historyBack);
            }
            return;
        }
        if (historyPiece instanceof SearchHistoryPiece && shownHistoryPiece instanceof SearchHistoryPiece && !HistoryManager.getInstance(this).hasNext()) {
            // the search left takes the place of the entry it made when it showed: the history replaces a last search of its type
            shownHistoryPiece.setType(historyPiece.getType());
        }
        try {
            // When saveHistory rejects a repeated entry, shownHistoryPiece keeps its old value.
            HistoryManager.getInstance(this).saveHistory(historyPiece);
            shownHistoryPiece = historyPiece;
        } catch (RepeatedEntryException e) {
            // the screen shown is the last one kept
            LogCatManager.printLog(e);
        }
    }

    /**
     * Back opens the screen saved before the one shown; at the first saved screen the app closes.
     */
    @Override
    public void onBackPressed() {
        // A content view may handle back inside its own pages first; only when it returns false
        // does the history move.
        Fragment shown = getFragmentManager().findFragmentById(R.id.frameTopContainer);
        if (shown instanceof ContentView && ((ContentView) shown).onBackPressed()) {
            return;
        }
        HistoryManager historyManager = HistoryManager.getInstance(this);
        try {
            // When previous() yields the piece already shown, a second previous() steps once more,
            // so back does not reopen the screen the user is on.
            HistoryBase piece = historyManager.previous();
            if (piece == shownHistoryPiece) {
                piece = historyManager.previous();
            }
            // The flag is set on HistoryManager before openHistoryPiece, so it is already in place
            // when the reopened screen reports to the history.
            historyManager.setSaveOnHistoryBack(true);
            openHistoryPiece(piece);
        } catch (FirstElementReachedException | EmptyHistoryException e) {
            // At the first piece, or with an empty history, the platform's default back runs,
            // which finishes the activity.
            super.onBackPressed();
        }
    }

    /**
     * Opens the screen of a history piece with what the piece kept of it.
     */
    private void openHistoryPiece(HistoryBase piece) {
        // Both fields are set before onLoadFragment runs. The search being left is then not saved,
        // and the reopened screen's own save is dropped by onSaveHistory.
        shownHistoryPiece = piece;
        openedFromHistory = true;
        switch (piece.getType()) {
            case HistoryBase.TOC_CONTENT:
            case HistoryBase.TOC_TOOL:
                TocHistoryPiece toc = (TocHistoryPiece) piece.getDataNode();
                // The extras order matches VIEWID_TOC's (id, type, active num tree, workspace), so
                // the TOC reopens on the item that was active.
                onLoadFragment(Constants.VIEWID_TOC, toc.id, toc.tocType, toc.activeItemNumTree, toc.workspace);
                break;
            case HistoryBase.SEARCH_INDEX:
            case HistoryBase.SEARCH_FULL_TEXT:
                // The three-extra form with an Integer first and VIEWID_HISTORY third is what
                // VIEWID_SEARCH recognises as a history reopen.
                onLoadFragment(Constants.VIEWID_SEARCH, piece.getType(), ((SearchHistoryPiece) piece).getSearchTag(),
                        Constants.VIEWID_HISTORY);
                break;
            case HistoryBase.DUAL_SEARCH:
                // A dual search is reopened with its sub type as the search type and a fourth true
                // extra, which sets SECOND_SEARCH.
                onLoadFragment(Constants.VIEWID_SEARCH, piece.getSubType(), ((SearchHistoryPiece) piece).getSearchTag(),
                        Constants.VIEWID_HISTORY, true);
                break;
            case HistoryBase.NOTES:
                onLoadFragment(Constants.VIEWID_NOTE, ((NotesBookmarksHistoryPiece) piece).getTabType());
                break;
            case HistoryBase.BOOKMARKS:
                onLoadFragment(Constants.VIEWID_BOOKMARK, ((NotesBookmarksHistoryPiece) piece).getTabType());
                break;
            case HistoryBase.CONTENT_VIEW_CONTENT:
            case HistoryBase.CONTENT_VIEW_TOOL:
                ContentViewHistoryPiece content = (ContentViewHistoryPiece) piece;
                // Three extras, so requestFrom falls back to currentViewId, the view id of the
                // screen left.
                onLoadFragment(Constants.VIEWID_CONTENT, content.getHtmlPage(), content.getGuidelineId(), content.getWhichToc());
                break;
            case HistoryBase.INFO_VIEW:
                onLoadFragment(Constants.VIEWID_INFOVIEW);
                break;
            case HistoryBase.INFO_VIEW_IMPRESSUM:
            case HistoryBase.INFO_VIEW_IMPRESSUM_TOC:
                onLoadFragment(Constants.VIEWID_IMPRINT);
                break;
            case HistoryBase.INFO_VIEW_MULTI_PAGE_IMPRESSUM:
                onLoadFragment(Constants.VIEWID_MULTI_PAGE_IMPRESSUM, ((InfoviewHistoryPiece) piece).getNumTree());
                break;
            case HistoryBase.INFO_VIEW_SUPPORT:
                onLoadFragment(Constants.VIEWID_SUPPORT);
                break;
            case HistoryBase.INFO_VIEW_SETTING:
                onLoadFragment(Constants.VIEWID_SETTING);
                break;
            case HistoryBase.INFO_VIEW_BBI_TOOLS:
                onLoadFragment(Constants.VIEWID_BBAPPS);
                break;
            case HistoryBase.INFO_VIEW_GLOSSAR:
                onLoadFragment(Constants.VIEWID_GLOSSOR);
                break;
            case HistoryBase.INFO_VIEW_MEMBER:
                onLoadFragment(Constants.VIEWID_MEMBER);
                break;
            case HistoryBase.INFO_VIEW_CALENDAR:
                onLoadFragment(Constants.VIEWID_CALENDAR);
                break;
            case HistoryBase.INFO_VIEW_NEWS_TOOL:
                onLoadFragment(Constants.VIEWID_NEWSTOOL);
                break;
            case HistoryBase.INFO_VIEW_BB_UPDATE_VIEW:
                onLoadFragment(Constants.VIEWID_BB_UPDATE_VIEW);
                break;
            case HistoryBase.HOME_SCREEN_SUBJECT_AREA:
                onLoadFragment(Constants.VIEWID_SUBJECT_AREA_HOME);
                break;
            case HistoryBase.FOLDER_VIEW:
                // the folder over the home, as a tap on its icon opens it
                onLoadFragment(getHomeViewId());
                showHomeFolder(((FolderViewPageHistoryDataNode) piece.getDataNode()).getGuidelineId());
                historyFolder = piece;
                break;
            case HistoryBase.UTIL_DOC_CHECK_EXTERNAL_LINK:
                ValdoxanExternalLinkHistoryDataNode link = (ValdoxanExternalLinkHistoryDataNode) piece.getDataNode();
                onLoadFragment(Constants.UTIL_DOC_CHECK_EXTERNAL_LINK, link.getUrl(), link.getTitle());
                break;
            case HistoryBase.LANDING_PAGE_HOME:
                onLoadFragment(Constants.VIEWID_LANDING_VIEW_PAGE, ((LandingPageHistoryDataNode) piece.getDataNode()).getGuidelineId());
                break;
            default:
                // Any type without a case here reopens the home of this app.
                onLoadFragment(getHomeViewId());
        }
    }

    /**
     * Push messages, when the behaviour file enables them: the GCM settings, the receiver of the
     * messages shown in the app, and the registration with the app server.
     */
    private void registerPushMessages() {
        // Returns at once when the behaviour disables push; nothing is registered then.
        GCMBehaviour gcmBehaviour = GCMBehaviour.getInstance();
        if (!gcmBehaviour.isEnable()) {
            return;
        }
        // The settings are copied into GCMConstants before the receiver is registered, because the
        // filter action used below is one of them.
        GCMConstants.NOTIFICATION_GCM_SENDER_ID = gcmBehaviour.getGcmSenderID();
        GCMConstants.NOTIFICATION_REGISTRATION_WEBSERVICE = gcmBehaviour.getWebserviceURL();
        GCMConstants.DISPLAY_MESSAGE_ACTION_SERVICE_IDENTIFIER = gcmBehaviour.getDisplayMsgActionServiceIndentifier();
        GCMConstants.isRestWebService = gcmBehaviour.isRestWebService();
        GCMConstants.SOAP_ACTION = gcmBehaviour.getSoapAction();
        GCMConstants.NAME_SPACE = gcmBehaviour.getNamespace();
        GCMConstants.METHOD_NAME = gcmBehaviour.getMethodName();
        GCMConstants.NOTIFICATION_USER_EMAIL = LoginPrefrencesHandler.getInstance(this).getUserName();
        // Only the first call of an activity instance registers the receiver and starts the
        // service; later calls just refresh the settings.
        if (cloudMsgReceiver == null) {
            cloudMsgReceiver = new CloudMsgReceiver();
            // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts sent from within this app.
            registerReceiver(cloudMsgReceiver, new IntentFilter(GCMConstants.DISPLAY_MESSAGE_ACTION_SERVICE_IDENTIFIER),
                    RECEIVER_NOT_EXPORTED);
            startService(new Intent(this, GCMService.class).putExtra("Email", GCMConstants.NOTIFICATION_USER_EMAIL));
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters only when registerPushMessages registered a receiver; otherwise
        // unregisterReceiver would throw.
        if (cloudMsgReceiver != null) {
            unregisterReceiver(cloudMsgReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onBottomBarUpdated(Object... params) {
        // After the bar changes its items, the tab of the shown screen is highlighted again.
        highLightTabBar(currentViewId);
    }

    @Override
    public void onHomeItemClick(String action, String sourceIdentifier) {
        // Example: action "GuidelineFolder" and source "GuidelineFolder_12" give the id "12".
        String id = sourceIdentifier.replace(action + "_", "");
        // an icon tapped in a folder closes it: the folder, no step back, is the screen the icon leaves
        getWindow().getDecorView().removeCallbacks(historyBack);
        if (action.equals("GuidelineFolder")) {
            // a guideline that is no folder opens the view its TOC entry names (onClick.viewID)
            GuidelineItem item = HomeScreenDatabaseHandler.getInstance(this).getGuidelineItemFromglID(id);
            // An item missing from the database is shown as a folder.
            if (item != null && !item.isFolderView) {
                onLoadFragment(item.viewID, id);
            } else {
                showHomeFolder(id);
            }
        } else if (action.equals("SubjectArea")) {
            // Two extras, so VIEWID_HOME opens the guideline pager of that subject area instead of
            // redirecting.
            onLoadFragment(Constants.VIEWID_HOME, id, HomeScreenDatabaseHandler.getInstance(this).getSubjectAreaName(id));
        } else if (action.equalsIgnoreCase("Guideline")) {
            // The guideline opens its content TOC, with no active item and the guideline
            // workspace.
            onLoadFragment(Constants.VIEWID_TOC, id, TocFragment.TOC_TYPE_CONTENT);
        } else if (action.equalsIgnoreCase("Tool")) {
            // the tool's page, as the all-tools list (1018) opens it
            ToolInfo tool = HomeScreenDatabaseHandler.getInstance(this).getToolByID(id);
            onLoadFragment(Constants.VIEWID_CONTENT, tool.getHtmlPage(), tool.getGuidelineID(), ContentView.TOOL_TOC);
        } else {
            LogCatManager.printLog("No screen for home item " + action + " " + id);
        }
    }

    @Override
    public void handleSubjectAreaFolderIconsClick(String dashboardIDReal) {
        // Even an empty name makes two extras, so this opens the subject area's guideline pager
        // rather than the subject-area home.
        onLoadFragment(Constants.VIEWID_HOME, dashboardIDReal, "");
    }

    @Override
    public void handleHomeFolderIconsClick(String itemId) {
        // Goes through onLoadFragment, which opens the folder dialog without placing a screen.
        onLoadFragment(Constants.VIEWID_FOLDER_VIEW_PAGE, itemId);
    }

    @Override
    public void loadViews(int viewId, int viewType) {
        // The view type becomes the first extra, as the NEWSTOOL, BB_UPDATE_VIEW, NOTE and
        // BOOKMARK cases read it.
        onLoadFragment(viewId, viewType);
    }

    @Override
    public void onFavBookmarksListItemClick(String guidelineID, String guidelineItem, int page, int position) {
        // The page number and position are not passed on; the item string is opened as the HTML
        // page of the content TOC.
        onLoadFragment(Constants.VIEWID_CONTENT, guidelineItem, guidelineID, ContentView.CONTENT_TOC);
    }

    @Override
    public void onSingleTocItemClick(TocDataItemNode pieceItem, int tocType, int workSpace, String guidelineID) {
        // A tool TOC opens its pages in the tool TOC of the content view; any other TOC type opens
        // them in the content TOC.
        onLoadFragment(Constants.VIEWID_CONTENT, pieceItem.getHtmlPage(), guidelineID,
                tocType == TocFragment.TOC_TYPE_TOOL ? ContentView.TOOL_TOC : ContentView.CONTENT_TOC);
    }

    @Override
    public void onNotesListItemClick(String guidelineID, String chapterNumber, int whichTOC, int whichTab) {
        // NOTE_TOC as the fourth extra becomes the content view's requestFrom.
        onLoadFragment(Constants.VIEWID_CONTENT, chapterNumber, guidelineID, whichTOC, ContentView.NOTE_TOC);
    }

    @Override
    public void onBookmarksListItemClick(String guidelineID, String chapterNumber, int whichTOC, int fromWhichTab) {
        // Three extras, so requestFrom becomes currentViewId, the bookmark list.
        onLoadFragment(Constants.VIEWID_CONTENT, chapterNumber, guidelineID, whichTOC);
    }

    @Override
    public void onGuidelineTocItemClick(GuidelineSubjectAreaItem item, int tocType, int workSpace) {
        // Opens the TOC of the item's guideline in the TOC type the caller passes; the workspace
        // is left to VIEWID_TOC's default.
        onLoadFragment(Constants.VIEWID_TOC, item.id, tocType);
    }

    @Override
    public void onSearchItemClick(String target, String searchTerm, boolean searchType, String sectionId) {
        // The index keys a page by its name without ".html"; its TocItem holds the guideline's
        // position in the TOC data. The content view reads the hit's marker from the page name.
        TocItem tocItem = (TocItem) indexTocHash.get(target.replace(".html", ""));
        // Example: target "p5.html" with a full-text term "fever" opens
        // "p5.html#fullsearch_fever"; an index hit with section "s3" opens "p5.htmlelementId=s3",
        // and an empty section "p5.html". An entry not in the index gives a null guideline id.
        onLoadFragment(Constants.VIEWID_CONTENT, target + (searchType ? "#fullsearch_" + searchTerm
                        : sectionId.length() > 0 ? "elementId=" + sectionId : ""),
                tocItem != null ? tocDataNodes.get(tocItem.getGgpar()).guidelineID : null, ContentView.SEARCH_TOC, ContentView.SEARCH_TOC);
    }

    @Override
    public void onNewsItemClick(String newsId, int tabID) {
        onLoadFragment(Constants.VIEWID_NEWSTOOL_CONTENT, newsId, tabID);
    }

    @Override
    public void onImprintTocItemClick(Target target) {
        // The cast passes the target's extras as the varargs array itself rather than as one
        // element; a null array is handled at the top of onLoadFragment.
        onLoadFragment(target.getId(), (Object[]) target.getExtras());
    }

    @Override
    public void onHomeClickListener(int this_Page, Object... params) {
        // Any home request opens the home of this app, whatever the page and params.
        onLoadFragment(getHomeViewId());
    }

    @Override
    public void onNavigationLeftButtonClick(int position, int param, Object... nodeText) {
        // The content view's left navigation button acts as back.
        onBackPressed();
    }

    @Override
    public void onException(Exception e, int handle_option) {
        LogCatManager.printLog(e);
        // Every exception is logged; only the CLOSE_APP option also finishes the activity.
        if (handle_option == CLOSE_APP) {
            finish();
        }
    }

    @Override
    public boolean addNote(String htmlPage, String nameTree, String text, String guidelineId, String guidelineversion, String language) {
        // This and the next five methods hand the content view's note and bookmark calls straight
        // to NotesBookmarksDatabaseHandler, passing the page, guideline, version and language.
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
        // the tree of the screen opened; data[0]: the sub type, for the FAQ and the Fachinfo their list type
        switch (currentViewId) {
            case Constants.VIEWID_FAQ_CONTENT_VIEW:
                return (Integer) data[0] == FAQTocView.LIST_TYPE_PATHOGEN ? FAQTocBehavior.loadFAQPathogenToc(this)
                        : FAQTocBehavior.loadFAQGeneralToc(this);
            case Constants.VIEWID_FACH_INFO_CONTENT_VIEW:
                return (Integer) data[0] == FachInfoTocView.LIST_TYPE_PATHOGEN ? FachInfoTocBehavior.loadPathogenFachInfoTocTree(this)
                        : FachInfoTocBehavior.loadTradeNameFachInfoTocTree(this);
            case Constants.VIEWID_RATGEBER_CONTENT_VIEW:
                return RatgeberTocBehavior.loadRatgeberToc(this);
            default:
                // Any other view shows the TOC tree of the given guideline.
                return ContentViewBehavior.loadTreeViewToc(this, guidelineId);
        }
    }

    @Override
    public void onAsychCompleted(ArrayList<TocDataNode> allData, Hashtable indexTocHash, Hashtable indexToolHash) {
        // The search reads the guidelines and the page index of the last import.
        this.tocDataNodes = allData;
        this.indexTocHash = indexTocHash;
        if (startImport) {
            startImport = false;
            // The data of this app version is in place: the next start neither unpacks nor re-imports.
            AppInfoManager.getInstance(this).updateAppVersion();
            // The restore runs before the start screens, and OldDatabaseManager receives the
            // freshly stored TOC nodes.
            restoreNotesBookmarks();
            showStartScreens();
            checkForAppUpdate();
        }
    }

    /**
     * Notes and bookmarks of older app versions: each restore runs once, by its own flag.
     */
    private void restoreNotesBookmarks() {
        // Both flags are read in one short database session, which is closed before the restores
        // run.
        TemporaryDataManager temporaryDataManager = new TemporaryDataManager(this);
        temporaryDataManager.connectDB();
        boolean oldDatabaseRestored = temporaryDataManager.getBoolean("db_shifted_done");
        boolean notesBookmarksShifted = temporaryDataManager.getBoolean(NewDBMappingAndMergingManager.NB_SHIFTING_DONE);
        temporaryDataManager.closeDB();
        if (!oldDatabaseRestored) {
            // Runs until the "db_shifted_done" flag is set; the flag itself is not written here.
            new OldDatabaseManager(this, NotesBookmarksDatabaseHandler.getInstance(this), tocDataNodes);
        }
        // Unlike the two flagged steps, the XML backup step is constructed on every start
        // sequence.
        new XMLNBBackup(this, temporaryDataManager, NotesBookmarksDatabaseHandler.getInstance(this));
        if (!notesBookmarksShifted) {
            new NewDBMappingAndMergingManager(this);
        }
    }

    /**
     * The app update check, at most once per interval of the behaviour file, and the congress
     * manager data when it is enabled.
     */
    private void checkForAppUpdate() {
        // A JSONException from the behaviour skips both checks; it is logged and the start goes
        // on.
        try {
            CheckForAppUpdate checkForAppUpdate = new CheckForAppUpdate(this);
            if (checkForAppUpdate.isUpdate()) {
                checkForAppUpdate.checkAppUpdateStatus();
            }
            if (checkForAppUpdate.isCongressManagerEnabled()) {
                checkForAppUpdate.checkcongressupdate();
            }
        } catch (JSONException e) {
            LogCatManager.printLog(e);
        }
    }

    @Override
    public void popUpItemClicked(int viewId, String extra) {
        // The item's view id and its one string extra go through onLoadFragment, like any other
        // screen request.
        onLoadFragment(viewId, extra);
    }

    @Override
    public void downloadSelectedGuideline(ArrayList<GuidelineItem> selectedGuidelines) {
        // The whole list is passed on; the download case keeps only the items marked selected.
        onLoadFragment(Constants.VIEWID_DOWNLOAD_VIEW, selectedGuidelines);
    }

    /**
     * Builds the home pager again (its pages read the positions and items from the database).
     */
    @Override
    public void setPagerAdapter(int currentPage) {
        // Detach and attach rebuild the view of the shown fragment while the fragment, its
        // arguments and its place stay. Nothing happens while the top container is empty.
        Fragment home = getFragmentManager().findFragmentById(R.id.frameTopContainer);
        if (home != null) {
            getFragmentManager().beginTransaction().detach(home).attach(home).commitAllowingStateLoss();
        }
    }

    /**
     * The items of all pages, in page order, numbered from 0: the grid of a page that has been
     * shown (it holds what was dragged), else the items the page was made with.
     */
    private static ArrayList<GridItem> pagerItems(List<? extends Fragment> pages) {
        // Any page that is neither a guideline nor a subject-area grid page is cast to
        // LandingPageGridFragment. Example: pages holding 4 and 3 items give 7 items, numbered 0
        // to 6 across the pages.
        ArrayList<GridItem> items = new ArrayList<>();
        for (Fragment page : pages) {
            DynamicGridView grid = page instanceof GuidelineGridViewFragment ? ((GuidelineGridViewFragment) page).getGridView()
                    : page instanceof SubjectAreaGridViewFragment ? ((SubjectAreaGridViewFragment) page).getGridView()
                    : ((LandingPageGridFragment) page).getGridView();
            if (grid != null && grid.getAdapter() != null) {
                for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                    items.add((GridItem) grid.getAdapter().getItem(i));
                }
            } else if (page.getArguments() != null && page.getArguments().getSerializable(GuidelineGridViewFragment.GRID_ITEM_LIST_KEY) != null) {
                // A page whose grid has not been built yet gives the list it was created with,
                // under GRID_ITEM_LIST_KEY.
                items.addAll((ArrayList<GridItem>) page.getArguments().getSerializable(GuidelineGridViewFragment.GRID_ITEM_LIST_KEY));
            }
        }
        return items;
    }

    @Override
    public void editPagerGrid(List<GuidelineGridViewFragment> list) {
        ArrayList<GridItem> items = pagerItems(list);
        // The position is counted across all pages, not per page, so an item first on the second
        // page of 4+3 gets 4.
        for (int i = 0; i < items.size(); i++) {
            HomeScreenDatabaseHandler.getInstance(this).updateGuidelineHomePosition(items.get(i).getItemRealID(), i);
        }
    }

    @Override
    public void editPagerSAGrid(List<SubjectAreaGridViewFragment> list) {
        ArrayList<GridItem> items = pagerItems(list);
        for (int i = 0; i < items.size(); i++) {
            HomeScreenDatabaseHandler.getInstance(this).updateSubjectAreaHomePosition(items.get(i).getItemRealID(), i);
        }
    }

    @Override
    public void editLandingPagePagerGrid(String landingPageTeaser, List<LandingPageGridFragment> list) {
        // The landing-page teaser argument is not used; the positions are stored as guideline
        // folder home positions.
        ArrayList<GridItem> items = pagerItems(list);
        for (int i = 0; i < items.size(); i++) {
            HomeScreenDatabaseHandler.getInstance(this).updateGuidelineFolderHomePosition(items.get(i).getItemRealID(), i);
        }
    }

    @Override
    public void editAllInteractiveLandingPagePagerGrid(String brPromotionTeaser, List<AllInteractiveLandingPageGridAdapter> list) {
    }

    @Override
    public void setOnItemDeleted(GridItem deletedGridItem) {
        // A "GuidelineFolder" type deletes a guideline, "SubjectArea" deletes a subject area, and
        // any other type deletes a folder configuration item.
        HomeScreenDatabaseHandler database = HomeScreenDatabaseHandler.getInstance(this);
        if (deletedGridItem.getType().equals("GuidelineFolder")) {
            database.deleteGuideline(deletedGridItem.getItemRealID());
        } else if (deletedGridItem.getType().equals("SubjectArea")) {
            database.deleteSubjectArea(deletedGridItem.getItemRealID());
        } else {
            database.deleteFolderConfigItem(deletedGridItem.getItemRealID());
        }
        // The pager is rebuilt so that it reads its items again from the database without the
        // deleted one.
        setPagerAdapter(0);
    }

    @Override
    public void onUpdateContentListener() {
    }

    @Override
    public void onPageChanged(boolean isNext) {
    }

    @Override
    public void refreshContentWebView(WebView webView) {
        // The content view asks for its web view to be reloaded in place.
        webView.reload();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading the backup date also writes the automatic backup when it is switched on.
        try {
            new SettingBackup(this).getDbDateTimeStamp();
        } catch (ResourceNotFoundOrCorruptException e) {
            LogCatManager.printLog(e);
        }
    }

    @Override
    public void onAppResume() {
    }

    /**
     * A screen is saved in the history once its view is shown (not yet while another screen, such as
     * the guideline splash, comes up before it); the content view saves its pages itself once they are loaded.
     */
    @Override
    public void onFragmentChange() {
        // A fragment is saved only once its view exists. Content views are left out, and a
        // fragment already saved is not saved again on later changes.
        Fragment shown = getFragmentManager().findFragmentById(R.id.frameTopContainer);
        if (shown instanceof BaseFragment && shown.getView() != null && !(shown instanceof ContentView) && shown != historySavedFragment) {
            historySavedFragment = shown;
            ((BaseFragment) shown).saveInHistory();
        }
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
