/*
 * Renders the rows of a multilevel fach-info table of contents in a list. The list view reuses
 * recycled rows through a tag-held ViewHolder. Each row is styled from the behavior entry matching
 * the node's tree level. A row gets a next-arrow, minus or plus image depending on whether its
 * node is a leaf, expanded or collapsed, using image names chosen by that level's color code. The
 * label is indented in proportion to the level.
 */
package com.lorvetix.bb_modules.toc.fach_info_toc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.toc.toclib.toc_list_lib.MultilevelListAdaptor;
import com.lorvetix.bb_modules.toc.toclib.toc_list_lib.MultilevelTreeView;
import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;

public class FachInfoAdapter extends MultilevelListAdaptor<FachInfoTocBehavior.FachInfoTocNode> {
    private final LayoutInflater layoutInflater;
    private final FachInfoTocBehavior.FachInfoListItem[] listItemBeh;
    private final BitmapsHolder bitmapsHolder;
    AppCompatActivity appCompatActivity;

    /**
     * The context must be an AppCompatActivity, since it is cast here and used to apply behaviors
     * and resolve image paths.
     */
    public FachInfoAdapter(Context context, MultilevelTreeView<FachInfoTocBehavior.FachInfoTocNode> multilevelTreeView, FachInfoTocBehavior.FachInfoListItem[] listItemBehaviors, BitmapsHolder bitmapsHolder) {
        super(context, R.layout.layout_faq_list_item, multilevelTreeView);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listItemBeh = listItemBehaviors;
        this.bitmapsHolder = bitmapsHolder;
        this.appCompatActivity = (AppCompatActivity) context;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // A new row is inflated only when the list has none to recycle; a recycled row brings back
        // the ViewHolder stored in its tag, so view lookups happen once per row.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.layout_faq_list_item, parent, false);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        FachInfoTocBehavior.FachInfoTocNode templateItem = getItem(position);

        // Every node's level must be a valid index into listItemBehaviors; each level has its own
        // color code, label style and background.
        String colorCode = this.listItemBeh[templateItem.getLevel()].colorCode;

        // The label behavior for a level is shared by all rows of that level, so its text is set
        // to this node's text right before it is applied to this row's label.
        this.listItemBeh[templateItem.getLevel()].label.setText(templateItem.getText()).apply(appCompatActivity, mViewHolder.textLabel);
        this.listItemBeh[templateItem.getLevel()].background.apply(appCompatActivity, convertView);

        // Leaves get the next-arrow image. Expanded parents get the minus image and collapsed
        // parents the plus image, so the icon follows each expand or collapse once the list
        // redraws.
        if (templateItem.isLeafNode()) {
            bitmapsHolder.setBitmap(mViewHolder.imageNavigator, Constants.getCommonImagesPath(appCompatActivity) + "/" + AppCommonUI.getInstance(appCompatActivity).getDesignInformation().getNextArrowImage(colorCode));
        } else if (templateItem.isExpanded()) {

            bitmapsHolder.setBitmap(mViewHolder.imageNavigator, Constants.getCommonImagesPath(appCompatActivity) + "/" + AppCommonUI.getInstance(appCompatActivity).getDesignInformation().getMinusImage(colorCode));
        } else {
            bitmapsHolder.setBitmap(mViewHolder.imageNavigator, Constants.getCommonImagesPath(appCompatActivity) + "/" + AppCommonUI.getInstance(appCompatActivity).getDesignInformation().getPlusImage(colorCode));
        }

        // The left padding is the row's inflated left padding multiplied by the level. The base
        // value is kept in the ViewHolder, so a recycled row does not compound its indentation.
        mViewHolder.textLabel.setPadding(mViewHolder.basePaddingLeft * templateItem.getLevel(),
                mViewHolder.textLabel.getPaddingTop(), mViewHolder.textLabel.getPaddingRight(),
                mViewHolder.textLabel.getPaddingBottom());
        return convertView;
    }

    class ViewHolder {
        final TextView textLabel;
        final ImageView imageNavigator;
        /**
         * Read once at inflation, so a level-0 row gets zero left padding and a level-3 row gets
         * three times the inflated value, no matter how often the row is reused.
         */
        final int basePaddingLeft;

        public ViewHolder(View rootView) {
            textLabel = (TextView) rootView.findViewById(R.id.textLabelIndexList);
            imageNavigator = (ImageView) rootView.findViewById(R.id.imageNavigator);
            basePaddingLeft = textLabel.getPaddingLeft();
        }
    }
}
