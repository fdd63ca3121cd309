package com.lorvetix.bb_modules.infoview.extra;

import android.content.Context;

import com.lorvetix.supporting_modules.utils.network.NetworkManager;

/**
 * The network check under its older name; NetworkManager holds it.
 */
public class WebManager extends NetworkManager {

	public WebManager(Context ctxMain) {
		super(ctxMain);
	}

}
