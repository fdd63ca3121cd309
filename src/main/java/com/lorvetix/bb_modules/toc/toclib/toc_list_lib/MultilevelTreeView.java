/*
 * Holds a root node and places and finds nodes by their level values, each read as a 1-based child
 * position at that depth.
 */
package com.lorvetix.bb_modules.toc.toclib.toc_list_lib;

import com.lorvetix.bb_modules.toc.toclib.NumberedNode;

import java.util.ArrayList;

public class MultilevelTreeView <E extends MultilevelTreeNode> {

    private E root;

    public MultilevelTreeView(E root) {
        this.root=root;
    }

    public E getRoot() {
        return root;
    }

    public void setRoot(E root) {
        this.root = root;
    }

    public void addChild(E node) {
        if(node.getLevel()==0){
            node.setParent(root);
            // ArrayList.add at levelValue - 1 needs that index to be no more than the current
            // child count, so a parent must be added before its children and siblings in order;
            // otherwise it throws IndexOutOfBoundsException.
            this.root.getChildren().add(node.getLevelVlaue(node.getLevel())-1, node);
        }else{
            node.setParent(this.get(node.getParentNode()));
            this.get(node.getParentNode()).getChildren().add(node.getLevelVlaue(node.getLevel())-1, node);
        }
    }

    public E get(String index){
        return get(new NumberedNode(index));
    }

    public E get(NumberedNode node){
        MultilevelTreeNode pointer=root;
        int level=node.getLevel();
        if(root==null){
            throw new RuntimeException("Root is null.");
        }
        for(int i=0;i<=level;i++){
            // Example: level values 2 then 3 select the root's second child, then that node's
            // third child.
            pointer=pointer.getChildren().get(node.getLevelVlaue(i)-1);
        }
        return (E)pointer;
    }

    public int getAllNodeCount(){
        return getNodeCount(this.root.getChildren());
    }

    private int getNodeCount(ArrayList<E> list){
        int size=0;
        for(E node:list){
            size++;
            if(!node.isLeafNode()){
                size+=getNodeCount(node.getChildren());
            }
        }
        return size;
    }
}
