package com.lorvetix.bb_modules.content.content_view;

/**
 * The Interface OnUpdateContentListener.
 */
public interface OnUpdateContentListener {

	/**
	 * On update content.
	 */
	public void onUpdateContentListener();

}
