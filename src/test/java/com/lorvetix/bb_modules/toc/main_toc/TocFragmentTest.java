package com.lorvetix.bb_modules.toc.main_toc;

import static com.lorvetix.bb_modules.toc.TocTestSettings.GUIDELINE;
import static org.junit.Assert.assertEquals;

import android.app.Fragment;
import android.os.Bundle;
import android.widget.ListView;

import com.lorvetix.bb_modules.toc.TocTestSettings;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;


/**
 * The TOC of one guideline, as MainActivity opens it for VIEWID_TOC, lists the chapters of the
 * guideline's TOC tree file, and a click on a chapter has the host open its page.
 */
@RunWith(RobolectricTestRunner.class)
public class TocFragmentTest {

    @Test
    public void listsChaptersAndOpensClickedPage() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create(new Bundle()).get();
        TocTestSettings.write(activity);
        TocTestSettings.writeToc(activity);

        activity.onLoadFragment(Constants.VIEWID_TOC, GUIDELINE);
        ListView list = screen(activity, Constants.VIEWID_TOC).getView().findViewById(R.id.listInformationToc);
        InfoTiles.settleUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getCount());
        assertEquals("Einleitung", ((TocDataItemNode) list.getItemAtPosition(0)).getTocNameTree());
        assertEquals("Diagnostik", ((TocDataItemNode) list.getItemAtPosition(1)).getTocNameTree());

        list.performItemClick(null, 0, 0);
        InfoTiles.settleUntil(() -> true);
        assertEquals("p1", screen(activity, Constants.VIEWID_CONTENT).getArguments().getString("HtmlPage"));
    }

    private static Fragment screen(MainActivity activity, int viewId) throws InterruptedException {
        InfoTiles.settleUntil(() -> true);
        return activity.getFragmentManager().findFragmentByTag(String.valueOf(viewId));
    }
}
