/*
 * Draws each row of the library tree list. The constructor gathers a layout inflater, the
 * per-level color configs, a bitmap holder and the home screen database. getView reuses or
 * inflates a row and then styles it from the config at the node's tree level. When the library
 * design has stickers enabled, getView first copies a border color from the node's guideline
 * design into that level's config. The row icon is a plus, minus or arrow image whose file name
 * carries the config's color code, loaded through the bitmap holder.
 */
package com.lorvetix.supporting_modules.library;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.content.content_view.NavigationBarColors;
import com.lorvetix.bb_modules.toc.main_toc.TocBehavior;
import com.lorvetix.bb_modules.toc.main_toc.TocDataItemNode;
import com.lorvetix.bb_modules.toc.main_toc.TocListItemColorConfig;
import com.lorvetix.bb_modules.toc.toclib.toc_list_lib.MultilevelListAdaptor;
import com.lorvetix.bb_modules.toc.toclib.toc_list_lib.MultilevelTreeView;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.GuidelineTOCItemDesign;
import com.lorvetix.behavior.appbehavior.LibraryTOCItemDesign;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;

import java.util.ArrayList;

/**
 * Adapter class for multilevel tree data
 */
public class LibraryAdapter extends MultilevelListAdaptor<TocDataItemNode> {

    private final LayoutInflater inflater;
    /**
     * Indexed by tree level: getView reads entry node.getLevel(), so the list needs one entry per
     * depth the tree can reach. getView changes entries in place, so every row of a level sees the
     * last stroke color written to it.
     */
    private final ArrayList<TocListItemColorConfig> itemColorConfigs;

    AppCompatActivity appCompatActivity;

    private LibraryTOCItemDesign libraryTOCItemDesign;

    private final BitmapsHolder bitmapsHolder;
    private HomeScreenDatabaseHandler homeScreenDatabaseHandler;


    /**
     * Instantiates a new content adaptor.
     *
     * @param mtvTree the mtv tree
     */
    LibraryAdapter(Activity context, MultilevelTreeView<TocDataItemNode> mtvTree, ArrayList<TocListItemColorConfig> itemColorConfigs) {
        super(context, R.layout.layout_library_list_item, mtvTree);

        // The cast throws ClassCastException if the context is a plain Activity; both the design
        // classes and LibraryBehavior are given this AppCompatActivity.
        appCompatActivity = (AppCompatActivity) context;

        this.inflater = LayoutInflater.from(context);
        this.itemColorConfigs = itemColorConfigs;
        this.bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(context);
        homeScreenDatabaseHandler=HomeScreenDatabaseHandler.getInstance(context);
    }


    /**
     * Returns a the View object with inflated xml & assigns holder elements & methods for every View, to recycle views.
     *
     * @param position    the position
     * @param convertView the convert view
     * @param parent      the parent
     *
     * @return the view
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LibraryViewHolder holder;
        // A row is inflated only when there is none to recycle. The holder is kept as the view's
        // tag, so a recycled row skips the child lookups.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.layout_library_list_item, parent, false);
            holder = new LibraryViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LibraryViewHolder) convertView.getTag();
        }
        final TocDataItemNode node = getItem(position);

        try {
            // This design object is rebuilt on every call, and only its first navigation bar entry
            // decides whether stickers are on.
            NavigationBarColors libraryNavigationBarColors = new LibraryTOCItemDesign(appCompatActivity, "CongressManager").getNavigationBarColorsArrayList().get(0);

            if(libraryNavigationBarColors.isEnableSticker())
            {
                // Maps the node's CMS id to a guideline id, whose own design supplies the sticker
                // colors through makeColorItem with a stroke of 3.
                String guidelineID=homeScreenDatabaseHandler.getGuidelineIDByCMSID(node.getCmsID());

                ArrayList<TocListItemColorConfig> itemCongressColorConfig = new ArrayList<>();
                GuidelineTOCItemDesign guidelineTOCItemDesign=new GuidelineTOCItemDesign(appCompatActivity,guidelineID);
                NavigationBarColors navigationBarColors=  guidelineTOCItemDesign.getNavigationBarColorsArrayList().get(0);
                TocListItemColorConfig colorItem = TocBehavior.makeColorItem(appCompatActivity, navigationBarColors, 3);
                itemCongressColorConfig.add(colorItem);


                // The one-element list only passes the config through. Its background stroke
                // colors replace those of the shared level config, not a copy, so they stay for
                // later rows of that level until another row overwrites them.
                TocListItemColorConfig configSticker=itemCongressColorConfig.get(0);
                itemColorConfigs.get(node.getLevel()).background.setStrokeColor(configSticker.background.getStrokeColor());
            }
        } catch (ResourceNotFoundOrCorruptException e) {
            // A missing or corrupt design file only skips the sticker color; the row is still
            // drawn with the level config as it stands.
            e.printStackTrace();
        }

        TocListItemColorConfig config = itemColorConfigs.get(node.getLevel());

        config.background.apply(appCompatActivity, convertView);
        config.labelBehavior.apply(appCompatActivity, holder.textViewLabel);
        holder.textViewLabel.setText(node.getTocNameTree());

        // Leaf rows get the arrow, open branches the minus and closed ones the plus. With a color
        // code of blue, a closed branch loads the library images path plus "/", the configured
        // plus base name and "_blue.png".
        if (node.isLeafNode()) {
            bitmapsHolder.setBitmap(holder.imgNavigator, Constants.getLibraryImagesPath(appCompatActivity) + "/" + LibraryBehavior.getInstance(appCompatActivity).getLastItemArrowImg(config.colorCode));
        } else if (node.isExpanded()) {
            bitmapsHolder.setBitmap(holder.imgNavigator, Constants.getLibraryImagesPath(appCompatActivity) + "/" + LibraryBehavior.getInstance(appCompatActivity).getMinusImg(config.colorCode));
        } else {
            bitmapsHolder.setBitmap(holder.imgNavigator, Constants.getLibraryImagesPath(appCompatActivity) + "/" + LibraryBehavior.getInstance(appCompatActivity).getPlusImg(config.colorCode));
        }

        return convertView;
    }

    /**
     * The holder class responsible for holding objects in single content listItem.
     */

    class LibraryViewHolder {

        /**
         * The text view label.
         */
        final TextView textViewLabel;

        /**
         * The img navigator.
         */
        final ImageView imgNavigator;

        final View view;

        /**
         * Instantiates a new content view holder.
         *
         * @param view the view
         */
        public LibraryViewHolder(View view) {
            // Looks up the label and navigator image once, when the row is inflated; getView then
            // reuses these references for every item shown in this row.
            this.view = view;
            this.textViewLabel = view.findViewById(R.id.textViewLabel);
            this.imgNavigator = view.findViewById(R.id.imgNavigator);
        }
    }


}
