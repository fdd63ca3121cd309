/*
 * Turns resource center nodes into list rows built from the FAQ list item layout, reusing recycled
 * rows through a ViewHolder stored in the view's tag. Each row receives the label and background
 * styling from the single RCenterListItem passed in, the node's name as its text, and a black
 * next-arrow image loaded through BitmapsHolder from the common images path.
 */
package com.lorvetix.bb_modules.toc.resource_center_toc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;

import java.util.List;

/**
 * ArrayAdapter to populate ResourceCenter List
 *
 */
class ResourceCenterTocAdapter extends ArrayAdapter<ResourceCenterTocBehavior.RCenterNode> {

    private final LayoutInflater layoutInflater;
    private final ResourceCenterTocBehavior.RCenterListItem listItemBeh;
    private final BitmapsHolder bitmapsHolder;
    /**
     * The constructor casts the context, so it must be an AppCompatActivity or construction throws
     * ClassCastException.
     */
    AppCompatActivity appCompatActivity;

    public ResourceCenterTocAdapter(Context context, List<ResourceCenterTocBehavior.RCenterNode> list, ResourceCenterTocBehavior.RCenterListItem listItemBeh, BitmapsHolder bitmapsHolder) {
        super(context, R.layout.layout_faq_list_item, list);
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listItemBeh = listItemBeh;
        this.bitmapsHolder = bitmapsHolder;
        this.appCompatActivity = (AppCompatActivity) context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when there is no recycled view to reuse; recycled views already
        // carry their holder in the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.layout_faq_list_item, parent, false);
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //Get Node
        ResourceCenterTocBehavior.RCenterNode rCenterNode = getItem(position);

        // Styling runs on every call, for new and recycled rows alike, so every returned row
        // carries the same label and background look.
        listItemBeh.label.apply(appCompatActivity,
                holder.textLabel);
        listItemBeh.background.apply(appCompatActivity,
                convertView);


        // The row text is the node's name, which comes from the item's itemName.
        holder.textLabel.setText(rCenterNode.getNameTree());

        //Image Navigator
        bitmapsHolder.setBitmap(holder.imageNavigator,
                Constants.getCommonImagesPath(appCompatActivity) + "/" +
                        AppCommonUI.getInstance(appCompatActivity).
                        getDesignInformation().getNextArrowImage("black"));

        return convertView;
    }


    /**
     * Caches the two child views so that findViewById runs only once per inflated row.
     */
    class ViewHolder {
        final TextView textLabel;
        final ImageView imageNavigator;

        public ViewHolder(View row) {

            textLabel = (TextView) row.findViewById(R.id.textLabelIndexList);


            imageNavigator = (ImageView) row.findViewById(R.id.imageNavigator);

        }

    }

}
