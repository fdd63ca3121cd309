/*
 * Builds a TocFragment from a saved TocHistoryPiece by passing its id, TOC type, workspace and
 * active item tree to TocFragment.newInstance; the second overload also passes an Activity
 * through.
 */
package com.lorvetix.supporting_modules.fragment_operation;

import android.app.Activity;

import com.lorvetix.bb_modules.history.pieces.TocHistoryPiece;
import com.lorvetix.bb_modules.toc.main_toc.TocFragment;

public class FragmentLoader {


    public static TocFragment getTocFragment(TocHistoryPiece onScreen) {

        return TocFragment.newInstance(onScreen.id,onScreen.tocType,onScreen.workspace,onScreen.activeItemNumTree);
    }

public static TocFragment getTocFragment(TocHistoryPiece onScreen, Activity context) {

        return TocFragment.newInstance(context,onScreen.id,onScreen.tocType,onScreen.workspace,onScreen.activeItemNumTree);
        }

}
