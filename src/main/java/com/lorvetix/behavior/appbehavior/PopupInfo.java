/*
 * Constructing one creates a TemporaryDataManager named "popupInfo" for the context and keeps no
 * reference to it.
 */
package com.lorvetix.behavior.appbehavior;

import android.content.Context;

import com.lorvetix.supporting_modules.utils.io.TemporaryDataManager;

class PopupInfo {
    public PopupInfo(Context context) {
        new TemporaryDataManager(context, "popupInfo");
    }
}
