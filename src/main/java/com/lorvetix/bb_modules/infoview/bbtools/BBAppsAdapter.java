/*
 * Feeds an ExpandableListView from parallel string arrays: groupParents gives one title per group,
 * groupChilds gives each group's child labels, and childIcons, shaped like groupChilds, picks each
 * child's flag. Colours, images and text styles all come from the BBAppsBehaviour singleton, read
 * once in the constructor, and images are loaded through BitmapsHolder from the world-view image
 * path. After setShowBBNews(true), group 0 becomes the news group: its title turns red and its
 * child labels are parsed from '#'-separated strings into a flag and a display text. Child
 * rendering shares the country field with setFlagImages, so the order of those two steps matters.
 */
package com.lorvetix.bb_modules.infoview.bbtools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.behavior.viewBehavior.ViewBehavior;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.labormedizin_pocket.ResourceNotFoundOrCorruptListener;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;

public class BBAppsAdapter extends BaseExpandableListAdapter {

    /**
     * Copied once from the behaviour; when false, every child row collapses its flag view instead
     * of loading an image.
     */
    private final boolean flagImages;
    private final AppCompatActivity activity;
    private final BitmapsHolder bitmapsHolder;

    private final String[] groupParents;
    private final String[][] groupChilds;
    private final String[][] childIcons;
    private final BBAppsBehaviour bbToolsBehavior;
    private final ViewBehavior groupViewBehavior;
    private final ViewBehavior childViewBehavior;
    private final TextViewBehavior groupTextBehavior;
    private final TextViewBehavior childTextBehavior;
    private final ResourceNotFoundOrCorruptListener resourceNotFoundListener;
    private final StringBuilder stringBuilder;

    /**
     * Off by default; when true, group 0 is drawn as the news group. Nothing here refreshes the
     * list, so the change only reaches rows drawn after the call.
     */
    private boolean showBBNews;
    /**
     * Scratch value for the news row being built: getChildView fills it with the raw child label,
     * setFlagImages may trim it, and getChildView then shows it.
     */
    private String country;
    private BBAppsFragment bbAppsFragment;

    /**
     * The activity must be both an AppCompatActivity and a ResourceNotFoundOrCorruptListener, or
     * the casts below throw ClassCastException. childIcons needs an entry for every child of every
     * non-news group, because setFlagImages indexes it with the same positions as groupChilds.
     */
    public BBAppsAdapter(final Activity activity, final String[] groupParents,
                         final String[][] groupChilds, final String[][] childIcons) {

        this.activity = (AppCompatActivity) activity;
        this.groupParents = groupParents;
        this.groupChilds = groupChilds;
        this.childIcons = childIcons;
        // getInstance parses the behaviour configuration on first use and rethrows parse failures
        // as RuntimeException, so a bad configuration fails while the adapter is being built.
        this.flagImages = BBAppsBehaviour.getInstance(this.activity).isFlagImages();
        this.bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(this.activity);
        this.bbToolsBehavior = BBAppsBehaviour.getInstance(this.activity);
        // These behaviour objects belong to the singleton, so the stroke widths set on them while
        // drawing rows change them for every other user too.
        this.groupViewBehavior = this.bbToolsBehavior.getGroupBehavior();
        this.childViewBehavior = this.bbToolsBehavior.getChildBehavior();
        this.groupTextBehavior = this.bbToolsBehavior.getGroupTextBehavior();
        this.childTextBehavior = this.bbToolsBehavior.getChildTextBehavior();
        this.resourceNotFoundListener = (ResourceNotFoundOrCorruptListener) this.activity;
        this.stringBuilder = new StringBuilder();
    }

