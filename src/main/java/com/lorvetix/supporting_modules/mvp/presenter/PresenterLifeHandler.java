package com.lorvetix.supporting_modules.mvp.presenter;

import android.os.Bundle;

/**
 * Keeps a view's presenter across its lifecycle: made by the factory on first use (with the
 * restored state), kept over configuration changes, dropped when the view is finally destroyed.
 */
public class PresenterLifeHandler<P extends Presenter> {

    private PresenterFactory<P> presenterFactory;
    private P presenter;
    private Bundle bundle;

    public PresenterLifeHandler(PresenterFactory<P> presenterFactory) {
        this.presenterFactory = presenterFactory;
    }

    public PresenterFactory<P> getPresenterFactory() {
        return presenterFactory;
    }

    /**
     * Only takes effect before the presenter has been made.
     */
    public void setPresenterFactory(PresenterFactory<P> presenterFactory) {
        // Once the presenter exists a new factory would never be used, so the call throws.
        if (presenter != null) {
            throw new IllegalArgumentException("setPresenterFactory() should be called before the presenter is made.");
        }
        this.presenterFactory = presenterFactory;
    }

    public P getPresenter() {
        // With no factory this returns null. The presenter is made once and gets the restored
        // bundle, or null if none.
        if (presenter == null && presenterFactory != null) {
            presenter = presenterFactory.createPresenter();
            presenter.onCreate(bundle);
        }
        return presenter;
    }

    public Bundle onSaveInstanceState() {
        // Hands back the restored bundle as it is, or an empty one.
        return bundle != null ? bundle : new Bundle();
    }

    public void onRestoreInstanceState(Bundle presenterState) {
        bundle = presenterState;
    }

    public void onResume(Object view) {
        // Makes the presenter if it is not there yet; the view is not used.
        getPresenter();
    }

    /**
     * A final destroy drops the presenter, so the next getPresenter() makes a new one. Otherwise
     * it is kept and told of the configuration change.
     */
    public void onDestroy(boolean isFinal) {
        if (presenter != null) {
            if (isFinal) {
                presenter = null;
            } else {
                presenter.onConfigurationChange();
            }
        }
    }
}
