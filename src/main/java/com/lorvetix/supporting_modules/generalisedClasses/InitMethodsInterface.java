package com.lorvetix.supporting_modules.generalisedClasses;

import android.view.View;

/**
 * Common functionality which every activity will be using while creation.
 * 
 *
 */
public interface InitMethodsInterface {
	
	/**
	 * Called first with the inflated root view so that child views can be looked up.
	 */
	void init(View view);
	
	/***
	 * Use this method to set or configue views.
	 */
	void setInitConfig();
	
	
	/**
	 * Loads the data the screen shows, after its views are configured.
	 */
	void initializeData();
	
	
	/**
	 * Use this method to set listeners and its adapter.
	 */
	void setEvents();
	
	
	/**
	 * Applies drawing configuration such as colours and backgrounds.
	 */
	void setDrawConfig();

}
