/*
 * Adapter contract for column count, moving items, and which positions may move.
 */
package com.cyrolor.grid_view;

interface DynamicGridAdapterInterface {

	int getColumnCount();
	void reorderItems(int originalPosition, int newPosition);
	boolean canReorder(int position);
}
