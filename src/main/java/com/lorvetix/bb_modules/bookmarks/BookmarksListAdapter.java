/*
 * Feeds an ExpandableListView of bookmarks: each BookmarkItem in bookmarkDataNodes becomes a
 * header row, and guideline items show their bookmarked chapters as child rows. Those child rows
 * come from parallel per-index lists of chapter names, HTML page numbers and delete flags. The
 * mode is fixed per adapter and picks the screen: 0 only shows rows, 1 lets single chapters be
 * removed, and 2 lets whole groups be removed. Deletion takes two taps. A tap on imgDelete flags
 * the row and redraws it with a delete image in imgNavigator. A tap on that image logs analytics,
 * updates NotesBookmarksDatabaseHandler, slides the row off screen, then trims the shared list and
 * refreshes. The hosting fragment hears through two callback interfaces when a group is removed or
 * nothing is left.
 */
package com.lorvetix.bb_modules.bookmarks;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.google_analytics.FirebaseAnalyticsTracker;
import com.lorvetix.bb_modules.notes.NotesBehavior;
import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.DataBase.notesBookmarks.NotesBookmarksDatabaseHandler;
import com.lorvetix.supporting_modules.animations.fragments.FragmentAnimatorListener;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;
import com.lorvetix.supporting_modules.graphics.ResourceManager;

import java.util.ArrayList;

/**
 * The list passed in is kept by reference and changed in place: flags are flipped, chapters are
 * trimmed and groups are removed. Any other holder of that list sees every change made here.
 */
public class BookmarksListAdapter extends BaseExpandableListAdapter {

    /**
     * Click listeners capture group and child positions and index straight into this list. The
     * delete paths shrink it, so each removal is followed by notifyDataSetChanged to rebind rows
     * with fresh positions.
     */
    private final ArrayList<BookmarkItem> bookmarkDataNodes;
    private final AppCompatActivity activity;
    private final BitmapsHolder bitmapsHolder;
    private final AppCommonUI appCommonUI;
    /**
     * Read on every bind. 0 shows bookmarks, 1 adds a per-chapter delete control on child rows,
     * and 2 adds a per-group delete control on header rows.
     */
    private final int mode;
    /**
     * Both callbacks point at the same fragment given to the constructor. msgsender hears about a
     * group as soon as its removal starts. deletemsgsender is called only after the slide-out,
     * when a group has no children left or the group list is empty.
     */
    private final OnBookmarkGroupDeleteInterface msgsender;
    private final OnBookmarkChildDeleteInterface deletemsgsender;
    /**
     * Full path of the delete picture, built once from the notes image folder. It replaces the
     * navigator arrow on rows flagged for deletion.
     */
    private final String deleteImage;
    /**
     * The image paths are recomputed on every bind from that row's colour code, so they hold
     * whatever the last bound row needed. delGLNo and delChapterNumber hold the guideline ID and
     * page of the last deletion request.
     */
    private String plusDrawable, minusDrawable, rightDrawable, delGLNo, delChapterNumber;
    private boolean newsMode;
    /**
     * Group and child position of the last delete-icon tap, both 0 until the first tap. The toggle
     * handlers compare against them to decide whether to clear the tapped row's flag first.
     */
    private int delGpos, delCpos;
    private FirebaseAnalyticsTracker analytics;

    /**
     * The fragment must implement both delete interfaces, since it is stored in a field of each
     * type. The bitmap holder, design singleton, delete image path and analytics tracker are
     * fetched once here and reused for every row.
     */
    public BookmarksListAdapter(AppCompatActivity activity, BookmarksViewFragment interfacemsgsender, int mode, ArrayList<BookmarkItem> bookmarkDataNodes) {
        this.bookmarkDataNodes = bookmarkDataNodes;
        this.activity = activity;
        this.mode = mode;
        this.msgsender = interfacemsgsender;
        this.deletemsgsender = interfacemsgsender;
        this.bitmapsHolder = Constants.getBitmapsHolder(activity);
        appCommonUI = AppCommonUI.getInstance(activity);
        deleteImage = Constants.getNotesViewImagesPath(this.activity) + "/" + NotesBehavior.getInstance(this.activity).getDeleteListItemImage();
        analytics = new FirebaseAnalyticsTracker(activity);
    }


