/*
 * Runs one Callback on AsyncTask's background thread, optionally surrounded by a progress dialog
 * and by pre- and post-callbacks on the UI thread. The constructors decide which of these exist,
 * and any not given stays null and is skipped. On execute, the order is: show the dialog, run
 * onPreExecute, run inBackground with execute's arguments, pass its return value to onPostExecute,
 * then dismiss the dialog. inBackground must not be null, because doInBackground calls it without
 * a check.
 */
package com.lorvetix.supporting_modules.utils.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.lorvetix.supporting_modules.dialog.Callback;

class AsyncTaskDownloader extends AsyncTask<Object, Integer, Object> {
    private final Callback inBackground, onPreExecute, onPostExecute;
    private final ProgressDialog progressBar;

    /**
     * Only the constructors that take a message create a ProgressDialog. The others leave
     * progressBar null, so no dialog appears.
     */
    public AsyncTaskDownloader(Context context, String message, Callback onPreExecute, Callback inBackground, Callback onPostExecute) {
        progressBar = new ProgressDialog(context);
        progressBar.setMessage(message);
        this.onPreExecute = onPreExecute;
        this.inBackground = inBackground;
        this.onPostExecute = onPostExecute;
    }

    public AsyncTaskDownloader(Context context, String message, Callback inBackground, Callback onPostExecute) {
        progressBar = new ProgressDialog(context);
        progressBar.setMessage(message);
        this.onPreExecute = null;
        this.inBackground = inBackground;
        this.onPostExecute = onPostExecute;
    }

    public AsyncTaskDownloader(Context context, String message, Callback inBackground) {
        progressBar = new ProgressDialog(context);
        progressBar.setMessage(message);
        this.onPreExecute = null;
        this.inBackground = inBackground;
        this.onPostExecute = null;
    }

    public AsyncTaskDownloader(Context context, Callback inBackground) {
        this.progressBar = null;
        this.onPreExecute = null;
        this.inBackground = inBackground;
        this.onPostExecute = null;
    }

    public AsyncTaskDownloader(Context context, Callback onPreExecute, Callback inBackground, Callback onPostExecute) {
        this.progressBar = null;
        this.onPreExecute = onPreExecute;
        this.inBackground = inBackground;
        this.onPostExecute = onPostExecute;
    }

    public AsyncTaskDownloader(Context context, Callback inBackground, Callback onPostExecute) {
        this.progressBar = null;
        this.onPreExecute = null;
        this.inBackground = inBackground;
        this.onPostExecute = onPostExecute;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is shown before the pre-callback runs, so it is already visible while that
        // callback works.
        if (progressBar != null){
            progressBar.show();
        }
        if (onPreExecute != null){
            onPreExecute.callback();
        }
    }

    @Override
    protected Object doInBackground(Object... objects) {
        // This runs off the UI thread, and whatever it returns arrives as data in onPostExecute.
        return inBackground.callback(objects);
    }

    @Override
    protected void onPostExecute(Object data) {
        super.onPostExecute(data);
        if (onPostExecute != null){
            onPostExecute.callback(data);
        }
        // Dismissing comes after the post-callback, so the dialog stays up while the result is
        // handled.
        if (progressBar != null){
            progressBar.dismiss();
        }
    }

}
