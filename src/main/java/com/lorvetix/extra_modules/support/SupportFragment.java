/*
 * Shows the support page in a JavaScript-enabled WebView and turns taps on its links into app
 * actions instead of letting the WebView navigate. Mail links become a send intent built from
 * recipient, cc, subject and body pieces, or open the in-app feedback screen when configured to.
 * Tel links open the dialer when a SIM is active, a WordToRecall link shows a dialog, and web
 * links are handed to the host activity as an external-link screen. The host activity must
 * implement both the history-saving and the fragment-loading listeners, because onAttach casts it
 * to each and the click handler relies on the loader.
 */
package com.lorvetix.extra_modules.support;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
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
import com.lorvetix.bb_modules.history.HistoryBase;
import com.lorvetix.bb_modules.history.listener.OnSaveHistoryListener;
import com.lorvetix.bb_modules.history.pieces.InfoviewHistoryPiece;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.adobe_analytics.AdobeAnalyticsBehaviour;
import com.lorvetix.extra_modules.adobe_analytics.AdobeAnalyticsTracker;
import com.lorvetix.extra_modules.adobe_analytics.AdobeLogDataItem;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.views.NavigationBarFragment;

import java.io.File;
import java.util.HashMap;

public class SupportFragment extends BaseFragment {
    private OnSaveHistoryListener historyListener;
    private OnLoadFragment loadFragment;
    private String uri;

