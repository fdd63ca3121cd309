package com.lorvetix.labormedizin_pocket;

/**
 * Mutable global push settings shared by the GCM classes; most start unset and must be assigned
 * before registration runs.
 */
public class GCMConstants {

    /*
     * The GCM sender ID (project number).*(need to setup according to backend)
     */
    public static String NOTIFICATION_GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
    public static String NOTIFICATION_REGISTRATION_WEBSERVICE = "";
    public static String DISPLAY_MESSAGE_ACTION_SERVICE_IDENTIFIER = "com.bbi.main_app_package.DISPLAY_MESSAGE";
    public static boolean isRestWebService;
    public static String SOAP_ACTION;
    public static String NAME_SPACE;
    public static String METHOD_NAME;
    /**
     * Used as both name and email when registering with the app server.
     */
    public static String NOTIFICATION_USER_EMAIL; /* will be used to register user for GCM */
    public static String NOTIFICATION_REGISTER_ERROR_MESSAGE; /* will be displayed if registration with gcm is failed */
    public static final String NOTIFICATION_REGISTER_MESSAGE = "Registered";
}
