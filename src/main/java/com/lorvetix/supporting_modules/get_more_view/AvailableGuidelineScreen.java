/*
 * Fragment that lists the guidelines not yet downloaded in a grid, lets the user pick them one at
 * a time or all at once, and hands the list to the host activity for download. onAttach casts the
 * activity to four callback interfaces. onCreateView builds the behaviour, wires the views and
 * starts LoadAvailableGLGrid, whose results are published on the UI thread. Selection lives in
 * each GuidelineItem's selected flag, while selectedGuidelineCount and isSelectAll mirror it for
 * the two buttons. The download press checks the count first, then may verify stored credentials
 * on a worker thread or open the login view.
 */
package com.lorvetix.supporting_modules.get_more_view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.guideLine_log.GuidelineLogManager;
import com.lorvetix.bb_modules.history.listener.OnSaveHistoryListener;
import com.lorvetix.bb_modules.history.pieces.GetMoreGLHistoryPiece;
import com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelineItem;
import com.lorvetix.bb_modules.login.LoginBehaviour;
import com.lorvetix.bb_modules.login.LoginPrefrencesHandler;
import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.labormedizin_pocket.ResourceNotFoundOrCorruptListener;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.dialog.MessageAlertDialog;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;
import com.lorvetix.supporting_modules.utils.network.NetworkManager;
import com.lorvetix.supporting_modules.views.NavigationBarFragment;

import java.util.ArrayList;

