/*
 * Shows the icons of one subject area as a paged drag-and-drop grid inside a frameless dialog,
 * sized from screen density and tablet mode. onCreateView inflates the layout, fills the grid
 * through setHomeDDViews from the "subjectAreaID" and "subjectAreaName" arguments, and for
 * requestView 6001 at once forwards "guidelineID" to the host activity's OnGridItemClickListener
 * captured in onAttach. Icon deletions run in an AsyncTask against HomeScreenDatabaseHandler
 * behind a progress dialog, and editGRID writes each icon's sequential position back to the same
 * database after a reorder. Any click routed to onClick dismisses the fragment tagged "folder".
 */
package com.lorvetix.bb_modules.home.home_screen_association.subject_area;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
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

import com.lorvetix.bb_modules.home.home_screen_association.common.GuidelineGridAdapter;
import com.lorvetix.bb_modules.home.home_screen_association.common.Item;
import com.lorvetix.bb_modules.home.home_screen_association.common.OnGridItemClickListener;
import com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelineHomeViewBehaviour;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.drag_drop_pager_home_screen.DragDropGrid;
import com.lorvetix.supporting_modules.drag_drop_pager_home_screen.PagedDragDropGridHomeFolder;
import com.lorvetix.tablet_view.AppViewType;

import java.util.List;

