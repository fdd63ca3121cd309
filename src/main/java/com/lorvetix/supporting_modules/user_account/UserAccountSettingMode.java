/*
 * Constants for a "mode" key and its two values: setting is 1, normal is 2.
 */
package com.lorvetix.supporting_modules.user_account;

interface UserAccountSettingMode {
	String MODE = "mode";
	int MODE_SETTING=1;
	int MODE_NORMAL=2;
}
