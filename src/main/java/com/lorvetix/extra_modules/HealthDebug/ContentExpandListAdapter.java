/*
 * Adapts two parallel lists to an ExpandableListView: listDataHeader gives the group titles and
 * pageMistakes the child texts at the same index, so both must have the same order and
 * pageMistakes at least as many entries. Group rows show an expand or collapse arrow and a pass or
 * fail icon, and child rows render their text as HTML in black. The lists are kept by reference,
 * and rows are reused through convertView.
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
import java.util.List;

/**
 * Expandable list for the content testing report. Each group is a page name, and its children are
 * the mistake texts found on that page, in the same position of pageMistakes.
 */
class ContentExpandListAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<String> listDataHeader;
    private final ArrayList<ArrayList<String>> pageMistakes;

    public ContentExpandListAdapter(Context context, List<String> listDataHeader, ArrayList<ArrayList<String>> pageMistakes) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.pageMistakes = pageMistakes;
    }

    @Override
    public int getGroupCount() {
        // The group count comes from the headers alone, so each header needs a matching entry in
        // pageMistakes or getChildrenCount fails for that group.
        return listDataHeader.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listDataHeader.get(groupPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return pageMistakes.get(groupPosition).size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return pageMistakes.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids, which is why hasStableIds returns false: an id changes whenever
        // the lists change.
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
        // Inflates only when no recycled row is given; a recycled row gets its text, typeface,
        // arrow and icon set again below.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group, parent, false);
        }
        TextView lblListHeader = (TextView) convertView.findViewById(R.id.listHeader);
        ImageView fileStatus = (ImageView) convertView.findViewById(R.id.statusImageView);
        ImageView expandCollapsImageView = (ImageView) convertView.findViewById(R.id.expandCollapseView);
        lblListHeader.setText((String) getGroup(groupPosition));
        // Every group title is set to the normal typeface, recycled rows included.
        lblListHeader.setTypeface(null, Typeface.NORMAL);
        if (isExpanded) {
            expandCollapsImageView.setImageResource(R.drawable.ic_expand_less_black_24dp);
        } else {
            expandCollapsImageView.setImageResource(R.drawable.ic_expand_more_black_24dp);
        }
        // A page with mistakes shows the close icon, a clean page the check icon.
        if (getChildrenCount(groupPosition) > 0) {
            fileStatus.setImageResource(R.drawable.ic_close_black_24dp);
        } else {
            fileStatus.setImageResource(R.drawable.ic_check_black_24dp);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The child text is read as HTML, so markup in a mistake text is rendered instead of shown
        // as raw tags.
        String childText = (String) getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_item, parent, false);
        }
        TextView txtListChild = (TextView) convertView.findViewById(R.id.listItem);
        // Html.fromHtml with a mode flag exists from API 24, and older releases use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= 24) {
            txtListChild.setText(Html.fromHtml(childText, Html.FROM_HTML_MODE_LEGACY));
        } else {
            txtListChild.setText(Html.fromHtml(childText));
        }
        // Every child row gets black text, recycled ones included.
        txtListChild.setTextColor(Color.parseColor("#000000"));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
