/*
 * Shows a full-screen splash image and decides when and how the app leaves it. With no guideline
 * id (the app start splash), it extracts the bundled or expansion resource archive when the app
 * has not extracted it yet or has been updated. It then passes through a disclaimer or app-jumping
 * dialog before calling the host's ContinueButtonListener. With a guideline id, it waits for a
 * timeout, a tap or the close of a sponsor or legal overlay, then removes itself. A static
 * fullScreen flag and the waiting field, which records a user dismissal and is checked by the
 * timer threads, are shared across these paths.
 */
package com.lorvetix.labormedizin_pocket;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.app_start_modules.AppJumpingPopup.AppJumpingPopupBehaviour;
import com.lorvetix.app_start_modules.disclaimer.DisclaimerBehavior;
import com.lorvetix.behavior.appbehavior.AppInfoManager;
import com.lorvetix.behavior.appbehavior.BaseBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.ExpansionBehaviour;
import com.lorvetix.behavior.appbehavior.LegalInfoSplash;
import com.lorvetix.behavior.appbehavior.MessageDialog;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.behavior.appbehavior.TocViewBehaviour;
import com.lorvetix.extra_modules.ad_slider.OverlaySponsorView;
import com.lorvetix.extra_modules.ad_slider.SponsorImageBehaviour;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.dialog.CustomDialog;
import com.lorvetix.supporting_modules.dialog.MessageAlertDialog;
import com.lorvetix.supporting_modules.expansion.ExpansionActivity;
import com.lorvetix.supporting_modules.expansion.ExpansionPathValidator;
import com.lorvetix.supporting_modules.graphics.ResourceManager;
import com.lorvetix.supporting_modules.guideline_update.DownloadedFileManager;
import com.lorvetix.supporting_modules.guideline_update.UpdateDownloadManager;
import com.lorvetix.supporting_modules.utils.io.BitmapsManager;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;
import com.lorvetix.supporting_modules.utils.network.NetworkManager;
import com.lorvetix.supporting_modules.utils.network.ProgressListener;
import com.lorvetix.tablet_view.AppViewType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SplashScreenFragment extends BaseFragment {

	public static final String GUIDELINE_FOLDER_NAME_PREFIX = "GL";
	/**
	 * Activity captured in init and held statically so the static disableFullScreen and the finish
	 * callbacks can reach it; both therefore rely on init having run at least once.
	 */
	private static Activity context;
	/**
	 * Guideline id from the fragment arguments; null selects the app start splash with extraction
	 * and disclaimer, any other value the guideline splash that only times out or is dismissed.
	 */
	private String GuidelineID;
	/**
	 * Asset name of the bundled archive; extractPackageData looks for it in the asset root and
	 * UnzipExeternalData also uses it as the file name of the temporary copy.
	 */
	private final String resource = "resources.zip";
	private String testModeResource;
	private ProgressDialog indeterminateProgressDialog;
	private com.lorvetix.supporting_modules.dialog.ProgressDialog progressDiag;
	private ProgressBar progressBar;
	/**
	 * removeSplashFragment removes whatever instance this holds, which is the one whose
	 * onCreateView ran last.
	 */
	private static Fragment thisFragment;
	private ContinueButtonListener continueClickListener;
	private boolean showContinueButton;
	private ResourceNotFoundOrCorruptListener resourceListner;
	private ExpansionPathValidator expPathValidator;
	private ExpansionBehaviour expansionBehaviour;
	private View splashScreenContainer;
	/**
	 * True until the user dismisses the splash; removeSplashFragment and the timer threads check
	 * it before removing or continuing.
	 */
	private boolean waiting = true;
	private AppInfoManager appInfoManager;
	private boolean hideSplashOnTap;
	public static final String SPLASH_TYPE = "splashType";
	/**
	 * Read from the SPLASH_TYPE argument; Bundle.getInt yields 0 when the key is absent, and any
	 * value other than SPLASH_TYPE_EM or SPLASH_TYPE_SC is treated as the plain guideline splash.
	 */
	private int splashType = -1;
	public static final int SPLASH_TYPE_GL = 1;
	public static final int SPLASH_TYPE_EM = 2;
	public static final int SPLASH_TYPE_SC = 3;
	public static final String GUIDELINE_NO = "guidelineNO";
	private TocViewBehaviour tocViewBehavior;
	private SponsorImageBehaviour sponsorImageBeh;
	/**
	 * Set in init when this guideline is listed for a sponsor overlay; onViewCreated then delays
	 * removal until that overlay has closed.
	 */
	private boolean sponsorImage;
	private OverlaySponsorView sponsorImageView;
	private OverlaySponsorView secondorySplashContailer;
	/**
	 * Set in init when the legal page map holds this guideline; onViewCreated then opens the legal
	 * overlay before removal.
	 */
	private boolean legalInfo;
	private LegalInfoSplash legalInfoSplash;
	/**
	 * Process-wide flag shared by fullScreen and disableFullScreen so each acts only on a change
	 * of state; a second fullScreen call does nothing until disableFullScreen clears it.
	 */
	public static boolean fullScreen = false;

	/**
	 * Hides the host's bottom container the first time it is called; the flag is set even when the
	 * layout has no such view.
	 */
	public static void fullScreen(Activity activity) {
		if (!fullScreen) {
			View view = activity.findViewById(R.id.frameBottomContainer);
			if (view != null) {
				view.setVisibility(View.GONE);
			}
			fullScreen = true;
		}
	}

	/**
	 * Host cast once in onCreateView; the behaviour singletons and path helpers below take it as
	 * an AppCompatActivity.
	 */
	AppCompatActivity appCompatActivity;

	/**
	 * Undoes fullScreen by showing the bottom container, clearing Constants.splashVisible and
	 * setting the orientation. Tablet mode gives landscape, a phone gives portrait and a tablet
	 * without tablet mode gives sensor rotation. Orientation goes through the static context, not
	 * the activity argument. Nothing happens when fullScreen is already false or the activity is
	 * null, so the repeated calls from taps, timers and dialogs change state only once.
	 */
	private static void disableFullScreen(Activity activity, View splashScreenContainer) {
		if (fullScreen && activity != null) {
				View view = activity.findViewById(R.id.frameBottomContainer);
				if (view != null) {
					view.setVisibility(View.VISIBLE);
				}
				fullScreen = false;
				Constants.splashVisible = false;
			// for tablet and mobile preference during splash
			if (AppViewType.getInstance(context.getApplicationContext()).isTabletModeActivated()) {
				context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else if (!AppViewType.getInstance(context.getApplicationContext()).isTablet(activity)) {
				context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
			}

		}
	}

	/**
	 * Entry point for callers outside the fragment; it passes no container view.
	 */
	public static void disableFullScreen(Activity activity) {
		disableFullScreen(activity, null);
	}

	/**
	 * Reads both arguments, so the fragment must be created with a Bundle holding GUIDELINE_NO and
	 * SPLASH_TYPE; a null getArguments() would throw here. fullScreen runs before init, so the
	 * bottom bar is already hidden while the image and flags are set up.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.splash_screen, container, false);
		appCompatActivity = (AppCompatActivity) getActivity();
		BitmapsHolder.findOrCreateBitmapHolder(getActivity());
		expPathValidator = new ExpansionPathValidator(getActivity());
		tocViewBehavior = TocViewBehaviour.getInstance(appCompatActivity);
		// Registers this instance as the one removeSplashFragment will remove.
		thisFragment = this;
		// Reset for every new view so that a reused instance starts out undismissed.
		this.waiting = true;
		// If the expansion configuration cannot be read, the exception is logged and
		// expansionBehaviour stays null.
		try {
			expansionBehaviour = new ExpansionBehaviour();
		} catch (ResourceNotFoundOrCorruptException e) {
			LogCatManager.printLog(e);
		}
		GuidelineID = getArguments().getString(GUIDELINE_NO);
		splashType = getArguments().getInt(SPLASH_TYPE);
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		fullScreen(getActivity());
		init(v);
		fragmentTransaction.commit();
		return v;
	}

	/**
	 * Binds the tap handlers, chooses the splash image and reads the behaviour flags;
	 * showContinueButton, hideSplashOnTap, sponsorImage and legalInfo set here steer
	 * onViewCreated, which runs afterwards.
	 */
	private void init(View view) {
		appInfoManager = AppInfoManager.getInstance(getActivity());
		ImageView imageView = (ImageView) view.findViewById(R.id.webviewSplash);
		final ImageView continueButton = (ImageView) view.findViewById(R.id.btnContinue);
		// On the app start splash the button leads on through continueToApp. On a guideline splash
		// it restores the layout only while still waiting, then removes the fragment before
		// clearing waiting, because removeSplashFragment removes only while waiting is true.
		continueButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (GuidelineID == null) {
					continueToApp();
					disableFullScreen(getActivity(), splashScreenContainer);
				} else {
					if (GuidelineID != null) {
						if (waiting) {
							disableFullScreen(getActivity(), splashScreenContainer);
						}
					}
					removeSplashFragment((AppCompatActivity) getActivity(), splashScreenContainer);
					waiting = false;
				}
			}
		});
		progressBar = (ProgressBar) view.findViewById(R.id.progressZiping);
		progressBar.setVisibility(View.INVISIBLE);
		// Stored here because the static helpers and the finish callbacks read this field.
		context = getActivity();
		// Looked up in the activity rather than in the fragment view, so the tap target is the
		// host's splash container; whether it reacts is decided in onViewCreated from
		// hideSplashOnTap.
		splashScreenContainer = context.findViewById(R.id.layoutSplashContainer);
		splashScreenContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (GuidelineID != null) {
						disableFullScreen(getActivity(), splashScreenContainer);
						removeSplashFragment((AppCompatActivity) getActivity(), splashScreenContainer);
				} else {
					continueToApp();
				}
				waiting = false;
			}
		});

		secondorySplashContailer = (OverlaySponsorView) view.findViewById(R.id.secondorySplashLayout);
		sponsorImageView = (OverlaySponsorView) view.findViewById(R.id.overlayNotificationSponsor);
		try {
			// The image depends on orientation and device class; for example a phone in landscape
			// loads Default-land.png and a tablet in portrait Default-tablet.png, and only the
			// chosen asset is opened.
			if (GuidelineID == null) {
				showContinueButton = BaseBehavior.getInstance().isContinueButton();
				hideSplashOnTap = BaseBehavior.getInstance().isHideSplashOnTap();
				ResourceManager.setDrawable(imageView, getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
						? AppViewType.getInstance(getActivity()).isTablet(appCompatActivity)
						? Drawable.createFromStream(getActivity().getResources().getAssets().open("splash_screens/Default-land-tablet.png"), null)
						: Drawable.createFromStream(getActivity().getResources().getAssets().open("splash_screens/Default-land.png"), null)
						: AppViewType.getInstance(getActivity()).isTablet(appCompatActivity)
						? Drawable.createFromStream(getActivity().getResources().getAssets().open("splash_screens/Default-tablet.png"), null)
						: Drawable.createFromStream(getActivity().getResources().getAssets().open("splash_screens/Default.png"), null));

			} else {
				// A guideline splash takes its flags and its sponsor and legal settings from the
				// table-of-contents behaviour instead of BaseBehavior.
				hideSplashOnTap = tocViewBehavior.isHideSplashOnTap();
				showContinueButton = tocViewBehavior.isShowContinueButtonOnSplash();
				sponsorImageBeh = tocViewBehavior.getSponsorImageConf();
				legalInfoSplash = tocViewBehavior.getLegalInfoSplashBehavior();
				// EM and SC splashes only swap the image; sponsor and legal overlays are prepared
				// only for the default guideline splash.
				if (splashType == SPLASH_TYPE_EM) {
					ResourceManager.setDrawable(imageView, BitmapsManager.decodeBitmapDrawable(getResources(), Constants.getEMScreenImagePath((AppCompatActivity) getActivity(), GuidelineID)));
				} else if (splashType == SPLASH_TYPE_SC) {
					ResourceManager.setDrawable(imageView, BitmapsManager.decodeBitmapDrawable(getResources(), Constants.getSCScreenImagePath((AppCompatActivity) getActivity(), GuidelineID)));
				} else {
					ResourceManager.setDrawable(imageView, Drawable.createFromPath(Constants.getSplashScreenImagePath((AppCompatActivity) getActivity(), GuidelineID)));
					// sponsorImage becomes true only when sponsoring is enabled, shown on the TOC,
					// a guideline list exists and that list contains this id; a null list leaves
					// it false.
					if (sponsorImageBeh != null && sponsorImageBeh.isEnable() && sponsorImageBeh.isShowOnToc() && sponsorImageBeh.getGlList() != null) {
						for (int i = 0; i < sponsorImageBeh.getGlList().length; i++) {
							if (GuidelineID.equals(sponsorImageBeh.getGlList()[i])) {
								sponsorImage = true;
								break;
							}
						}
					}
					if (legalInfoSplash != null && legalInfoSplash.isEnable()) {
						// The test does not use i, so it gives the same answer as one containsKey,
						// and an empty map leaves legalInfo false.
						for (int i = 0; i < legalInfoSplash.getGlLegalPageList().size(); i++) {
							if (legalInfoSplash.getGlLegalPageList().containsKey(GuidelineID)) {
								legalInfo = true;
							}
						}
					}
					if (sponsorImage) {
						Drawable drw = Drawable.createFromPath(Constants.getSponsorImagesPath((AppCompatActivity) getActivity(), GuidelineID));
						sponsorImageView.setContentImageDrawable(drw);
						// A configured duration of 0 falls back to a counter of 3000.
						if (sponsorImageBeh.getDuration() == 0) {
							sponsorImageView.setCounter(3000);
						} else {
							sponsorImageView.setCounter(sponsorImageBeh.getDuration());
						}
						sponsorImageView.setAutomaticClose(true);
						// The configured button size is in dp; for example 40 dp on a screen with
						// density 2.0 becomes 80 pixels.
						sponsorImageView.setOpenCloseButtonHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sponsorImageBeh.getOpenCloseButtonSize(), getResources().getDisplayMetrics()));
					}

					if (legalInfo) {
						// The legal overlay shows SubjectArea.html from the HTML path and opens
						// and closes by itself; onViewCreated schedules it with the configured
						// offsets.
						secondorySplashContailer.setContentType(3);
						secondorySplashContailer.setHtmlUrl(Constants.getHtmlFilePhysicalPath((AppCompatActivity) getActivity()) + File.separator + "Extra/SubjectArea/SubjectArea.html");
						secondorySplashContailer.setCounter(5000);
						secondorySplashContailer.setAutomaticClose(true);
						secondorySplashContailer.setAutomaticOpen(true);
					}


				}
			}
		} catch (Exception e) {
			LogCatManager.printLog(e);
		}
		//continue button
		if (showContinueButton) {
			//check if image exists
			if (new File(Constants.getCommonImagesPath(appCompatActivity) + File.separator + "start_btn.png").exists()) {
				// A start_btn.png in the common images folder takes precedence; without it the
				// packaged start_btn drawable is used as the button background.
				ResourceManager.setDrawable(continueButton, BitmapsManager.decodeBitmapDrawable(getResources(),
						Constants.getCommonImagesPath(appCompatActivity) + File.separator + "start_btn.png"));
			} else
				//set default images
				continueButton.setBackgroundResource(R.drawable.start_btn);
			// With a visible button the image itself stops reacting to taps, leaving dismissal to
			// the button.
			continueButton.setVisibility(View.VISIBLE);
			imageView.setClickable(false);
		} else {
			// Without a button, a tap on the image dismisses only when hideSplashOnTap is set. On
			// the app start splash it waits until extraction is recorded, so taps during unzip are
			// ignored; on a guideline splash it acts once, guarded by waiting.
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (hideSplashOnTap) {
						if (GuidelineID == null) {
							if (appInfoManager.isDataExtracted()) {
								continueToApp();
								disableFullScreen(getActivity(), splashScreenContainer);
								waiting = false;
							}
						} else if (GuidelineID != null) {
							if (waiting) {
								disableFullScreen(getActivity(), splashScreenContainer);
								removeSplashFragment((AppCompatActivity) getActivity(), splashScreenContainer);
								waiting = false;
							}
						}
					}
				}
			});
		}

	}

	/**
	 * Starts the dismissal path chosen in init. The app start splash hands over to
	 * extractPackageData. A guideline splash without a continue button starts a timer thread. A
	 * guideline splash with a button just waits for a tap.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		if (GuidelineID == null) {
			extractPackageData(); //complete task the resource display time out in following behave of this function
		} else if (!showContinueButton) {
			// The background thread uses wait on its own monitor as a timed pause; all view work
			// is posted back to the main thread through splashScreenContainer.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						synchronized (this) {
							// With a sponsor overlay, pause for the show-after time, then open it
							// if the user has not dismissed the splash and this is a default
							// guideline splash. When the overlay closes, pause again for the hide
							// time and remove the splash.
							if (sponsorImage) {
								wait(((int) sponsorImageBeh.getShowAfterDefaultTime()));
								splashScreenContainer.post(new Runnable() {
									@Override
									public void run() {
										if (GuidelineID != null && waiting && splashType != SPLASH_TYPE_EM && splashType != SPLASH_TYPE_SC) {
											sponsorImageView.openAdSliderForGuideline();
											sponsorImageView.setOnViewCloseListener(new Callback() {
												@Override
												public Object callback(Object... args) {
													try {
														synchronized (this) {
															// This pause blocks the thread that calls the close
															// callback for the configured time before the
															// removal is posted.
															wait(((int) sponsorImageBeh.getHideDefaultAfterSponsorTime()));
															splashScreenContainer.post(new Runnable() {
																@Override
																public void run() {
																	if (GuidelineID != null && waiting) {
																		disableFullScreen(getActivity(), splashScreenContainer);
																	}
																	// Called even when waiting is false;
																	// removeSplashFragment then only re-registers the
																	// animation callback and removes nothing.
																	removeSplashFragment((AppCompatActivity) getActivity(), splashScreenContainer);
																}
															});
														}
													} catch (InterruptedException e1) {
														LogCatManager.printLog(e1);
													}
													return null;
												}
											});
										}
									}
								});

							} else if (legalInfo) {
								// The legal overlay follows the same pattern with the start and
								// end offsets, posting its final step through runOnUiThread.
								wait(legalInfoSplash.getStartOffSet());
								splashScreenContainer.post(new Runnable() {
									@Override
									public void run() {
										if (GuidelineID != null && waiting && splashType != SPLASH_TYPE_EM && splashType != SPLASH_TYPE_SC) {
											secondorySplashContailer.openAdSliderForGuideline();
											secondorySplashContailer.setOnViewCloseListener(new Callback() {
												@Override
												public Object callback(Object... args) {
													try {
														synchronized (this) {
															wait(legalInfoSplash.getEndOffSet());
															getActivity().runOnUiThread(new Runnable() {
																@Override
																public void run() {
																	if (GuidelineID != null && waiting) {
																		disableFullScreen(getActivity(), splashScreenContainer);
																	}
																	removeSplashFragment((AppCompatActivity) getActivity(), splashScreenContainer);
																}
															});
														}
													} catch (InterruptedException e1) {
														LogCatManager.printLog(e1);
													}
													return null;
												}
											});
										}
									}
								});
							} else {
								// Plain guideline splash: restore and remove after the TOC timeout
								// unless a tap already dismissed it.
								wait(tocViewBehavior.getSplashScreenTimeout());
								splashScreenContainer.post(new Runnable() {
									@Override
									public void run() {
										if (GuidelineID != null && waiting) {
											disableFullScreen(appCompatActivity, splashScreenContainer);
										}
										removeSplashFragment(appCompatActivity, splashScreenContainer);
									}
								});
							}
						}
					} catch (InterruptedException e) {
						LogCatManager.printLog(e);
					}
				}
			}).start();
		}
		// The host container only takes taps when hideSplashOnTap is set, so the listener attached
		// in init is otherwise inert.
		if (hideSplashOnTap) {
			splashScreenContainer.setClickable(true);
		} else {
			splashScreenContainer.setClickable(false);
		}
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * The host activity must implement ResourceNotFoundOrCorruptListener and
	 * ContinueButtonListener; otherwise these casts throw ClassCastException on attach.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.resourceListner = (ResourceNotFoundOrCorruptListener) activity;
		this.continueClickListener = (ContinueButtonListener) activity;
	}

	private void downloadLanguagePackage(String languageCode) {
		NetworkManager manager = new NetworkManager(getActivity());
		if (manager.isConnected()) {
			// With expansion files enabled the package comes from ExpansionActivity (request
			// 1200); otherwise from the UpdateDownloadManager fragment into the base resource
			// path.
			if (expansionBehaviour.isIsexpansionEnable()) {
				Intent expansionIntent = new Intent(getActivity(), ExpansionActivity.class);
				// Stays 0 when the package lookup fails and is then sent as the version code.
				int dexpansionFileVerison = 0;
				try {
					dexpansionFileVerison = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode;
				} catch (PackageManager.NameNotFoundException e) {
					LogCatManager.printLog(e);
				}

				// fromWhere 1 together with request code 1200 matches the branch in
				// onActivityResult that reruns extraction when done is 1.
				expansionIntent.putExtra("fromWhere", 1);
				expansionIntent.putExtra("versionCode", dexpansionFileVerison);
				getActivity().startActivityForResult(expansionIntent, 1200);
			} else {
				Intent intent = new Intent(context, UpdateDownloadManager.class);
				// The same package link goes in both as a one-element list and as the single URL
				// extra; the download target is the base resource path.
				ArrayList<String> files = new ArrayList<String>();
				files.add(BaseBehavior.getInstance()
						.getPackageLinkFromLanguageCode(languageCode));
				intent.putExtra("content_download_url_list", files);
				intent.putExtra(
						"content_download_url",
						BaseBehavior.getInstance().getPackageLinkFromLanguageCode(
								languageCode));
				intent.putExtra("device_destination_file_path",
						Constants.getBaseResoursePath((AppCompatActivity) getActivity()));
				intent.putExtra("download_view_type", 1);
				intent.putExtra(
						"download_view_user_message",
						"Downloading Package...");
				// UpdateDownloadManager is a fragment: it is shown over the screen with the extras as its arguments.
				UpdateDownloadManager updateDownloadManager = new UpdateDownloadManager();
				updateDownloadManager.setArguments(intent.getExtras());
				// commitAllowingStateLoss lets the replacement go through even after the activity
				// state has been saved.
				getActivity().getFragmentManager().beginTransaction().replace(android.R.id.content, updateDownloadManager).commitAllowingStateLoss();
			}
		} else {
			showNoInternetPopup();
		}
	}

	/**
	 * Without a network the user can only acknowledge, which finishes the host activity.
	 */
	private void showNoInternetPopup() {
		MessageAlertDialog messageDialog = new MessageAlertDialog(
				getString(R.string.network_unavailable),
				new Callback() {

					@Override
					public Object callback(Object... args) {
						context.finish();
						return null;
					}
				});
		messageDialog.setPositiveButtonText(getString(R.string.okay));
		messageDialog.show(getActivity().getFragmentManager().beginTransaction(), "resourceNotFound1", true);
	}

	/**
	 * this function check for package resource folder and if not then can unzip resources.zip folder and check for update
	 */
	private void extractPackageData() {
		// Example: with app_name X this yields TestResourceData/resources_X.zip.
		testModeResource = Constants.TestResourceData + File.separator + "resources_" + getResources().getString(R.string.app_name) + ".zip";
		// Extraction runs when data was never recorded as extracted or the installed app has been
		// updated; otherwise the splash only times out or waits.
		if (!appInfoManager.isDataExtracted() || appInfoManager.hasAppUpdated()) {
			//need to unzip data
			boolean resourcesExists = false;
			try {
				// An IOException while listing the asset root is ignored and counts as the archive
				// being absent.
				String[] assets = getResources().getAssets().list("");
				List<String> assetList = Arrays.asList(assets);
				resourcesExists = assetList.contains(resource);
			} catch (IOException e) {
			}

			if (resourcesExists) {
				// The archive bundled in the assets is unpacked directly.
				new UnzipExeternalData().execute(0);
			} else {
				//resource not found N Activate expansion
				if (expansionBehaviour.isIsexpansionEnable() && expPathValidator.doExpansionExists()) {
					// Otherwise an existing expansion file is unpacked first, and
					// UnzipExpansionData then starts UnzipExeternalData on success.
					new UnzipExpansionData().execute(0);
				} else {

					// No data at all. Download uses an expansion file if one exists by now;
					// otherwise it downloads the package for the stored language, or for the
					// device language upper-cased (de becomes DE) when none is stored. Exit
					// finishes the activity.
					MessageAlertDialog messageDialog = new MessageAlertDialog(
							getResourceNotFoundMsg(BaseBehavior
									.getInstance().getDefaultLanguage()),
							new Callback() {

								@Override
								public Object callback(Object... params) {
									if (!appInfoManager
											.getCurrentLanguage().equals("")) {
										if (expansionBehaviour
												.isIsexpansionEnable()) {
											if (expPathValidator
													.doExpansionExists()) {
												new UnzipExpansionData()
														.execute(0);
											} else {
												downloadLanguagePackage(appInfoManager.getCurrentLanguage());
											}
										} else {
											downloadLanguagePackage(appInfoManager.getCurrentLanguage());
										}
									} else {
										downloadLanguagePackage(Locale
												.getDefault().getLanguage()
												.toUpperCase());
									}
									return null;
								}
							}, new Callback() {

								@Override
								public Object callback(Object... params) {
									context.finish();
									return null;
								}
							});
					messageDialog
							.setPositiveButtonText(getString(R.string.download_txt));
					messageDialog
							.setNegativeButtonText(getString(R.string.exit_app_txt));
					messageDialog.show(getActivity().getFragmentManager().beginTransaction(), "resourceNotFound1",
							true);
				}
			}
		} else {
			//if data already extracted then get continue button action if available & continue application otherwise
			if (GuidelineID == null)
			{
				// App start splash without a continue button: after the configured default time it
				// continues, unless a tap has already cleared waiting.
				if (!showContinueButton) {
					new Thread(new Runnable() {

						@Override
						public void run() {

							try {
								synchronized (this) {
									wait(BaseBehavior.getInstance()
											.getShowDefaultScreenForSeconds());
									if (waiting) {
										splashScreenContainer.post(new Runnable() {
											@Override
											public void run() {
												continueToApp();
											}
										});
									}
								}
							} catch (InterruptedException e) {
								LogCatManager.printLog(e);
							}
						}
					}).start();
				}
			} else {
				// Reached only for a guideline splash, where the layout is restored straight away.
				disableFullScreen(getActivity(), splashScreenContainer);
			}
		}

	}

	/**
	 * this function will continue to application after splash
	 * to check for disclaimer and app jumping popup
	 */
	private void continueToApp() {
		// The disclaimer takes precedence: when it is enabled, the app-jumping popup is not
		// reached. The disclaimer appears if it repeats or the licence is not yet agreed;
		// otherwise, and when no popup is enabled, the host listener runs and the layout is
		// restored.
		DisclaimerBehavior disclaimerBehavior = DisclaimerBehavior.getInstance(appCompatActivity);
		if (disclaimerBehavior.isEnable()) {
			if (disclaimerBehavior.isRepeat() || !appInfoManager.isLicenseAgreed()) {
				showDisclaimerDialog(disclaimerBehavior.getDialog(), false);
			} else {
				if (continueClickListener != null) {
					continueClickListener.onContinueButtonListener();
				}
				disableFullScreen(getActivity(), splashScreenContainer);
			}

		} else {
			AppJumpingPopupBehaviour appJumpingPopupBehaviour = AppJumpingPopupBehaviour.getInstance(appCompatActivity);
			if (appJumpingPopupBehaviour.isEnable()) {
				showAppJumpingPopup(appJumpingPopupBehaviour.getDialog());
			} else {
				if (continueClickListener != null) {
					continueClickListener.onContinueButtonListener();
				}
				disableFullScreen(getActivity(), splashScreenContainer);
			}
		}
	}

	/**
	 * this function paints the app jumping popup view when enable
	 *
	 * @param dialog
	 */
	private void showAppJumpingPopup(MessageDialog dialog) {

		// A title is added only for non-empty text, and its background uses the first configured
		// colour.
		CustomDialog customdialog = new CustomDialog(context);
		customdialog.setContentAsHtml(false);
		customdialog.setBgColor(dialog.getBgColor());
		if (dialog.getTitle().getText() != null && !dialog.getTitle().getText().equals("")) {
			TextView title = new TextView(getActivity());
			title.setGravity(dialog.getTitle().getGravity());
			title.setText(dialog.getTitle().getText());
			title.setTextColor(dialog.getTitle().getTextColor());
			title.setTextSize(dialog.getTitle().getTextSize());
			title.setBackgroundColor(dialog.getTitle().getBgColor()[0]);
			title.setTypeface(Typeface.create(dialog.getTitle()
							.getFontFamily(),
					dialog.getTitle().getStyle()));
			customdialog.setCustomTitle(title);
		}
		customdialog.setContentAsText(true);
		customdialog.setMessageBehaviour(dialog.getMessage());
		// The last button (index 1, or the only one) becomes the positive button and index 0 the
		// negative one of two, while text colours further down are taken the other way round.
		if (dialog.getButtons()[dialog.getButtons().length - 1] != null) {
			customdialog.setButton(DialogInterface.BUTTON_POSITIVE,
					dialog.getButtons()[dialog.getButtons().length - 1].getText(),
					new Dialog.OnClickListener() {

						@Override
						public void onClick(
								final DialogInterface dialogClick, int which) {
							dialogClick.dismiss();
							// Accepting the popup also records licence agreement.
							appInfoManager.setLicenseAgreement(true);
							// The launch runs on a worker thread; if starting the target package
							// throws, a market details link for that package is opened instead,
							// and the app then continues on the UI thread.
							new Thread(new Runnable() {
								@Override
								public void run() {

									try {
										startActivity(getActivity()
												.getPackageManager()
												.getLaunchIntentForPackage(
														AppJumpingPopupBehaviour
																.getInstance(appCompatActivity)
																.getPackageNameToJump()));
									} catch (Exception e) {
										startActivity(new Intent(
												Intent.ACTION_VIEW,
												Uri.parse("market://details?id="
														+ AppJumpingPopupBehaviour
														.getInstance(appCompatActivity)
														.getPackageNameToJump())));
									}
									getActivity().runOnUiThread(new Runnable() {
										@Override
										public void run() {

											continueClickListener
													.onContinueButtonListener();
											disableFullScreen(getActivity(), splashScreenContainer);
										}
									});
								}
							}).start();
						}
					});
		}
		if (dialog.getButtons().length > 1 && dialog.getButtons()[0] != null) {
			customdialog.setButton(DialogInterface.BUTTON_NEGATIVE, dialog
							.getButtons()[0].getText(),
					new Dialog.OnClickListener() {

						@Override
						public void onClick(
								DialogInterface dialogClick,
								int which) {
							disableFullScreen(getActivity(), splashScreenContainer);
							if (continueClickListener != null) {
								continueClickListener.onContinueButtonListener();
							}
						}
					});
		}
		// Cancelling the popup, for example with the back key, finishes the host activity.
		customdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				context.finish();
			}
		});
		customdialog.show();
		if (dialog.getButtons()[0] != null) {
			customdialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
					dialog.getButtons()[0].getTextColor());
			customdialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
		}
		if (dialog.getButtons().length > 1) {
			customdialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
					dialog.getButtons()[1].getTextColor());
			customdialog.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);
		}
	}

	/**
	 * this function paints disclaimer dialog view for complete application when disclaimer enabled
	 *
	 * @param dialog
	 * @param showingRed
	 */
	private void showDisclaimerDialog(MessageDialog dialog,
									  boolean showingRed) {
		final CustomDialog customDialog = new CustomDialog(context);
		// A disclaimerType of html, in any letter case, renders the content as HTML; any other
		// value renders it as text.
		if (DisclaimerBehavior.getInstance(appCompatActivity).disclaimerType().equalsIgnoreCase("html")) {
			customDialog.setContentAsHtml(true);
			customDialog.setContentAsText(false);
		} else {
			customDialog.setContentAsHtml(false);
			customDialog.setContentAsText(true);
		}

		customDialog.setBgColor(dialog.getBgColor());
		if (dialog.getTitle().getText() != null && !dialog.getTitle().getText().equals("")) {
			TextView title = new TextView(getActivity());
			title.setGravity(dialog.getTitle().getGravity());
			// Fixed title height of 75 dp, converted to pixels.
			title.setHeight(Constants.dpToPx(getActivity(), 75));
			title.setText(dialog.getTitle().getText());
			title.setTextColor(dialog.getTitle().getTextColor());
			title.setTextSize(dialog.getTitle().getTextSize());
			title.setBackgroundColor(dialog.getTitle().getBgColor()[0]);
			title.setTypeface(Typeface.create(dialog.getTitle().getFontFamily(), dialog.getTitle().getStyle()));
			customDialog.setCustomTitle(title);
		}
		customDialog.setMessageBehaviour(dialog.getMessage());
		customDialog.setCheckBoxBehavior(dialog.getCheckBoxBehavior());
		// Example: page name terms gives the disclaimer HTML folder plus /terms.html.
		customDialog.setHtmlPage(Constants.getDiaclaimerHtmlFilePath(appCompatActivity) + File.separator
				+ DisclaimerBehavior.getInstance(appCompatActivity).getHtmlPageName() + ".html");

		if (dialog.getButtons()[dialog.getButtons().length - 1] != null) {
			customDialog.setButton(DialogInterface.BUTTON_POSITIVE, dialog
							.getButtons()[dialog.getButtons().length - 1].getText(),
					new Dialog.OnClickListener() {

						@Override
						public void onClick(
								final DialogInterface dialogClick, int which) {
							DisclaimerBehavior.getInstance(appCompatActivity);
							// When a checkbox is shown it must be ticked. Ticking dismisses,
							// records agreement and continues after the disclaimer timeout. Not
							// ticking turns the label red and builds the dialog again with
							// showingRed set.
							if (customDialog.getCheckBoxBehavior() != null &&
									customDialog.getCheckBoxBehavior().isVisible()) {
								if (customDialog.getCheckBoxView().isChecked()) {
									dialogClick.dismiss();
									// Agreement and continuation happen only when the host
									// listener exists.
									if (continueClickListener != null) {
										appInfoManager.setLicenseAgreement(true);
										new Thread(new Runnable() {

											@Override
											public void run() {
												synchronized (this) {
													try {
														wait(DisclaimerBehavior.getInstance
																(appCompatActivity).getSplashTimeOut());
													} catch (InterruptedException e) {
														e.printStackTrace();
													}
												}
												getActivity().runOnUiThread(new Runnable() {
													@Override
													public void run() {

														continueClickListener.onContinueButtonListener();
														disableFullScreen(getActivity(), splashScreenContainer);
													}
												});
											}
										}).start();
									}
								} else {
									customDialog
											.getCheckBoxView()
											.setTextColor(
													Color.RED);
									showDisclaimerDialog(dialog, true);

								}
							} else {
								// Without a checkbox the positive button always records agreement;
								// the continuation after the timeout is skipped once waiting has
								// been cleared.
								dialogClick.dismiss();
								appInfoManager.setLicenseAgreement(true);
								new Thread(new Runnable() {

									@Override
									public void run() {
										synchronized (this) {
											try {
												wait(DisclaimerBehavior.getInstance
														(appCompatActivity).getSplashTimeOut());
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										}
										if (waiting) {
											getActivity().runOnUiThread(new Runnable() {
												@Override
												public void run() {

													continueClickListener.onContinueButtonListener();
													disableFullScreen(getActivity(), splashScreenContainer);
												}
											});

										}

									}
								}).start();
							}
						}
					});
		}
		if (dialog.getButtons().length > 1 && dialog.getButtons()[0] != null) {
			customDialog.setButton(DialogInterface.BUTTON_NEGATIVE, dialog
							.getButtons()[0].getText(),
					new Dialog.OnClickListener() {

						@Override
						public void onClick(
								DialogInterface dialogClick,
								int which) {
							// Declining the disclaimer finishes the host activity.
							context.finish();
						}
					});
		}
		customDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				context.finish();
			}
		});
		customDialog.show();
		// After show, the checkbox behaviour is pointed at the common images folder.
		if (dialog.getCheckBoxBehavior() != null && dialog.getCheckBoxBehavior().isVisible()) {
			customDialog.setCheckBoxBehavior(dialog.getCheckBoxBehavior()
					.setParentPath(
							Constants.getCommonImagesPath(appCompatActivity)));
		}

		// A rebuilt dialog starts with a red label; otherwise the configured label colour is used.
		if (showingRed) {
			customDialog.getCheckBoxView().setTextColor(Color.RED);
		} else if (dialog.getCheckBoxBehavior() != null) {
			customDialog
					.getCheckBoxView()
					.setTextColor(
							DisclaimerBehavior
									.getInstance(appCompatActivity)
									.getDialog()
									.getCheckBoxBehavior()
									.getTextColor());
		}
		// The label stays red while unticked and returns to the configured colour once ticked.
		customDialog.getCheckBoxView().setOnCheckedChangeListener(
				new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(
							CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							customDialog
									.getCheckBoxView()
									.setTextColor(
											DisclaimerBehavior
													.getInstance(appCompatActivity)
													.getDialog()
													.getCheckBoxBehavior()
													.getTextColor());
						} else {
							customDialog.getCheckBoxView()
									.setTextColor(Color.RED);
						}
					}
				});
		// Styling reads button 0 for the positive button and button 1 for the negative one. A
		// single button spans the full width; with two, each is centred with a bottom margin of
		// 17, and the negative one also gets 10 on the right.
		if (dialog.getButtons()[0] != null) {
			Button button = customDialog.getButton(DialogInterface.BUTTON_POSITIVE);
			button.setAllCaps(false);
			button.setTextColor(dialog.getButtons()[0].getTextColor());
			button.setBackgroundColor(dialog.getButtons()[0].getBgColor()[0]);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button
					.getLayoutParams();
			if (dialog.getButtons().length <= 1) {
				params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			} else if (dialog.getButtons().length > 1) {
				params.setMargins(0, 0, 0, 17);
				params.gravity = Gravity.CENTER;
				button.setLayoutParams(params);
				button.setGravity(Gravity.CENTER_VERTICAL);
			}
			button.setLayoutParams(params);
		}
		if (dialog.getButtons().length > 1) {
			Button button = customDialog
					.getButton(DialogInterface.BUTTON_NEGATIVE);
			button.setAllCaps(false);
			button.setTextColor(dialog.getButtons()[1].getTextColor());
			button.setBackgroundColor(dialog.getButtons()[1].getBgColor()[0]);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button
					.getLayoutParams();
			params.setMargins(0, 0, 10, 17);
			params.gravity = Gravity.CENTER;
			button.setLayoutParams(params);
			button.setGravity(Gravity.CENTER_VERTICAL);
		}
		customDialog.show();
	}

	/**
	 * For Shwing Disclaimer dialog with warning when disclaimer red color
	 *
	 * @param dialog
	 */
	private void showDisclaimerDialogWithWarning(MessageDialog dialog) {
		// Builds an HTML disclaimer with an extra warning view and a positive button labelled from
		// button 0.
		final CustomDialog customDialog = new CustomDialog(context);
		customDialog.setContentAsHtml(true);
		customDialog.setBgColor(dialog.getBgColor());
		TextView title = new TextView(getActivity());
		title.setGravity(Gravity.CENTER_HORIZONTAL);
		title.setText(dialog.getTitle().getText());
		title.setTextColor(dialog.getTitle().getTextColor());
		title.setTextSize(dialog.getTitle().getTextSize());
		customDialog.setCustomTitle(title);
		customDialog.setHtmlPage(Constants.getDiaclaimerHtmlFilePath(appCompatActivity) + File.separator
				+ DisclaimerBehavior.getInstance(appCompatActivity).getHtmlPageName() + ".html");
		final TextView warning = new TextView(context);
		dialog.getWarningMessageBehavior().apply(
				appCompatActivity, warning);
		customDialog.setAdditionalView(warning);
		customDialog.setButton(DialogInterface.BUTTON_POSITIVE, dialog
						.getButtons()[0].getText(),
				new Dialog.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogClick,
										int which) {
						// An unticked box rebuilds the dialog; a ticked one dismisses it, then
						// records agreement and continues only when the host listener exists.
						if (customDialog.getCheckBoxView().isChecked()) {
							dialogClick.dismiss();
							if (continueClickListener != null) {
								appInfoManager.setLicenseAgreement(true);
								continueClickListener.onContinueButtonListener();
								disableFullScreen(getActivity(), splashScreenContainer);
							}
						} else {
							showDisclaimerDialogWithWarning(dialog);
						}
					}
				});
		customDialog
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						context.finish();
					}
				});
		// The warning is hidden while the box is ticked and shown while it is not.
		if (dialog.getCheckBoxBehavior() != null) {
			customDialog.setCheckBoxBehavior(dialog.getCheckBoxBehavior()
					.setParentPath(
							Constants.getCommonImagesPath(appCompatActivity)));
			customDialog
					.setCheckedChangedListener(new OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
													 boolean isChecked) {
							if (isChecked) {
								warning.setVisibility(View.GONE);
							} else {
								warning.setVisibility(View.VISIBLE);
							}
						}
					});
		}
		customDialog.show();
		customDialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
		customDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);
	}

	/**
	 * this function return message according to the given language code
	 *
	 * @param launguageCode
	 */
	private String getPleaseWaitMsg(String launguageCode) {
		// EN and DE are matched case-insensitively, and any other code, such as fr, gets the
		// English text; a null code throws NullPointerException.
		if (launguageCode.equalsIgnoreCase("EN")) {
			return getResources().getString(R.string.EN_please_wait);
		} else if (launguageCode.equalsIgnoreCase("DE")) {
			return getResources().getString(R.string.DE_please_wait);
		}
		return getResources().getString(R.string.EN_please_wait);
	}

	/**
	 * this function return resourceNotFoundMsg according to the given language code
	 *
	 * @param launguageCode
	 */
	private String getResourceNotFoundMsg(String launguageCode) {
		// Same mapping as getPleaseWaitMsg: EN or DE, and English for anything else.
		if (launguageCode.equalsIgnoreCase("EN")) {
			return getResources().getString(
					R.string.en_resource_not_found_txt);
		} else if (launguageCode.equalsIgnoreCase("DE")) {
			return getResources().getString(
					R.string.de_resource_not_found_txt);
		}
		return getResources().getString(R.string.en_resource_not_found_txt);
	}

	private void showProgressDialog(String message) {
		// Replaces the earlier reference; updateProgress and dismissProgress act on the latest
		// dialog and do nothing before the first one is shown.
		progressDiag = new com.lorvetix.supporting_modules.dialog.ProgressDialog(getActivity(), message);
		progressDiag.show();
	}

	private void updateProgress(long current, long max) {
		if (progressDiag != null) {
			progressDiag.UpdateProgress(current, max);
		}
	}

	private void dismissProgress() {
		if (progressDiag != null) {
			progressDiag.dismiss();
		}

	}

	/**
	 * Applies the post-splash orientation on every pause with the same rules as disableFullScreen,
	 * again through the static context.
	 */
	@Override
	public void onPause() {
		// for tablet and mobile preferences after splash done
		if (AppViewType.getInstance(context.getApplicationContext()).isTabletModeActivated()) {
			context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (!AppViewType.getInstance(context.getApplicationContext()).isTablet(appCompatActivity)) {
			context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
		}
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Clears the shared visibility flag whichever way the fragment stops.
		Constants.splashVisible = false;
	}

	//remove splash fragment after time over or when tapped on screen
	private void removeSplashFragment(AppCompatActivity activity, View view) {
		// The animation-end callback hides the container once BaseFragment finishes its exit
		// animation. Removal only happens while waiting is true, so after a tap has cleared
		// waiting, a later timer call only re-registers this callback.
		super.setOnAnimationEnd(new Callback() {
			@Override
			public Object callback(Object... args) {
				if (view != null) {
					view.setVisibility(View.GONE);
				}
				return null;
			}
		});
		if (waiting) {
			// The static thisFragment is removed, which is the last created instance;
			// commitAllowingStateLoss allows this after the state has been saved.
			activity.getFragmentManager().beginTransaction().remove(thisFragment).commitAllowingStateLoss();
			if (view != null) {
				view.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Unpacks .obb and .zip entries from the expansion archive into a hidden .temp folder under
	 * the expansion root behind an indeterminate dialog, and on success hands over to
	 * UnzipExeternalData.
	 */
	private class UnzipExpansionData extends AsyncTask<Integer, Long, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The wait message follows the device language, with English for anything but EN or
			// DE.
			showIndeterminateProgress(getPleaseWaitMsg(Locale.getDefault()
					.getLanguage()));
			File destination = new File(
					expPathValidator.getRoot() + "/.temp");
			// mkdir creates only the last level, so the expansion root must already exist.
			if (!destination.exists()) {
				destination.mkdir();
			}

		}

		@Override
		protected Boolean doInBackground(Integer... param) {
			try {
				ZipFile zipFile = new ZipFile(
						expPathValidator.getExpansionPath());
				File tempFolder = new File(expPathValidator.getRoot() + "/.temp");
				Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();
				while (zipEntries.hasMoreElements()) {
					ZipEntry zipEntry = zipEntries.nextElement();
					// Other entries are skipped; each kept entry is written under .temp using its
					// entry name.
					if (zipEntry.toString().endsWith(".obb") || zipEntry.toString().endsWith(".zip")) {
						File target = new File(expPathValidator.getRoot()
								+ "/.temp/"
								+ zipEntry);
						// Entries whose resolved path would land outside .temp, such as one named
						// ../x.zip, are skipped.
						if (!isInsideFolder(tempFolder, target)) {
							continue;
						}
						expPathValidator.extractFile(zipFile.getInputStream(zipEntry),
								new FileOutputStream(target));
					}
				}
				zipFile.close();
				return true;
			} catch (IOException e) {
				LogCatManager.printLog(e);
				return false;
			}

		}

		/**
		 * Compares canonical paths with a trailing separator, so with base /r/.temp/ a file
		 * /r/.temp2/a.zip is rejected even though it shares the prefix /r/.temp.
		 */
		private boolean isInsideFolder(File folder, File file) throws IOException {
			String base = folder.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dismissIndeterminateProgress();
			if (result) {
				new UnzipExeternalData().execute(0);
			}
		}
	}

	/**
	 * Copies the bundled archive from the assets to .temp on external storage and unpacks it into
	 * the base resource path under a progress dialog. It records the result in appInfoManager and
	 * then continues the app.
	 */
	private class UnzipExeternalData extends AsyncTask<Integer, Long, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Example: on a multilingual build whose device language is available, the wait text
			// follows the device language; otherwise the default language decides.
			if (Constants.isMultilingual) {
				if (BaseBehavior.getInstance().isLanguageAvailable(
						Locale.getDefault().getLanguage())) {
					showProgressDialog(getPleaseWaitMsg(Locale.getDefault()
							.getLanguage()));
				} else {
					showProgressDialog(getPleaseWaitMsg(BaseBehavior
							.getInstance().getDefaultLanguage()));
				}
			} else {
				showProgressDialog(getPleaseWaitMsg(BaseBehavior.getInstance()
						.getDefaultLanguage()));
			}
		}

		@Override
		protected Boolean doInBackground(Integer... param) {
			// A task cancelled before it starts reports false without touching any files.
			if (isCancelled()) {
				return false;
			}
			boolean isDone;
			DownloadedFileManager toCopy = new DownloadedFileManager(context);
			isDone = toCopy.unzipInitialDataFromAssets(resource,
					Environment.getExternalStorageDirectory()
					+ File.separator + ".temp"
					+ File.separator + resource, Constants.getBaseResoursePath(appCompatActivity), new ProgressListener() {

						@Override
						public void onProgress(long progress,
											   long max) {
							// Each step reaches onProgressUpdate on the UI thread as the pair
							// progress, max.
							publishProgress(progress, max);
							// Marks data as extracted as soon as progress reaches max, before the
							// temp files are deleted; the flag is set again from isDone after
							// the unzip, so a failed unzip is not recorded as extracted.
							if(progress>=max){
								appInfoManager.setDataExtracted(true);
							}
						}
					});

			//delete zip
			new File(
					Environment.getExternalStorageDirectory()
							+ File.separator + ".temp"
							+ File.separator + resource).delete();
			//delete dir
			new File(
					Environment.getExternalStorageDirectory()
							+ File.separator + ".temp"
			).delete();
			// The temporary copy and its folder are deleted before the result is stored; deleting
			// the folder succeeds only once it is empty.
			appInfoManager.setDataExtracted(isDone);
			return isDone;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// All of this is skipped when the fragment has been detached meanwhile, including
			// dismissing the progress dialog.
			if (isAdded()) {
				dismissProgress();
				// Initial data is loaded from the freshly extracted files before continuing; with
				// a continue button the user continues by tapping instead.
				Constants.initInitialData((AppCompatActivity) getActivity());
				if (!showContinueButton) {
					if (continueClickListener != null) {
						continueToApp();
					}
				}
				new TemporaryDataManager(context);
			}
		}

		@Override
		protected void onProgressUpdate(Long... values) {
			if (isAdded()) {
				// values[0] is the progress and values[1] the maximum, in the order published
				// above.
				updateProgress(values[0], values[1]);
			}
			super.onProgressUpdate(values);
		}
	}

	private void showIndeterminateProgress(String message) {
		// Platform indeterminate dialog with an empty title.
		indeterminateProgressDialog = ProgressDialog.show(getActivity(), "",
				message);

	}

	private void dismissIndeterminateProgress() {
		if (indeterminateProgressDialog != null) {
			indeterminateProgressDialog.dismiss();
		}
	}

	@Override
	public void saveInHistory() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles the expansion request 1200. With no data, the defaults fromWhere 1 and done 0
		// call the host listener with an empty string. fromWhere 0 restarts the app, and done 1
		// reruns extraction. An exception is logged and returns without calling super.
		if (requestCode == 1200) {
			int fromWhere = 1;
			int done = 0;
			if (data != null) {
				fromWhere = data.getExtras().getInt("fromWhere");
				done = data.getExtras().getInt("done");
			}
			try {
				if (fromWhere == 0) {
					restartApp();
				} else if (fromWhere == 1) {
					if (done == 1) {
						extractPackageData();
					} else {
						continueClickListener.onContinueButtonListener("");
					}
				}
			} catch (Exception e) {
				LogCatManager.printLog(e);
				return;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void restartApp() {
		// Relaunches the app's own launch activity with FLAG_ACTIVITY_CLEAR_TOP and no transition
		// animation.
		Intent mStartActivity = context.getPackageManager()
				.getLaunchIntentForPackage(context.getPackageName());
		getActivity().overridePendingTransition(0, 0);
		mStartActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		getActivity().overridePendingTransition(0, 0);
		getActivity().startActivity(mStartActivity);
	}


	/**
	 * Progress Bar
	 **/
	private void showProgressBar(String string) {
		// Resets the bar to a determinate 0 of 100; nothing happens once detached, and any
		// exception is swallowed.
		if (this.isAdded()) {
			try {
				progressBar.setIndeterminate(false);
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(0);
				progressBar.setMax(100);
			} catch (Exception e) {
			}
		}
	}

	private void updateProgressBar(long curSize, long totalSize) {
		if (isAdded()) {
			try {
				progressBar.setProgress(0);
				// The long sizes are narrowed to int, so they map faithfully only up to
				// Integer.MAX_VALUE; for example 512 of 2048 bytes shows a quarter-filled bar.
				progressBar.setMax((int) totalSize);
				progressBar.setProgress((int) curSize);
			} catch (Exception e) {
			}
		}
	}

	private void dismissProgressBar() {
		if (isAdded()) {
			try {
				// GONE hides the bar without keeping its space in the layout.
				progressBar.setVisibility(View.GONE);
			} catch (Exception e) {
			}
		}
	}
}
