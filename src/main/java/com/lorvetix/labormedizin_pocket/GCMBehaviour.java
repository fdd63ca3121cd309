/*
 * Lazily builds a singleton from the "Notification" object in the behaviour-module JSON. It holds
 * the enable flag, the sender id, the action identifier, a REST flag, the SOAP fields under
 * "android", and the registration URL. Any missing required key makes the constructor throw
 * ResourceNotFoundOrCorruptException. getInstance turns that into an unchecked RuntimeException
 * and leaves the instance null, so a later call tries again. The setters change only this
 * in-memory copy.
 */
package com.lorvetix.labormedizin_pocket;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GCMBehaviour {
    private static final String PUSH_NOTIFICATION = "Notification";
    private static final String GCM_SENDER_ID = "gcmSenderId";
    private static final String ENABLE = "enable";
    private static final String SERVICE_IDENTIFIER = "actionServiceIdentifier";
    private static final String WEB_SERVICE_URL = "registrationWebservice";
    private static final String ANDROID = "android";
    private static final String SOAP_ACTION = "soapAction";
    private static final String METHOD_NAME = "methodName";
    private static final String NAME_SPACE = "nameSpace";
    private String methodName;
    private String namespace;
    private String webserviceURL;
    private String soapAction;
    private String gcmSenderID;
    private String displayMsgActionServiceIndentifier;
    private static GCMBehaviour instance;
    private boolean enable;
    private boolean isRestWebService;

    private GCMBehaviour() throws ResourceNotFoundOrCorruptException {
        try {
            JSONObject obj = Constants.BehaviouralAppModuleObject.getJSONObject(PUSH_NOTIFICATION);
            enable = obj.getBoolean(ENABLE);
            gcmSenderID = obj.getString(GCM_SENDER_ID);
            displayMsgActionServiceIndentifier = obj.getString(SERVICE_IDENTIFIER);
            // This is the only optional key: optBoolean yields false when it is absent, while
            // every other read below throws.
            isRestWebService = obj.optBoolean("isRestWebService");
            // The SOAP action, namespace and method name sit in a nested "android" object. The
            // registration URL is read from the outer object.
            JSONObject objForAndroid = obj.getJSONObject(ANDROID);
            soapAction = objForAndroid.getString(SOAP_ACTION);
            namespace = objForAndroid.getString(NAME_SPACE);
            methodName = objForAndroid.getString(METHOD_NAME);
            webserviceURL = obj.getString(WEB_SERVICE_URL);
        } catch (JSONException e) {
            LogCatManager.printLog(e);
            // The thrown exception carries no cause; the JSON error appears only in the log.
            throw new ResourceNotFoundOrCorruptException();
        }
    }

    public static GCMBehaviour getInstance() {
        if (instance == null) {
            try {
                instance = new GCMBehaviour();
            } catch (ResourceNotFoundOrCorruptException e) {
                // Only the message is kept. Because instance is still null, the next call rebuilds
                // from the JSON.
                throw new RuntimeException(e.getMessage());
            }
        }
        return instance;
    }

    /**
     * The next getInstance() re-reads the JSON, discarding values changed through the setters.
     */
    public static void reset() {
        instance = null;
    }

    public String getGcmSenderID() {
        return gcmSenderID;
    }

    /**
     * Changes only this instance; the JSON is not updated.
     */
    public void setGcmSenderID(String gcmSenderID) {
        this.gcmSenderID = gcmSenderID;
    }

    public String getDisplayMsgActionServiceIndentifier() {
        return displayMsgActionServiceIndentifier;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isRestWebService() {
        return isRestWebService;
    }

    public String getSoapAction() {
        return soapAction;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getWebserviceURL() {
        return webserviceURL;
    }
}
