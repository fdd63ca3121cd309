/*
 * Shows a text message as its own window through WindowManager, using a view inflated from a
 * layout resource, then removes it after a delay. The window takes neither focus nor touches, so
 * input passes to the app beneath. Each show adds the view and starts a background thread that
 * waits the configured duration and then posts the removal through the view so it runs on the UI
 * thread.
 */
package com.lorvetix.supporting_modules.customview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;

public class SimpleMessageView {
    private static Context context;
    private TextView mDialogText;
    private WindowManager mWindowManager;

    public SimpleMessageView(Context context) {
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.context = context;
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDialogText = (TextView) inflate.inflate(R.layout.list_position, null, false);
    }

    /**
     * Same as the one-argument constructor, then sets the message background colour.
     */
    public SimpleMessageView(Context context, int backgroundColor) {
        this(context);
        mDialogText.setBackgroundColor(backgroundColor);
    }


    /**
     * Defaults to 0, in which case the message is removed without waiting.
     */
    private int duration;

    /**
     * Returns this, so calls can be chained. The thread reads duration after show returns, so set
     * it beforehand. With duration 1500 the message stays about 1.5 s; with 0 it is removed as
     * soon as the posted removal runs.
     */
    public SimpleMessageView show(String message) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);

        mDialogText.setText(message);
        mWindowManager.addView(mDialogText, params);
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    try {
                        if (duration > 0) {
                            // Waiting on the runnable's own monitor, held by the synchronized
                            // block, acts as a timed pause. If the thread is interrupted, the
                            // exception is logged and the message is still removed.
                            wait(duration);
                        }
                    } catch (InterruptedException exception) {
                        LogCatManager.printLog(exception);
                    }
                    mDialogText.post(new Runnable() {
                        @Override
                        public void run() {
                            cancel();
                        }
                    });
                }
            }
        }).start();
        return this;
    }


    /**
     * Same flow as show(String), but the CharSequence is passed through as is, so styled text
     * spans reach the TextView.
     */
    public SimpleMessageView show(CharSequence message) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);

        mDialogText.setText(message);
        mWindowManager.addView(mDialogText, params);
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    try {
                        if (duration > 0) {
                            wait(duration);
                        }
                    } catch (InterruptedException exception) {
                        LogCatManager.printLog(exception);
                    }
                    mDialogText.post(new Runnable() {
                        @Override
                        public void run() {
                            cancel();
                        }
                    });
                }
            }
        }).start();
        return this;
    }

    /**
     * Removes the view from the window; it runs on the UI thread through the post in show.
     */
    private void cancel() {
        mWindowManager.removeView(mDialogText);
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
