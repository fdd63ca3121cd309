/*
 * Holds one tree view reference in a package-private field.
 */
package com.lorvetix.supporting_modules.xmlBackupRestore;

import com.lorvetix.bb_modules.toc.guideline_toc.TreeView;

class NBMappingNode {
	public TreeView chapterTreeView;

	}
