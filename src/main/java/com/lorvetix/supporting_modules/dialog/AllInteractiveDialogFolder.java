/*
 * Shows a dialog with a paged drag-and-drop grid of the downloaded tool icons and keeps their
 * order in the home screen database. onCreateView finds the views and calls setHomeDDViews, which
 * sizes the grid from the screen metrics, builds the adapter and sets the folder title from the
 * "NAME" argument. The static isGLEDit flag is set by the adapter. While it is true, taps end the
 * drag animations and editFolderGRID writes every icon's position back to the database. When it is
 * false, a tap dismisses the fragment tagged "folder". Deleting an icon runs a background task
 * behind a progress dialog, and every onStop records a history entry through the host activity.
 */
package com.lorvetix.supporting_modules.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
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
import com.lorvetix.bb_modules.history.HistoryBase;
import com.lorvetix.bb_modules.history.listener.OnSaveHistoryListener;
import com.lorvetix.bb_modules.history.pieces.LandingPageAllInteractiveHistoryDataNode;
import com.lorvetix.bb_modules.home.home_screen_association.common.Item;
import com.lorvetix.bb_modules.home.home_screen_association.tools_and_extra.LandingPageBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.GuidelineTOCItemDesign;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.drag_drop_pager_home_screen.DragDropGridHomeFolder;
import com.lorvetix.supporting_modules.drag_drop_pager_home_screen.PagedDragDropGridHomeFolder;
import com.lorvetix.tablet_view.AppViewType;

import java.util.List;

public class AllInteractiveDialogFolder extends DialogFragment implements View.OnClickListener, AllInteractiveGridAdapter.MsgSender, DragDropGridHomeFolder.ClickMessenger {

    public PagedDragDropGridHomeFolder homeIconsGrid;
    public AllInteractiveGridAdapter homeviewIconsAdapter;
    private LinearLayout main_layout;
    /**
     * Starts as "0" and is replaced by the "ID" argument in setHomeDDViews. saveInHistory reads it
     * later.
     */
    private String itemID="0";
    private String from;
    private ProgressDialog progressDialog;

    private OnSaveHistoryListener historyListener;

    /**
     * Static, so every instance of this dialog sees the same value. The adapter's
     * setGridinEditMode is the only code here that writes it.
     */
    public static boolean isGLEDit = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = getActivity().getLayoutInflater().inflate(R.layout.home_folder_android, container, false);

        homeIconsGrid = (PagedDragDropGridHomeFolder) v.findViewById(R.id.gridGLFolder);

