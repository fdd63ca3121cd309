/*
 * Supplies the paged drag-and-drop grid for one home screen folder. The constructor reads the
 * folder's entries from the home screen database and turns each downloaded one into an Item with
 * an icon path chosen by its type. It splits those items into pages of itemPerPage and adds one
 * page indicator view per page to pagerButtons. Grid callbacks then read items and views by page
 * and index, and move, swap or delete items within the in-memory pages. Page changes recolour the
 * indicators, and deletions are reported through MsgSender.
 */
package com.lorvetix.bb_modules.home.home_screen_association.tools_and_extra;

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
import com.lorvetix.bb_modules.home.home_screen_association.common.guidelines_pdf_manager.GuidelinesPDFManagerBehaviour;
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
import java.util.Iterator;
import java.util.List;

public class HomeFolderGridAdapter implements PagedDragDropGridAdapter {

	private final MsgSender msgSender;
	private final List<Page> pages;
	private final Context context;
	/**
	 * Only zero versus nonzero matters: hashCode maps it to 0 or 1, and only instance 0 reports
	 * deletions to msgSender.
	 */
	private final int instance;
	/**
	 * Holds one inflated indicator per page, in page order. setPager reads its children by page
	 * number, so the child count must match the page count.
	 */
	private final LinearLayout pagerButtons;

	/**
	 * When false, deleteItem neither notifies nor removes anything.
	 */
	final boolean isIconDeleteAllowed;

