/*
 * Shows a drag-and-drop grid of the items passed in the fragment's arguments and lets the user
 * reorder them or drop them on a delete zone. The host activity must implement three callback
 * interfaces, which are captured in onAttach. onCreateView reads the arguments and finds the
 * views, and onActivityCreated then builds the adapter and wires the listeners. The touch listener
 * keeps the latest touch position, and the drop listener reads it. A drop near the grid's bottom
 * edge asks for confirmation before deleting the long-pressed item, and a drop elsewhere reports
 * the new arrangement to the host.
 */
package com.lorvetix.bb_modules.home.home_screen_association.tools_and_extra;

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

public class LandingPageGridFragment extends Fragment {

    /**
     * Argument key for the serialized item list; whoever creates the fragment must store the list
     * under this exact key.
     */
    public static final String GRID_ITEM_LIST_KEY = "arrayList";
    public static final String GUIDELINE_ID_KEY = "guidelineID";

    private DynamicGridView gridView;
    private ArrayList<GridItem> gridItems;
    private DynamicGridItemAdapter adapter;
    private OnGridItemDeletedInterface onHomeItemDeleted;
    private Activity activity;
    private PagerAdapterData pAD;
    private OnGridItemClickListener homeItemClickListener;
    /**
     * The item that was last long-pressed, kept so the confirmation dialog can still remove it
     * after the drag has ended.
     */
    private Object tempItem;
    private RelativeLayout llLayout;
    private View deleteZone;
    private float itemX;
    /**
     * The latest touch Y in the grid's own coordinates, written on every touch event and compared
     * against the bottom-edge threshold when an item is dropped.
     */
    private float itemY;
    private String guidelineID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();

        //get the items from arguments.
        Bundle b = getArguments();

        // Without arguments, gridItems and guidelineID stay null and are later handed on to the
        // adapter and the host as they are.
        if (b != null) {
            gridItems = (ArrayList<GridItem>) b.getSerializable(GRID_ITEM_LIST_KEY);
            guidelineID = b.getString(GUIDELINE_ID_KEY);
        }

        //inflate view
        final View v = inflater.inflate(R.layout.landing_page_grid, container, false);

        llLayout = (RelativeLayout) v.findViewById(R.id.grid_parent);

        //find the GridView.
        gridView = (DynamicGridView) v.findViewById(R.id.dynamic_grid);

