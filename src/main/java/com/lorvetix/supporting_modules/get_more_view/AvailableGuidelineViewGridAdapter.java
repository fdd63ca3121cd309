/*
 * Supplies a grid of icon cells from one of two lists, either guideline items or tool nodes,
 * chosen once in the constructor by whether the guideline list is null. getView inflates a cell
 * holding an icon and a selection overlay, and caches both views in a ListRowHolder stored as the
 * row's tag so recycled rows skip the lookups. It then paints the icon from the active list and,
 * when that entry is selected, shows the overlay and dims the icon. getCount reads the size of the
 * same active list, so the count and the cells always come from one mode.
 */
package com.lorvetix.supporting_modules.get_more_view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelineItem;
import com.lorvetix.bb_modules.toc.main_toc.DrawableManager;
import com.lorvetix.bb_modules.toc.main_toc.ToolDataNode;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.labormedizin_pocket.ResourceNotFoundOrCorruptListener;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;

import java.util.ArrayList;

/**
 * The mode cannot change after construction, but both lists are kept by reference, so a changed
 * selected flag on an entry is read the next time its cell is drawn.
 */
class AvailableGuidelineViewGridAdapter extends BaseAdapter {
    private final String densityFolder;
    private final ArrayList<GuidelineItem> guidlinesDataSet;
    private final BitmapsHolder bitmapsHolder;
    private ResourceNotFoundOrCorruptListener resourceNotFoundOrCorruptListener;
    // 0 = guideline grid, 1 = tools grid (used when no guidelines are given)
    private int whichgrid;
    private final Context ctx;
    private final ArrayList<ToolDataNode> toolsDataSet;

    /**
     * ctx must be an Activity here and an AppCompatActivity in getView, because both casts are
     * unchecked and throw ClassCastException otherwise. When the guideline list is non-null the
     * mode stays 0 even if a tools list is also passed, and toolsDataSet may then be null.
     */
    public AvailableGuidelineViewGridAdapter(Context ctx, ArrayList<GuidelineItem> guidlinesDataSet, ArrayList<ToolDataNode> toolsDataSet, String densityFolder) {
        this.ctx = ctx;
        this.guidlinesDataSet = guidlinesDataSet;
        this.toolsDataSet = toolsDataSet;
        this.densityFolder = densityFolder;
        if (guidlinesDataSet == null) {
            this.whichgrid = 1;
        }
        // The bitmap holder is fetched once per adapter and shared by every cell it draws.
        this.bitmapsHolder = Constants.getBitmapsHolder((Activity) this.ctx);
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        ListRowHolder holder;
        View rowView;
        LayoutInflater inflater = (LayoutInflater) this.ctx.getSystemService("layout_inflater");
        // Only a freshly inflated row looks up its views and sets the check overlay bitmap, so the
        // overlay image is set once per row view; a recycled row reuses the holder from its tag.
        if (convertView == null) {
            rowView = inflater.inflate(R.layout.ll_download_view_grid_list_item, parent, false);
            holder = new ListRowHolder();
            holder.imgGLIcon = rowView.findViewById(R.id.imgGridItemImage);
            holder.imgSelGL = rowView.findViewById(R.id.imgSelGL);
            this.bitmapsHolder.setBitmap(holder.imgSelGL, DrawableManager.getGuidelineCheckedDrawableBitmap((AppCompatActivity) this.ctx, 1, new MainActivity()));
            rowView.setTag(holder);
        } else {
            holder = (ListRowHolder) convertView.getTag();
            rowView = convertView;
        }
        // Restores full opacity first; each branch below then sets 120 for a selected entry or 255
        // otherwise, so a recycled row never keeps an earlier row's dimming.
        holder.imgGLIcon.setAlpha(255);
        switch (this.whichgrid) {
            case 0:
                // Guideline mode loads the icon from a path built from the entry's guidelineID and
                // iconName together with the density folder given to the constructor.
                this.bitmapsHolder.setBitmapWithoutBound(holder.imgGLIcon, DrawableManager.getGuidelineDrawableBitmapPath((AppCompatActivity) this.ctx, 1, this.guidlinesDataSet.get(position).guidelineID, this.guidlinesDataSet.get(position).iconName, this.densityFolder, new MainActivity()));
                System.out.println("\n Position=" + position);
                if (this.guidlinesDataSet.get(position).isSelected) {
                    holder.imgSelGL.setVisibility(View.VISIBLE);
                    holder.imgGLIcon.setAlpha(120);
                    break;
                } else {
                    holder.imgSelGL.setVisibility(View.GONE);
                    holder.imgGLIcon.setAlpha(255);
                    break;
                }
            case 1:
                // Tool mode uses the drawable resource id stored on the node, not a file path.
                holder.imgGLIcon.setImageResource(this.toolsDataSet.get(position).toolDrawable);
                if (this.toolsDataSet.get(position).isselected) {
                    holder.imgSelGL.setVisibility(View.VISIBLE);
                    holder.imgGLIcon.setAlpha(120);
                    break;
                } else {
                    holder.imgSelGL.setVisibility(View.GONE);
                    holder.imgGLIcon.setAlpha(255);
                    break;
                }
        }
        return rowView;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        // whichgrid is private and set only in the constructor, to 0 or 1, so one of the first two
        // cases always applies; mode 0 requires a non-null guideline list.
        switch (this.whichgrid) {
            case 0:
                return this.guidlinesDataSet.size();
            case 1:
                return this.toolsDataSet.size();
            default:
                return 0;
        }
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        return null;
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        return 0L;
    }

    /**
     * Holds one cell's two ImageViews, the icon and the selection check overlay, so getView can
     * reach them without calling findViewById again.
     */
    static class ListRowHolder {
        ImageView imgGLIcon;
        ImageView imgSelGL;

        ListRowHolder() {
        }
    }
}
