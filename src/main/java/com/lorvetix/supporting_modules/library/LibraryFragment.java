/*
 * Shows a library table of contents as a multilevel list inside a fragment, with a header bar,
 * optional Professional/Patient tabs, pull-to-refresh and an expand/collapse control.
 * initializeData picks the TOC type from LibraryBehavior flags and loads the tree, and setUpToc
 * wraps that tree in a LibraryAdapter, optionally opening the category whose CMS id came in the
 * arguments. The setup methods need each other's fields: setDrawConfig creates topHeaderBar and
 * tabsHandler, setInitConfig then looks up expandCollapseBtn, and setEvents wires listeners to all
 * of them, so they must run in that order. Clicking a leaf routes it to an external link, login,
 * web view or PDF view through the host activity's OnLoadFragment.
 */
package com.lorvetix.supporting_modules.library;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorvetix.bb_modules.google_analytics.FirebaseAnalyticsTracker;
import com.lorvetix.bb_modules.history.listener.OnSaveHistoryListener;
import com.lorvetix.bb_modules.history.pieces.InfoviewHistoryPiece;
import com.lorvetix.bb_modules.login.LoginPrefrencesHandler;
import com.lorvetix.bb_modules.toc.main_toc.TocDataItemNode;
import com.lorvetix.bb_modules.toc.main_toc.TocListItemColorConfig;
import com.lorvetix.bb_modules.toc.toclib.toc_list_lib.MultilevelListView;
import com.lorvetix.bb_modules.toc.toclib.toc_list_lib.MultilevelTreeView;
import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.behavior.appbehavior.TabBehavior;
import com.lorvetix.behavior.appbehavior.Target;
import com.lorvetix.supporting_modules.utils.network.NetworkManager;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.dialog.MessageAlertDialog;
import com.lorvetix.supporting_modules.headerbar.TopHeaderBar;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.mvp.annotation.RequiresPresenter;
import com.lorvetix.supporting_modules.mvp.view.MVPFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import org.json.JSONException;

@RequiresPresenter(LibraryPresenter.class)
public class LibraryFragment extends MVPFragment<LibraryPresenter> {
    private static final String ARG_TOC_TYPE = "tocType";
    /**
     * The four TOC type values; after initializeData tocType always holds one of them, and the
     * value also becomes part of PDF paths as "GL" plus the type.
     */
    private static final String TOC_CONGRESS_MANAGER = "CongressManager";
    private static final String TOC_TYPE_RESOURCE_CENTER = "ResourceCenter";
    private static final String TOC_TYPE_PROFESSIONAL = "Professional";
    private static final String TOC_TYPE_PATIENT = "Patient";
    /**
     * CMS id of a category to open on first display; null or empty means the tree is shown
     * unnavigated.
     */
    String CMSID;
    SwipeRefreshLayout swipeRefreshLayout;
    private Toolbar toolbar = null;
    private OnLoadFragment loadFragment;
    private MultilevelListView listView;
    private LoginPrefrencesHandler loginPrefrencesHandler;
    private boolean manualUpdate = false;
    private FirebaseAnalyticsTracker objGoogleAnalytics;
    /**
     * Tree of TOC nodes looked up by id string; navigateToc starts from the node under "0".
     */
    MultilevelTreeView<TocDataItemNode> tocTree;
    private LibraryAdapter adapter;
    private OnSaveHistoryListener historyListener;
    private ArrayList<TocListItemColorConfig> tocListItemColorConfigs;
    ArrayList<ArrayList<TocListItemColorConfig>> glColorList;
    private ArrayList<LibraryItem> colorConfig;
    private HomeScreenDatabaseHandler homeScreenDatabaseHandler;
    private TopHeaderBar topHeaderBar;
    private View expandCollapseBtn;
    /**
     * Starts false, so the first click on expandCollapseBtn expands all rows.
     */
    private boolean isExpanded;
    String tocType;
    LibraryBehavior behavior;
    private NetworkManager networkManager;
    private TabBehavior tabsHandler;
    private ViewGroup tabsContainer;

