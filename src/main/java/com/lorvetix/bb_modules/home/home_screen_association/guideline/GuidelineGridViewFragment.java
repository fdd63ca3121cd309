/*
 * Shows one page of guideline items in a draggable grid and turns gestures into edits. A long
 * press picks an item and starts edit mode. The touch listener keeps the latest finger position
 * and shows or highlights a delete zone. The drop listener uses that position either to ask before
 * deleting the picked item or to tell the host activity to rebuild its pager. The item list comes
 * from the fragment arguments in onCreateView and is bound to the grid in onActivityCreated, so
 * that binding depends on the view already existing, and the host activity must implement the
 * three callback interfaces cast in onAttach.
 */
package com.lorvetix.bb_modules.home.home_screen_association.guideline;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.cyrolor.grid_view.DynamicGridView;
import com.lorvetix.bb_modules.home.home_screen_association.common.DynamicGridItemAdapter;
import com.lorvetix.bb_modules.home.home_screen_association.common.GridItem;
import com.lorvetix.bb_modules.home.home_screen_association.common.OnGridItemClickListener;
import com.lorvetix.bb_modules.home.home_screen_association.common.OnGridItemDeletedInterface;
import com.lorvetix.bb_modules.home.home_screen_association.common.PagerAdapterData;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.dialog.MessageAlertDialog;
import com.cyrolor.grid_view.DeleteDropZoneView;
import com.lorvetix.tablet_view.AppViewType;

import java.util.ArrayList;

public class GuidelineGridViewFragment extends Fragment {

    /**
     * Serializable list read from the arguments; it stays null when no arguments were set, and
     * then no adapter is bound to the grid.
     */
    private ArrayList<GridItem> gridItems;
    private Activity activity;
    private PagerAdapterData pAD;
    private OnGridItemClickListener homeItemClickListener;
    private RelativeLayout llLayout;
    /**
     * Argument key under which callers must put the ArrayList of GridItem before the fragment is
     * created.
     */
    public static final String GRID_ITEM_LIST_KEY = "arrayList";

    private DynamicGridView gridView;
    private DynamicGridItemAdapter adapter;
    private OnGridItemDeletedInterface onHomeItemDeleted;
    private View deleteZone;

    /**
     * Last touch coordinates on the grid, written by the touch listener and read by the drop
     * listener to decide whether the drop landed near the grid's bottom edge.
     */
    private float itemX;
    private float itemY;
    /**
     * Item picked by the last long press; the drop listener and the delete confirmation callback
     * both act on it, so it must be set before a drop.
     */
    private Object tempItem;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();

        if (getArguments() != null) {
            gridItems = (ArrayList<GridItem>) getArguments().getSerializable(GRID_ITEM_LIST_KEY);
        }

        View rootView = inflater.inflate(R.layout.guideline_grid, container, false);
        llLayout = (RelativeLayout) rootView.findViewById(R.id.grid_parent);
        gridView = (DynamicGridView) rootView.findViewById(R.id.dynamic_grid);

