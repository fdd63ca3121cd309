/*
 * Sends guideline download logs to remote services and authenticates users against a login
 * service, using SOAP through ksoap2 and plain HTTP GET requests. The constructor copies the login
 * service settings from LoginBehaviour into static fields, and
 * initializeGuidelineLogWebServiceConstants copies the log service settings from the GuidelineLogs
 * JSON object. The static methods then read those fields, so each loader must run before the
 * methods that depend on it. AuthenticateLogDownloadMaker is the log entry point: it sends each
 * entry over the REST GET path or the SOAP path, chosen by the isRestWebService flag, and can also
 * send a second SOAP log to the client service. Both GET requests share one static
 * HttpURLConnection.
 */
package com.lorvetix.bb_modules.guideLine_log;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.lorvetix.bb_modules.login.AppUser;
import com.lorvetix.bb_modules.login.LoginBehaviour;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;
import com.lorvetix.supporting_modules.utils.network.GeneralisedWebServiceSoap;
import com.lorvetix.supporting_modules.utils.network.WebServiceInfoHolder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * <p/> GuidelineLogManager perform different operations like logging guideline, demo
 * log on server and user authentication
 */
@SuppressWarnings("WeakerAccess")
public class GuidelineLogManager {

    /**
     * User name key
     */
    private static final String USER_NAME_KEY = "username";
    /**
     * Password key
     */
    private static final String PASSWORD = "password";
    /**
     * Object Tag key
     */
    private static final String OBJ_GUIDELINE_DOWNLOAD_LOG = "GuidelineLogs";
    /**
     * Object android key
     */
    private static  final String ANDROID = "android";
    /**
     * escId key
     */
    private static final String ESC_ID = "escID";
    /**
     * guidelineName key
     */
    private static final String GUIDELINE_NAME = "guidelineName";
    /**
     * logDate key
     */
    private static final String LOG_DATE = "logDate";
    /**
     * OSPlatform key
     */
    private static final String OS_PLATFORM = "osPlatform";
    /**
     * appVersion key
     */
    private static final String APP_VERSION = "appVersion";
    /**
     * language key
     */
    private static final String LANGUAGE = "language";
    /**
     * sendLogsToClientServer key
     */
    private static final String SEND_LOGS_CLIENT = "sendLogsToClientServer";
    /**
     * enable key
     */
    private static final String ENABLE = "enable";
    /**
     * URL for web services key
     */
    private static final String URL = "restWebServiceURL";
    /**
     * URL for web services key
     */
    private static final String WEB_SERVICE_URL_CLIENT = "webServiceUrlClient";
    /**
     * secretKey key
     */
    private static final String KEY = "secretKey";
    /**
     * nameSpace key
     */
    private static final String NAME_SPACE = "nameSpace";
    /**
     * methodName key
     */
    private static final String METHOD_NAME = "methodName";
    /**
     * soapAction key
     */
    private static final String SOAP_ACTION = "soapAction";
    /**
     * OSPlatformName
     */
    private static final String OS_PLATFORM_NAME = "OSPlatform";
    /**
     * URL for web services key
     */
    private static final String WEB_SERVICE_URL_BB = "webServiceUrlBB";
    /**
     * nameSpace key
     */
    private static final String NAME_SPACE_BB = "nameSpaceBB";
    /**
     * methodName key
     */
    private static final String METHOD_NAME_BB = "methodNameBB";
    /**
     * soapAction key
     */
    private static final String SOAP_ACTION_BB = "soapActionBB";
    /**
     * OSPlatformName
     */
    private static final String OS_PLATFORM_NAME_BB = "OSPlatformBB";
    /**
     * Guideline LogIn secret key
     */
    public static String GL_LOG_SECRET_KEY;
    /**
     * Login service key, set by the constructor. The secret-based SOAP logins send it as the
     * secretKey property and also pass it into the AppUser they build.
     */
    private static String SECRET_KEY;
    /**
     * NAMESPACE for logIn web services
     */
    private static String NAMESPACE;
    /**
     * Login SOAP method, action and endpoint, all copied from LoginBehaviour by the constructor.
     * The static methods that use them see whatever the most recently created instance loaded.
     */
    private static String AUTHENTICATE_METHOD_NAME;
    private static String SOAP_ACTION_AUTHENTICATE_USER;
    private static String WEBSERVICE_URL;
    /**
     * Set from the optional isRestWebService entry, and false when that entry is absent. It picks
     * REST GET or SOAP for the log call and decides which of the BB settings were loaded.
     */
    private static boolean isRestWebService;
    /**
     * Static, so LogGuideline and DemoLogUserAuthentication share one connection reference; each
     * disconnects it in its finally block.
     */
    private static HttpURLConnection urlConnection;