        this.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme);

        main_layout = (LinearLayout) v.findViewById(R.id.main_layout);

        // Must run after main_layout is found, because the adapter adds one page indicator per
        // page to that layout.
        setHomeDDViews(v);
        homeIconsGrid.setClickListener(this);

        v.findViewById(R.id.llHomeFolder).setOnClickListener(this);
        // Draws the whole dialog content at 80% opacity.
        v.setAlpha(0.80f);

        // The white window background is set only on API 22 and above, and only when the dialog
        // has a window.
        if (Build.VERSION.SDK_INT >= 22)
            if (getDialog().getWindow() != null) {
                getDialog().getWindow().setBackgroundDrawableResource(android.R.color.white);
            }
        return v;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Recomputes the grid width for the new screen size. Example at XXHIGH density (scale 3.0)
        // with a width of 1080 px: 20dp is 60 px, so the phone width is 1020. The XHIGH, XXXHIGH
        // and default offsets here (25dp, 20dp, 20dp) are not the ones setHomeDDViews uses (13dp).
        // So the width after a configuration change can differ from the width on first layout.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int iconSize = metrics.widthPixels;

        switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_HIGH:
                iconSize -= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, metrics);
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                iconSize -= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, metrics);
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                iconSize -= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics);
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                iconSize -= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics);
                break;
            default:
                iconSize -= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics);
                break;
        }

        // On a tablet the width is 35% of the larger of the adjusted width and the screen height,
        // minus 40 px. Example with a height of 1920: 1920*35/100 = 672, so the width is 632.
        if (AppViewType.getInstance(getActivity()).isTabletModeActivated()) {
            int width = (iconSize < metrics.heightPixels) ? metrics.heightPixels : iconSize;
            width = (width * 35) / 100;
            homeIconsGrid.getLayoutParams().width = width - 40;
        } else {
            homeIconsGrid.getLayoutParams().width = iconSize;
        }

    }


    private void setHomeDDViews(View v) {

        // Asks the JVM to run garbage collection before building the grid. The adapter loads one
        // bitmap per icon.
        System.gc();
        LinearLayout.LayoutParams params =
                (LinearLayout.LayoutParams) homeIconsGrid.getLayoutParams();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int iconSize = metrics.widthPixels;

        // The height is fixed at 280dp, for example 840 px at scale 3.0.
        params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280, metrics);
        if (metrics.densityDpi < DisplayMetrics.DENSITY_XHIGH)
            params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 325, metrics);


        // Example at XHIGH density (scale 2.0) with a width of 720 px: 13dp is 26 px, so the grid
        // is 694 px wide on a phone.
        switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_HIGH:
                iconSize -= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, metrics);
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                iconSize -= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, metrics);
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                iconSize -= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics);
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                iconSize -= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, metrics);
                break;
            default:
                iconSize -= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, metrics);
                break;
        }

        if (AppViewType.getInstance(getActivity()).isTabletModeActivated()) {
            int width = (iconSize < metrics.heightPixels) ? metrics.heightPixels : iconSize;
            width = (width * 35) / 100;
            homeIconsGrid.getLayoutParams().width = width - 40;
        } else {
            params.width = iconSize;
        }


        // The density-specific folder name goes to the adapter, which uses it to build the icon
        // bitmap paths.
        String folderName = Constants.getDensityFolderName(((AppCompatActivity) getActivity()));

        // Pages hold 12 icons. Instance 0 lets the adapter report deletions to this dialog through
        // onItemDeleted. The adapter reads the database and fills main_layout with page indicators
        // while it is being constructed.
        homeviewIconsAdapter = new AllInteractiveGridAdapter(getActivity(), main_layout, 12, isGLEDit, 0, folderName, this, LandingPageBehavior.getInstance(getActivity()).isEnableIconDeletingFunctionality());
        // The shared static page index is reset before the adapter is set, so the grid always
        // opens on the first page.
        PagedDragDropGridHomeFolder.mActivePage = 0;
        homeIconsGrid.setAdapter(homeviewIconsAdapter);
        homeIconsGrid.scrollToPage(PagedDragDropGridHomeFolder.mActivePage);
        homeIconsGrid.notifyDataSetChanged();
        homeIconsGrid.setOnClickListener(this);
        homeIconsGrid.setVisibility(View.VISIBLE);

        // The "ID" and "from" arguments are only stored here and used in saveInHistory.
        // getArguments must not be null.
        itemID = getArguments().getString("ID");

        from=getArguments().getString("from");

        // If the design resource for "1" is missing or corrupt, the object stays null and the
        // title keeps its layout styling.
        GuidelineTOCItemDesign guidelineTOCItemDesign = null;
        try {
            guidelineTOCItemDesign = new GuidelineTOCItemDesign(getActivity(), "1");
        } catch (ResourceNotFoundOrCorruptException e) {
            e.printStackTrace();
        }

        TextView txtFolderName = ((TextView) v.findViewById(R.id.txtGLFolderName));

        // On API 24 and above the overload with flags 0 (legacy mode) is used. Older platforms
        // only have the single-argument form. The "NAME" argument is read as HTML.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            txtFolderName.setText(Html.fromHtml(getArguments().getString("NAME"), 0));
        } else {
            txtFolderName.setText(Html.fromHtml(getArguments().getString("NAME")));
        }

        // Styling is applied only when the design loaded and has at least one navigation bar
        // entry. The first entry supplies the text size and font family, and the title is set in
        // bold.
        if (guidelineTOCItemDesign!=null && guidelineTOCItemDesign.getNavigationBarColorsArrayList()!=null && guidelineTOCItemDesign.getNavigationBarColorsArrayList().size()>0) {

            NavigationBarColors navigationBarColors = guidelineTOCItemDesign.getNavigationBarColorsArrayList().get(0);
            TextViewBehavior textViewBehavior = new TextViewBehavior(getArguments().getString("NAME"),null, navigationBarColors.getTextSize(),
                    Typeface.BOLD, navigationBarColors.getTextFontFamily());
            textViewBehavior.apply(getActivity(),txtFolderName);

        }



    }


    /**
     * The id and name are not used. In edit mode any icon tap ends the animations and saves the
     * current order.
     */
    @Override
    public void onItemClicked(String id, String name) {

        if (isGLEDit) {
            homeIconsGrid.grid.cancelAnimations();
            editFolderGRID(homeviewIconsAdapter, homeIconsGrid, false, true);
        }
    }


    @Override
    public void onParentClicked(int position) {
        if (isGLEDit) {
            homeIconsGrid.grid.cancelAnimations();
            editFolderGRID(homeviewIconsAdapter, homeIconsGrid, false, true);
        }
    }

    /**
     * The host activity must implement OnSaveHistoryListener, or this cast throws
     * ClassCastException. This is the older overload that takes an Activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        historyListener = (OnSaveHistoryListener) activity;
    }



    /**
     * Same cast as the Activity overload. On newer platforms both overloads can run, and each one
     * assigns the same listener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        historyListener = (OnSaveHistoryListener) context;
    }

    @Override
    public void onItemDeleted(String id, AllInteractiveGridAdapter adapter) {
        if (adapter.isIconDeleteAllowed) {
            new DeleteHomeScreenItem().execute(id);
        }
    }

    /**
     * The dialog is kept in a field so that hideProgress can dismiss it later.
     */
    private void showProgress(String msg) {
        progressDialog = ProgressDialog.show(getActivity(), "", msg);
    }

    /**
     * Does nothing if the progress dialog was never shown.
     */
    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Only "EN" and "DE" are checked. Any other language falls back to the English text.
     */
    private String getPleaseWaitMsg(String languageName) {

        if (languageName.equals("EN"))
            return getResources().getString(R.string.EN_please_wait);
        if (languageName.equals("DE"))
            return getResources().getString(R.string.DE_please_wait);

        return getResources().getString(R.string.EN_please_wait);
    }

    /**
     * onPreExecute shows the progress dialog on the UI thread. doInBackground deletes the folder
     * config row for the id. onPostExecute hides the dialog. The returned 0 is not used.
     */
    private class DeleteHomeScreenItem extends AsyncTask<String, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress(getPleaseWaitMsg(Constants.LANGUAGE_NAME));
        }

        @Override
        protected Integer doInBackground(String... params) {
            String id = params[0];

            HomeScreenDatabaseHandler.getInstance(getActivity()).deleteGuidelineFolderConfig(id);

            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            hideProgress();
        }
    }

    @Override
    public void onClick(View v) {


        // Only a tap on llHomeFolder saves the order, and only in edit mode.
        switch (v.getId()) {

            case R.id.llHomeFolder:

                if (isGLEDit) {
                    homeIconsGrid.grid.cancelAnimations();
                    editFolderGRID(homeviewIconsAdapter, homeIconsGrid, false, true);
                }
                break;

            default:


                break;
        }

        // This step runs for every clicked view. The dialog stays open while edit mode is on,
        // because nothing here clears isGLEDit.
        DialogFragment obj = (DialogFragment) getFragmentManager().findFragmentByTag("folder");

        if (obj != null)
            if (!isGLEDit)
                obj.dismiss();
    }


    /**
     * Builds a history entry with code 159 and a data node that holds the "from" and "ID"
     * arguments, the interactive tools view id as parent, and "FolderView". The entry goes to the
     * host's listener, so onAttach must have run first.
     */
    public void saveInHistory() {
        HistoryBase myHistory = new HistoryBase(159);
        int parentScreenViewId = Constants.VIEWID_INTERACTIVE_TOOLS_VIEW;
        myHistory.setDataNode(new LandingPageAllInteractiveHistoryDataNode(from, itemID, parentScreenViewId, "FolderView"));
        historyListener.onSaveHistory(myHistory);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs on every stop, both on dismiss and when the app goes to the background, so one
        // entry is saved each time.
        saveInHistory();
    }


    /**
     * Sets the adapter on the grid again, then numbers the icons page by page across the whole
     * grid. Example with 12 icons on page 0 and 3 on page 1: the first page gets positions 0 to 11
     * and the second gets 12 to 14. Each update result is printed to standard output.
     */
    public void editFolderGRID(AllInteractiveGridAdapter homeViewIconAdapter, PagedDragDropGridHomeFolder grid,
                               boolean gledit, boolean deletelist) {

        grid.setAdapter(homeViewIconAdapter);
        grid.notifyDataSetChanged();
        int pagecount = homeViewIconAdapter.pageCount();
        int items = 0;
        for (int i = 0; i < pagecount; i++) {

            List<Item> items_list = homeViewIconAdapter.itemsInPage(i);
            for (int j = 0; j < items_list.size(); j++) {

                HomeScreenDatabaseHandler homeScreenHandler = HomeScreenDatabaseHandler.getInstance(getActivity());
                System.out.println(homeScreenHandler.updateToolHomePosition(
                        items_list.get(j).getItemRealID(), items + j));
            }

            items = items + items_list.size();

        }

        // Animations are cancelled unless both flags are true. The callers here pass false and
        // true, so they are always cancelled.
        if (!gledit || !deletelist) {
            grid.grid.cancelAnimations();
        }
    }

    public boolean isGLEDit() {
        return isGLEDit;
    }


}
