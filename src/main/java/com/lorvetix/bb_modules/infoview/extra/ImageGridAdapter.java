/*
 * Each cell is inflated from layoutId once and then reused. Its ImageView with id imgGridItem gets
 * the profile's image, named by getImage plus ".png" in the InfoScreen images folder and loaded
 * through the activity's shared BitmapsHolder. The item id is the profile's view id rather than
 * the position, so a click handler can take the view to open straight from the id.
 */
package com.lorvetix.bb_modules.infoview.extra;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.infoview.how_to_use.HowToUseProfile;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of images, one cell of the given layout per profile, its image taken from the InfoScreen
 * images.
 */
public class ImageGridAdapter extends BaseAdapter {

    private final AppCompatActivity activity;
    private final int layoutId;
    private final ArrayList<HowToUseProfile> items;
    private final BitmapsHolder bitmapsHolder;

    public ImageGridAdapter(AppCompatActivity activity, int layoutId, ArrayList<HowToUseProfile> items) {
        this.activity = activity;
        this.layoutId = layoutId;
        this.items = items;
        // The holder is found or created for this activity, so adapters on the same activity share
        // it.
        this.bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(activity);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Two profiles with the same view id give the same item id.
        return items.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing convertView is inflated; a recycled cell keeps its layout and only gets a
        // new image below.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(layoutId, parent, false);
        }
        // The layout given as layoutId must contain imgGridItem, or image is null and the next
        // call fails.
        ImageView image = (ImageView) convertView.findViewById(R.id.imgGridItem);
        // Example: an image named "faq" is loaded from the InfoScreen images folder as faq.png.
        bitmapsHolder.setBitmapWithoutBound(image, Constants.getInfoScreenImagesPath(activity) + File.separator + items.get(position).getImage() + ".png");
        return convertView;
    }
}
