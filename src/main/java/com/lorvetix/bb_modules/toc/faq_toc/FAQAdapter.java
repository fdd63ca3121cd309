/*
 * Binds FAQ tree nodes to list rows. For each position it reuses or inflates a row and styles the
 * label and background from the FAQListItem chosen by the node's level. It then shows either a
 * leaf's question with a next arrow, or a branch's text with a plus or minus icon. Icons load
 * through the shared BitmapsHolder from the common images folder, with file names picked by the
 * level's color code. The constructor's context is cast to AppCompatActivity and used for all
 * styling and dp conversion.
 */
package com.lorvetix.bb_modules.toc.faq_toc;

import android.content.Context;
import android.os.Build;
import android.text.Html;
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

public class FAQAdapter extends MultilevelListAdaptor<FAQTocBehavior.FAQNode> {

    private final LayoutInflater layoutInflater;
    /**
     * Styling per tree level, indexed by the node's level; a level outside this array's bounds
     * makes getView throw.
     */
    private final FAQTocBehavior.FAQListItem[] listItemBeh;
    private final BitmapsHolder bitmapsHolder;
    AppCompatActivity appCompatActivity;

    public FAQAdapter(Context context, MultilevelTreeView<FAQTocBehavior.FAQNode> tree, FAQTocBehavior.FAQListItem[] listItemBeh, BitmapsHolder bitmapsHolder) {
        super(context, R.layout.layout_faq_list_item, tree);

        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listItemBeh = listItemBeh;
        this.bitmapsHolder = bitmapsHolder;
        // The cast throws ClassCastException unless the context is an AppCompatActivity, so the
        // adapter has to be built from an activity.
        this.appCompatActivity = ((AppCompatActivity) context);

    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View retView;
        final ViewHolder viewHolder;

        // Rows are recycled: a new row stores its ViewHolder as the tag and a recycled row hands
        // it back, which avoids repeated findViewById lookups.
        if(convertView == null) {
            retView = layoutInflater.inflate(R.layout.layout_faq_list_item, parent, false);

            viewHolder = new ViewHolder(retView);
            retView.setTag(viewHolder);
        } else {
            retView = convertView;
            viewHolder = (ViewHolder)retView.getTag();
        }

        final FAQTocBehavior.FAQNode node = getItem(position);

        // The level's color code only selects which arrow, plus or minus image file is loaded.
        String colorCode = this.listItemBeh[node.getLevel()].colorCode;
        this.listItemBeh[node.getLevel()].label.apply(appCompatActivity, viewHolder.textLabel);
        this.listItemBeh[node.getLevel()].background.apply(appCompatActivity, retView);

        if(node.isLeafNode()) {
            bitmapsHolder.setBitmap(viewHolder.imageNavigator, Constants.getCommonImagesPath(appCompatActivity) + "/" + AppCommonUI.getInstance(appCompatActivity).getDesignInformation().getNextArrowImage(colorCode));

            // FROM_HTML_MODE_LEGACY exists only from API 24 (N); older versions use the
            // one-argument fromHtml.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                viewHolder.textLabel.setText(Html.fromHtml(node.getQuestion(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                viewHolder.textLabel.setText(Html.fromHtml(node.getQuestion()));
            }

            retView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

            // Adds 5 dp to whatever left padding the row has after the background behavior ran, so
            // questions sit further right than branch titles; at density 3 this adds 15 px.
            retView.setPadding(retView.getPaddingLeft() + Constants.dpToPx(appCompatActivity,5.0F), retView.getPaddingTop(), retView.getPaddingRight(), retView.getPaddingBottom());

        } else {
            // The icon tracks state: minus while the branch is expanded, plus while it is
            // collapsed.
            if(node.isExpanded()) {
                bitmapsHolder.setBitmap(viewHolder.imageNavigator, Constants.getCommonImagesPath(appCompatActivity) + "/" + AppCommonUI.getInstance(appCompatActivity).getDesignInformation().getMinusImage(colorCode));
            } else {
                bitmapsHolder.setBitmap(viewHolder.imageNavigator, Constants.getCommonImagesPath(appCompatActivity) + "/" + AppCommonUI.getInstance(appCompatActivity).getDesignInformation().getPlusImage(colorCode));
            }

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                viewHolder.textLabel.setText(Html.fromHtml(node.getText(), Html.FROM_HTML_MODE_LEGACY));
            } else {
                viewHolder.textLabel.setText(Html.fromHtml(node.getText()));
            }

        }

        return retView;
    }

    class ViewHolder {
        final TextView textLabel;
        final ImageView imageNavigator;

        public ViewHolder(View v) {
            textLabel = (TextView) v.findViewById(R.id.textLabelIndexList);
            imageNavigator = (ImageView) v.findViewById(R.id.imageNavigator);
        }

    }
}
