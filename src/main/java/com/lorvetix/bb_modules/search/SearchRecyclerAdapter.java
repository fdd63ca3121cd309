/*
 * Binds HTML-formatted search result headers to RecyclerView rows. Each row is styled from the
 * shared SearchBehavior settings, or from a ButtonBehavior when one is given. Rows are inflated
 * with an optional divider. Binding sets the header text, an optional per-row icon and a
 * next-arrow image loaded through the activity's BitmapsHolder. Taps are reported by adapter
 * position to the listener set through setClickListener. The lists are held by reference, so
 * removeAllData empties the caller's own header and target lists.
 */
package com.lorvetix.bb_modules.search;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.viewBehavior.ButtonBehavior;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;
import com.lorvetix.supporting_modules.graphics.ResourceManager;

import java.util.ArrayList;

/**
 * Headers and icons are read at the same position, so a non-null iconList needs at least as many
 * entries as searchHeadersList whenever the icon setting is on.
 */
public class SearchRecyclerAdapter extends RecyclerView.Adapter<SearchRecyclerViewHolder> {
    private final ArrayList<String> searchHeadersList;
    private final ArrayList<String> targetList;
    private final ArrayList<String> iconList;
    ItemClickListner itemClickListner;
    private SearchBehavior searchBehavior;
    private ButtonBehavior buttonBehavior;
    Context context;

    /**
     * The context must be an Activity, and an AppCompatActivity for the arrow path, because
     * onBindViewHolder casts it to both.
     */
    public SearchRecyclerAdapter(Context context, ArrayList<String> searchHeadersList, ArrayList<String> targetList, ArrayList<String> iconList, ButtonBehavior buttonBehavior) {
        this.searchHeadersList = searchHeadersList;
        this.targetList = targetList;
        this.iconList = iconList;
        this.buttonBehavior = buttonBehavior;
        this.context = context;
        searchBehavior = SearchBehavior.getInstance(context);
        System.out.println("Total item" + searchHeadersList.size());
    }

    @Override
    public SearchRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_list_item, parent, false);
        View divider = itemView.findViewById(R.id.search_list_divider);
        // The divider is made visible and sized only when the behavior asks for it, and only the
        // first entry of the divider color array is used.
        if (searchBehavior.isDivider()) {
            divider.setVisibility(View.VISIBLE);
            divider.getLayoutParams().height = searchBehavior.getSearchListDividerHeight();
            divider.setBackgroundColor(searchBehavior.getSearchListDividerColor()[0]);
        }
        System.out.println("Total item" + searchHeadersList.size());
        return new SearchRecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SearchRecyclerViewHolder holder, int position) {
        // This must come before apply on the next line, so the label is styled with an empty
        // background color array.
        searchBehavior.getSearchListTextBehavior().setBgColor(new int[0]);
        searchBehavior.getSearchListTextBehavior().apply(context, holder.searchListText);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.searchListText.setText(Html.fromHtml(searchHeadersList.get(holder.getAdapterPosition()), Html.FROM_HTML_MODE_LEGACY));
        } else {
            holder.searchListText.setText(Html.fromHtml(searchHeadersList.get(holder.getAdapterPosition())));
        }


        // The icon shows only when the setting is on and an icon list was passed; otherwise the
        // view is removed from layout with GONE, so a recycled row never keeps an old icon.
        if (searchBehavior.isShowGlIconInFullTextList() && iconList != null) {
            holder.searchListGLImage.setVisibility(View.VISIBLE);
            BitmapsHolder bitmapsHolder = Constants.getBitmapsHolder((Activity) context);
            bitmapsHolder.setBitmap(holder.searchListGLImage, iconList.get(holder.getAdapterPosition()));
        } else {
            holder.searchListGLImage.setVisibility(View.GONE);
        }
        BitmapsHolder bitmapsHolder = Constants.getBitmapsHolder((Activity) context);
        bitmapsHolder.setBitmap(holder.seachListImageNavigator, Constants.getCommonImagesPath((AppCompatActivity) context) + "/" + SearchBehavior.getInstance(context).getNextArrowImage());

        // A ButtonBehavior replaces the search background with the first entry of its own
        // background color array and also sets the text color; without one, a gradient is built
        // from the search list background colors.
        if (buttonBehavior != null) {
            holder.itemView.setBackgroundColor(buttonBehavior.getBgColor()[0]);
            holder.searchListText.setTextColor(buttonBehavior.getTextColor());
        } else {
            ResourceManager.setDrawable(holder.itemView, ResourceManager.createGradientDrawable(searchBehavior.getSearchListBgColor()));
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.searchListText.setText(Html.fromHtml(searchHeadersList.get(holder.getAdapterPosition()), Html.FROM_HTML_MODE_LEGACY));
        } else {
            holder.searchListText.setText(Html.fromHtml(searchHeadersList.get(holder.getAdapterPosition())));
        }

        // The position is read from the holder when the click happens, not captured from the bind
        // argument, so the listener gets the row's current place in the adapter. A listener must
        // be set before any row is tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListner.itemclick(holder.getAdapterPosition());
            }
        });

        System.out.println("Count" + position);
    }

    @Override
    public int getItemCount() {
        // The row count comes only from the header list, so targetList and iconList never change
        // how many rows appear.
        return searchHeadersList.size();
    }

    /**
     * Each list is cleared in place, so the caller's list objects become empty too.
     * notifyDataSetChanged then redraws with zero rows.
     */
    public void removeAllData() {
        if (targetList != null) {
            targetList.clear();
        }
        if (searchHeadersList != null) {
            searchHeadersList.clear();
        }
        notifyDataSetChanged();
    }

    public interface ItemClickListner {
        void itemclick(int itemPosition);
    }

    public void setClickListener(ItemClickListner itemClickListner) {
        this.itemClickListner = itemClickListner;
    }
}
