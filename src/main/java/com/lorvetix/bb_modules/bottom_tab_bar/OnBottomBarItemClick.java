/*
 * Callback fired on a bottom bar item click, with free-form arguments.
 */
package com.lorvetix.bb_modules.bottom_tab_bar;

public interface OnBottomBarItemClick {
    void onBottomBarItemClick(Object... params);
}
