package com.lorvetix.bb_modules.toc.main_toc;

import com.lorvetix.bb_modules.toc.toclib.toc_list_lib.TocListNode;

/**
 * One row of the guideline table of contents, which is either a subject area or a leaf guideline.
 */
public class GuidelineSubjectAreaItem extends TocListNode {

    //Node name
    public String name;

    /**
     * The long constructor fills this from iD_parent, not from the id it passes to the superclass,
     * so it may differ from the node's own id.
     */
    public String id;

    //Guideline icon path
    public String glIconPath;

    //Is guideline is downloaded or not.
    public boolean download;

    //Whether a guideline is accessible or not.
    public boolean blocked;

    /**
     * The adapter shows a row in its enabled colours only when download is true and both deleted
     * and blocked are false.
     */
    public boolean deleted;

    //View id for this guideline
    public int viewID;

    //whether the item added is leaf node or subject area.
    public boolean isSubjectArea;

    //Extra parameter for a guideline.
    public String extraparameter;

    public GuidelineSubjectAreaItem(String id) {
        super(id);
    }

    public GuidelineSubjectAreaItem(String id, String name, String iD_parent, String glIconPath,
                                    boolean download, boolean blocked, boolean deleted,
                                    boolean isSubjectArea, int viewID, String extraparameter) {
        super(id);
        this.name = name;
        // The parent id is stored here, and GuidelineTocAdapter uses this field to find the
        // guideline's folder icon.
        this.id = iD_parent;
        this.glIconPath = glIconPath;
        this.download = download;
        this.blocked = blocked;
        this.deleted = deleted;
        this.viewID = viewID;
        this.isSubjectArea = isSubjectArea;
        this.extraparameter = extraparameter;

    }


}
