/*
 * Each cell is a bare ImageView built in code, with adjustViewBounds so its size follows the
 * image's aspect ratio. Every getView call fills a new ListRowHolder from the profile at that
 * position, so a recycled cell never keeps the previous tile's values. It then loads the image
 * through the activity's shared BitmapsHolder.
 */
package com.lorvetix.bb_modules.infoview.infoviewscreen;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows each info view tile as its image from the InfoScreen images; the cell's tag is a
 * ListRowHolder with the tile's id, extra and log name, read back on a tap.
 */
public class InfoViewGridAdapter extends BaseAdapter {

    private final AppCompatActivity activity;
    private final ArrayList<InfoViewProfile> infoViewList;
    private final BitmapsHolder bitmapsHolder;

    public InfoViewGridAdapter(AppCompatActivity activity, ArrayList<InfoViewProfile> infoViewList) {
        this.activity = activity;
        this.infoViewList = infoViewList;
        this.bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(activity);
    }

    @Override
    public int getCount() {
        return infoViewList.size();
    }

    @Override
    public Object getItem(int position) {
        return infoViewList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the tile's view id, not its position.
        return infoViewList.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast relies on getView returning only ImageViews, so any recycled view is one of
        // them.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(activity);
            // Set only on creation; recycled views already have it.
            imageView.setAdjustViewBounds(true);
        }
        InfoViewProfile profile = infoViewList.get(position);
        // A new holder replaces the old tag, so a tap reads the tile now shown in this cell.
        ListRowHolder holder = new ListRowHolder();
        holder.id = profile.getId();
        holder.extra = profile.getExtra();
        holder.googleLogName = profile.getGoogleLogName();
        imageView.setTag(holder);
        // Example: an image named "help" is loaded from the InfoScreen images folder as help.png.
        bitmapsHolder.setBitmapWithoutBound(imageView, Constants.getInfoScreenImagesPath(activity) + File.separator + profile.getImage() + ".png");
        return imageView;
    }

    /**
     * A plain copy of the profile's id, extra and log name, so a tap can read them from the view's
     * tag.
     */
    public static class ListRowHolder {
        public int id;
        public String extra;
        public String googleLogName;
    }
}
