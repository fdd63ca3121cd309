/*
 * Feeds an expandable list of saved notes: each NoteItem is a group row, and for nodeType 2 items
 * its chapter entries are child rows. The int mode picks the behaviour: 0 only displays, 1 lets a
 * child row be marked and then deleted, and 2 lets a whole group be marked and then deleted. A
 * delete takes two taps. The delete icon flips a flag and redraws, which turns the navigator icon
 * into a delete button; tapping that removes the data from the shared NoteItem list and the notes
 * database, slides the row out and refreshes after the animation. Position fields remember the
 * last marked row, and the owning fragment hears about deleted groups and emptied lists through
 * two callback interfaces.
 */
package com.lorvetix.bb_modules.notes;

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

import com.lorvetix.bb_modules.content.content_view.ContentViewBehavior;
import com.lorvetix.bb_modules.google_analytics.FirebaseAnalyticsTracker;
import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.labormedizin_pocket.ResourceNotFoundOrCorruptListener;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.DataBase.notesBookmarks.NotesBookmarksDatabaseHandler;
import com.lorvetix.supporting_modules.animations.fragments.FragmentAnimatorListener;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;
import com.lorvetix.supporting_modules.graphics.ResourceManager;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;
import com.lorvetix.tablet_view.AppViewType;

import java.util.ArrayList;

/**
 * Positions passed in by the list are indexes into noteItemArrayList. getGroupCount reads its size
 * live, so removals take effect on the next notifyDataSetChanged.
 */
public class NotesListAdapter extends BaseExpandableListAdapter {

    /**
     * Same list object the caller passed in; delete handlers remove groups and child entries from
     * it in place. Each NoteItem holds parallel per-child lists (delete status, page number,
     * chapter name, note text) that must stay index-aligned.
     */
    private final ArrayList<NoteItem> noteItemArrayList;
    /**
     * 0 shows notes only, 1 enables child deletion, 2 enables group deletion; the view-building
     * and click code switch on this value.
     */
    private final int mode;
    private final BitmapsHolder bitmapsHolder;
    private final AppCommonUI appCommonUI;
    /**
     * Full path of the delete-confirm image, built once from the notes image folder and the name
     * NotesBehavior supplies. It is shown in the navigator slot when a row is marked for deletion.
     */
    private final String deleteImage;
    private AppCompatActivity context;
    /**
     * Parent colour code of the last group row drawn.
     */
    private String groupColorCode;
    /**
     * These image paths are recomputed from a row's colour code every time a row is drawn, so they
     * hold whatever the last drawn row produced.
     */
    private String plusDrawable;
    private String rightDrawable;
    private String minusDrawable;
    /**
     * Group of the last row whose delete icon was tapped, starting at 0. Together with delCpos it
     * decides whether a newly tapped row has its flag reset before toggling.
     */
    private int deletedItemGroupPosition;
    /**
     * Child index of the last tapped child delete icon, starting at 0.
     */
    private int delCpos;
    /**
     * Both callbacks point at the fragment given to the constructor.
     */
    private OnNoteGroupDeletedInterface onNoteGroupDeletedInterface;
    private OnNoteChildDeletedInterface noteChildDeletedInterface;
    /**
     * Captured before the child lists are shortened, so the database delete still has the removed
     * entry's keys.
     */
    private String deletedItemGuidelineID;
    private String deletedItemHtmlPage;
    private ResourceNotFoundOrCorruptListener resourceNotFoundOrCorruptListener;
    private FirebaseAnalyticsTracker analytics;

    /**
     * Collects shared helpers for the activity and wires the fragment as the receiver of both
     * delete callbacks. The plain assignments compile only because NotesViewFragment implements
     * both interfaces.
     */
    public NotesListAdapter(AppCompatActivity context, NotesViewFragment fragment, int mode, ArrayList<NoteItem> noteItemArrayList) {
        this.noteItemArrayList = noteItemArrayList;
        this.context = context;
        this.mode = mode;
        bitmapsHolder = Constants.getBitmapsHolder(context);
        appCommonUI = AppCommonUI.getInstance(this.context);
        try {
            onNoteGroupDeletedInterface = fragment;
            noteChildDeletedInterface = fragment;
        } catch (ClassCastException e) {
            LogCatManager.printLog(e);
        }
        NotesBehavior notesBehavior = NotesBehavior.getInstance(this.context);
        deleteImage = Constants.getNotesViewImagesPath(this.context) + "/" + notesBehavior.getDeleteListItemImage();
        analytics = new FirebaseAnalyticsTracker(context);
    }

    /**
     * Returns the page key used to delete a child note. nodeType 1 items use the item's single
     * chapterNumber, nodeType 2 items use the page number at childPosition, and any other type
     * gives an empty string. It must be called before the child's entry is removed from
     * noteChapterHtmlPageNumber, or it would read the next entry's page.
     */
    private String getChildHtmlNo(int groupPosition, int childPosition) {
        String noteChapterNo = "";
        switch (noteItemArrayList.get(groupPosition).nodeType) {
            case 1:
                noteChapterNo = noteItemArrayList.get(groupPosition).chapterNumber;
                break;
            case 2:
                noteChapterNo = noteItemArrayList.get(groupPosition).noteChapterHtmlPageNumber.get(childPosition);
                break;
        }
        return noteChapterNo;
    }


