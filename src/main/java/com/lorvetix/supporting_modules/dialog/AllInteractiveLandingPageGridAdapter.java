/*
 * Shows one pager page of tool tiles in a reorderable grid and reports taps, drops and deletions
 * to the hosting activity. The item list arrives through the fragment arguments in onCreateView.
 * onActivityCreated then wraps that list in the grid adapter and wires the listeners, so it must
 * run after view creation. The touch listener records the finger position, and the drop listener
 * later compares it with the grid's bottom edge. The long-click listener remembers the item that a
 * drop may delete. The host must implement the pager, click and deletion interfaces cast in
 * onAttach.
 */
package com.lorvetix.supporting_modules.dialog;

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
import com.lorvetix.bb_modules.home.home_screen_association.tools_and_extra.LandingPageBehavior;
import com.lorvetix.labormedizin_pocket.R;
import com.cyrolor.grid_view.DeleteDropZoneView;

import java.util.ArrayList;

/**
 * Fragment showing one page of the grid of interactive items.
 */
public class AllInteractiveLandingPageGridAdapter extends Fragment {

	public static String GUIDELINE_ID_KEY = "guidelineID";
	public static final String GRID_ITEM_LIST_KEY = "arrayList";

	private DynamicGridView gridView;
	private Activity activity;
	private DynamicGridItemAdapter adapter;
	private RelativeLayout llLayout;
	private View deleteZone;
	private OnGridItemClickListener homeItemClickListener;
	private OnGridItemDeletedInterface onHomeItemDeleted;
	private PagerAdapterData pAD;
	private ArrayList<GridItem> gridItems;

	/**
	 * Item picked up by the last long click; the drop handler removes this object when deletion
	 * applies.
	 */
	private Object tempItem;

	/**
	 * Last touch coordinates inside the grid, rewritten on every touch event and read when an item
	 * is dropped.
	 */
	private float itemX;

	private float itemY;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.activity = getActivity();
		Bundle arg = getArguments();
		if (arg != null)
			gridItems = (ArrayList<GridItem>) arg.getSerializable(GRID_ITEM_LIST_KEY);

		// request layout to show
		View grid = inflater.inflate(R.layout.landing_page_grid, container, false);
		RelativeLayout gridParent = (RelativeLayout) grid.findViewById(R.id.grid_parent);
		gridView = (DynamicGridView) grid.findViewById(R.id.dynamic_grid);

		// Tapping the area around the grid leaves edit mode.
		gridParent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (gridView != null)
					gridView.stopEditMode();
			}
		});

		return grid;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without a host activity captured in onCreateView, no adapter or listeners are set up.
		if (activity == null)
			return;
		// inflate grid with guidline items
		adapter = new DynamicGridItemAdapter(activity, gridItems, getResources().getInteger(R.integer.landing_page_column_count));

		if (gridView != null) {
			gridView.setAdapter(adapter);
		}

		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The pressed item is kept for the drop handler; returning true consumes the long
				// press, so no item click follows it.
				tempItem = arg0.getItemAtPosition(arg2);
				gridView.startEditMode(arg2);
				return true;
			}
		});
		gridView.setOnDropListener(new DynamicGridView.OnDropListener() {
			@Override
			public void onActionDrop() {

				// Deletion needs the behaviour flag and a last touch Y beyond the grid bottom
				// minus 20. With bottom 800, a finger at 790 removes the item and notifies the
				// host. At 770 the item stays and the host edits the pager with the shared page
				// list. At exactly 780 neither branch runs.
				if (LandingPageBehavior.getInstance(activity).isEnableIconDeletingFunctionality())
					if ((gridView.getBottom() - 20) < itemY) {
						adapter.remove(tempItem);
						onHomeItemDeleted.setOnItemDeleted((GridItem) tempItem);
					}
				adapter.notifyDataSetChanged();
				pAD.setPagerAdapter(1);
				if ((gridView.getBottom() - 20) > itemY)
					pAD.editAllInteractiveLandingPagePagerGrid(null, AllInteractiveLandingPageGridViewFragment.fragmentsTemp);
				hideDeleteView();
			}
		});
		gridView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Only the position is captured; returning false lets the grid handle the event
				// itself.
				itemX = arg1.getX();
				itemY = arg1.getY();
				gridView.isEditMode();
				return false;
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				onGridItemClick(arg0.getItemAtPosition(position));
			}
		});

	}

	private void onGridItemClick(Object object) {

		GridItem gbItem = (GridItem) object;
		// While editing, a tap ends edit mode and hides the delete zone instead of opening the
		// item.
		if (gridView.isEditMode()) {

			if (gridView.isEditMode())
				gridView.stopEditMode();

			if (LandingPageBehavior.getInstance(activity).isEnableIconDeletingFunctionality())
				if (deleteZone != null && deleteZone.getVisibility() == View.VISIBLE)
					hideDeleteView();

		} else
		{
			// The type prefix is stripped from the real ID, so type Tool and ID Tool_42 give 42;
			// String.replace removes every occurrence, not only a leading one.
			homeItemClickListener.onHomeItemClick(gbItem.getType(), gbItem.getItemRealID().replace(gbItem.getType() + "_", ""));
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both onAttach overloads cast the host to the same three interfaces; a host lacking any
		// of them throws ClassCastException.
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

	public DynamicGridView getGridView() {
		return gridView;
	}

	private void createDeleteZone() {
		// Builds an 80 by 60 drop target pinned to the bottom of llLayout.
		deleteZone = new DeleteDropZoneView(getActivity());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(80, 60);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		deleteZone.setLayoutParams(params);
		llLayout.addView(deleteZone);
	}

	private void hideDeleteView() {
		if (deleteZone != null)
			deleteZone.setVisibility(View.GONE);
	}

}