        // A tap on the parent layout outside the items ends edit mode.
        llLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(gridView != null) {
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
            //create the items adapter.
            final int numColumns = getResources().getInteger(R.integer.landing_page_column_count);
            adapter = new DynamicGridItemAdapter(activity, gridItems, numColumns);

            if (gridView != null) {
                gridView.setAdapter(adapter);
            }

            gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Saves the pressed item before edit mode starts, because the drop and delete
                    // callbacks need it later; returning true consumes the long press.
                    tempItem = adapterView.getItemAtPosition(i);
                    gridView.startEditMode(i);
                    return true;
                }
            });

            gridView.setOnDropListener(new DynamicGridView.OnDropListener() {
                @Override
                public void onActionDrop() {

                    if (LandingPageBehavior.getInstance(getActivity()).isEnableIconDeletingFunctionality()) {
                        // The threshold sits 20 below the grid's bottom, so with a bottom of 800 a
                        // last touch Y of 790 counts as a delete drop, 700 counts as a reorder,
                        // and exactly 780 matches neither this test nor the one below.
                        if (gridView.getBottom() - 20 < itemY) {
                            MessageAlertDialog confirmDialog = new MessageAlertDialog(CommonStringBehavior.getInstance().getGuidelineDeleteConfirmationMessage(), new Callback() {
                                @Override
                                public Object callback(Object... params) {
                                    // This runs only when the user confirms, which may be well
                                    // after the drop; it removes the item from the adapter and
                                    // then tells the host which item went.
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
                            confirmDialog.setPositiveButtonText(CommonStringBehavior.getInstance().getExternalLinkYes());
                            confirmDialog.setNegativeButtonText(CommonStringBehavior.getInstance().getNoButtonTitle());
                            confirmDialog.show(getFragmentManager().beginTransaction(), "");

                        }
                    }
                    // This and the steps after it run as soon as the dialog is shown, without
                    // waiting for the user's answer.
                    adapter.notifyDataSetChanged();
                    pAD.setPagerAdapter(1);
                    // A drop clearly above the threshold saves the new order for this guideline,
                    // using the static fragment list held by LandingPageGridViewTablet.
                    if (gridView.getBottom() - 20 > itemY) {
                        pAD.editLandingPagePagerGrid(guidelineID, LandingPageGridViewTablet.fragmentsTemp);
                    }
                    hideDeleteView();
                }
            });

            gridView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    itemX = motionEvent.getX();
                    itemY = motionEvent.getY();
                    if (gridView.isEditMode() && LandingPageBehavior.getInstance(getActivity()).isEnableIconDeletingFunctionality()) {
                        // A new zone view is added to the layout whenever none exists yet or the
                        // current one has been hidden.
                        if (deleteZone == null || deleteZone.getVisibility() == View.GONE) {
                            createDeleteZone();
                        }
                        // The zone is highlighted while the finger is past the delete threshold
                        // and toned down otherwise.
                        if (gridView.getBottom() - 20 < itemY) {
                            ((DeleteDropZoneView) deleteZone).highlight();
                        }
                        else {
                            ((DeleteDropZoneView) deleteZone).smother();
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

    /**
     * Called when a grid element is clicked. In edit mode this leaves edit mode,
     * otherwise the clicked element's data is passed to the click listener.
     * */
    private void onGridItemClick(Object clickedItem) {
        GridItem item = (GridItem) clickedItem;
        // In edit mode a tap only ends edit mode and hides the delete zone, so no item is opened.
        if (gridView.isEditMode()) {
            //leave edit mode instead of opening the item.
            if (gridView.isEditMode()) {
                gridView.stopEditMode();
            }
            if (LandingPageBehavior.getInstance(getActivity()).isEnableIconDeletingFunctionality()) {
                if (deleteZone != null && deleteZone.getVisibility() == View.VISIBLE) {
                    hideDeleteView();
                }
            }
        } else {
            // The type prefix is stripped from the real ID, so type "x" with real ID "x_12" passes
            // "12" to the listener.
            homeItemClickListener.onHomeItemClick(item.getType(), item.getItemRealID().replace(item.getType() + "_", ""));
        }
    }


    @Override
    public void onAttach(Activity activity) {
        // A ClassCastException follows if the host activity lacks any of the three interfaces.
        super.onAttach(activity);
        pAD = (PagerAdapterData) activity;
        homeItemClickListener = (OnGridItemClickListener) activity;
        onHomeItemDeleted = (OnGridItemDeletedInterface) activity;
    }

    @Override
    public void onAttach(Context context) {
        // Same casts as the Activity overload; either overload, or both, may be called depending
        // on the platform level.
        super.onAttach(context);

        pAD = (PagerAdapterData) context;
        homeItemClickListener = (OnGridItemClickListener) context;
        onHomeItemDeleted = (OnGridItemDeletedInterface) context;
    }

    public DynamicGridView getGridView(){
        return gridView;
    }


    /**
     * Builds an 80 by 60 pixel zone pinned to the bottom of the parent layout, where the delete
     * threshold applies.
     */
    private void createDeleteZone() {
        deleteZone = new DeleteDropZoneView(getActivity());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(80, 60);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        deleteZone.setLayoutParams(params);

        llLayout.addView(deleteZone);
    }

    private void hideDeleteView() {
        if(deleteZone != null){
            // The zone is hidden rather than removed, so the next edit-mode touch adds a fresh
            // one.
            deleteZone.setVisibility(View.GONE);
        }
    }
}
