/*
 * Shows one home-screen folder as a full-window dialog whose paged drag-and-drop grid is filled by
 * an adapter built from the "ID" and "NAME" arguments. onCreateView sizes the grid from display
 * metrics, wires the adapter, styles the title and sends an analytics state log. onStart plays a
 * scale-and-fade entrance, and onStop records the folder in history through the host activity,
 * which must implement OnSaveHistoryListener. While the shared static edit flag is set, taps write
 * every item's position back to the database through editFolderGRID instead of closing the dialog.
 * Deletions reported by the adapter run on a background task behind a progress dialog.
 */
package com.lorvetix.bb_modules.home.home_screen_association.tools_and_extra;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.content.content_view.NavigationBarColors;
import com.lorvetix.bb_modules.google_analytics.FirebaseAnalyticsTracker;
import com.lorvetix.bb_modules.history.HistoryBase;
import com.lorvetix.bb_modules.history.listener.OnSaveHistoryListener;
import com.lorvetix.bb_modules.history.pieces.FolderViewPageHistoryDataNode;
import com.lorvetix.bb_modules.home.home_screen_association.common.Item;
import com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelineHomeViewBehaviour;
import com.lorvetix.bb_modules.home.home_screen_association.subject_area.SubjectAreaHomeViewBehaviour;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.GuidelineTOCItemDesign;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.extra_modules.adobe_analytics.AdobeAnalyticsBehaviour;
import com.lorvetix.extra_modules.adobe_analytics.AdobeAnalyticsTracker;
import com.lorvetix.extra_modules.adobe_analytics.AdobeLogDataItem;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.drag_drop_pager_home_screen.DragDropGridHomeFolder;
import com.lorvetix.supporting_modules.drag_drop_pager_home_screen.PagedDragDropGridHomeFolder;
import com.lorvetix.tablet_view.AppViewType;

import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click listener, as the adapter's MsgSender (delete callbacks) and as the grid's
 * ClickMessenger (parent and item taps), so all grid events come back to this fragment.
 */
public class HomeScreenDialogFolder extends DialogFragment implements View.OnClickListener, HomeFolderGridAdapter.MsgSender, DragDropGridHomeFolder.ClickMessenger {

    /**
     * Created in onCreateView; sendAdobeAnalytics dereferences it without a null check, so
     * analytics calls depend on onCreateView having run first.
     */
    private AdobeAnalyticsTracker adobeAnalyticsTracker;
    /**
     * Looked up by the folder view id; it may be null, and every analytics path checks for that
     * before use.
     */
    private AdobeLogDataItem adobeLogDataItem;
    /**
     * In edit mode, a tap outside the items stops the wiggle animations and persists the current
     * order of all items.
     */
    @Override
    public void onParentClicked(int position) {
        if (isGLEDit) {
            homeIconsGrid.grid.cancelAnimations();
            editFolderGRID(homeviewIconsAdapter, homeIconsGrid, false, true);
        }
    }

    /**
     * The adapter's own flag gates the delete, so an adapter built with deleting disabled never
     * starts the background task.
     */
    @Override
    public void onItemDeleted(String deletedItemID, HomeFolderGridAdapter homeviewIconsAdapter2) {
        if (homeviewIconsAdapter2.isIconDeleteAllowed) {
            new DeleteHomeScreenItem().execute(deletedItemID);
        }
    }

    @Override
    public void onItemClicked(String requiredItemID, String itemType) {
        if (isGLEDit) {
            homeIconsGrid.grid.cancelAnimations();
            editFolderGRID(homeviewIconsAdapter, homeIconsGrid, false, true);
        }
    }
    private LinearLayout main_layout;
    private ProgressDialog progressDialog;

    public static boolean isGLEDit() {
        return isGLEDit;
    }

    /**
     * Static, so it is shared by every instance and read through isGLEDit(); while true, taps save
     * positions and onClick does not dismiss.
     */
    public static boolean isGLEDit;

