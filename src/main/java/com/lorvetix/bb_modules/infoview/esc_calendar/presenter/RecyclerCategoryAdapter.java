/*
 * Shows filter categories as cells, each with an image and a checkbox, and keeps each checkbox in
 * step with the checked flag of its CategoryListItem. onCreateViewHolder stores the activity,
 * density folder and bitmap holder that onBindViewHolder later uses, so binding relies on a holder
 * having been created first. getSelectedCategoriesList and clearFilter read and reset the same
 * flags.
 */
package com.lorvetix.bb_modules.infoview.esc_calendar.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvetix.bb_modules.infoview.esc_calendar.model.CategoryListItem;
import com.lorvetix.bb_modules.infoview.esc_calendar.model.RecyclerCategoryHolder;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;

import java.io.File;
import java.util.ArrayList;

public class RecyclerCategoryAdapter extends RecyclerView.Adapter<RecyclerCategoryHolder> {
    ArrayList<CategoryListItem> categoryListItems;
    AppCompatActivity appCompatActivity;
    private String densityFolder;
    private BitmapsHolder bitmapsHolder;

    public RecyclerCategoryAdapter(ArrayList<CategoryListItem> categoryListItems) {
        this.categoryListItems = categoryListItems;
    }

    @Override
    public RecyclerCategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item, parent, false);
        // The cast requires the parent's context to be an AppCompatActivity; any other context
        // throws ClassCastException.
        appCompatActivity = (AppCompatActivity) parent.getContext();
        densityFolder = Constants.getDensityFolderName(appCompatActivity);
        bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(appCompatActivity);

        // Each cell is one fifth of the parent's width, e.g. a 1000 px parent gives 200 px cells,
        // with wrap-content height.
        view.setLayoutParams(new ViewGroup.LayoutParams(parent.getWidth()/5, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerCategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerCategoryHolder holder, final int position) {
        String imagePath = Constants.getCalendarViewImagesPath(appCompatActivity)+ File.separator+ categoryListItems.get(position).getCategoryImageName();
        bitmapsHolder.setBitmapWithoutBound(holder.imgCategory,imagePath);
        // drop the listener of a recycled holder so it doesn't update the previously bound item
        holder.checkBoxCategory.setOnCheckedChangeListener(null);
        // Set before the new listener is added, so restoring the saved state does not fire a
        // change callback.
        holder.checkBoxCategory.setChecked(categoryListItems.get(position).isChecked());

        holder.checkBoxCategory.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes to the position captured at bind time, so the item's flag follows the box
                // the user taps.
                categoryListItems.get(position).setChecked(isChecked);
            }
        });

    }

    public ArrayList<String> getSelectedCategoriesList()
    {
        ArrayList<String> selectedCategoriesList = new ArrayList<>();
        for(CategoryListItem categoryListItem : categoryListItems)
        {
            if(categoryListItem.isChecked())
            {
                // Collects filter texts, not ids; a category with no filterText adds an empty
                // string.
                selectedCategoriesList.add(categoryListItem.getFilterText());
            }
        }
        return selectedCategoriesList;
    }

    public void clearFilter()
    {
        if(categoryListItems!=null)
        {
            for(int i=0; i<categoryListItems.size(); i++)
            {
                // Resets each item's flag in place; a null list is left alone.
                categoryListItems.get(i).setChecked(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        return categoryListItems.size();
    }
}