    /**
     * Returns the stored HTML page number of a chapter for a guideline item (item type 1), and an
     * empty string for any other item type. For type 1 the child index must lie inside the
     * page-number list.
     */
    private String getChildHtmlNo(int groupPosition, int childPosition) {
        String bookmarkHtmlPageName = "";
        if (bookmarkDataNodes.get(groupPosition).getItemType() == 1) {
            bookmarkHtmlPageName = bookmarkDataNodes.get(groupPosition).getBookmarkChapterHtmlPageNumber().get(childPosition);
        }
        return bookmarkHtmlPageName;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    /**
     * Children exist only for guideline items (item type 1). The size check turns an index past
     * the name list into an empty label instead of an exception; for example, index 3 on a
     * two-chapter item gives an empty label.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (bookmarkDataNodes.get(groupPosition).getItemType() == 1 && bookmarkDataNodes.get(groupPosition).getBookmarkChapterNameList().size() > childPosition) {
            return bookmarkDataNodes.get(groupPosition).getBookmarkChapterNameList().get(childPosition);
        }
        return "";
    }

    /**
     * Every child and group reports id 0. hasStableIds returns false, so the list does not rely on
     * these ids to track rows.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }


    /**
     * The count follows the node type, not the item type. Node type 1 gives one child per stored
     * HTML page number, while node type 2 and any other value give none. The page-number list is
     * trimmed on deletion, so removing the last chapter drops the count to 0, which
     * deleteChildItem reads afterwards.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        if (bookmarkDataNodes == null || bookmarkDataNodes.size() == 0) {
            return 0;
        } else {
            //Check the nodetype of bookmark
            switch (bookmarkDataNodes.get(groupPosition).getNodeType()) {
                case 1: //‘Guideline’ type bookmark
                    return bookmarkDataNodes.get(groupPosition).getBookmarkChapterHtmlPageNumber().size();
                case 2: //In case of ‘Other’ type Bookmarks
                    return 0;
            }
        }
        return 0;
    }

    /**
     * Builds a chapter row under a guideline header. A fresh view gets a RowHolder stored as its
     * tag; a recycled view reuses that tag. Click listeners close over the positions of the bind
     * that set them, which is why mode 1 attaches new ones on every recycled bind. The label,
     * colours, fonts, navigator image and delete icon are then applied from the parent item, and
     * the left padding is chosen last.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        RowHolder holder = null;
        LayoutInflater infalInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (!newsMode) {
            // Modes 0 and 2 inflate the row without listeners. The delete icon is hidden for them
            // further down, so a chapter can only be deleted from its row in mode 1.
            if (convertView == null) {
                switch (mode) {
                    case 0: // Bookmarks Details
                    case 2: // Bookmarks Delete Mode
                        convertView = infalInflater.inflate(R.layout.nb_child_list_item, parent, false);
                        holder = new RowHolder();
                        holder.txtMainlabel = convertView.findViewById(R.id.txtMainlabel);
                        holder.imgNavigator = convertView.findViewById(R.id.imgNavigator);
                        holder.imgDelete = convertView.findViewById(R.id.imgCDelete);
                        holder.btnSticker = convertView.findViewById(R.id.btnNBCSticker);
                        convertView.setTag(holder);
                        break;
                    case 1: // Bookmarks Edit Mode
                        convertView = infalInflater.inflate(R.layout.nb_child_list_item, parent, false);
                        holder = new RowHolder();
                        holder.txtMainlabel = convertView.findViewById(R.id.txtMainlabel);
                        holder.imgNavigator = convertView.findViewById(R.id.imgNavigator);
                        holder.imgDelete = convertView.findViewById(R.id.imgCDelete);
                        holder.btnSticker = convertView.findViewById(R.id.btnNBCSticker);
                        // First step of a chapter delete: flips this chapter's flag between 0 and
                        // 1 and redraws, so the row switches between arrow and delete image. The
                        // flag is cleared first only when both group and child differ from the
                        // last tap. After a tap on (0,0), a tap on (1,2) clears and then sets the
                        // flag to 1, while a tap on (0,3) just flips its current value.
                        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (delGpos != groupPosition && delCpos != childPosition) {
                                    bookmarkDataNodes.get(groupPosition).getBookmarkChapterDeleteStatus().set(childPosition, 0);
                                }
                                delCpos = childPosition;
                                delGpos = groupPosition;
                                if (bookmarkDataNodes.get(groupPosition).getBookmarkChapterDeleteStatus().get(childPosition) == 0) {
                                    //if pos = child & check false set true
                                    bookmarkDataNodes.get(groupPosition).getBookmarkChapterDeleteStatus().set(childPosition, 1);
                                } else {
                                    bookmarkDataNodes.get(groupPosition).getBookmarkChapterDeleteStatus().set(childPosition, 0);
                                }
                                BookmarksListAdapter.this.notifyDataSetChanged();
                            }
                        });
                        // Final copy so the navigator listener can hand this row to the slide-out
                        // animation.
                        final View convertViewTemp = convertView;

                        // Second step. It acts only when the chapter's flag is 1 and the item is a
                        // guideline. Analytics is sent first because it reads the name and page at
                        // childPosition, which the removals below shift away.
                        holder.imgNavigator.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mode == 1) {
                                    if (bookmarkDataNodes.get(groupPosition).getBookmarkChapterDeleteStatus().get(childPosition) == 1) {
                                        //Check the item type of bookmark
                                        if (bookmarkDataNodes.get(groupPosition).getItemType() == 1) { //‘Guideline’ type bookmark
                                            // Each event carries the guideline name, chapter,
                                            // page, an unbookmarked label built from the chapter
                                            // name, the guideline's CMS key looked up by ID, and
                                            // the bookmark screen tag.
                                            analytics.catchOnClickEvent(
                                                    "guideline_name", bookmarkDataNodes.get(groupPosition).getGuidelineName(),
                                                    "chapter", bookmarkDataNodes.get(groupPosition).getBookmarkChapterNameList().get(childPosition),
                                                    "html_page", bookmarkDataNodes.get(groupPosition).getBookmarkChapterHtmlPageNumber().get(childPosition),
                                                    "unbookmarked", "unbookmarked_" + bookmarkDataNodes.get(groupPosition).getBookmarkChapterNameList().get(childPosition),
                                                    "unique_gl_id", HomeScreenDatabaseHandler.getInstance(activity).getGuidelineItemFromglID(bookmarkDataNodes.get(groupPosition).getGuidelineID()).getCMSUniqueKey(),
                                                    Constants.BOOKMARK_SCREEN, "bookmarks"
                                            );

                                            // The guideline ID and page are read before this index
                                            // leaves the lists.
                                            delGLNo = bookmarkDataNodes.get(groupPosition).getGuidelineID();
                                            delChapterNumber = getChildHtmlNo(groupPosition, childPosition);
                                            // The three parallel lists lose the same index
                                            // together, so the name, page and flag at each
                                            // remaining index still describe one chapter.
                                            bookmarkDataNodes.get(groupPosition).getBookmarkChapterDeleteStatus().remove(childPosition);
                                            bookmarkDataNodes.get(groupPosition).getBookmarkChapterHtmlPageNumber().remove(childPosition);
                                            bookmarkDataNodes.get(groupPosition).getBookmarkChapterNameList().remove(childPosition);
                                            // Type "1" marks a guideline bookmark for the database
                                            // call. The row animates out and the adapter refreshes
                                            // only when that call returns false.
                                            deleteChildItem(convertViewTemp, delChapterNumber, delGLNo, String.valueOf(1), groupPosition);

                                            // When the group's last chapter is gone, the fragment
                                            // is told at once, before the slide-out has finished.
                                            if (bookmarkDataNodes.get(groupPosition).getBookmarkChapterHtmlPageNumber().isEmpty()) {
                                                msgsender.onBookmarkGroupDeleted(groupPosition);
                                            }
                                        }

                                    }
                                }
                            }
                        });
                        convertView.setTag(holder);
                        break;
                }
            } else {
                // Recycled child view: its holder comes from the tag set when it was inflated.
                holder = (RowHolder) convertView.getTag();
                final View convertViewTemp = convertView;
                // Only mode 1 replaces the listeners, so each tap acts on the positions of the
                // current bind rather than the row this view showed earlier.
                if (mode == 1) {
                    holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same flag toggle as for a freshly inflated row, using the positions
                            // of this bind.
                            if (delGpos != groupPosition && delCpos != childPosition) {
                                bookmarkDataNodes.get(groupPosition).getBookmarkChapterDeleteStatus().set(childPosition, 0);
                            }
                            delCpos = childPosition;
                            delGpos = groupPosition;
                            if (bookmarkDataNodes.get(groupPosition).getBookmarkChapterDeleteStatus().get(childPosition) == 0) {
                                //if pos = child & check false set true
                                bookmarkDataNodes.get(groupPosition).getBookmarkChapterDeleteStatus().set(childPosition, 1);
                            } else {
                                bookmarkDataNodes.get(groupPosition).getBookmarkChapterDeleteStatus().set(childPosition, 0);
                            }
                            notifyDataSetChanged();
                        }
                    });

                    // Same two-step deletion as for a fresh row. Here delGLNo and delChapterNumber
                    // are captured before the analytics call, and the list removals still come
                    // after it.
                    holder.imgNavigator.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mode == 1) {
                                if (bookmarkDataNodes.get(groupPosition).getBookmarkChapterDeleteStatus().get(childPosition) == 1) {
                                    //Check the item type of bookmark
                                    if (bookmarkDataNodes.get(groupPosition).getItemType() == 1) { //‘Guideline’ type bookmark
                                        delGLNo = bookmarkDataNodes.get(groupPosition).getGuidelineID();
                                        delChapterNumber = getChildHtmlNo(groupPosition, childPosition);

                                        analytics.catchOnClickEvent(
                                                "guideline_name", bookmarkDataNodes.get(groupPosition).getGuidelineName(),
                                                "chapter", bookmarkDataNodes.get(groupPosition).getBookmarkChapterNameList().get(childPosition),
                                                "html_page", bookmarkDataNodes.get(groupPosition).getBookmarkChapterHtmlPageNumber().get(childPosition),
                                                "unbookmarked", "unbookmarked_" + bookmarkDataNodes.get(groupPosition).getBookmarkChapterNameList().get(childPosition),
                                                "unique_gl_id", HomeScreenDatabaseHandler.getInstance(activity).getGuidelineItemFromglID(bookmarkDataNodes.get(groupPosition).getGuidelineID()).getCMSUniqueKey(),
                                                Constants.BOOKMARK_SCREEN, "bookmarks"
                                        );

                                        bookmarkDataNodes.get(groupPosition).getBookmarkChapterDeleteStatus().remove(childPosition);
                                        bookmarkDataNodes.get(groupPosition).getBookmarkChapterHtmlPageNumber().remove(childPosition);
                                        bookmarkDataNodes.get(groupPosition).getBookmarkChapterNameList().remove(childPosition);
                                        deleteChildItem(convertViewTemp, delChapterNumber, delGLNo, String.valueOf(1), groupPosition);

                                        if (bookmarkDataNodes.get(groupPosition).getBookmarkChapterHtmlPageNumber().isEmpty()) {
                                            msgsender.onBookmarkGroupDeleted(groupPosition);
                                        }
                                    }
                                }

                            }

                        }
                    });
                }
            }
            //To Set child label
            holder.txtMainlabel.setText(getChild(groupPosition, childPosition).toString());
            //Background color for child
            convertView.setBackgroundColor(bookmarkDataNodes.get(groupPosition).getChildBgDrawble());
            //Child Text color set
            holder.txtMainlabel.setTextColor(bookmarkDataNodes.get(groupPosition).getChildTextColor());
            //Child Typeface font family
            if (bookmarkDataNodes.get(groupPosition).getChildFontFamily().length() > 0) {
                // A non-empty family name from the item is used at regular weight; an empty one
                // falls back to the default typeface.
                holder.txtMainlabel.setTypeface(Typeface.create(bookmarkDataNodes.get(groupPosition).getChildFontFamily(), Typeface.NORMAL));
            } else {
                holder.txtMainlabel.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            }

            // Text, background colour, size, weight and family from the parent item are passed to
            // TextViewBehavior and applied start-aligned. This runs after the direct setters
            // above.
            TextViewBehavior textViewBehavior = new TextViewBehavior(
                    getChild(groupPosition, childPosition).toString(),
                    new int[]{bookmarkDataNodes.get(groupPosition).getChildBgDrawble()},
                    bookmarkDataNodes.get(groupPosition).getChildFontSize(),
                    bookmarkDataNodes.get(groupPosition).getChildFontWeight(),
                    bookmarkDataNodes.get(groupPosition).getChildFontFamily()
            );
            textViewBehavior.setGravity(Gravity.START);
            textViewBehavior.apply(this.activity, holder.txtMainlabel);
            // Plus, minus and arrow paths are picked by the child colour code of the parent item,
            // so differently coloured groups get matching images.
            plusDrawable = Constants.getCommonImagesPath(this.activity) + "/" + appCommonUI.getDesignInformation().getPlusImage(bookmarkDataNodes.get(groupPosition).colorCodeChild);
            minusDrawable = Constants.getCommonImagesPath(this.activity) + "/" + appCommonUI.getDesignInformation().getMinusImage(bookmarkDataNodes.get(groupPosition).colorCodeChild);
            rightDrawable = Constants.getCommonImagesPath(this.activity) + "/" + appCommonUI.getDesignInformation().getNextArrowImage(bookmarkDataNodes.get(groupPosition).colorCodeChild);
            // Every bind first shows the arrow, sized next to a 20dp square; the mode switch below
            // may replace it.
            bitmapsHolder.setBitmap(holder.imgNavigator, rightDrawable);
            holder.imgNavigator.setVisibility(View.VISIBLE);
            setSizeOfImgNavigator(holder.imgNavigator, false);
            holder.txtMainlabel.setGravity(Gravity.CENTER_VERTICAL);
            switch (mode) {
                case 0:
                    holder.imgDelete.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.imgDelete.setVisibility(View.VISIBLE);
                    // The arrow and horizontal delete icon show only when a flag exists for this
                    // chapter and equals 0. A flag of 1, or no flag at this index, gives the
                    // vertical icon and the delete image.
                    if (bookmarkDataNodes.get(groupPosition).getBookmarkChapterDeleteStatus().size() > childPosition && bookmarkDataNodes.get(groupPosition).getBookmarkChapterDeleteStatus().get(childPosition) == 0) {
                        // The previous drawable is cleared before the arrow is set again, because
                        // this recycled view may have shown the delete image in its last bind.
                        ResourceManager.setDrawable(holder.imgNavigator, (Drawable) null);
                        holder.imgDelete.setImageResource(R.drawable.delete_hori);
                        bitmapsHolder.setBitmap(holder.imgNavigator, rightDrawable);
                        holder.imgNavigator.setVisibility(View.VISIBLE);

                    } else {
                        holder.imgDelete.setImageResource(R.drawable.delete_verti);
                        holder.imgNavigator.setImageDrawable(null);
                        // The delete image is loaded at the height given by the icon_height
                        // integer resource and then shown at wrap-content size.
                        Constants.getBitmapsHolder(activity).setBitmap(holder.imgNavigator, deleteImage, activity.getResources().getInteger(R.integer.icon_height));
                        setSizeOfImgNavigator(holder.imgNavigator, true);
                    }
                    break;
                case 2:
                    holder.imgDelete.setVisibility(View.GONE);
                    break;
            }
        }
        // Child padding lines the chapter text up with its header. It is 25dp when a guideline
        // sticker is shown, 15dp without one, and 5dp in either case when guideline names are
        // hidden.
        if (bookmarkDataNodes.get(groupPosition).isEnableSticker() && bookmarkDataNodes.get(groupPosition).getItemType() == 1) {
            //Note: this condition to equalize the guideline name with and without sticker
            if (BookmarkBehavior.getInstance(activity).isHideGuidelineName()) {
                convertView.setPadding(Constants.getDpValue(activity, 5), 0, 0, 0);
            } else {
                convertView.setPadding(Constants.getDpValue(activity, 25), 0, 0, 0);
            }
        } else {
            if (BookmarkBehavior.getInstance(activity).isHideGuidelineName()) {
                convertView.setPadding(Constants.getDpValue(activity, 5), 0, 0, 0);
            } else {
                convertView.setPadding(Constants.getDpValue(activity, 15), 0, 0, 0);
            }
        }
        return convertView;
    }

    /**
     * Header label: the guideline name for item type 1, the chapter name for any other type. An
     * out-of-range position or a null name gives an empty label.
     */
    @Override
    public Object getGroup(int groupPosition) {
        //Check the item Type
        if (bookmarkDataNodes.get(groupPosition).getItemType() == 1) { //Guideline Item


            if (bookmarkDataNodes != null && bookmarkDataNodes.size() > groupPosition && bookmarkDataNodes.get(groupPosition).getGuidelineName() != null) {
                return bookmarkDataNodes.get(groupPosition).getGuidelineName();
            } else {
                return "";
            }
        } else { //ToolBox Items
            if (bookmarkDataNodes != null && bookmarkDataNodes.size() > groupPosition && bookmarkDataNodes.get(groupPosition).getChapterName() != null) {
                return bookmarkDataNodes.get(groupPosition).getChapterName();
            } else {
                return "";
            }
        }
    }

    /**
     * A null list counts as zero groups.
     */
    @Override
    public int getGroupCount() {
        if (bookmarkDataNodes != null) {
            return bookmarkDataNodes.size();
        } else {
            return 0;
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    /**
     * Builds a header row. Only mode 2 attaches listeners, since whole groups can be deleted only
     * there. Next come the text style, sticker strip, label, colours, fonts and navigator image.
     * Then hideGuidelineBookmarks may collapse the row, and padding is set for rows without a
     * sticker.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        RowHolder holder = null;
        LayoutInflater infalInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            switch (mode) {
                case 0: // Bookmarks details screen
                case 1: // Bookmarks edit screen
                    // Modes 0 and 1 share the header layout with no listeners; expanding is left
                    // to the list itself.
                    convertView = infalInflater.inflate(R.layout.nb_parent_list_item, parent, false);
                    holder = new RowHolder();
                    holder.txtMainlabel = convertView.findViewById(R.id.txtPMainlabel);
                    holder.imgNavigator = convertView.findViewById(R.id.imgPNavigator);
                    holder.imgDelete = convertView.findViewById(R.id.imgPDelete);
                    holder.btnSticker = convertView.findViewById(R.id.btnNBPSticker);
                    // The sticker's layout width is saved at inflation. Later binds set it to 0
                    // for rows without a sticker and need the original value to restore it.
                    holder.stickerWidth = holder.btnSticker.getLayoutParams().width;
                    convertView.setTag(holder);
                    break;
                case 2: // Bookmarks Delete Mode
                    convertView = infalInflater.inflate(R.layout.nb_parent_list_item, parent, false);
                    holder = new RowHolder();
                    holder.txtMainlabel = convertView.findViewById(R.id.txtPMainlabel);
                    holder.imgNavigator = convertView.findViewById(R.id.imgPNavigator);
                    holder.imgDelete = convertView.findViewById(R.id.imgPDelete);
                    holder.btnSticker = convertView.findViewById(R.id.btnNBPSticker);
                    holder.stickerWidth = holder.btnSticker.getLayoutParams().width;
                    // First step of a group delete: flips the group's deletedGroup flag between 0
                    // and 1 and redraws. If a different group was tapped last, the flag is cleared
                    // first, so tapping a new group always gives 1. For example, after a tap on
                    // group 0, a tap on group 2 gives 1, and a second tap on group 2 gives 0.
                    holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (delGpos != groupPosition) {
                                bookmarkDataNodes.get(groupPosition).setDeletedGroup(0);
                            }
                            delGpos = groupPosition;
                            if (bookmarkDataNodes.get(groupPosition).getDeletedGroup() == 0) {
                                bookmarkDataNodes.get(groupPosition).setDeletedGroup(1);
                            } else {
                                bookmarkDataNodes.get(groupPosition).setDeletedGroup(0);
                            }
                            BookmarksListAdapter.this.notifyDataSetChanged();
                        }
                    });
                    final View convertViewTemp = convertView;
                    holder.imgNavigator.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Second step, only for a flagged group. A guideline group sends one
                            // analytics event per bookmarked chapter and then deletes all of that
                            // guideline's bookmarks in one database call with type "1".
                            if (mode == 2 && bookmarkDataNodes.get(groupPosition).getDeletedGroup() == 1) {
                                //Check the item type of bookmark
                                if (bookmarkDataNodes.get(groupPosition).getItemType() == 1) { //‘Guideline’ type bookmark
                                    for (int i = 0; i < bookmarkDataNodes.get(groupPosition).getBookmarkChapterNameList().size(); i++) {
                                        analytics.catchOnClickEvent(
                                                "guideline_name", bookmarkDataNodes.get(groupPosition).getGuidelineName(),
                                                "chapter", bookmarkDataNodes.get(groupPosition).getBookmarkChapterNameList().get(i),
                                                "html_page", bookmarkDataNodes.get(groupPosition).getBookmarkChapterHtmlPageNumber().get(i),
                                                "unbookmarked", "unbookmarked_" + bookmarkDataNodes.get(groupPosition).getBookmarkChapterNameList().get(i),
                                                "unique_gl_id", HomeScreenDatabaseHandler.getInstance(activity).getGuidelineItemFromglID(bookmarkDataNodes.get(groupPosition).getGuidelineID()).getCMSUniqueKey(),
                                                Constants.BOOKMARK_SCREEN, "bookmarks"
                                        );
                                    }
                                    delGLNo = bookmarkDataNodes.get(groupPosition).getGuidelineID();
                                    // The group entry leaves the list only after the slide-out,
                                    // but the fragment is called now with the same position.
                                    deleteGroup(convertViewTemp, delGLNo, String.valueOf(1), groupPosition);
                                    msgsender.onBookmarkGroupDeleted(groupPosition);
                                } else { //‘ToolBox’ type bookmark


                                    // A toolbox item is a single header without children. It goes
                                    // through the same addBookmark call used for chapters, with
                                    // its chapter number, its chapter name and type "2".
                                    String bookmarkHtmlPageNumber = bookmarkDataNodes.get(groupPosition).getChapterNumber();
                                    String bookmarkChapterName = String.valueOf(bookmarkDataNodes.get(groupPosition).getChapterName());

                                    analytics.catchOnClickEvent("unbookmarked", "unbookmarked", "bookmarks");


                                    delGLNo = bookmarkDataNodes.get(groupPosition).getGuidelineID();
                                    deleteToolChildItem(convertViewTemp, bookmarkHtmlPageNumber, bookmarkChapterName, delGLNo, String.valueOf(2), groupPosition);

                                }

                            }
                        }
                    });
                    convertView.setTag(holder);
                    break;

            }
        } else {
            // Recycled header view: only mode 2 replaces its listeners, so the captured position
            // matches this bind.
            holder = (RowHolder) convertView.getTag();
            final View convertViewTemp = convertView;
            if (mode == 2) {
                holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (delGpos != groupPosition) {
                            bookmarkDataNodes.get(groupPosition).setDeletedGroup(0);
                        }
                        delGpos = groupPosition;
                        if (bookmarkDataNodes.get(groupPosition).getDeletedGroup() == 0) {
                            bookmarkDataNodes.get(groupPosition).setDeletedGroup(1);
                        } else {
                            bookmarkDataNodes.get(groupPosition).setDeletedGroup(0);
                        }
                        notifyDataSetChanged();
                    }
                });
                holder.imgNavigator.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mode == 2 && bookmarkDataNodes.get(groupPosition).getDeletedGroup() == 1) {


                            //Check the item type of bookmark
                            if (bookmarkDataNodes.get(groupPosition).getItemType() == 1) { //‘Guideline’ type bookmark
                                for (int i = 0; i < bookmarkDataNodes.get(groupPosition).getBookmarkChapterNameList().size(); i++) {
                                    analytics.catchOnClickEvent(
                                            "guideline_name", bookmarkDataNodes.get(groupPosition).getGuidelineName(),
                                            "chapter", bookmarkDataNodes.get(groupPosition).getBookmarkChapterNameList().get(i),
                                            "html_page", bookmarkDataNodes.get(groupPosition).getBookmarkChapterHtmlPageNumber().get(i),
                                            "unbookmarked", "unbookmarked_" + bookmarkDataNodes.get(groupPosition).getBookmarkChapterNameList().get(i),
                                            "unique_gl_id", HomeScreenDatabaseHandler.getInstance(activity).getGuidelineItemFromglID(bookmarkDataNodes.get(groupPosition).getGuidelineID()).getCMSUniqueKey(),
                                            Constants.BOOKMARK_SCREEN, "bookmarks"
                                    );
                                }
                                delGLNo = bookmarkDataNodes.get(groupPosition).getGuidelineID();
                                deleteGroup(convertViewTemp, delGLNo, String.valueOf(1), groupPosition);
                                msgsender.onBookmarkGroupDeleted(groupPosition);
                            } else { //‘ToolBox’ type bookmark
                                String bookmarkHtmlPageNumber = bookmarkDataNodes.get(groupPosition).getChapterNumber();
                                String bookmarkChapterName = String.valueOf(bookmarkDataNodes.get(groupPosition).getChapterName());

                                // For a toolbox item, the guideline name is looked up from the
                                // home screen database by the item's guideline ID rather than read
                                // from the item.
                                analytics.catchOnClickEvent(
                                        "guideline_name", HomeScreenDatabaseHandler.getInstance(activity).getGuidelineName(
                                                bookmarkDataNodes.get(groupPosition).getGuidelineID()
                                        ),
                                        "chapter", bookmarkChapterName,
                                        "html_page", bookmarkHtmlPageNumber,
                                        "unbookmarked", "unbookmarked_" + bookmarkChapterName,
                                        "unique_gl_id", HomeScreenDatabaseHandler.getInstance(activity).getGuidelineItemFromglID(bookmarkDataNodes.get(groupPosition).getGuidelineID()).getCMSUniqueKey(),
                                        Constants.BOOKMARK_SCREEN, "bookmarks"
                                );


                                delGLNo = bookmarkDataNodes.get(groupPosition).getGuidelineID();

                                deleteToolChildItem(convertViewTemp, bookmarkHtmlPageNumber, bookmarkChapterName, delGLNo, String.valueOf(2), groupPosition);
                            }

                        }
                    }
                });
            }
        }
        // The item type is saved for hideGuidelineBookmarks at the end of the bind.
        int groupItemType = bookmarkDataNodes.get(groupPosition).getItemType();
        //Check the nodetype of bookmark
        switch (bookmarkDataNodes.get(groupPosition).getNodeType()) {
            // Node type 1 is always bold with the sticker hidden. Node type 2 is bold when the
            // parent font weight is above 0 and normal otherwise, and it shows the sticker only
            // for guideline items. The sticker visibility set here is overwritten by the
            // isEnableSticker check below.
            case 1: //‘Guideline’ type bookmark
                holder.btnSticker.setVisibility(View.INVISIBLE);
                // setTextAppearance(int) exists from API 23; older devices need the overload that
                // takes a Context.
                if (Build.VERSION.SDK_INT < 23) {
                    holder.txtMainlabel.setTextAppearance(activity, R.style.titlebar_bold_text);
                } else {
                    holder.txtMainlabel.setTextAppearance(R.style.titlebar_bold_text);
                }
                break;
            case 2: //‘ChapterItem’ type bookmark
                //This condition to show and hide sticker
                if (bookmarkDataNodes.get(groupPosition).getItemType() == 1) {
                    //Parent Text Weight
                    if (bookmarkDataNodes.get(groupPosition).getParentFontWeight() > 0) {
                        if (Build.VERSION.SDK_INT < 23) {
                            holder.txtMainlabel.setTextAppearance(activity, R.style.titlebar_bold_text);
                        } else {
                            holder.txtMainlabel.setTextAppearance(R.style.titlebar_bold_text);
                        }
                    } else {
                        if (Build.VERSION.SDK_INT < 23) {
                            holder.txtMainlabel.setTextAppearance(activity, R.style.titlebar_normal_text);
                        } else {
                            holder.txtMainlabel.setTextAppearance(R.style.titlebar_normal_text);
                        }
                    }
                    holder.btnSticker.setVisibility(View.VISIBLE);
                } else {
                    holder.btnSticker.setVisibility(View.INVISIBLE);
                    //Parent Text Weight
                    if (bookmarkDataNodes.get(groupPosition).getParentFontWeight() > 0) {
                        if (Build.VERSION.SDK_INT < 23) {
                            holder.txtMainlabel.setTextAppearance(activity, R.style.titlebar_bold_text);
                        } else {
                            holder.txtMainlabel.setTextAppearance(R.style.titlebar_bold_text);
                        }
                    } else {
                        if (Build.VERSION.SDK_INT < 23) {
                            holder.txtMainlabel.setTextAppearance(activity, R.style.titlebar_normal_text);
                        } else {
                            holder.txtMainlabel.setTextAppearance(R.style.titlebar_normal_text);
                        }
                    }
                }
                break;
        }

        if (holder != null) {
            // Raised above its sibling views so the sticker strip is drawn on top.
            holder.btnSticker.bringToFront();
            // The sticker shows only for guideline items with stickers enabled, at the width saved
            // on inflation. Otherwise its width is set to 0, so it takes no room instead of only
            // being invisible.
            if (bookmarkDataNodes.get(groupPosition).isEnableSticker() && bookmarkDataNodes.get(groupPosition).getItemType() == 1) {
                holder.btnSticker.setBackgroundColor(bookmarkDataNodes.get(groupPosition).getStickerColor());
                holder.btnSticker.getLayoutParams().width = holder.stickerWidth;
                holder.btnSticker.setVisibility(View.VISIBLE);
            } else {
                holder.btnSticker.getLayoutParams().width = 0;
                holder.btnSticker.setVisibility(View.INVISIBLE);
            }
            //To Set parent label
            holder.txtMainlabel.setText(getGroup(groupPosition).toString());
            holder.txtMainlabel.setTextColor(bookmarkDataNodes.get(groupPosition).getParentTxtColor());
            convertView.setBackgroundColor(bookmarkDataNodes.get(groupPosition).getParentBgDrawble());
            //Parent text font type and Font weight
            if (bookmarkDataNodes.get(groupPosition).getParentFontFamily() != null && bookmarkDataNodes.get(groupPosition).getParentFontFamily().length() > 0) {
                //Parent Typeface font weight
                if (bookmarkDataNodes.get(groupPosition).getParentFontWeight() > 0) {
                    // A parent weight above 0 gives bold, otherwise normal. The item's family is
                    // used when it is non-null and non-empty, and the default typeface otherwise.
                    holder.txtMainlabel.setTypeface(Typeface.create(bookmarkDataNodes.get(groupPosition).getParentFontFamily(), Typeface.BOLD));
                } else {
                    holder.txtMainlabel.setTypeface(Typeface.create(bookmarkDataNodes.get(groupPosition).getParentFontFamily(), Typeface.NORMAL));
                }
            } else {
                //Parent text font weight
                if (bookmarkDataNodes.get(groupPosition).getParentFontWeight() > 0) {
                    holder.txtMainlabel.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                } else {
                    holder.txtMainlabel.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
                }
            }
            // The header passes null for the colour array where child rows pass their background
            // colour.
            TextViewBehavior textViewBehavior = new TextViewBehavior(
                    getGroup(groupPosition).toString(),
                    null,
                    bookmarkDataNodes.get(groupPosition).getParentFontSize(),
                    bookmarkDataNodes.get(groupPosition).getParentFontWeight(),
                    bookmarkDataNodes.get(groupPosition).getParentFontFamily()
            );
            textViewBehavior.setGravity(Gravity.START);
            textViewBehavior.apply(this.activity, holder.txtMainlabel);
            // Header images use the parent colour code. They overwrite the shared path fields that
            // child rows also write.
            String colorValue = bookmarkDataNodes.get(groupPosition).colorCodeParent;
            plusDrawable = Constants.getCommonImagesPath(this.activity) + "/" + appCommonUI.getDesignInformation().getPlusImage(colorValue);
            minusDrawable = Constants.getCommonImagesPath(this.activity) + "/" + appCommonUI.getDesignInformation().getMinusImage(colorValue);
            rightDrawable = Constants.getCommonImagesPath(this.activity) + "/" + appCommonUI.getDesignInformation().getNextArrowImage(colorValue);
            setSizeOfImgNavigator(holder.imgNavigator, false);
            switch (mode) {
                // Expanded headers show minus. Collapsed guideline headers show plus, and other
                // item types show the arrow. A header with no children always ends on the arrow,
                // for example a node type 2 item or a guideline whose last chapter was just
                // removed.
                case 0: // Bookmarks Details Screen
                    holder.imgDelete.setVisibility(View.GONE);
                    if (isExpanded) {
                        bitmapsHolder.setBitmap(holder.imgNavigator, minusDrawable);
                        holder.imgNavigator.setVisibility(View.VISIBLE);

                    } else {
                        if (bookmarkDataNodes.get(groupPosition).getItemType() == 1) {
                            bitmapsHolder.setBitmap(holder.imgNavigator, plusDrawable);
                            holder.imgNavigator.setVisibility(View.VISIBLE);

                        } else {
                            bitmapsHolder.setBitmap(holder.imgNavigator, rightDrawable);
                            holder.imgNavigator.setVisibility(View.VISIBLE);

                        }
                    }
                    if (getChildrenCount(groupPosition) == 0) {
                        bitmapsHolder.setBitmap(holder.imgNavigator, rightDrawable);
                        holder.imgNavigator.setVisibility(View.VISIBLE);

                    }
                    break;

                // Edit mode draws headers like mode 0; deletion happens on the chapter rows. The
                // horizontal delete icon is set while the icon stays hidden.
                case 1: // Bookmarks Edit Screen
                    holder.imgDelete.setVisibility(View.GONE);
                    if (isExpanded) {
                        bitmapsHolder.setBitmap(holder.imgNavigator, minusDrawable);
                        holder.imgNavigator.setVisibility(View.VISIBLE);

                    } else {
                        if (bookmarkDataNodes.get(groupPosition).getItemType() == 1) {
                            bitmapsHolder.setBitmap(holder.imgNavigator, plusDrawable);
                            holder.imgNavigator.setVisibility(View.VISIBLE);

                        } else {
                            bitmapsHolder.setBitmap(holder.imgNavigator, rightDrawable);
                            holder.imgNavigator.setVisibility(View.VISIBLE);

                        }
                    }
                    if (getChildrenCount(groupPosition) == 0) {
                        bitmapsHolder.setBitmap(holder.imgNavigator, rightDrawable);
                        holder.imgNavigator.setVisibility(View.VISIBLE);

                    }
                    holder.imgDelete.setImageResource(R.drawable.delete_hori);
                    break;

                // An unflagged group draws like mode 0 with the horizontal delete icon. A flagged
                // group swaps the navigator for the delete image at its natural size and shows the
                // vertical icon.
                case 2: // Bookmarks Delete Mode
                    holder.imgDelete.setVisibility(View.VISIBLE);
                    // Left padding of 10 raw pixels, not dp.
                    holder.txtMainlabel.setPadding(10, 0, 0, 0);
                    if (bookmarkDataNodes.get(groupPosition).getDeletedGroup() == 0) {
                        if (isExpanded) {
                            bitmapsHolder.setBitmap(holder.imgNavigator, minusDrawable);
                            holder.imgNavigator.setVisibility(View.VISIBLE);

                        } else {
                            holder.imgDelete.setVisibility(View.VISIBLE);
                            if (bookmarkDataNodes.get(groupPosition).getItemType() == 1) {
                                bitmapsHolder.setBitmap(holder.imgNavigator, plusDrawable);
                                holder.imgNavigator.setVisibility(View.VISIBLE);

                            } else {
                                bitmapsHolder.setBitmap(holder.imgNavigator, rightDrawable);
                                holder.imgNavigator.setVisibility(View.VISIBLE);

                            }
                        }
                        if (getChildrenCount(groupPosition) == 0) {
                            bitmapsHolder.setBitmap(holder.imgNavigator, rightDrawable);
                            holder.imgNavigator.setVisibility(View.VISIBLE);

                        }
                        holder.imgDelete.setImageResource(R.drawable.delete_hori);
                    } else {
                        bitmapsHolder.setBitmap(holder.imgNavigator, deleteImage);
                        setSizeOfImgNavigator(holder.imgNavigator, true);
                        holder.imgNavigator.setVisibility(View.VISIBLE);

                        holder.imgDelete.setImageResource(R.drawable.delete_verti);
                    }
                    break;
            }
            // Runs last so that, when guideline names are hidden, its hiding overrides the
            // visibility set by the mode switch.
            hideGuidelineBookmarks(holder, groupItemType);

        }
        // Headers without a shown sticker get a fixed 5dp left padding.
        if (!bookmarkDataNodes.get(groupPosition).isEnableSticker() || bookmarkDataNodes.get(groupPosition).getItemType() != 1) {
            convertView.setPadding(Constants.getDpValue(activity, 5), 0, 0, 0);
        }
        return convertView;
    }

    /**
     * Sets the navigator to a 20dp square for the arrow, plus and minus images, or to wrap content
     * for the delete image. The casts require the image to sit in a RelativeLayout and throw
     * ClassCastException otherwise.
     */
    private void setSizeOfImgNavigator(ImageView imgNavigator, boolean isSizeEqualToWrapContent) {
        if (isSizeEqualToWrapContent) {
            ((RelativeLayout.LayoutParams) imgNavigator.getLayoutParams()).width = ViewGroup.LayoutParams.WRAP_CONTENT;
            ((RelativeLayout.LayoutParams) imgNavigator.getLayoutParams()).height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            ((RelativeLayout.LayoutParams) imgNavigator.getLayoutParams()).width = Constants.getDpValue(activity, 20);
            ((RelativeLayout.LayoutParams) imgNavigator.getLayoutParams()).height = Constants.getDpValue(activity, 20);
        }
    }

    /**
     * Called after the chapter has already been removed from the item's lists. It passes the page,
     * an empty chapter name, the guideline ID, the type and the language to addBookmark. On a
     * false result the row slides out; afterwards the fragment is told if the group has no
     * children left, and the list refreshes.
     */
    private void deleteChildItem(View convertView, String pageNumber, String guidelineNumber, final String type, int groupPosition) {
        // Copied to a final local so the Runnable can read it after the delay.
        final int gp = groupPosition;
        boolean bReturn = NotesBookmarksDatabaseHandler.getInstance(activity).addBookmark(pageNumber, "", guidelineNumber, type, Constants.LANGUAGE_NAME);


        if (bReturn == false) {
            animateDeletedView(convertView, new Runnable() {
                @Override
                public void run() {
                    // The chapter lists are already shorter here, so the count reflects the
                    // deletion. For example, removing the only chapter of a node type 1 group
                    // leaves an empty page list, and the count is 0.
                    int cc = getChildrenCount(gp);
                    if (cc == 0) {
                        deletemsgsender.onBookmarkChildDeleted();
                    }
                    notifyDataSetChanged();
                }
            });

        }
    }

    /**
     * Toolbox counterpart of deleteChildItem. On a false result from addBookmark with type "2",
     * the row slides out. Then the whole group entry is removed at its captured position, and the
     * fragment is told once the list is empty.
     */
    private void deleteToolChildItem(View convertView, String ChapterNumber, String ChapterName, String GLNo, final String type, final int groupPosition) {

        boolean bReturn = NotesBookmarksDatabaseHandler.getInstance(activity).addBookmark(ChapterNumber, ChapterName, GLNo, String.valueOf(2), Constants.LANGUAGE_NAME);

        if (!bReturn) {
            animateDeletedView(convertView, new Runnable() {
                @Override
                public void run() {
                    // Uses the position captured when the listener was set. notifyDataSetChanged
                    // then rebinds every row with the shifted positions.
                    bookmarkDataNodes.remove(groupPosition);
                    if (bookmarkDataNodes.size() == 0) {
                        deletemsgsender.onBookmarkChildDeleted();
                    }
                    notifyDataSetChanged();
                }
            });

        }
    }

    /**
     * Deletes every bookmark of the guideline through deleteBookmarkGroup and animates only when
     * the returned count is above 0. The group is then removed at the position captured by the
     * listener, and the fragment hears about it when no groups remain.
     */
    private void deleteGroup(View convertView, final String guidelineNumber, final String type, final int groupPosition) {
        int bReturn = NotesBookmarksDatabaseHandler.getInstance(activity).deleteBookmarkGroup(guidelineNumber, type, Constants.LANGUAGE_NAME);
        if (bReturn > 0) {
            animateDeletedView(convertView, new Runnable() {
                @Override
                public void run() {
                    bookmarkDataNodes.remove(groupPosition);
                    if (bookmarkDataNodes.size() == 0) {
                        deletemsgsender.onBookmarkChildDeleted();
                    }
                    notifyDataSetChanged();
                }
            });

        }

    }

    /**
     * Slides the row right by the full screen width over 500 ms and hides its navigator at once.
     * The follow-up task is posted on the view with the animation's duration as the delay, rather
     * than run from the listener.
     */
    private void animateDeletedView(View view, final Runnable postAnimationTask) {
        // translationX goes from 0 to the display width in pixels, so the row ends just outside
        // the right edge.
        ObjectAnimator mover = ObjectAnimator.ofFloat(view, "translationX", 0, activity.getResources().getDisplayMetrics().widthPixels).setDuration(500);
        // The view must carry a RowHolder tag, which the rows built by this adapter set on
        // inflation.
        final RowHolder rowHolder = (RowHolder) view.getTag();
        rowHolder.imgNavigator.setVisibility(View.GONE);
        // Both end and cancel put translationX back to 0, so a recycled view does not stay off
        // screen.
        mover.addListener(new FragmentAnimatorListener() {

            @Override
            public void onAnimationEnd(Animator animator) {
                ((View) ((ObjectAnimator) animator).getTarget()).setTranslationX(0);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                ((View) ((ObjectAnimator) animator).getTarget()).setTranslationX(0);
            }
        });
        // The data change waits the same 500 ms as the slide, so the row keeps its place until the
        // slide has run.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                postAnimationTask.run();
            }
        }, mover.getDuration());

        mover.start();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Child rows report as selectable, so the list delivers child clicks to its listener.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Implemented by the hosting fragment. It gets the position of a group whose removal is
     * starting, right on the tap and before the row's slide-out ends.
     */
    public interface OnBookmarkGroupDeleteInterface {
        void onBookmarkGroupDeleted(int groupPosition);
    }

    /**
     * Called after the slide-out when the affected group has no children left or the group list
     * has become empty.
     */
    public interface OnBookmarkChildDeleteInterface {
        void onBookmarkChildDeleted();
    }

    /**
     * When guideline names are hidden, each header whose item type is not 2 collapses. The
     * sticker, label, navigator and delete icon are all set to gone, and the sticker and label
     * heights are set to 0.
     */
    private void hideGuidelineBookmarks(RowHolder holder, int groupItemType) {
        if (BookmarkBehavior.getInstance(activity).isHideGuidelineName() && groupItemType != 2) {
            holder.btnSticker.setVisibility(View.GONE);
            holder.btnSticker.setHeight(0);
            holder.txtMainlabel.setVisibility(View.GONE);
            holder.txtMainlabel.setHeight(0);
            holder.imgNavigator.setVisibility(View.GONE);
            holder.imgDelete.setVisibility(View.GONE);
        }
    }

    /**
     * Per-row cache of views, stored as the row's tag. Only header rows fill stickerWidth; child
     * rows leave it at 0.
     */
    static class RowHolder {
        TextView txtMainlabel;
        ImageView imgNavigator, imgDelete;
        Button btnSticker;
        int stickerWidth;
    }
}