        // Tapping the empty area around the grid leaves edit mode.
        llLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gridView != null)
                    gridView.stopEditMode();
            }
        });

        // Phones are locked to portrait; tablets keep their current orientation setting.
        if (!AppViewType.getInstance(getActivity().getApplicationContext()).isTablet(getActivity())) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (activity != null) {
            if (gridItems != null) {
                // The column count comes from a resource, so it can differ per device
                // configuration.
                adapter = new DynamicGridItemAdapter(activity, gridItems, getResources().getInteger(R.integer.guideline_page_column_count));
                if (gridView != null)
                    gridView.setAdapter(adapter);
            }

            gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // Returning true consumes the long press, so the item click listener does not
                    // also fire for it.
                    tempItem = parent.getItemAtPosition(position);
                    gridView.startEditMode(position);
                    return true;
                }
            });

            gridView.setOnDropListener(new DynamicGridView.OnDropListener() {
                @Override
                public void onActionDrop() {

                    // Example with a grid bottom of 800: a drop at Y 790 is past 780 and takes the
                    // delete path, while a drop at Y 500 does not.
                    if (GuidelineHomeViewBehaviour.getInstance(getActivity()).isEnableGLDeletingFunctionality()) {
                        // dropped onto the delete zone at the bottom of the grid
                        if (gridView.getBottom() - 20 < itemY) {
                            // Items whose TOC position from the database is below zero get only an
                            // information dialog whose OK button does nothing; all other items get
                            // a yes/no confirmation.
                            if (tempItem instanceof GridItem
                                    && HomeScreenDatabaseHandler
                                    .getInstance(getActivity()).getGuidelineItemFromglID(((GridItem) tempItem).getItemRealID()).getPositionOnTOC() < 0) {
                                MessageAlertDialog alertDialog = new MessageAlertDialog(getString(R.string.itemdelete),new Callback() {
                                    @Override
                                    public Object callback(Object... args) {
                                        return null;
                                    }
                                });
                                alertDialog.setPositiveButtonText(CommonStringBehavior.getInstance().getOkButtonTitle());
                                alertDialog.show(getFragmentManager().beginTransaction(), "");
                            } else {
                                String name = ((GridItem) tempItem).getName();
                                MessageAlertDialog alertDialog = new MessageAlertDialog(
                                        CommonStringBehavior.getInstance().getGuidelineDeleteConfirmationMessage() + " " + name + "?", new Callback() {
                                    @Override
                                    public Object callback(Object... args) {
                                        // Only the yes button removes the item, first from the
                                        // adapter and then through the host, which receives the
                                        // same GridItem.
                                        adapter.remove(tempItem);
                                        onHomeItemDeleted
                                                .setOnItemDeleted((GridItem) tempItem);
                                        return null;
                                    }
                                }, new Callback() {
                                    @Override
                                    public Object callback(Object... args) {
                                        return null;
                                    }
                                });
                                alertDialog.setPositiveButtonText(CommonStringBehavior.getInstance()
                                        .getExternalLinkYes());
                                alertDialog.setNegativeButtonText(CommonStringBehavior
                                        .getInstance().getNoButtonTitle());
                                alertDialog.show(getFragmentManager()
                                        .beginTransaction(), "");
                            }
                        }
                    }

                    // These steps run in the same call right after any dialog is shown, whichever
                    // branch was taken, and also when deletion is disabled.
                    adapter.notifyDataSetChanged();
                    pAD.setPagerAdapter(1);

                    // This is the opposite test of the delete check: a drop above the threshold
                    // passes the pager fragment's list to the host for re-layout, and a Y exactly
                    // at the threshold matches neither test.
                    if (gridView.getBottom() - 20 > itemY) {
                        pAD.editPagerGrid(GuidelineGridViewPagerFragment.fragmentsTemp);
                    }

                    hideDeleteView();

                }
            });

            gridView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Every touch updates the position, including the move events of a drag, so
                    // the drop listener sees the final finger position.
                    itemX = motionEvent.getX();
                    itemY = motionEvent.getY();

                    if (gridView.isEditMode() && GuidelineHomeViewBehaviour.getInstance(getActivity()).isEnableGLDeletingFunctionality()) {
                        // A new drop zone view is built when none exists or when the last one was
                        // hidden by a drop or a click.
                        if (deleteZone == null || deleteZone.getVisibility() == View.GONE) {
                            createDeleteZone();
                        }

                        if (gridView.getBottom() - 20 < itemY) {
                            ((DeleteDropZoneView) deleteZone).highlight();
                        } else {
                            ((DeleteDropZoneView) deleteZone).smother();
                        }
                    }
                    // Returning false lets the grid still handle the event, so dragging keeps
                    // working.
                    return false;
                }
            });

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    onGridItemClick(adapterView.getItemAtPosition(position));
                }
            });

        }
    }

    /**
     * A tap while editing only ends edit mode and hides the delete zone; outside edit mode the
     * item's real ID is passed to the host together with the GuidelineFolder type string.
     */
    private void onGridItemClick(Object object) {
        GridItem gridItem = (GridItem) object;
        if (gridView.isEditMode()) {
            if (gridView.isEditMode()) {
                gridView.stopEditMode();
            }
            if (GuidelineHomeViewBehaviour.getInstance(getActivity()).isEnableGLDeletingFunctionality()) {
                if (deleteZone != null && deleteZone.getVisibility() == View.VISIBLE) {
                    hideDeleteView();
                }
            }
        } else {
            homeItemClickListener.onHomeItemClick("GuidelineFolder", gridItem.getItemRealID());
        }

    }

    /**
     * Both onAttach variants bind the same three host interfaces; a host that does not implement
     * all of them makes the cast throw ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        pAD = (PagerAdapterData) activity;
        homeItemClickListener = (OnGridItemClickListener) activity;
        onHomeItemDeleted = (OnGridItemDeletedInterface) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        pAD = (PagerAdapterData) context;
        homeItemClickListener = (OnGridItemClickListener) context;
        onHomeItemDeleted = (OnGridItemDeletedInterface) context;
    }

    /**
     * Returns null before onCreateView has run.
     */
    public DynamicGridView getGridView() {
        return gridView;
    }

    /**
     * The zone is 80 by 60 pixels, since RelativeLayout.LayoutParams takes pixel sizes, and it is
     * pinned to the bottom of the parent layout.
     */
    private void createDeleteZone() {
        deleteZone = new DeleteDropZoneView(getActivity());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(80, 60);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        deleteZone.setLayoutParams(layoutParams);
        llLayout.addView(deleteZone);
    }

    /**
     * Hides rather than removes the zone; the touch listener builds a new one on the next edit
     * gesture.
     */
    private void hideDeleteView() {
        if (deleteZone != null) {
            deleteZone.setVisibility(View.GONE);
        }
    }
}
