/*
 * Callback that ViewSlider invokes with the new index and a child view when the page changes.
 */
package com.lorvetix.supporting_modules.adbanner;

import android.view.View;

public interface SlideChangeListener
{

    void onSlideChangeListener(int index, View currentView);

}
