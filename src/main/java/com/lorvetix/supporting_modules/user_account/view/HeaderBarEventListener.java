/*
 * Callback that receives the Target of a clicked header bar item.
 */
package com.lorvetix.supporting_modules.user_account.view;

import com.lorvetix.behavior.appbehavior.Target;

public interface HeaderBarEventListener {
    void onItemClickListener(Target target);
}
