/*
 * Builds the info screen, a grid of configured entries with an optional search bar, sub-header and
 * "get more guidelines" button. onCreateView sets up the analytics objects, looks up the views,
 * applies InfoViewBehaviour settings, then wires the search bar and the get-more button in that
 * order. The host activity must implement the history, fragment-loading and resource-error
 * listeners, which onAttach casts it to. A tap on a grid cell reads the row holder from the cell's
 * tag, sends Firebase and Adobe events, sets manual-update or calendar flags for certain ids, and
 * asks the host to load the target screen.
 */
package com.lorvetix.bb_modules.infoview.infoviewscreen;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.google_analytics.FirebaseAnalyticsTracker;
import com.lorvetix.bb_modules.history.HistoryBase;
import com.lorvetix.bb_modules.history.listener.OnSaveHistoryListener;
import com.lorvetix.bb_modules.history.pieces.InfoviewHistoryPiece;
import com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelineHomeViewBehaviour;
import com.lorvetix.bb_modules.infoview.esc_calendar.view.ESCCalendarFragment;
import com.lorvetix.bb_modules.search.SearchBehavior;
import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.adobe_analytics.AdobeAnalyticsBehaviour;
import com.lorvetix.extra_modules.adobe_analytics.AdobeAnalyticsTracker;
import com.lorvetix.extra_modules.adobe_analytics.AdobeLogDataItem;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.labormedizin_pocket.ResourceNotFoundOrCorruptListener;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.adbanner.AdBannerBehaviour;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.dialog.MessageAlertDialog;
import com.lorvetix.supporting_modules.graphics.ResourceManager;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.views.NavigationBarFragment;
import com.lorvetix.tablet_view.AppViewType;
import com.lorvetix.tablet_view.TabletViewActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Receives grid clicks itself as the AdapterView.OnItemClickListener registered in
 * settingBehaviour.
 */
