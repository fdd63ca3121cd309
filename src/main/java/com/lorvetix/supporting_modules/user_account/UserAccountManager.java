/*
 * Sends user account requests to a SOAP web service. Each request method creates its own
 * SoapWebserviceManager for the "urn:UserAccountRequestHandler" namespace and puts its arguments,
 * as one hand-built JSON string, under the "Data" key of a ContentValues. It then calls
 * executeWebservice with the URL from UserAccountBehavioralFile, the operation name and the SOAP
 * action formed as namespace#operation. Responses go to the OnSoapResponse listener. IOException
 * and XmlPullParserException are only printed, so callers never receive them. decodeProfileInfo
 * turns a profile JSON object into UserDetails.
 */
package com.lorvetix.supporting_modules.user_account;

import android.content.ContentValues;

import com.lorvetix.supporting_modules.utils.network.OnSoapResponse;
import com.lorvetix.supporting_modules.utils.network.SoapWebserviceManager;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class UserAccountManager {

    /**
     * Public key name for callers that read a query status from a response; nothing in this class
     * uses it.
     */
    public static final String RESULT_QUERY_STATUS = "QueryStatus";
    /** The service address used when the user account behavioral file names none. */
    private static final String WEB_SERVICE_URL = "https://203.0.113.10/ap2015/ws/userAccount/UserAccountRequestHandler.php";

    /**
     * The payload is built by string concatenation. JSONObject.quote wraps and escapes the value,
     * so the email a"b@x gives {"emailAddress":"a\"b@x"}. String.valueOf turns a null email into
     * the text null, which is then sent as the string "null", not as JSON null.
     */
    public void isUsernameAlreasyExist(String email,OnSoapResponse listener){
        SoapWebserviceManager webserviceManager=new SoapWebserviceManager("urn:UserAccountRequestHandler");
        String jsonData="{\"emailAddress\":"+JSONObject.quote(String.valueOf(email))+"}";
        ContentValues values=new ContentValues();
        values.put("Data",jsonData);
        try {
            webserviceManager.executeWebservice(UserAccountBehavioralFile.getWebServiceUrl(WEB_SERVICE_URL),"CheckUserExistance","urn:UserAccountRequestHandler#CheckUserExistance",values,listener);
        } catch (IOException | XmlPullParserException e) {
            e.printStackTrace();
        }
    }



    /**
     * Builds the same two-field payload as doLogin, but sends it to the RegisterUserAccount
     * operation.
     */
    public void registerAccount(String email,String password,OnSoapResponse listener){

        SoapWebserviceManager webserviceManager=new SoapWebserviceManager("urn:UserAccountRequestHandler");
        String jsonData="{\"emailAddress\":"+JSONObject.quote(String.valueOf(email))+",\"Password\":"+JSONObject.quote(String.valueOf(password))+"}";
        ContentValues values=new ContentValues();
        values.put("Data",jsonData);
        try {
            webserviceManager.executeWebservice(UserAccountBehavioralFile.getWebServiceUrl(WEB_SERVICE_URL),"RegisterUserAccount","urn:UserAccountRequestHandler#RegisterUserAccount",values,listener);
        } catch (IOException | XmlPullParserException e) {
            e.printStackTrace();
        }

    }


    /**
     * Uses the same single-field email payload as isUsernameAlreasyExist, sent to
     * SendActivationKeyEmail.
     */
    public void resendActivationMail(String email,OnSoapResponse listener){
        SoapWebserviceManager webserviceManager=new SoapWebserviceManager("urn:UserAccountRequestHandler");
        String jsonData="{\"emailAddress\":"+JSONObject.quote(String.valueOf(email))+"}";
        ContentValues values=new ContentValues();
        values.put("Data",jsonData);
        try {
            webserviceManager.executeWebservice(UserAccountBehavioralFile.getWebServiceUrl(WEB_SERVICE_URL),"SendActivationKeyEmail","urn:UserAccountRequestHandler#SendActivationKeyEmail",values,listener);
        } catch (IOException | XmlPullParserException e) {
            e.printStackTrace();
        }

    }


    /**
     * Uses the same single-field email payload, sent to AccountActivationStatus.
     */
    public void checkAccountActivation(String email,OnSoapResponse listener){
        SoapWebserviceManager webserviceManager=new SoapWebserviceManager("urn:UserAccountRequestHandler");
        String jsonData="{\"emailAddress\":"+JSONObject.quote(String.valueOf(email))+"}";
        ContentValues values=new ContentValues();
        values.put("Data",jsonData);
        try {
            webserviceManager.executeWebservice(UserAccountBehavioralFile.getWebServiceUrl(WEB_SERVICE_URL),"AccountActivationStatus","urn:UserAccountRequestHandler#AccountActivationStatus",values,listener);
        } catch (IOException | XmlPullParserException e) {
            e.printStackTrace();
        }
    }


    /**
     * The key is sent in the payload next to the email, under the field name written below, to the
     * ActivateMyaccount operation.
     */
    public void activateAccount(String email,String Key,OnSoapResponse listener){
        SoapWebserviceManager webserviceManager=new SoapWebserviceManager("urn:UserAccountRequestHandler");
        String jsonData="{\"emailAddress\":"+JSONObject.quote(String.valueOf(email))+",\"ActivaionKey\":"+JSONObject.quote(String.valueOf(Key))+"}";
        ContentValues values=new ContentValues();
        values.put("Data",jsonData);

        try {
            webserviceManager.executeWebservice(UserAccountBehavioralFile.getWebServiceUrl(WEB_SERVICE_URL),"ActivateMyaccount","urn:UserAccountRequestHandler#ActivateMyaccount",values,listener);
        } catch (IOException | XmlPullParserException e) {
            e.printStackTrace();
        }
    }


    /**
     * The details argument must be non-null. The "email_id" field comes from details.getUsername()
     * and "user_name" comes from the username argument. Every value goes through String.valueOf
     * and quote, so numeric fields are sent as JSON strings; for example, a zip code 12345 becomes
     * "12345".
     */
    public void saveProfileInfo(String username, String email, UserDetails details, OnSoapResponse soapRequestListener) {

        final SoapWebserviceManager webServiceManager=new SoapWebserviceManager("urn:UserAccountRequestHandler");
        String jsonData="{\"title\":"+JSONObject.quote(String.valueOf(details.getTitel()))+",\"first_name\":"+JSONObject.quote(String.valueOf(details.getVorName()))+",\"last_name\":"+JSONObject.quote(String.valueOf(details.getName()))+",\"email_id\": "+JSONObject.quote(String.valueOf(details.getUsername()))+",\"user_name\":"+JSONObject.quote(String.valueOf(username))+",\"subject_area\":"+JSONObject.quote(String.valueOf(details.getFachrichtung()))+",\"hospital\":"+JSONObject.quote(String.valueOf(details.getArbeitKlinic()))+",\"department\":"+JSONObject.quote(String.valueOf(details.getArbeitAbteilung()))+",\"hospital_address\":"+JSONObject.quote(String.valueOf(details.getArbeitStrabeHausnummer()))+",\"hospital_city\" : "+JSONObject.quote(String.valueOf(details.getArbeitOrt()))+",\"hospital_zip_code\": "+JSONObject.quote(String.valueOf(details.getArbeitPostleitzahl()))+",\"home_address\": "+JSONObject.quote(String.valueOf(details.getZuhauseStrabeHausnummer()))+",\"home_city\":"+JSONObject.quote(String.valueOf(details.getZuhauseOrt()))+",\"home_zip_code\": "+JSONObject.quote(String.valueOf(details.getZuhausePostleitzahl()))+",\"telephone_1\":"+JSONObject.quote(String.valueOf(details.getTelefon1()))+",\"telephone_2\":"+JSONObject.quote(String.valueOf(details.getTelefon2()))+"}";
        ContentValues values=new ContentValues();
        values.put("Data",jsonData);
        try {
            webServiceManager.executeWebservice(UserAccountBehavioralFile.getWebServiceUrl(WEB_SERVICE_URL),"UpdateUserInformation","urn:UserAccountRequestHandler#UpdateUserInformation",values,soapRequestListener);
        } catch (IOException | XmlPullParserException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same single-field email payload, sent to GetUserDetails. The listener receives the
     * response, which decodeProfileInfo can turn into UserDetails.
     */
    public void fetchProfileInfo(String email, OnSoapResponse soapRequestListener) {

        final SoapWebserviceManager webServiceManager=new SoapWebserviceManager("urn:UserAccountRequestHandler");
        String jsonData="{\"emailAddress\":"+JSONObject.quote(String.valueOf(email))+"}";
        ContentValues values=new ContentValues();
        values.put("Data",jsonData);
        try {
            webServiceManager.executeWebservice(UserAccountBehavioralFile.getWebServiceUrl(WEB_SERVICE_URL),"GetUserDetails","urn:UserAccountRequestHandler#GetUserDetails",values,soapRequestListener);
        } catch (IOException | XmlPullParserException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the old and new passwords together in one payload, so the UpdateMyPassword operation
     * receives both in a single request.
     */
    public void changePassword(String email, String oldPassword, String newPassword, OnSoapResponse soapRequestListener) {

        final SoapWebserviceManager webServiceManager=new SoapWebserviceManager("urn:UserAccountRequestHandler");
        String jsonData="{\"emailAddress\":"+JSONObject.quote(String.valueOf(email))+",\"oldPassword\":"+JSONObject.quote(String.valueOf(oldPassword))+",\"newPassword\":"+JSONObject.quote(String.valueOf(newPassword))+"}";
        ContentValues values=new ContentValues();
        values.put("Data",jsonData);

        try {
            webServiceManager.executeWebservice(UserAccountBehavioralFile.getWebServiceUrl(WEB_SERVICE_URL),"UpdateMyPassword","urn:UserAccountRequestHandler#UpdateMyPassword",values,soapRequestListener);
        } catch (IOException | XmlPullParserException e) {
            e.printStackTrace();
        }

    }

    /**
     * Every field is required: a missing key throws JSONException and stops decoding. getInt for
     * subject_area and the two zip codes accepts a number or a numeric string such as "12345", and
     * throws for anything else. Here "user_name" goes to setUsername and "email_id" goes to
     * setEmailId.
     */
    public  UserDetails decodeProfileInfo(JSONObject jsonObject) throws JSONException {
        UserDetails details=new UserDetails();

        details.setTitel(jsonObject.getString("title"));
        details.setVorName(jsonObject.getString("first_name"));
        details.setName(jsonObject.getString("last_name"));
        details.setUsername(jsonObject.getString("user_name"));
        details.setEmailId(jsonObject.getString("email_id"));

        details.setFachrichtung(jsonObject.getInt("subject_area"));
        details.setArbeitKlinic(jsonObject.getString("hospital"));
        details.setArbeitAbteilung(jsonObject.getString("department"));
        details.setArbeitStrabeHausnummer(jsonObject.getString("hospital_address"));
        details.setArbeitOrt(jsonObject.getString("hospital_city"));
        details.setArbeitPostleitzahl(jsonObject.getInt("hospital_zip_code"));

        details.setZuhauseStrabeHausnummer(jsonObject.getString("home_address"));
        details.setZuhauseOrt(jsonObject.getString("home_city"));
        details.setZuhausePostleitzahl(jsonObject.getInt("home_zip_code"));

        details.setTelefon1(jsonObject.getString("telephone_1"));
        details.setTelefon2(jsonObject.getString("telephone_2"));


        return details;
    }


    /**
     * This is the only request without a "Data" entry. Unlike the others, it returns what
     * executeWebservice returns, or null when that call throws.
     */
    public Object getSubjectAreaList(OnSoapResponse soapRequestListener) {

        final SoapWebserviceManager webServiceManager=new SoapWebserviceManager("urn:UserAccountRequestHandler");

        ContentValues values=new ContentValues();

        try {
           return webServiceManager.executeWebservice(UserAccountBehavioralFile.getWebServiceUrl(WEB_SERVICE_URL),"ListOFsubjectAreaForUser","urn:UserAccountRequestHandler#ListOFsubjectAreaForUser",values,soapRequestListener);

        } catch (IOException | XmlPullParserException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Sends the email and password under the same keys as registerAccount, to the
     * VerifyLoginDetails operation.
     */
    public void doLogin(String email, String password, OnSoapResponse soapRequestListener) {

        final SoapWebserviceManager webServiceManager=new SoapWebserviceManager("urn:UserAccountRequestHandler");
        String jsonData="{\"emailAddress\":"+JSONObject.quote(String.valueOf(email))+",\"Password\":"+JSONObject.quote(String.valueOf(password))+"}";
        ContentValues values=new ContentValues();
        values.put("Data",jsonData);

        try {
            webServiceManager.executeWebservice(UserAccountBehavioralFile.getWebServiceUrl(WEB_SERVICE_URL),"VerifyLoginDetails","urn:UserAccountRequestHandler#VerifyLoginDetails",values,soapRequestListener);
        } catch (IOException | XmlPullParserException e) {
            e.printStackTrace();
        }
    }
}
