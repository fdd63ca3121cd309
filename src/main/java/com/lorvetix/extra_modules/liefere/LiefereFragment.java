/*
 * Loads the Liefere HTML page into a WebView and turns link taps into actions in the host
 * activity. Mail links open a send intent, tel links open the call view, WordToRecall links open a
 * dialog, and web links open the external-link screen. The page path, header and background all
 * come from the LiefereBehaviour singleton. onAttach must run before any tap or history save,
 * because it stores the activity as both listeners that those paths call.
 */
package com.lorvetix.extra_modules.liefere;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.content.content_view.wordsToRecall.WordToRecallDialogFragment;
import com.lorvetix.bb_modules.history.listener.OnSaveHistoryListener;
import com.lorvetix.bb_modules.history.pieces.InfoviewHistoryPiece;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.views.NavigationBarFragment;

import java.io.File;

public class LiefereFragment extends BaseFragment {
    private OnSaveHistoryListener historyListener;
    private OnLoadFragment loadFragment;
    /**
     * Holds the last "tel:" URI handed to the call view; it is written only when a SIM is active.
     */
    private String uri;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.ll_support, container, false);
        WebView webView = view.findViewById(R.id.supportview);
        // Both the string and the request overloads are overridden, so link handling on old and
        // new API levels goes through overrideClicks.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {

                return overrideClicks(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return overrideClicks(request.getUrl().toString());

            }

            // Every branch returns true, so the WebView never navigates itself, and links that
            // match no branch are dropped. Branch order matters: a URL containing both "mailto:"
            // and "http" is treated as mail.
            boolean overrideClicks(String url) {
                if (url.contains("mailto:")) {
                    // mailto link format: address##subject##htmlBody
                    url = url.substring((url.indexOf("mailto:")) + 7);
                    final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    // split drops trailing empty parts, so a link with fewer "##" parts fills
                    // fewer extras, and the length checks guard each index.
                    final String[] mailto = url.split("##");
                    if (mailto.length >= 1)
                        shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailto[0]});
                    if (mailto.length >= 2)
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, mailto[1]);
                    if(mailto.length >= 3) {
                        // The two-argument fromHtml exists from API 24; older devices use the
                        // one-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            shareIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(mailto[2], Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            shareIntent.putExtra(Intent.EXTRA_TEXT,Html.fromHtml(mailto[2]));
                        }
                    }
                    shareIntent.setType("plain/text");
                    startActivity(shareIntent);
                    return true;
                } else if (url.startsWith("tel:")){
                    // indexOf("tel") + 4 skips "tel:". For example, "tel: 0123 45" gives " 0123
                    // 45", which is trimmed and re-prefixed to "tel:0123 45".
                    url = url.substring((url.indexOf("tel")) + 4);
                    // Without an active SIM, a message is shown and the call view is not opened.
                    boolean simcheck=Constants.isSimActive(getActivity());
                        if (simcheck) {
                            uri = "tel:" + url.trim();
                            loadFragment.onLoadFragment(Constants.VIEWID_CALL, uri);
                        }
                        else{
                            Constants.showOkButtonText(getActivity(),
                                    "Please insert valid sim and try again");
                        }
                } else if(url.contains("WordToRecall")){
                    // Shown through the platform FragmentManager of the host activity with a new
                    // transaction; nothing is committed beyond what show does.
                    FragmentManager fm = getActivity().getFragmentManager();
                    WordToRecallDialogFragment dialogFragment = new WordToRecallDialogFragment();
                    FragmentTransaction ft = fm.beginTransaction();
                    dialogFragment.show(ft, "Word to recall");
                } else if(url.contains("http") || url.contains("www")){
                    loadFragment.onLoadFragment(Constants.UTIL_EXTERNAL_LINK, url,Constants.INFO_SUPPORT_SCREEN);

                }

                return true;
            }
        });

        // Throws RuntimeException if the behaviour cannot be built from its resources.
        LiefereBehaviour behaviour = LiefereBehaviour.getInstance(getActivity());

        if (behaviour.getHtmlFileName() != null) {
            // Builds "<extra html path>/Liefere/<name>.html" from the platform file separator and
            // the behaviour's file name.
            webView.loadUrl(Constants.getExtraHtmlFilePath((AppCompatActivity) getActivity())+File.separator+"Liefere"+File.separator+behaviour.getHtmlFileName());
        } else {
            webView.loadUrl(Constants.getSupportHtmlFilePath((AppCompatActivity) getActivity()));
        }


        // The header uses the same behaviour, so the tablet-mode removal of home/back objects
        // applies to it.
        NavigationBarFragment navBarFragment = new NavigationBarFragment(behaviour);
        navBarFragment.onCreateView(getActivity(), view, R.id.supportheader);
        // The background image is chosen for the current screen orientation.
        setBackgroundImage(behaviour.getBgImage(getResources().getConfiguration().orientation));
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both casts throw ClassCastException if the host activity does not implement the listener
        // interface.
        historyListener = (OnSaveHistoryListener) activity;
        loadFragment = (OnLoadFragment) activity;
    }

    @Override
    public void saveInHistory() {
        // Records an info-view history piece with a fixed id.
        InfoviewHistoryPiece piece = new InfoviewHistoryPiece(114);
        historyListener.onSaveHistory(piece);
    }
}
