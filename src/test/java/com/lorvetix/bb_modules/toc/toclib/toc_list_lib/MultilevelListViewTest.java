/*
 * Builds a small guideline TOC in memory and checks how MultilevelListView shows it. loadToc turns
 * JSON rows holding numtree, htmlpage and tocnametree into TocDataItemNode children of a
 * MultilevelTreeView rooted at numtree 0.0.0.0. A MultilevelListAdaptor over that tree feeds the
 * list view. The tests click rows by position and expand or collapse everything, then count the
 * visible rows and read them back through the adapter. They also check that the tree itself keeps
 * what was loaded.
 */
package com.lorvetix.bb_modules.toc.toclib.toc_list_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorvetix.bb_modules.toc.main_toc.TocDataItemNode;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A guideline TOC built from TOC tree rows (numtree, htmlpage, tocnametree), as TocBehavior reads
 * them, and opened row by row in a MultilevelListView.
 */
@RunWith(RobolectricTestRunner.class)
public class MultilevelListViewTest {

    private MultilevelTreeView<TocDataItemNode> loadToc() throws Exception {
        // Six rows, each parent before its children: chapter 1 with 1.1 and 1.2, and chapter 2
        // with 2.1 and its child 2.1.1.
        JSONArray rows = new JSONArray()
                .put(row("1", "1.html", "Einleitung"))
                .put(row("1.1", "1_1.html", "Ziele"))
                .put(row("1.2", "1_2.html", "Methoden"))
                .put(row("2", "2.html", "Diagnostik"))
                .put(row("2.1", "2_1.html", "Labor"))
                .put(row("2.1.1", "2_1_1.html", "Blutbild"));
        // The root carries no page and no name; only the rows added below are shown.
        MultilevelTreeView<TocDataItemNode> tree =
                new MultilevelTreeView<>(new TocDataItemNode("0.0.0.0", null, null));
        for (int i = 0; i < rows.length(); i++) {
            JSONObject r = rows.getJSONObject(i);
            tree.addChild(new TocDataItemNode(r.getString("numtree"), r.getString("htmlpage"),
                    r.getString("tocnametree")));
        }
        return tree;
    }

    /**
     * The keys must match the names that loadToc reads back with getString, or that call throws.
     */
    private static JSONObject row(String numtree, String page, String name) throws Exception {
        return new JSONObject().put("numtree", numtree).put("htmlpage", page).put("tocnametree", name);
    }

    @Test
    public void clickExpandsAndCollapsesChapters() throws Exception {
        // A plain Activity is enough as the context for the adapter and the view.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MultilevelTreeView<TocDataItemNode> tree = loadToc();
        MultilevelListAdaptor<TocDataItemNode> adapter =
                new MultilevelListAdaptor<>(activity, android.R.layout.simple_list_item_1, tree);
        MultilevelListView list = new MultilevelListView(activity);
        list.setAdapter(adapter);

        // While everything is collapsed, only chapters 1 and 2 show.
        assertEquals(2, list.getCount());
        // Position 1 is Diagnostik. The click opens it and adds its one child 2.1 as row 2; 2.1.1
        // stays hidden because 2.1 is still closed, which gives 3 rows.
        list.performItemClick(null, 1, 1);
        assertEquals(3, list.getCount());
        assertEquals("Labor", adapter.getItem(2).getTocNameTree());
        assertTrue(adapter.getItem(1).isExpanded());
        // Opening rows must leave the tree itself as it was loaded.
        assertEquals("2_1.html", tree.get("2.1").getHtmlPage());

        // A second click on the same row closes it again.
        list.performItemClick(null, 1, 1);
        assertEquals(2, list.getCount());
        assertFalse(list.isAllExpanded());

        // With every level open, the 2 chapters plus 1.1, 1.2, 2.1 and 2.1.1 give 6 rows.
        list.expandAll();
        assertEquals(6, list.getCount());
        assertTrue(list.isAllExpanded());
        assertEquals("Diagnostik", tree.get("2").getTocNameTree());

        list.collapseAll();
        assertEquals(2, list.getCount());
        // Starting from all closed, navigateTo opens the path to 2.1.1 and returns its row. The
        // rows are 1, 2, 2.1 and 2.1.1, so the index is 3.
        assertEquals(3, list.navigateTo("2.1.1"));
        assertEquals("2_1_1.html", adapter.getItem(3).getHtmlPage());
    }

    @Test
    public void collapsingALastChildKeepsTheNextChapterOpen() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MultilevelTreeView<TocDataItemNode> tree =
                new MultilevelTreeView<>(new TocDataItemNode("0.0.0.0", null, null));
        // Each name equals its numtree here, so a row's name tells its place.
        for (String numtree : new String[]{"1", "1.1", "1.1.1", "2", "2.1", "2.1.1"}) {
            tree.addChild(new TocDataItemNode(numtree, numtree + ".html", numtree));
        }
        MultilevelListAdaptor<TocDataItemNode> adapter =
                new MultilevelListAdaptor<>(activity, android.R.layout.simple_list_item_1, tree);
        MultilevelListView list = new MultilevelListView(activity);
        list.setAdapter(adapter);
        // All open, the rows are 1, 1.1, 1.1.1, 2, 2.1 and 2.1.1.
        list.expandAll();

        // Row 1 is 1.1, the last child of chapter 1. Closing it hides only 1.1.1, which leaves 5
        // rows with 2.1.1 at row 4.
        list.performItemClick(null, 1, 1);
        assertEquals(5, list.getCount());
        assertEquals("2.1.1", adapter.getItem(4).getTocNameTree());
    }
}
