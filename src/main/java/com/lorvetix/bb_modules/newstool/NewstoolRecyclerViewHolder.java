/*
 * Holds the row views of the news list item layout, looked up once by id when the holder is
 * created, so that each bind in NewstoolRecyclerAdapter can set texts, images and visibility
 * without searching the view tree again.
 */
package com.lorvetix.bb_modules.newstool;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvetix.labormedizin_pocket.R;

public class NewstoolRecyclerViewHolder extends RecyclerView.ViewHolder {

    TextView txtDate;
    TextView txtMainLabel;
    TextView txtDesc;
    ImageView imgNavigator, imgVideoIcon;
    View viewUnread;
    public NewstoolRecyclerViewHolder(View v) {
        super(v);
        txtMainLabel = (TextView) v.findViewById(R.id.txtMainlabelNews);
        txtDate = (TextView) v.findViewById(R.id.txtMainlabelDate);
        txtDesc = v.findViewById(R.id.txtNewsDescription);
        imgNavigator = v.findViewById(R.id.imgNavigator);
        imgVideoIcon = v.findViewById(R.id.imgVideoIcon);
        viewUnread = v.findViewById(R.id.viewUnread);
    }
}
