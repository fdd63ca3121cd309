package com.lorvetix.supporting_modules.utils.io;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

/**
 * Decodes a bitmap off the UI thread. Executed with a path (and a size in dp) it decodes that
 * file; executed without, it hands its parameter to the listener's onBitmapDecode. The result
 * goes to onBitmapDecodeComplete on the UI thread.
 */
public class BitmapDecoderTask<E> extends AsyncTask<String, Void, BitmapDrawable> {

    private final Activity activity;
    private final E param;
    private final BitmapDecodeListener<E> listener;

    public BitmapDecoderTask(Activity activity, BitmapDecodeListener<E> listener) {
        // With no param, the listener's onBitmapDecode gets null if the task is run without a
        // path.
        this(activity, null, listener);
    }

    public BitmapDecoderTask(Activity activity, E param, BitmapDecodeListener<E> listener) {
        this.activity = activity;
        this.param = param;
        this.listener = listener;
    }

    @Override
    protected BitmapDrawable doInBackground(String... params) {
        try {
            // No path: the listener decodes from param.
            if (params.length == 0) {
                return listener.onBitmapDecode(param);
            }
            BitmapDrawable drawable;
            if (params.length > 1) {
                // The second parameter, the size in dp, must be a number string such as "48".
                drawable = BitmapsManager.decodeSampledBitmapDrawableInDp(activity.getResources(), params[0],
                        Integer.parseInt(params[1]));
            } else {
                drawable = BitmapsManager.decodeBitmapDrawable(activity.getResources(), params[0]);
            }
            // A file that could not be decoded gives no drawable.
            return drawable.getBitmap() != null ? drawable : null;
        } catch (Exception e) {
            // Any failure, a missing file or a size that is not a number included, gives null.
            LogCatManager.printLog(e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        // Runs on the UI thread and may get null.
        listener.onBitmapDecodeComplete(drawable);
    }

    public interface BitmapDecodeListener<E> {
        BitmapDrawable onBitmapDecode(E in);

        void onBitmapDecodeComplete(BitmapDrawable drawable);
    }
}
