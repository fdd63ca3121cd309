/*
 * Lists MistakeHolder entries as rows labelled with their guideline id. It reuses the list_group
 * layout with the status icon hidden, and reports no data problems.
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

class SimpleListContentAdapter extends BaseAdapter {


    /**
     * Set to false in the constructor and not changed anywhere in this class.
     */
    private final boolean anyProblemWithData;
    private final Context context;
    private final ArrayList<MistakeHolder> issueList;
    private final ArrayList<Boolean> issuesStatusFlags;

    public SimpleListContentAdapter(ArrayList<MistakeHolder> issueList, Context context, ArrayList<Boolean> issuesStatusFlags) {
        anyProblemWithData = false;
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
        return 0;
    }

    /**
     * Inflates a fresh row on each call and ignores convertView. For a GuidelineId of 7, the row
     * reads "GL7".
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView = inflater.inflate(R.layout.list_group, parent, false);

        // Get the text view and the status image from the rowView
        TextView groupNameTV = rowView.findViewById(R.id.listHeader);
        ImageView statusImage = rowView.findViewById(R.id.statusImageView);

        statusImage.setVisibility(View.GONE);



        // set the row text to the guideline id
        groupNameTV.setText("GL" + issueList.get(position).GuidelineId);

        return rowView;
    }

    /**
     * Returns a constant false whatever the list holds.
     */
    public boolean isAnyProblemWithData() {
        return false;
    }
}