    /**
     * Selector values for sendAdobeAnalytics: STATE sends a state log, and any other value, ACTION
     * included, is sent as an event.
     */
    public static final int STATE = 1;
    public static final int ACTION = 2;

    public HomeFolderGridAdapter homeviewIconsAdapter;

    public PagedDragDropGridHomeFolder homeIconsGrid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflates through the activity's inflater rather than the one passed in; the root is
        // attached later by the dialog framework.
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.home_folder_android, container, false);

        objGoogleAnalytics=new FirebaseAnalyticsTracker(getActivity());
        adobeAnalyticsTracker = new AdobeAnalyticsTracker(getActivity());
        adobeLogDataItem = AdobeAnalyticsBehaviour.getInstance().getEventAndViewObjectPairList().get(String.valueOf(Constants.VIEWID_FOLDER_VIEW_PAGE));
        // homeIconsGrid and main_layout must both be assigned before setHomeDDViews, which reads
        // the grid's layout params and passes main_layout to the adapter.
        homeIconsGrid = (PagedDragDropGridHomeFolder) rootView.findViewById(R.id.gridGLFolder);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme);
        main_layout = (LinearLayout) rootView.findViewById(R.id.main_layout);
        setHomeDDViews(rootView);

        homeIconsGrid.setClickListener(HomeScreenDialogFolder.this);

        rootView.findViewById(R.id.llHomeFolder).setOnClickListener(this);
        // The whole content is drawn at 80% opacity, so the window background chosen in
        // onViewCreated shows through.
        rootView.setAlpha(0.8f);


        // On API 22 and above this white background is set first; onViewCreated may then replace
        // it with the guideline folder colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.white);
            }


        return rootView;
    }

    @Override
    public void onViewCreated(
            View view,
            Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // With the guideline default configuration on, the window background becomes the first
        // entry of the guideline folder background colours; otherwise it is white.
        if (GuidelineHomeViewBehaviour.getInstance(getActivity()).isEnableGuidelineDefaultConfiguration()) {
            if (GuidelineHomeViewBehaviour.getInstance(getActivity()).isEnableGuidelineDefaultConfiguration()) {


                ColorDrawable colorDrawable = new ColorDrawable(GuidelineHomeViewBehaviour.getInstance(getActivity()).getGuidelineFolderBgColor()[0]);
                getDialog().getWindow().setBackgroundDrawable(colorDrawable);
            } else {
                getDialog().getWindow().setBackgroundDrawableResource(android.R.color.white);
            }

            ColorDrawable colorDrawable = new ColorDrawable(GuidelineHomeViewBehaviour.getInstance(getActivity()).getGuidelineFolderBgColor()[0]);
            getDialog().getWindow().setBackgroundDrawable(colorDrawable);
        } else {

            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.white);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Animates the decor view from zero scale and full transparency to normal size and opacity
        // over 700 ms, and does so every time the dialog starts.
        final View view = getDialog().getWindow().getDecorView();
        final ObjectAnimator scaleAnimationX = ObjectAnimator.ofPropertyValuesHolder(
                view,
                PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1f),
                PropertyValuesHolder.ofFloat("alpha", 0.0f, 1f));


        scaleAnimationX.setDuration(700);
        scaleAnimationX.start();
    }

    /**
     * Recomputes only the grid width after rotation or resize, using the same steps as
     * setHomeDDViews except that 320 dpi subtracts 25 dp here instead of 13 dp.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;

        int screendensitybasedpixels = metrics.densityDpi;
        switch (screendensitybasedpixels) {
            case 160:
                break;
            case 240:
                width -= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, metrics);
                break;
            case 320:
                width -= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, metrics);
                break;
            case 480:
                width -= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics);
                break;
            default:
                width -= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics);
                break;
        }

        // Tablet example: a 1600 px wide portrait screen, 2560 px high at 320 dpi, loses 25 dp (50
        // px) to 1550; that is below 2560, so the height is used, giving 2560*35/100 = 896, and
        // subtracting 40 raw pixels leaves 856 px.
        if(AppViewType.getInstance(getActivity()).isTabletModeActivated()) {
            //if portrait .. set width and height manually
            if(width <  metrics.heightPixels){
                width = metrics.heightPixels;
            }

            int gridWidth =  (width * 35)/100;
            gridWidth = gridWidth - 40;
            homeIconsGrid.getLayoutParams().width = gridWidth;
        } else {
            int gridWidth =  width;
            homeIconsGrid.getLayoutParams().width = gridWidth;
        }
    }

    /**
     * Sizes the grid, builds and attaches the adapter, fills and styles the title, then logs the
     * analytics state; it needs the "ID" and "NAME" arguments and the views assigned in
     * onCreateView.
     */
    private void setHomeDDViews(View rootView) {

        System.gc();

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) homeIconsGrid.getLayoutParams();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Grid height is fixed at 280 dp whatever the screen size; only the width below depends on
        // density and tablet mode.
        params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280, metrics);
        if (metrics.densityDpi<320)
            params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 325, metrics);
        int width = metrics.widthPixels;

        int screendensitybasedpixels = metrics.densityDpi;
        // Phone example: at 320 dpi with widthPixels 720, 13 dp is 26 px, so params.width becomes
        // 694 px; at 160 dpi the full width is kept.
        switch (screendensitybasedpixels) {
            case 160:   //mdpi
                break;
            case 240:  //hdpi
                width -= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, metrics);
                break;
            case 320:  //xhdpi
                width -= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, metrics);
                break;
            case 480:   //xxhdpi
                width -= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics);
                break;
            case 560:
                width -= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, metrics);
                break;
            case 640:
                width -= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, metrics);
                break;
            default:
                width -= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, metrics);
                break;
        }


        // Same rule as onConfigurationChanged: in portrait the taller side stands in for the
        // width, and the grid takes 35% of it minus 40 px.
        if(AppViewType.getInstance(getActivity()).isTabletModeActivated()) {
            //if portrait .. set width and height manually
            if(width <  metrics.heightPixels){
                width = metrics.heightPixels;
            }

            int gridWidth =  (width * 35)/100;
            gridWidth = gridWidth - 40;
            homeIconsGrid.getLayoutParams().width = gridWidth;
        } else {
            params.width = width;
        }
        String densityFolderName = Constants.getDensityFolderName((AppCompatActivity) getActivity());
        // Passes this fragment as the MsgSender so onItemDeleted receives deletions, and takes the
        // deletion permission from the landing-page configuration.
        homeviewIconsAdapter = new HomeFolderGridAdapter(getActivity(), main_layout,
                12, getArguments().getString("ID"), 0, densityFolderName, this, LandingPageBehavior.getInstance(getActivity()).isEnableIconDeletingFunctionality());

        homeIconsGrid.setLayoutParams(params);
        homeIconsGrid.setAdapter(homeviewIconsAdapter);
        // Restores the page held in the grid class's static mActivePage, so the dialog reopens on
        // the last page shown.
        homeIconsGrid.scrollToPage(PagedDragDropGridHomeFolder.mActivePage);
        homeIconsGrid.notifyDataSetChanged();

        // Grid taps reach onClick, which dismisses the dialog when edit mode is off.
        homeIconsGrid.setOnClickListener(this);
        homeIconsGrid.setVisibility(View.VISIBLE);

        TextView txtFolderName = (TextView) rootView.findViewById(R.id.txtGLFolderName);

        // The folder name may carry HTML markup; API 24 and above use the mode-taking overload,
        // older versions the single-argument one.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            txtFolderName.setText(Html.fromHtml(getArguments().getString("NAME"), Html.FROM_HTML_MODE_LEGACY));
        } else {
            txtFolderName.setText(Html.fromHtml(getArguments().getString("NAME")));
        }

        // Loads the design for this folder ID and falls back to the design with ID "1" when it has
        // no navigation bar colours; if loading throws, the design stays null and the title keeps
        // its plain text.
        GuidelineTOCItemDesign guidelineTOCItemDesign = null;
        try {
            guidelineTOCItemDesign = new GuidelineTOCItemDesign(getActivity(), getArguments().getString("ID"));
            // fall back to the default definition
            if (guidelineTOCItemDesign.getNavigationBarColorsArrayList() == null) {
                guidelineTOCItemDesign = new GuidelineTOCItemDesign(getActivity(), "1");
            }
        } catch (ResourceNotFoundOrCorruptException e) {
            e.printStackTrace();
        }

        if (guidelineTOCItemDesign != null) {
            if (guidelineTOCItemDesign.getNavigationBarColorsArrayList() != null) {
                if (guidelineTOCItemDesign.getNavigationBarColorsArrayList().size() > 0) {
                    // Only the first NavigationBarColors entry is used: text size and font always
                    // come from it, while the colour comes from it unless the guideline default
                    // configuration is on, in which case the guideline folder title colour is
                    // used.
                    if (!GuidelineHomeViewBehaviour.getInstance(getActivity()).isEnableGuidelineDefaultConfiguration()) {
                        NavigationBarColors navColors = guidelineTOCItemDesign.getNavigationBarColorsArrayList().get(0);
                        TextViewBehavior textViewBehavior = null;

                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                            textViewBehavior = new TextViewBehavior(Html.fromHtml(getArguments().getString("NAME"), Html.FROM_HTML_MODE_LEGACY).toString(), null, navColors.getTextSize(), 1, navColors.getTextFontFamily());
                        } else {
                            textViewBehavior = new TextViewBehavior(Html.fromHtml(getArguments().getString("NAME")).toString(), null, navColors.getTextSize(), 1, navColors.getTextFontFamily());
                        }

                        textViewBehavior.setTextColor(navColors.getTextColor());

                        textViewBehavior.apply(getActivity(), txtFolderName);
                    } else {
                        NavigationBarColors navColors = guidelineTOCItemDesign.getNavigationBarColorsArrayList().get(0);
                        TextViewBehavior textViewBehavior = null;

                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                            textViewBehavior = new TextViewBehavior(Html.fromHtml(getArguments().getString("NAME"), Html.FROM_HTML_MODE_LEGACY).toString(), null, navColors.getTextSize(), 1, navColors.getTextFontFamily());
                        } else {
                            textViewBehavior = new TextViewBehavior(Html.fromHtml(getArguments().getString("NAME")).toString(), null, navColors.getTextSize(), 1, navColors.getTextFontFamily());
                        }

                        textViewBehavior.setTextColor(GuidelineHomeViewBehaviour.getInstance(getActivity()).getGuidelineFolderTitleDefaultColor()[0]);

                        textViewBehavior.apply(getActivity(), txtFolderName);
                    }

                }
            }
        }
        // The state name is the view name, a colon and the folder name, for example "Folder:Lab"
        // for view "Folder" and folder "Lab".
        if (adobeAnalyticsTracker != null && adobeAnalyticsTracker.isOn() && adobeLogDataItem != null) {
            sendAdobeAnalyticsStateLog(adobeLogDataItem.getViewName() + ":" + getArguments().getString("NAME"));
        }
    }

    /**
     * History is written every time the dialog stops, including when the app goes to the
     * background, not only when it is dismissed.
     */
    @Override
    public void onStop()
    {
        super.onStop();
        saveInHistory();
    }

    public void saveInHistory() {
        saveInHistory(subjectAreaID);
    }

    /**
     * Starts empty and caches the last non-empty subject area passed to saveInHistory(String),
     * which saveInHistory() then reuses.
     */
    String subjectAreaID = "";

    /**
     * With the subject-area view enabled, a null or empty argument makes the method look up the
     * folder item's subject area in the database by ID, while a non-empty one is cached and used;
     * with it disabled, the subject area is empty.
     */
    public void saveInHistory(String saTemp) {
        HistoryBase<FolderViewPageHistoryDataNode> historyBase = new HistoryBase<FolderViewPageHistoryDataNode>(HistoryBase.FOLDER_VIEW);

        if (SubjectAreaHomeViewBehaviour.getInstance(getActivity()).isSAViewEnable()) {
            if (saTemp == null || saTemp.equals("")) {
                historyBase.setDataNode(new FolderViewPageHistoryDataNode(Constants.VIEWID_FOLDER_VIEW_PAGE, getArguments().getString("ID"), HomeScreenDatabaseHandler.getInstance(getActivity()).getGuidelineItemFromID(getArguments().getString("ID")).getSubjectAreaID()));
            } else {
                subjectAreaID = saTemp;
                historyBase.setDataNode(new FolderViewPageHistoryDataNode(Constants.VIEWID_FOLDER_VIEW_PAGE, getArguments().getString("ID"), saTemp));
            }
        } else {
            historyBase.setDataNode(new FolderViewPageHistoryDataNode(Constants.VIEWID_FOLDER_VIEW_PAGE, getArguments().getString("ID"), ""));
        }
        // historyListener comes from onAttach, so this call needs the fragment to have been
        // attached to its host.
        historyListener.onSaveHistory(historyBase);
    }

    /**
     * Shows the progress dialog on the UI thread, deletes the folder item from the database on a
     * worker thread, then hides the dialog; the returned 0 is not used.
     */
    private class DeleteHomeScreenItem extends AsyncTask<String, Void, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(getPleaseWaitMsg(Constants.LANGUAGE_NAME));
        }

        @Override
        protected Integer doInBackground(String... params) {
            String deletedItemID = params[0];
            HomeScreenDatabaseHandler.getInstance(getActivity()).deleteFolderConfigItem(deletedItemID);
            return 0;
        }

        @Override
        protected void onPostExecute(Integer pageCount) {
            super.onPostExecute(pageCount);
            hideProgress();

        }

    }

    private OnSaveHistoryListener historyListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Either onAttach overload assigns the same listener; a host that does not implement
        // OnSaveHistoryListener makes the cast throw ClassCastException.
        historyListener = (OnSaveHistoryListener) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        historyListener = (OnSaveHistoryListener) context;
    }

    private FirebaseAnalyticsTracker objGoogleAnalytics;

    private void showProgress(String message) {
        progressDialog = ProgressDialog.show(getActivity(), "", message);
    }

    /**
     * The null check lets hideProgress run safely even if showProgress never did.
     */
    private void hideProgress() {
        if (progressDialog != null) progressDialog.dismiss();
    }

    /**
     * "DE" selects the German string and any other code, "EN" included, the English one; a null
     * language throws NullPointerException.
     */
    private String getPleaseWaitMsg(String language) {
        String pleaseWaitMsg = "";
        if (language.equals("EN")) {
            pleaseWaitMsg = getResources().getString(R.string.EN_please_wait);
        } else if (language.equals("DE")) {
            pleaseWaitMsg = getResources().getString(R.string.DE_please_wait);
        } else {
            pleaseWaitMsg = getResources().getString(R.string.EN_please_wait);
        }
        return pleaseWaitMsg;
    }

    @Override
    public void onClick(View v) {


        // In edit mode, a tap on the backdrop saves positions; after that, any tap made while not
        // editing dismisses the fragment tagged "folder", and nothing happens if no fragment has
        // that tag.
        if (v.getId() == R.id.llHomeFolder) {
            if (isGLEDit) {
                homeIconsGrid.grid.cancelAnimations();
                editFolderGRID(homeviewIconsAdapter, homeIconsGrid, false, true);
            }
        }

        DialogFragment fragment = (DialogFragment) getFragmentManager().findFragmentByTag("folder");
        if (fragment != null && !isGLEDit) {
            fragment.dismiss();
        }
    }

    /**
     * Re-binds the adapter, then walks the pages in order and gives each item a running position
     * across pages, so with 12 items on page 0 the first item of page 1 is stored at position 12;
     * positions are keyed by each item's real ID.
     */
    public void editFolderGRID(HomeFolderGridAdapter homeviewIconsAdapter,
                               PagedDragDropGridHomeFolder view, boolean isAnimation, boolean isStop) {

        view.setAdapter(homeviewIconsAdapter);
        view.notifyDataSetChanged();
        int count = homeviewIconsAdapter.pageCount();
        int temp = 0;
        for (int i = 0; i < count; i++) {
            List<Item> itemsInPage = homeviewIconsAdapter.itemsInPage(i);
            for (int j = 0; j < itemsInPage.size(); j++) {

                String guidelineFolder_Item_reference
                        = itemsInPage.get(j).getItemRealID();

                int guidelineFolder_Item_position
                        = temp + j;

                boolean isUpdated = HomeScreenDatabaseHandler
                        .getInstance(getActivity()).updateGuidelineFolderHomePosition(
                                guidelineFolder_Item_reference, guidelineFolder_Item_position);

                System.out.println(isUpdated);
            }
            temp = temp + itemsInPage.size();
        }

        // Animations keep running only when both flags are true; every caller shown here passes
        // false for isAnimation, so they are cancelled.
        if (isAnimation == true && isStop == true) {
            // keep the animations running
        } else
            view.grid.cancelAnimations();

    }

    /**
     * Sends nothing without a log item, and sendAdobeAnalytics also skips sending while the
     * tracker is off.
     */
    private void sendAdobeAnalyticsStateLog(String stateInfoOrCustomTrackingLink){
        if(adobeLogDataItem != null){
            HashMap<String, Object> eventAndViewObjectPairs  =  getAdobeLogData();
            sendAdobeAnalytics(STATE, stateInfoOrCustomTrackingLink, eventAndViewObjectPairs);
        }
    }

    /**
     * Prefixes the action with the log item's event name and a colon, then sends it as an ACTION
     * event with the same page data as state logs.
     */
    private void sendEventAdobeTrack(String actionName){
        if(adobeLogDataItem != null){
            HashMap<String, Object> eventAndViewObjectPairs  =  new HashMap<>();
            eventAndViewObjectPairs = getAdobeLogData();
            sendAdobeAnalytics(ACTION, adobeLogDataItem.getEventName()  + ":" + actionName, eventAndViewObjectPairs);
        }
    }

    /**
     * Both keys carry the category name; the map is empty when no log item was found.
     */
    HashMap<String, Object> getAdobeLogData(){
        HashMap<String, Object> eventAndViewObjectPairs  =  new HashMap<>();

        if(adobeLogDataItem != null){
            eventAndViewObjectPairs.put("@pageType", adobeLogDataItem.getCategoryName());
            eventAndViewObjectPairs.put("@section", adobeLogDataItem.getCategoryName());
        }

        return eventAndViewObjectPairs;
    }

    private void sendAdobeAnalytics(int type, String stateInfoOrCustomTrackingLink, HashMap<String, Object> eventAndViewObjectPairs){
        if(adobeAnalyticsTracker.isOn()) {
            switch (type){
                case STATE:
                    adobeAnalyticsTracker.sendAnalyticsState(stateInfoOrCustomTrackingLink, eventAndViewObjectPairs);
                    break;
                default:
                    adobeAnalyticsTracker.sendAnalyticsEvent(stateInfoOrCustomTrackingLink, eventAndViewObjectPairs);
                    break;
            }
        }
    }

}
