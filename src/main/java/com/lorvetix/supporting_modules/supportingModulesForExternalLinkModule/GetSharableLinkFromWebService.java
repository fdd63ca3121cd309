/*
 * Requests a sharable link from a SOAP web service and returns the service's decrypted reply. A
 * JSON request built from three arguments (index 0 guideline CMS id, index 1 HTML page, index 2
 * target) is AES-CBC encrypted with the key and IV from WebServiceEncrypter, Base64-encoded and
 * wrapped in a SOAP envelope. The encrypted key and IV travel in request headers. The reply
 * supplies its own encrypted key and IV in headers, which are decrypted and used to decrypt the
 * Base64 payload. Any failure inside the try block yields an empty string.
 */
package com.lorvetix.supporting_modules.supportingModulesForExternalLinkModule;

import android.os.AsyncTask;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;
import org.kobjects.base64.Base64;

public class GetSharableLinkFromWebService extends AsyncTask<String, Void, String> {

    @Override
    protected String doInBackground(String... strings)
    {
        String url = "https://links.example/links/app_request_link/appRequestLinkManagerRequestHandler.php";
        String httpResult = "";

        OkHttpClient client;

        // These two reads sit outside the try block, so passing fewer than two arguments throws
        // instead of returning "".
        String targetVar = strings[1];
        String guidelineCMSID = strings[0];

        try {

            WebServiceEncrypter webServiceEncrypter = new WebServiceEncrypter();

            JSONObject requestParam = new JSONObject();
            requestParam.put("target", strings[2]);
            requestParam.put("guidelineCMSID", guidelineCMSID);
            requestParam.put("htmlPage", targetVar);
            requestParam.put("subjectAreaId", "");

            byte[] ciphertext;

            IvParameterSpec iv;
            SecretKeySpec skeySpec;
            Cipher cipher;

            // Key and IV are the UTF-8 bytes of strings. AES needs a 16-byte IV and a 16, 24 or
            // 32-byte key, otherwise init throws and the method returns "".
            iv = new IvParameterSpec(webServiceEncrypter.getInitializationVector().getBytes(StandardCharsets.UTF_8));
            skeySpec = new SecretKeySpec(webServiceEncrypter.getSecretKey().getBytes(StandardCharsets.UTF_8), "AES");

            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);

            ciphertext = cipher.doFinal(requestParam.toString().getBytes(StandardCharsets.UTF_8));  //encrypt

            // httpResult holds the outgoing Base64 payload here and is reused later for the
            // response.
            httpResult = Base64.encode(ciphertext);

            client = new OkHttpClient().newBuilder().build();
            MediaType mediaType = MediaType.parse("text/xml");
            // Base64 output contains no characters that XML treats specially, so it can be
            // concatenated into the Data element without escaping.
            RequestBody body = RequestBody.create("<?xml version=\"1.0\" encoding=\"UTF-8\"?><SOAP-ENV:Envelope SOAP-ENV:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\"><SOAP-ENV:Body><ns5635:createLink xmlns:ns5635=\"http://tempuri.org\"><Data xsi:type=\"xsd:string\">" + httpResult + "</Data></ns5635:createLink></SOAP-ENV:Body></SOAP-ENV:Envelope>", mediaType);
            Request request = new Request.Builder()
                    .url(url)
                    .method("POST", body)
                    .addHeader("Content-Type", "text/xml")
                    .addHeader("Secret-Key", webServiceEncrypter.getEncryptedSecretKey())
                    .addHeader("Init-Vector", webServiceEncrypter.getEncryptedInitializationVector())
                    .build();

            // A blocking call is acceptable here because doInBackground runs off the main thread.
            Response response = client.newCall(request).execute();

            // The reply's own key and IV come from its headers; if either header is missing,
            // requireNonNull throws and the result is "".
            iv = new IvParameterSpec(webServiceEncrypter.decryptInitializationVector(Objects.requireNonNull(response.headers().get("Init-Vector"))).getBytes(StandardCharsets.UTF_8));
            skeySpec = new SecretKeySpec(webServiceEncrypter.decryptSecretKey(Objects.requireNonNull(response.headers().get("Secret-Key"))).getBytes(StandardCharsets.UTF_8), "AES");

            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

            httpResult = Objects.requireNonNull(response.body()).string();
            // Takes the text between the first "xsd:string\">" and the first "</return>"; for
            // example, "<return xsi:type=\"xsd:string\">QUJD</return>" yields "QUJD".
            httpResult = httpResult.substring(httpResult.indexOf("xsd:string\">") + "xsd:string\">".length(), httpResult.indexOf("</return>"));

            ciphertext = org.kobjects.base64.Base64.decode(httpResult);
            // No charset is given, so the platform default is used, which is UTF-8 on Android.
            httpResult = new String(cipher.doFinal(ciphertext)); //decrypt
        }
        catch (Exception e)
        {
           e.printStackTrace();
           // Every failure collapses to the same empty string, so callers cannot tell a network
           // error from a decryption error.
           httpResult = "";
        }
        return httpResult;
    }
}