public class AvailableGuidelineScreen extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ProgressDialog progressDialog;
    /**
     * Density folder name handed to the grid adapter; onCreateView replaces this default with the
     * value Constants derives from the activity.
     */
    private String densityFolder = "hdpi";

    /***
	 * Current Fragment Activity.
	 */
	private AppCompatActivity activity;

	/**
	 * Application Context.
	 */
	private Context context;

	private LoginPrefrencesHandler loginManager;
	
	/****
	 * List which will save all the guidelines information.
	 */
	private ArrayList<GuidelineItem> avalaibleGLDataSet;
	/***
	 * Grid which will show guidelines which are available.
	 */
	private GridView gridView;

	/***
	 * Download button.
	 */
	private Button btnDownload;
	/***
	 * Select all button.
	 */
	private Button btnSelectAll;
	/***
	 * Callback to save history.
	 */
	private OnSaveHistoryListener historyListener;
	/***
	 * Callback to download selected guidelines.
	 */
	private OnSelectedGLDownload onSelectedGLDownload;
	/****
	 * Callback which reports a missing or corrupt resource.
	 */
	private ResourceNotFoundOrCorruptListener resourceNotFoundListener;
	/***
	 * Adapter to adds values to guidelines.
	 */
	private AvailableGuidelineViewGridAdapter availableGuidelineViewGridAdapter;


	/***
	 * Data base handler for the home screen guidelines.
	 */
	private HomeScreenDatabaseHandler homeScreenDatabaseHandler;

	/***
	 * Behaviour class.
	 */
	private AvailableGuidelineViewBehaviour availableGuidelineViewBehaviour;
	
	/**
	 * Argument key for an ArrayList of guideline IDs to preselect; a missing list under this key
	 * means nothing starts selected.
	 */
	public static final String SELECTED_GUIDELINES_IDS_KEY = "selectedGuidelinesID";
	

	/**
	 * IDs from the arguments; only unblocked guidelines whose ID appears here start selected.
	 */
	private ArrayList<String> tocSelectedGuidelines;
	/***
	 * Number of selected guidelines.
	 */
	private int selectedGuidelineCount;
	/***
	 * Total number of guidelines to download.
	 */
	private int tocLength;
	/***
	 * Whether all guidelines are selected.
	 */
	private boolean isSelectAll;
	
	public  Intent intent;

	private CommonStringBehavior appCommonString;

	private AppCommonUI appCommonUI;
	
	private NetworkManager networkManager;
	/***
	 * Callback to load special fragment.
	 */
	private OnLoadFragment loadFragment;

	/****
	 * Initialise all the views which are used in the class.
	 * @param result
	 */
	private void initialiseAllHome(View result) {
        homeScreenDatabaseHandler = HomeScreenDatabaseHandler.getInstance(context);
        appCommonUI = AppCommonUI.getInstance(context);
        appCommonString = CommonStringBehavior.getInstance();
        networkManager = new NetworkManager(context);
        loginManager = LoginPrefrencesHandler.getInstance(context);
        // Both setNavigationBarHeader and setAndInitializeTabBar read
        // availableGuidelineViewBehaviour, so this method may only run after its constructor has
        // succeeded in onCreateView.
        setNavigationBarHeader(result);

        setAndInitializeTabBar(result);
        gridView = (GridView) result.findViewById(R.id.availableGLGrid);
        // Item taps come back to onItemClick, which checks the grid's ID before changing any
        // selection.
        gridView.setOnItemClickListener(this);
    }

    /***
     * Initialise navigation bar title.
     * @param result.
     */
    private void setNavigationBarHeader(View result) {
        NavigationBarFragment navigationBarFragment = new NavigationBarFragment(availableGuidelineViewBehaviour);
        navigationBarFragment.onCreateView(getActivity(), result, R.id.rl_getMoreTopBar);
    }

	/***
	 * Tab bar view with buttons.
	 * @param result
	 */
	private void setAndInitializeTabBar(View result) {

		btnDownload = (Button) result.findViewById(R.id.btnDownload);
		availableGuidelineViewBehaviour.getDownloadButtonBehavior().apply(context, btnDownload);
		
		btnDownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Temporary download records are cleared on every press, before the selection
                // count is even checked.
                HomeScreenDatabaseHandler.getInstance(getActivity()).removeAllTempDownloadedGuidelines();

				boolean isRememberMe = loginManager.isRememberMeEnabled();
				
				// Four outcomes: nothing selected shows the no-selection alert; login enabled with
				// remember me verifies the stored credentials online; login enabled without
				// remember me opens the login view; login disabled downloads at once. The whole
				// list is passed each time, and each item's selected flag tells which guidelines
				// to fetch.
				if (selectedGuidelineCount > 0) {
					if (isRememberMe && LoginBehaviour.getInstance(context).isEnableLogin()) {
						// The dialog is shown before the network check, so the offline branch has
						// to dismiss it again after raising its alert.
						showProgress(getString(R.string.please_wait));
						if (networkManager.isConnectedToInternet()) {

							// Verification talks to the server, so it runs off the UI thread; the
							// switch to the login fragment is posted back through runOnUiThread.
							new Thread() {
								public void run() {
									boolean isSuccessful = verifyUser();
									if (isSuccessful) {
										hideProgress();
										onSelectedGLDownload.downloadSelectedGuideline(avalaibleGLDataSet);
									} else {
										hideProgress();

										activity.runOnUiThread(new Runnable() {
											@Override
											public void run() {

												// Verification failed, so the login view is opened with
												// the current list, as below when login is on but
												// remember me is off.
												loadFragment.onLoadFragment(Constants.VIEWID_LOGIN, avalaibleGLDataSet);
											}
										});
									}
								}
							}.start();

						} else {
							showOneButtonAlert(context, appCommonUI.getGeneralInformation().getAppName(), appCommonString.getInternetConnErrorMsg(),
									appCommonString.getOkButtonTitle());
							hideProgress();
						}

					} else if (LoginBehaviour.getInstance(context).isEnableLogin()) {
						loadFragment.onLoadFragment(Constants.VIEWID_LOGIN, avalaibleGLDataSet);
					} else {
						onSelectedGLDownload.downloadSelectedGuideline(avalaibleGLDataSet);
					}
				} else {
					showOneButtonAlert(context, appCommonUI.getGeneralInformation().getAppName(), availableGuidelineViewBehaviour.getNoGLSelectedMsg(),
							appCommonString.getOkButtonTitle());
				}

			}

		});

		btnSelectAll = (Button) result.findViewById(R.id.btnSelectAll);
		availableGuidelineViewBehaviour.getSelectAllButtonBehavior().apply(context, btnSelectAll);
		btnSelectAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list and adapter are set only when LoadAvailableGLGrid finishes, so presses
				// before that do nothing.
				if (avalaibleGLDataSet == null || availableGuidelineViewGridAdapter == null) {
					return;
				}
				tocLength = avalaibleGLDataSet.size();
				// Toggles the state: the count is first reset to 0 or set to the full list size,
				// and the loop below then takes blocked items off.
				if (isSelectAll) {
					selectedGuidelineCount = 0;
					isSelectAll = false;
					btnSelectAll.setText(availableGuidelineViewBehaviour.getSelectAllButtonBehavior().getText());
				} else {
					selectedGuidelineCount = tocLength;
					isSelectAll = true;
					btnSelectAll.setText(availableGuidelineViewBehaviour.getDeSelectAllBtnText());
				}
				// The download button shows its pressed colour while anything counts as selected
				// and its normal colour otherwise; only the first entry of each colour array is
				// used.
				if (selectedGuidelineCount > 0) {

					btnDownload.setBackgroundColor(availableGuidelineViewBehaviour.getDownloadButtonBehavior().getOnPressBgColor()[0]);
				} else {

					btnDownload.setBackgroundColor(availableGuidelineViewBehaviour.getDownloadButtonBehavior().getBgColor()[0]);
				}
				// Blocked items are always cleared, and when selecting all each one also lowers
				// the count. Example: 5 items with 2 blocked gives 5 - 2 = 3 selected.
				for (int i = 0; i < tocLength; i++) {
					if (avalaibleGLDataSet.get(i).isBlocked()) {
						if (isSelectAll) {
							selectedGuidelineCount--;
						}
						avalaibleGLDataSet.get(i).setSelected(false);
					} else {
						avalaibleGLDataSet.get(i).setSelected(isSelectAll);
					}
				}
				availableGuidelineViewGridAdapter.notifyDataSetChanged();
			}
		});

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context becomes the activity here, replacing the application context set in onAttach,
        // before the behaviour and the singletons are created with it.
        context = getActivity();
        View view = inflater.inflate(R.layout.available_guidelines_download_screen, container, false);

        try {
            availableGuidelineViewBehaviour = new AvailableGuidelineViewBehaviour(context);
        } catch (ResourceNotFoundOrCorruptException e) {
            LogCatManager.printLog(e);
            // If the behaviour cannot be built it stays null, so the setup calls that follow are
            // skipped.
            resourceNotFoundListener.onResourceNotFoundOrCorrupt(e.getMessage());
            return view;
        }

        initialiseAllHome(view);
        // Must run before the loader starts, because the background task hands densityFolder to
        // the adapter it builds.
        densityFolder = Constants.getDensityFolderName(activity);
        // getArguments must be non-null here; the list it holds may be null.
        tocSelectedGuidelines = getArguments().getStringArrayList(SELECTED_GUIDELINES_IDS_KEY);
        loadAvailableGuidelineGrid();

        return view;
    }

	private void loadAvailableGuidelineGrid() {
		// The parameter 0 is not read by doInBackground.
		new LoadAvailableGLGrid().execute(0);
	}
	
	 
	
	

	/**
	 * Every density branch, and the default, gives the grid match-parent width and height, so the
	 * result does not depend on densityDpi.
	 */
	private void setSizes(View v) {
		DisplayMetrics metrics = new DisplayMetrics();
	     activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	     switch (metrics.densityDpi) {
			case 160:
				{LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				gridView.setLayoutParams(lp);}
				break;
			case 240:
				{LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				gridView.setLayoutParams(lp);}
				break;

			case 320:
				{LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				gridView.setLayoutParams(lp);}
				break;
			case 480:
				{LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				gridView.setLayoutParams(lp);}
				break;
			case 560:
				{LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				gridView.setLayoutParams(lp);}
				break;
			case 640:
				{LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				gridView.setLayoutParams(lp);}
				break;
			default:
						{LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				gridView.setLayoutParams(lp);
				gridView.setLayoutParams(lp);
				}
				break;
		}
	}
	

	 
		
	

	/**
	 * Builds the list and adapter into its own fields off the UI thread; only onPostExecute copies
	 * them into the fragment and touches the grid.
	 */
	private class LoadAvailableGLGrid extends AsyncTask<Integer, Void, Void> {
		private ArrayList<GuidelineItem> loadedDataSet;
		private int loadedCount;
		private AvailableGuidelineViewGridAdapter loadedAdapter;

		@Override
		protected Void doInBackground(Integer... params) {
			loadedDataSet = homeScreenDatabaseHandler.getUndownloadedGuidelines();
			int tocLength = loadedDataSet.size();
			for (int i = 0; i < tocLength; i++) {
				// Preselects listed IDs that are not blocked. Example: arguments a, b and c, with
				// a blocked and c not among the undownloaded guidelines, give loadedCount 1.
				if (tocSelectedGuidelines != null && tocSelectedGuidelines.contains(loadedDataSet.get(i).getGuidelineID())) {
					if (!loadedDataSet.get(i).isBlocked()) {
						loadedDataSet.get(i).setSelected(true);
						loadedCount++;
					}
				}
			}
			loadedAdapter = new AvailableGuidelineViewGridAdapter(context, loadedDataSet, null, densityFolder);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			avalaibleGLDataSet = loadedDataSet;
			// Added to, not assigned over, whatever count the fragment already holds.
			selectedGuidelineCount += loadedCount;
			availableGuidelineViewGridAdapter = loadedAdapter;
			gridView.setAdapter(availableGuidelineViewGridAdapter);
		}
	}

	/**
	 * Dialog which will populate information with "OK" button.
	 * @param context
	 * @param appName : Title.
	 * @param message : Message.
	 * @param buttonTitle : Title of button.
	 */
	private void showOneButtonAlert(Context context, String appName, String message, String buttonTitle) {
        // The callback does nothing beyond returning true.
        MessageAlertDialog messageAlertDialog = new MessageAlertDialog(message, new Callback() {
            @Override
            public Object callback(Object... args) {
                return true;
            }
        });
        messageAlertDialog.setTitle(appName);
        messageAlertDialog.setPositiveButtonText(buttonTitle);
        messageAlertDialog.show(activity.getFragmentManager().beginTransaction(), "dialog", true);
	}

	/**
	 * Maps 1 to top-bottom, 2 to bottom-top, 3 to left-right and 4 to right-left; any other index,
	 * including 0 or a negative one, falls back to top-bottom.
	 */
	public GradientDrawable.Orientation getGradientOrientation(int selectedIndex) {
		GradientDrawable.Orientation orientation = null;

		switch (selectedIndex) {
		case 1:
			orientation = GradientDrawable.Orientation.TOP_BOTTOM;
		break;
		case 2:
			orientation = GradientDrawable.Orientation.BOTTOM_TOP;
			break;

		case 3:
			orientation = GradientDrawable.Orientation.LEFT_RIGHT;
			break;
		case 4:
			orientation = GradientDrawable.Orientation.RIGHT_LEFT;
			break;
		default:
			orientation = GradientDrawable.Orientation.TOP_BOTTOM;
			break;
		}

		return orientation;
	}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Each cast throws ClassCastException unless the host extends AppCompatActivity and
        // implements OnSaveHistoryListener, OnSelectedGLDownload,
        // ResourceNotFoundOrCorruptListener and OnLoadFragment.
        this.activity = (AppCompatActivity) activity;
        context = activity.getApplicationContext();
        historyListener = (OnSaveHistoryListener) activity;
        onSelectedGLDownload = (OnSelectedGLDownload) activity;
        resourceNotFoundListener = (ResourceNotFoundOrCorruptListener) activity;
        loadFragment = (OnLoadFragment) activity;

    }

    @Override
    public void saveInHistory() {
        // Saves a new piece built without arguments.
        historyListener.onSaveHistory(new GetMoreGLHistoryPiece());
    }

    @Override
    public void onClick(View view) {

    }

    /***
     * Verifies whether user is present on server or not.
     *
     * @return: True if user exists and opposite.
     */
    private boolean verifyUser() {

        // Reads the stored user name and password and checks them with the static
        // GuidelineLogManager.verifyUserCredential; called on the download worker thread.
        loginManager = LoginPrefrencesHandler.getInstance(getActivity());
        String userName = loginManager.getUserName();
        String password = loginManager.getPassword();
        GuidelineLogManager glManager = new GuidelineLogManager(activity);
        return GuidelineLogManager.verifyUserCredential(userName, password);
    }

    /***
     * Shows progress.
     *
     * @param string : Message which will be shown to the user.
     */
    private void showProgress(String string) {
        // Keeps the dialog in progressDialog so hideProgress can dismiss it; a later call replaces
        // the reference.
        progressDialog = ProgressDialog.show(getActivity(), "", string);
    }

    private void hideProgress() {
        // Null until showProgress has run once.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        // Only taps on the available-guidelines grid are handled.
        if (parent.getId() == R.id.availableGLGrid) {
            tocLength = avalaibleGLDataSet.size();
            // Tapping a selected item deselects it and drops the select-all state. Tapping an
            // unselected blocked item only shows the blocked message; otherwise the item is
            // selected, and once the count equals the list size the button switches to the
            // deselect label. Example: 4 items with 3 selected, tapping the fourth gives 4 == 4.
            if (avalaibleGLDataSet.get(position).isSelected()) {
                avalaibleGLDataSet.get(position).setSelected(false);
                isSelectAll = false;
                btnSelectAll.setText(availableGuidelineViewBehaviour.getSelectAllButtonBehavior().getText());
                selectedGuidelineCount--;
            } else {
                if (avalaibleGLDataSet.get(position).isBlocked()) {
                    showContentBlockedMessage(avalaibleGLDataSet.get(position).getGuidelineName());
                } else {
                    selectedGuidelineCount++;
                    if (selectedGuidelineCount == tocLength) {
                        btnSelectAll.setText(availableGuidelineViewBehaviour.getDeSelectAllBtnText());
                        isSelectAll = true;
                    }
                    avalaibleGLDataSet.get(position).setSelected(true);
                }
            }
            if (selectedGuidelineCount > 0) {
                btnDownload.setBackgroundColor(availableGuidelineViewBehaviour.getDownloadButtonBehavior().getOnPressBgColor()[0]);
            } else {
                btnDownload.setBackgroundColor(availableGuidelineViewBehaviour.getDownloadButtonBehavior().getBgColor()[0]);
            }
            availableGuidelineViewGridAdapter.notifyDataSetChanged();
        }
    }

    /***
     * Information dialog which will tell that this guideline is blocked.
     */
    private void showContentBlockedMessage(String guidelineName) {
        CommonStringBehavior appCommonString = CommonStringBehavior.getInstance();
        // The stored message uses %@ placeholders, rewritten to %s so String.format can insert the
        // guideline name.
        String message = String.format(appCommonString.getProductBlockedMsg().replaceAll("%@", "%s"), guidelineName);
        MessageAlertDialog messageAlertDialog = new MessageAlertDialog(message, new Callback() {
            @Override
            public Object callback(Object... args) {
                return true;
            }
        });
        messageAlertDialog.setTitle(null);
        messageAlertDialog.setPositiveButtonText(appCommonString.getOkButtonTitle());
        // Leaves the dialog with only its positive button.
        messageAlertDialog.setNegativeButton(false);
        messageAlertDialog.show(activity.getFragmentManager().beginTransaction(), "guidelineNotDownloaded", true);
    }

}
