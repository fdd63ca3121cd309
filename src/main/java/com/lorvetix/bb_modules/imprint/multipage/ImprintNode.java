/*
 * Holds the display data of one imprint table-of-contents row: cell and navigation colors, title
 * text, click target and extra options, all fixed at construction. TocAdapter reads the cell
 * colors, target and tree name of each node to draw its row.
 */
package com.lorvetix.bb_modules.imprint.multipage;

import com.lorvetix.bb_modules.toc.toclib.TreeViewNode;
import com.lorvetix.behavior.appbehavior.CustomButtonIcon;
import com.lorvetix.behavior.appbehavior.Target;

public class ImprintNode extends TreeViewNode {
    private final boolean showPFLichImage;
    private final int CellTextColor;
    private final int[] CellBackgroundColor;
    private final int[] NavigationBarColor;
    private final String pFLichTitle;
    private final Target target;
    private final CustomButtonIcon extraButton;
    private final int navigationBarTextColor;
    private final String extra;
    private final int viewId;

    public ImprintNode(String value, String nameTree, String id, int[] CellBackgroundColor,
                       int TextColor, int[] NavigationBarColor, Target target, CustomButtonIcon extraButton, boolean ShowPFLichImage,
                       int viewId, String extra, String pFLichTitle, int navigationBarTextColor) {
        super(value, nameTree, id, null, false, false, null);
        // The two color arrays are stored as given, not copied, so a later change to a caller's
        // array also shows in this node.
        this.CellBackgroundColor = CellBackgroundColor;
        CellTextColor = TextColor;
        this.NavigationBarColor = NavigationBarColor;
        this.target = target;
        this.extraButton = extraButton;

        showPFLichImage = ShowPFLichImage;
        this.viewId = viewId;
        this.extra = extra;
        this.pFLichTitle = pFLichTitle;

        this.navigationBarTextColor = navigationBarTextColor;
    }

    public boolean isShowPFLichImage() {
        return showPFLichImage;
    }

    public int getCellTextColor() {
        return CellTextColor;
    }

    /**
     * Returned without copying; TocAdapter turns it into the row's gradient background, so a
     * change to the array changes the drawn row.
     */
    public int[] getCellBackgroundColor() {
        return CellBackgroundColor;
    }

    public int[] getNavigationBarColor() {
        return NavigationBarColor;
    }

    public String getpFLichTitle() {
        return pFLichTitle;
    }

    /**
     * TocAdapter stores this target in the row's tag, and ImprintToc passes it to the activity
     * when the row is tapped.
     */
    public Target getTarget() {
        return target;
    }

    public CustomButtonIcon getExtraButton() {
        return extraButton;
    }

    public int getNavigationBarTextColor() {
        return navigationBarTextColor;
    }

    public String getExtra() {
        return extra;
    }

    public int getViewId() {
        return viewId;
    }


}
