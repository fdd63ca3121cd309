/*
 * Turns each visible tree node into a row whose label style, background and colour code come from
 * listItemBeh, indexed by the node's getLevel(). Because of that indexing, the array needs an
 * entry for every depth in the tree. Leaf rows show a next-arrow and their question text. Other
 * rows show a plus or minus image, depending on whether they are expanded, along with their text.
 * Row views are recycled, with a ViewHolder kept in each view's tag.
 */
package com.lorvetix.bb_modules.toc.ratgeber_multilevel_toc;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.toc.ratgeber_multilevel_toc.RatgeberMultiTocBehavior.RATGEBER_NODE;
import com.lorvetix.bb_modules.toc.toclib.toc_list_lib.MultilevelListAdaptor;
import com.lorvetix.bb_modules.toc.toclib.toc_list_lib.MultilevelTreeView;
import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;

public class RatgeberMultiTocAdapter extends MultilevelListAdaptor<RATGEBER_NODE> {
    private final LayoutInflater layoutInflater;
    /**
     * Indexed by node depth; a node at level 3 needs an array of length 4 or more.
     */
    private final RatgeberMultiTocBehavior.RATEGEBER_MULTI_LIST_ITEM[] listItemBeh;
    private final MultilevelTreeView<RATGEBER_NODE> list;
    private final BitmapsHolder bitmapsHolder;
    AppCompatActivity appCompatActivity;
    /**
     * Overwritten for each row in getView before its images are chosen.
     */
    private String colorCode;

    public RatgeberMultiTocAdapter(Context context,
                        MultilevelTreeView<RATGEBER_NODE> list,
                        RatgeberMultiTocBehavior.RATEGEBER_MULTI_LIST_ITEM[] listItemBeh,
                        BitmapsHolder bitmapsHolder) {
        // getView is overridden and inflates and binds the rows itself
        super(context, R.layout.layout_faq_list_item, list);

        this.list = list;
        layoutInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listItemBeh = listItemBeh;
        this.bitmapsHolder = bitmapsHolder;
        // The context must be an AppCompatActivity, or this cast throws.
        appCompatActivity = (AppCompatActivity) context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when no recycled view is given; otherwise the cached
        // ViewHolder is reused.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.layout_faq_list_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        RATGEBER_NODE ratgeber = getItem(position);
        // Style, background and colour are reapplied on every bind, so a recycled row never keeps
        // another depth's look.
        colorCode = listItemBeh[ratgeber.getLevel()].colorCode;
        listItemBeh[ratgeber.getLevel()].label.apply(appCompatActivity, viewHolder.textLabel);
        listItemBeh[ratgeber.getLevel()].background.apply(appCompatActivity, convertView);
        String labelText = null;
        if (ratgeber.isLeafNode()) {
            bitmapsHolder.setBitmap(viewHolder.imageNavigator, Constants.getCommonImagesPath((appCompatActivity)) + "/" + AppCommonUI.getInstance(appCompatActivity).getDesignInformation().getNextArrowImage(colorCode));
            if (ratgeber.getQuestion() != null) {
                labelText = ratgeber.getQuestion().trim();
            } else {
                // For a leaf without a question below the top level, the placeholder is written
                // into the node itself, so later reads of its question and answer return it. At
                // level 0 the node's plain text is used instead.
                if (ratgeber.getLevel() != 0) {
                    ratgeber.setQuestion("Coming soon..");
                    ratgeber.setAnswer("Coming soon..");
                    labelText = "Coming soon..";
                } else {
                    labelText = ratgeber.getText();
                }

            }

            // The label is parsed twice: the first pass turns entities into characters and drops
            // tags, and the second renders the result. For example, "&lt;b&gt;x&lt;/b&gt;" becomes
            // "<b>x</b>" and then shows as bold x.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                labelText = Html.fromHtml(labelText, Html.FROM_HTML_MODE_LEGACY).toString();
            } else {
                labelText = Html.fromHtml(labelText).toString();
            }
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                viewHolder.textLabel.setText(Html.fromHtml(labelText, Html.FROM_HTML_MODE_LEGACY));
            } else {
                viewHolder.textLabel.setText(Html.fromHtml(labelText));
            }
            // Leaf rows size to their text, which may run over several lines.
            convertView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            if (ratgeber.isExpanded()) {
                bitmapsHolder.setBitmap(viewHolder.imageNavigator, Constants.getCommonImagesPath(appCompatActivity) + "/" + AppCommonUI.getInstance(appCompatActivity).getDesignInformation().getMinusImage(colorCode));
            } else {
                bitmapsHolder.setBitmap(viewHolder.imageNavigator, Constants.getCommonImagesPath(appCompatActivity) + "/" + AppCommonUI.getInstance(appCompatActivity).getDesignInformation().getPlusImage(colorCode));
            }
            labelText = ratgeber.getText();
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                viewHolder.textLabel.setText(Html.fromHtml(labelText, Html.FROM_HTML_MODE_LEGACY));
            } else {
                viewHolder.textLabel.setText(Html.fromHtml(labelText));
            }
        }
        // Ten dp, converted to pixels, are added to the row's current left padding.
        convertView.setPadding(convertView.getPaddingLeft() + Constants.dpToPx(appCompatActivity, 10f),
                convertView.getPaddingTop(),
                convertView.getPaddingRight(),
                convertView.getPaddingBottom());
        return convertView;
    }

    /**
     * Holds the two views found once at inflation so that binding a recycled row needs no further
     * findViewById calls.
     */
    class ViewHolder {
        final TextView textLabel;
        final ImageView imageNavigator;

        public ViewHolder(View v) {
            textLabel = (TextView) v.findViewById(R.id.textLabelIndexList);

            imageNavigator = (ImageView) v.findViewById(R.id.imageNavigator);
        }
    }

}
