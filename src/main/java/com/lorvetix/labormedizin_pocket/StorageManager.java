/*
 * Builds the path of manifest.json inside an app_manifest folder under the external storage root,
 * and creates that folder on request.
 */
package com.lorvetix.labormedizin_pocket;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Provides the location of the app manifest on external storage.
 */
public class StorageManager {

	public StorageManager(Context ctx) {
	}

	private String getInternalDir() {
		return Environment.getExternalStorageDirectory() + File.separator
				+ "app_manifest";
	}

	public String getManifestName() {
		return getInternalDir() + File.separator + "manifest.json";
	}

	/**
	 * Uses mkdir, so only the last folder level is created, and only when it is missing.
	 */
	public void isFolderExists() {

		File imgdir = new File(getInternalDir());
		if (!imgdir.exists()) {
			imgdir.mkdir();
		}

	}

}
