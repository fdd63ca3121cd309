package com.lorvetix.bb_modules.toc.guideline_toc;

import java.io.Serializable;
import java.util.ArrayList;

public class TreeView implements Serializable {

	/**
	 * Its HTML file name is "" rather than "null", so isLeafChild is true for the root. The root
	 * is never put in the flat list.
	 */
	private final TreeViewNode Root;
	/**
	 * Holds every added node whose isLeafChild is set, in the order addChild received them.
	 */
	private final ArrayList<TreeViewNode> lastClickedChildernList;
	
	public TreeView(){
		Root = new TreeViewNode("0.0.0.0", "#Root#", "");
		lastClickedChildernList = new ArrayList<TreeViewNode>();
	}
	
	/**
	 * Adds the nodes one at a time in list order, so parents must come before their children
	 * within the list.
	 */
	public void addChildren(ArrayList<TreeViewNode> node){ for(TreeViewNode n : node) addChild(n); }
	
	public ArrayList<TreeViewNode> getLastClickedChildernList(){
		return lastClickedChildernList;
	}
	
	public void addChild(TreeViewNode child){
		int level = child.getParentNode().getLevel();
		if(child.isLeafChild) {
			lastClickedChildernList.add(child);
		}
		if(level == Level.Root) {
			Root.addChild(child);
		}
		else if(level == Level.GrandParent){
			int idx = child.getGrandParent();
			Root.getChildAt(idx-1).addChild(child);
		}else if(level == Level.Parent){
			int idx0 = child.getGrandParent();
			int idx1 = child.getParent();
			Root.getChildAt(idx0-1).getChildAt(idx1-1).addChild(child);
		}else if(level == Level.Child){
			int idx0 = child.getGrandParent();
			int idx1 = child.getParent();
			int idx2 = child.getChild();
			Root.getChildAt(idx0-1).getChildAt(idx1-1).getChildAt(idx2-1).addChild(child);
		}
	}
	
	public ArrayList<TreeViewNode> getChildrenAtLevel(int level){
		ArrayList<TreeViewNode> temp = new ArrayList<TreeViewNode>();
		if(Root.isLeaf())
			throw new LeafElementException("Root is empty.");
		temp.addAll(Root.getChildren());
		ArrayList<TreeViewNode> temp1 = new ArrayList<TreeViewNode>(temp);
		if(level == Level.GrandParent)
			return temp1;
		else if(level == Level.Parent){
			temp = new ArrayList<TreeViewNode>(temp1);
			temp1 = new ArrayList<TreeViewNode>();
			for(TreeViewNode t : temp){
				if(!t.isLeaf())
					for(TreeViewNode c : t.getChildren())
						temp1.add(c); }
		}else if(level == Level.Child){
			temp = new ArrayList<TreeViewNode>(temp1);
			temp1 = new ArrayList<TreeViewNode>();
			// Each pass replaces temp with the children of every non-leaf node in it. Two passes
			// from the top-level list reach Child depth.
			for(int i = 0; i < 2; i++){
				for(TreeViewNode t : temp){
					if(!t.isLeaf()){
						for(TreeViewNode c : t.getChildren())
							temp1.add(c); } }
				temp = new ArrayList<TreeViewNode>(temp1);
				temp1 = new ArrayList<TreeViewNode>();
			}
			// After the loop, the result sits in temp, because the last pass emptied temp1.
			temp1 = temp;
		}else if(level == Level.GrandChild){
			temp = new ArrayList<TreeViewNode>(temp1);
			temp1 = new ArrayList<TreeViewNode>();
			// Three passes from the top-level list reach GrandChild depth.
			for(int i = 0; i < 3; i++){
				for(TreeViewNode t : temp){
					if(!t.isLeaf())
						for(TreeViewNode c : t.getChildren())
							temp1.add(c); }
				temp = new ArrayList<TreeViewNode>(temp1);
				temp1 = new ArrayList<TreeViewNode>();
			}
			temp1 = temp;
		}else{
			temp1.clear();
			temp1.add(Root);
		}
		return temp1; 
	}
	
