/*
 * Holds the data behind one popup row. PopupAdapter applies the title behavior to the row's text
 * view and the background behavior to the row view itself, while the target travels with the item.
 * All three fields can be replaced through setters after construction.
 */
package com.lorvetix.bb_modules.home.home_screen_pharma;

import com.lorvetix.behavior.appbehavior.Target;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.behavior.viewBehavior.ViewBehavior;

class PopupItem {
    private TextViewBehavior titleBehavior;
    private ViewBehavior bgBehavior;
    private Target target;

    public PopupItem(TextViewBehavior titleBehavior, ViewBehavior bgBehavior, Target target) {
        this.titleBehavior = titleBehavior;
        this.bgBehavior = bgBehavior;
        this.target = target;
    }

    public TextViewBehavior getTitleBehavior() {
        return titleBehavior;
    }

    public void setTitleBehavior(TextViewBehavior titleBehavior) {
        this.titleBehavior = titleBehavior;
    }

    public ViewBehavior getBgBehavior() {
        return bgBehavior;
    }

    public void setBgBehavior(ViewBehavior bgBehavior) {
        this.bgBehavior = bgBehavior;
    }

    public Target getTarget() {
        return target;
    }

    public void setTarget(Target target) {
        this.target = target;
    }
}
