/*
 * Supplies pages of guideline-folder icons to a paged drag-and-drop grid. The constructor loads
 * guidelines for a subject area id, or all downloaded ones when id is null, and keeps only
 * downloaded entries. It splits them into Page objects of noOfColumns items and inflates one page
 * indicator per page into pagerButtons. The grid then reads items by page and position, swaps or
 * moves them between pages, and deletes them after notifying MsgSender. Each move repaints the
 * indicators through setPager, which expects the children of pagerButtons to match pages one to
 * one.
 */
package com.lorvetix.bb_modules.home.home_screen_association.common;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelineItem;
import com.lorvetix.bb_modules.toc.main_toc.DrawableManager;
import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;
import com.lorvetix.supporting_modules.drag_drop_pager_home_screen.PagedDragDropGridAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GuidelineGridAdapter implements PagedDragDropGridAdapter {

    private final BitmapsHolder bitmapsHolder;

    public final boolean isIconDeleteAllowed;
    private final AppCompatActivity context;
    private final MsgSender msgSender;
    private final List<Page> pages;
    private final LinearLayout pagerButtons;

    public GuidelineGridAdapter(MsgSender msgSender, Context context, LinearLayout pagerButtons, String id, int noOfColumns, String directory, boolean isIconDeleteAllowed) {
        this.context = (AppCompatActivity) context;
        this.isIconDeleteAllowed = isIconDeleteAllowed;
        this.pagerButtons = pagerButtons;
        this.msgSender = msgSender;
        this.pages = new ArrayList<Page>();
        bitmapsHolder = Constants.getBitmapsHolder(this.context);
        ArrayList<GuidelineItem> guidelineItems;
        if (id != null) {
            guidelineItems = HomeScreenDatabaseHandler.getInstance(this.context).getGuidelinesFromSA(id);
        } else {
            guidelineItems = HomeScreenDatabaseHandler.getInstance(this.context).getAllDownloadedGuidelines();
        }

        Page page = new Page();
        List<Item> items = new ArrayList<Item>();
        try {
            for (int i = 0; i < guidelineItems.size(); i++) {
                GuidelineItem homeItem = guidelineItems.get(i);
                // Items not downloaded are skipped, but i still counts them, so the item id uses
                // the index in the full list; the page break counts only the added items.
                if (homeItem.isDownloaded) {
                    String title = homeItem.getProductName();
                    String iconName = homeItem.getIconName();
                    String itemRealID = homeItem.getGuidelineID();

                    // The icon path is resolved by DrawableManager from the guideline id, icon
                    // name and directory, with a new MainActivity instance passed in.
                    String bitmap = DrawableManager.getGuidelineFolderDrawableBitmapPath(this.context, homeItem.getGuidelineID(), iconName, directory, new MainActivity());

                    int pos = homeItem.getPositionOnHomeScreen();
                    // Each Item is built with the list index i as its id, the type
                    // "GuidelineFolder", and 0 for both source type and dot flag.
                    items.add(new Item(i, itemRealID, title, 0, bitmap, "GuidelineFolder", pos, 0));

                    // start a new page once the current one is full and more items follow
                    if (i != 0) {
                        // A page is closed once it holds a multiple of noOfColumns items. With 4
                        // columns, the first four downloaded items fill page one. If this is the
                        // last item in the list, the loop stops instead.
                        if (items.size() % (noOfColumns) == 0) {
                            // Breaking here leaves the full page to the code after the loop, so no
                            // empty trailing page is opened. With 8 downloaded entries and 4
                            // columns, i = 7 breaks, and the second page receives items 4 to 7.
                            if ((guidelineItems.size() - i) <= 1) {
                                break;
                            }
                            page.setItems(items);
                            pages.add(page);
                            page = new Page();
                            items = new ArrayList<Item>();
                            items.clear();
                        }
                    }
                }
            }

            // The open page is always added after the loop, so an empty guideline list still
            // yields one empty page and one indicator.
            page.setItems(items);
            pages.add(page);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // One indicator view is added per page, and setPager later addresses these children by
        // page index.
        for (int i = 0; i < pages.size(); i++) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View btnView = inflater.inflate(R.layout.page_indicator, null);
            this.pagerButtons.addView(btnView);
        }
    }

    @Override
    public int pageCount() {
        return pages.size();
    }

    @Override
    public int itemCountInPage(int page) {
        return itemsInPage(page).size();
    }

    /**
     * A page index past the end yields an empty list rather than an exception. A negative index
     * still throws from pages.get.
     */
    public List<Item> itemsInPage(int page) {
        if (pages.size() > page)
            return pages.get(page).getItems();
        else
            return Collections.emptyList();
    }

    @Override
    public View view(int page, int position) {
        // A new ImageView is created on every call. Its tag joins type and real id with "#", such
        // as "GuidelineFolder#7".
        ImageView imageView = new ImageView(this.context);

        final Item item = getItem(page, position);

        bitmapsHolder.setBitmapWithoutBound(imageView, item.getBitmap());

        imageView.setPadding(3, 5, 3, 15);
        imageView.setTag(item.getType() + "#" + item.getItemRealID());
        return imageView;
    }

    @Override
    public void setGridinEditMode(boolean isGridInEditMode) {

    }

    private Item getItem(int page, int position) {
        return itemsInPage(page).get(position);
    }

    @Override
    public int rowCount() {
        return -1;
    }

    @Override
    public int columnCount() {
        return -1;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public void printLayout() {
        int pageNumber = 0;
        for (Page p : pages) {
            Log.d("Page", Integer.toString(pageNumber++));
            for (Item i : p.getItems()) {
                Log.d("Item", Long.toString(i.getId()));
            }
        }
    }

    private Page getPage(int page) {
        return pages.get(page);
    }

    @Override
    public void swapItems(int page, int positionOne, int positionTwo) {
        getPage(page).swapItems(positionOne, positionTwo);
    }

    @Override
    public void moveItemToPreviousPage(int page, int position) {
        // On the first page nothing happens. Otherwise the item is removed from its page, appended
        // to the end of the previous page, and that page's indicator is highlighted.
        int previousPos = page - 1;
        if (previousPos >= 0) {
            Page pageFrom = getPage(page);
            Page pageTo = getPage(previousPos);
            Item item = pageFrom.removeItem(position);
            pageTo.addItem(item);

            setPager(previousPos);
        }
    }

    @Override
    public void moveItemToNextPage(int page, int position) {
        // On the last page nothing happens. Otherwise the item is removed, appended to the end of
        // the next page, and that page's indicator is highlighted.
        int nextPos = page + 1;

        if (nextPos < pageCount()) {
            Page pageFrom = getPage(page);
            Page pageTo = getPage(nextPos);
            Item item = pageFrom.removeItem(position);
            pageTo.addItem(item);

            setPager(nextPos);

        }
    }

    @Override
    public void deleteItem(int page, int position) {
        if (isIconDeleteAllowed) {
            Item item = getItem(page, position);
            msgSender.onItemDeleted(item.getItemRealID(), GuidelineGridAdapter.this);
            getPage(page).deleteItem(position);
        }
    }

    @Override
    public boolean giveAllowingIconDeleteState() {
        return isIconDeleteAllowed;
    }

    /**
     * A lone indicator is made invisible. The loop still sets its background, but that does not
     * make it visible again. The active indicator is tinted with the first background colour of
     * the "mainBar" navigation component, and the others get the passive drawable.
     */
    private void setPager(int position) {


        if (pageCount() == 1)
            pagerButtons.getChildAt(0).setVisibility(View.INVISIBLE);

        for (int i = 0; i < pageCount(); i++) {

            if (position == i) {

                pagerButtons.getChildAt(i).findViewById(R.id.btnGLPage_1).setBackgroundResource(R.drawable.pager_indicator_active);
                GradientDrawable drawable = (GradientDrawable) pagerButtons.getChildAt(i).findViewById(R.id.btnGLPage_1).getBackground();
                int color = AppCommonUI.getInstance(this.context).getDesignInformation().getNavigationComponent().get("mainBar").getBgColor()[0];
                drawable.setColor(color);

            } else {

                pagerButtons.getChildAt(i).findViewById(R.id.btnGLPage_1).setBackgroundResource(R.drawable.pager_indicator_passive);

            }

        }
    }

    @Override
    public void setPagerIndex(int page) {
        setPager(page);

    }

    /**
     * Callback told of each deletion with the item's real id and the adapter it came from.
     */
    public interface MsgSender {
        void onItemDeleted(String iconID, GuidelineGridAdapter dragDropGridAdapter);
    }


}
