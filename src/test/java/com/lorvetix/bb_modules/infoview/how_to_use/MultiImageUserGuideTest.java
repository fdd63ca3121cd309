/*
 * Checks the multi-image user guide from the setting switch to a swipe. A first launch only
 * carries the switch, and a second launch builds the app with it on. The How to use tile then
 * opens the guide, and the guide's view is searched for its ViewAnimator of pages and its pager
 * row. The two images are told apart by the colour of their top-left pixel, read through color. A
 * hand-made touch sequence on the current page plays the swipe.
 */
package com.lorvetix.bb_modules.infoview.how_to_use;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import com.lorvetix.app_start_modules.user_guide_tutorial.UserGuideFragment;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.labormedizin_pocket.StarkLoginTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The multi-image user guide, switched on in BehavioralFile.json (MultiImageUserGuide.enable, as
 * another content package would), with its two shipped images: How to use opens it on the first
 * image, and a swipe to the left shows the second.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiImageUserGuideTest {

    @Test
    public void twoImageGuideOpensAndSwipesToTheSecondImage() throws Exception {
        // The activity launched here only carries the switch; its screen is not used afterwards.
        StarkLoginTest.switchSetting(AppStart.launch(), true,
                "appModules", "UserGuide", "guideView", "slideTutorial", "MultiImageUserGuide", "enable");
        Activity host = AppStart.launch();

        GridView guides = InfoTiles.tap(host, Constants.VIEWID_HOW_TO_USE).getView().findViewById(R.id.howToUseGrid);
        guides.performItemClick(guides.getAdapter().getView(0, null, guides), 0, 0);
        View guide = ((UserGuideFragment) InfoTiles.shown(host)).getView();
        ViewAnimator pages = guide.findViewById(R.id.viewAnimatorUGuide);
        // llPager holds one child per image, so the two shipped images give two children.
        assertEquals(2, ((LinearLayout) guide.findViewById(R.id.llPager)).getChildCount());
        // The top-left pixel of the first image view shows that the first page holds the first
        // image and not just any bitmap.
        assertEquals(0xFF1565C0, color(guide.findViewById(R.id.user_guide_imageView1)));

        // All three events share the down time t. x runs 400, then 250, then 50 at a fixed y of
        // 300 over 40 ms, a 350 pixel drag to the left, which the page takes as a swipe to the
        // left.
        long t = SystemClock.uptimeMillis();
        View page = pages.getCurrentView();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 250, 300, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 50, 300, 0));
        // Lets the page change and its animation run out before the displayed child is read.
        InfoTiles.settle();
        // Child 1 is the second page.
        assertEquals(1, pages.getDisplayedChild());
        assertEquals(0xFF2E7D32, color((ImageView) pages.getCurrentView().findViewById(R.id.user_guide_imageView2)));
    }

    /**
     * Reads pixel (0, 0) of the image's bitmap. A drawable that is not a BitmapDrawable fails here
     * with a ClassCastException, and a null drawable fails with a NullPointerException.
     */
    private static int color(ImageView image) {
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0);
    }
}
