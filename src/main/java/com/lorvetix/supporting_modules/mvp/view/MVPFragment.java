/*
 * Connects a fragment's lifecycle to a presenter that a PresenterLifeHandler holds, with the
 * presenter class worked out from the concrete subclass. The presenter's state is saved and
 * restored as a nested bundle, and the fragment forwards pause, resume and destroy to it. A
 * subclass must call onCreateView(View) from its own onCreateView so that init and the data load
 * run before onViewCreated hands the view to the presenter. initData loads data on a background
 * thread, then runs the draw, config and event setup on the UI thread. One progress dialog is
 * shared by all instances.
 */
package com.lorvetix.supporting_modules.mvp.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.lorvetix.supporting_modules.animations.fragments.BaseFragment;
import com.lorvetix.supporting_modules.dialog.ProgressDialog;
import com.lorvetix.supporting_modules.generalisedClasses.InitMethodsInterface;
import com.lorvetix.supporting_modules.mvp.presenter.Presenter;
import com.lorvetix.supporting_modules.mvp.presenter.PresenterFactory;
import com.lorvetix.supporting_modules.mvp.presenter.PresenterLifeHandler;

/**
 * Class is used to initialize the MVP structure for android application fragment
 */
public abstract class MVPFragment<P extends Presenter> extends BaseFragment implements InitMethodsInterface {

    /**
     * Key for the nested presenter bundle; onSaveInstanceState writes it and onCreate reads it, so
     * both must use the same value.
     */
    private static final String PRESENTER_STATE_KEY = "presenter_state";
    /**
     * Static, so every instance of every subclass shares one dialog; showProgress creates it or
     * rebuilds it.
     */
    private static ProgressDialog progressDialog;
    /**
     * Set only by onCreateView(View) and never reset, so onViewCreated can check that a subclass
     * routed through it.
     */
    private boolean onCreateCalled;

    /**
     * The field initializer runs during construction, and getClass() returns the runtime subclass,
     * so the presenter class comes from the concrete fragment type.
     */
    private PresenterLifeHandler<P> presenterDelegate = new PresenterLifeHandler<>(PresenterFactory.getPresenterClass(getClass()));

    public PresenterFactory<P> getPresenterFactory() {
        return presenterDelegate.getPresenterFactory();
    }

    public void setPresenterFactory(PresenterFactory<P> presenterFactory) {
        presenterDelegate.setPresenterFactory(presenterFactory);
    }

    public P getPresenter() {
        return presenterDelegate.getPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is null on first creation, so presenter state is restored only when the
        // fragment is being re-created.
        if (savedInstanceState != null) {
            Bundle presenterBundle = savedInstanceState.getBundle(PRESENTER_STATE_KEY);
            presenterDelegate.onRestoreInstanceState(presenterBundle);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The presenter's state goes in as its own bundle under PRESENTER_STATE_KEY, separate from
        // the fragment's own keys.
        Bundle presenterBundle = presenterDelegate.onSaveInstanceState();
        outState.putBundle(PRESENTER_STATE_KEY, presenterBundle);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    /**
     * Runs init before initData and returns the same view, so a subclass can inflate its layout
     * and then return this call's result.
     */
    public View onCreateView(View container) {
        onCreateCalled = true;
        init(container);
        initData();
        return container;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Throws if the subclass did not call onCreateView(View), so the presenter never gets a
        // view whose init has not run.
        if (!onCreateCalled) throw new RuntimeException("super.onCreateView(View) must be " +
                "called in onCreteView(LayoutInflater,ViewGroup,Bundle) method.");
        presenterDelegate.getPresenter().onCreateView(view);
    }

    public void initData() {
        // initializeData runs off the main thread; the three UI setup steps wait until it has
        // returned.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initializeData();
                // If the fragment has been detached by the time the data is loaded, getActivity()
                // is null and the UI setup steps are skipped.
                if (getActivity()!=null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setDrawConfig();
                            setInitConfig();
                            setEvents();
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenterDelegate.getPresenter().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenterDelegate.onResume(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The flag is true unless the activity is being re-created for a configuration change such
        // as a rotation.
        presenterDelegate.onDestroy(!getActivity().isChangingConfigurations());
    }

    protected void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Reuses the shared dialog; if show() throws BadTokenException, a new dialog is built on the
     * current activity and shown in its place.
     */
    protected void showProgress(String title, String msg) {
        if (progressDialog != null) {
            progressDialog.setTitle(title);
            progressDialog.setMessage(msg);
            try {
                progressDialog.show();
            } catch (WindowManager.BadTokenException e) {
                progressDialog = new ProgressDialog(getActivity(), 0, title, msg);
                progressDialog.setCancelable(true);
                progressDialog.show();
            }
        } else {
            progressDialog = new ProgressDialog(getActivity(), 0, title, msg);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }

}
