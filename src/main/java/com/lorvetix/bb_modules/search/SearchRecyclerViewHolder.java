/*
 * Looks up the header text, navigator arrow and optional icon views of a search list row once,
 * when the row is inflated, so the adapter can bind them without repeated view searches.
 */
package com.lorvetix.bb_modules.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvetix.labormedizin_pocket.R;

public class SearchRecyclerViewHolder extends RecyclerView.ViewHolder {
    TextView searchListText;
    ImageView seachListImageNavigator;
    ImageView searchListGLImage;

    public SearchRecyclerViewHolder(View itemView) {
        super(itemView);
        searchListText = itemView.findViewById(R.id.search_list_item_text_header);
        seachListImageNavigator = itemView.findViewById(R.id.search_list_item_navigator_image);
        searchListGLImage = itemView.findViewById(R.id.search_list_item_gl_icon);
    }
}
