/*
 * Lazily creates one cached behavior for the setting view by passing the shared user-account
 * behavioral file and the key "settingView" to the base constructor.
 */
package com.lorvetix.supporting_modules.user_account;

import android.content.Context;

import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;

public class UserAccountSettingBehavior extends UserAccountBaseBehavior {

	private static final String SETTING_VIEW = "settingView";

	private static UserAccountSettingBehavior instance;
	
	
	
	public static UserAccountSettingBehavior getInstance(Context context){
		if(instance==null){
			try {
				instance = new UserAccountSettingBehavior(context);
			} catch (ResourceNotFoundOrCorruptException e) {
				LogCatManager.printLog(e);
				// The cause is only logged, and the exception thrown has no message. Because
				// instance stays null, the next call tries to build it again.
				throw new RuntimeException();
			}
		}
		return instance;
	}
	
	private UserAccountSettingBehavior(Context context) throws ResourceNotFoundOrCorruptException {
		super(context, UserAccountBehavioralFile.getInstance(context), 
					  SETTING_VIEW);
		
	}

	
}
