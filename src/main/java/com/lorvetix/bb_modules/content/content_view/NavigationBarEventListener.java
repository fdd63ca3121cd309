package com.lorvetix.bb_modules.content.content_view;

import com.lorvetix.bb_modules.toc.toclib.TreeViewNode;

/**
 * The Interface NavigationBarEventListener.
 *
 * @param <T>
 *            the generic type
 */
public interface NavigationBarEventListener<T extends TreeViewNode> {

	/**
	 * On next click listener.
	 *
	 * @param currentNode
	 *            the current node
	 * @param NavigationBar
	 *            the navigation bar
	 */
	public void onNextClickListener(T currentNode, NavigationBar NavigationBar);

	/**
	 * On back click listener.
	 *
	 * @param currentNode
	 *            the current node
	 * @param navigationBar
	 *            the NavigationBar
	 */
	public void onBackClickListener(T currentNode, NavigationBar navigationBar);

	/**
	 * On PF litch click listener.
	 *
	 * @param currentNode
	 *            the current node
	 * @param navigationBar
	 *            the NavigationBar
	 */
	public void onPFLitchClickListener(T currentNode, NavigationBar navigationBar);

	/**
	 * On home click listener.
	 *
	 * @param currentNode
	 *            the current node
	 * @param navigationBar
	 *            the NavigationBar
	 */
	public void onHomeClickListener(T currentNode, NavigationBar navigationBar);

	/**
	 * On glossar click listener.
	 *
	 * @param currentNode
	 *            the current node
	 * @param NavigationBar
	 *            the navigation bar
	 */
	public void onGlossarClickListener(T currentNode, NavigationBar NavigationBar);
	
	

	/**
	 * On send email click listener.
	 *
	 * @param currentNode
	 *            the current node
	 * @param NavigationBar
	 *            the navigation bar
	 */
	public void onSendEmailClickListener(T currentNode, NavigationBar NavigationBar);

	/**
	 * On navigation bar click listener.
	 *
	 * @param currentNode
	 *            the current node
	 * @param NavigationBar
	 *            the NavigationBar
	 */
	public void onNavigationBarClickListener(T currentNode, NavigationBar NavigationBar);

	/**
	 * On flip pdf click listener.
	 *
	 * @param currentNode
	 *            the current node
	 * @param NavigationBarButton
	 *            the NavigationBar button
	 */
	public void onFlipPdfClickListener(T currentNode, NavigationButton NavigationBarButton);
}