    /**
     * Every row can be clicked; the list has no separator rows.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    /**
     * The child label is the chapter name at childPosition, but only for itemType 1 items and
     * in-range indexes. Anything else yields an empty string, so callers can call toString() on
     * the result.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (noteItemArrayList.get(groupPosition).itemType == 1 && noteItemArrayList.get(groupPosition).noteChapterNameList.size() > childPosition) {
            return noteItemArrayList.get(groupPosition).noteChapterNameList.get(childPosition);
        } else {
            return "";
        }
    }

    /**
     * Constant id; hasStableIds returns false, so the list does not rely on ids.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    /**
     * Binds one child row in four steps. It obtains a view and holder, attaching delete listeners
     * in mode 1. It styles the text from the group's NoteItem, picks the navigator and delete
     * icons from the mode and the child's delete flag, and then sets the sticker and left padding.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean b, View convertView, ViewGroup viewGroup) {
        ChildListRowHolder holder;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The recycled view passed in. Listeners created for a reused view use it as the row to
        // animate.
        final View convertViewTemp = convertView;
        switch (mode) {
            // Display-only modes: the layout is reused through the holder tag, with no click
            // listeners.
            case 0:
            case 2:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.n_child_list_item, viewGroup, false);
                    holder = new ChildListRowHolder();
                    holder.txtMainlabel = (TextView) convertView.findViewById(R.id.txtMainlabel);
                    holder.txtNoteText = (TextView) convertView.findViewById(R.id.txtNoteText);
                    holder.imgNavigator = (ImageView) convertView.findViewById(R.id.imgNavigator);
                    holder.imgDelete = (ImageView) convertView.findViewById(R.id.imgCDelete);
                    holder.btnSticker = (Button) convertView.findViewById(R.id.btnNCSticker);
                    convertView.setTag(holder);
                } else {
                    holder = (ChildListRowHolder) convertView.getTag();
                }
                break;
            // Child-delete mode. The listeners capture groupPosition and childPosition as final
            // values, so they are set on inflation and set again on every reuse.
            case 1:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.n_child_list_item, viewGroup, false);
                    holder = new ChildListRowHolder();
                    holder.txtMainlabel = (TextView) convertView.findViewById(R.id.txtMainlabel);
                    holder.txtNoteText = (TextView) convertView.findViewById(R.id.txtNoteText);
                    holder.imgNavigator = (ImageView) convertView.findViewById(R.id.imgNavigator);
                    holder.imgDelete = (ImageView) convertView.findViewById(R.id.imgCDelete);
                    holder.btnSticker = (Button) convertView.findViewById(R.id.btnNCSticker);

                    // Marks or unmarks this child. When both the group and the child differ from
                    // the last tapped row, this child's flag is first forced to 0, so the toggle
                    // always marks it: last tapped (0,0), tap (1,2) gives flag 1. If only one of
                    // the two indexes differs, the stored flag is flipped as is. The redraw then
                    // shows the delete image in the navigator slot.
                    holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (deletedItemGroupPosition != groupPosition && delCpos != childPosition) {
                                noteItemArrayList.get(groupPosition).noteDeleteStatusList.set(childPosition, 0);
                            }
                            // Stored before the flag is read, for the next tap's comparison.
                            delCpos = childPosition;
                            deletedItemGroupPosition = groupPosition;
                            if (noteItemArrayList.get(groupPosition).noteDeleteStatusList.get(childPosition) == 0) {
                                noteItemArrayList.get(groupPosition).noteDeleteStatusList.set(childPosition, 1);
                            } else {
                                noteItemArrayList.get(groupPosition).noteDeleteStatusList.set(childPosition, 0);
                            }
                            notifyDataSetChanged();
                        }
                    });
                    // The freshly inflated row, captured for the slide-out animation.
                    final View inflatedView = convertView;
                    // A navigator tap confirms the delete only when this child is marked (flag 1)
                    // and the item is itemType 1; otherwise the tap does nothing here.
                    holder.imgNavigator.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mode == 1) {
                                if (noteItemArrayList.get(groupPosition).noteDeleteStatusList.get(childPosition) == 1) {


                                    // The event is sent first because it reads the chapter name
                                    // that is about to be removed.
                                    if (noteItemArrayList.get(groupPosition).itemType == 1) {
                                        //add tracking
                                        analytics.catchOnClickEvent("notes_deleted", "notes_deleted" + "_" + noteItemArrayList.get(groupPosition).getGuidelineName() + "_" + noteItemArrayList.get(groupPosition).getNoteChapterNameList().get(childPosition), "notes");
                                        // Keys are read before the removals below, because
                                        // getChildHtmlNo indexes the page list that is about to
                                        // shrink.
                                        deletedItemGuidelineID = noteItemArrayList.get(groupPosition).guidelineID;
                                        deletedItemHtmlPage = getChildHtmlNo(groupPosition, childPosition);
                                        // The four per-child lists are cut at the same index to
                                        // keep them aligned. getChildrenCount uses the page-number
                                        // list, so the group shows one child fewer on the next
                                        // redraw.
                                        noteItemArrayList.get(groupPosition).noteDeleteStatusList.remove(childPosition);
                                        noteItemArrayList.get(groupPosition).noteChapterHtmlPageNumber.remove(childPosition);
                                        noteItemArrayList.get(groupPosition).noteChapterNameList.remove(childPosition);
                                        noteItemArrayList.get(groupPosition).noteTextList.remove(childPosition);
                                        // Deletes the note in the database with delete mode "1"
                                        // and animates the row out; the regular redraw waits for
                                        // the animation.
                                        deleteChildItem(inflatedView, deletedItemHtmlPage, deletedItemGuidelineID, String.valueOf(1), groupPosition);
                                        // An empty page list means the group has no notes left, so
                                        // the fragment is told about the group at once, before the
                                        // animation callback runs.
                                        if (noteItemArrayList.get(groupPosition).getNoteChapterHtmlPageNumber().isEmpty()) {
                                            onNoteGroupDeletedInterface.onNoteGroupDeleted(groupPosition);
                                        }
                                        // On tablets the list is also refreshed immediately,
                                        // without waiting for the delayed refresh in
                                        // deleteChildItem.
                                        if (AppViewType.getInstance(context).isTabletModeActivated()) {
                                            notifyDataSetChanged();
                                        }
                                    }

                                }
                            }
                        }
                    });

                    convertView.setTag(holder);
                } else {
                    // Reused row: the listeners are replaced so that they act on the new
                    // positions.
                    holder = (ChildListRowHolder) convertView.getTag();
                    holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (deletedItemGroupPosition != groupPosition && delCpos != childPosition) {
                                noteItemArrayList.get(groupPosition).noteDeleteStatusList.set(childPosition, 0);
                            }
                            delCpos = childPosition;
                            deletedItemGroupPosition = groupPosition;
                            if (noteItemArrayList.get(groupPosition).noteDeleteStatusList.get(childPosition) == 0) {
                                noteItemArrayList.get(groupPosition).noteDeleteStatusList.set(childPosition, 1);
                            } else {
                                noteItemArrayList.get(groupPosition).noteDeleteStatusList.set(childPosition, 0);
                            }
                            notifyDataSetChanged();
                        }
                    });
                    holder.imgNavigator.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mode == 1) {
                                // The size checks skip positions that no longer exist after an
                                // earlier removal shifted the lists.
                                if (noteItemArrayList.size() > groupPosition && noteItemArrayList.get(groupPosition).noteDeleteStatusList.size() > childPosition && noteItemArrayList.get(groupPosition).noteDeleteStatusList.get(childPosition) == 1) {


                                    // itemType 1 only. The event reports the chapter, the page and
                                    // the guideline's CMS key, looked up by guideline ID, and it
                                    // must run before the removals.
                                    if (noteItemArrayList.get(groupPosition).itemType == 1) {
                                        //add tracking
                                        analytics.catchOnClickEvent("guideline_name", noteItemArrayList.get(groupPosition).getChapterName(), "chapter", noteItemArrayList.get(groupPosition).getNoteChapterNameList().get(childPosition), "html_page", noteItemArrayList.get(groupPosition).getNoteChapterHtmlPageNumber().get(childPosition), "notes_deleted", "notes_deleted" + "_" + noteItemArrayList.get(groupPosition).getNoteChapterNameList().get(childPosition), "unique_gl_id", HomeScreenDatabaseHandler.getInstance(context).getGuidelineItemFromglID(noteItemArrayList.get(groupPosition).getGuidelineID()).getCMSUniqueKey(), Constants.NOTE_SCREEN, "notes");

                                        deletedItemGuidelineID = noteItemArrayList.get(groupPosition).guidelineID;
                                        deletedItemHtmlPage = getChildHtmlNo(groupPosition, childPosition);
                                        noteItemArrayList.get(groupPosition).noteDeleteStatusList.remove(childPosition);
                                        noteItemArrayList.get(groupPosition).noteChapterHtmlPageNumber.remove(childPosition);
                                        noteItemArrayList.get(groupPosition).noteChapterNameList.remove(childPosition);
                                        noteItemArrayList.get(groupPosition).noteTextList.remove(childPosition);
                                        // Here convertViewTemp is the reused row, the same view
                                        // this method returns.
                                        deleteChildItem(convertViewTemp, deletedItemHtmlPage, deletedItemGuidelineID, String.valueOf(1), groupPosition);
                                        if (noteItemArrayList.get(groupPosition).getNoteChapterHtmlPageNumber().isEmpty()) {
                                            onNoteGroupDeletedInterface.onNoteGroupDeleted(groupPosition);
                                        }
                                        if (AppViewType.getInstance(context).isTabletModeActivated()) {
                                            notifyDataSetChanged();
                                        }
                                    }

                                }
                            }
                        }
                    });
                }
                break;
            default:
                if (convertView == null) {
                    holder = null;
                } else {
                    holder = (ChildListRowHolder) convertView.getTag();
                }
        }


        //Color code child background
        convertView.setBackgroundColor(noteItemArrayList.get(groupPosition).childBgDrawble);
        // Styling comes from the group's NoteItem, so all children of one group look alike. A
        // non-empty childFontFamily is loaded by name, otherwise the default typeface is used;
        // either way it is bold when childFontWeight is above 0.
        holder.txtMainlabel.setTextColor(noteItemArrayList.get(groupPosition).childTextColor);
        if (noteItemArrayList.get(groupPosition).childFontFamily.length() > 0) {
            if (noteItemArrayList.get(groupPosition).childFontWeight > 0) {
                holder.txtMainlabel.setTypeface(Typeface.create(noteItemArrayList.get(groupPosition).childFontFamily, Typeface.BOLD));
            } else {
                holder.txtMainlabel.setTypeface(Typeface.create(noteItemArrayList.get(groupPosition).childFontFamily, Typeface.NORMAL));
            }
        } else {
            if (noteItemArrayList.get(groupPosition).childFontWeight > 0) {
                holder.txtMainlabel.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            } else {
                holder.txtMainlabel.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            }
        }
        holder.txtNoteText.setTextColor(noteItemArrayList.get(groupPosition).childTextColor);
        // The label text comes from getChild, so groups that are not itemType 1 show an empty
        // label.
        TextViewBehavior txtViewMianlblBehavior = new TextViewBehavior(getChild(groupPosition, childPosition).toString(), null, noteItemArrayList.get(groupPosition).getChildFontSize(), noteItemArrayList.get(groupPosition).childFontWeight, noteItemArrayList.get(groupPosition).getChildFontFamily());
        txtViewMianlblBehavior.setGravity(Gravity.START);
        txtViewMianlblBehavior.apply(context, holder.txtMainlabel);

        // Shows the child's own note text from noteTextList.
        holder.txtNoteText.setText(abbrviateNoteText(noteItemArrayList.get(groupPosition).noteTextList.get(childPosition)));
        TextViewBehavior behavior = new TextViewBehavior(abbrviateNoteText(noteItemArrayList.get(groupPosition).noteText), null, noteItemArrayList
                .get(groupPosition).getChildFontSize(), 1, noteItemArrayList.get(groupPosition).getChildFontFamily());
        behavior.setGravity(Gravity.START);
        behavior.apply(context, holder.txtNoteText);

        // Icon paths are resolved from the child colour code under the common images folder. The
        // navigator starts as the 20 dp next-arrow before the mode-specific changes.
        String colorCodeChild = noteItemArrayList.get(groupPosition).colorCodeChild;
        plusDrawable = Constants.getCommonImagesPath(context) + "/" + appCommonUI.getDesignInformation().getPlusImage(colorCodeChild);
        minusDrawable = Constants.getCommonImagesPath(context) + "/" + appCommonUI.getDesignInformation().getMinusImage(colorCodeChild);
        rightDrawable = Constants.getCommonImagesPath(context) + "/" + ContentViewBehavior.getInstance(context).getNextButtonImage(colorCodeChild);
        bitmapsHolder.setBitmap(holder.imgNavigator, rightDrawable);
        holder.imgNavigator.setVisibility(View.VISIBLE);
        setSizeOfImgNavigator(holder.imgNavigator, false);

        switch (mode) {
            case 0:
                holder.imgDelete.setVisibility(View.GONE);
                break;
            // Child-delete mode. Flag 0 shows the horizontal delete icon and the arrow. Flag 1
            // shows the vertical icon and replaces the arrow with deleteImage, scaled to
            // icon_height at wrap-content size, which turns the navigator into the confirm button.
            case 1:
                holder.imgDelete.setVisibility(View.VISIBLE);
                if (noteItemArrayList.get(groupPosition).noteDeleteStatusList.get(childPosition) == 0) {
                    // The drawable is cleared first so that a delete image left on a recycled view
                    // is dropped before the arrow is set again.
                    ResourceManager.setDrawable(holder.imgNavigator, (Drawable) null);
                    holder.imgDelete.setImageResource(R.drawable.delete_hori);
                    bitmapsHolder.setBitmap(holder.imgNavigator, rightDrawable);
                    holder.imgNavigator.setVisibility(View.VISIBLE);
                } else {
                    holder.imgDelete.setImageResource(R.drawable.delete_verti);
                    holder.imgNavigator.setImageDrawable(null);
                    bitmapsHolder.setBitmap(holder.imgNavigator, deleteImage, context.getResources().getInteger(R.integer.icon_height));
                    setSizeOfImgNavigator(holder.imgNavigator, true);
                    holder.imgNavigator.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                holder.imgDelete.setVisibility(View.GONE);
                break;
        }


        // add sticker to view
        if (noteItemArrayList.get(groupPosition).isEnableSticker() && noteItemArrayList.get(groupPosition).getItemType() == 1) {
            // The sticker appears only for itemType 1 items with stickers enabled, and the padding
            // leaves room for it. Left padding is 25 dp with a sticker and 15 dp without one while
            // guideline names are shown, and 5 dp whenever names are hidden.
            holder.btnSticker.setBackgroundColor(noteItemArrayList.get(groupPosition).stickerColor);
            holder.btnSticker.setVisibility(View.VISIBLE);
            if (NotesBehavior.getInstance(context).isHideGuidelineName()) {
                convertView.setPadding(Constants.getDpValue(context, 5), 0, 0, 0);
            } else {
                convertView.setPadding(Constants.getDpValue(context, 25), 0, 0, 0);
            }
        } else {
            if (NotesBehavior.getInstance(context).isHideGuidelineName()) {
                convertView.setPadding(Constants.getDpValue(context, 5), 0, 0, 0);
            } else {
                convertView.setPadding(Constants.getDpValue(context, 15), 0, 0, 0);
            }
        }

        return convertView;
    }

    /**
     * Resizes the navigator in place: wrap content for the delete image, a 20 dp square for the
     * arrow and plus/minus icons. The cast requires the icon's parent to be a RelativeLayout in
     * both row layouts.
     */
    private void setSizeOfImgNavigator(ImageView imgNav, boolean isDelete) {
        if (isDelete) {
            ((RelativeLayout.LayoutParams) imgNav.getLayoutParams()).width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            ((RelativeLayout.LayoutParams) imgNav.getLayoutParams()).height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        } else {
            ((RelativeLayout.LayoutParams) imgNav.getLayoutParams()).width = Constants.getDpValue(context, 20);
            ((RelativeLayout.LayoutParams) imgNav.getLayoutParams()).height = Constants.getDpValue(context, 20);
        }
    }


