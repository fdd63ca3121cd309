/*
 * Reads the app-update settings (a file path, an alert message, a check interval in days and
 * hours, and an enable flag) from the "appUpadateStatus" object of a JSON held in Constants into
 * one lazily created shared instance. The setters change only that in-memory instance; reset
 * discards it, so the next getInstance reads the JSON again and any values set before are lost.
 */
package com.lorvetix.behavior.appbehavior;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUpdateStatusBehaviour {

    public static final String IS_CHECK_APP_UPDATE = "enable";
    private static final String OBJ_UPDATE_CHEK_DURATION = "appUpdateCheckTimeAfter";
    private static final String OBJ_APP_UPDATE_STATUS = "appUpadateStatus";
    private static final String HOURS = "hours";
    private static final String DAYS = "days";
    private static final String APP_UPDATE_ALERT_MSG = "alertMessage";
    private static final String FILE_PATH = "filePath";
    private static AppUpdateStatusBehaviour instance;
    private String fileServerPath;
    private boolean isCheckAppUpdate;
    private int durationDays;
    private int durationHours;
    private String appAlertUpdateMessge;

    private AppUpdateStatusBehaviour() throws ResourceNotFoundOrCorruptException {
        try {
            // getJSONObject, getString and getInt throw JSONException when a key is missing, so
            // every key here except the enable flag is required; the exception becomes
            // ResourceNotFoundOrCorruptException, which getInstance rethrows as a
            // RuntimeException.
            JSONObject appUpdateJSONObject = Constants.BehaviouralAppModuleOtherObject.getJSONObject(OBJ_APP_UPDATE_STATUS);
            JSONObject updateDurationObj = appUpdateJSONObject.getJSONObject(OBJ_UPDATE_CHEK_DURATION);
            fileServerPath = appUpdateJSONObject.getString(FILE_PATH);
            appAlertUpdateMessge = appUpdateJSONObject.getString(APP_UPDATE_ALERT_MSG);
            durationDays = updateDurationObj.getInt(DAYS);
            // optBoolean yields false when "enable" is absent, so isCheckAppUpdate is then false.
            isCheckAppUpdate = appUpdateJSONObject.optBoolean(IS_CHECK_APP_UPDATE);
            durationHours = updateDurationObj.getInt(HOURS);
        } catch (JSONException e) {
            throw new ResourceNotFoundOrCorruptException();
        }
    }

    public static AppUpdateStatusBehaviour getInstance() {
        if (instance == null)
            try {
                instance = new AppUpdateStatusBehaviour();
            } catch (ResourceNotFoundOrCorruptException e) {
                throw new RuntimeException(e);
            }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    public String getFileServerPath() {
        return fileServerPath;
    }

    public void setFileServerPath(String fileServerPath) {
        this.fileServerPath = fileServerPath;
    }

    public boolean isCheckAppUpdate() {
        return isCheckAppUpdate;
    }

    public void setCheckAppUpdate(boolean checkAppUpdate) {
        isCheckAppUpdate = checkAppUpdate;
    }

    public int getDurationDays() {
        return durationDays;
    }

    public void setDurationDays(int durationDays) {
        this.durationDays = durationDays;
    }

    public int getDurationHours() {
        return durationHours;
    }

    public void setDurationHours(int durationHours) {
        this.durationHours = durationHours;
    }

    public String getAppAlertUpdateMessge() {
        return appAlertUpdateMessge;
    }

    public void setAppAlertUpdateMessge(String appAlertUpdateMessge) {
        this.appAlertUpdateMessge = appAlertUpdateMessge;
    }

}
