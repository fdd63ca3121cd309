/*
 * Callback that receives an ImageView together with its ImageViewBehavior.
 */
package com.lorvetix.bb_modules.home.home_screen_pharma;

import android.widget.ImageView;

import com.lorvetix.behavior.viewBehavior.ImageViewBehavior;

public interface ImageAttachListener {

    void onImageAttach(ImageView imageView, ImageViewBehavior imgBehaviour);

}
