/*
 * Builds one shared configuration for the sponsor screen from the SponsorView object in the
 * extra-module behaviour JSON and exposes its HTML page name. The HeaderBehavior super-constructor
 * reads the same object, and in tablet mode the navigation home and back objects are removed.
 * getInstance creates the instance on first use and keeps it until reset clears it; a
 * ResourceNotFoundOrCorruptException from construction is rethrown as a RuntimeException.
 */
package com.lorvetix.extra_modules.sponsor;

import android.content.Context;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.HeaderBehavior;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.tablet_view.AppViewType;

import org.json.JSONException;
import org.json.JSONObject;

public class SponsorBehavior extends HeaderBehavior {

    private static final String SPONSOR_PAGE_LINK = "htmlPageName";

    private static final String SPONSOR_VIEW = "SponsorView";

    private static SponsorBehavior instance;

    private String htmlPageName;

    private SponsorBehavior(Context context) throws ResourceNotFoundOrCorruptException {

        super(context, Constants.BehaviouralAppModuleExtraObject, SPONSOR_VIEW);

        if (AppViewType.getInstance(context).isTabletModeActivated()) {

            removeNavigationHomeBackObjects();
        }
        JSONObject rootObject=Constants.BehaviouralAppModuleExtraObject;

        try {

            JSONObject view=rootObject.getJSONObject(SPONSOR_VIEW);

            // A missing page name is printed and leaves htmlPageName empty, so
            // SponsorFragment can still call contains.
            this.htmlPageName=view.getString(SPONSOR_PAGE_LINK);

            if (AppViewType.getInstance(context).isTabletModeActivated()) {

                removeNavigationHomeBackObjects();
            }

        } catch (JSONException e) {

            e.printStackTrace();
            this.htmlPageName="";
        }


    }

    /**
     * The context matters only on the first call, or the first after reset; later calls return the
     * cached instance without looking at it.
     */
    public static SponsorBehavior getInstance(Context context){

        if(instance==null){

            try {

                instance=new SponsorBehavior(context);

            } catch (ResourceNotFoundOrCorruptException e) {

                throw new RuntimeException(e);
            }
        }

        return instance;

    }

    /**
     * The next getInstance call then rebuilds the behavior from the current JSON.
     */
    public static void reset() {
        instance = null;
    }

    public String getHtmlPageName(){
        return this.htmlPageName;
    }

}
