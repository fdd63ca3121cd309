package com.lorvetix.bb_modules.content.content_view;

/**
 * The Interface NavigationLeftButtonClickListener.
 */
public interface NavigationLeftButtonClickListener {

	/**
	 * On navigation left button click.
	 *
	 * @param position
	 *            the position
	 * @param param
	 *            the param
	 * @param nodeText
	 *            the node text
	 */
	public void onNavigationLeftButtonClick(int position, int param, Object... nodeText);

}
