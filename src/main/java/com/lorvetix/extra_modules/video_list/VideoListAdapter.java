/*
 * Binds each VideoListItem to a row of the video list. getView either inflates video_list_item or
 * reuses a recycled row through its ListRowHolder tag. It then styles the label, loads optional
 * left and right PNG icons from the video list images folder and sets a background selector. The
 * ArrayList passed to the ArrayAdapter super constructor is the same one kept in videoItemList,
 * and rows read it by position.
 */
package com.lorvetix.extra_modules.video_list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.extra_modules.video_detail.VideoListItem;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.graphics.ResourceManager;
import com.lorvetix.supporting_modules.utils.io.BitmapsManager;

import java.util.ArrayList;

class VideoListAdapter extends ArrayAdapter {

    private ArrayList<VideoListItem> videoItemList;
    private final AppCompatActivity ctx;

    public VideoListAdapter(Context context, int layoutResourceId, ArrayList<VideoListItem> videoItemList) {
        super(context, layoutResourceId, videoItemList);
        // The context is cast to AppCompatActivity, so any other Context type throws
        // ClassCastException; ctx is later used for the inflater, resources and image paths.
        ctx = (AppCompatActivity) context;
        this.videoItemList = videoItemList;
    }

    /**
     * Caches the three child views of one row so that a recycled row skips findViewById.
     */
    static class ListRowHolder {
        TextView txtMainlabel;
        ImageView imgNavigator;
        ImageView imgIcon;
    }

    @Override
    public View getView(int position, View listViewItemView, ViewGroup parent) {

        ListRowHolder holder;
        // keep the view in a holder
        LayoutInflater listLayoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (listViewItemView == null) {
            listViewItemView = listLayoutInflater.inflate(R.layout.video_list_item, parent, false);
            holder = new ListRowHolder();

            holder.txtMainlabel = listViewItemView.findViewById(R.id.txtMainlabel);
            holder.imgNavigator = listViewItemView.findViewById(R.id.imgNavigator);
            holder.imgIcon = listViewItemView.findViewById(R.id.imgIcon);

            // This text color selector is built only when a row is first inflated, from the colors
            // of the item at that position; a recycled row is not given a new selector here.
            holder.txtMainlabel.setTextColor(ResourceManager.createSelectorsForTextView(videoItemList.get(position).getTextColor()));
            listViewItemView.setTag(holder);
        } else {
            // get the holder
            holder = (ListRowHolder) listViewItemView.getTag();
        }

        // Only the first entry of the item's text color array is passed as the label color,
        // together with font size, background color and the bold flag; apply writes them onto the
        // label.
        TextViewBehavior textBehavior = new TextViewBehavior(videoItemList.get(position).getName(), videoItemList.get(position).getTextColor()[0],
                videoItemList.get(position).getFontSize(), videoItemList.get(position).getBackgroundColor(),videoItemList.get(position).isFontWeightBold());
        textBehavior.setFontFamily(videoItemList.get(position).getFontFamily());
        textBehavior.apply(ctx, holder.txtMainlabel);

        // A null image name hides the view with GONE so it takes no space. A name is resolved to
        // the video list images path plus "/" plus name plus ".png", so "play" gives
        // ".../play.png", decoded at the icon_height integer resource in dp.
        if (videoItemList.get(position).getRightImageName() == null) {
            holder.imgNavigator.setVisibility(View.GONE);
        } else {
            holder.imgNavigator.setVisibility(View.VISIBLE);
            holder.imgNavigator.setImageDrawable(
                    BitmapsManager.decodeSampledBitmapDrawableInDp(ctx.getResources(),
                            Constants.getVideoListImagesPath(ctx) + "/" + videoItemList.get(position).getRightImageName()
                                    + ".png", ctx.getResources().getInteger(R.integer.icon_height)));
        }

        if (videoItemList.get(position).getLeftImageName() == null) {
            holder.imgIcon.setVisibility(View.GONE);
        } else {
            holder.imgIcon.setVisibility(View.VISIBLE);
            holder.imgIcon.setImageDrawable(
                    BitmapsManager.decodeSampledBitmapDrawableInDp(ctx.getResources(),
                            Constants.getVideoListImagesPath(ctx) + "/" + videoItemList.get(position).getLeftImageName()
                                    + ".png", ctx.getResources().getInteger(R.integer.icon_height)));
        }
        // The background selector is set on every bind, so a recycled row picks up the current
        // item's background color.
        ResourceManager.setDrawable(listViewItemView, ResourceManager.createSelectors(videoItemList.get(position).getBackgroundColor()));
        return listViewItemView;
    }
}