    /**
     * Kept for AuthenticateUser, which builds its AppUser from it.
     */
    private final Context context;
    /**
     * Also used by DemoLogUserAuthentication to read the login URL format string at call time.
     */
    private final LoginBehaviour loginBehaviour;
    /**
     * Flag to check functionality of guideline download log is enabled or not
     */
    private static boolean isEnableGuidelineDownloadLog;
    /**
     * METHOD NAME for Guideline Download Log web service
     */
    private static String LOG_GL_DOWNLOAD_METHOD_NAME;
    /**
     * URL for Guideline Download Log web service
     */
    public static String LOG_WEB_SERVICES_URL;
    /**
     * URL for Guideline Download Log web service On BB
     */
    public static String LOG_WEB_SERVICES_URL_BB_REST;
    /**
     * Loaded only when isRestWebService is false, while the REST URL above is loaded only when it
     * is true.
     */
    public static String LOG_WEB_SERVICES_URL_BB_SOAP;
    /**
     * NAMESPACE for Guideline Download Log web service
     */
    private static String NAMESPACE_GL_LOG;
    /**
     * METHOD_NAME for Guideline Download Log web service
     */
    private static String LOG_GL_DOWNLOAD_METHOD_NAME_BB;
    /**
     * SOAP Action for Guideline Download Log web service
     */
    private static String SOAP_ACTION_LOG_DOWNLOAD;
    /**
     * SOAP Action for Guideline Download Log web service
     */
    private static String SOAP_ACTION_LOG_DOWNLOAD_BB;
    /**
     * Loaded only on the SOAP log path, together with the other BB SOAP settings.
     */
    private static String NAMESPACE_GL_LOG_BB;
    /**
     * OS Platform for Guideline Download Log web service
     */
    private static String OSPLatformName;
    /**
     * OS Platform for Guideline Download Log web service
     */
    private static String OSPLatformNameBB;
    /**
     * Read with getBoolean, so a missing sendLogsToClientServer entry throws and leaves this flag
     * at its previous value. When true, AuthenticateLogDownloadMaker also sends the client SOAP
     * log.
     */
    private static boolean isSendGuidelineLogsToClient;

    /**
     * Creates the manager and loads the login web service settings.
     *
     * @param context Context
     */
    public GuidelineLogManager(Context context) {
        this.context = context;
        // Every instance overwrites the shared static login settings, so creating an instance is
        // how the static authentication methods get their endpoint, namespace and key.
        loginBehaviour = LoginBehaviour.getInstance(context);
        SOAP_ACTION_AUTHENTICATE_USER = loginBehaviour.getSoapActionAuthenticateUser();
        NAMESPACE = loginBehaviour.getNamespace();
        NAMESPACE = loginBehaviour.getNamespace();
        AUTHENTICATE_METHOD_NAME = loginBehaviour.getAuthenticateMethodName();
        WEBSERVICE_URL = loginBehaviour.getLoginWebserviceUrl();
        SECRET_KEY = loginBehaviour.getLoginWebServiceSecurityKey();
    }