    /**
     * Attaches an empty Bundle so getArguments is non-null in onCreate; with no "CMS_ID" entry
     * CMSID becomes empty and the TOC opens unnavigated.
     */
    public static LibraryFragment newInstance() {
        LibraryFragment fragment = new LibraryFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            CMSID = getArguments().getString("CMS_ID", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The background is chosen for the current screen orientation before the layout is
        // inflated.
        setBackgroundImage((LibraryBehavior.getInstance(getActivity()).getBgImage(getResources().getConfiguration().orientation)));
        return super.onCreateView(inflater.inflate(R.layout.fragment_library, container, false));
    }

    @Override
    public void init(View view) {
        objGoogleAnalytics = new FirebaseAnalyticsTracker(getActivity());
        listView = view.findViewById(R.id.listLibraryToc);
        toolbar = view.findViewById(R.id.main_toolbar);
        tabsContainer = (ViewGroup) view.findViewById(R.id.layout_tab_container);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_list);
    }

    /**
     * Sets tocType and loads the colour design and TOC tree. Precedence: resource center beats
     * Congress Manager, which beats the tab choice.
     */
    @Override
    public void initializeData() {
        try {
            behavior = new LibraryBehavior(getActivity());
            loginPrefrencesHandler = LoginPrefrencesHandler.getInstance(getActivity());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ResourceNotFoundOrCorruptException e) {
            e.printStackTrace();
        }

        if (!behavior.isResourceCenter()) {
            if (behavior.isCongressManagerEnabled()) {
                tocType = TOC_CONGRESS_MANAGER;
            } else if (!Objects.equals(tocType, TOC_TYPE_PATIENT)) {
                tocType = TOC_TYPE_PROFESSIONAL;
            }
        } else {
            tocType = TOC_TYPE_RESOURCE_CENTER;
        }

        networkManager = new NetworkManager(getActivity());
        tocListItemColorConfigs = behavior.loadTocDesignFile();
        glColorList = new ArrayList<>();
        // Congress Manager also asks the server for fresh data when online, while the local tree
        // is loaded at once so the list has content before the callback replaces it.
        if (tocType.equals(TOC_CONGRESS_MANAGER)) {
            initVideoList();
            tocTree = behavior.loadDataToc(tocType);
        } else {
            tocTree = behavior.loadDataToc(tocType);
        }

    }

