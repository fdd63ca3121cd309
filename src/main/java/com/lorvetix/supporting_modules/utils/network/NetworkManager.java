package com.lorvetix.supporting_modules.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Answers whether the device has a network connection, and of which kind.
 */
public class NetworkManager {
	private final Context ctxMain;

	public NetworkManager(Context ctxMain) {
		this.ctxMain = ctxMain;
	}

	private NetworkInfo getActiveNetworkInfo() {
		ConnectivityManager connMgr = (ConnectivityManager) ctxMain
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return connMgr.getActiveNetworkInfo();
	}

	public boolean isConnected() {
		NetworkInfo networkInfo = getActiveNetworkInfo();
		// No active network, or one not yet connected, counts as offline.
		return (networkInfo != null && networkInfo.isConnected());
	}

	/**
	 * True when any of the device's networks is connected.
	 */
	public boolean isConnectedToInternet() {
		ConnectivityManager connMgr = (ConnectivityManager) ctxMain
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] info = connMgr.getAllNetworkInfo();
		if (info != null) {
			for (NetworkInfo networkInfo : info) {
				if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean isInternetConnectedThroughWifi() {
		return getConnectedNetworkType() == ConnectivityManager.TYPE_WIFI;
	}

	public boolean isInternetConnectedThroughMobile() {
		return getConnectedNetworkType() == ConnectivityManager.TYPE_MOBILE;
	}

	/**
	 * The ConnectivityManager.TYPE_* of the connected active network, or -1 when offline.
	 */
	public int getConnectedNetworkType() {
		NetworkInfo networkInfo = getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			return networkInfo.getType();
		}
		return -1;
	}

	/**
	 * Sends message what 1 to the handler when a connection is available and 0 when not. The
	 * answer comes from the connectivity service at once, well within the given timeout (ms).
	 */
	public void isNetworkAvailable(Handler handler, int timeout) {
		handler.sendEmptyMessage(isConnectedToInternet() ? 1 : 0);
	}

	/**
	 * Reads the whole stream as UTF-8; a null stream yields an empty string, and the stream is
	 * always closed even if reading fails.
	 */
	private String convertStreamToString(InputStream inputStream)
			throws IOException {
		if (inputStream != null) {
			Writer writer = new StringWriter();

			char[] buffer = new char[1024];
			try {
				Reader reader = new BufferedReader(new InputStreamReader(
						inputStream, "UTF-8"));
				int n;
				while ((n = reader.read(buffer)) != -1) {
					writer.write(buffer, 0, n);
				}
			} finally {
				inputStream.close();
			}
			return writer.toString();
		} else {
			return "";
		}
	}

}
