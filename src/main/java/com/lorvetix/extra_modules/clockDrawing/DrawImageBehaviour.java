/*
 * Loads the clock-drawing screen's settings from the ClockDrawingView object inside
 * Constants.BehaviouralAppModuleExtraObject and keeps them in a process-wide singleton. The
 * constructor parses five button styles, a header text style, two feature flags and the
 * saved-image message. getInstance builds the instance on its first call, and later calls return
 * that same one until reset() clears it. ClockDrawing applies the button styles, shows or hides
 * the stroke and colour controls from the flags, and shows the message after a save.
 */
package com.lorvetix.extra_modules.clockDrawing;

import android.content.Context;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.HeaderBehavior;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.behavior.viewBehavior.ButtonBehavior;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import org.json.JSONException;
import org.json.JSONObject;

public class DrawImageBehaviour extends HeaderBehavior {

    private static DrawImageBehaviour instance = null;

    private static final String CLOCK_DRAW_IMAGE = "ClockDrawingView";
    private static final String VISUOSPATIAL_BUTTON = "visuospatialButton";
    private static final String RESET_BUTTON = "resetButton";
    private static final String CLOSE_BUTTON = "closeButton";
    private static final String SAVE_BUTTON = "saveButton";
    private static final String CLOCK_DRAWING_BUTTON = "clockDrawingButton";
    private static final String HEADING_BAR = "headingBar";
    private static final String STROKE_ADJUSTER = "enableStrokeWidthAdjuster";
    private static final String COLOR_CHANGER = "enableColorChanger";
    private static final String IMAGE_SAVED_MESSAGE = "imageSavedMessage";

    private ButtonBehavior visuospatialButtonBehaviour;
    private ButtonBehavior clockDrawingButtonBehaviour;
    private ButtonBehavior saveButtonBehaviour;
    private ButtonBehavior resetButtonBehaviour;
    private ButtonBehavior closeButtonBehaviour;

    private TextViewBehavior headerTextBehaviour;

    /**
     * Fixed after construction; ClockDrawing sets the seek bar and colour row visibility from
     * these.
     */
    private boolean enableStrokeWidthAdjuster;
    private boolean enableColorChanger;

    private String imageSavedMessage;

    private DrawImageBehaviour(Context context) throws ResourceNotFoundOrCorruptException
    {
        // The superclass gets the same JSON root and key, and this constructor then reads its own
        // entries from that key.
        super(context, Constants.BehaviouralAppModuleExtraObject, CLOCK_DRAW_IMAGE);

        JSONObject drawImageObj = null;
        // A missing key logs the exception and is rethrown, so no half-filled instance is cached.
        try {
            drawImageObj = Constants.BehaviouralAppModuleExtraObject.getJSONObject(CLOCK_DRAW_IMAGE);

            visuospatialButtonBehaviour = new ButtonBehavior(context, drawImageObj.getJSONObject(VISUOSPATIAL_BUTTON));
            clockDrawingButtonBehaviour = new ButtonBehavior(context, drawImageObj.getJSONObject(CLOCK_DRAWING_BUTTON));
            saveButtonBehaviour = new ButtonBehavior(context, drawImageObj.getJSONObject(SAVE_BUTTON));
            resetButtonBehaviour = new ButtonBehavior(context, drawImageObj.getJSONObject(RESET_BUTTON));
            closeButtonBehaviour = new ButtonBehavior(context, drawImageObj.getJSONObject(CLOSE_BUTTON));
            headerTextBehaviour = new TextViewBehavior(context, drawImageObj.getJSONObject(HEADING_BAR));

            // getBoolean and getString throw on a missing key, so all three entries are required
            // and none has a default.
            enableStrokeWidthAdjuster = drawImageObj.getBoolean(STROKE_ADJUSTER);
            enableColorChanger = drawImageObj.getBoolean(COLOR_CHANGER);
            imageSavedMessage = drawImageObj.getString(IMAGE_SAVED_MESSAGE);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new ResourceNotFoundOrCorruptException(e.getMessage());
        }
    }

    /**
     * The context is only used when the instance is first built; later calls ignore it. A missing
     * or corrupt config is logged and becomes a RuntimeException with no message, so a caller such
     * as ClockDrawing.onCreateView fails rather than receiving null.
     */
    public static DrawImageBehaviour getInstance(Context context)
    {
        if(instance == null)
        {
            try {
                instance = new DrawImageBehaviour(context);
            } catch (ResourceNotFoundOrCorruptException e) {
                LogCatManager.printLog(e);
                throw new RuntimeException();
            }
        }

        return instance;
    }

    /**
     * The next getInstance parses the JSON again, so changes to the config object only take effect
     * after this call.
     */
    public static void reset()
    {
        instance = null;
    }

    public ButtonBehavior getCloseButtonBehaviour() {
        return closeButtonBehaviour;
    }

    public ButtonBehavior getResetButtonBehaviour() {
        return resetButtonBehaviour;
    }

    public ButtonBehavior getSaveButtonBehaviour() {
        return saveButtonBehaviour;
    }

    public ButtonBehavior getClockDrawingButtonBehaviour() {
        return clockDrawingButtonBehaviour;
    }

    public ButtonBehavior getVisuospatialButtonBehaviour() {
        return visuospatialButtonBehaviour;
    }

    public TextViewBehavior getHeaderTextBehaviour() {
        return headerTextBehaviour;
    }

    public boolean isEnableStrokeWidthAdjuster() {
        return enableStrokeWidthAdjuster;
    }

    public boolean isEnableColorChanger() {
        return enableColorChanger;
    }

    public String getImageSavedMessage() {
        return imageSavedMessage;
    }
}
