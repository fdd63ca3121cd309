/*
 * Expandable list adapter for a debug report. Each group is a header string with exactly one
 * child, the HTML text mapped to that header in listDataChild. Group views take a status icon from
 * ShowDebugReportFragment.getAllFilesStatus, looked up by group position, and an arrow that
 * follows the expanded state. Child views render the mapped text as HTML in black. The header list
 * and the map are kept by reference from the caller.
 */
package com.lorvetix.extra_modules.HealthDebug;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvetix.labormedizin_pocket.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class ExpandListAdapter extends BaseExpandableListAdapter {
    /**
     * Sets the group order and titles; the titles are also the keys into listDataChild.
     */
    private final List<String> listDataHeader;


    /**
     * Maps a header title to its child's HTML; a header missing from the map gives a null child.
     */
    private final HashMap<String, String> listDataChild;
    private final ShowDebugReportFragment textShowFragment;
    private final Context context;

    public ExpandListAdapter(Context context, List<String> listDataHeader, HashMap<String, String> listDataChild, ShowDebugReportFragment textShowFragment) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listDataChild;
        this.textShowFragment = textShowFragment;
    }

    @Override
    public int getGroupCount() {
        return this.listDataHeader.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.listDataHeader.get(groupPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has one child whatever the data holds, so childPosition is 0 for every child
        // view.
        return 1;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.listDataChild.get(this.listDataHeader.get(groupPosition));
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so ids do not follow items when the
        // header list changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        // Fetched on every group redraw, so the fragment's current status list is used. When the
        // list is non-null it must have an entry for every group position, or get throws
        // IndexOutOfBoundsException.
        ArrayList<Boolean> allFileStatusImage = textShowFragment.getAllFilesStatus();
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group, parent, false);
        }

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.listHeader);
        ImageView fileStatus = (ImageView) convertView
                .findViewById(R.id.statusImageView);
        ImageView expandCollapsImageView = (ImageView)convertView.findViewById(R.id.expandCollapseView);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);
        lblListHeader.setTypeface(null, Typeface.NORMAL);
        if (isExpanded){
            expandCollapsImageView.setImageResource(R.drawable.ic_expand_less_black_24dp);
        }else{
            expandCollapsImageView.setImageResource(R.drawable.ic_expand_more_black_24dp);
        }
        // When the status list is null the icon is not set, so a recycled view keeps the icon it
        // showed before.
        if (allFileStatusImage != null) {
            // true shows the close icon and false the check icon. For example, [false, true] marks
            // group 0 with a check and group 1 with a close.
            if (allFileStatusImage.get(groupPosition)) {
                fileStatus.setImageResource(R.drawable.ic_close_black_24dp);
            } else {
                fileStatus.setImageResource(R.drawable.ic_check_black_24dp);
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // The cast holds because listDataChild stores only strings.
        final String childText = (String) getChild(groupPosition, childPosition);



        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_item, parent, false);
        }

        TextView txtListChild = (TextView) convertView
                .findViewById(R.id.listItem);

        // Uses fromHtml with FROM_HTML_MODE_LEGACY on API 24 and later, and the one-argument form
        // on earlier releases.
        if (Build.VERSION.SDK_INT >= 24) {
            txtListChild.setText(Html.fromHtml(childText, Html.FROM_HTML_MODE_LEGACY));
        } else {
            txtListChild.setText(Html.fromHtml(childText));
        }
        txtListChild.setTextColor(Color.parseColor("#000000"));
        txtListChild.setTypeface(null, Typeface.NORMAL);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
