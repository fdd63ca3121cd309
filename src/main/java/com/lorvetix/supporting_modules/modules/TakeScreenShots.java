package com.lorvetix.supporting_modules.modules;

import android.view.View;

 /**
  * Callback for capturing the given view as an image, either now or when the application pauses.
  */
 public interface TakeScreenShots {

    /**
     * @param takeOnPause if true takes the screen shot when application
     *                    pauses. if false only takes the snapshot of the current
     *                    page.
     *
     * @param rootView    you must give the root view as reference for taking
     *                    the snap shot of that view.
     */
    void takeScreenShots(boolean takeOnPause, View rootView);
}
