package com.lorvetix.supporting_modules.utils.io;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.TypedValue;
import android.view.View;

/**
 * Decodes image files of the content package, sampled down to the size they are shown at.
 * A file that is missing or no image gives a drawable without bitmap.
 */
public class BitmapsManager {

    /**
     * Decodes at full size with no sampling, so memory grows with the image's pixel count.
     */
    public static BitmapDrawable decodeBitmapDrawable(Resources res, String path) {
        return new BitmapDrawable(res, BitmapFactory.decodeFile(path));
    }

    /**
     * Sampled to the screen size.
     */
    public static BitmapDrawable decodeSampledBitmapDrawable(Resources res, String path) {
        return new BitmapDrawable(res, decodeSampledBitmap(path,
                res.getDisplayMetrics().widthPixels, res.getDisplayMetrics().heightPixels));
    }

    /**
     * Sampled to a square of sizeInDp.
     */
    public static BitmapDrawable decodeSampledBitmapDrawableInDp(Resources res, String path, int sizeInDp) {
        // Converts dp to pixels and truncates, e.g. 48 dp at density 2.0 gives 96 px.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeInDp,
                res.getDisplayMetrics());
        return new BitmapDrawable(res, decodeSampledBitmap(path, size, size));
    }

    /**
     * Decodes with the largest power-of-two sample size that keeps both sides at least
     * reqWidth x reqHeight.
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight without allocating pixels; its returned
        // bitmap is null and ignored.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int inSampleSize = 1;
        // A file that can't be decoded fails this test, keeps sample size 1, and the second decode
        // returns null.
        if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
            int halfHeight = options.outHeight / 2;
            int halfWidth = options.outWidth / 2;
            // Example: a 4000x3000 file asked for 500x500 gives 4 and decodes to 1000x750; 8 would
            // make the height 375, below 500.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        options.inSampleSize = inSampleSize;
        // Must be reset, or the second call also returns only the bounds.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * A nine-patch drawable when the bitmap carries a nine-patch chunk, else a plain one.
     */
    public static Drawable getNinePatchDrawable(Resources res, Bitmap bitmap) {
        byte[] chunk = bitmap.getNinePatchChunk();
        // A bitmap not decoded from a nine-patch file has no chunk.
        if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
            // The empty Rect gives the drawable zero padding.
            return new NinePatchDrawable(res, bitmap, chunk, new Rect(), null);
        }
        return new BitmapDrawable(res, bitmap);
    }

    /**
     * A snapshot of what the view shows now.
     */
    public static Bitmap createBitmap(View view) {
        // An unlaid-out view has width or height 0, which Bitmap.createBitmap rejects; the 1 px
        // minimum avoids that.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
