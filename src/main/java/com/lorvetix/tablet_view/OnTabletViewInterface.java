/*
 * Callbacks for loading fragments into the master and slave views, and for updating the bottom tab
 * bar by position.
 */
package com.lorvetix.tablet_view;

import android.app.Fragment;

interface OnTabletViewInterface {
    void onLoadMasterView(Fragment fragment, int screenNo);

    void onLoadSlaveView(Fragment fragment, int screenNo);

    void onBottomTabBarUpdate(int position);

}
