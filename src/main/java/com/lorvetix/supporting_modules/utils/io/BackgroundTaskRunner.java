package com.lorvetix.supporting_modules.utils.io;

import android.os.AsyncTask;

import com.lorvetix.supporting_modules.dialog.Callback;

/**
 * In this class we run a task in a separate thread,
 * also we can define pre execute and post execute tasks to run before and after it
 */
public class BackgroundTaskRunner extends AsyncTask<Object, Object, Object> {

    // implements pre execute task
    private Callback preExecutableTask;

    // implements post execute task
    private Callback postExecuteTask;

    // implements background task
    private Callback backgroundTask;

    /**
     * constructor
     */
    public BackgroundTaskRunner(Callback background) {
        this.backgroundTask = background;
    }

    /**
     * constructor
     */
    public BackgroundTaskRunner(Callback background, Callback postExecute) {
        this.backgroundTask = background;
        this.postExecuteTask = postExecute;
    }

    /**
     * constructor
     */
    public BackgroundTaskRunner(Callback preExecute, Callback background, Callback postExecute) {
        this.preExecutableTask = preExecute;
        this.backgroundTask = background;
        this.postExecuteTask = postExecute;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (preExecutableTask != null) {
            preExecutableTask.callback();
        }
    }

    @Override
    protected Object doInBackground(Object... voids) {

        if (backgroundTask != null) {
            return backgroundTask.callback();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);

        if (postExecuteTask != null) {
            postExecuteTask.callback(o);
        }
    }


    // setters and getters
    public Callback getPreExecutableTask() {
        return preExecutableTask;
    }

    public void setPreExecutableTask(Callback preExecutable) {
        this.preExecutableTask = preExecutable;
    }

    public Callback getBackgroundTask() {
        return backgroundTask;
    }

    public void setBackgroundTask(Callback blockingTask) {
        this.backgroundTask = blockingTask;
    }

    public Callback getPostExecuteTask() {
        return postExecuteTask;
    }

    public void setPostExecuteTask(Callback callback) {
        this.postExecuteTask = callback;
    }
}
