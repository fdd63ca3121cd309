/*
 * Lazily builds one shared instance from the "appInformation" object of the behavioural JSON held
 * in Constants, turning its "design" and "general" sections into DesignInformation and
 * GeneralInformation. Any failure while reading becomes ResourceNotFoundOrCorruptException, which
 * getInstance rethrows unchecked. reset drops the instance, so the next getInstance parses the
 * JSON again with the context given in that call; while an instance exists, the context of later
 * calls is ignored.
 */
package com.lorvetix.behavior.appbehavior;

import android.content.Context;

import org.json.JSONObject;

public class AppCommonUI extends Behavior {
    private static final String DESIGN = "design";
    private static final String GENERAL = "general";
    private static final String APP_INFORMATION = "appInformation";
    private DesignInformation designInformation;
    private GeneralInformation generalInformation;
    private static AppCommonUI instance;

    private AppCommonUI(Context context) throws ResourceNotFoundOrCorruptException {
        try {
            JSONObject appInfoJsonObject = Constants.BehavioralFileObject.getJSONObject(APP_INFORMATION);
            JSONObject designObj = appInfoJsonObject.getJSONObject(DESIGN);
            designInformation = new DesignInformation(context, designObj);

            JSONObject generalObj = appInfoJsonObject.getJSONObject(GENERAL);
            generalInformation = new GeneralInformation(context, generalObj);

        } catch (Exception e) {
            e.printStackTrace();
            throw new ResourceNotFoundOrCorruptException(e.getMessage());
        }
    }

    public static AppCommonUI getInstance(Context context) {
        if (instance == null)
            try {
                instance = new AppCommonUI(context);
            } catch (ResourceNotFoundOrCorruptException e) {
                throw new RuntimeException(e);
            }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    public DesignInformation getDesignInformation() {
        return designInformation;
    }

    public GeneralInformation getGeneralInformation() {
        return generalInformation;
    }
}
