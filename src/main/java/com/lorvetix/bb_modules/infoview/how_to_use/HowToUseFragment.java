/*
 * Shows a grid of how-to-use images from HowToUseBehaviour under a navigation header, with a
 * background image picked for the current orientation. Tapping the first or second tile asks the
 * host to load the fragment named by that profile's id. onAttach stores the host interfaces, which
 * the click handler and saveInHistory use. saveInHistory records a fixed piece.
 */
package com.lorvetix.bb_modules.infoview.how_to_use;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.history.listener.OnSaveHistoryListener;
import com.lorvetix.bb_modules.history.pieces.InfoviewHistoryPiece;
import com.lorvetix.bb_modules.infoview.extra.ImageGridAdapter;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.views.NavigationBarFragment;

public class HowToUseFragment extends BaseFragment{
	private OnLoadFragment onLoadFragment;
	private OnSaveHistoryListener historyListener;
	private HowToUseBehaviour howToUseBehaviour;
  
	public HowToUseFragment() {
		//empty constructor
	}
	
	/**
	 * Uses howToUseBehaviour, so onCreateView must assign it before calling this.
	 */
	private void initialise(View view) {
		(new NavigationBarFragment(howToUseBehaviour)).onCreateView(getActivity(), view, R.id.howtouseHeader);
		// The current orientation is passed in so portrait and landscape can get different
		// background images.
		setBackgroundImage(howToUseBehaviour.getBgImage(getResources().getConfiguration().orientation));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ll_how_to_use, container, false);
		howToUseBehaviour = HowToUseBehaviour.getInstance(getActivity());
		initialise(view);

		GridView gridview=(GridView) view.findViewById(R.id.howToUseGrid);
		// The adapter receives the behavior's list directly, so tile positions match list indexes.
		gridview.setAdapter(new ImageGridAdapter((AppCompatActivity) getActivity(),
				R.layout.layout_how_to_use_grid_item,
				howToUseBehaviour.getHowtouseItemList()));
		
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// Only positions 0 and 1 are handled; any later tile does nothing when tapped.
				switch (position) {
				case 0:
					onLoadFragment.onLoadFragment(howToUseBehaviour.getHowtouseItemList().get(0).getId());
					break;

				case 1:
					onLoadFragment.onLoadFragment(howToUseBehaviour.getHowtouseItemList().get(1).getId());
					break;
				}
			}
		});
		return view;
	}

	@Override
	public void onAttach(Activity context) {
		super.onAttach(context);
		// The host activity must implement both interfaces or attaching throws ClassCastException.
		onLoadFragment=(OnLoadFragment) context;
		historyListener=(OnSaveHistoryListener) context;
	}
	
	@Override
	public void saveInHistory() {
		// Only a fixed piece type is recorded; no grid state is saved.
		InfoviewHistoryPiece piece= new InfoviewHistoryPiece(129);
		historyListener.onSaveHistory(piece);
	}
}
