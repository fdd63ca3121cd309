/*
 * Feeds a ListView with rows built from a list of AppStatusDataHolder entries, using one inflated
 * item layout for three kinds of row. getView checks isGuideline first, then a name equal to the
 * header marker text, and treats every other entry as a content update. Each branch sets the
 * visibility of all six text views, because a recycled view can come from any branch and would
 * otherwise keep the fields shown by its previous row. The list is stored by reference, so later
 * changes to it show up in the next getCount and getView calls.
 */
package com.lorvetix.extra_modules.HealthDebug;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvetix.labormedizin_pocket.R;

import java.util.ArrayList;

class AppStatusAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Row data in display order: entry n is row n, so the caller decides where guideline, header
     * and update rows appear.
     */
    private final ArrayList<AppStatusDataHolder> appStatusDataHolder;



    AppStatusAdapter(Context context, ArrayList<AppStatusDataHolder> appStatusDataHolder) {
        this.context = context;
        this.appStatusDataHolder = appStatusDataHolder;
    }

    @Override
    public int getCount() {
        return appStatusDataHolder.size();
    }

    @Override
    public String getItem(int position) {
        // Returns the entry's name, which the guideline branch below uses as its visible label.
        return appStatusDataHolder.get(position).getName();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            //get the custom view for current position
            convertView = inflater.inflate(R.layout.app_status_item, null, false);
        }

        // The six views are looked up on every call, for fresh and recycled views alike, since
        // which of them are visible depends on the current row.
        TextView guidelineName  = (TextView) convertView.findViewById(R.id.guidelineName);
        TextView guidelineId = (TextView) convertView.findViewById(R.id.guidelineid);
        TextView type = (TextView) convertView.findViewById(R.id.type);
        TextView guidelineStatus  = (TextView) convertView.findViewById(R.id.guidelineStatus);
        TextView installDate = (TextView) convertView.findViewById(R.id.downloadDate);
        TextView header = (TextView) convertView.findViewById(R.id.header);

        // Guideline rows hide guidelineId and type, so a row recycled from an update row does not
        // show that row's id and type text.
        if (appStatusDataHolder.get(position).isGuideline()){
            header.setVisibility(View.GONE);
            guidelineId.setVisibility(View.GONE);
            type.setVisibility(View.GONE);
            guidelineName.setVisibility(View.VISIBLE);
            guidelineStatus.setVisibility(View.VISIBLE);
            installDate.setVisibility(View.VISIBLE);
            // Guideline statuses use different colors from the update rows below. The API 24 check
            // picks the fromHtml overload with a mode flag where it exists, and the one-argument
            // form on older releases.
            if(appStatusDataHolder.get(position).isStatus()){
                if (Build.VERSION.SDK_INT >= 24) {
                    guidelineStatus.setText(Html.fromHtml("<font color=\"#009688\">"+ "Status : "+"Installed"+"</font>", Html.FROM_HTML_MODE_LEGACY));
                } else {
                    guidelineStatus.setText(Html.fromHtml("<font color=\"#009688\">"+ "Status : "+"Installed"+"</font>"));
                }
            }else {
                if (Build.VERSION.SDK_INT >= 24) {
                    guidelineStatus.setText(Html.fromHtml("<font color=\"red\">"+ "Status : "+"Not Installed"+"</font>", Html.FROM_HTML_MODE_LEGACY));
                } else {
                    guidelineStatus.setText(Html.fromHtml("<font color=\"red\">"+ "Status : "+"Not Installed"+"</font>"));
                }
            }
            // Guideline rows take no install date from the entry, so a fixed placeholder is shown.
            installDate.setText("Install date : --:--");
            guidelineName.setText("Guideline : "+getItem(position));
        }else if(appStatusDataHolder.get(position).getName().equalsIgnoreCase("Content Updates Header Line")){
            header.setVisibility(View.VISIBLE);
            header.setTextColor(Color.parseColor("#191919"));
            header.setBackgroundColor(Color.parseColor("#e0e1e1"));
            guidelineName.setVisibility(View.GONE);
            guidelineId.setVisibility(View.GONE);
            type.setVisibility(View.GONE);
            guidelineStatus.setVisibility(View.GONE);
            installDate.setVisibility(View.GONE);
            // The header shows the localized string resource, not the marker name stored in the
            // entry.
            header.setText(context.getResources().getString(R.string.content_update));
        }else{
            header.setVisibility(View.GONE);
            guidelineName.setVisibility(View.VISIBLE);
            guidelineId.setVisibility(View.VISIBLE);
            type.setVisibility(View.VISIBLE);
            guidelineStatus.setVisibility(View.VISIBLE);
            installDate.setVisibility(View.VISIBLE);
            // Update rows show name, id, type and install date from the entry. The date is
            // appended right after the colon with no space.
            guidelineName.setText("Update : "+appStatusDataHolder.get(position).getName());
            guidelineId.setText("Update id : "+appStatusDataHolder.get(position).getId());
            type.setText("Update type : "+appStatusDataHolder.get(position).getType());
            // Uses the same version split as the guideline branch, with the status check nested
            // inside the version check instead of outside it.
            if (Build.VERSION.SDK_INT >= 24) {
                if(appStatusDataHolder.get(position).isStatus()){
                    guidelineStatus.setText(Html.fromHtml("<font color=\"#228b22\">"+ "Status : "+"Installed"+"</font>", Html.FROM_HTML_MODE_LEGACY));
                }else {
                    guidelineStatus.setText(Html.fromHtml("<font color=\"#e80f0f\">"+ "Status : "+"Not Installed"+"</font>", Html.FROM_HTML_MODE_LEGACY));
                }

            } else {
                if(appStatusDataHolder.get(position).isStatus()){
                    guidelineStatus.setText(Html.fromHtml("<font color=\"#228b22\">"+ "Status : "+"Installed"+"</font>"));
                }else {
                    guidelineStatus.setText(Html.fromHtml("<font color=\"#e80f0f\">"+ "Status : "+"Not Installed"+"</font>"));
                }

            }

            installDate.setText("Install date :"+appStatusDataHolder.get(position).getInstallDate());

        }
        return convertView;
    }
}
