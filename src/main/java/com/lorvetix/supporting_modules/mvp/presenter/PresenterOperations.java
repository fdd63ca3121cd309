/*
 * Lifecycle hooks a presenter receives: create, view setup, configuration change and pause.
 */
package com.lorvetix.supporting_modules.mvp.presenter;

import android.os.Bundle;
import android.view.View;

public interface PresenterOperations {

    void onCreate(Bundle bundle);
    void onCreateView(View rootView);
    void onConfigurationChange();
    void onPause();
}