	public HomeFolderGridAdapter(Activity context, LinearLayout pagerButtons, int itemPerPage, String folderID, int instance,
			String absoluteImagesPath, MsgSender msgSender, boolean isIconDeleteAllowed) {
		super();
		this.context = context;
		this.isIconDeleteAllowed = isIconDeleteAllowed;
		this.pagerButtons = pagerButtons;
		this.instance = instance;
		this.msgSender = msgSender;
		pages = new ArrayList<Page>();

		// The context must be an AppCompatActivity for the icon path lookups below.
		ArrayList<GuidelineFolderItem> itemsList = HomeScreenDatabaseHandler.getInstance(context).getGuidelineFolderItemList(folderID);
		Page currentPage = new Page();
		List<Item> itemsInPage = new ArrayList<Item>();

		// If itemsList is null or any lookup throws, the catch keeps whatever pages were already
		// added, possibly none.
		try {
			for (int i = 0; i < itemsList.size(); i++) {

				GuidelineFolderItem targetItem = itemsList.get(i);
				// Items not downloaded are skipped before the page-break check, so they take no
				// place on a page.
				if (targetItem.isDownloaded) {
					String itemType = targetItem.getItemType();
					int positionInPage = targetItem.getPositionOnHomeScreen();
					String iconName = targetItem.getIconName();
					String itemGodelineID = targetItem.getGuidelineID();

					// Types not matched by any branch add nothing, but they still advance i, which
					// the page-break check below uses.
					if (itemType.equalsIgnoreCase("Guideline")) {
						itemsInPage.add(new Item(positionInPage, targetItem.getItemID(), targetItem.getItemName(), 0,
								DrawableManager.getGuidelineDrawableBitmapPath((AppCompatActivity) context, 1, itemGodelineID, targetItem.iconName,
										absoluteImagesPath, new MainActivity()), "Guideline", targetItem.getPositionOnHomeScreen(), targetItem.showNotificationDot));
					} else if (itemType.equalsIgnoreCase("Tool")) {
						itemsInPage.add(new Item(positionInPage, targetItem.getItemID(), targetItem.getItemName(), 0,
								DrawableManager.getToolDrawableBitmapPath((AppCompatActivity) context, 1, itemGodelineID, iconName, absoluteImagesPath, new MainActivity()),
								"Tool", targetItem.getPositionOnHomeScreen(), targetItem.showNotificationDot));
					} else if (itemType.equalsIgnoreCase("Extra")) {
						itemsInPage.add(new Item(positionInPage, targetItem.getItemID(), targetItem.getItemName(), 0,
								DrawableManager.getExtraFolderDrawableBitmapPath((AppCompatActivity) context, 1, itemGodelineID, iconName, absoluteImagesPath,
										new MainActivity()), "Extra", targetItem.getPositionOnHomeScreen(), targetItem.showNotificationDot));
					} else if (itemType.equalsIgnoreCase("PDF_ITEM") && !GuidelinesPDFManagerBehaviour.getInstance(context).isPdfEnableOnSubjectArea()) {
						itemsInPage.add(new Item(positionInPage, targetItem.getItemID(), targetItem.getItemName(), 0,
								DrawableManager.getPdfFolderDrawableBitmapPath((AppCompatActivity) context, 1, itemGodelineID, iconName, absoluteImagesPath,
										new MainActivity()), "PDF_ITEM", targetItem.getPositionOnHomeScreen(), targetItem.showNotificationDot));
					}
					// Page breaks follow the count of items added, so with 4 per page a break comes
					// after every fourth item shown.
					if (itemsInPage.size() == itemPerPage) {
						// A full page is closed only if at least one more database entry follows.
						// For example, with 8 entries and 4 per page, at i = 7 the difference is
						// 1, so the last full page stays open and is added by the check after the
						// loop.
						if ((itemsList.size() - i) > 1) {
							currentPage.setItems(itemsInPage);
							pages.add(currentPage);
							currentPage = new Page();
							itemsInPage = new ArrayList<Item>();
							itemsInPage.clear();
						}
					}
				}
			}
			// The last partial page is added unless it is empty after a full page (the items after
			// it not shown), so an empty folder still yields one page with no items.
			if (!itemsInPage.isEmpty() || pages.isEmpty()) {
				currentPage.setItems(itemsInPage);
				pages.add(currentPage);
			}
		} catch (Exception e) {
			LogCatManager.printLog(e);
		}

		// The indicators keep the layout's own look until setPager styles them.
		for (int i = 0; i < pages.size(); i++) {
			this.pagerButtons.addView(((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.page_indicator, null));
		}
		this.pagerButtons.setBackgroundResource(android.R.color.transparent);
	}

	/**
	 * Gives only two hash values: adapters with instance 0 share 0, and all others share 1.
	 */
	@Override
	public int hashCode() {
		return (instance == 0 ? 0 : 1);
	}

	public int pageCount() {
		return pages.size();
	}

	@Override
	public int columnCount() {
		return -1;
	}

	@Override
	public int rowCount() {
		return -1;
	}

	/**
	 * Page numbers past the last return an empty list instead of throwing; a negative number still
	 * throws from pages.get.
	 */
	public List<Item> itemsInPage(int pageNumber) {
		if (pages.size() > pageNumber) {
			return pages.get(pageNumber).getItems();
		} else {
			return Collections.emptyList();
		}
	}

	public int itemCountInPage(int pageNumber) {

		return itemsInPage(pageNumber).size();
	}

	/**
	 * Inflates a new view on every call, with no reuse. The tag is the type, a "#", then the real
	 * id with its "type_" prefix removed; for example, type Tool and id Tool_12 give "Tool#12".
	 */
	public View view(int pageNumber, int itemIndex) {

		View vCurrent = null;
		vCurrent = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.grid_item_with_circular_dot, null);
		View notificationDot = vCurrent.findViewById(R.id.notificationDot);
		ImageView currentImage = (ImageView) vCurrent.findViewById(R.id.gridItem);
		Item currentItem = getItem(pageNumber, itemIndex);
		Constants.getBitmapsHolder((Activity) context).setBitmapWithoutBound(currentImage, currentItem.getBitmap());
		vCurrent.setPadding(5, 5, 5, 15);
		vCurrent.setTag(currentItem.getType() + "#" + currentItem.getItemRealID().replace(currentItem.getType() + "_", ""));
		if (currentItem.getShowNotificationDotValue() == 1) {
			notificationDot.setVisibility(View.VISIBLE);
		} else {
			notificationDot.setVisibility(View.GONE);
		}
		return vCurrent;
	}

	/**
	 * Throws if itemIndex is out of range, including on an empty page.
	 */
	private Item getItem(int pageNumber, int itemIndex) {
		return itemsInPage(pageNumber).get(itemIndex);
	}

	/**
	 * Writes each page index followed by the ids of its items to the debug log.
	 */
	public void printLayout() {
		int i = 0;
		for (Iterator<Page> iter = pages.iterator(); iter.hasNext();) {
			Page page = iter.next();
			Log.d("Page", Integer.toString(i++));
			for (Iterator<Item> itemiter = page.getItems().iterator(); itemiter.hasNext();) {
				Item item = itemiter.next();
				Log.d("Item", Long.toString(item.getId()));
			}
		}
	}

