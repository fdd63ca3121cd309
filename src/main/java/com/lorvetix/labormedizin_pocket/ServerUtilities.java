/*
 * Three static entry points share two transports: register and unregister build form parameters
 * and send them through post, which is true only on HTTP 200, while registerUserBySOAPWebService
 * wraps a JSON payload in one SOAP property and judges the reply. register shows the outcome
 * through CommonUtilities.displayMessage, and unregister ignores it. All three block until the
 * server answers or the call fails.
 */
package com.lorvetix.labormedizin_pocket;

import android.content.Context;
import android.util.Log;

import com.lorvetix.supporting_modules.utils.network.GeneralisedWebServiceSoap;
import com.lorvetix.supporting_modules.utils.network.OnSoapResponse;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Registers the device's GCM registration id with the app server, by REST (form post) or by the
 * SOAP web service set in GCMConstants. Blocking: call from a background thread.
 */
final class ServerUtilities {

	/**
	 * Posts regId, name and email to the registration web service and tells the UI the outcome.
	 */
	static void register(Context context, String name, String email, String regId, String message) {
		// LinkedHashMap keeps insertion order, so the body lists regId, name and email in that
		// order.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("regId", regId);
		params.put("name", name);
		params.put("email", email);
		// On success the caller's message is shown, otherwise the fixed error message; both go out
		// with the same "0" argument.
		if (post(GCMConstants.NOTIFICATION_REGISTRATION_WEBSERVICE, params)) {
			CommonUtilities.displayMessage(context, message, "0");
		} else {
			CommonUtilities.displayMessage(context, GCMConstants.NOTIFICATION_REGISTER_ERROR_MESSAGE, "0");
		}
	}

	/**
	 * Tells the registration web service that this registration id is no longer valid.
	 */
	static void unregister(Context context, String name, String regId) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("regId", regId);
		params.put("name", name);
		// The unregister flag is posted to the same URL as a registration, and the result is
		// dropped.
		params.put("unregister", "1");
		post(GCMConstants.NOTIFICATION_REGISTRATION_WEBSERVICE, params);
	}

	/**
	 * Sends {"email", "registration_id", "os":"2"} as user_data to the SOAP registration web
	 * service; true only when the reply is JSON whose "QueryStatus" is "200".
	 */
	static boolean registerUserBySOAPWebService(Context context, String regId, String email) {
		// A JSONException while building the payload returns false before any network call.
		JSONObject userData = new JSONObject();
		try {
			userData.put("email", email);
			userData.put("registration_id", regId);
			userData.put("os", "2");
		} catch (JSONException e) {
			return false;
		}
		PropertyInfo property = new PropertyInfo();
		property.setName("user_data");
		property.setValue(userData.toString());
		property.setType(String.class);
		ArrayList<PropertyInfo> properties = new ArrayList<PropertyInfo>();
		properties.add(property);
		try {
			// The whole SOAP exchange runs inside this try, so the callback decides true or false
			// and any exception becomes false.
			return GeneralisedWebServiceSoap.executeWebService(GCMConstants.NOTIFICATION_REGISTRATION_WEBSERVICE,
					GCMConstants.METHOD_NAME, GCMConstants.SOAP_ACTION, GCMConstants.NAME_SPACE, properties,
					new OnSoapResponse<Boolean>() {
						@Override
						public Boolean OnResponseComplete(SoapSerializationEnvelope envelope) {
							// A body that is not a SoapObject, such as a fault, counts as a
							// failure.
							if (!(envelope.bodyIn instanceof SoapObject)) {
								return false;
							}
							SoapObject response = (SoapObject) envelope.bodyIn;
							try {
								// True only for exactly one property whose text parses as JSON
								// with QueryStatus "200"; {"QueryStatus":"500"}, a text that is
								// not JSON or a missing key gives false.
								return response.getPropertyCount() == 1 && "200".equals(
										new JSONObject(response.getPropertyAsString(0)).getString("QueryStatus"));
							} catch (JSONException e) {
								return false;
							}
						}
					});
		} catch (Exception e) {
			// Any failure of the SOAP call is logged and turned into false, so callers see only a
			// boolean.
			Log.e(CommonUtilities.TAG, "SOAP registration failed", e);
			return false;
		}
	}

	private static boolean post(String url, Map<String, String> params) {
		HttpURLConnection connection = null;
		try {
			StringBuilder body = new StringBuilder();
			// Each value is URL-encoded as UTF-8, with null sent as empty, and keys are appended
			// as they are; name "A B" becomes name=A+B.
			for (Map.Entry<String, String> param : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(param.getKey()).append('=')
						.append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
			}
			// Encoded once, so the exact byte count can be given to setFixedLengthStreamingMode
			// before the body is written.
			byte[] bytes = body.toString().getBytes("UTF-8");
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setFixedLengthStreamingMode(bytes.length);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(bytes);
			out.close();
			// Only exactly 200 counts as success, so another 2xx code such as 204 returns false.
			return connection.getResponseCode() == 200;
		} catch (IOException e) {
			Log.e(CommonUtilities.TAG, "Registration post to " + url + " failed", e);
			return false;
		} finally {
			// The connection is released in every case, including after an exception.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
