package com.lorvetix.supporting_modules.mvp.presenter;

import android.os.Bundle;
import android.view.View;

/**
 * Base of the presenters; the lifecycle hooks do nothing unless a presenter overrides them.
 */
public abstract class Presenter implements PresenterOperations {

    /**
     * Subclasses override only the hooks they need. The bundle is null when no state was restored.
     */
    @Override
    public void onCreate(Bundle bundle) {
    }

    @Override
    public void onCreateView(View rootView) {
    }

    @Override
    public void onConfigurationChange() {
    }

    @Override
    public void onPause() {
    }
}