	private ArrayList<TreeViewNode> getChildrenOf(NumberedNode n) throws NoNodeFoundException{
		int level = n.getLevel();
		ArrayList<TreeViewNode> temp1 = new ArrayList<TreeViewNode>();
		if(Root.isLeaf())
			throw new LeafElementException("Root is empty.");
		temp1.addAll(Root.getChildren());
		if(level == Level.Root)
			return temp1;
		else
		if(level == Level.GrandParent){
			if(temp1.size() < n.getGrandParent()) throw new NoNodeFoundException(n+" node does not exist");
			return temp1.get(n.getGrandParent()-1).getChildren();
		}else if(level == Level.Parent){
			if(temp1.size() < n.getGrandParent()) throw new NoNodeFoundException(n+" node does not exist");
			TreeViewNode t1 = temp1.get(n.getGrandParent()-1);
			if(t1.getChildCount() < n.getParent()) throw new NoNodeFoundException(n+" node does not exist");
			return t1.getChildAt(n.getParent()-1).getChildren();
		}else if(level == Level.Child){
			if(temp1.size() < n.getGrandParent())
				throw new NoNodeFoundException(n+" node does not exist.");
			TreeViewNode t1 = temp1.get(n.getGrandParent()-1);
			if(t1.getChildCount() < n.getParent())
				throw new NoNodeFoundException(n+" node does not exist.");
			TreeViewNode t2 = t1.getChildAt(n.getParent()-1);
			if(t2.getChildCount() < n.getChild())
				throw new NoNodeFoundException(n+" node does not exist.");
			return t2.getChildAt(n.getChild()-1).getChildren();
		}else
			throw new LeafElementException(n + " ia a leaf Node.");
	}
	
	/**
	 * The string must have four dotted integers, as NumberedNode.setNode requires.
	 */
	public ArrayList<TreeViewNode> getChildrenOf(String str) throws NoNodeFoundException{
		return getChildrenOf(new NumberedNode(str));
	}
	
	public TreeViewNode getNode(String str) throws NoNodeFoundException{
		return getNode(new NumberedNode(str));
	}
	
	/**
	 * Returns only the display name of the node found.
	 */
	public String getNodeData(String str) throws NoNodeFoundException{
		return getNode(new NumberedNode(str)).getNameTreeItem();
	}
	
	/**
	 * Follows the same walk as getChildrenOf but returns the node itself. The empty-tree check
	 * runs first, so even a Root lookup throws when the root has no children.
	 */
	private TreeViewNode getNode(NumberedNode n) throws NoNodeFoundException{
		int level = n.getLevel();
		ArrayList<TreeViewNode> temp1 = new ArrayList<TreeViewNode>();
		if(Root.isLeaf())
			throw new LeafElementException("Root is empty.");
		temp1.addAll(Root.getChildren());
		if(level == Level.Root)
			return Root;
		else
		if(level == Level.GrandParent){
			if(temp1.size() < n.getGrandParent()) throw new NoNodeFoundException(n+" node does not exist");
			return temp1.get(n.getGrandParent()-1);
		}else if(level == Level.Parent){
			if(temp1.size() < n.getGrandParent()) throw new NoNodeFoundException(n+" node does not exist");
			TreeViewNode t1 = temp1.get(n.getGrandParent()-1);
			if(t1.getChildCount() < n.getParent()) throw new NoNodeFoundException(n+" node does not exist");
			return t1.getChildAt(n.getParent()-1);
		}else if(level == Level.Child){
			if(temp1.size() < n.getGrandParent())
				throw new NoNodeFoundException(n+" node does not exist.");
			TreeViewNode t1 = temp1.get(n.getGrandParent()-1);
			if(t1.getChildCount() < n.getParent())
				throw new NoNodeFoundException(n+" node does not exist.");
			TreeViewNode t2 = t1.getChildAt(n.getParent()-1);
			if(t2.getChildCount() < n.getChild())
				throw new NoNodeFoundException(n+" node does not exist.");
			return t2.getChildAt(n.getChild()-1);
		}else{
			// A GrandChild number is checked at all four parts before its node is returned.
			if(temp1.size() < n.getGrandParent())
				throw new NoNodeFoundException(n+" node does not exist.");
			TreeViewNode t1 = temp1.get(n.getGrandParent()-1);
			if(t1.getChildCount() < n.getParent())
				throw new NoNodeFoundException(n+" node does not exist.");
			TreeViewNode t2 = t1.getChildAt(n.getParent()-1);
			if(t2.getChildCount() < n.getChild())
				throw new NoNodeFoundException(n+" node does not exist.");
			TreeViewNode t3 = t2.getChildAt(n.getChild()-1);
			if(t3.getChildCount() < n.getGrandChild())
				throw new NoNodeFoundException(n+" node does not exist.");
			return t3.getChildAt(n.getGrandChild()-1);
		}
	}
}