public class SubjectAreaDialogFolder extends DialogFragment implements
        View.OnClickListener, GuidelineGridAdapter.MsgSender, DragDropGrid.ClickMessenger {

    private String densityFolderName;

    /**
     * Host activity cast in onAttach; every grid click and the 6001 start-up case go through it,
     * so it must be set before onCreateView runs.
     */
    private OnGridItemClickListener homeItemClickListener;
    private LinearLayout main_layout;
    /**
     * Found in onCreateView; setHomeDDViews and onConfigurationChanged resize it through its
     * layout params.
     */
    public PagedDragDropGridHomeFolder homeIconsGrid;
    /**
     * Holds only the dialog from the latest showProgress call so hideProgress can dismiss it.
     */
    private ProgressDialog progressDialog;

    private static final boolean isGLEDit = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflates through the activity's inflater rather than the one passed in.
        View view = getActivity().getLayoutInflater().inflate(
                R.layout.home_folder_android, container, false);

        homeIconsGrid = (PagedDragDropGridHomeFolder) view
                .findViewById(R.id.gridGLFolder);

        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme);

        main_layout = (LinearLayout) view.findViewById(R.id.main_layout);

        // Arguments must be present; a missing "requestView" key reads as 0 and takes the default
        // branch.
        int requestView = getArguments().getInt("requestView");

        // Every branch builds the grid first; 6001 additionally opens the guideline named in the
        // arguments.
        switch (requestView) {
            case 1001:
                setHomeDDViews(view);
                break;
            case 6001:
                setHomeDDViews(view);
                String guidelineid = getArguments().getString("guidelineID");
                // Safe to call here because onAttach has already stored the listener; the
                // leaf-level flag is passed empty.
                onItemClicked(guidelineid, "");
                break;
            default:
                setHomeDDViews(view);
                break;
        }

        // The grid reports clicks back through DragDropGrid.ClickMessenger.
        homeIconsGrid.setClickListener(this);

        view.findViewById(R.id.llHomeFolder).setOnClickListener(this);

        // The whole dialog content is drawn at 80% opacity.
        view.setAlpha(.80f);

        // The white window background is applied only from API 22 upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
            getDialog().getWindow().setBackgroundDrawableResource(
                    android.R.color.white);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);

        // Recomputes only the grid width after rotation, using margins that differ from
        // setHomeDDViews (25 dp instead of 13 dp at xhdpi). Example: xhdpi with density 2.0 and
        // 720 px width gives 720 - 50 = 670 px.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int gridWithPixel = dm.widthPixels;
        switch (dm.densityDpi) {
            case DisplayMetrics.DENSITY_HIGH:
                gridWithPixel = gridWithPixel
                        - (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 32, dm);
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                gridWithPixel = gridWithPixel
                        - (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 25, dm);
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                gridWithPixel = gridWithPixel
                        - (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 20, dm);
                break;
            default:
                gridWithPixel = gridWithPixel
                        - (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 20, dm);
                break;
        }

        // In tablet mode the larger of the trimmed width and the screen height is used. Example:
        // trimmed width 1200 and height 1920 give 1920 * 35 / 100 - 40 = 632 px.
        if (AppViewType.getInstance(getActivity()).isTabletModeActivated()) {
            // tablet mode is activated, so use 35% of the longer side
            if (gridWithPixel < dm.heightPixels)
                gridWithPixel = dm.heightPixels;

            // Integer arithmetic multiplies before dividing, so the 35% is not truncated to zero.
            homeIconsGrid.getLayoutParams().width = (gridWithPixel * 35 / 100) - 40;
        } else {
            homeIconsGrid.getLayoutParams().width = gridWithPixel;
        }
    }

    // sets the home screen DD specific setttings
    private void setHomeDDViews(View view) {

        System.gc();

        // The cast requires the grid's parent in home_folder_android to be a LinearLayout; changes
        // take effect at the next layout pass.
        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) homeIconsGrid
                .getLayoutParams();

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Every density branch yields 280 dp, so the height is 280 dp everywhere; at hdpi (density
        // 1.5) that is 420 px.
        switch (dm.densityDpi) {
            case DisplayMetrics.DENSITY_HIGH:
                layoutParam.height = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 280, dm);
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                layoutParam.height = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 280, dm);
                break;
            case DisplayMetrics.DENSITY_TV:
                layoutParam.height = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 280, dm);
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                layoutParam.height = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 280, dm);
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                layoutParam.height = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 280, dm);
                break;
            default:
                layoutParam.height = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 280, dm);
                break;
        }

        if (dm.densityDpi < DisplayMetrics.DENSITY_XHIGH) {
            layoutParam.width = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 325,
                    getResources().getDisplayMetrics());
        }

        // The horizontal margin is 32 dp at hdpi, none at mdpi, 20 dp at xxhdpi and 13 dp
        // otherwise. Example: xxhdpi with density 3.0 and 1080 px width gives 1080 - 60 = 1020 px.
        int gridWithPixel = dm.widthPixels;
        switch (dm.densityDpi) {
            case DisplayMetrics.DENSITY_HIGH:
                gridWithPixel = gridWithPixel
                        - (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 32, dm);
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                gridWithPixel = gridWithPixel
                        - (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 13, dm);
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                gridWithPixel = gridWithPixel
                        - (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 20, dm);
                break;
            case DisplayMetrics.DENSITY_560:
                gridWithPixel = gridWithPixel
                        - (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 13, dm);
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                gridWithPixel = gridWithPixel
                        - (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 13, dm);
                break;
            default:
                gridWithPixel = gridWithPixel
                        - (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 13, dm);
                break;
        }

        // Tablet width follows the longer side. Example: trimmed width 1600 and height 2560 give
        // 2560 * 35 / 100 - 40 = 856 px.
        if (AppViewType.getInstance(getActivity()).isTabletModeActivated()) {
            // tablet mode is activated, so use 35% of the longer side
            if (gridWithPixel < dm.heightPixels)
                gridWithPixel = dm.heightPixels;

            layoutParam.width = (gridWithPixel * 35 / 100) - 40;
        } else {
            layoutParam.width = gridWithPixel;
        }

        String densityFolderName = Constants
                .getDensityFolderName((AppCompatActivity) getActivity());

        GuidelineGridAdapter gAd = null;

        // The adapter reports item clicks and deletions back to this fragment as MsgSender; the
        // delete flag comes from GuidelineHomeViewBehaviour.
        gAd = new GuidelineGridAdapter(this, getActivity(), main_layout,
                getArguments().getString("subjectAreaID"),
                12, densityFolderName,
                GuidelineHomeViewBehaviour.getInstance(getActivity()).isEnableGLDeletingFunctionality());

        // mActivePage is static and shared by every PagedDragDropGridHomeFolder, so it is reset
        // here to open this folder on its first page.
        PagedDragDropGridHomeFolder.mActivePage = 0;

        homeIconsGrid.setAdapter(gAd);

        homeIconsGrid.scrollToPage(PagedDragDropGridHomeFolder.mActivePage);
        homeIconsGrid.notifyDataSetChanged();

        homeIconsGrid.setOnClickListener(this);

        homeIconsGrid.setVisibility(View.VISIBLE);

        // The name may contain HTML markup; API 24 and up need the mode argument, older versions
        // use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ((TextView) view.findViewById(R.id.txtGLFolderName))
                    .setText(Html.fromHtml(
                            getArguments().getString("subjectAreaName"),
                            Html.FROM_HTML_MODE_LEGACY));
        } else {
            ((TextView) view.findViewById(R.id.txtGLFolderName))
                    .setText(Html.fromHtml(getArguments().getString(
                            "subjectAreaName")));
        }
    }

    /**
     * Forwards only the icon id to the host; is_Leaf_level is ignored.
     */
    @Override
    public void onItemClicked(String homeScreenIconId, String is_Leaf_level) {
        homeItemClickListener.handleHomeFolderIconsClick(homeScreenIconId);
    }

    /**
     * Both onAttach overloads store the host as the click listener; a host not implementing
     * OnGridItemClickListener throws ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        homeItemClickListener = (OnGridItemClickListener) activity;
    }

    @Override
    public void onAttach(Context context) {
        // API 23 calls this method instead of onAttach(Activity activity)
        super.onAttach(context);
        homeItemClickListener = (OnGridItemClickListener) context;
    }

    /**
     * Parent clicks have no effect in this dialog.
     */
    @Override
    public void onParentClicked(int pPosition) {

    }

    /**
     * Nothing happens when the adapter forbids deletion; otherwise the database row is removed off
     * the main thread.
     */
    @Override
    public void onItemDeleted(String absoluteGuidelineID, GuidelineGridAdapter guidelineGridAdapter) {
        // delete only if the adapter allows it
        if (guidelineGridAdapter.isIconDeleteAllowed) {
            new DeleteHomeScreenItem().execute(absoluteGuidelineID);
        }
    }

    // deletes a guideline from the home screen in the background
    private class DeleteHomeScreenItem extends AsyncTask<String, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the wait message in the current app language before the background delete
            // starts.
            showProgress(getPleaseWaitMsg(Constants.LANGUAGE_NAME));
        }

        /**
         * Removes the guideline with the given id from the home-screen table; the returned status
         * is not read by onPostExecute.
         */
        @Override
        protected Integer doInBackground(String... params) {
            HomeScreenDatabaseHandler.getInstance(getActivity()).deleteGuideline(
                    params[0]);
            return 0;
        }

        @Override
        protected void onPostExecute(Integer status) {
            super.onPostExecute(status);
            // Runs on the main thread once the delete has finished.
            hideProgress();
        }
    }

    // shows a progress dialog with the given message
    private void showProgress(String msg) {
        // The dialog has an empty title and replaces the reference to any earlier one.
        progressDialog = ProgressDialog.show(getActivity(), "", msg);
    }

    // hide running progress
    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * "DE" selects the German text; "EN" and every other key fall back to English. A null key
     * throws NullPointerException.
     */
    private String getPleaseWaitMsg(String langKey) {
        if (langKey.equals("EN")) {
            return getResources().getString(R.string.EN_please_wait);
        } else if (langKey.equals("DE")) {
            return getResources().getString(R.string.DE_please_wait);
        } else {
            return getResources().getString(R.string.EN_please_wait);
        }
    }

    /**
     * Registered for both the grid and llHomeFolder; the switch does nothing, so every click ends
     * by dismissing the "folder" fragment if it exists.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.llHomeFolder:
                break;

        }

        // Also dismissing the Folder Screen
        DialogFragment folder = (DialogFragment) getFragmentManager()
                .findFragmentByTag("folder");

        if (folder != null)
            folder.dismiss();

    }

    /**
     * Renumbers all icons in page order and stores each as its home position. Example: pages
     * holding 3 and 2 icons give positions 0, 1, 2 and 3, 4. Animations are then cancelled unless
     * both isSwap and isGLEditFolder are true.
     */
    public void editGRID(PagedDragDropGridHomeFolder pGrid, boolean isSwap,
                         boolean isGLEditFolder) {
        // Finalize the re-order.

        GuidelineGridAdapter adapter = (GuidelineGridAdapter) pGrid.getAdapter();

        // Re-setting the adapter and notifying refreshes the grid before its pages are read back.
        pGrid.setAdapter(adapter);
        pGrid.notifyDataSetChanged();

        int ID = 0;

        int x = 0;
        List<Item> arrayListPage;

        for (int k1 = 0; k1 < adapter.pageCount(); k1++) {
            arrayListPage = adapter.itemsInPage(k1);

            for (int k2 = 0; k2 < arrayListPage.size(); k2++, x++) {
                // The position is the running counter across all pages, not the index within the
                // page.
                ID = x;

                HomeScreenDatabaseHandler.getInstance(getActivity())
                        .updateGuidelineHomePosition(
                                arrayListPage.get(k2).getItemRealID(), ID);
            }

        }

        // reset edit mode
        if (!isSwap || isGLEditFolder == (!true))
            pGrid.grid.cancelAnimations();
    }
}