    public SupportFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.ll_support, container, false);

        WebView supportwebView = (WebView) view.findViewById(R.id.supportview);

        supportwebView.getSettings().setJavaScriptEnabled(true);

        // The same singleton also configures the navigation bar and background below; its feedback
        // flag is read on every mail click.
        final SupportBehaviour supportBehaviour = SupportBehaviour.getInstance(getActivity());

        supportwebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Both overloads route to one handler, so links behave alike before and after API
                // 24.
                return overrideClicks(url);
            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return overrideClicks(request.getUrl().toString());
            }

            // Always returns true, so the WebView itself never follows a link; a link that matches
            // no branch is simply swallowed.
            boolean overrideClicks(String url) {
                if (url.contains("mailto:")) {
                    String mailUrl = url + "&subject=" + CommonStringBehavior.getInstance()
                            .getSupportFeedbackSubject()
                            .replaceAll(" ", "%20");
                    // Drops everything up to and including "mailto:", which is 7 characters,
                    // leaving the recipient and its query parts.
                    url = mailUrl.substring(mailUrl.indexOf("mailto:") + 7);
                    // Undoes the %20 and %27 encodings so the intent extras carry plain spaces and
                    // apostrophes; mailUrl keeps its encoded form.
                    if (url.contains("%20")) {
                        url = url.replace("%20", " ");
                    }
                    if (url.contains("%27")) {
                        url = url.replace("%27", "\'");
                    }

                    final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

                    // split drops a trailing empty piece, so a single part only occurs when the
                    // link has no subject and the configured subject is empty.
                    String data[] = url.split("&subject=");

                    // With feedback text enabled and no subject, the feedback screen is opened
                    // instead of the mail app.
                    if (supportBehaviour.isShowFeedBackTextOnSupport() && data.length == 1) {
                        // Passes the still-encoded mailUrl and the bare recipient to the feedback
                        // screen; returning here skips the mail intent and the analytics.
                        loadFragment.onLoadFragment(Constants.UTIL_SUPPORT_EMAIL, mailUrl,
                                Constants.INFO_SUPPORT_SCREEN, data[0]);
                        return true;
                    } else {
                        String cc = null;
                        String to = null;
                        if (data.length == 1) {
                            if (data[0].contains("?cc=")) {
                                cc = url.substring(data[0].indexOf("=") + 1, data[0].length());
                                to = url.substring(0, data[0].indexOf("?"));
                            }
                            emailIntent.putExtra(Intent.EXTRA_EMAIL,
                                    new String[]{to == null ? data[0] : to});
                            if (cc != null && !cc.equals("")) {
                                emailIntent.putExtra(Intent.EXTRA_CC, new String[]{cc});
                            }
                        }

                        if (data.length >= 2) {
                            if (data[0].contains("?cc=")) {
                                cc = url.substring(data[0].indexOf("=") + 1, data[0].length());
                                to = url.substring(0, data[0].indexOf("?"));
                            }
                            emailIntent.putExtra(Intent.EXTRA_EMAIL,
                                    new String[]{to == null ? data[0] : to});
                            if (cc != null && !cc.equals("")) {
                                emailIntent.putExtra(Intent.EXTRA_CC, new String[]{cc});
                            }
                            // Holds the whole second part for now; with three parts it is
                            // overwritten below by the text before &body=.
                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, data[1]);
                        }

                        if (data.length == 3) {
                            // Limit 2 keeps any later "&body=" text inside the body. In the
                            // example above, this yields subject "Hi" and body "Text".
                            String[] subjectAndBody = data[1].split("&body=", 2);
                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subjectAndBody[0]);
                            if (subjectAndBody.length == 2) {
                                // The body is parsed as HTML into styled text: API 24 and up use
                                // the flag overload, older devices the one-argument form.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(
                                            subjectAndBody[1], Html.FROM_HTML_MODE_LEGACY));
                                } else {
                                    emailIntent.putExtra(Intent.EXTRA_TEXT,
                                            Html.fromHtml(subjectAndBody[1]));
                                }
                            }
                        }
                    }

                    emailIntent.setType("plain/text");

                    startActivity(emailIntent);

                    AdobeAnalyticsTracker adobeAnalyticsTracker = new AdobeAnalyticsTracker(
                            getActivity());
                    // Looks up the analytics entry keyed by the send-email constant; a missing
                    // entry still sends a state named "Email" with empty details.
                    AdobeLogDataItem item = AdobeAnalyticsBehaviour.getInstance()
                            .getEventAndViewObjectPairList()
                            .get(String.valueOf(Constants.UTIL_SEND_EMAIL));
                    // Tracking happens only after the intent is started and only while the tracker
                    // is switched on.
                    if (adobeAnalyticsTracker.isOn()) {
                        HashMap<String, Object> detailsMap = new HashMap<>();
                        String pageName = "Email";
                        if (item != null) {
                            detailsMap.put("@pageType", item.getCategoryName());
                            detailsMap.put("@section", item.getCategoryName());
                            pageName = item.getViewName() + " Support";
                        }
                        adobeAnalyticsTracker.sendAnalyticsState(pageName, detailsMap);
                    }
                } else if (url.startsWith("tel")) {
                    // Keeps everything after "tel:", trimmed only of spaces.
                    String number = url.substring(url.indexOf("tel") + 4);
                    // Without an active SIM the user gets an OK dialog and no intent is sent.
                    if (Constants.isSimActive(getActivity())) {
                        String uri = "tel:" + number.trim();
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                        intent.setData(Uri.parse(uri)); // display number in dailer without starting
                        // call
                        startActivity(intent);
                    } else {
                        Constants.showOkButtonText(getActivity(),
                                "Please insert valid sim and try again");
                    }
                } else if (url.contains("WordToRecall")) {
                    // Uses the platform FragmentManager of the host activity to show the dialog.
                    FragmentManager fragmentManager =
                            getActivity().getFragmentManager();
                    WordToRecallDialogFragment dialog = new WordToRecallDialogFragment();
                    android.app.FragmentTransaction fragmentTransaction =
                            fragmentManager.beginTransaction();
                    dialog.show(fragmentTransaction, "Word to recall");
                } else {
                    // Any link containing "http" or "www", including https, is passed unchanged to
                    // the external-link screen.
                    if (url.contains("http") || url.contains("www")) {
                        loadFragment.onLoadFragment(Constants.UTIL_EXTERNAL_LINK, url,
                                Constants.INFO_SUPPORT_SCREEN);
                    }
                }

                return true;

            }
        });

        // Builds the path from the extra HTML folder, a Support subfolder and the page name; for
        // example, page name "help" loads <extra path>/Support/help.html.
        if (supportBehaviour.getHtmlFileName() != null) {
            supportwebView.loadUrl(
                    Constants.getExtraHtmlFilePath((AppCompatActivity) getActivity()) + File.separator
                            + "Support" + File.separator + supportBehaviour.getHtmlFileName());
        } else {
            supportwebView.loadUrl(Constants.getSupportHtmlFilePath((AppCompatActivity) getActivity()));
        }

        // The navigation bar is built from the same behaviour, so its header settings come from
        // the support controller entry.
        NavigationBarFragment navigationBarFragment = new NavigationBarFragment(supportBehaviour);
        navigationBarFragment.onCreateView(getActivity(), view, R.id.supportheader);

        // The background image is picked for the orientation current at view creation.
        setBackgroundImage(
                supportBehaviour.getBgImage(getResources().getConfiguration().orientation));
        return view;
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
        // Records only the support view type, with no page or scroll data.
        InfoviewHistoryPiece infoviewHistoryPiece = new InfoviewHistoryPiece(HistoryBase.INFO_VIEW_SUPPORT);
        historyListener.onSaveHistory(infoviewHistoryPiece);
    }
}
