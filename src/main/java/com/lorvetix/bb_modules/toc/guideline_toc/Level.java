package com.lorvetix.bb_modules.toc.guideline_toc;

/**
 * Depth of a node, equal to the position of its last non-zero number in the four-part id.
 */
interface Level {

	public static final int Root = 0;
	public static final int GrandParent = 1;
	public static final int Parent = 2;
	public static final int Child = 3;
	public static final int GrandChild = 4;
	
}
