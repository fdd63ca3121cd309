/*
 * Adds an optional pair of images to the text view behaviour, shown as a check box's unchecked and
 * checked button. The image names come from the JSON "image" array or a constructor, and the
 * folder comes from setParentPath. apply runs the parent styling. Then, for each CheckBox and only
 * when images is set, it starts a task on the Activity's BitmapsHolder that loads both PNGs. The
 * resulting selector is posted back to the view.
 */
package com.lorvetix.behavior.viewBehavior;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;
import com.lorvetix.supporting_modules.graphics.ResourceManager;
import com.lorvetix.supporting_modules.utils.io.BitmapDecoderTask;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckBoxBehavior extends TextViewBehavior {

    private static final String IMAGE = "image";
    private String[] images;
    private String parentPath;

    public CheckBoxBehavior(String text, Integer textSize, int colour,
                            int[] colourR, int align, String[] images) {
        super(text, textSize, colour, colourR, align);
        this.images = images;
    }

    public CheckBoxBehavior(Context mContext, JSONObject behaviorObj) throws JSONException {
        super(mContext, behaviorObj);
        images = getStrings(behaviorObj.optJSONArray(IMAGE));

    }

    /**
     * Leaves images null, so apply does no image work for behaviours built this way.
     */
    public CheckBoxBehavior(String text, Integer textSize, int colour,
                            int[] colourR) {
        super(text, textSize, colour, colourR);
    }

    @Override
    public boolean apply(final Context mContext, final View... views) {
        if (!super.apply(mContext, views)) {
            return false;
        }

        for (final View view : views) {
            if (view instanceof CheckBox) {

                if (images != null) {

                    // mContext is cast to Activity here, so any other Context type throws
                    // ClassCastException once a CheckBox with images is styled.
                    BitmapsHolder bitmapsHolder = Constants.getBitmapsHolder((Activity) mContext);
                    bitmapsHolder.doBitmapTask(new BitmapDecoderTask.BitmapDecodeListener() {
                        // These listener fields carry the loaded drawables from onBitmapDecode to
                        // onBitmapDecodeComplete.
                        Drawable checked;
                        Drawable unChecked;

                        @Override
                        public void onBitmapDecodeComplete(BitmapDrawable drawable) {

                            // View.post queues the drawable change on the view's UI thread.
                            view.post(new Runnable() {

                                @Override
                                public void run() {
                                    // If fewer than two names were given, or either load returned
                                    // null, the button drawable is left unchanged.
                                    if (unChecked != null && checked != null) {
                                        ((CheckBox) view).setButtonDrawable(ResourceManager.createCheckBoxSelectors(unChecked, checked));
                                    }
                                }
                            });
                        }

                        @Override
                        public BitmapDrawable onBitmapDecode(Object o) {
                            // At least two names are needed. Index 0 is unchecked, index 1 is
                            // checked, and extra names are ignored. For example, parentPath
                            // "icons" with ["off","on"] loads "icons/off.png" and "icons/on.png".
                            // A parentPath still unset gives paths starting "null/".
                            if (images.length > 1) {
                                unChecked = bitmapsHolder.loadBitmapSynch(parentPath + "/" + images[0] + ".png");
                                checked = bitmapsHolder.loadBitmapSynch(parentPath + "/" + images[1] + ".png");
                            }
                            // The drawables reach the completion callback through the listener's
                            // fields, not through this return value.
                            return null;
                        }
                    });
                }
            }
        }

        return true;
    }

    /**
     * Copies the parent style together with the image names and folder.
     */
    public void copyStyle(CheckBoxBehavior styleObj) {
        super.copyStyle(styleObj);
        images = styleObj.images;
        parentPath = styleObj.parentPath;
    }

    public String getParentPath() {
        return parentPath;
    }

    public CheckBoxBehavior setParentPath(String parentPath) {
        this.parentPath = parentPath;
        return this;
    }

    public String[] getImages() {
        return images;
    }

    public void setImages(String[] images) {
        this.images = images;
    }
}
