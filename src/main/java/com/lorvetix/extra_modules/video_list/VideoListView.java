/*
 * Fragment that shows the video tutorial list. The default constructor or setInstance supplies a
 * VideoViewBehaviour and its list of VideoListItem. onCreateView builds the navigation bar, the
 * divider and a VideoListAdapter. A click on an item either asks the host activity to load the
 * video or shows a missing-video dialog. The host activity must implement OnSaveHistoryListener
 * and OnLoadFragment, which onAttach keeps for clicks and for saveInHistory.
 */
package com.lorvetix.extra_modules.video_list;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.google_analytics.FirebaseAnalyticsTracker;
import com.lorvetix.bb_modules.history.HistoryBase;
import com.lorvetix.bb_modules.history.listener.OnSaveHistoryListener;
import com.lorvetix.bb_modules.history.pieces.VideoListViewHistoryPiece;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.VideoViewBehaviour;
import com.lorvetix.extra_modules.video_detail.VideoListItem;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.dialog.MessageAlertDialog;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.views.NavigationBarFragment;

import java.util.ArrayList;

public class VideoListView extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private AppCompatActivity context;
    private ArrayList<VideoListItem> videoItemList;
    private VideoViewBehaviour videoBehavior;
    private OnSaveHistoryListener historyListener;
    private OnLoadFragment loadFragment;
    private FirebaseAnalyticsTracker analytics;

    /**
     * Uses both arguments only when neither is null; otherwise both come from the shared
     * VideoViewBehaviour instance. It must run before onCreateView to affect the list that is
     * shown.
     */
    public void setInstance(VideoViewBehaviour videoViewBehaviour, ArrayList<VideoListItem> mVideoList) {
        if (videoViewBehaviour != null && mVideoList != null) {
            this.videoBehavior = videoViewBehaviour;
            this.videoItemList = mVideoList;
        } else {
            this.videoBehavior = VideoViewBehaviour.getInstance(getActivity());
            this.videoItemList = videoBehavior.getVideoItemList();
        }
    }

    /**
     * Loads the shared behaviour and its list at construction, before the fragment is attached, so
     * getActivity() returns null here; setInstance may replace both later.
     */
    public VideoListView() {
        this.videoBehavior = VideoViewBehaviour.getInstance(getActivity());
        this.videoItemList = videoBehavior.getVideoItemList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.video_list_view, container, false);
        // context must be set before inititalizeAll, which passes it to the adapter; the
        // missing-video dialog also uses it.
        context = (AppCompatActivity) getActivity();
        setBackgroudColor(videoBehavior.getListViewBgColor());
        inititalizeAll(view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both casts throw ClassCastException if the host activity does not implement these
        // listener interfaces.
        historyListener = (OnSaveHistoryListener) activity;
        loadFragment = (OnLoadFragment) activity;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        /*....List Item....*/
        if (parent.getId() == R.id.listVideo) {
            // Only items whose id equals VIEWID_VIDEO_TUTORIAL are opened, passing the id and
            // video file name to the host; any other id shows the video-missing message.
            if (videoItemList.get(position).getId() == Constants.VIEWID_VIDEO_TUTORIAL) {
                loadFragment.onLoadFragment(videoItemList.get(position).getId(), videoItemList.get(position).getVideoFileName());
                // analytics stays null until inititalizeAll runs. An event is sent only when
                // tracking is on and enabled for the video list, with the list log prefix, an
                // underscore and the item name as its log value.
                if (analytics != null && analytics.isOn() && videoBehavior.isEnableVideoListEventTracking()) {
                    analytics.catchOnClickEvent(videoBehavior.getVideoListEventName(), videoBehavior.getVideoListAnalyticsLog() + "_" + videoItemList.get(position).getName(), videoItemList.get(position).getName(), null);
                }
            } else {
                final CommonStringBehavior behaviour = CommonStringBehavior.getInstance();
                MessageAlertDialog msgDialog = new MessageAlertDialog(behaviour.getVideoMissingMessage(), new Callback() {
                    @Override
                    public Object callback(Object... results) {
                        return null;
                    }
                });

                // set the positive button title "OK" by default
                msgDialog.setPositiveButtonText(behaviour.getOkButtonTitle());

                // Show the dialog window in the center
                msgDialog.show(context.getFragmentManager().beginTransaction(), "internet", true);
            }
        }
    }

    private void inititalizeAll(View view) {
        analytics = new FirebaseAnalyticsTracker(getActivity());
        NavigationBarFragment navigationBarFragment = new NavigationBarFragment(videoBehavior);
        navigationBarFragment.onCreateView(getActivity(), view, R.id.rllistTopBar);
        ListView listView = (ListView) view.findViewById(R.id.listVideo);
        listView.setOnItemClickListener(this);
        VideoListAdapter adapter = new VideoListAdapter(context, R.layout.video_list_item, videoItemList);
        // Only the first entry of the divider color array is used, and 0 keeps the ListView's
        // default divider. The three equal stops make the gradient a solid line, and
        // setDividerHeight takes pixels, so the line is 3 px tall.
        int color = videoBehavior.getListDividerColor()[0];
        if (color != 0) {
            int[] Colors = {
                    color,
                    color,
                    color
            };
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, Colors);
            listView.setDivider(gradientDrawable);
            listView.setDividerHeight(3);
        }
        listView.setAdapter(adapter);
    }

    @Override
    public void saveInHistory() {
        // Records only the view type VIEW_VIDEO_LIST; no scroll position or list data is stored.
        VideoListViewHistoryPiece listViewHistoryPiece = new VideoListViewHistoryPiece(HistoryBase.VIEW_VIDEO_LIST);
        historyListener.onSaveHistory(listViewHistoryPiece);
    }
}
