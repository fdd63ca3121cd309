/*
 * Checked exception thrown by TreeView lookups when a numbered position has no node. As with
 * LeafElementException, its message appears only through toString.
 */
package com.lorvetix.bb_modules.toc.guideline_toc;

class NoNodeFoundException extends Exception {

	private static final long serialVersionUID = 1L;
	private final String Message;
	
	public NoNodeFoundException(){
		Message = "Node Does Not Exist";
	}
	
	public NoNodeFoundException(String str){
		Message = str;
	}
	
	@Override
	public String toString(){
		return "NoNodeFoundException : '"+Message+"'";
	}
}
