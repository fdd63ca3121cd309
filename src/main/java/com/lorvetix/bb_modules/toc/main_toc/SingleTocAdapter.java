/*
 * Binds rows of a single table of contents to list views, one TocDataItemNode per row. getView
 * inflates or reuses a row and looks up the colour config by the node's tree level. It then
 * chooses the navigator image from the node's expanded and leaf state, sets the label from the
 * node's HTML name and paints the background. Image paths come from the common images folder and
 * the app's design information, keyed by the level's colour code.
 */
package com.lorvetix.bb_modules.toc.main_toc;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.toc.toclib.toc_list_lib.MultilevelListAdaptor;
import com.lorvetix.bb_modules.toc.toclib.toc_list_lib.MultilevelTreeView;
import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;

import java.util.ArrayList;

public class SingleTocAdapter extends MultilevelListAdaptor<TocDataItemNode> {
    private final LayoutInflater inflater;

    private final ArrayList<TocListItemColorConfig> listLevelBgColors;
    private int activeItemPosition = -1;
    private final BitmapsHolder bitmapsHolder;
    AppCompatActivity appCompatActivity;

    public SingleTocAdapter(Activity activity, MultilevelTreeView<TocDataItemNode> multilevelTreeView, ArrayList<TocListItemColorConfig> levelBgColors) {
        super(activity, R.layout.layout_single_toc_list_item, multilevelTreeView);//TODO: instead of activity pass context.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        listLevelBgColors = levelBgColors;
        bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(activity);
        // The cast requires an AppCompatActivity; any other Activity fails here with
        // ClassCastException.
        appCompatActivity= (AppCompatActivity) activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A new row is inflated and tagged with its holder only when there is nothing to recycle.
        // A reused row keeps anything not overwritten below, such as an earlier navigator margin.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_single_toc_list_item, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        TocDataItemNode treeNode = this.getItem(position);
        // Configs are indexed by tree level, so the list needs an entry for every level shown. A
        // node at level 2 uses the entry at index 2, and a node deeper than the list covers throws
        // IndexOutOfBoundsException.
        TocListItemColorConfig color = listLevelBgColors.get(treeNode.getLevel());
		ImageView imgNavTemp = (ImageView) convertView.findViewById(R.id.imgNavigator);
		if (listLevelBgColors.get(treeNode.getLevel()).background.getStrokeWidth() != null) {
			// A non-zero third stroke width entry gives the navigator image a 60 px right margin.
			if (listLevelBgColors.get(treeNode.getLevel()).background.getStrokeWidth()[2] != 0){
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)imgNavTemp.getLayoutParams();
				layoutParams.setMargins(0, 0,60, 0);
				vh.imgNavigator.setLayoutParams(layoutParams);
			}

		}
		// Expanded is tested first, so an expanded node shows minus, a collapsed leaf the next
		// arrow and a collapsed parent plus.
		if (treeNode.isExpanded()) {
            bitmapsHolder.setBitmap(vh.imgNavigator, getMinusImagePath(color.colorCode));
        } else if (treeNode.isLeafNode()) {
            bitmapsHolder.setBitmap(vh.imgNavigator, getItemNavigationImagePath(color.colorCode));
        } else {
            bitmapsHolder.setBitmap(vh.imgNavigator, getPlusImagePath(color.colorCode));
        }


        // The label style is applied before the text is set, and the background is applied last,
        // to the whole row.
        color.labelBehavior.apply(appCompatActivity, vh.textLabel);
        // FROM_HTML_MODE_LEGACY needs API 24 (N); older devices fall back to the one-argument
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            vh.textLabel.setText(Html.fromHtml(treeNode.getTocNameTree(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            vh.textLabel.setText(Html.fromHtml(treeNode.getTocNameTree()));
        }

        color.background.apply(appCompatActivity, convertView);
        color.background.getPadding();

        return convertView;
    }

    public void setActiveItem(int position) {
        this.activeItemPosition = position;
    }

    private String getItemNavigationImagePath(String colorCode) {
        return Constants.getCommonImagesPath(appCompatActivity) + "/" + AppCommonUI.getInstance(appCompatActivity).getDesignInformation().getNextArrowImage(colorCode);
    }

    private String getPlusImagePath(String colorCode) {
        return Constants.getCommonImagesPath(appCompatActivity) + "/" + AppCommonUI.getInstance(appCompatActivity).getDesignInformation().getPlusImage(colorCode);
    }

    private String getMinusImagePath(String colorCode) {
        return Constants.getCommonImagesPath(appCompatActivity) + "/" + AppCommonUI.getInstance(appCompatActivity).getDesignInformation().getMinusImage(colorCode);
    }

    /**
     * Caches the row's child views so they are looked up by id once per inflated row rather than
     * on every bind.
     */
    public static class ViewHolder {
        public final TextView textLabel;
        public final ImageView imgNavigator;
        public final RelativeLayout container;

        public ViewHolder(View view) {
            textLabel = view.findViewById(R.id.textLabel);
            imgNavigator = view.findViewById(R.id.imgNavigator);
            container = view.findViewById(R.id.relativeSingleTocContainer);
        }

    }
}
