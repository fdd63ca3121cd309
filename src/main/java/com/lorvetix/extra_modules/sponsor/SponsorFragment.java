/*
 * Shows the sponsor HTML page in a WebView and routes the links tapped in it. A settings marker,
 * https or www links, mailto links, tel links and a word-to-recall marker are each handed to the
 * host activity, an email intent or a dialog. The host activity must implement
 * OnSaveHistoryListener and OnLoadFragment; both are cast in onAttach, which runs before
 * onCreateView builds the page. saveInHistory records a sponsor info-view entry.
 */
package com.lorvetix.extra_modules.sponsor;

import android.app.Activity;
import android.app.FragmentManager;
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
import com.lorvetix.bb_modules.history.HistoryBase;
import com.lorvetix.bb_modules.history.listener.OnSaveHistoryListener;
import com.lorvetix.bb_modules.history.pieces.InfoviewHistoryPiece;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.adobe_analytics.AdobeAnalyticsBehaviour;
import com.lorvetix.extra_modules.adobe_analytics.AdobeAnalyticsTracker;
import com.lorvetix.extra_modules.adobe_analytics.AdobeLogDataItem;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.views.NavigationBarFragment;

import java.util.HashMap;

public class SponsorFragment extends BaseFragment {
	private OnSaveHistoryListener historyListener;
	/**
	 * Set in onCreateView before init, which needs it for the sponsor file path.
	 */
	AppCompatActivity appCompatActivity;
	private OnLoadFragment loadFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.ll_sponsor, container, false);
		appCompatActivity = (AppCompatActivity) getActivity();
		init(rootView);
		return rootView;
	}

	private void init(View rootView) {
		WebView webViewSponsor = (WebView) rootView
				.findViewById(R.id.webViewSponsor);
		SponsorBehavior sponsorBehavior=SponsorBehavior.getInstance(getActivity());
        // A name that already contains ".html" is used as it is; "sponsor" becomes the sponsor
        // path plus "sponsor.html", and an empty name loads just ".html".
        if (sponsorBehavior.getHtmlPageName().contains(".html")) {
            webViewSponsor.loadUrl(Constants.getSponsorHtmlFilePath(appCompatActivity) + sponsorBehavior.getHtmlPageName());
        } else {
            webViewSponsor.loadUrl(Constants.getSponsorHtmlFilePath(appCompatActivity) + sponsorBehavior.getHtmlPageName() + ".html");
        }

		// Both overloads feed the same router, so older and newer WebView callbacks behave alike.
		webViewSponsor.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return overrideClicks(url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
					WebResourceRequest request) {
				return overrideClicks(request.getUrl().toString());
			}

			// Every branch ends by returning true, so the WebView never navigates by itself; the
			// settings branch falls through to the final return.
			boolean overrideClicks(String url) {
				if (url.contains("Settings_View")) {
					loadFragment.onLoadFragment(Constants.VIEWID_SETTING);
				} else if (url.contains("https")
						|| url.contains("www")) {
					loadFragment.onLoadFragment(Constants.UTIL_EXTERNAL_LINK, url, "Sponsor");
					return true;

				} else if (url.contains("mailto:")) {
					// Drops everything up to and including the 7-character "mailto:".
					String mail = url.substring(url.indexOf("mailto:") + 7);

					// Only the %20 and %27 escapes are decoded.
					if (mail.contains("%20")) {
						mail = mail.replace("%20", " ");
					}

					if (mail.contains("%27")) {
						mail = mail.replace("%27", "'");
					}

					final Intent emailIntent = new Intent(
							android.content.Intent.ACTION_SEND);

					String to = null;

					String cc = null;

					String[] mailParts = mail.split("&subject=");
					if (mailParts.length == 1) {

						// for cc emails and to emails

						if (mailParts[0].contains("?cc=")) {

							cc = mail.substring((mail.indexOf("=")) + 1,
									mailParts[0].length());

							to = mail.substring(0, (mail.indexOf("?")));

						}

						emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
								new String[] { to == null ? mailParts[0] : to });

						if (cc != null && !cc.equals("")) {
							emailIntent.putExtra(android.content.Intent.EXTRA_CC,
									new String[] { cc });
						}

					}

					if (mailParts.length == 2) {

						if (mailParts[0].contains("?cc=")) {

							cc = mail.substring((mail.indexOf("=")) + 1,
									mailParts[0].length());

							to = mail.substring(0, (mail.indexOf("?")));

						}

						emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
								new String[] { to == null ? mailParts[0] : to });

						if (cc != null && !cc.equals("")) {
							emailIntent.putExtra(android.content.Intent.EXTRA_CC,
									new String[] { cc });
						}

						emailIntent.putExtra(Intent.EXTRA_SUBJECT, mailParts[1]);
					}

					// Three parts arise only when "&subject=" occurs twice; then only EXTRA_TEXT
					// is filled, from the third part read as HTML.
					if (mailParts.length == 3) {
						// The two-argument fromHtml exists from API 24; older devices use the
						// one-argument form.
						if (Build.VERSION.SDK_INT >= 24) {
							emailIntent.putExtra(Intent.EXTRA_TEXT,
									Html.fromHtml(mailParts[2], 0));
						} else {
							emailIntent.putExtra(Intent.EXTRA_TEXT,
									Html.fromHtml(mailParts[2]));
						}
					}

					emailIntent.setType("plain/text");

					startActivity(emailIntent);

					// After the intent starts, an analytics state is sent when tracking is on. The
					// name is "Email" unless the UTIL_SEND_EMAIL log item exists; then it is that
					// item's view name plus " Sponsor", and the page type and section are both its
					// category name.
					AdobeAnalyticsTracker adobeAnalytics = new AdobeAnalyticsTracker(
							getActivity());
					AdobeLogDataItem logDataItem = AdobeAnalyticsBehaviour
							.getInstance()
							.getEventAndViewObjectPairList()
							.get(String.valueOf(Constants.UTIL_SEND_EMAIL));
					String name = "Email";

					if (adobeAnalytics.isOn()) {
						HashMap<String, Object> contextData = new HashMap<String, Object>();
						if (logDataItem != null) {
							contextData.put("@pageType",
									logDataItem.getCategoryName());
							contextData.put("@section",
									logDataItem.getCategoryName());
							name = logDataItem.getViewName() + " Sponsor";
						}
						adobeAnalytics.sendAnalyticsState(name, contextData);
					}

				} else if (url.startsWith("tel:")) {
					// Skips "tel:", so "tel:123" yields "123".
					String telNumber = url.substring(url.indexOf("tel") + 4);

					// A call is started only with an active SIM; otherwise an OK dialog shows the
					// message.
					if (Constants.isSimActive(getActivity())) {
						// call fragment
						String number = "tel:" + telNumber.trim();

						loadFragment.onLoadFragment(Constants.VIEWID_CALL, number);

					} else {
						Constants
								.showOkButtonText(getActivity(),
										"Please insert valid sim and try again");
					}
				} else if (url.contains("WordToRecall")) {

					FragmentManager fm = getActivity().getFragmentManager();
					WordToRecallDialogFragment dialogFragment = new WordToRecallDialogFragment();
					dialogFragment.show(fm.beginTransaction(), "Word to recall");

				} else if (url.contains("http") ||
						url.contains("www")) {

					loadFragment.onLoadFragment(Constants.UTIL_EXTERNAL_LINK, url, Constants.INFO_SUPPORT_SCREEN);
					return true;

				}
				return true;
			}

		});

		// Builds the header bar inside rlHeaderBar from the sponsor behavior's header settings.
		new NavigationBarFragment(sponsorBehavior).onCreateView(getActivity(),rootView,R.id.rlHeaderBar);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Throws ClassCastException if the activity lacks either interface.
		historyListener = (OnSaveHistoryListener) activity;
		loadFragment = (OnLoadFragment) activity;
	}

	@Override
	public void saveInHistory() {

		// The history entry carries only the sponsor view id, so restoring it reopens this screen.
		InfoviewHistoryPiece historyPiece = new InfoviewHistoryPiece(HistoryBase.INFO_VIEW_SPONSOR);
		historyListener.onSaveHistory(historyPiece);

	}
}
