package com.lorvetix.supporting_modules.supportingModulesForExternalLinkModule;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Expects the URL to fetch as the first argument.
 */
public class GetResponseFromURLForExternalLinkModule extends AsyncTask<String, Void, String> {

    private static final String REQUEST_METHOD = "GET";
    /**
     * Both timeouts are in milliseconds, so 10 seconds each.
     */
    private static final int READ_TIMEOUT = 10000;
    private static final int CONNECTION_TIMEOUT = 10000;

    /** Fetches the given URL and returns the decrypted response body, or an empty string on failure */
    @Override
    protected String doInBackground(String... strings) {
        String result = "";
        String urlString = strings[0]; // URL to call

        // HTTP Connect code starts

        HttpURLConnection conn = null;
        try
        {
            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection(); //open connection with link

            conn.setRequestProperty("BB-Platform", "Android");
            conn.setRequestMethod(REQUEST_METHOD);
            conn.setReadTimeout(READ_TIMEOUT); //set timeout for read
            conn.setConnectTimeout(CONNECTION_TIMEOUT); //set connection time out

            //connect
            conn.connect();

            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));  //create buffered reader object

            String line;
            StringBuilder sb = new StringBuilder(); //create string builder object

            // Lines are joined without separators, so line breaks in the Base64 body are dropped
            // before decoding.
            while ((line = in.readLine()) != null) //read the response line by line
            {
                sb.append(line); //append the line content
            }

            in.close();

            WebServiceEncrypter webServiceEncrypter = new WebServiceEncrypter();
            // The decryption key and IV come from the response headers in padded form. If either
            // header is missing, this setup fails and result is still an empty string.
            IvParameterSpec iv = new IvParameterSpec(webServiceEncrypter.decryptInitializationVector(conn.getHeaderField("Init-Vector")).getBytes(StandardCharsets.UTF_8));
            SecretKeySpec skeySpec = new SecretKeySpec(webServiceEncrypter.decryptSecretKey(conn.getHeaderField("Secret-Key")).getBytes(StandardCharsets.UTF_8), "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

            // If Base64 decoding or decryption fails after this assignment, the raw response body
            // is returned instead of an empty string.
            result = sb.toString();
            byte[] ciphertext = org.kobjects.base64.Base64.decode(result);
            result = new String(cipher.doFinal(ciphertext));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally {

            //disconnect
            try
            {
                if (conn != null)
                {
                    conn.disconnect();
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }// HTTP connection ends

        return result;
    }
}
