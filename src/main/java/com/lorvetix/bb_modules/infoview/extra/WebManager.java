/*
 * Network helper that holds a Context. isConnected asks the ConnectivityManager whether there is
 * an active, connected network. convertStreamToString reads a whole byte stream as UTF-8 text.
 */
package com.lorvetix.bb_modules.infoview.extra;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class WebManager {
	private final Context ctxMain;

	public WebManager(Context ctxMain) {
		this.ctxMain = ctxMain;
	}

	public boolean isConnected() {
		ConnectivityManager connMgr = (ConnectivityManager) ctxMain
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, which counts as not
		// connected.
		return (networkInfo != null && networkInfo.isConnected());
	}

	/**
	 * Reads 1024-character chunks until read returns -1, closes the stream even if reading throws,
	 * and returns "" for a null stream.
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
