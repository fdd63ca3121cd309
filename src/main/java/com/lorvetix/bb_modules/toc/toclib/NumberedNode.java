package com.lorvetix.bb_modules.toc.toclib;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This class create integer and string version of a layered tree in a linear
 * space. A NumberedNode object is just a number which pretends a valid path in
 * a hierchial tree.
 * <p>
 * as an example, "1.1.3.2" refers to a path.
 * <p>
 * Please note that "1.3" refers just to specific path and not has any meaning
 * relative to what is stored in the tree.
 */
public class NumberedNode implements Serializable {


    //Access to specific level value of this node  using getLevelVlaue(int indexLevel)
    private final ArrayList<Integer> LevelValue;
    //indicate the level number of this node
    private int level;

    /**
     * Leaves the path empty with level 0; toString then returns null.
     */
    protected NumberedNode() {
        LevelValue = new ArrayList<Integer>();
    }

    /**
     * @param NodeVersion String containing path on the TOC Tree
     */
    public NumberedNode(String NodeVersion) {
        LevelValue = new ArrayList<Integer>();
        setNode(NodeVersion);
    }

    /**
     * Gets the Parent Node of Current Node
     *
     * @return returns the Parent Node
     */
    public NumberedNode getParentNode() {
        return new NumberedNode(this.getParentNodeString());
    }

    /**
     * Gets the First Child of Current Node
     *
     * @return returns the First Child ([Parent.Index].1)
     */
    public NumberedNode getChildNode() {
        return new NumberedNode(this.getChildNodeString());
    }

    /**
     * The last component of the path, counted from 1 among its siblings: "1.2.3" gives 3.
     */
    public int getIndex() {
        return LevelValue.get(level);
    }

    /**
     * Stops at the first "0" component, so "0" gives an empty path with level -1 and "1.0.5" gives
     * "1". "1.2.3" gives level 2.
     */
    private void setNode(String NodeVersion) {
        String[] value = NodeVersion.split("\\.");
        for (int i = 0; i < value.length; i++) {
            if (value[i].equals("0")) {
                // Level becomes the index of the last component kept, not the component count.
                level = --i;
                break;
            }
            LevelValue.add(Integer.parseInt(value[i]));
            level = i;
        }
    }

    /**
     * Gets the value of specified level
     *
     * @param indexLevel the level of which the value required
     * @return returns the specified value.
     */
    public int getLevelVlaue(int indexLevel) {
        // Levels past the path's depth read as 0 rather than throwing.
        return (indexLevel < this.LevelValue.size()) ? LevelValue
                .get(indexLevel) : 0;
    }

    /**
     * Gets the level
     *
     * @return Returns the level integer value
     */
    public int getLevel() {
        return level;
    }


    protected <T extends NumberedNode> T nextSibling() throws Exception {
        NumberedNode NewNode = new NumberedNode(this.toString());
        NewNode.next();
        return (T) NewNode;
    }

    protected <T extends NumberedNode> T previousSibling() throws Exception {
        NumberedNode NewNode = new NumberedNode(this.toString());
        NewNode.previous();
        return (T) NewNode;
    }

    /**
     * Changes this path in place; nextSibling works on a copy instead.
     */
    void next() {
        LevelValue.set(level, (LevelValue.get(level) + 1));
    }

    private void previous() {
        LevelValue.set(level, (LevelValue.get(level) - 1));
    }


    /**
     * "1.2.3" gives "1.2"; a single-level path gives "0", which parses back to the root path.
     */
    private String getParentNodeString() {
        if (LevelValue.size() == 1)
            return "0";
        if (LevelValue.size() == 0)
            return null;

        String Temp = LevelValue.get(0).toString();
        for (int i = 1; i < LevelValue.size() - 1; i++) {
            Temp += "." + String.valueOf(LevelValue.get(i));
        }
        return Temp;
    }

    /**
     * ".1" is appended to the path: "1.2" gives "1.2.1".
     */
    private String getChildNodeString() {
        if (LevelValue.size() == 1)
            return String.valueOf(LevelValue.get(0)) + ".1";
        if (LevelValue.size() == 0)
            return null;

        String Temp = LevelValue.get(0).toString();
        for (int i = 1; i < LevelValue.size(); i++) {
            Temp += "." + String.valueOf(LevelValue.get(i));
        }
        Temp += ".1";
        return Temp;
    }

    //return a path that node point to.
    public String toString() {
        // An empty path, such as the root "0", has no text form.
        if (LevelValue.size() == 0)
            return null;

        String Temp = LevelValue.get(0).toString();
        for (int i = 1; i < LevelValue.size(); i++) {
            Temp += "." + String.valueOf(LevelValue.get(i));
        }
        return Temp;
    }

    //compares tow NumberedNode object if they point to each other.
    public boolean equals(Object obj) {
        // Compares only the parsed components; throws ClassCastException for other types.
        return LevelValue.equals(((NumberedNode) obj).LevelValue);
    }

}
