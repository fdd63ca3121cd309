/*
 * Reads the optional membership alert popup settings from Constants.BehavioralFileObject. These
 * are an enable flag and, when it is set, two alerts: one asking for membership and one for the
 * do-not-ask-again choice. Each alert has a message and an ordered list of buttons. Everything
 * happens in the constructor, and JSON errors are logged rather than thrown, so a JSON error never
 * escapes the constructor but may leave the object only partly filled.
 */
package com.lorvetix.behavior.appbehavior;

import com.lorvetix.supporting_modules.utils.generalisedClasses.AlertButton;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MembershipAlertPopupBehaviour {

    private static final String OBJ_MEMBERSHIP_ALERT_POPUP = "membershipAlertPopup";
    private static final String ENABLE = "enable";
    private static final String OBJ_ALERT_FOR_MEMBERSHIP = "alertForMemberShip";
    private static final String ALERT_MSG = "message";
    private static final String BUTTONS = "buttons";
    private static final String TEXT = "text";
    private static final String ON_CLICK = "onClick";
    private static final String OBJ_ALERT_FOR_DONOT_ASK_AGAIN = "alertForDoNotAskAgain";

    /**
     * False when the block is absent, so callers that check it first never reach the null message
     * and button fields.
     */
    private boolean isEnableMembershipPopup;

    private String membershipAlertMessage, doNotAskMeAgainAlertMessage;
    private ArrayList<AlertButton> membershipAlertButtons, doNotAskMeAgainAlertButtons;

    public MembershipAlertPopupBehaviour() {
        JSONObject membershipAlertPopupJObj;
        JSONObject alertForMembershipJObj;
        JSONObject alertForDoNotAskAgainJObj;
        try {
            membershipAlertPopupJObj = Constants.BehavioralFileObject.optJSONObject(OBJ_MEMBERSHIP_ALERT_POPUP);
            // A missing "membershipAlertPopup" block leaves the popup disabled and every message
            // and button list null.
            if (membershipAlertPopupJObj != null) {
                isEnableMembershipPopup = membershipAlertPopupJObj.getBoolean(ENABLE);
                // Only an enabled popup needs the alert objects. When disabled, they are not read,
                // so they may be left out of the JSON.
                if (isEnableMembershipPopup) {
                    alertForMembershipJObj = membershipAlertPopupJObj.getJSONObject(OBJ_ALERT_FOR_MEMBERSHIP);
                    membershipAlertMessage = alertForMembershipJObj.getString(ALERT_MSG);
                    JSONArray buttonsJArray = alertForMembershipJObj.getJSONArray(BUTTONS);
                    membershipAlertButtons = new ArrayList<>();
                    for (int i = 0; i < buttonsJArray.length(); i++) {
                        // Each button needs text; onClick is optional and becomes 0 when absent or
                        // not a number.
                        membershipAlertButtons.add(
                                new AlertButton(buttonsJArray.getJSONObject(i).getString(TEXT), buttonsJArray.getJSONObject(i).optInt(ON_CLICK))
                        );
                    }
                    // Reuses buttonsJArray for the second alert's buttons; button order follows
                    // the JSON array.
                    alertForDoNotAskAgainJObj = membershipAlertPopupJObj.getJSONObject(OBJ_ALERT_FOR_DONOT_ASK_AGAIN);
                    doNotAskMeAgainAlertMessage = alertForDoNotAskAgainJObj.getString(ALERT_MSG);
                    buttonsJArray = alertForDoNotAskAgainJObj.getJSONArray(BUTTONS);
                    doNotAskMeAgainAlertButtons = new ArrayList<>();
                    for (int i = 0; i < buttonsJArray.length(); i++) {
                        doNotAskMeAgainAlertButtons.add(
                                new AlertButton(buttonsJArray.getJSONObject(i).getString(TEXT), buttonsJArray.getJSONObject(i).optInt(ON_CLICK))
                        );
                    }
                }
            }
        } catch (JSONException e) {
            // Fields set before the failing key keep their values. For example, the enable flag
            // can be true with the membership message filled and the do-not-ask-again fields still
            // null.
            LogCatManager.printLog(e);
        }
    }

    public boolean isEnableMembershipPopup() {
        return isEnableMembershipPopup;
    }

    public void setEnableMembershipPopup(boolean enableMembershipPopup) {
        isEnableMembershipPopup = enableMembershipPopup;
    }

    public String getMembershipAlertMessage() {
        return membershipAlertMessage;
    }

    public void setMembershipAlertMessage(String membershipAlertMessage) {
        this.membershipAlertMessage = membershipAlertMessage;
    }

    public String getDoNotAskMeAgainAlertMessage() {
        return doNotAskMeAgainAlertMessage;
    }

    public void setDoNotAskMeAgainAlertMessage(String doNotAskMeAgainAlertMessage) {
        this.doNotAskMeAgainAlertMessage = doNotAskMeAgainAlertMessage;
    }

    public ArrayList<AlertButton> getMembershipAlertButtons() {
        return membershipAlertButtons;
    }

    public void setMembershipAlertButtons(ArrayList<AlertButton> membershipAlertButtons) {
        this.membershipAlertButtons = membershipAlertButtons;
    }

    public ArrayList<AlertButton> getDoNotAskMeAgainAlertButtons() {
        return doNotAskMeAgainAlertButtons;
    }

    public void setDoNotAskMeAgainAlertButtons(ArrayList<AlertButton> doNotAskMeAgainAlertButtons) {
        this.doNotAskMeAgainAlertButtons = doNotAskMeAgainAlertButtons;
    }
}