    /**
     * Deletes one note in the database, keyed by page number, guideline ID, delete mode and
     * Constants.LANGUAGE_NAME. The row slides out only when the returned count is above 0. After
     * the animation, the fragment is told if the group has no children left, and the list redraws.
     * A count of 0 means no animation and no refresh from here.
     */
    private void deleteChildItem(View convertView, String htmlPageNumber, String guidelineID, String deleteModeValue, final int groupPosition) {
        final NotesBookmarksDatabaseHandler notesBookmarksDatabaseHandler = NotesBookmarksDatabaseHandler.getInstance(context);
        int deleteStatus = notesBookmarksDatabaseHandler.deleteNote(htmlPageNumber, guidelineID, deleteModeValue, Constants.LANGUAGE_NAME);
        if (deleteStatus > 0) {
            animateDeletedView(convertView, new Runnable() {
                @Override
                public void run() {
                    if (getChildrenCount(groupPosition) == 0) {
                        noteChildDeletedInterface.onNoteChildDeleted();
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Hides the row's navigator and then runs postAnimationTask once the animation's duration has
     * passed. The task is scheduled with postDelayed, not from the listener; the listener only
     * resets translationX to 0 on end or cancel, so the recycled view is not left off screen.
     * view.getTag() must be a RowHolder, which both holder types extend.
     */
    private void animateDeletedView(final View view, final Runnable postAnimationTask) {
        // Slide the row out to the right over 500 ms
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0, context.getResources().getDisplayMetrics().widthPixels).setDuration(500);

        ((RowHolder) view.getTag()).imgNavigator.setVisibility(View.GONE);
        animator.addListener(new FragmentAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Reset the translation to 0 after animation ends
                ((View) ((ObjectAnimator) animation).getTarget()).setTranslationX(0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Reset the translation to 0 after animation is cancelled
                ((View) ((ObjectAnimator) animation).getTarget()).setTranslationX(0);
            }
        });


        // Delay the execution of the postAnimationTask
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                postAnimationTask.run();
            }
        }, animator.getDuration());

        // Start the animation
        animator.start();
    }

    /**
     * Used for group rows whose item is not itemType 1. The database call takes delete mode "2"
     * and the item's chapterNumber as the page key, and after the animation the whole NoteItem is
     * removed from the list. If the list is left empty, onNoteChildDeleted runs before the redraw.
     */
    private void deleteToolChildItem(View convertView, String htmlPageNumber, String guidelineID, String deleteModeValue, final int groupPosition) {
        final NotesBookmarksDatabaseHandler notesBookmarksDatabaseHandler = NotesBookmarksDatabaseHandler.getInstance(context);
        int deleteStatus = notesBookmarksDatabaseHandler.deleteNote(htmlPageNumber, guidelineID, deleteModeValue, Constants.LANGUAGE_NAME);
        if (deleteStatus > 0) {
            animateDeletedView(convertView, new Runnable() {
                @Override
                public void run() {
                    noteItemArrayList.remove(groupPosition);
                    if (noteItemArrayList.size() == 0) {
                        noteChildDeletedInterface.onNoteChildDeleted();
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Deletes all of a guideline's notes through deleteNotesGroup with delete mode "1". After the
     * animation it removes the group's NoteItem at groupPosition, an index taken at tap time and
     * used after the delay. If the list is left empty, onNoteChildDeleted runs before the redraw.
     */
    private void deleteGroup(View convertView, String guidelineID, String deleteModeValue, final int groupPosition) {
        final NotesBookmarksDatabaseHandler notesBookmarksDatabaseHandler = NotesBookmarksDatabaseHandler.getInstance(context);
        int deleteStatus = notesBookmarksDatabaseHandler.deleteNotesGroup(guidelineID, deleteModeValue, Constants.LANGUAGE_NAME);
        if (deleteStatus > 0) {
            animateDeletedView(convertView, new Runnable() {
                @Override
                public void run() {
                    noteItemArrayList.remove(groupPosition);
                    if (noteItemArrayList.size() == 0) {
                        noteChildDeletedInterface.onNoteChildDeleted();
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * nodeType 2 items have one child per entry in noteChapterHtmlPageNumber; nodeType 1 and any
     * other type have none. A null or empty list gives 0.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        if (noteItemArrayList != null && noteItemArrayList.size() != 0) {
            switch (noteItemArrayList.get(groupPosition).nodeType) {
                case 1:
                    return 0;
                case 2:
                    return noteItemArrayList.get(groupPosition).noteChapterHtmlPageNumber.size();
                default:
                    return 0;
            }
        }
        return 0;
    }

    /**
     * Constant id, as with children.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    /**
     * The group label is the item's chapterName. A null list, an out-of-range position or a null
     * name yield "", which callers turn into text with toString().
     */
    @Override
    public Object getGroup(int groupPosition) {
        if (noteItemArrayList == null || noteItemArrayList.size() <= groupPosition || noteItemArrayList.get(groupPosition).chapterName == null) {
            return "";
        } else {
            return noteItemArrayList.get(groupPosition).chapterName;
        }
    }

    /**
     * Read live from the shared list, so removed groups disappear on the next redraw.
     */
    @Override
    public int getGroupCount() {
        return noteItemArrayList.size();
    }

    /**
     * Binds one group row. It obtains the view and holder, with delete listeners in mode 2, and
     * fills the labels by nodeType and itemType before styling them. It picks the navigator icon
     * from the mode, the expansion state b and the delete flag, and then applies the hide-names
     * rule and the padding.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean b, View convertView, ViewGroup viewGroup) {
        ParentListRowHolder holder = null;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The recycled view passed in; listeners made for a reused row act on it.
        final View convertViewTemp = convertView;
        switch (mode) {
            case 0:
            case 1:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.nb_parent_list_item, viewGroup, false);
                    holder = new ParentListRowHolder();
                    holder.txtMainlabel = (TextView) convertView.findViewById(R.id.txtPMainlabel);
                    holder.txtNoteLabel = (TextView) convertView.findViewById(R.id.txtNoteText);
                    holder.imgNavigator = (ImageView) convertView.findViewById(R.id.imgPNavigator);
                    holder.imgDelete = (ImageView) convertView.findViewById(R.id.imgPDelete);
                    holder.btnSticker = (Button) convertView.findViewById(R.id.btnNBPSticker);
                    convertView.setTag(holder);
                } else {
                    holder = (ParentListRowHolder) convertView.getTag();
                }
                break;
            // Group-delete mode. The listeners capture groupPosition, so they are attached on
            // inflation and replaced on every reuse.
            case 2:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.nb_parent_list_item, viewGroup, false);
                    holder = new ParentListRowHolder();
                    holder.txtMainlabel = (TextView) convertView.findViewById(R.id.txtPMainlabel);
                    holder.txtNoteLabel = (TextView) convertView.findViewById(R.id.txtNoteText);
                    holder.imgNavigator = (ImageView) convertView.findViewById(R.id.imgPNavigator);
                    holder.imgDelete = (ImageView) convertView.findViewById(R.id.imgPDelete);
                    holder.btnSticker = (Button) convertView.findViewById(R.id.btnNBPSticker);
                    // Marks or unmarks the whole group through the item's deleteGroup flag.
                    // Tapping a different group than last time first resets its flag, so it ends
                    // at 1: last group 0, tap group 3 gives 1. Tapping the same group again flips
                    // it back to 0.
                    holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (deletedItemGroupPosition != groupPosition) {
                                noteItemArrayList.get(groupPosition).deleteGroup = 0;
                            }
                            deletedItemGroupPosition = groupPosition;
                            if (noteItemArrayList.get(groupPosition).deleteGroup == 0) {
                                noteItemArrayList.get(groupPosition).deleteGroup = 1;
                            } else {
                                noteItemArrayList.get(groupPosition).deleteGroup = 0;
                            }
                            notifyDataSetChanged();
                        }
                    });
                    final View inflatedView = convertView;
                    // Confirms the group delete when the group is marked. For itemType 1, it sends
                    // one analytics event per chapter entry, deletes all of the guideline's notes
                    // and tells the fragment about the removed group straight away, before the
                    // animation ends. Other items are deleted as one note keyed by chapterNumber.
                    holder.imgNavigator.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // add tracking here

                            if (mode == 2) {
                                if (noteItemArrayList.get(groupPosition).deleteGroup == 1) {
                                    if (noteItemArrayList.get(groupPosition).itemType == 1) {
                                        //add tracking for deleted whole group
                                        deletedItemGuidelineID = noteItemArrayList.get(groupPosition).guidelineID;

                                        for (int index = 0; index < noteItemArrayList.get(groupPosition).getNoteChapterNameList().size(); index++) {
                                            analytics.catchOnClickEvent("guideline_name", noteItemArrayList.get(groupPosition).getChapterName(), "chapter", noteItemArrayList.get(groupPosition).getNoteChapterNameList().get(index), "html_page", noteItemArrayList.get(groupPosition).getNoteChapterHtmlPageNumber().get(index), "notes_deleted", "notes_deleted" + "_" + noteItemArrayList.get(groupPosition).getNoteChapterNameList().get(index), "unique_gl_id", HomeScreenDatabaseHandler.getInstance(context).getGuidelineItemFromglID(noteItemArrayList.get(groupPosition).getGuidelineID()).getCMSUniqueKey(), Constants.NOTE_SCREEN, "notes");
                                        }

                                        deleteGroup(inflatedView, deletedItemGuidelineID, String.valueOf(1), groupPosition);
                                        onNoteGroupDeletedInterface.onNoteGroupDeleted(groupPosition);
                                    } else {
                                        // The item's own chapterNumber serves as the page key for
                                        // its single note.
                                        String htmlPageNo = noteItemArrayList.get(groupPosition).chapterNumber;
                                        analytics.catchOnClickEvent("notes_deleted", "notes_deleted", "notes");
                                        deletedItemGuidelineID = noteItemArrayList.get(groupPosition).guidelineID;
                                        deleteToolChildItem(inflatedView, htmlPageNo, deletedItemGuidelineID, String.valueOf(2), groupPosition);
                                    }
                                }
                            }
                        }
                    });
                    convertView.setTag(holder);
                } else {
                    holder = (ParentListRowHolder) convertView.getTag();
                    // Same toggle as on inflation, rebound to the current groupPosition.
                    holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (deletedItemGroupPosition != groupPosition) {
                                noteItemArrayList.get(groupPosition).deleteGroup = 0;
                            }
                            deletedItemGroupPosition = groupPosition;
                            if (noteItemArrayList.get(groupPosition).deleteGroup == 0) {
                                noteItemArrayList.get(groupPosition).deleteGroup = 1;
                            } else {
                                noteItemArrayList.get(groupPosition).deleteGroup = 0;
                            }
                            notifyDataSetChanged();
                        }
                    });
                    // Same confirm logic as on inflation, with a fuller analytics event for items
                    // that are not itemType 1. When the group is not marked, the tap is passed on
                    // to the row through performClick.
                    holder.imgNavigator.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mode == 2 && noteItemArrayList.get(groupPosition).deleteGroup == 1) {
                                if (noteItemArrayList.get(groupPosition).itemType == 1) {
                                    //add tracking for deleted whole group
                                    deletedItemGuidelineID = noteItemArrayList.get(groupPosition).guidelineID;

                                    for (int index = 0; index < noteItemArrayList.get(groupPosition).getNoteChapterNameList().size(); index++) {
                                        analytics.catchOnClickEvent("guideline_name", noteItemArrayList.get(groupPosition).getChapterName(), "chapter", noteItemArrayList.get(groupPosition).getNoteChapterNameList().get(index), "html_page", noteItemArrayList.get(groupPosition).getNoteChapterHtmlPageNumber().get(index), "notes_deleted", "notes_deleted" + "_" + noteItemArrayList.get(groupPosition).getNoteChapterNameList().get(index), "unique_gl_id", HomeScreenDatabaseHandler.getInstance(context).getGuidelineItemFromglID(noteItemArrayList.get(groupPosition).getGuidelineID()).getCMSUniqueKey(), Constants.NOTE_SCREEN, "notes");
                                    }

                                    deleteGroup(convertViewTemp, deletedItemGuidelineID, String.valueOf(1), groupPosition);
                                    onNoteGroupDeletedInterface.onNoteGroupDeleted(groupPosition);
                                } else {
                                    String htmlPageNo = noteItemArrayList.get(groupPosition).chapterNumber;
                                    deletedItemGuidelineID = noteItemArrayList.get(groupPosition).guidelineID;
                                    analytics.catchOnClickEvent("guideline_name", HomeScreenDatabaseHandler.getInstance(context).getGuidelineName(noteItemArrayList.get(groupPosition).getGuidelineID()), "chapter", noteItemArrayList.get(groupPosition).getChapterName(), "html_page", noteItemArrayList.get(groupPosition).getChapterNumber(), "notes_deleted", "notes_deleted" + "_" + noteItemArrayList.get(groupPosition).getChapterName(), "unique_gl_id", HomeScreenDatabaseHandler.getInstance(context).getGuidelineItemFromglID(noteItemArrayList.get(groupPosition).getGuidelineID()).getCMSUniqueKey(), Constants.NOTE_SCREEN, "notes");
                                    deleteToolChildItem(convertViewTemp, htmlPageNo, deletedItemGuidelineID, String.valueOf(2), groupPosition);
                                }
                            } else {
                                convertViewTemp.performClick();
                            }
                        }
                    });
                }
                break;
            default:
                if (convertView != null) {
                    holder = (ParentListRowHolder) convertView.getTag();
                }
                break;
        }
        // Read before the switches so that hideGuidelineNotes gets it at the end.
        int itemType = noteItemArrayList.get(groupPosition).itemType;
        // nodeType 1 rows hide the sticker and show the note text. nodeType 2 itemType 1 rows get
        // a bold or normal title style from parentFontWeight, using the Context overload of
        // setTextAppearance below API 23. Other nodeType 2 rows show the note text.
        switch (noteItemArrayList.get(groupPosition).nodeType) {
            case 1:
                holder.btnSticker.setVisibility(View.INVISIBLE);
                holder.txtNoteLabel.setText(abbrviateNoteText(noteItemArrayList.get(groupPosition).noteText));
                TextViewBehavior behavior = new TextViewBehavior(abbrviateNoteText(noteItemArrayList
                        .get(groupPosition).noteText), null, noteItemArrayList.get(groupPosition).getParentFontSize(), 1, noteItemArrayList.get(groupPosition).parentFontFamily);
                behavior.setGravity(Gravity.START);
                behavior.apply(context, holder.txtNoteLabel);
                break;
            case 2:
                if (noteItemArrayList.get(groupPosition).itemType == 1) {
                    if (noteItemArrayList.get(groupPosition).parentFontWeight > 0) {
                        if (Build.VERSION.SDK_INT < 23) {
                            holder.txtMainlabel.setTextAppearance(context, R.style.titlebar_bold_text);
                        } else {
                            holder.txtMainlabel.setTextAppearance(R.style.titlebar_bold_text);
                        }
                    } else {
                        if (Build.VERSION.SDK_INT < 23) {
                            holder.txtMainlabel.setTextAppearance(context, R.style.titlebar_normal_text);
                        } else {
                            holder.txtMainlabel.setTextAppearance(R.style.titlebar_normal_text);
                        }
                    }
                } else {
                    holder.txtNoteLabel.setVisibility(View.VISIBLE);
                    holder.txtNoteLabel.setText(abbrviateNoteText(noteItemArrayList.get(groupPosition).noteText));
                    TextViewBehavior txtViewNotetlbBehavior = new TextViewBehavior(abbrviateNoteText(noteItemArrayList.get(groupPosition).noteText), null, noteItemArrayList.get(groupPosition).getParentFontSize(), 1, noteItemArrayList.get(groupPosition).parentFontFamily);
                    txtViewNotetlbBehavior.setGravity(Gravity.START);
                    txtViewNotetlbBehavior.apply(context, holder.txtNoteLabel);
                }
                break;

        }

        // The label text is set here and again below, around the styling; getGroup supplies ""
        // when a name is missing.
        holder.txtMainlabel.setText(getGroup(groupPosition).toString());
        // Without a sticker, the button's width is set to 0 so it takes no horizontal room.
        if (noteItemArrayList.get(groupPosition).isEnableSticker() && noteItemArrayList.get(groupPosition).getItemType() == 1) {
            holder.btnSticker.setBackgroundColor(noteItemArrayList.get(groupPosition).getStickerColor());
            holder.btnSticker.setVisibility(View.VISIBLE);
        } else {
            holder.btnSticker.getLayoutParams().width = 0;
            holder.btnSticker.setVisibility(View.INVISIBLE);
        }
        holder.txtMainlabel.setTextColor(noteItemArrayList.get(groupPosition).parentTextColor);
        convertView.setBackgroundColor(noteItemArrayList.get(groupPosition).parentBgDrawble);
        holder.txtNoteLabel.setTextColor(noteItemArrayList.get(groupPosition).parentTextColor);
        holder.txtMainlabel.setText(getGroup(groupPosition).toString());
        TextViewBehavior txtViewMianlblBehavior = new TextViewBehavior(getGroup(groupPosition).toString(), null, noteItemArrayList.get(groupPosition).getParentFontSize(), noteItemArrayList.get(groupPosition).parentFontWeight, noteItemArrayList.get(groupPosition).parentFontFamily);
        txtViewMianlblBehavior.setGravity(Gravity.START);
        txtViewMianlblBehavior.apply(context, holder.txtMainlabel);

        holder.txtNoteLabel.setText(abbrviateNoteText(noteItemArrayList.get(groupPosition).noteText));
        TextViewBehavior txtViewNotetlbBehavior = new TextViewBehavior(abbrviateNoteText(noteItemArrayList.get(groupPosition).noteText), null, noteItemArrayList.get(groupPosition).getParentFontSize(), 1, noteItemArrayList.get(groupPosition).parentFontFamily);
        txtViewNotetlbBehavior.setGravity(Gravity.START);
        txtViewNotetlbBehavior.apply(context, holder.txtNoteLabel);

        // Icons use the parent colour code, and the navigator is reset to 20 dp before the mode
        // decides its image.
        groupColorCode = noteItemArrayList.get(groupPosition).colorCodeParent;
        plusDrawable = Constants.getCommonImagesPath(context) + "/" + appCommonUI.getDesignInformation().getPlusImage(groupColorCode);
        minusDrawable = Constants.getCommonImagesPath(context) + "/" + appCommonUI.getDesignInformation().getMinusImage(groupColorCode);
        rightDrawable = Constants.getCommonImagesPath(context) + "/" + ContentViewBehavior.getInstance(context).getNextButtonImage(groupColorCode);
        setSizeOfImgNavigator(holder.imgNavigator, false);

        // Modes 0 and 1: expanded groups (b) show minus, collapsed itemType 1 groups show plus,
        // and others show the arrow. A group with no children always ends with the arrow. For
        // example, an expanded nodeType 1 group first gets minus, then getChildrenCount returns 0
        // and the arrow replaces it.
        switch (mode) {
            case 0:
                holder.imgDelete.setVisibility(View.GONE);
                if (b) {
                    bitmapsHolder.setBitmap(holder.imgNavigator, minusDrawable);
                    holder.imgNavigator.setVisibility(View.VISIBLE);
                } else {
                    if (noteItemArrayList.get(groupPosition).itemType == 1) {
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
            // Same icons as mode 0; the delete icon stays hidden but is reset to its horizontal
            // image.
            case 1:
                holder.imgDelete.setVisibility(View.GONE);
                if (b) {
                    bitmapsHolder.setBitmap(holder.imgNavigator, minusDrawable);
                    holder.imgNavigator.setVisibility(View.VISIBLE);
                } else {
                    if (noteItemArrayList.get(groupPosition).itemType == 1) {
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
            // Group-delete mode. Unmarked groups follow the mode 0 icon rules and show the
            // horizontal delete icon. Marked groups show deleteImage at wrap-content size in the
            // navigator, with the vertical delete icon. The title gets 10 raw pixels of left
            // padding.
            case 2:
                holder.imgDelete.setVisibility(View.VISIBLE);

                holder.txtMainlabel.setPadding(10, 0, 0, 0);
                if (noteItemArrayList.get(groupPosition).deleteGroup == 0) {
                    if (b) {
                        bitmapsHolder.setBitmap(holder.imgNavigator, minusDrawable);
                        holder.imgNavigator.setVisibility(View.VISIBLE);
                    } else {
                        holder.imgDelete.setVisibility(View.VISIBLE);
                        if (noteItemArrayList.get(groupPosition).itemType == 1) {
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
        // Runs after the mode switch, so its visibility settings override the ones chosen there.
        hideGuidelineNotes(holder, itemType);
        // Rows without a sticker get 5 dp left padding; rows with one are left as they are.
        if (!(noteItemArrayList.get(groupPosition).isEnableSticker() && noteItemArrayList.get(groupPosition).getItemType() == 1)) {
            convertView.setPadding(Constants.getDpValue(context, 5), 0, 0, 0);
        }

        return convertView;
    }

    /**
     * When NotesBehavior hides guideline names, rows of any itemType other than 2 are collapsed:
     * sticker, labels and icons gone, with heights set to 0. Separately, the note label is shown
     * with unlimited lines only for itemType 2 and hidden for every other type.
     */
    private void hideGuidelineNotes(ParentListRowHolder holder, int itemType) {
        if (NotesBehavior.getInstance(context).isHideGuidelineName()) {
            if (itemType != 2) {
                holder.btnSticker.setVisibility(View.GONE);
                holder.btnSticker.setHeight(0);
                holder.txtMainlabel.setVisibility(View.GONE);
                holder.txtMainlabel.setHeight(0);
                holder.txtNoteLabel.setVisibility(View.GONE);
                holder.txtNoteLabel.setHeight(0);
                holder.imgNavigator.setVisibility(View.GONE);
                holder.imgDelete.setVisibility(View.GONE);
            }
        }
        if (itemType != 2) {
            holder.txtNoteLabel.setVisibility(View.GONE);
            holder.txtNoteLabel.setHeight(0);
        } else {
            holder.txtNoteLabel.setVisibility(View.VISIBLE);
            holder.txtNoteLabel.setMinLines(0);
            holder.txtNoteLabel.setMaxLines(Integer.MAX_VALUE);
        }
    }

    /**
     * Every displayed note text passes through here, and it comes back unchanged.
     */
    private String abbrviateNoteText(String text) {
        return text;
    }

    /**
     * False, so the list does not trust the constant ids from getGroupId and getChildId.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }


    /**
     * Every child can be selected, which lets the list deliver child clicks.
     */
    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    /**
     * Implemented by the fragment; called when a delete leaves a group with no children or leaves
     * no groups at all.
     */
    public interface OnNoteChildDeletedInterface {
        public void onNoteChildDeleted();
    }

    /**
     * Called with the index of a group that was deleted or emptied. For child deletes in mode 1
     * and itemType 1 group deletes in mode 2, it is called before the row animation finishes.
     */
    public interface OnNoteGroupDeletedInterface {
        public void onNoteGroupDeleted(int groupposition);
    }

    /**
     * Common base of both holders; animateDeletedView casts a row's tag to it to reach
     * imgNavigator, whatever the kind of row.
     */
    static class RowHolder {
        TextView txtMainlabel;
        ImageView imgDelete;
        ImageView imgNavigator;
    }

    /**
     * Holder stored as the tag of group rows; txtNoteLabel shows the group's note text.
     */
    private static class ParentListRowHolder extends RowHolder {
        TextView txtNoteLabel;
        Button btnSticker;
    }

    /**
     * Holder stored as the tag of child rows; txtNoteText shows the child's own note text.
     */
    private static class ChildListRowHolder extends RowHolder {
        TextView txtNoteText;
        Button btnSticker;
    }
}