public class InfoViewFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    public static final String REQUEST_FROM = "requestFrom";
    private AppCompatActivity activity;

    //variables
    private OnSaveHistoryListener historyListener;
    private OnLoadFragment loadFragment;
    private ResourceNotFoundOrCorruptListener resourceNotFoundListener;
    private HomeScreenDatabaseHandler homeScreenDatabaseHandler;
    private int noOfAvailableGuideline;

    // UI Components
    private EditText searchEditText;
    private GridView infoViewGrid;
    private View searchBar;
    private TextView subHeaderTextView;
    private LinearLayout llGLGetMore;
    private TextView availableGuidelineCount;

    //Behavior
    private InfoViewBehaviour infoViewBehaviour;

    //analytics
    private FirebaseAnalyticsTracker analytics;

    private AdobeAnalyticsTracker adobeAnalytics;
    private AdobeAnalyticsBehaviour adobeAnalyticsBehaviour;
    private AdobeLogDataItem adobeLogDataItem;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Must be assigned first, because initAnalyticsObjects and initializeView both pass it to
        // their helpers.
        activity = (AppCompatActivity) getActivity();

        View view = inflater.inflate(R.layout.layout_infoscreen, container, false);

        // The order matters: initializeView fills the view fields that the next two calls use, and
        // settingBehaviour sets infoViewBehaviour, which settingSearchBar reads.
        initAnalyticsObjects();
        initializeView(view);
        settingBehaviour(view);
        settingSearchBar();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        historyListener = (OnSaveHistoryListener) context;
        loadFragment = (OnLoadFragment) context;
        resourceNotFoundListener = (ResourceNotFoundOrCorruptListener) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        historyListener = (OnSaveHistoryListener) activity;
        loadFragment = (OnLoadFragment) activity;
        resourceNotFoundListener = (ResourceNotFoundOrCorruptListener) activity;
    }

    /**
     * A failed lookup or cast goes to the host's resource-error listener instead of crashing the
     * fragment.
     */
    private void initializeView(View view){
        try {
            homeScreenDatabaseHandler = HomeScreenDatabaseHandler.getInstance(activity);
            analytics = new FirebaseAnalyticsTracker(getActivity());

            searchBar = view.findViewById(R.id.search_view_search_bar);
            searchEditText = (EditText) view.findViewById(R.id.edittextSearch);
            subHeaderTextView = (TextView) view.findViewById(R.id.textInfoViewSubHeader);
            llGLGetMore = (LinearLayout) view.findViewById(R.id.llGetMoreGL);
            availableGuidelineCount = (TextView) view.findViewById(R.id.txtNewGLCnt);
            infoViewGrid = (GridView) view.findViewById(R.id.GridViewInfoView);
        }
        catch (Exception e){
            resourceNotFoundListener.onResourceNotFoundOrCorrupt();
        }
    }

    void initAnalyticsObjects(){

        adobeAnalytics = new AdobeAnalyticsTracker(activity);
        adobeAnalyticsBehaviour = AdobeAnalyticsBehaviour.getInstance();
        // The Adobe category for this screen is the pair-list entry keyed by the info view id as a
        // string.
        adobeLogDataItem = adobeAnalyticsBehaviour.getEventAndViewObjectPairList().get(String.valueOf(Constants.VIEWID_INFOVIEW));
    }

    /**
     * The count is kept in a field that the get-more click handler reads later. For example, 3
     * shows a visible badge reading "3", while 0 or a negative value hides the badge.
     */
    private void setAvailableGLCount(){
        noOfAvailableGuideline = homeScreenDatabaseHandler.getAvailableGLForDownloadCount();
        if (noOfAvailableGuideline > 0) {

            availableGuidelineCount.setVisibility(View.VISIBLE);
            availableGuidelineCount.setText(String.valueOf(noOfAvailableGuideline));
        } else {
            availableGuidelineCount.setVisibility(View.GONE);

        }
    }

    private void settingBehaviour(View view){

        // This call is outside the try block. A RuntimeException from a corrupt configuration
        // therefore leaves onCreateView instead of reaching resourceNotFoundListener.
        infoViewBehaviour = InfoViewBehaviour.getInstance(getActivity());

        if (!infoViewBehaviour.isEnableSearchView()) {
            searchBar.setVisibility(View.GONE);
        } else {
            ResourceManager.setDrawable(searchBar, ResourceManager.createGradientDrawable(AppCommonUI.getInstance(getActivity()).getDesignInformation().getSubHeaderBarColor()));
        }

        // A value of 0, for example when gridColomns is missing, keeps the column count from the
        // layout XML.
        if (infoViewBehaviour.getNoOfColomnsInGrid() > 0){
            infoViewGrid.setNumColumns(infoViewBehaviour.getNoOfColomnsInGrid());
        }

        try {
            NavigationBarFragment navigationBar = new NavigationBarFragment(infoViewBehaviour);

            // When the ad banner is enabled, the navigation bar is given the extra "info" tag.
            if (AdBannerBehaviour.getInstance().isEnable()) {
                navigationBar.onCreateView(getActivity(), view, R.id.infoviewHeader, "info");
            } else {
                navigationBar.onCreateView(getActivity(), view, R.id.infoviewHeader);
            }

            ArrayList<InfoViewProfile> infoViewList = infoViewBehaviour.getInfoViewItemList();

            infoViewGrid.setAdapter(new InfoViewGridAdapter(activity,infoViewList));
            infoViewGrid.setOnItemClickListener(this);


            // With no sub-header behaviour, the text view keeps its layout visibility. The
            // behaviour object is built only when enabled, so the GONE branch runs only after
            // setEnableSubHeader(false) has been called on the singleton.
            if(infoViewBehaviour.getSubHeader() != null) {
                if (infoViewBehaviour.isEnableSubHeader()) {
                    subHeaderTextView.setVisibility(View.VISIBLE);
                    infoViewBehaviour.getSubHeader().apply(getActivity(), subHeaderTextView);
                } else {
                    subHeaderTextView.setVisibility(View.GONE);
                }
            }

            // The background image is chosen for the orientation in effect at creation time.
            setBackgroundImage(infoViewBehaviour.getBgImage(getResources().getConfiguration().orientation));
        }
        catch (Exception e){
            resourceNotFoundListener.onResourceNotFoundOrCorrupt();
        }
    }

    private void settingSearchBar(){
        SearchBehavior.getInstance(getActivity()).getSearchEditTextBehavior().apply(getActivity(), searchEditText);
        searchEditText.setHint(SearchBehavior.getInstance(getActivity()).getSearchBarHintText());
        // Only the first entry of the hint color array is used.
        searchEditText.setHintTextColor(SearchBehavior.getInstance(getActivity()).getSearchBarHintTextColor()[0]);

        // A tap on the search field opens the separate search screen; no search runs inside this
        // fragment.
        searchEditText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadFragment.onLoadFragment(Constants.VIEWID_SEARCH);
            }
        });

        llGLGetMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count set by setAvailableGLCount is read at tap time. Zero or less shows an
                // alert titled with the app name; otherwise the more-guidelines screen opens with
                // an empty extra.
                if(noOfAvailableGuideline <= 0){
                    showOneButtonAlert(getActivity(), AppCommonUI.getInstance(getActivity()).getGeneralInformation().getAppName(), CommonStringBehavior.getInstance().getNoMoreGlAvailablePopupMsg(), CommonStringBehavior.getInstance().getOkButtonTitle());
                }
                else {
                    loadFragment.onLoadFragment(Constants.VIEWID_MORE_GUIDELINE, "");
                }

            }
        });

        if(infoViewBehaviour.isGetMoreButton()){
            llGLGetMore.setVisibility(View.VISIBLE);
            ResourceManager.setDrawable(llGLGetMore, ResourceManager.createRectangleShape(GuidelineHomeViewBehaviour.getInstance(getActivity()).getMoreglBgColor(), null, GuidelineHomeViewBehaviour.getInstance(getActivity()).getMoreGlBtnRediousCorners()));
            TextView txtGLGetMore = (TextView) llGLGetMore.findViewById(R.id.txtgetGLMoreText);
            txtGLGetMore.setText(GuidelineHomeViewBehaviour.getInstance(getActivity()).getMoreGlBtnText());
            txtGLGetMore.setTextColor(GuidelineHomeViewBehaviour.getInstance(getActivity()).getMoreGlBtnTextColor());

            // In half-width mode the search field gets a rectangle drawable with the button's
            // corner radius. The button width comes from the screen width: half of it on phones,
            // and on tablets 40% (portrait) or 35% (landscape) of it, halved again. For example, a
            // 1200 px wide tablet in portrait gives (int)(1200*0.4)/2 = 480/2 = 240 px.
            if (GuidelineHomeViewBehaviour.getInstance(getActivity()).isGLMoreButtonHalfWidth()){

                int width = getResources().getDisplayMetrics().widthPixels;
                ResourceManager.setDrawable(searchEditText, ResourceManager.createSearchBarRectangleShape(null, GuidelineHomeViewBehaviour.getInstance(getActivity()).getMoreGlBtnRediousCorners()));
                if (AppViewType.getInstance(getActivity()).isTabletModeActivated()){

                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                        llGLGetMore.getLayoutParams().width = (int) (width*0.4)/2;
                    else
                        llGLGetMore.getLayoutParams().width = (int) (width*0.35)/2;
                }
                else {
                    llGLGetMore.getLayoutParams().width = width/2;
                }
                llGLGetMore.setGravity(Gravity.CENTER_HORIZONTAL);
            }
            // The badge is refreshed only when the button is shown, so noOfAvailableGuideline
            // stays 0 otherwise.
            setAvailableGLCount();
        }
        else{
            llGLGetMore.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View selectedView, int position, long l) {

        // Expects the cell's tag to be the adapter's ListRowHolder, which carries the id, extra
        // and log name of the entry.
        InfoViewGridAdapter.ListRowHolder profile = (InfoViewGridAdapter.ListRowHolder)selectedView.getTag();
        String googleAnalytics = null;

        //Firebase google analytics
        if(analytics !=null && analytics.isOn() && infoViewBehaviour.isEnableInfoviewEventTracking() && Arrays.asList(FirebaseAnalyticsTracker.FIREBASE_INFOVIEW_EVENT_NAMES).contains(profile.id)){
            if(!Constants.isValidLogName(profile.googleLogName)){
                googleAnalytics = profile.googleLogName;
            }else {
                analytics.catchOnClickEvent("event_name",profile.googleLogName,profile.googleLogName);
            }
        }

        //ADOBE Analytics
        if (adobeAnalytics != null && adobeAnalytics.isOn() && infoViewBehaviour.isEnableInfoviewEventTracking()) {
            sendAdobeEventsFromInfoView(profile.googleLogName + " clicked",profile);
        }

        // The manual-update flag is set on whichever activity class matches the current phone or
        // tablet mode, before the screen is loaded.
        if(profile.id == Constants.UTIL_CONTENT_UPDATE)
        {
            if(AppViewType.getInstance(getActivity()).isTabletModeActivated())
            {
                TabletViewActivity.isManualUpdate = true;
            }
            else
            {
                MainActivity.isManualUpdate = true;
            }
        }

        // The four-argument overload is used when a log name is being passed on or for the social
        // media screen, and it also receives the tapped view. Every other id uses the two-argument
        // overload.
        if (googleAnalytics != null || profile.id == Constants.VIEWID_SOCIAL_MEDIA) {
            loadFragment.onLoadFragment(profile.id,profile.extra, googleAnalytics,selectedView);
        } else {

            if (profile.id == Constants.VIEWID_ESC_CALENDAR) {
                ESCCalendarFragment.isESCCalendarLoaded = true;
            }
            loadFragment.onLoadFragment(profile.id,profile.extra);
        }

    }

    @Override
    public void saveInHistory() {
        // Records this screen in the host's history as an info view piece.
        InfoviewHistoryPiece piece = new InfoviewHistoryPiece(HistoryBase.INFO_VIEW);
        historyListener.onSaveHistory(piece);
    }

    private void showOneButtonAlert(Context context, String title, String message, String okButtonTitle){
        // The callback returns true and does nothing else, so the dialog only informs the user.
        MessageAlertDialog simpleDialog = new MessageAlertDialog(message, new Callback() {
            @Override
            public Object callback(Object... objects) {
                return true;
            }
        });

        simpleDialog.setTitle(title);
        simpleDialog.setPositiveButtonText(okButtonTitle);

        // Uses the platform fragment manager of the activity saved in onCreateView, so this can
        // only run after onCreateView.
        FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
        simpleDialog.show(ft, "dialog", true);

    }

    private void sendAdobeEventsFromInfoView(String actionName, InfoViewGridAdapter.ListRowHolder profile) {
        // The module name defaults to the configured Adobe category. For the PDF-open id it is
        // replaced by the entry's extra and sent under "@pdf"; for example, extra "guide.pdf"
        // gives {"@pdf": "guide.pdf"}. Every other id sends {"@category": category}.
        String MODULE_NAME = adobeLogDataItem.getCategoryName();
        HashMap<String, Object> intervalKeyValues = new HashMap<>();
        if (profile.id == Constants.UTIL_PDF_FILE_OPEN) {
            MODULE_NAME = profile.extra;
            intervalKeyValues.put("@pdf", MODULE_NAME);
        } else {
            intervalKeyValues.put("@category", MODULE_NAME);
        }
        adobeAnalytics.sendAnalyticsEvent(actionName, intervalKeyValues);
        Log.d("Adobe Analytics : ", "Action Name ->" + actionName + " Category Name -> " + MODULE_NAME);
    }

}
