/*
 * Setup steps for a screen; ChangePasswordFragment calls init, setInitConfig, setDrawConfig and
 * setEvents in that order.
 */
package com.lorvetix.supporting_modules.user_account;

import android.view.View;

public interface InitMathodsInterface 
{
	public void init(View backgroundView);
	
	public void setInitConfig();
	
	public void setDrawConfig();
	
	public void setEvents();
}
