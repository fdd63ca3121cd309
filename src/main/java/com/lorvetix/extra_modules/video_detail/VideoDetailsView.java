/*
 * Shows one video of a guideline's list in a JavaScript-enabled WebView. The fragment is created
 * with a sequence index and a guideline id, and loads a configured HTML page from the VideoManager
 * folder. Once the page finishes loading, it passes the video's title, thumbnail, link and
 * description to a function in the page. The list is cached in static fields shared by all
 * instances, and reloaded from the device when the guideline changes or the behaviour reports
 * server updates. Taps on video file links play a downloaded file through the host activity or
 * show a missing-video dialog, while www links open as external links. The view is saved to
 * history whenever the fragment pauses.
 */
package com.lorvetix.extra_modules.video_detail;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.history.HistoryBase;
import com.lorvetix.bb_modules.history.listener.OnSaveHistoryListener;
import com.lorvetix.bb_modules.history.pieces.VideoDetailsViewHistoryDataNode;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.video_list.VideoManagerBehavior;
import com.lorvetix.extra_modules.video_list.VideoManagerListAdapter;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.user_account.InitMathodsInterface;
import com.lorvetix.supporting_modules.views.NavigationBarFragment;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

public class VideoDetailsView extends BaseFragment implements InitMathodsInterface {
    private static final String ARG_SEQUENCE_ID = "sequenceId";
    private static final String ARG_GUIDELINE_ID = "guidelineID";
    /**
     * Shared across instances; it holds the list for the guideline in listGuidelineId, so a later
     * fragment for the same guideline reuses it.
     */
    public static ArrayList<VideoManagerListAdapter.VideoManagerListNode> list = null;
    private static String listGuidelineId = null;
    private WebView webview;
    /**
     * Position in the guideline's list, not an id; an index past the end leaves the page without
     * data.
     */
    private int vSequenceId;
    private String vGuidelineId;
    private ViewGroup navigationBarContainer;
    private NavigationBarFragment navigationBarHandlerl;
    private OnSaveHistoryListener historyListener;
    private OnLoadFragment loadFragment;
    /**
     * Its callbacks read the fragment's current sequence and guideline fields each time they run.
     */
    private final WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            VideoManagerBehavior behavior = VideoManagerBehavior.getInstance(getActivity());
            // Reload the list of the current guideline from the device when missing or updated on the server
            if (behavior.anyUpdatesOnserver || (list == null || !TextUtils.equals(listGuidelineId, vGuidelineId)) && getActivity() != null) {
                list = behavior.videoListForIndividualGuideline(
                        behavior.loadListFromDevice((AppCompatActivity) getActivity()),
                        vGuidelineId);
                listGuidelineId = vGuidelineId;
            }

            // Guards the index: with 3 items, sequence ids 0 to 2 fill the page, and 3 or more
            // leave it untouched.
            if (list != null && list.size() > 0 && list.size() > vSequenceId) {
                VideoManagerListAdapter.VideoManagerListNode node = list.get(vSequenceId);
                // Each value goes through jsString, so quotes, line breaks and percent signs in
                // the text stay inside the string literals of the javascript: URL.
                String callback = "javascript:initilaizeVideoDescription(" + jsString(node.getTitle())
                        + "," + jsString(node.getImageThumbBase64()) + "," + jsString(node.getVideoLink()) + "," +
                        jsString(node.getDesc()) + ")";
                view.loadUrl(callback);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return overrideClicks(url);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return overrideClicks(request.getUrl().toString());
        }

