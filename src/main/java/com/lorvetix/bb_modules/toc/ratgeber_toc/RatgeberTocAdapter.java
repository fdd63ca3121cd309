/*
 * Binds each RatgeberNode to a row inflated from layout_faq_list_item, reusing recycled rows
 * through a ViewHolder kept in the view's tag. Every row gets its styling from the single
 * RatgeberListItem given to the constructor. Its label behavior styles the text and its background
 * behavior styles the row. Its colorCode picks the arrow image that BitmapsHolder loads from the
 * common images folder. The constructor's context is cast to AppCompatActivity and reused for
 * styling and image paths.
 */
package com.lorvetix.bb_modules.toc.ratgeber_toc;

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
 * RAtgeber table of content Adapter
 */
class RatgeberTocAdapter extends ArrayAdapter<RatgeberTocBehavior.RatgeberNode> {

    private final LayoutInflater layoutInflater;
    private final RatgeberTocBehavior.RatgeberListItem listItemBeh;
    private final BitmapsHolder bitmapsHolder;
    AppCompatActivity appCompatActivity;


    /**
     * Defines Static Structure of a list item layout in the list view.
     */
    class ViewHolder {
        /**
         * Caches the row's child views so findViewById runs only once per inflated row, not on
         * every bind.
         */
        final TextView textLabel;
        final ImageView imageNavigator;

        public ViewHolder(View parent) {
            textLabel = (TextView) parent.findViewById(R.id.textLabelIndexList);
            imageNavigator = (ImageView) parent.findViewById(R.id.imageNavigator);
        }
    }


    /**
     * Ratgeber TOC adapter constructor
     *
     * @param context      Context, expected to be an AppCompatActivity
     * @param listItemBeh  listIten behaviour from RAtgetberTocBehavior
     * @param bitmapHolder Bitmap Holder object
     */
    public RatgeberTocAdapter(Context context, List<RatgeberTocBehavior.RatgeberNode> ratgeberDataNodes, RatgeberTocBehavior.RatgeberListItem listItemBeh, BitmapsHolder bitmapHolder) {
        super(context, R.layout.layout_faq_list_item, ratgeberDataNodes);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listItemBeh = listItemBeh;
        this.bitmapsHolder = bitmapHolder;
        // Throws ClassCastException if the context is not an AppCompatActivity.
        appCompatActivity=(AppCompatActivity) context;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        ViewHolder holder;
        // Only a fresh row is inflated; a recycled convertView already carries the holder set as
        // its tag below.
        if (convertView == null) {

            convertView = layoutInflater.inflate(R.layout.layout_faq_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RatgeberTocBehavior.RatgeberNode node = getItem(position);

        String colorCode=listItemBeh.colorCode;
        // Styling is reapplied on every bind, because a recycled row may have been shown at any
        // other position before.
        listItemBeh.label.apply(appCompatActivity, holder.textLabel);
        listItemBeh.background.apply(appCompatActivity, convertView);

        holder.textLabel.setText(node.getNameTree());
        // The image path is the common images path, then "/", then the arrow file name that the
        // design information returns for this colorCode.
        bitmapsHolder.setBitmap(holder.imageNavigator,Constants.getCommonImagesPath(appCompatActivity) + "/"+ AppCommonUI.getInstance(appCompatActivity).getDesignInformation().getNextArrowImage(colorCode)); 
        return convertView;
    }
}
