/*
 * Shows one page of subject-area icons in a DynamicGridView whose items arrive serialized in the
 * arguments under GRID_ITEM_LIST_KEY. A long press remembers the pressed item and starts edit
 * mode. While editing, the touch listener records the finger's y and shows a delete zone at the
 * bottom, highlighted once y passes gridView.getBottom() - 20. A drop below that line asks for
 * confirmation before removing the item and reporting it to the host; a drop above it asks the
 * host to rebuild the pager. The host activity must implement PagerAdapterData,
 * OnGridItemClickListener and OnGridItemDeletedInterface.
 */
package com.lorvetix.bb_modules.home.home_screen_association.subject_area;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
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
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.dialog.MessageAlertDialog;
import com.cyrolor.grid_view.DeleteDropZoneView;

import java.util.ArrayList;

public class SubjectAreaGridViewFragment extends Fragment {
    private DynamicGridView gridView;
    /**
     * Item under the last long press; the delete confirmation removes this one.
     */
    private Object tempItem;
    /**
     * Last touch y in grid coordinates, compared against the bottom line on drop.
     */
    private float itemY;
    /**
     * Created on demand during editing and hidden, not removed, afterwards.
     */
    private View deleteZone;
    private DynamicGridItemAdapter adapter;
    private Activity activity;
    public static final String GRID_ITEM_LIST_KEY = "arrayList";
    private ArrayList<GridItem> gridItems;
    private PagerAdapterData pAD;
    private RelativeLayout llLayout;
    private OnGridItemClickListener homeItemClickListener;
    private OnGridItemDeletedInterface onHomeItemDeleted;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        Bundle b = getArguments();
        if (b != null) {
            // Without arguments gridItems stays null and is passed to the adapter as such.
            gridItems = (ArrayList<GridItem>) b.getSerializable(GRID_ITEM_LIST_KEY);
        }
        View v = inflater.inflate(R.layout.subject_area_grid, container, false);
        llLayout = v.findViewById(R.id.grid_parent);
        gridView = v.findViewById(R.id.dynamic_grid);
        // Tapping the area around the grid leaves edit mode.
        llLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gridView != null) {
                    gridView.stopEditMode();
                }
            }
        });
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (activity != null) {
            // The column count comes from the subject_area_page_column_count resource.
            adapter = new DynamicGridItemAdapter(activity, gridItems, getResources().getInteger(R.integer.subject_area_page_column_count));
            if (gridView != null) {
                gridView.setAdapter(adapter);
            }
            gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    tempItem = parent.getItemAtPosition(position);
                    gridView.startEditMode(position);
                    // Returning true consumes the long press so no item click follows.
                    return true;
                }
            });
            gridView.setOnDropListener(new DynamicGridView.OnDropListener() {
                @Override
                public void onActionDrop() {
                    // Delete line example: getBottom 800 means a drop with itemY above 780. At
                    // exactly 780 neither this branch nor the pager edit below runs.
                    if (SubjectAreaHomeViewBehaviour.getInstance(getActivity()).isEnableIconDeletingFunctionality() && (gridView.getBottom() - 20) < itemY) {
                        // The dialog does not block, so the lines after it run before the user
                        // answers and the item is removed only inside the positive callback.
                        MessageAlertDialog alert = new MessageAlertDialog(CommonStringBehavior.getInstance().getGuidelineDeleteConfirmationMessage(), new Callback() {
                            @Override
                            public Object callback(Object... params) {
                                adapter.remove(tempItem);
                                onHomeItemDeleted.setOnItemDeleted((GridItem) tempItem);
                                return null;
                            }
                        }, new Callback() {
                            @Override
                            public Object callback(Object... params) {
                                return null;
                            }
                        });
                        alert.setPositiveButtonText(CommonStringBehavior.getInstance().getExternalLinkYes());
                        alert.setNegativeButtonText(CommonStringBehavior.getInstance().getNoButtonTitle());
                        alert.show(getFragmentManager().beginTransaction(), "");
                    }
                    adapter.notifyDataSetChanged();
                    // Called on every drop, whether or not deletion was offered.
                    pAD.setPagerAdapter(1);
                    if ((gridView.getBottom() - 20) > itemY) {
                        // Passes SubjectAreaGridViewPagerFragment.fragmentsTemp to the host so it
                        // can rebuild the pager.
                        pAD.editPagerSAGrid(SubjectAreaGridViewPagerFragment.fragmentsTemp);
                    }
                    hideDeleteView();
                }
            });
            gridView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Recorded on every touch event; returning false lets the grid handle the drag
                    // itself.
                    itemY = event.getY();
                    if (gridView.isEditMode()) {
                        if (SubjectAreaHomeViewBehaviour.getInstance(getActivity()).isEnableIconDeletingFunctionality()) {
                            // Because hideDeleteView only hides the zone, a later drag adds a new
                            // DeleteDropZoneView rather than reusing the hidden one.
                            if (deleteZone == null || deleteZone.getVisibility() == View.GONE) {
                                createDeleteZone();
                            }
                            if ((gridView.getBottom() - 20) < itemY) {
                                ((DeleteDropZoneView) deleteZone).highlight();
                            } else {
                                ((DeleteDropZoneView) deleteZone).smother();
                            }
                        }
                    }
                    return false;
                }
            });
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onGridItemClick(parent.getItemAtPosition(position));
                }
            });
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both onAttach overloads cast the host to all three interfaces; a missing one throws
        // ClassCastException.
        pAD = (PagerAdapterData) activity;
        homeItemClickListener = (OnGridItemClickListener) activity;
        onHomeItemDeleted = (OnGridItemDeletedInterface) activity;
    }

    @Override
    public void onAttach(Context context) {
        // API 23 calls this method instead of onAttach(Activity activity)
        super.onAttach(context);
        pAD = (PagerAdapterData) context;
        homeItemClickListener = (OnGridItemClickListener) context;
        onHomeItemDeleted = (OnGridItemDeletedInterface) context;
    }

    /**
     * In edit mode a tap ends editing and hides the delete zone instead of opening the item;
     * otherwise the item's real id goes to the host under "SubjectArea".
     */
    private void onGridItemClick(Object obj) {
        GridItem temp = (GridItem) obj;
        if (gridView.isEditMode()) {
            if (gridView.isEditMode()) {
                gridView.stopEditMode();
            }
            if (SubjectAreaHomeViewBehaviour.getInstance(getActivity()).isEnableIconDeletingFunctionality()) {
                if (deleteZone != null && deleteZone.getVisibility() == View.VISIBLE) {
                    hideDeleteView();
                }
            }
        } else {
            homeItemClickListener.onHomeItemClick("SubjectArea", temp.getItemRealID());
        }
    }

    public DynamicGridView getGridView() {
        return gridView;
    }

    /**
     * The zone is 80 by 60 raw pixels, not dp, pinned to the bottom of the grid_parent
     * RelativeLayout.
     */
    private void createDeleteZone() {
        deleteZone = new DeleteDropZoneView(getActivity());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(80, 60);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        deleteZone.setLayoutParams(params);
        llLayout.addView(deleteZone);
    }

    /**
     * Hiding sets GONE, which makes the touch listener create a fresh zone on the next drag.
     */
    private void hideDeleteView() {
        if (deleteZone != null) {
            deleteZone.setVisibility(View.GONE);
        }
    }
}
