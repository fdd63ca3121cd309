/*
 * Clears the given LinearLayout and fills it with one equal-width FrameLayout per TabBarBehavior
 * item. Each tab shows the item's image, loaded from the bottom bar images folder, and takes the
 * item's view id as its own id. A tap passes that id to the activity, which must implement
 * OnLoadFragment, or the cast fails on click. The built tabs are kept in tabs, so highLight and
 * disableHistoryBtn act on the bar built last.
 */
package com.lorvetix.bb_modules.bottom_tab_bar;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.supporting_modules.graphics.ResourceManager;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;

import java.io.File;
import java.util.ArrayList;

/**
 * Builds the tabs of appModules.BottomBar into the bottom bar layout: one image per tab, which
 * opens its view id through the host's OnLoadFragment; the news tab carries the unread counter.
 */
public class BottomTabBarManager {

    /**
     * Static, so it holds the counter of the bar built last; each counter starts hidden.
     */
    public static TextView newscountText;
    private final Activity activity;
    private final DisplayMetrics displayMetrics;
    private final int deviceType;
    private final int maxTabs;
    private final ArrayList<View> tabs = new ArrayList<>();

    public BottomTabBarManager(Activity activity, DisplayMetrics displayMetrics, int deviceType, int maxTabs) {
        this.activity = activity;
        this.displayMetrics = displayMetrics;
        this.deviceType = deviceType;
        this.maxTabs = maxTabs;
    }

    public void createPhonebar(View v) {
        createBar((LinearLayout) v);
    }

    /**
     * Builds the same bar as createPhonebar.
     */
    public void createTabletbar(int maxTabs, View v, Configuration newConfig) {
        createBar((LinearLayout) v);
    }

    private void createBar(LinearLayout bar) {
        TabBarBehavior behavior = TabBarBehavior.getInstance(activity);
        // Clearing the layout and the list together lets createBar run again without doubled tabs,
        // or stale ones left in tabs.
        bar.removeAllViews();
        tabs.clear();
        ResourceManager.setDrawable(bar, behavior.getBackgroundColors());
        // 48 dp in pixels: a density of 2.0 gives 96 px, which is used for both the image and the
        // tab height.
        int height = (int) (48 * displayMetrics.density);
        for (final TabBarBehavior.TabBarItem item : behavior.getItems()) {
            FrameLayout tab = new FrameLayout(activity);
            ImageView image = new ImageView(activity);
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // Drawable.createFromPath returns null when the file can't be decoded, which leaves
            // the image empty.
            Drawable drawable = Drawable.createFromPath(Constants.getBottomBarImagesPath((AppCompatActivity) activity)
                    + File.separator + item.Image);
            image.setImageDrawable(drawable);
            tab.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
            // If both the news tool tab and a counting info view tab exist, newscountText ends up
            // as the later tab's counter.
            if (item.Id == Constants.VIEWID_NEWSTOOL
                    || (item.Id == Constants.VIEWID_INFOVIEW && behavior.isNewsCounterInInfoview())) {
                newscountText = new TextView(activity);
                newscountText.setVisibility(View.GONE);
                tab.addView(newscountText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            }
            tab.setId(item.Id);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((OnLoadFragment) activity).onLoadFragment(item.Id);
                }
            });
            // A width of 0 with weight 1 shares the bar's width equally among the tabs.
            bar.addView(tab, new LinearLayout.LayoutParams(0, height, 1));
            tabs.add(tab);
        }
    }

    /**
     * The matching tab is selected and fully opaque, and every other tab is dimmed to 0.6 alpha;
     * with no matching id, all tabs are dimmed.
     */
    public void highLight(int id) {
        for (View tab : tabs) {
            tab.setSelected(tab.getId() == id);
            tab.setAlpha(tab.getId() == id ? 1f : 0.6f);
        }
    }

    /**
     * Each tab whose id is in ids is disabled, and every other tab is enabled again.
     */
    public void disableHistoryBtn(ArrayList<Integer> ids) {
        for (View tab : tabs) {
            tab.setEnabled(!ids.contains(tab.getId()));
        }
    }
}
