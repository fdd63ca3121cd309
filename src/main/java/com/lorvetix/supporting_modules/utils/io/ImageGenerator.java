/*
 * Looks up drawables by resource name in the app's own package and returns either the Drawable or
 * its id.
 */
package com.lorvetix.supporting_modules.utils.io;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

class ImageGenerator {
    public static Drawable generateImage(Context context, String ImageFileName) {
        // getIdentifier returns 0 when no drawable has that name.
        int imageId = context.getResources().getIdentifier(ImageFileName, "drawable", context.getPackageName());
        return ContextCompat.getDrawable(context, imageId);
    }

    public static int generateImageResource(Context context, String ImageFileName) {
        return context.getResources().getIdentifier(ImageFileName, "drawable", context.getPackageName());
    }
}
