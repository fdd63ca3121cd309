/*
 * Holds the image and checkbox of one category row, looked up once when the holder is created so
 * that a RecyclerView adapter can bind them directly.
 */
package com.lorvetix.bb_modules.infoview.esc_calendar.model;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvetix.labormedizin_pocket.R;

public class RecyclerCategoryHolder extends RecyclerView.ViewHolder {

    public ImageView imgCategory;
    public CheckBox checkBoxCategory;

    public RecyclerCategoryHolder(View itemView) {
        super(itemView);
        imgCategory = (ImageView) itemView.findViewById(R.id.imgCategory);
        checkBoxCategory = (CheckBox) itemView.findViewById(R.id.checkBoxCategory);
    }
}