	private Page getPage(int pageNumber) {
		return pages.get(pageNumber);
	}

	/**
	 * getPage throws for a page number out of range; Page does the actual swap.
	 */
	public void swapItems(int pageNumber, int itemIndex, int newItemIndex) {
		Page page = getPage(pageNumber);
		page.swapItems(itemIndex, newItemIndex);
	}

	/**
	 * Does nothing on the first page. Otherwise the item moves to the end of the previous page's
	 * list through Page.addItem, and that page becomes the active indicator. The page count stays
	 * the same even if the source page empties.
	 */
	public void moveItemToPreviousPage(int pageNumber, int itemIndex) {
		int newPageNumber = pageNumber - 1;
		if (newPageNumber >= 0) {
			Page page = getPage(pageNumber);
			Item item = page.removeItem(itemIndex);
			getPage(newPageNumber).addItem(item);
			setPager(newPageNumber);
		}
	}

	/**
	 * With a single page, its indicator is hidden and then still styled as active below. For
	 * example, with 3 pages and newPageNumber 1, child 1 gets the active drawable and colour,
	 * while children 0 and 2 get the passive ones. The casts expect both drawables to inflate as
	 * GradientDrawable.
	 */
	private void setPager(int newPageNumber) {
		int count = pageCount();
		if (count == 1) {
			pagerButtons.getChildAt(0).setVisibility(View.INVISIBLE);
		}
		for (int i = 0; i < pageCount(); i++) {
			if (newPageNumber == i) {
				pagerButtons.getChildAt(i).findViewById(R.id.btnGLPage_1).setBackgroundResource(R.drawable.pager_indicator_active);
				((GradientDrawable) pagerButtons.getChildAt(i).findViewById(R.id.btnGLPage_1).getBackground())
						.setColor(AppCommonUI.getInstance(context).getDesignInformation().getPageIndicatorActiveColor());

			} else {
				pagerButtons.getChildAt(i).findViewById(R.id.btnGLPage_1).setBackgroundResource(R.drawable.pager_indicator_passive);

				((GradientDrawable) pagerButtons.getChildAt(i).findViewById(R.id.btnGLPage_1).getBackground())
						.setColor(AppCommonUI.getInstance(context).getDesignInformation().getPageIndicatorPassiveColor());
			}
		}
	}

	/**
	 * Mirrors moveItemToPreviousPage and does nothing on the last page.
	 */
	public void moveItemToNextPage(int pageNumber, int itemIndex) {
		int newPageNumber = pageNumber + 1;
		if (newPageNumber < pageCount()) {
			Page page = getPage(pageNumber);
			Item item = page.removeItem(itemIndex);
			getPage(newPageNumber).addItem(item);
			setPager(newPageNumber);
		}
	}

	/**
	 * Only instance 0 notifies msgSender, but any adapter with deletion allowed removes the item.
	 * The page count and the indicators are left unchanged.
	 */
	public void deleteItem(int pageNumber, int itemIndex) {
		// The listener is told before removal so the item can still be read; the id passed is
		// the real id (the folder entry's id, "type_" already in front).
		if ((instance == 0) && (isIconDeleteAllowed)) {
			this.msgSender.onItemDeleted(this.getItem(pageNumber, itemIndex).getItemRealID(), this);
		}
		if (isIconDeleteAllowed) {
			getPage(pageNumber).deleteItem(itemIndex);
		}
	}

	@Override
	public void setPagerIndex(int pageNumber) {
		setPager(pageNumber);
	}

	/**
	 * Sets a static flag on HomeScreenDialogFolder, so the value is shared by every reader of that
	 * field, not kept per adapter.
	 */
	@Override
	public void setGridinEditMode(boolean gledit) {
		HomeScreenDialogFolder.isGLEDit = gledit;
	}

	public boolean giveAllowingIconDeleteState() {
		return isIconDeleteAllowed;
	}

	/**
	 * The first argument receives the item's real id from getItemRealID, whatever the item's type.
	 */
	public interface MsgSender {
		public void onItemDeleted(String guidelineName, HomeFolderGridAdapter folderGridAdapter);
	}

}