    /**
     * This method initialise web services constants.
     */
    public static void initializeGuidelineLogWebServiceConstants() {
        try {
            JSONObject jsonObjectGuideLog = null;
            jsonObjectGuideLog = Constants.BehaviouralAppModuleObject.getJSONObject(OBJ_GUIDELINE_DOWNLOAD_LOG);
            if (jsonObjectGuideLog != null) {
                // optBoolean gives false when enable is absent or not a boolean. In that case
                // nothing else is loaded and the other fields keep their earlier values.
                isEnableGuidelineDownloadLog = jsonObjectGuideLog.optBoolean(ENABLE);
                if (isEnableGuidelineDownloadLog) {
                    // getString and getJSONObject throw JSONException for a missing key, and the
                    // catch below only prints it. Fields assigned before the missing key keep
                    // their new values, and later ones keep their old ones.
                    GL_LOG_SECRET_KEY = jsonObjectGuideLog.getString(KEY);
                    JSONObject jsonObjectAndroid = jsonObjectGuideLog.getJSONObject(ANDROID);
                    SOAP_ACTION_LOG_DOWNLOAD = jsonObjectAndroid.getString(SOAP_ACTION);
                    NAMESPACE_GL_LOG = jsonObjectAndroid.getString(NAME_SPACE);
                    LOG_GL_DOWNLOAD_METHOD_NAME = jsonObjectAndroid.getString(METHOD_NAME);
                    LOG_WEB_SERVICES_URL = jsonObjectGuideLog.getString(WEB_SERVICE_URL_CLIENT);
                    OSPLatformName=jsonObjectAndroid.getString(OS_PLATFORM_NAME);
                    isRestWebService = jsonObjectGuideLog.optBoolean("isRestWebService");
                    // Only one transport's settings are read: either the REST URL or the five BB
                    // SOAP values.
                    if (isRestWebService) {
                        LOG_WEB_SERVICES_URL_BB_REST = jsonObjectGuideLog.getString(URL);
                    }else
                    {
                        SOAP_ACTION_LOG_DOWNLOAD_BB = jsonObjectAndroid.getString(SOAP_ACTION_BB);
                        NAMESPACE_GL_LOG_BB = jsonObjectAndroid.getString(NAME_SPACE_BB);
                        LOG_GL_DOWNLOAD_METHOD_NAME_BB = jsonObjectAndroid.getString(METHOD_NAME_BB);
                        LOG_WEB_SERVICES_URL_BB_SOAP = jsonObjectGuideLog.getString(WEB_SERVICE_URL_BB);
                        OSPLatformNameBB=jsonObjectAndroid.getString(OS_PLATFORM_NAME_BB);
                    }
                    isSendGuidelineLogsToClient = jsonObjectGuideLog.getBoolean(SEND_LOGS_CLIENT);

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the credentials as one JSON string property named Data to the login SOAP service
     * through GeneralisedWebServiceSoap. It returns the AppUser that the callback updates.
     */
    public static AppUser userAuthenticationSimpleSoap(String userName, String password) {
        String secretKey = SECRET_KEY;
        final AppUser associationUser = new AppUser(userName, password, secretKey);

        JSONObject authJson = new JSONObject();
        try {
            authJson.put("email", userName);
            authJson.put("password", password);
        } catch (JSONException ignored) {
        }

        final PropertyInfo soapPropertyReg = new PropertyInfo();
        soapPropertyReg.setName("Data");
        soapPropertyReg.setValue(authJson.toString());
        soapPropertyReg.setType(String.class);


        ArrayList<PropertyInfo> pnpropertyInfo = new ArrayList<PropertyInfo>();
        pnpropertyInfo.add(soapPropertyReg);

        WebServiceInfoHolder serviceInfoHolder = new WebServiceInfoHolder(WEBSERVICE_URL, AUTHENTICATE_METHOD_NAME,
                NAMESPACE, SOAP_ACTION_AUTHENTICATE_USER, pnpropertyInfo);
        // The receiver writes into the same AppUser object this method returns. For an OK result
        // with data, it stores the raw response and sets loginStatus true only when the JSON field
        // QueryStatus equals 200, ignoring case.
        ResultReceiver receiver = new ResultReceiver(null){
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                if (resultCode == GeneralisedWebServiceSoap.RESPONSE_OK) {
                    if (resultData != null) {
                        //handling the response
                        String response = resultData.getString("Response");
                        try {
                            associationUser
                                    .setXmlStringOutput(response);
                            JSONObject jsonObject = new JSONObject(response);
                            // optString returns an empty string when QueryStatus is missing, so
                            // such a response counts as a failed login instead of throwing.
                            if(jsonObject.optString("QueryStatus").equalsIgnoreCase("200")){
                                associationUser.loginStatus = true;
                            } else {
                                associationUser.loginStatus = false;
                            }
                        } catch (Exception e) {
                            // Unparseable JSON ends up here and marks the login as failed; the raw
                            // response has already been stored on the user.
                            associationUser.loginStatus = false;
                        }
                    }
                }
            }
        };
        GeneralisedWebServiceSoap.fetchWebService(serviceInfoHolder, receiver);

        return associationUser;
    }

    /**
     * This method is user for user authentication by calling Guideline Log functionality SOAP web services
     *
     * @param userName - User name
     * @param password - password of the user
     * @return the user, with login status and membership details set if authenticated
     */
    public static AppUser userAuthenticationSoapWithSecret(String userName, String password) {
        String secretKey = SECRET_KEY;
        SoapObject request = new SoapObject(NAMESPACE, AUTHENTICATE_METHOD_NAME);
        AppUser associationUser = new AppUser(userName, password,secretKey);
        request.addProperty("secretKey", secretKey);
        request.addProperty(USER_NAME_KEY, userName);
        request.addProperty(PASSWORD, password);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER12);
        // dotNet switches ksoap2 to the encoding that .NET services use.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        try {
            HttpTransportSE httpTransport = new HttpTransportSE(WEBSERVICE_URL);
            httpTransport.call(
                    SOAP_ACTION_AUTHENTICATE_USER, envelope);
            if (envelope.getResponse() != null) {

                SoapObject soapObject = (SoapObject) envelope.bodyIn;
                // Only a body with exactly one property is taken as a success. Any other count
                // leaves loginStatus as the AppUser constructor set it.
                if (soapObject != null && soapObject.getPropertyCount() == 1) {
                    String responseStr = soapObject.getProperty(0).toString();
                    associationUser.setXmlStringOutput(responseStr);
                    // For a response such as anyType{MembershipNo=123; EncryptedEscId=abc; },
                    // stripping the wrapper gives MembershipNo=123; EncryptedEscId=abc; . The
                    // membership number is then the text between the first = and the first ;,
                    // which is 123.
                    String responseStrPlain = responseStr.replace("anyType{", "").replace("}", "");
                    associationUser.membershipNo = responseStrPlain.substring(responseStrPlain.indexOf("=") + 1, responseStrPlain.indexOf(";"));
                    // Adding 15 skips the 14 letters of EncryptedEscId and the separator after
                    // them, and reading runs to the last ;. In the example this yields abc.
                    associationUser.encryptedUserKey = responseStrPlain.substring(responseStrPlain.indexOf("EncryptedEscId")+15, responseStrPlain.lastIndexOf(";"));
                    associationUser.loginStatus = true;


                }
            }

        } catch (Exception ex) {
            // A failed call, or a response without the expected = and ; separators, makes
            // substring throw. The error is only printed, and the user is returned without this
            // method setting loginStatus to true.
            ex.printStackTrace();

        }
        return associationUser;
    }
    /**
     * This method is user for user authentication by calling Guideline Log functionality SOAP web services
     *
     * @param userName - User name
     * @param password - password of the user
     * @return <p> TRUE </p> if user is authenticated
     * <p> FALSE </p>  if user could not be authenticated
     */
    public static boolean verifyUserCredential(String userName, String password) {
        SoapObject request = new SoapObject(NAMESPACE, AUTHENTICATE_METHOD_NAME);
        request.addProperty("secretKey", SECRET_KEY);
        request.addProperty(USER_NAME_KEY, userName);
        request.addProperty(PASSWORD, password);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        try {
            HttpTransportSE httpTransport = new HttpTransportSE(WEBSERVICE_URL);
            httpTransport.call(
                    SOAP_ACTION_AUTHENTICATE_USER, envelope);
            if (envelope.getResponse() != null) {

                SoapObject soapObject = (SoapObject) envelope.bodyIn;
                // Success means a non-null response whose body has exactly one property; the
                // property's content is not inspected.
                if (soapObject != null && soapObject.getPropertyCount() == 1) {
                    return true;
                }
            }

        } catch (Exception ignored) {
        }
        // Any transport or cast failure is swallowed and reported as false.
        return false;
    }

    /**
     * Sends one log entry as a GET request with every value in the query string. It returns the
     * body with the set tags removed, or null on a non-200 status or on any exception.
     */
    public static String LogGuideline(String userEscId, String guidelineName, String securityKey, String date, String bbId, String gLAppVersion, String secretKey) {
        System.out.println("Guideline Logged to local server:-" + guidelineName);
        try {
            // The configured REST URL is used as it is, because guideline_down=1 is appended to it
            // directly. Only guidelineName is URL-encoded, so the other values must already be
            // safe to place in a URL.
            String weblogJsonUrl = LOG_WEB_SERVICES_URL_BB_REST + "guideline_down=1&guidelinename="
                    + giveEncodedValueForUrl(guidelineName) + "&escid="
                    + userEscId + "&logDate=" + securityKey + "&language=" + date
                    + "&emailId=" + bbId + "&appVersion=" + gLAppVersion + "&osPlatform=" + OSPLatformName + "&secretkey=" + secretKey;
            urlConnection = (HttpURLConnection) new URL(weblogJsonUrl).openConnection();
            urlConnection.setRequestMethod("GET");

            int responseCode = urlConnection.getResponseCode();
            String strOut = null;
            // For any status other than 200, strOut stays null and the body is not read.
            if (responseCode == 200) {
                InputStream in = urlConnection.getInputStream();
                strOut = convertStreamToString(in);
                // Trimming first lets the tag removal leave just the inner text, so a body of
                // <set>OK</set> becomes OK.
                strOut = strOut.trim();
                strOut = strOut.replace("<set>", "");
                strOut = strOut.replace("</set>", "");
                System.out.println("Response" + responseCode);
                System.out.println("ESC_LOG->" + strOut);
                System.out.println("Guideline Logged to BBI:-" + guidelineName);

                if (in != null) {
                    in.close();
                }
            }
            return strOut;
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on success and failure alike, releasing the shared connection.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Sends the log entry to the BB SOAP service as one JSON string property named user_data. It
     * returns the single response property as text, or null.
     */
    public static String AuthenticateKMDownloadLogONBBMaker(String guidelineName, String userEscId, String securityKey, String date, String bbId, String gLAppVersion, String secretKey) {

        SoapObject request = new SoapObject(NAMESPACE_GL_LOG_BB, LOG_GL_DOWNLOAD_METHOD_NAME_BB);

        // The JSON keys here use snake_case, unlike the camelCase property names used by the
        // client SOAP call.
        JSONObject od = new JSONObject();
        try {
            od.put("guideline_name", (guidelineName));
            od.put("log_date", (securityKey));
            od.put("esc_id", (userEscId));
            od.put("os_platform", (OSPLatformNameBB));
            od.put("app_version", (gLAppVersion));
            od.put("email_id", (bbId));
            od.put("language", (date));
            od.put("secret_key", secretKey);
        } catch(JSONException ignored) {}

        request.addProperty("user_data", (od.toString()));

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        // dotNet is off here, unlike in the login and client SOAP calls.
        envelope.dotNet = false;
        envelope.setOutputSoapObject(request);

        try {
            HttpTransportSE httpTransport = new HttpTransportSE(LOG_WEB_SERVICES_URL_BB_SOAP);
            httpTransport.call(
                    SOAP_ACTION_LOG_DOWNLOAD_BB, envelope);
            if (envelope.getResponse() != null) {

                SoapObject soapObject = (SoapObject) envelope.bodyIn;
                // Exactly one property is required. For any other count, or on failure, null is
                // returned.
                if (soapObject != null && soapObject.getPropertyCount() == 1) {
                    String responseStr = soapObject.getProperty(0).toString();
                    System.out.println(responseStr);
                    return responseStr;
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();

        }
        return null;
    }

    /**
     * Sends one guideline download log through the configured BB transport. When client sending is
     * on and an ESC id is present, it also sends the log to the client SOAP service. It returns
     * the BB SOAP response followed by the client response.
     */
    public static String AuthenticateLogDownloadMaker(String userEscId, String bbId, String guidelineName, String securityKey, String date, String gLAppVersion) {
        System.out.println("Guideline Logged to Client:-" + guidelineName);
        String logResp=null;
        // On the REST branch the LogGuideline result is not kept, so logResp is still null at that
        // point.
        if(isRestWebService)
        {
            LogGuideline(userEscId, guidelineName, securityKey, date, bbId, gLAppVersion, GL_LOG_SECRET_KEY);
        }
        else
        {
           logResp= AuthenticateKMDownloadLogONBBMaker(guidelineName, userEscId, securityKey, date, bbId, gLAppVersion, GL_LOG_SECRET_KEY);
        }
        // Depends on initializeGuidelineLogWebServiceConstants having run; a null or empty ESC id
        // skips the client call.
        if (isSendGuidelineLogsToClient && (userEscId != null && !userEscId.equalsIgnoreCase(""))) {

            SoapObject request = new SoapObject(NAMESPACE_GL_LOG, LOG_GL_DOWNLOAD_METHOD_NAME);
            request.addProperty("secretKey", GL_LOG_SECRET_KEY);
            // parseInt runs outside the try below. A non-numeric ESC id therefore throws
            // NumberFormatException to the caller, after the BB log has already been sent.
            request.addProperty(ESC_ID, Integer.parseInt(userEscId));
            request.addProperty(GUIDELINE_NAME, guidelineName);
            request.addProperty(OS_PLATFORM, OSPLatformName);
            request.addProperty(LOG_DATE, securityKey);
            request.addProperty(LANGUAGE, date);
            request.addProperty(APP_VERSION, gLAppVersion);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            try {
                HttpTransportSE httpTransport = new HttpTransportSE(LOG_WEB_SERVICES_URL);
                httpTransport.call(
                        SOAP_ACTION_LOG_DOWNLOAD, envelope);
                Object response;
                if ((response = envelope.getResponse()) != null) {

                    SoapObject soapObject = (SoapObject) envelope.bodyIn;
                    if (soapObject != null) {
                        int propCount = soapObject.getPropertyCount();
                        if (propCount != 0) {

                            // The property count minus one is printed as the log count; it does
                            // not change the returned value.
                            int logCount = propCount - 1;

                            System.out.println("ESC km log:" + logCount);
                        }
                    }
                    // Appends the string form of the client response to whatever the BB call
                    // returned.
                    logResp=logResp+response;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return logResp;
    }

    /**
     * Prepares a value for a query string: null becomes empty, commas become spaces, and UTF-8
     * form encoding then turns spaces into +. For example, "Heart, Lung" becomes "Heart  Lung" and
     * then "Heart++Lung".
     */
    public static String giveEncodedValueForUrl(String value) {
        try {
            if (value == null) {
                value = "";
            }
            value = value.replace(",", " ");
            value = URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run.
            LogCatManager.printLog(e);
        }
        return value;
    }

    /**
     * Reads the whole stream as UTF-8 in 1024-character chunks and returns it as a string; a null
     * stream gives an empty string.
     */
    public static String convertStreamToString(InputStream is) throws IOException {
        if (is != null) {
            Writer writer = new StringWriter();

            char[] buffer = new char[1024];
            try {
                Reader reader = new BufferedReader(
                        new InputStreamReader(is, "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } finally {
                // The stream is closed here even if reading throws, and any IOException still
                // propagates to the caller.
                is.close();
            }
            return writer.toString();
        } else {
            return "";
        }
    }

    /**
     * Reports the enable flag loaded by initializeGuidelineLogWebServiceConstants. It stays false
     * until that method has run with enable set.
     */
    public static boolean isEnableGuidelineDownloadLog() {
        return isEnableGuidelineDownloadLog;
    }

    /**
     * This method is user for user authentication by calling Guideline Log functionality SOAP web services
     *
     * @param userName - User name
     * @param password - password of the user
     * @return the user, with details parsed from the response if one was received
     */
    public AppUser AuthenticateUser(String userName, String password) {
        SoapObject request = new SoapObject(NAMESPACE, AUTHENTICATE_METHOD_NAME);
        AppUser associationUser = new AppUser(userName, password,context);
        // Login variant whose request carries the input and output XML documents supplied by the
        // AppUser built from the context.
        request.addProperty("xmlDocStringIn", associationUser.getXmlStringInput());
        request.addProperty("xmlDocStringOut", associationUser.getXmlStringOutput());

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        try {
            HttpTransportSE httpTransport = new HttpTransportSE(WEBSERVICE_URL);
            httpTransport.call(
                    SOAP_ACTION_AUTHENTICATE_USER, envelope);
            if (envelope.getResponse() != null) {

                SoapObject soapObject = (SoapObject) envelope.bodyIn;
                // Two properties are expected, the second being the output document, which
                // parseOutputXML turns into user details. Any other count returns the user
                // unparsed.
                if (soapObject != null && soapObject.getPropertyCount() == 2) {
                    String responseXml = soapObject.getProperty(1).toString();
                    associationUser.setXmlStringOutput(responseXml);
                associationUser.parseOutputXML();
                }
            }

        } catch (Exception ex) {
            // Failures are only logged, and the user is returned as built.
            LogCatManager.printLog(ex);
        }
        return associationUser;
    }

    /**
     * Reports an app and device record to the login service by GET, choosing one of ten servers at
     * random. The response is read and stripped of set tags but not returned, and every exception
     * is swallowed.
     */
    public void DemoLogUserAuthentication(String CDStoreID, String userId, String userEmail, String os, String osVersion, String DeviceType, String appVersion, String countryFor, String bbId) {
        try {
            // nextInt(10) gives 0 to 9, so adding 1 makes the range 1 to 10.
            int random = new Random().nextInt(10) + 1;
            // the login web service URL is a format string taking a server number from 1 to 10
            String weblogJsonUrl = String.format(loginBehaviour.getLoginWebserviceUrl(), random);
            // Every value here goes through giveEncodedValueForUrl, so a comma in any of them is
            // sent as a space.
            weblogJsonUrl += "?app_id=" + giveEncodedValueForUrl(CDStoreID) + "&user_id=" + giveEncodedValueForUrl(userId) + "&user_email=" + giveEncodedValueForUrl(userEmail) + "&os=" + giveEncodedValueForUrl(os) + "&os_version=" + giveEncodedValueForUrl(osVersion) + "&device_name="
                    + giveEncodedValueForUrl(DeviceType) + "&app_version=" + giveEncodedValueForUrl(appVersion) + "&country=" + giveEncodedValueForUrl(countryFor) + "&BB_ID=" + giveEncodedValueForUrl(bbId);
            urlConnection = (HttpURLConnection) new URL(weblogJsonUrl).openConnection();
            urlConnection.setRequestMethod("GET");
            String strOut ;
            if (urlConnection.getResponseCode() == 200) {
                InputStream in = urlConnection.getInputStream();
                strOut = convertStreamToString(in);
                strOut = strOut.trim();
                strOut = strOut.replace("<set>", "");
                strOut = strOut.replace("</set>", "");

                if (in != null) {
                    in.close();
                }
            }
        } catch (Exception e) {

        } finally {
            // Releases the shared static connection whether the request succeeded or threw.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

    }
}
