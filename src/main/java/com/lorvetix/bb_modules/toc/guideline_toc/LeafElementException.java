/*
 * Unchecked exception thrown when children are requested from a node that has none. Its message is
 * kept in its own field and shown only through toString.
 */
package com.lorvetix.bb_modules.toc.guideline_toc;

class LeafElementException extends RuntimeException {

	private static final long serialVersionUID = 1L;
	private final String Message;
	
	public LeafElementException(){
		Message = "Selected Node is Leaf Node";
	}
	
	public LeafElementException(String str){
		Message = str;
	}
	
	@Override
	public String toString(){
		return "LeafElementException : '"+Message+"'";
	}

}