    /**
     * Does nothing offline. Otherwise starts behavior.loadFromServer on the UI thread; on success
     * it reloads tocTree for the current tocType and rebuilds the adapter as setInitConfig does,
     * and on failure it only stops the refresh spinner.
     */
    public void initVideoList() {
        if (networkManager.isConnected()) {
            this.getActivity().runOnUiThread(() -> behavior.loadFromServer(new Callback<Void, Boolean>() {
                @Override
                public Void callback(Boolean... flag) {
                    // Only the first varargs value is read: true reloads the tree, false just ends
                    // refreshing.
                    if (flag[0]) {
                        tocTree = behavior.loadDataToc(tocType);
                        if (CMSID != null && !CMSID.equals("")) {
                            setUpToc(CMSID);
                        } else {
                            setUpToc();
                        }
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    return null;
                }
            }));
        }
    }

    /**
     * Needs initializeData first, since the header items come from behavior and prepareTabs reads
     * tocType. Header clicks with a null item are ignored; others open a fragment by item id and
     * extras.
     */
    @Override
    public void setDrawConfig() {
        topHeaderBar = new TopHeaderBar((AppCompatActivity) getActivity(), behavior.getTopHeaderBarItemList());
        topHeaderBar.initHeaderBar(toolbar, (v, item) -> {
            if (item != null) {
                loadFragment.onLoadFragment(item.getId(), item.getExtras());
            }
        });
        prepareTabs();
        // Zero divider height removes the list's built-in separators.
        listView.setDividerHeight(0);
    }

    /**
     * A non-empty CMSID opens the list at that category; null or empty shows it from the top.
     */
    @Override
    public void setInitConfig() {
        if (CMSID != null && !CMSID.equals("")) {
            setUpToc(CMSID);
        } else {
            setUpToc();
        }
        // The expand/collapse control is the header item with target id "-1"; it is shown only if
        // the header defines one, and setEvents wires it only when it was found here.
        expandCollapseBtn = topHeaderBar.findViewByTargetId("-1");
        if (expandCollapseBtn != null)
            expandCollapseBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void setEvents() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (objGoogleAnalytics.isOn()) {
                    objGoogleAnalytics.catchOnLoadedViewScreen(behavior.getTitle());
                }
                if (networkManager.isConnected()) {
                    manualUpdate = true;
                    initVideoList();
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    showNoInternetPopUp();
                }
                swipeRefreshLayout.setRefreshing(false);
            }

        });
        // Uses the same condition as prepareTabs, because tabsHandler exists only when more than
        // one tab title is set outside resource center. Tab 0 switches to Professional, tab 1 to
        // Patient, then initData runs.
        if (behavior.tabsTitle.length > 1 && !behavior.isResourceCenter()) {
            tabsHandler.setClickListeners(0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tocType = TOC_TYPE_PROFESSIONAL;
                    initData();
                }
            });
            tabsHandler.setClickListeners(1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tocType = TOC_TYPE_PATIENT;
                    initData();
                }
            });
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TocDataItemNode pageItem = adapter.getItem(position);
                if (pageItem.isLeafNode()) {
                    if (pageItem.getHtmlPage().startsWith("http") || pageItem.getHtmlPage().startsWith("www.")) {
                        if (networkManager.isConnected()) {
                            if (behavior.isCongressManagerEnabled()) {
                                // The ESCID is appended only when URLs are encrypted, the stored
                                // encrypted id is non-empty and remember-me is on; otherwise the
                                // login view gets the item's cmsID and page.
                                if (behavior.isUrlEncrypted() &&
                                        !loginPrefrencesHandler.getEncryptedEscId().isEmpty() &&
                                        !loginPrefrencesHandler.getEncryptedEscId().equals("") &&
                                        loginPrefrencesHandler.isRememberMeEnabled()) {
                                    loadFragment.onLoadFragment(Constants.UTIL_EXTERNAL_LINK_HOME, pageItem.getHtmlPage() + "&ESCID=" + loginPrefrencesHandler.getEncryptedEscId());
                                } else {
                                    loadFragment.onLoadFragment(Constants.VIEWID_LOGIN, true, pageItem.getCmsID(), pageItem.getHtmlPage());
                                }
                            } else {
                                loadFragment.onLoadFragment(Constants.UTIL_EXTERNAL_LINK_HOME, pageItem.getHtmlPage());
                            }
                        } else {
                            showNoInternetPopUp();
                        }
                    } else {
                        if (pageItem.getHtmlPage().endsWith(".html")) {
                            loadFragment.onLoadFragment(Constants.UTIL_EXTRA_WEB_VIEW, pageItem.getHtmlPage(), pageItem.getTocNameTree(), false);
                            System.out.println("content of resource center");
                        } else {
                            // Example: tocType "Patient" and page "a.pdf" give "GLPatient/a.pdf".
                            loadFragment.onLoadFragment(Constants.UTIL_PDF_FILE_OPEN, "GL" + tocType + "/" + pageItem.getHtmlPage());
                        }
                    }
                }
            }
        });
        // With no expand/collapse header item no toggle listener is set.
        if (expandCollapseBtn != null) {
            expandCollapseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon shows the next action: after expanding it shows the collapse image,
                    // after collapsing the expand image, both the "white" variant from the common
                    // images folder.
                    if (!isExpanded) {
                        listView.expandAll();
                        BitmapsHolder.findOrCreateBitmapHolder(getActivity()).setBitmap(expandCollapseBtn, Constants.getCommonImagesPath(
                                (AppCompatActivity) getActivity()) + File.separator + AppCommonUI.getInstance(getActivity())
                                .getDesignInformation().getCollapseButtonImage("white"));
                    } else {
                        BitmapsHolder.findOrCreateBitmapHolder(getActivity()).setBitmap(expandCollapseBtn, Constants.getCommonImagesPath(
                                (AppCompatActivity) getActivity()) + File.separator + AppCommonUI.getInstance(getActivity())
                                .getDesignInformation().getExpandButtonImage("white"));
                        listView.collapseAll();
                    }
                    isExpanded = !isExpanded;
                }
            });
        }
    }

    /**
     * Shows tabs only for more than one title outside resource center, otherwise hides the
     * container. The selected tab is 0 for Professional and 1 for any other tocType, so Patient
     * and CongressManager both select tab 1.
     */
    private void prepareTabs() {
        ArrayList<String> arrayList = new ArrayList<>();
        Collections.addAll(arrayList, behavior.tabsTitle);
        if (arrayList.size() > 1 && !behavior.isResourceCenter()) {
            tabsHandler = behavior.getTabBehavior();
            tabsHandler.setTabContainer(tabsContainer, arrayList);
            tabsHandler.setSelection(getActivity(), (tocType.equals(TOC_TYPE_PROFESSIONAL) ? 0 : 1));
        } else {
            tabsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new adapter on each call from the current tocTree and colour configs.
     */
    final void setUpToc() {
        adapter = new LibraryAdapter(getActivity(), tocTree, tocListItemColorConfigs);
        listView.setAdapter(adapter);
    }

    /**
     * navigateToc adjusts the adapter before it is attached to the list.
     */
    final void setUpToc(String CMSID) {
        adapter = new LibraryAdapter(getActivity(), tocTree, tocListItemColorConfigs);
        navigateToc(CMSID);
        listView.setAdapter(adapter);
    }

    /**
     * Searches only the direct children of root node "0" for a non-leaf node with this CMS id;
     * getIndex is treated as 1-based, so index 3 gives list position 2. With no match or no
     * children the adapter is left as built.
     */
    private void navigateToc(String CMSID) {
        ArrayList<TocDataItemNode> tocObjectArrayList = tocTree.get("0").getChildren();
        if (tocObjectArrayList.size() > 0) {
            int selectedTOCPosition = -1;
            // The last matching category wins
            for (int i = 0; i < tocObjectArrayList.size(); i++) {
                if (!tocObjectArrayList.get(i).isLeafNode()
                        && tocObjectArrayList.get(i).getCmsID().equals(CMSID)) {
                    selectedTOCPosition = tocObjectArrayList.get(i).getIndex() - 1;
                }
            }
            if (selectedTOCPosition > -1) {
                adapter.populateListAtLocation(selectedTOCPosition);
                adapter.notifyDataSetChanged();
                // Copied because the anonymous Runnable needs an effectively final variable.
                int finalSelectedTOCPosition = selectedTOCPosition;
                // The scroll is posted with a 500 ms delay, after the adapter is attached, and
                // brings the category to the top over 500 ms.
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.smoothScrollToPositionFromTop(finalSelectedTOCPosition, 0, 500);
                    }
                }, 500);
            }
        }

    }

    /**
     * The host activity must implement both OnLoadFragment and OnSaveHistoryListener, or these
     * casts throw ClassCastException; all navigation and history saving goes through it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        loadFragment = (OnLoadFragment) activity;
        this.historyListener = (OnSaveHistoryListener) activity;
    }

    @Override
    public void saveInHistory() {
        InfoviewHistoryPiece piece = new InfoviewHistoryPiece(161);
        historyListener.onSaveHistory(piece);
    }

    /**
     * Shows a one-button alert with the common no-connection message and OK title.
     */
    private void showNoInternetPopUp() {
        CommonStringBehavior objCommonString = CommonStringBehavior.getInstance();
        MessageAlertDialog dialog = new MessageAlertDialog(objCommonString.getInternetConnErrorMsg());
        dialog.setPositiveButton(true);
        dialog.setPositiveButtonText(objCommonString.getOkButtonTitle());
        dialog.show(getActivity().getFragmentManager(), "popUp");
    }
}
