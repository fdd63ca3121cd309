/*
 * Stores which of three exclusive update modes is chosen (auto update, auto check or manual) as
 * booleans in a TemporaryDataManager store named by prefName. The constructor seeds defaults on
 * the first run. Each setter rewrites all three flags and commits. The getters read the store, not
 * the fields.
 */
package com.lorvetix.supporting_modules.modules;

import android.content.Context;

import com.lorvetix.supporting_modules.utils.io.TemporaryDataManager;

class ApplicationUpdateHandler {

    /**
     * FIRST_TIME holds true once defaults have been written, so init seeds only while it is not
     * yet true.
     */
    private static final String FIRST_TIME = "NOT_FIRST_TIME",
            AUTO_UPDATE = "AutoUpdate",
            AUTO_CHECK = "AutoCheck",
            MANUAL = "MANUAL";

    /**
     * These fields are only staging values for setValues; the is methods never read them.
     */
    private boolean autoUpdate,
                    autoCheck,
                    manual;

    private final TemporaryDataManager temporaryDataManager;

    public ApplicationUpdateHandler(Context context,String prefName) {
        temporaryDataManager = new TemporaryDataManager(context,prefName);
        init();
    }

    private void init(){
        // On first use this selects auto update, disables the other two modes and commits in one
        // step.
        if (!temporaryDataManager.getBoolean(FIRST_TIME)){
            temporaryDataManager.setBoolean(FIRST_TIME,true);
            temporaryDataManager.setBoolean(AUTO_UPDATE,true);
            temporaryDataManager.setBoolean(AUTO_CHECK,false);
            temporaryDataManager.setBoolean(MANUAL,false);
            temporaryDataManager.commit();
        }
    }

    /**
     * All three keys are written on every call, so after any setter exactly one flag is true in
     * the store.
     */
    private void setValues(){
        temporaryDataManager.setBoolean(AUTO_UPDATE,autoUpdate);
        temporaryDataManager.setBoolean(AUTO_CHECK,autoCheck);
        temporaryDataManager.setBoolean(MANUAL,manual);
        temporaryDataManager.commit();
    }

    public void setAutoUpdate() {
        autoUpdate = true;
        autoCheck = false;
        manual = false;
        setValues();
    }

    public void setManual() {
        autoUpdate = false;
        autoCheck = false;
        manual = true;
        setValues();
    }

    public void setAutoCheck() {
        autoUpdate = false;
        autoCheck = true;
        manual = false;
        setValues();
    }

    public boolean isAutoUpdate() {
        return temporaryDataManager.getBoolean(AUTO_UPDATE);
    }

    public boolean isAutoCheck() {
        return temporaryDataManager.getBoolean(AUTO_CHECK);
    }

    public boolean isManual() {
        return temporaryDataManager.getBoolean(MANUAL);
    }
}
