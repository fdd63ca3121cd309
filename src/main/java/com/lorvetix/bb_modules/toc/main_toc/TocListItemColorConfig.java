/*
 * Pairs the background and label behaviors of one TOC list item with its color code, as built by
 * TocBehavior.makeColorItem.
 */
package com.lorvetix.bb_modules.toc.main_toc;

import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.behavior.viewBehavior.ViewBehavior;

public class TocListItemColorConfig {

    public final ViewBehavior background;
    public final TextViewBehavior labelBehavior;
    /**
     * Not final, unlike the two behaviors, so it can be reassigned.
     */
    public String colorCode;

    public TocListItemColorConfig(ViewBehavior background,
                                  TextViewBehavior labelBehavior, String colorCode) {
        this.background = background;
        this.labelBehavior = labelBehavior;
        this.colorCode = colorCode;
    }
}
