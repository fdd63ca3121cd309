/*
 * Shows a guideline PDF in a PDFView, opening a local copy when one exists and otherwise
 * downloading it with PRDownloader first, and offers sharing of the file, a text or a web link.
 * onCreate copies the argument bundle into fields. onCreateView then calls init, setDrawConfig,
 * setInitConfig and setEvents in that order, because each step reads fields set by the earlier
 * ones. The progress dialog shown in init stays up until loadPDF or the download error handler
 * dismisses it. File shares copy the PDF into a Temp folder, which onActivityResult empties once
 * the chooser returns; saveInHistory hands the arguments to the host activity as a history entry.
 */
package com.lorvetix.bb_modules.home.home_screen_association.common.guidelines_pdf_manager.pdf_viewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.github.barteksc.pdfviewer.PDFView;
import com.lorvetix.bb_modules.history.HistoryBase;
import com.lorvetix.bb_modules.history.listener.OnSaveHistoryListener;
import com.lorvetix.bb_modules.history.pieces.PDFViewerHistoryPiece;
import com.lorvetix.bb_modules.home.home_screen_association.common.guidelines_pdf_manager.GuidelinesPDFManagerBehaviour;
import com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelineHomeViewBehaviour;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.dialog.MessageAlertDialog;
import com.lorvetix.supporting_modules.dialog.ProgressDialog;
import com.lorvetix.supporting_modules.supportingModulesForExternalLinkModule.GetSharableLinkFromWebService;
import com.lorvetix.supporting_modules.supportingModulesForExternalLinkModule.InternetConnectivityStatus;
import com.lorvetix.supporting_modules.user_account.InitMathodsInterface;
import com.lorvetix.supporting_modules.utils.io.SdCardManager;
import com.lorvetix.supporting_modules.views.NavigationBarFragment;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * Fragment whose fields are filled from arguments in onCreate and from views in init, and are read
 * by the later setup steps and by the click listeners.
 */
public class PDFViewer extends BaseFragment implements InitMathodsInterface {
	private PDFView pdfView;
	private String pdfName;
	private String url;
	private ViewGroup navigationContainer;
	private String guidelineID;
	private OnSaveHistoryListener historyManager;
	private String pdfModuleNavBarTitle;
	private String downloadPath;
	private boolean isPDFManagedThroughWebService;
	private ProgressDialog dialog;
	private GuidelinesPDFManagerBehaviour behaviour;
	private String DOWNLOADED_PDF_NAME = "Guideline_PDF.pdf";
	/**
	 * Passed with the share chooser so that onActivityResult can recognise its return and empty
	 * the Temp folder.
	 */
	private final int REQUEST_CODE_PDF_CREATED = 1;

