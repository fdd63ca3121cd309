/*
 * Callback telling the host that the bottom bar has been updated.
 */
package com.lorvetix.bb_modules.bottom_tab_bar;

public interface OnBottomTabBarUpdatedinterface {
    void onBottomBarUpdated(Object... params);
}
