/*
 * Provides the pages and icon views for the paged drag-and-drop grid in the tool folder dialog.
 * The constructor reads the "Tool" rows from the home screen database and keeps only the
 * downloaded ones. It splits them into pages of max_icons_in_home_page items and inflates one page
 * indicator per page into pagerButtons. The grid then asks for counts and views, and it swaps,
 * moves or deletes items inside these in-memory pages. Moves between pages highlight the target
 * page's indicator through setPager. Deletions are reported to MsgSender before the item is
 * removed. Edit mode is written to the dialog's static flag.
 */
package com.lorvetix.supporting_modules.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.home.home_screen_association.common.Item;
import com.lorvetix.bb_modules.home.home_screen_association.common.Page;
import com.lorvetix.bb_modules.home.home_screen_association.tools_and_extra.GuidelineFolderItem;
import com.lorvetix.bb_modules.toc.main_toc.DrawableManager;
import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.drag_drop_pager_home_screen.PagedDragDropGridAdapter;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AllInteractiveGridAdapter implements PagedDragDropGridAdapter {

    private final AppCompatActivity context;
    private final List<Page> pages;
    private final LinearLayout pagerButtons;
    private final int instance;
    private final MsgSender msgSender;
    /**
     * Package-private so that AllInteractiveDialogFolder.onItemDeleted can check it before
     * deleting from the database.
     */
    final boolean isIconDeleteAllowed;
    String type = null;

    public AllInteractiveGridAdapter(Activity context, LinearLayout pagerButtons,
                                     int max_icons_in_home_page, boolean visibleDeleteImage,
                                     int instance, String folderName, MsgSender mMsgSender,
                                     boolean giveAllowingDeleteState) {

        this.context = (AppCompatActivity) context;
        this.isIconDeleteAllowed = giveAllowingDeleteState;
        this.pagerButtons = pagerButtons;
        this.instance = instance;
        this.msgSender = mMsgSender;
        pages = new ArrayList<Page>();

        // Only rows of type "Tool" are requested, and the loop below also skips any row whose type
        // is not "Tool".
        ArrayList<GuidelineFolderItem> dbHomeIcons = HomeScreenDatabaseHandler.getInstance(context).getGuidelineFolderTools("Tool");


        String itemType;
        int itemID;
        String iconNameOnHome, GLID;

        Page page = new Page();
        List<Item> items = new ArrayList<Item>();

        try {
            for (int i = 0; i < dbHomeIcons.size(); i++) {

                if (dbHomeIcons.get(i).isDownloaded) {
                    itemType = dbHomeIcons.get(i).getItemType();
                    // The icon's stored home screen position goes in as the item's first
                    // constructor value, next to its real item id.
                    itemID = dbHomeIcons.get(i).getPositionOnHomeScreen();
                    iconNameOnHome = dbHomeIcons.get(i).getIconName();
                    GLID = dbHomeIcons.get(i).getGuidelineID();
                    if (itemType.equalsIgnoreCase("Tool")) {
                        MainActivity dragDropActivity = new MainActivity();
                        items.add(new Item(itemID, dbHomeIcons.get(i).getItemID(), dbHomeIcons.get(i).getItemName(), 0,
                                DrawableManager.getToolDrawableBitmapPath(this.context, 1, GLID, iconNameOnHome, folderName,
                                        dragDropActivity), "Tool", dbHomeIcons.get(i).getPositionOnHomeScreen(), 0));
                    }

                    // The split counts the items added, so rows that are not downloaded take no
                    // place on a page. No split happens after the last row.
                    if (items.size() == max_icons_in_home_page) {
                        // Example with 24 downloaded rows and 12 per page: at i = 11, 24 - 11 = 13
                        // rows remain, so page 0 is stored. At i = 23 only 1 remains, so the full
                        // list is left for the step after the loop.
                        if ((dbHomeIcons.size() - i) > 1) {

                            page.setItems(items);
                            this.pages.add(page);


                            //Reinitialize new page and its icons

                            page = new Page();
                            items = new ArrayList<Item>();
                            items.clear();
                        }

                    }
                }
            }
            // The last page is added unless it is empty after a full page (the rows after it not
            // downloaded).
            if (!items.isEmpty() || pages.isEmpty()) {
                // With no downloaded rows one empty page is still added, so pageCount is 1 and one
                // indicator is inflated.
                page.setItems(items);
                pages.add(page);
            }
        } catch (Exception ex) {
            LogCatManager.printLog(ex);
        }

        // Indicator child i stands for page i, and setPager relies on this when it looks up
        // children by index.
        for (int i = 0; i < pages.size(); i++) {
            LayoutInflater layoutInflater;
            layoutInflater = (LayoutInflater) context.getSystemService(Context
                    .LAYOUT_INFLATER_SERVICE);
            pagerButtons.addView(layoutInflater.inflate(R.layout.page_indicator, null, false));

        }

    }

    /**
     * The hash depends only on instance: 0 for the folder dialog's adapter, 1 for any other value.
     */
    @Override
    public int hashCode() {
        if (instance == 0)
            return 0;
        return 1;
    }

    @Override
    public int pageCount() {
        return pages.size();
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
    public int itemCountInPage(int page) {
        return itemsInPage(page).size();
    }

    /**
     * The tag is the type, "#" and the real id with any "type_" prefix removed. For example, type
     * "Tool" with real id "Tool_7" gives "Tool#7". Padding is in pixels.
     */
    @Override
    public View view(int pageIndex, int itemIndex) {
        ImageView imgview = new ImageView(context);
        Item itm = getItem(pageIndex, itemIndex);

        Constants.getBitmapsHolder(context).setBitmapWithoutBound(imgview,itm.getBitmap());

        imgview.setPadding(5, 5, 5, 15);
        imgview.setTag(itm.getType() + "#" + itm.getItemRealID().replace(itm.getType() + "_", ""));
        return imgview;
    }


    /**
     * An index at or past the page count gives an empty list, so itemCountInPage returns 0 instead
     * of throwing.
     */
    public List<Item> itemsInPage(int pageIndex) {
        if (pages.size() > pageIndex)
            return pages.get(pageIndex).getItems();
        else
            return Collections.emptyList();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void printLayout() {
        int c = 0;
        String p;
        for (Page page : pages) {
            p = Integer.toString(c++);
            Log.d("Page", p);
            for (Item item : page.getItems()) {
                Log.d("Item", Long.toString(item.getId()));
            }
        }
    }

    /**
     * Throws IndexOutOfBoundsException if itemIndex is outside the page.
     */
    private Item getItem(int pageIndex, int itemIndex) {
        return itemsInPage(pageIndex).get(itemIndex);
    }

    private Page getPage(int pageIndex) {
        return pages.get(pageIndex);
    }

    @Override
    public void swapItems(int pageIndex, int position1, int position2) {
        Page page = getPage(pageIndex);
        page.swapItems(position1, position2);
    }

    /**
     * Does nothing on page 0. The item is appended to the end of the previous page, with no size
     * limit, and that page's indicator becomes active.
     */
    @Override
    public void moveItemToPreviousPage(int pageIndex, int position) {
        if ((pageIndex - 1) >= 0) {
            Page curPage = getPage(pageIndex);
            Page prevPage = getPage(pageIndex - 1);
            Item item = curPage.removeItem(position);
            prevPage.addItem(item);
            setPager(pageIndex - 1);
        }

    }

    private void setPager(int pageselected) {

        // With only one page the indicator is hidden, but the loop below still sets its
        // background.
        if (pageCount() == 1) {
            pagerButtons.getChildAt(0).setVisibility(View.INVISIBLE);
        }

        for (int i = 0; i < pageCount(); i++) {

            if (pageselected == i) {

                // The active indicator is tinted with the first background color of the "mainBar"
                // navigation component.
                pagerButtons.getChildAt(i).findViewById(R.id.btnGLPage_1)
                        .setBackgroundResource(R.drawable.pager_indicator_active);


                // change the background color
                GradientDrawable gradientDrawable = (GradientDrawable) pagerButtons.getChildAt(i).
                        findViewById(R.id.btnGLPage_1)
                        .getBackground();


                // Assumes the indicator background is a GradientDrawable. Otherwise the cast throws.
                gradientDrawable.setColor(AppCommonUI.
                        getInstance(context).getDesignInformation().getNavigationComponent().
                        get("mainBar").getBgColor()[0]);


            } else {
                pagerButtons.getChildAt(i).findViewById(R.id.btnGLPage_1)
                        .setBackgroundResource(R.drawable.pager_indicator_passive);
            }
        }
    }

    /**
     * Does nothing on the last page. The item goes to the end of the next page.
     */
    @Override
    public void moveItemToNextPage(int pageIndex, int position) {
        if ((pageIndex + 1) < pageCount()) {
            Page curPage = getPage(pageIndex);
            Page nextPage = getPage(pageIndex + 1);
            Item item = curPage.removeItem(position);
            nextPage.addItem(item);
            setPager(pageIndex + 1);
        }

    }

    @Override
    public void deleteItem(int pageIndex, int position) {
        // the listener removes the item from the database
        if (instance == 0 && isIconDeleteAllowed) {
            // The listener is called before the item is removed, because getItem reads it from the
            // page. Adapters with another instance value remove the item only from the page.
            msgSender.onItemDeleted(getItem(pageIndex, position).getType() + "_" + getItem(pageIndex, position).getItemRealID(), this);
        }

        if (isIconDeleteAllowed)
            getPage(pageIndex).deleteItem(position);

    }

    @Override
    public void setPagerIndex(int index) {
        setPager(index);
    }


    @Override
    public void setGridinEditMode(boolean giveEditMode) {
        // Sets the static field, so edit mode applies to every folder dialog at once.
        AllInteractiveDialogFolder.isGLEDit = giveEditMode;
    }

    @Override
    public boolean giveAllowingIconDeleteState() {
        return isIconDeleteAllowed;
    }

    /**
     * Implemented by AllInteractiveDialogFolder, which deletes the database row for the id.
     */
    public interface MsgSender {
        void onItemDeleted(String id, AllInteractiveGridAdapter instance);
    }
}
