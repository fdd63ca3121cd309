/*
 * Holds a tree position as four integer parts, GrandParent.Parent.Child.GrandChild, where zero
 * means the part is unused. The level is the depth of the deepest nonzero part. setNode parses a
 * dotted string into the parts and computes the level. getParentNode zeroes the deepest part, and
 * getIndex returns that part as a 1-based position among siblings. TreeView and TreeViewNode use
 * these two methods to find where a node sits and where to insert it.
 */
package com.lorvetix.bb_modules.toc.guideline_toc;

public class NumberedNode {
	
	private int GrandParent;
	private int Parent;
	private int Child;
	private int GrandChild;
	/**
	 * This cached depth is recomputed only by the private constructor and setNode. The int setters
	 * below leave it as it was.
	 */
	private int level;
	
	private NumberedNode(int GrandParent, int Parent, int Child, int GrandChild){
		this.GrandParent = GrandParent;
		this.Parent = Parent;
		this.Child = Child;
		this.GrandChild = GrandChild;
		setLevel();
	}
	
	public NumberedNode(){}

	public NumberedNode(String str){
		setNode(str);
	}
	
	public int getLevel(){ return level; }
	
	public NumberedNode getParentNode(){
		if(level == Level.GrandChild)
			return new NumberedNode(GrandParent, Parent, Child, 0);
		else if(level == Level.Child)
			return new NumberedNode(GrandParent, Parent, 0, 0);
		else if(level == Level.Parent)
			return new NumberedNode(GrandParent, 0, 0, 0);
		else if(level == Level.GrandParent)
			return new NumberedNode(0, 0, 0, 0);
		else
			return null;
	}
	
	/**
	 * Returns the deepest nonzero part, for example 1 for 2.3.1.0. Callers subtract 1 to get a
	 * list slot. Root gives 0.
	 */
	int getIndex(){
		if(level == Level.GrandChild)
			return GrandChild;
		else if(level == Level.Child)
			return Child;
		else if(level == Level.Parent)
			return Parent;
		else if(level == Level.GrandParent)
			return GrandParent;
		else 
			return 0;
	}
	
	private void setLevel(){
		if(GrandChild != 0)
			level = Level.GrandChild;
		else if(Child != 0)
			level = Level.Child;
		else if(Parent != 0)
			level = Level.Parent;
		else if(GrandParent != 0)
			level = Level.GrandParent;
		else
			level = Level.Root;
	}
	
	/**
	 * Needs at least four dot-separated integers. With fewer, it throws
	 * ArrayIndexOutOfBoundsException. A non-numeric part throws NumberFormatException, and parts
	 * past the fourth are ignored.
	 */
	void setNode(String str){
		String[] numStr = str.split("\\.");
		GrandParent = Integer.parseInt(numStr[0]);
		Parent = Integer.parseInt(numStr[1]);
		Child = Integer.parseInt(numStr[2]);
		GrandChild = Integer.parseInt(numStr[3]);
		setLevel();
	}

	public int getGrandParent() {
		return GrandParent;
	}

	public void setGrandParent(int grandParent) {
		GrandParent = grandParent;
	}

	public int getParent() {
		return Parent;
	}

	public void setParent(int parent) {
		Parent = parent;
	}

	public int getChild() {
		return Child;
	}

	public void setChild(int child) {
		Child = child;
	}

	public int getGrandChild() {
		return GrandChild;
	}

	public void setGrandChild(int grandChild) {
		GrandChild = grandChild;
	}

	/**
	 * Produces the dotted form that setNode parses, so the two round-trip.
	 */
	@Override
	public String toString(){
		return GrandParent+"."+Parent+"."+Child+"."+GrandChild;
	}
	
}
