/*
 * Shows the resource center table of contents as a list fragment: onCreateView inflates the
 * layout, then runs init, setDrawConfig, setInitConfig and setEvents in that order. The later
 * steps depend on the views and the behavior singleton that init assigns. Entries come from
 * ResourceCenterTocBehavior.loadRCenterToc and are displayed through ResourceCenterTocAdapter.
 * Tapping an entry asks the host activity to open the resource center content view for that
 * entry's file. The host activity, captured in onAttach, also receives a history record of the
 * list's scroll position each time the fragment pauses.
 */
package com.lorvetix.bb_modules.toc.resource_center_toc;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorvetix.bb_modules.google_analytics.FirebaseAnalyticsTracker;
import com.lorvetix.bb_modules.history.HistoryBase;
import com.lorvetix.bb_modules.history.listener.OnSaveHistoryListener;
import com.lorvetix.bb_modules.history.pieces.RCenterTocHistoryNode;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.user_account.InitMathodsInterface;
import com.lorvetix.supporting_modules.views.NavigationBarFragment;

import java.util.ArrayList;

/**
 * ResourceCenter View
 */
public class ResourceCenterToc extends BaseFragment implements InitMathodsInterface {

    /**
     * Shared singleton that supplies the list data, the row styles, the screen title and the
     * navigation bar behavior.
     */
    private ResourceCenterTocBehavior behavior;
    private BitmapsHolder bitmapsHolder;
    private ResourceCenterTocAdapter adapter;
    private OnLoadFragment loadFragment;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listRCenter;
    /**
     * Nodes returned by the behavior; the adapter is built directly over this list.
     */
    private ArrayList<ResourceCenterTocBehavior.RCenterNode> list;
    private FirebaseAnalyticsTracker objGoogleAnalytics;
    private ViewGroup navigationContainer;
    /**
     * Host activity cast in onAttach; it receives the history entry built in saveInHistory.
     */
    private OnSaveHistoryListener historyListener;

    public static ResourceCenterToc newInstance() {
        return new ResourceCenterToc();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,

                             Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.layout_rcenter_toc, container, false);

        // init must run first because setInitConfig and setEvents dereference the list view, the
        // swipe layout and the behavior that it assigns.
        init(rootView);

        setDrawConfig();

        setInitConfig();

        setEvents();

        return rootView;
    }


    @Override
    public void init(View rootView) {
        bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(getActivity());

        objGoogleAnalytics = new FirebaseAnalyticsTracker(this.getActivity());

        behavior = ResourceCenterTocBehavior.getInstance(getActivity());
        listRCenter = (ListView) rootView.findViewById(R.id.listRCenter);
        navigationContainer = (ViewGroup) rootView.findViewById(R.id.navigation_bar);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_list);

        //Navigation Bar Controls
        new NavigationBarFragment(behavior).onCreateView(getActivity(), navigationContainer);

    }

    @Override
    public void setDrawConfig() {

    }

    @Override
    public void setInitConfig() {
        initResourceCenterList();
    }

    @Override
    public void setEvents() {

        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads nothing; the spinner is switched off at once, so the
                // gesture simply ends.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // The screen view is reported under the behavior's title, and only while the tracker
        // reports itself on.
        if (objGoogleAnalytics.isOn()) {
            objGoogleAnalytics.catchOnLoadedViewScreen(behavior.getTitle());
        }

        listRCenter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    final int position, long id) {


                // The clicked position indexes straight into the adapter's node list.
                ResourceCenterTocBehavior.RCenterNode rCenterNode = adapter.getItem(position);

                String name = behavior.getTitle();

                // The file path is the resource center PDF directory joined directly to the node's
                // htmlPage, which loadRCenterToc fills from the item's itemContentID. No separator
                // is inserted between the two parts.
                loadFragment.onLoadFragment(Constants.VIEWID_RESOURCE_CENTER_CONTENT_VIEW,
                        name, rCenterNode.getNameTree(),
                        Constants.getResourcesCenterPDFFilePath((AppCompatActivity) getActivity()) +
                                rCenterNode.getHtmlPage());

            }
        });

    }

    private void initResourceCenterList() {
        this.list = behavior.loadRCenterToc();
        // With a null list no adapter is set, so the list view stays empty.
        if (list != null) {
            // Only the first of the behavior's two row styles is passed, so every row shares one
            // look.
            adapter = new ResourceCenterTocAdapter(getActivity(), list,
                    behavior.getListItem()[0], this.bitmapsHolder);

            listRCenter.setAdapter(adapter);
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement both OnLoadFragment and OnSaveHistoryListener,
        // otherwise these casts throw ClassCastException when the fragment attaches.
        loadFragment = (OnLoadFragment) activity;
        historyListener = (OnSaveHistoryListener) activity;
    }

    @Override
    public void saveInHistory() {
        HistoryBase history = new HistoryBase(HistoryBase.RESOURCE_CENTER_TOC);
        // Only the index of the first visible row is recorded, which is enough to return the list
        // to about the same scroll position.
        history.setDataNode(new RCenterTocHistoryNode(listRCenter.getFirstVisiblePosition()));

        historyListener.onSaveHistory(history);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Because saving happens on every pause, each time the fragment leaves the foreground a
        // new history entry is handed to the host.
        saveInHistory();
    }

}
