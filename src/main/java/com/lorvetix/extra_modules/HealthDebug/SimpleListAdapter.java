/*
 * Shows each issue text as a list row with a check or cancel icon chosen by the flag at the same
 * position, and records whether any failing row has been drawn. The row count comes from the text
 * list, so the flag list needs an entry for every text index.
 */
package com.lorvetix.extra_modules.HealthDebug;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvetix.labormedizin_pocket.R;

import java.util.ArrayList;

class SimpleListAdapter extends BaseAdapter {


    private final Context context;
    private final ArrayList<String> issueList;
    private final ArrayList<Boolean> issuesStatusFlags;
    /**
     * Becomes true the first time getView draws a failing row and is never reset. It stays false
     * until such a row is actually drawn, not merely when a failing flag exists.
     */
    private boolean anyProblemWithData;

    public SimpleListAdapter(ArrayList<String> issueList, Context context, ArrayList<Boolean> issuesStatusFlags) {
        this.issueList = issueList;
        this.context = context;
        this.issuesStatusFlags = issuesStatusFlags;
    }

    @Override
    public int getCount() {
        return issueList.size();
    }

    @Override
    public Object getItem(int i) {
        return issueList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports the same id, 0.
        return 0;
    }

    /**
     * Inflates a fresh row on each call and ignores convertView. The expand/collapse arrow of the
     * shared list_group layout is hidden, because these rows have no children.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView = inflater.inflate(R.layout.list_group, parent, false);

        // Get the text view and the images from the rowView
        TextView groupNameTV = rowView.findViewById(R.id.listHeader);
        ImageView statusImage = rowView.findViewById(R.id.statusImageView);
        ImageView expandOrCollapseImage = rowView.findViewById(R.id.expandCollapseView);

        expandOrCollapseImage.setVisibility(View.GONE);

        //giving image according to results flag
        if (issuesStatusFlags.get(position))
            statusImage.setImageResource(R.drawable.ic_check_circle_black_24dp);
        else {
            statusImage.setImageResource(R.drawable.ic_cancel_black_24dp);
            anyProblemWithData = true;
        }



        // set the row text
        groupNameTV.setText(issueList.get(position));

        return rowView;
    }

    public boolean isAnyProblemWithData() {
        return anyProblemWithData;
    }
}
