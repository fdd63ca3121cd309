/*
 * Lazily builds a process-wide singleton holding the video details screen's configuration from its
 * controller entry in the extra-module JSON. The header settings go to the base class, and the
 * video-not-available dialog is built through MessageDialogBehavior. It also reads the HTML page
 * name and, in tablet mode, removes the home and back navigation items. reset clears the cached
 * instance so the next getInstance rebuilds it.
 */
package com.lorvetix.extra_modules.video_detail;

import android.content.Context;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.HeaderBehavior;
import com.lorvetix.behavior.appbehavior.MessageDialog;
import com.lorvetix.behavior.appbehavior.MessageDialogBehavior;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.tablet_view.AppViewType;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoDetailsViewBehavior extends HeaderBehavior {
    private static final String VIDEO_CONTENT_VIEW = "DetailVideoManagerController";
    private static final String VIDEO_NOT_AVAILABLE_DIALOG = "videoNotAvailDialog";
    private static final String HTML_PAGE_NAME = "htmlPageName";
    private static VideoDetailsViewBehavior instance;
    private String htmlPageName;
    private boolean isVideoDetailViewEnabled;

    public MessageDialog getVideoNotAvailableDialog() {
        return videoNotAvailableDialog;
    }

    private MessageDialog videoNotAvailableDialog;
    private MessageDialog videoDownloadDialog;

    private VideoDetailsViewBehavior(Context context)
        throws ResourceNotFoundOrCorruptException {
        super(context, Constants.BehaviouralAppModuleExtraObject, VIDEO_CONTENT_VIEW);
        // All JSON reads share one try block: if the controller or dialog entry is missing, the
        // later steps are skipped, including the tablet check and the page name, and only a stack
        // trace is printed.
        try {
            JSONObject jsonObject =
                Constants.BehaviouralAppModuleExtraObject.getJSONObject(VIDEO_CONTENT_VIEW);
            videoNotAvailableDialog = MessageDialogBehavior.init(context,
                jsonObject.getJSONObject(VIDEO_NOT_AVAILABLE_DIALOG));

            //check if view type is tablet and remove navigation bar item

            if (AppViewType.getInstance(context).isTabletModeActivated()) {
                removeNavigationHomeBackObjects();
            }
            // getString throws when the key is absent, unlike the optString used elsewhere.
            htmlPageName = jsonObject.getString(HTML_PAGE_NAME);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static VideoDetailsViewBehavior getInstance(Context context) {
        if (instance == null) {
            try {
                instance = new VideoDetailsViewBehavior(context);
            } catch (ResourceNotFoundOrCorruptException e) {
                e.printStackTrace();
            }
        }

        return instance;
    }

    public static void reset() {
        instance = null;
    }

    /**
     * Appends the extension only when absent: "videos" becomes "videos.html", and "videos.html" is
     * returned unchanged.
     */
    public String getHtmlPageName() {
        if (htmlPageName.contains(".html")) {
            return htmlPageName;
        } else {
            return htmlPageName + ".html";
        }
    }
}