	/**
	 * Deletes only the direct children of the folder; a missing folder is left alone, and a
	 * subfolder that still has content is not removed because File.delete fails on it.
	 */
	public void emptyTempFolder(File temYoutubeFile) {
		if (temYoutubeFile.exists()) {
			File[] fileArray = temYoutubeFile.listFiles();
			for (int i = 0; i < fileArray.length; i++) {
				fileArray[i].delete();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs whatever resultCode the chooser returns, removing the copy the share listener wrote
		// into Temp.
		if (requestCode == REQUEST_CODE_PDF_CREATED) {
			File directoryToEmptyTemp = new File(Constants.getBackupPath() + File.separator + "Temp");
			emptyTempFolder(directoryToEmptyTemp);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// init must run before setDrawConfig, which uses behaviour, and setInitConfig must run
		// before setEvents, which builds the path from DOWNLOADED_PDF_NAME.
		View view = inflater.inflate(R.layout.pdf_viewer, container, false);
		init(view);
		setDrawConfig();
		setInitConfig();
		setEvents();

		return view;
	}

	/**
	 * Argument keys that callers use in the fragment's bundle; onCreate reads each one back.
	 */
	public static final String PDF_NAME = "PDF_NAME";
	public static final String PDF_URL = "PDF_URL";
	public static final String PDF_GUIDELINE = "PDF_GUIDELINE";
	public static final String PDF_TITLE = "PDF_TITLE";
	public static final String PDF_DOWNLOAD_PATH = "PDF_DOWNLOAD_PATH";
	public static final String IS_PDF_MANAGED_THROUGH_WEB_SERVICE = "IS_PDF_MANAGED_THROUGH_WEB_SERVICE";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without arguments every field stays null or false, yet setDrawConfig and setInitConfig
		// call pdfName and url directly, so callers are expected to supply them.
		if (getArguments() != null) {

			pdfName = getArguments().getString(PDF_NAME);
			url = getArguments().getString(PDF_URL);
			guidelineID = getArguments().getString(PDF_GUIDELINE);
			pdfModuleNavBarTitle = getArguments().getString((PDF_TITLE));
			downloadPath = getArguments().getString(PDF_DOWNLOAD_PATH);

			// Bundle.getBoolean returns false when the key is absent, which selects the local-file
			// path.
			isPDFManagedThroughWebService = getArguments().getBoolean(IS_PDF_MANAGED_THROUGH_WEB_SERVICE);

		}
	}

	@Override
	public void init(View mView) {
		pdfView = (PDFView) mView.findViewById(R.id.pdfView);
		behaviour = GuidelinesPDFManagerBehaviour.getInstance(getActivity());
		navigationContainer = (ViewGroup) mView.findViewById(R.id.navigation_bar);
		// Shown at once so the user sees progress during a possible download; loadPDF or the
		// download error handler dismisses it.
		dialog = new ProgressDialog(getActivity(), 0, null,
				CommonStringBehavior.getInstance().getPleaseWaitMsg());
		dialog.show();
	}

	/**
	 * Shared by the share button and the first utility button, and has three outcomes: an HTML
	 * text with a link message, or a PDF attachment copied either from pdfName or from
	 * DOWNLOADED_PDF_NAME.
	 */
	private final View.OnClickListener shareButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {

				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.putExtra(Intent.EXTRA_TITLE, "Share Using");
				// Link mode is tested first, so when it is enabled no file is attached, even for
				// local PDFs.
				if (GuidelinesPDFManagerBehaviour.getInstance(getActivity()).getEnableShareEmailWithLink()) {

					shareIntent.putExtra(Intent.EXTRA_TEXT,
							pdfName + ". "
									+ Html.fromHtml(GuidelinesPDFManagerBehaviour.getInstance(getActivity()).getShareEmailWithLinkMsgBody()));
					shareIntent.putExtra(
							Intent.EXTRA_SUBJECT,
							GuidelinesPDFManagerBehaviour.getInstance(getActivity()).getShareEmailSubject());

					shareIntent.setType("text/html");

				} else if (isPDFManagedThroughWebService == false) {
					// Copies the PDF into the same Temp folder that onActivityResult empties, and
					// the copy is what Uri.fromFile exposes to the receiving app.
					File fileWithinMyDir = new File(Constants.getBackupPath() + File.separator + "Temp" + File.separator + pdfName);

					new SdCardManager(getActivity()).writeOnSdCard(downloadPath + File.separator + pdfName, fileWithinMyDir.getAbsolutePath());
					shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fileWithinMyDir));
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					shareIntent.setType("application/pdf");
				} else {
					File fileWithinMyDir = new File(Constants.getBackupPath() + File.separator + "Temp" + File.separator + DOWNLOADED_PDF_NAME);

					new SdCardManager(getActivity()).writeOnSdCard(downloadPath + File.separator + DOWNLOADED_PDF_NAME,
							fileWithinMyDir.getAbsolutePath());
					shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fileWithinMyDir));
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					shareIntent.setType("application/pdf");

				}
				
	          // Waits for a result rather than calling startActivity so the Temp copy can be
	          // cleared afterwards.
	          startActivityForResult(Intent.createChooser(shareIntent, "Share Using"),REQUEST_CODE_PDF_CREATED);

			} catch (Exception e) {
				// Any failure, including a failed copy, is only logged, and the user sees no
				// message.
				Log.d("TAG", e.getMessage());
			}

		}
	};

	@Override
	public void setDrawConfig() {
		// A blank or whitespace-only title counts as missing and falls back to the fixed English
		// title.
		if (pdfModuleNavBarTitle != null && !pdfModuleNavBarTitle.trim().equalsIgnoreCase("")) {
			behaviour.setTitle(pdfModuleNavBarTitle);
		} else {
			behaviour.setTitle("Latest version in PDF format");
		}

		// These marker substrings in pdfName hide the first right-hand navigation view; setEvents
		// reads the same markers to find a "#"-separated file name.
		if (pdfName.contains("setPdfFilePathToInteractive") || pdfName.contains("setPdfFilePathToGLFolderOfCurrentNode")) {
			behaviour.getRightViews().get(0).setVisible(false);
		} else {
			behaviour.getRightViews().get(0).setVisible(true);
		}
		

		// The navigation bar is built from behaviour after its title and visibility are set, so
		// those settings show in the bar.
		NavigationBarFragment navigationBarFragment = new NavigationBarFragment(behaviour);
		navigationBarFragment.getRightButtonsFragment().setShareButtonClickListener(shareButtonClickListener);
		navigationBarFragment.getRightButtonsFragment().setUtilityButton1ClickListener(shareButtonClickListener);
		// The second utility button shares a web link through the Twitter app rather than sharing
		// the file.
		navigationBarFragment.getRightButtonsFragment().setUtilityButton2ClickListener(twitterButtonClickListener);
		
		navigationBarFragment.onCreateView(getActivity(), navigationContainer);
	}

	private final View.OnClickListener twitterButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			createSharableLinkAndShare();
		}
	};

	@Override
	public void setInitConfig() {
		PRDownloader.initialize(getActivity());

		// startsWith("http") already matches "https", so any http or https URL renames the
		// download target, and any other URL keeps the default name.
		if (url.startsWith("https") || url.startsWith("http")) {
			int lastIndex = url.lastIndexOf('/');
			DOWNLOADED_PDF_NAME = url.substring(lastIndex);
		}
	}

	@Override
	public void setEvents() {
		final String filePath;

		// For example, "setPdfFilePathToInteractive#guide.pdf" resolves to downloadPath/guide.pdf,
		// because only the part after the first "#" is used; a plain name resolves to
		// downloadPath/pdfName.
		if (isPDFManagedThroughWebService == true)
			filePath = downloadPath + File.separator + DOWNLOADED_PDF_NAME;
		else {
			if (pdfName.contains("setPdfFilePathToInteractive") || pdfName.contains("setPdfFilePathToGLFolderOfCurrentNode")) {
				String fileName = pdfName.split("#")[1];
				filePath = downloadPath + File.separator + fileName;
			} else {
				filePath = downloadPath + File.separator + pdfName;
			}
		}

		File file = new File(filePath);
		// An existing file serves as a cache, so no network call is made and the notification dot
		// is left unchanged.
		if (file.exists()) {
			loadPDF(filePath);
		} else {
			// The download writes to filePath, which loadPDF then opens.
			PRDownloader.download(url, new File(filePath).getParent(), new File(filePath).getName()).build().start(new OnDownloadListener() {
				// The fragment may have been detached while the download ran; without an activity
				// the database and view calls are skipped.
				@Override
				public void onDownloadComplete() {
					if (getActivity() == null) {
						return;
					}

					// Clears the new-item dot for this guideline, for example "PDF_ITEM_12_SA" for
					// guidelineID "12", in the subject-area table or the guideline table depending
					// on configuration.
					if (GuidelinesPDFManagerBehaviour.getInstance(getActivity().getBaseContext()).isPdfEnableOnSubjectArea()) {
						HomeScreenDatabaseHandler.getInstance(getActivity()).setNotificationDotForSubjectAreaItem(
								"PDF_ITEM_" + guidelineID + "_SA", 0);
					} else {
						HomeScreenDatabaseHandler.getInstance(getActivity()).setNotificationDotForGuidelineItem(
								"PDF_ITEM_" + guidelineID + "_GuidelinePDF", 0);
					}

					loadPDF(filePath);
				}

				@Override
				public void onError(com.downloader.Error error) {
					if (getActivity() == null) {
						return;
					}
					// A failed download dismisses the progress dialog and shows the
					// connection-error message; no retry is attempted, and a partial file is not
					// removed.
					dialog.dismiss();
					new MessageAlertDialog(CommonStringBehavior.getInstance().getInternetConnErrorMsg()).setPositiveButton(true)
							.setPositiveButtonText(CommonStringBehavior.getInstance().getOkButtonTitle()).show(getFragmentManager(), "ok");
				}

			});
		}
	}

	/**
	 * Opens the file at its first page with annotations drawn, then dismisses the progress dialog;
	 * it is reached either directly or from the download callback.
	 */
	private void loadPDF(String filePath) {
		pdfView.fromFile(new File(filePath)).defaultPage(0).enableAnnotationRendering(true).load();
		dialog.dismiss();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws a ClassCastException unless the host activity implements
		// OnSaveHistoryListener, which saveInHistory relies on.
		historyManager = (OnSaveHistoryListener) activity;
	}

	@Override
	public void saveInHistory() {
		// Stores the remote URL as the file path instead of the local path, along with the flags
		// needed to rebuild the same arguments later.
		PDFViewerHistoryPiece pdfViewerHistoryPiece = new PDFViewerHistoryPiece(HistoryBase.PDF_VIEWER);
		pdfViewerHistoryPiece.setTitle(pdfModuleNavBarTitle);
		pdfViewerHistoryPiece.setGuidelineID(guidelineID);
		pdfViewerHistoryPiece.setFilePath(url);
		pdfViewerHistoryPiece.setPdfName(pdfName);
		pdfViewerHistoryPiece.setPDFManagedThroughWebService(isPDFManagedThroughWebService);
		
		historyManager.onSaveHistory(pdfViewerHistoryPiece);
	}

	/**
	 * Builds a message dialog with the progress layout and no buttons, and returns it so the
	 * caller can dismiss it.
	 */
	private MessageAlertDialog showProgressPopup(String title) {
		MessageAlertDialog progressDialog = new MessageAlertDialog(title, new Callback() {

			@Override
			public Object callback(Object... updateView) {
				return null;
			}
		});

		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.layout_progress_dialog, null, false);

		progressDialog.setCustomView(v);
		progressDialog.setPositiveButton(false);
		progressDialog.setMessage(title);
		progressDialog.setTitle(null);
		progressDialog.setNegativeButton(false);
		progressDialog.show(getActivity().getFragmentManager().beginTransaction(), "dialog", true);
		return progressDialog;
	}

	/**
	 * Plain OK dialog, used for server messages and generic failures during link sharing.
	 */
	private void showPopUp(String msg) {
		MessageAlertDialog dialog = new MessageAlertDialog(msg);

		dialog.setPositiveButton(true);
		dialog.setPositiveButtonText(CommonStringBehavior.getInstance().getOkButtonTitle());

		dialog.show(getActivity().getFragmentManager().beginTransaction(), "tipsDialog");
	}

	private void showInternetConnectionDialog() {

		CommonStringBehavior commonStringBehaviour = CommonStringBehavior.getInstance();

		MessageAlertDialog internetConnectionDialog = new MessageAlertDialog(commonStringBehaviour.getInternetConnErrorMsg(),
				new Callback() {

					@Override
					public Object callback(Object... updateView) {
						return null;
					}
				});

		internetConnectionDialog.setPositiveButtonText(commonStringBehaviour.getOkButtonTitle());
		internetConnectionDialog.show(getActivity().getFragmentManager().beginTransaction(), "internet", true);

	}

	/**
	 * The positive button opens the Twitter listing in the store app, and the negative button only
	 * closes the dialog.
	 */
	private void showTwitterAppNotFoundPopup() {
		MessageAlertDialog dialog = new MessageAlertDialog("Twitter app is not installed", new Callback() {

			@Override
			public Object callback(Object... updateView) {
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.twitter.android"));
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				getActivity().startActivity(i);

				return null;
			}
		}, new Callback() {

			@Override
			public Object callback(Object... updateView) {
				return null;
			}
		});

		dialog.setTitle("");
		dialog.setPositiveButtonText("Install Twitter");
		dialog.setNegativeButtonText("Cancel");

		dialog.show(getActivity().getFragmentManager().beginTransaction(), "", true);
	}

	/**
	 * Blocks on get() for both the connectivity check and the link request, then builds a text
	 * share aimed directly at the Twitter app.
	 */
	private void createSharableLinkAndShare() {

		try {

			InternetConnectivityStatus internetConnectivityStatus = new InternetConnectivityStatus();
			Boolean isConnectedToInternet = internetConnectivityStatus.execute().get();

			if (isConnectedToInternet == true) {
				String CMSUniqueKey = HomeScreenDatabaseHandler.getInstance(getActivity()).getGuidelineItemFromglID(guidelineID)
						.getCMSUniqueKey();
				String webLink = "";
				boolean IsWebLinkTrue = false;
				String xmlResponse = "";

				String Guidelinestitle = GuidelineHomeViewBehaviour.getInstance(getActivity()).getHomeTitle();

				try {
					// If this request throws, xmlResponse stays "" and the JSON parse below fails,
					// so the user sees "Please try again later".
					xmlResponse = new GetSharableLinkFromWebService().execute(CMSUniqueKey, pdfName,
							"pdf_page").get();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				try {
					JSONObject jsnobject = new JSONObject(xmlResponse);

					String messageCode = jsnobject.getString("QueryCode");
					// Only the string QueryCode "200" counts as success, with the link taken from
					// Result; any other code shows QueryMessage from the server.
					if (messageCode.equalsIgnoreCase("200")) {
						webLink = jsnobject.getString("Result");
						IsWebLinkTrue = true;

					} else {
						String message = jsnobject.getString("QueryMessage");
						showPopUp(message);
						return;
					}

				} catch (Exception e1) {
					e1.printStackTrace();
					showPopUp("Please try again later");
					return;
				}

				String title = "";
				if (IsWebLinkTrue) {
					// For example "Guidelines - Name: Title.pdf" followed by a blank line and the
					// link, built from the home title, the guideline name and the navigation
					// title.
					title = Guidelinestitle + " - " + HomeScreenDatabaseHandler.getInstance(getActivity()).getGuidelineName(guidelineID).trim()
							+ ": " + pdfModuleNavBarTitle + ".pdf\n\n" + webLink;
				}

				boolean found = false;

				Intent share = new Intent(android.content.Intent.ACTION_SEND);
				share.putExtra(android.content.Intent.EXTRA_TEXT, title);

				share.setType("text/plain");

				// gets the list of activities that can handle the share intent.
				List<ResolveInfo> resInfo = getActivity().getPackageManager().queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);

				// Takes the first activity whose package starts with the Twitter package name and
				// targets it by class name, so no chooser appears.
				for (ResolveInfo info : resInfo) {

					if (info.activityInfo.packageName.startsWith("com.twitter.android")) {
						share.setClassName(info.activityInfo.packageName, info.activityInfo.name);
						found = true;
						break;
					}
				}
				if (!found) {
					showTwitterAppNotFoundPopup();
					return;
				}

				share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				share.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				startActivity(share);

			}

			else {

				showInternetConnectionDialog();
			}
		} catch (Exception e) {

			// Failures here, including a missing guideline record, are only printed, and the user
			// sees no message.
			e.printStackTrace();
		}
	}

}
