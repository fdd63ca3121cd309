/*
 * Supplies a list view with rows built from PopupItem entries. A recycled row is reused when one
 * is passed in; otherwise the drop-down row layout is inflated and its title view is cached in a
 * holder stored as the view's tag. The item's title and background behaviors then style that row.
 */
package com.lorvetix.bb_modules.home.home_screen_pharma;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvetix.labormedizin_pocket.R;

import java.util.List;

class PopupAdapter extends ArrayAdapter<PopupItem> {

    private final LayoutInflater inflater;

    public PopupAdapter(Activity activity, int resource, List<PopupItem> data) {
            // The resource id goes only to the superclass; getView always inflates the drop-down
            // list item layout itself.
            super(activity, resource, data);
            inflater = activity.getLayoutInflater();
        }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            PopupItemholder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_drop_down_list_item, parent, false);
                holder = new PopupItemholder();
                holder.textTitle = (TextView) convertView.findViewById(R.id.textTitle);
                convertView.setTag(holder);
            } else {
                holder = (PopupItemholder) convertView.getTag();
            }

            PopupItem item = getItem(position);
            // Behaviors run on every call, not only after inflation, so a recycled row takes the
            // styling of its new item instead of keeping the previous one's.
            item.getTitleBehavior().apply(convertView.getContext(), holder.textTitle);
            item.getBgBehavior().apply(convertView.getContext(), convertView);
            return convertView;
        }


    class PopupItemholder {
        TextView textTitle;
        ImageView image;
    }
}
