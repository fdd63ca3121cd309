/*
 * Fragment that lists downloadable videos, either general or for one guideline, with
 * pull-to-refresh. onCreate reads the arguments set by one of two newInstance factories.
 * onCreateView then runs init, setDrawConfig, setInitConfig and setEvents in that order.
 * initVideoList asks VideoManagerBehavior for the list; its callback installs a new
 * VideoManagerListAdapter on the UI thread, or shows a coming-soon dialog when the list is empty.
 * Static fields share the current adapter and the general-or-guideline flag with other classes,
 * and onPause saves scroll position, mode and guideline into history through the host activity.
 */
package com.lorvetix.extra_modules.video_list;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lorvetix.bb_modules.history.HistoryBase;
import com.lorvetix.bb_modules.history.listener.OnSaveHistoryListener;
import com.lorvetix.bb_modules.history.pieces.VideoManagerHistoryDataNode;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.extra_modules.video_detail.VideoDetailsView;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.dialog.MessageAlertDialog;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.user_account.InitMathodsInterface;
import com.lorvetix.supporting_modules.utils.network.NetworkManager;
import com.lorvetix.supporting_modules.views.CircularProgressBar;
import com.lorvetix.supporting_modules.views.NavigationBarFragment;

import java.util.ArrayList;

public class VideoManager extends Fragment implements InitMathodsInterface {

    private static final String ARG_EDIT_MODE = "editMode";
    private static final String ARG_GUIDELINE_ID = "guidelineId";
    private static final String ARG_ITEM_NAME = "itemName";
    /**
     * Static, so it holds the value set by whichever factory ran last across all instances: true
     * for the two-argument factory and false for the three-argument one.
     */
    public static boolean isGerneralVideo = true;
    /**
     * Static copy of the latest adapter, updated when a new adapter is installed and when the list
     * is refreshed.
     */
    public static VideoManagerListAdapter adapterTemp;
    public static ArrayList<Integer> videoDownloadingStatus;
    public static SparseArray<CircularProgressBar> videoDownloadStatusHashMap;
    private boolean editMode; //Specify Actions as Navigator or Editor ,if flag is true then Editor  else Navigator.
    private ViewGroup navigationContainer;
    private ListView listVideo;
    private OnLoadFragment loadFragment;
    private VideoManagerBehavior behavior;
    private OnSaveHistoryListener historyListener;
    private String guidelineId;                             //Specify Guideline Id
    private String gudelineName;                             //Specify Guideline Name
    private VideoManagerListAdapter adapter;
    private ArrayList<VideoManagerListAdapter.VideoManagerListNode> videoList;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Passed to getVideoList. It is false for the first load, set true on the first
     * pull-to-refresh, and never reset to false in this fragment.
     */
    private boolean manualUpdate = false;
    private NetworkManager networkManager;
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param editMode Parameter specify edit mode.
     * @return A new instance of fragment VideoManager.
     */
    public static VideoManager newInstance(boolean editMode, String guidelineId) {
        VideoManager fragment = new VideoManager();
        Bundle args = new Bundle();
        args.putBoolean(ARG_EDIT_MODE, editMode);
        args.putString(ARG_GUIDELINE_ID, guidelineId);
        fragment.setArguments(args);
        isGerneralVideo = true;
        return fragment;
    }

    /**
     * Also carries a guideline name, used for the title and for history, and sets isGerneralVideo
     * to false.
     */
    public static VideoManager newInstance(boolean editMode, String guidelineId, String guidelineName) {
        VideoManager fragment = new VideoManager();
        Bundle args = new Bundle();
        args.putBoolean(ARG_EDIT_MODE, editMode);
        args.putString(ARG_GUIDELINE_ID, guidelineId);
        args.putString(ARG_ITEM_NAME, guidelineName);
        fragment.setArguments(args);
        isGerneralVideo = false;
        return fragment;
    }

    /**
     * initiate all controls
     * @param rootView,view
     */
    @Override
    public void init(View rootView) {
        behavior = VideoManagerBehavior.getInstance(getActivity());
        navigationContainer = rootView.findViewById(R.id.navigation_bar);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_list);
        listVideo = rootView.findViewById(R.id.listVideo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            editMode = getArguments().getBoolean(ARG_EDIT_MODE);
            guidelineId = getArguments().getString(ARG_GUIDELINE_ID);
            gudelineName = getArguments().getString(ARG_ITEM_NAME);
            // A missing ID becomes an empty string. An ID shorter than four characters, such as
            // "12", is looked up in the home screen database and replaced by that guideline's CMS
            // unique key; longer IDs are kept as given.
            if (guidelineId == null) {
                guidelineId = "";
            } else if (guidelineId.length() < 4) {
                guidelineId = HomeScreenDatabaseHandler.getInstance(getActivity()).getGuidelineItemFromglID(guidelineId).getCMSUniqueKey();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_manager, container, false);
        // init must run first because the later steps read behavior, navigationContainer,
        // swipeRefreshLayout and listVideo.
        init(view);
        setDrawConfig();
        setInitConfig();
        setEvents();
        return view;
    }

