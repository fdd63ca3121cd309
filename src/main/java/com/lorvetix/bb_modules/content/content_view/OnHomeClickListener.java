package com.lorvetix.bb_modules.content.content_view;

/**
 * A callback for a home click, given the page number and any extra arguments.
 */
public interface OnHomeClickListener {

	/**
	 * On home click.
	 *
	 * @param this_Page            the page
	 * @param params            additional parameters
	 */
    void onHomeClickListener(int this_Page, Object... params);

}