    @Override
    public Object getChild(final int groupPosition, final int childPosition) {
        return this.groupChilds[groupPosition][childPosition];
    }

    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild,
                             final View convertView, final ViewGroup parent) {

        // Reuses the row the list hands back when there is one; the ListRowHolder kept in its tag
        // avoids repeated findViewById lookups.
        View rowView = convertView;
        final ListRowHolder listRow;
        final LayoutInflater inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (rowView == null) {
            rowView = inflater.inflate(R.layout.tools_child_list_item, parent, false);
            listRow = new ListRowHolder();
            listRow.txtMainlabel = (TextView) rowView.findViewById(R.id.txtMainlabel);
            listRow.imgNavigator = (ImageView) rowView.findViewById(R.id.imgNavigator);
            listRow.imgCountryicon = (ImageView) rowView.findViewById(R.id.imgCountryIcon);

            rowView.setTag(listRow);
        } else {
            listRow = (ListRowHolder) rowView.getTag();
        }

        // News group: rows show a country flag instead of the navigation arrow
        if ((groupPosition == 0) && (this.showBBNews)) {
            listRow.imgNavigator.setVisibility(View.GONE);
            listRow.imgCountryicon.setVisibility(View.VISIBLE);
            // country must be set before setFlagImages, which reads its prefix and, for German,
            // trims it: with 'E#Label#x' the US flag is chosen and the text becomes 'Label'.
            this.country = this.getChild(groupPosition, childPosition).toString();
            this.setFlagImages(listRow, groupPosition, childPosition);
            // For English the label is cut at the first '#', so 'Label#x' becomes 'Label'. The
            // string must contain '#' here, or substring gets -1 and throws
            // StringIndexOutOfBoundsException.
            if (Constants.LANGUAGE_NAME.toLowerCase().equalsIgnoreCase("en")) {
                this.country = this.country.substring(0, this.country.indexOf('#'));
            }
            listRow.txtMainlabel.setText(this.country);
        } else {
            // A recycled row may come from the news branch, so both image views are made visible
            // again before the arrow and flag are set.
            listRow.imgCountryicon.setVisibility(View.VISIBLE);
            listRow.imgNavigator.setVisibility(View.VISIBLE);
            // The arrow file name is built from the child colour code, e.g. base 'next' and colour
            // 'blue' give 'next_blue.png', scaled to the icon_height resource.
            this.bitmapsHolder.setBitmap(listRow.imgNavigator,
                    Constants.getBBWorldViewImagesPath(this.activity) +
                            this.bbToolsBehavior.getNextNavigationImage(this.bbToolsBehavior.getChildColorCode()),
                    this.activity.getResources().getInteger(R.integer.icon_height));
            this.setFlagImages(listRow, groupPosition, childPosition);

            listRow.txtMainlabel.setText(this.getChild(groupPosition, childPosition).toString());
        }
        this.childTextBehavior.apply(activity, listRow.txtMainlabel);
        // Stroke widths are set right before apply on every row, so the shared behaviour always
        // holds these values when it styles this view.
        this.childViewBehavior.setStrokeWidth(new int[]{0, 0, 0, 1});
        this.childViewBehavior.apply(this.activity, rowView);
        return rowView;
    }

    /**
     * Chooses the flag for a child row. With flag images off, it hides the flag view and shrinks
     * its width to 1. The news group only gets a flag and trimmed text when the language constant
     * is exactly 'DE'.
     */
    private void setFlagImages(final ListRowHolder listRow, final int groupPosition, final int childPosition) {
        if (!this.flagImages) {
            listRow.imgCountryicon.setVisibility(View.INVISIBLE);
            listRow.imgCountryicon.getLayoutParams().width = 1;
            return;
        }

        // News labels carry the flag code as a two-character prefix: 'E#' maps to the US image,
        // 'G#' to the German one, and anything else hides the flag.
        if ((groupPosition == 0) && (this.showBBNews)) {
            if (Constants.LANGUAGE_NAME.equals("DE")) {
                if (this.country.startsWith("E#")) {
                    this.bitmapsHolder.setBitmap(listRow.imgCountryicon,
                            Constants.getBBWorldViewImagesPath(this.activity) + this.bbToolsBehavior.getUsFlagImg(),
                            this.activity.getResources().getInteger(R.integer.icon_height));
                } else if (this.country.startsWith("G#")) {
                    this.bitmapsHolder.setBitmap(listRow.imgCountryicon,
                            Constants.getBBWorldViewImagesPath(this.activity) + this.bbToolsBehavior.getDeFlagImg(),
                            this.activity.getResources().getInteger(R.integer.icon_height));
                } else {
                    listRow.imgCountryicon.setVisibility(View.INVISIBLE);
                }
                // Drops the two-character prefix and everything from the last '#' on. The label
                // needs another '#' after the prefix: for 'G#x' the end index is 1 and substring
                // throws.
                this.country = this.country.substring(2, this.country.lastIndexOf("#"));
            }
        } else {
            // Only the exact code 'E' selects the US flag; every other value, lowercase 'e'
            // included, gets the German flag, and a null entry throws NullPointerException.
            if (this.childIcons[groupPosition][childPosition].equals("E")) {
                this.bitmapsHolder.setBitmap(listRow.imgCountryicon,
                        Constants.getBBWorldViewImagesPath(this.activity) + this.bbToolsBehavior.getUsFlagImg(),
                        this.activity.getResources().getInteger(R.integer.icon_height));
            } else {
                this.bitmapsHolder.setBitmap(listRow.imgCountryicon,
                        Constants.getBBWorldViewImagesPath(this.activity) + this.bbToolsBehavior.getDeFlagImg(),
                        this.activity.getResources().getInteger(R.integer.icon_height));
            }
        }
    }

    @Override
    public int getChildrenCount(final int groupPosition) {
        // A null child array counts as an empty group, which getGroupView shows with the plus
        // image.
        if (this.groupChilds[groupPosition] != null) {
            return this.groupChilds[groupPosition].length;
        }
        return 0;
    }

    @Override
    public Object getGroup(final int groupPosition) {
        return this.groupParents[groupPosition];
    }

    @Override
    public int getGroupCount() {
        return this.groupParents.length;
    }

    @Override
    public long getGroupId(final int groupPosition) {
        // The position doubles as the group id, so ids stay the same as long as the arrays are not
        // reordered.
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, final View convertView,
                             final ViewGroup parent) {

        View rowView = convertView;
        final ListRowHolder listRow;
        final LayoutInflater inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (rowView == null) {
            rowView = inflater.inflate(R.layout.tools_parent_list_item, parent, false);
            listRow = new ListRowHolder();
            listRow.txtMainlabel = (TextView) rowView.findViewById(R.id.txtMainlabel);
            listRow.imgNavigator = (ImageView) rowView.findViewById(R.id.imgNavigator);
            rowView.setTag(listRow);
        } else {
            listRow = (ListRowHolder) rowView.getTag();
        }
        listRow.txtMainlabel.setText(this.getGroup(groupPosition).toString());

        // Childless groups and collapsed groups both show the plus image; only an expanded group
        // with children shows minus. Unlike the child arrows, these bitmaps are set without a
        // height.
        if (this.getChildrenCount(groupPosition) == 0) {
            this.bitmapsHolder.setBitmap(listRow.imgNavigator,
                    Constants.getBBWorldViewImagesPath(this.activity) +
                            this.bbToolsBehavior.getPlusImage(this.bbToolsBehavior.getGroupColorCodes()));
        } else if (!isExpanded) {
            this.bitmapsHolder.setBitmap(listRow.imgNavigator,
                    Constants.getBBWorldViewImagesPath(this.activity) +
                            this.bbToolsBehavior.getPlusImage(this.bbToolsBehavior.getGroupColorCodes()));
        } else {
            this.bitmapsHolder.setBitmap(listRow.imgNavigator,
                    Constants.getBBWorldViewImagesPath(this.activity) +
                            this.bbToolsBehavior.getMinusImage(this.bbToolsBehavior.getGroupColorCodes()));
        }
        this.groupTextBehavior.apply(this.activity, listRow.txtMainlabel);
        // Set after groupTextBehavior.apply so it is the last colour written to the news group's
        // label.
        if (this.showBBNews && groupPosition == 0) {
            listRow.txtMainlabel.setTextColor(Color.RED);
        }
        this.groupViewBehavior.setStrokeWidth(new int[]{0, 0, 0, 1});
        this.groupViewBehavior.apply(this.activity, rowView);
        return rowView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(final int groupPosition, final int childPosition) {
        return true;
    }

    public void setShowBBNews(final boolean showBBNews) {
        this.showBBNews = showBBNews;
    }

    /**
     * Caches a row's views in its tag. Group rows never fill imgCountryicon, because their layout
     * is only searched for the label and the arrow.
     */
    static class ListRowHolder {
        TextView txtMainlabel;
        ImageView imgNavigator;
        ImageView imgCountryicon;
    }
}
