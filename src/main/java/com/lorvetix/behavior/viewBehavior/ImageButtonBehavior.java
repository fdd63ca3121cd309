/*
 * Describes an image button: an image name from the JSON "image" object's "name", a path built by
 * setImageParentPath, and an optional Target. Every apply overload runs the parent styling and
 * loads the image path into each view through BitmapsHolder. Two overloads also attach a click
 * listener that passes the target's id and extras to OnLoadFragment. setImageParentPath must run
 * before apply, because getImagePath reads imagePath.
 */
package com.lorvetix.behavior.viewBehavior;

import android.content.Context;
import android.view.View;

import com.lorvetix.behavior.appbehavior.Target;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ImageButtonBehavior
 * This class contains details of a imageButton functionality that are used to display a button image
 */
public class ImageButtonBehavior extends ViewBehavior {

    private static final String IMAGE = "image";
    private static final String NAME = "name";
    private String image;
    private String imagePath;
    private Target target;

    public ImageButtonBehavior(Context mContext, JSONObject behaviorObj) throws JSONException {
        super(mContext, behaviorObj);

        // Throws JSONException if the "image" object or its "name" is missing.
        image = behaviorObj.getJSONObject(IMAGE).getString(NAME);
    }

    public boolean apply(final Context mContext, BitmapsHolder bitmapsHolder, final OnLoadFragment loadFragment, View... views) {

        for (View view : views) {
            // The parent is applied to the whole array on every pass of the loop. Its result
            // decides whether the current view gets the image and listener.
            if (super.apply(mContext, views)) {
                if (image != null) {
                    bitmapsHolder.setBitmap(view, getImagePath());
                }

                // The target is checked when apply runs: a target set later adds no listener to
                // views already styled.
                if (target != null) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadFragment.onLoadFragment(target.getId(), target.getExtras());
                        }
                    });
                }
            }
        }
        return true;
    }

    public boolean apply(Context context, BitmapsHolder bitmapsHolder, View... views) {
        for (View view : views) {
            if (super.apply(context, views)) {
                if (image != null) {
                    bitmapsHolder.setBitmap(view, getImagePath());
                }
            }
        }
        return true;
    }


    /**
     * Works like the first overload but passes position on to BitmapsHolder.setBitmap.
     */
    public boolean apply(final Context mContext, BitmapsHolder bitmapsHolder, final OnLoadFragment loadFragment, final int position, View... views) {
        for (View view : views) {
            if (super.apply(mContext, views)) {
                if (image != null) {
                    bitmapsHolder.setBitmap(view, getImagePath(), position);
                }

                if (target != null) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadFragment.onLoadFragment(target.getId(), target.getExtras());
                        }
                    });
                }
            }
        }
        return true;
    }

    public String getImage() {
        // Appends ".png" unless the name already contains it anywhere. For example, "home" becomes
        // "home.png", while "home.png" is returned unchanged.
        if (!image.contains(".png")) {
            return image + ".png";
        }
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImagePath() {
        if (!imagePath.contains(".png")) {
            return imagePath + ".png";
        }
        return imagePath;
    }

    public void setImageParentPath(String imageParentPath) {
        // Joins the folder with the current image name. For example, "icons" and "home" give
        // "icons/home", which getImagePath returns as "icons/home.png". Call setImage before this,
        // or the old name is used.
        this.imagePath = imageParentPath + "/" + image;
    }

    public Target getTarget() {
        return target;
    }

    public void setTarget(Target target) {
        this.target = target;
    }


    /**
     * The target is read at click time, so this listener can be created before setTarget is
     * called.
     */
    public View.OnClickListener getClickListener(final OnLoadFragment loadFragment) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (target != null) {
                    loadFragment.onLoadFragment(target.getId(), target.getExtras());
                }
            }
        };
    }
}