    @Override
    public void setDrawConfig() {
        // Edit mode shows the navigation bar, titled with the guideline name when it is non-empty
        // and with the behaviour's original title otherwise; in any other mode the bar container
        // is hidden.
        if (editMode) {
            if (gudelineName != null && !gudelineName.isEmpty()) {
                behavior.setTitle(gudelineName);
            } else {
                behavior.setTitle(behavior.getOriginalTitle());
            }
            NavigationBarFragment navigationBarFragment = new NavigationBarFragment(behavior);
            navigationBarFragment.onCreateView(getActivity(), navigationContainer);
        } else {
            navigationContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void setInitConfig() {
        initVideoList();
    }

    private void refreshList() {
        // initVideoList delivers its result through a callback, so this notify applies to the
        // adapter already installed; the callback later replaces it with a new adapter.
        initVideoList();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapterTemp = adapter;
        }
    }

    @Override
    public void setEvents() {
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // While the adapter reports a video download in progress, the refresh is
                        // cancelled at once. Otherwise the list is reloaded only when there is an
                        // internet connection; without one, a dialog is shown instead.
                        if (!VideoManagerListAdapter.videoIsDownloading) {
                            manualUpdate = true;
                            /**
                             * check internet here
                             */
                            networkManager = new NetworkManager(getActivity());
                            if (networkManager.isConnectedToInternet()) {
                                refreshList();
                            } else {
                                showNoInternetConnectionPopUp();
                            }
                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }
        );
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        loadFragment = (OnLoadFragment) activity;
        historyListener = (OnSaveHistoryListener) activity;
    }

    /**
     * Both onAttach overloads set the same listeners, so either platform call path fills them; the
     * host must implement OnLoadFragment and OnSaveHistoryListener or the casts throw.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        loadFragment = (OnLoadFragment) context;
        historyListener = (OnSaveHistoryListener) context;
    }

    /**
     * get new videos and show list on screen
     */
    private void initVideoList() {
        VideoManagerBehavior.getInstance(getActivity()).getVideoList((AppCompatActivity) getActivity(), guidelineId, manualUpdate, new Callback<Void, ArrayList<VideoManagerListAdapter.VideoManagerListNode>>() {
            @Override
            public Void callback(ArrayList<VideoManagerListAdapter.VideoManagerListNode>... videoList) {
                // The list is stored even after the fragment has been detached; only the UI work
                // is skipped when getActivity() returns null.
                VideoManager.this.videoList = videoList[0];
                final Activity activity = getActivity();
                if (activity == null) {
                    return null;
                }
                if (VideoManager.this.videoList != null && VideoManager.this.videoList.size() > 0) {

                    // runOnUiThread runs the adapter setup at once when already on the UI thread
                    // and posts it otherwise, since it touches views.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter = new VideoManagerListAdapter((AppCompatActivity) activity, VideoManager.this.videoList, behavior.getListItem(),
                                    editMode, loadFragment, guidelineId);
                            adapterTemp = adapter;
                            listVideo.setAdapter(adapter);

                            //Refresh layout will stop after delay of 2 second
                            swipeRefreshLayout.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Clears the refresh spinner 2000 ms after the new adapter is
                                    // set, whether or not a refresh was in progress.
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                            }, 2000);
                        }
                    });
                } else {
                    // A null or empty list shows the coming-soon message and leaves the adapter
                    // unchanged, so any list already shown stays on screen.
                    CommonStringBehavior behaviour = CommonStringBehavior.getInstance();
                    MessageAlertDialog msgDialog = new MessageAlertDialog(behaviour.getVideoComingSoonMSG(), new Callback() {
                        @Override
                        public Object callback(Object... results) {
                            return null;
                        }
                    });

                    // set the positive button title "OK" by default
                    msgDialog.setPositiveButtonText(behaviour.getOkButtonTitle());
                    // Show the dialog window in the center
                    msgDialog.show(getFragmentManager().beginTransaction(), "", true);
                }
                return null;
            }
        });
    }

    public void saveInHistory() {

        // The data node stores scroll position and edit mode.
        HistoryBase<VideoManagerHistoryDataNode> videoManagerHistoryPiece = new HistoryBase<>(HistoryBase.VIDEO_MANAGER_VIEW);
        // getFirstVisiblePosition gives the top row index so the list can be scrolled back later;
        // this needs listVideo, so the view must already have been created.
        VideoManagerHistoryDataNode dataNode = new VideoManagerHistoryDataNode(listVideo.getFirstVisiblePosition(), editMode);
        // The guideline ID is saved only when it is non-empty, and the name only when the static
        // flag shows that the three-argument factory ran last.
        if (guidelineId != null && !guidelineId.isEmpty()) {
            dataNode.setGuidelineId(guidelineId);
            if (!isGerneralVideo) {
                dataNode.setGuidelineName(gudelineName);
            }
        }
        videoManagerHistoryPiece.setDataNode(dataNode);
        historyListener.onSaveHistory(videoManagerHistoryPiece);
    }

    @Override
    public void onPause() {
        super.onPause();
        saveInHistory();
        // Clears the static list held by VideoDetailsView each time this fragment pauses.
        VideoDetailsView.list = null;
    }

    /**
     * When List is scroll , and no internet connection is present
     * then it will show popup.
     */
    private void showNoInternetConnectionPopUp() {
        /**
         * refer this msg class to mention no internet connection
         */

        CommonStringBehavior behaviour = CommonStringBehavior.getInstance();
        MessageAlertDialog msgDialog = new MessageAlertDialog(behaviour.getInternetConnErrorMsg(), new Callback() {
            @Override
            public Object callback(Object... results) {
                // This dialog callback is what stops the refresh spinner after a failed connection
                // check.
                swipeRefreshLayout.setRefreshing(false);
                return null;
            }
        });


        // set the positive button title "OK" by default
        msgDialog.setPositiveButtonText(behaviour.getOkButtonTitle());
        // Show the dialog window in the center
        msgDialog.show(getFragmentManager().beginTransaction(), "", true);
    }

}
