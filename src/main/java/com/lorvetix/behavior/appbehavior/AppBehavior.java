/*
 * Wraps a TemporaryDataManager store named "AppBehaviour" and answers one yes/no query, check,
 * through the store's containsKey.
 */
package com.lorvetix.behavior.appbehavior;

import android.content.Context;

import com.lorvetix.supporting_modules.utils.io.TemporaryDataManager;

class AppBehavior {

    private final TemporaryDataManager db;
    private Context context;

    public AppBehavior(Context context){
        db=new TemporaryDataManager(context,"AppBehaviour");
    }
    public boolean check() {
        return db.containsKey("");
    }
}
