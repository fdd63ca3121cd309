/*
 * An empty class with only a no-argument constructor. It holds no state.
 */
package com.lorvetix.bb_modules.toc.guideline_toc;

class NodeController {

	public NodeController(){
	}
	
}