        boolean overrideClicks(String url) {
            // The checks are case-sensitive substring matches, so a ".MP4" or ".mov" link falls
            // through to the other branches.
            if (url.contains(".mp4") || url.contains(".MOV") || url.contains(
                    ".mkv") || url.contains(".avi")) {
                // One-element array, so the anonymous inner classes can assign the node while the
                // variable itself stays final.
                final VideoManagerListAdapter.VideoManagerListNode[] node =
                        new VideoManagerListAdapter.VideoManagerListNode[1];

                VideoManagerBehavior.getInstance(getActivity())
                        .getVideoList((AppCompatActivity) getActivity(), vGuidelineId, false,
                                new Callback<Void, ArrayList<VideoManagerListAdapter.VideoManagerListNode>>() {
                                    @Override
                                    public Void callback(
                                            final ArrayList<VideoManagerListAdapter.VideoManagerListNode>... params) {
                                        Activity activity = getActivity();
                                        // The fragment may be detached when the list arrives, so
                                        // both the callback and the posted runnable return early
                                        // without an activity.
                                        if (activity == null) {
                                            return null;
                                        }
                                        // The result is handled on the UI thread because it loads
                                        // a fragment or shows a dialog.
                                        activity
                                                .runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (getActivity() == null) {
                                                            return;
                                                        }

                                                        node[0] = params[0].get(vSequenceId);

                                                        if (new File(Constants.getVideoManagerViewVideoPath(
                                                                getActivity()) + "/" +
                                                                node[0].getVideoFileName()).exists()) {
                                                            loadFragment.onLoadFragment(
                                                                    2001,
                                                                    Constants.getVideoManagerViewVideoPath(
                                                                            getActivity()) +
                                                                    "/" +
                                                                    node[0].getVideoFileName());
                                                        } else {
                                                            // The missing-video message is parsed as HTML and
                                                            // flattened to plain text for the OK dialog, whose
                                                            // callback does nothing.
                                                            if (Build.VERSION.SDK_INT >=
                                                                Build.VERSION_CODES.N) {
                                                                Constants.showOkButtonText(String
                                                                                           .valueOf(
                                                                                               Html.fromHtml(
                                                                                                   CommonStringBehavior.getInstance()
                                                                                                       .getVideoMissingMessage(),
                                                                                                   Html.FROM_HTML_MODE_LEGACY)),
                                                                                           (AppCompatActivity) getActivity(),
                                                                                           new Callback<Boolean, Object>() {
                                                                                               @Override
                                                                                               public Boolean callback(
                                                                                                   Object... params) {
                                                                                                   return null;
                                                                                               }
                                                                                           });
                                                            } else {
                                                                Constants.showOkButtonText(String
                                                                                           .valueOf(
                                                                                               Html.fromHtml(
                                                                                                   CommonStringBehavior.getInstance()
                                                                                                       .getVideoMissingMessage())),
                                                                                           (AppCompatActivity) getActivity(),
                                                                                           new Callback<Boolean, Object>() {
                                                                                               @Override
                                                                                               public Boolean callback(
                                                                                                   Object... params) {
                                                                                                   return null;
                                                                                               }
                                                                                           });
                                                            }
                                                        }
                                                    }
                                                });
                                        return null;
                                    }
                                });
            } else if (url.contains("www")) {
                loadFragment.onLoadFragment(Constants.UTIL_EXTERNAL_LINK,
                        url.substring(url.indexOf("www"), url.length()));
            } else {
                // Any other link shows a toast and is still consumed by the return below.
                Toast.makeText(getActivity(), "Unsupported type", Toast.LENGTH_SHORT).show();
            }

            return true;
        }
    };

    /**
     * Builds a JavaScript string literal: JSONObject.quote escapes quotes, backslashes and control
     * characters. % is escaped because WebView percent-decodes javascript: URLs, and U+2028 and
     * U+2029 because JavaScript may treat them as line breaks. A null value becomes the text
     * "null".
     */
    private static String jsString(String value) {
        return JSONObject.quote(value == null ? "null" : value)
                .replace("%", "\\u0025")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
    }

    /**
     * Both values go into the arguments bundle, so they survive recreation; onCreate reads them
     * back.
     */
    public static VideoDetailsView newInstance(int vSequenceId, String vGuidelineId) {
        VideoDetailsView fragment = new VideoDetailsView();
        Bundle args = new Bundle();
        args.putInt(ARG_SEQUENCE_ID, vSequenceId);
        args.putString(ARG_GUIDELINE_ID, vGuidelineId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the index stays 0 and the guideline id stays null.
        if (getArguments() != null) {
            vSequenceId = getArguments().getInt(ARG_SEQUENCE_ID);
            vGuidelineId = getArguments().getString(ARG_GUIDELINE_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_video_content_view, container, false);
        // Order matters: init creates the WebView and the navigation handler that setDrawConfig
        // and setInitConfig then use.
        init(root);
        setDrawConfig();
        setInitConfig();
        setEvents();
        return root;
    }

    @Override
    public void init(View v) {
        VideoDetailsViewBehavior videoDetailsViewBehavior =
                VideoDetailsViewBehavior.getInstance(getActivity());
        navigationBarContainer = v.findViewById(R.id.navigation_bar);
        webview = (WebView) v.findViewById(R.id.webviewVideoDetails);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(webViewClient);
        navigationBarHandlerl = new NavigationBarFragment(videoDetailsViewBehavior);
    }

    @Override
    public void setDrawConfig() {
        navigationBarHandlerl.onCreateView(getActivity(), navigationBarContainer);
    }

    /**
     * Loads <extra HTML path>/VideoManager/<page>.html; the video data is passed later, in
     * onPageFinished.
     */
    @Override
    public void setInitConfig() {
        //Start loading html content
        webview.loadUrl(Constants.getExtraHtmlFilePath((AppCompatActivity) getActivity())
                + "/VideoManager/" +
                VideoDetailsViewBehavior.getInstance(getActivity()).getHtmlPageName());
    }

    @Override
    public void setEvents() {
        //Not in use
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Both casts throw ClassCastException if the host activity does not implement the listener
        // interfaces.
        historyListener = (OnSaveHistoryListener) context;
        loadFragment = (OnLoadFragment) context;
    }

    @Override
    public void saveInHistory() {
        HistoryBase<VideoDetailsViewHistoryDataNode> pieceHistoryPiece =
                new HistoryBase<>(HistoryBase.VIDEO_DETAILS_VIEW);
        VideoDetailsViewHistoryDataNode dataNode =
                new VideoDetailsViewHistoryDataNode(vSequenceId);
        // A null or empty guideline id is left off the history node, which then keeps only the
        // sequence index.
        if (vGuidelineId != null && !vGuidelineId.isEmpty()) {
            dataNode.setGuidelineId(vGuidelineId);
        }

        pieceHistoryPiece.setDataNode(dataNode);

        historyListener.onSaveHistory(pieceHistoryPiece);
    }

    @Override
    public void onPause() {
        super.onPause();
        // History is written each time the fragment leaves the foreground.
        saveInHistory();
    }
}
