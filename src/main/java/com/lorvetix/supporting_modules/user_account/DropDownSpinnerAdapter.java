/*
 * Spinner adapter for string items that uses one row layout for both the closed spinner and its
 * drop-down list. Drop-down rows also get the itemBgColor background through
 * ResourceManager.setDrawable. Rows are recycled, with a Holder kept in each view's tag.
 */
package com.lorvetix.supporting_modules.user_account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.graphics.ResourceManager;

class DropDownSpinnerAdapter extends ArrayAdapter<String> {

	private final int[] itemBgColor;

	DropDownSpinnerAdapter(Context context, String[] items, int[] itemBgColor) {
		super(context, R.layout.layout_user_profile_spinner_item, items);

		this.itemBgColor = itemBgColor;
	}

	@Override
	public View getDropDownView(int pos, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		Holder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_user_profile_spinner_item, parent, false);
			holder = new Holder();

			holder.label = (TextView) convertView.findViewById(R.id.textTitle);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Applied on every call, recycled rows included, so every drop-down row gets the same
		// background.
		ResourceManager.setDrawable(convertView, itemBgColor);

		holder.label.setText(getItem(pos));

		return convertView;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		Holder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_user_profile_spinner_item, parent, false);
			holder = new Holder();

			holder.label = (TextView) convertView.findViewById(R.id.textTitle);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.label.setText(getItem(pos));

		return convertView;
	}

	/**
	 * Caches the title view so recycled rows skip findViewById.
	 */
	private class Holder {
		public TextView label;
	}

}
