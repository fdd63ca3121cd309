/*
 * Holds one TOC row's integer level fields, display name, icon, sticker color and flags. setData
 * fills them in one call, and they are read back through getters or the public fields.
 */
package com.lorvetix.bb_modules.toc.main_toc;

public class TocItem {

    public int ggpar;
    private int gpar;
    private int par;
    private int child;
    private int child2;
    private int glstickercolor;
    public String lastbarHeader;
    public String glicon;
    public int glIndex;
    public boolean isblocked;
    public boolean isDeleted;
    public boolean isDownloaded;
    /**
     * Stores name in lastbarHeader. isDeleted and isDownloaded are not written here and stay false
     * until they are assigned directly.
     */
    public void setData(int ggpar, int gpar, int par, int child, int child2, String name,
                        int glIndex, int glstickercolor, String glicon, boolean isBlocked) {
        this.ggpar = ggpar;
        this.gpar = gpar;
        this.par = par;
        this.child = child;
        this.lastbarHeader = name;
        this.child2 = child2;
        this.glstickercolor = glstickercolor;
        this.glicon = glicon;
        this.isblocked = isBlocked;
    }

    public int getGgpar() {
        return ggpar;
    }

    public int getGpar() {
        return gpar;
    }

    public int getPar() {
        return par;
    }

    public int getChild() {
        return child;
    }

    public int getChild2() {
        return child2;
    }

    public int getGlstickercolor() {
        return glstickercolor;
    }

    public String getGlicon() {
        return glicon;
    }

    public String getLastbarHeader() {
        return lastbarHeader;
    }

    /**
     * Reads the public isblocked field, which setData fills from isBlocked.
     */
    public boolean isIsblocked() {
        return isblocked;
    }

    public int getGlIndex() {
        return glIndex;
    }
}
