/*
 * Lets the host activity open the imprint page that a tapped list row targets.
 */
package com.lorvetix.bb_modules.imprint.multipage;

import com.lorvetix.behavior.appbehavior.Target;

public interface ImprintTocItemClickListener {
    void onImprintTocItemClick(Target target);
}
