/*
 * Describes a switch's starting state and on/off labels read from JSON. "byDefaultOn" is required,
 * since getBoolean throws when it is missing. "textOn" and "textOff" fall back to optString's
 * default. apply runs the parent styling, then sets the checked state; the labels are not applied
 * there.
 */
package com.lorvetix.behavior.viewBehavior;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Switch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SwitchBehaviour
 * This class contains details of a switch functionality that is used to turn a switch on/off
 */

public class SwitchBehavior extends ViewBehavior {
    private static final String BY_DEFAULT_ON = "byDefaultOn";
    private static final String TEXT_ON = "textOn";
    private static final String TEXT_OFF = "textOff";
    private boolean byDefaultOn;
    private String textOn;
    private String textOff;

    public SwitchBehavior(Context applicationContext, JSONObject behaviorObj) throws JSONException {
        super(applicationContext, behaviorObj);
        byDefaultOn = behaviorObj.getBoolean(BY_DEFAULT_ON);
        textOn = behaviorObj.optString(TEXT_ON);
        textOff = behaviorObj.optString(TEXT_OFF);
    }

    public boolean apply(Context applicationContext,
                         Switch switcher) {

        if (!super.apply(applicationContext, switcher)) {
            return false;
        }
        // Reached only when the parent styling succeeded; otherwise the switch keeps its current
        // state.
        switcher.setChecked(byDefaultOn);
        return true;
    }

    public boolean isByDefaultOn() {
        return byDefaultOn;
    }

    public void setByDefaultOn(boolean byDefaultOn) {
        this.byDefaultOn = byDefaultOn;
    }

    /**
     * Sets the inherited backgroundDrawable field and returns this so calls can be chained.
     */
    public SwitchBehavior setBackgroundDrawable(Drawable backgroundDrawable) {
        this.backgroundDrawable = backgroundDrawable;
        return this;
    }
}
