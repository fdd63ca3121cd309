/*
 * Shows a tree of nodes as a flat list that expands in place: dataList holds the visible rows,
 * expanding a row splices its children in right after it, and collapsing removes the run of deeper
 * rows that follows it. getCount and getItem read dataList, not the list handed to the base
 * adapter. Positions passed in index dataList as it stands at that moment, since each expand or
 * collapse shifts the rows below.
 */
package com.lorvetix.bb_modules.toc.toclib.toc_list_lib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class MultilevelListAdaptor<E extends TocListNode> extends ArrayAdapter<MultilevelTreeNode> {
    private ArrayList<E> dataList;
    private final MultilevelTreeView<E> tree;

    protected MultilevelListAdaptor(Context context, int textViewResourceId, MultilevelTreeView<E> tree) {
        super(context, textViewResourceId, tree.getRoot().getChildren());
        this.tree = tree;
        dataList = new ArrayList<>();
        populateListAtLocation(-1);
    }

    public void populateListAtLocation(int clickedPosition) {
        // -1 starts over: every expanded flag is cleared and only the children of the node the
        // tree returns for "0" are listed.
        if(clickedPosition==-1){
            resetDataSet();
            dataList=new ArrayList<>(tree.get("0").<E>getChildren());
            return;
        }
        E clickedNode = dataList.get(clickedPosition);
        if(clickedNode.isLeafNode()){
            return;
        }
        if(clickedNode.isExpanded()){
            removeChildren(clickedNode,clickedPosition);
        }else{
            addChildren(clickedNode,clickedPosition);
        }
    }

    private void resetDataSet(){
        // Expanding first puts every node of the tree into dataList, so the loop below clears the
        // flags of hidden nodes too, not only the visible ones.
        expandAll();
        for (E node: dataList){
            node.setExpanded(false);
        }
    }

    void expandAll(){
        // getCount is read again on each pass, so rows inserted by an expansion are visited as
        // well and the whole tree ends up flat.
        for(int i=0;i<getCount();i++){
            if(!dataList.get(i).isExpanded())
                populateListAtLocation(i);
        }
    }

    void collapseAll(){
        // Walking backwards keeps the indices below i valid, because collapsing row i only removes
        // rows after it.
        for(int i=getCount()-1;i>=0;i--){
            if(dataList.get(i).isExpanded())
                populateListAtLocation(i);
        }
    }

    private void addChildren(E clickedNode,int clickedPosition) {
        dataList.addAll(clickedPosition+1,new ArrayList<E>((ArrayList<E>)clickedNode.getChildren().clone()));
        clickedNode.setExpanded(true);
    }

    private void removeChildren(E clickedNode,int clickedPosition) {
        int clickedLevel=clickedNode.getLevel();
        ArrayList<E> nodesToRemove=new ArrayList<>();

        // Example: if the clicked row is level 0 and the rows after it are at levels 1, 2, 1, 0
        // and all lie in its subtree, the three deeper rows are collected and the level 0 row ends
        // the scan.
        clickedPosition++;
        while(clickedPosition<dataList.size()){
            // Stops at the first row at or above the clicked node's level, or once a row's value at
            // the clicked node's level exceeds the clicked node's own, which marks the end of its subtree.
            if(dataList.get(clickedPosition).getLevel()<=clickedLevel || dataList.get(clickedPosition).getLevelVlaue(clickedNode.getLevel())>clickedNode.getLevelVlaue(clickedNode.getLevel())){
                break;
            }
            if(dataList.get(clickedPosition).getLevel()>clickedLevel){
                nodesToRemove.add(dataList.get(clickedPosition));
                // Descendants are marked collapsed as they leave, so expanding the clicked node
                // again shows only its direct children.
                dataList.get(clickedPosition).setExpanded(false);
            }
            clickedPosition++;
        }
        dataList.removeAll(nodesToRemove);
        clickedNode.setExpanded(false);
    }

    boolean isAllExpanded(){
        // True only when the row count equals the tree's node count, which does not include the
        // root.
        return tree.getAllNodeCount()==getCount();
    }

    boolean isLeafNode(int position){
        return dataList.get(position).isLeafNode();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public E getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }

    @Override
    public boolean isEmpty() {
        return dataList==null || dataList.size()<1;
    }
}
