package com.lorvetix.supporting_modules.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.lorvetix.bb_modules.infoview.extra.WebManager;

/**
 * Answers whether the device has a network connection (WebManager's check), and of which kind.
 */
public class NetworkManager extends WebManager {
	private final Context ctxMain;

	public NetworkManager(Context ctxMain) {
		super(ctxMain);
		this.ctxMain = ctxMain;
	}

	/**
	 * True when any of the device's networks is connected.
	 */
	public boolean isConnectedToInternet() {
		ConnectivityManager connMgr = (ConnectivityManager) ctxMain
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Looks at every network, not only the active one; a null array or null entries count as
		// not connected.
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
		// Only the active network counts here, unlike isConnectedToInternet.
		NetworkInfo networkInfo = ((ConnectivityManager) ctxMain
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			return networkInfo.getType();
		}
		// -1 matches neither TYPE_WIFI nor TYPE_MOBILE, so both checks above are false offline.
		return -1;
	}

	/**
	 * Sends message what 1 to the handler when a connection is available and 0 when not. The
	 * answer comes from the connectivity service at once, well within the given timeout (ms).
	 */
	public void isNetworkAvailable(Handler handler, int timeout) {
		// The answer arrives as a message on the handler's looper, not as a return value.
		handler.sendEmptyMessage(isConnectedToInternet() ? 1 : 0);
	}

}
