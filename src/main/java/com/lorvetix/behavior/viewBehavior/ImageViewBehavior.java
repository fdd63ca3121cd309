/*
 * Describes an image view whose parent styling, image name and optional gravity all come from the
 * JSON "image" object. Both apply overloads run the parent styling, then load imagePath into each
 * view through BitmapsHolder. The second overload can load without bounds and stretch the view to
 * fill its parent. imagePath is set only by setImageParentPath, which must be called before apply.
 */
package com.lorvetix.behavior.viewBehavior;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ImageViewBehavior
 * This class contains details of a ImageView's functionality that is used to display a image
 */
public class ImageViewBehavior extends ViewBehavior {
    private static final String GRAVITY = "gravity";
    private static final String IMAGE = "image";
    private static final String NAME = "name";
    private String image;
    private String imagePath;

    /**
     * -1 stands for "no gravity given".
     */
    private int gravity = -1;

    private boolean matchParent;

    public ImageViewBehavior(Context mContext, JSONObject behaviorObj)
            throws JSONException {
        super(mContext, behaviorObj.getJSONObject(IMAGE));
        image = behaviorObj.getJSONObject(IMAGE).getString(NAME);

        try {
            // A missing "gravity" key, or a JSONException from convertGravity, leaves gravity at
            // -1.
            gravity = convertGravity(behaviorObj.getJSONObject(IMAGE).getString(GRAVITY));
        } catch (JSONException e) {
            gravity = -1;
        }
    }


    /**
     * Takes a plain ViewBehavior, so image, imagePath, gravity and matchParent keep their
     * defaults: null, null, -1 and false.
     */
    public ImageViewBehavior(ViewBehavior behaviorObj) {
        super(behaviorObj);
    }

    public boolean apply(final Context mContext, BitmapsHolder bitmapsHolder, View... views) {
        for (View view : views) {
            if (super.apply(mContext, views)) {
                if (getImagePath() != null) {
                    bitmapsHolder.setBitmap(view, getImagePath());
                }
            }
        }
        return true;
    }

    public boolean apply(final Context mContext, BitmapsHolder bitmapsHolder, boolean constrainedForGivenSpace, View... views) {
        for (View view : views) {
            if (super.apply(mContext, views)) {
                // Unlike the first overload, this one gates loading on the image name, not the
                // path.
                if (image != null) {

                    // True loads with setBitmap; false loads with setBitmapWithoutBound.
                    if (constrainedForGivenSpace) {
                        bitmapsHolder.setBitmap(view, getImagePath());
                    } else {
                        bitmapsHolder.setBitmapWithoutBound(view, getImagePath());
                    }

                    ViewGroup.LayoutParams params = view.getLayoutParams();

                    // With matchParent, existing params get MATCH_PARENT for both sides, and a
                    // view without params gets new ones. With matchParent false, params are left
                    // untouched.
                    if (params != null && matchParent) {
                        params.width = params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        view.setLayoutParams(params);
                    } else if (params == null && matchParent) {
                        params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        view.setLayoutParams(params);
                    }
                }
            }
        }
        return true;
    }

    public String getImage() {
        // An empty name gives null; any other name gets ".png" appended unless it already contains
        // it.
        if (image.equals("")) return null;
        if (!image.contains(".png")) {
            return image + ".png";
        }
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    private String getImagePath() {
        if (!imagePath.contains(".png")) {
            return imagePath + ".png";
        }
        return imagePath;
    }

    public void setImageParentPath(String imageParentPath) {
        // The whole path is stored as given. For example, "imgs/logo" is later returned as
        // "imgs/logo.png".
        this.imagePath = imageParentPath;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public boolean isMatchParent() {
        return matchParent;
    }

    public void setMatchParent(boolean matchParent) {
        this.matchParent = matchParent;
    }
}
