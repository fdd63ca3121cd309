/*
 * Binds rows of the guideline table of contents to list views, one GuidelineSubjectAreaItem per
 * row, drawing on a list of colour configs and a bitmap holder for images. getView inflates or
 * reuses a row and picks the navigator image from the node's expanded and leaf state. It
 * optionally shows the guideline icon, greys out entries that are not downloaded, deleted or
 * blocked, and paints the label and background. setActiveItem and setShowGlIcon only store state
 * that getView reads, so their effect shows when rows are next bound.
 */
package com.lorvetix.bb_modules.toc.main_toc;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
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
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.labormedizin_pocket.ResourceNotFoundOrCorruptListener;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;

import java.util.ArrayList;

public class GuidelineTocAdapter extends MultilevelListAdaptor<GuidelineSubjectAreaItem> {
    private final LayoutInflater inflater;
    private final ArrayList<TocListItemColorConfig> listLevelBgColors;
    /**
     * -1 matches no row, so no label is highlighted until setActiveItem is called.
     */
    private int activeItemPosition = -1;
    private final BitmapsHolder bitmapsHolder;
    private final ResourceNotFoundOrCorruptListener resourceNotFoundOrCorruptListener;
    private boolean showGlIcon;
    AppCompatActivity appCompatActivity;

    public GuidelineTocAdapter(Activity activity, MultilevelTreeView<GuidelineSubjectAreaItem> multilevelTreeView,
                               ArrayList<TocListItemColorConfig> listLevelBgColors,
                               ResourceNotFoundOrCorruptListener resourceNotFoundOrCorruptListener) {
        super(activity, R.layout.layout_gl_toc_list_item, multilevelTreeView);//TODO: instead of activity pass context.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listLevelBgColors = listLevelBgColors;
        bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(activity);
        this.resourceNotFoundOrCorruptListener = resourceNotFoundOrCorruptListener;
        // The cast requires the passed Activity to be an AppCompatActivity; any other Activity
        // fails here with ClassCastException.
        appCompatActivity= (AppCompatActivity) activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A null convertView means a new row is inflated and its ViewHolder is stored as the tag.
        // Otherwise the recycled row's holder is reused, so whatever is not overwritten below
        // carries over from the row's previous use.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_gl_toc_list_item, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        GuidelineSubjectAreaItem treeNode = getItem(position);
        TocListItemColorConfig color = listLevelBgColors.get(position);

		ImageView imgNavTemp = (ImageView) convertView.findViewById(R.id.imgNavigator);
		if (listLevelBgColors.get(treeNode.getLevel()).background.getStrokeWidth() != null) {
			// When the third stroke width entry of the node's level config is non-zero, the
			// navigator image gets a 60 px right margin.
			if (listLevelBgColors.get(treeNode.getLevel()).background.getStrokeWidth()[2] != 0){
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)imgNavTemp.getLayoutParams();
				layoutParams.setMargins(0, 0,60, 0);
				vh.imgNavigator.setLayoutParams(layoutParams);
			}
		}
		// Expanded is tested first, so an expanded node shows the minus image, a collapsed leaf
		// shows the next arrow and a collapsed parent shows the plus image, each chosen by the
		// config's colour code.
		if (treeNode.isExpanded()) {
            bitmapsHolder.setBitmap(vh.imgNavigator, getMinusImagePath(color.colorCode));
        } else if (treeNode.isLeafNode()) {
            bitmapsHolder.setBitmap(vh.imgNavigator, getItemNavigationImagePath(color.colorCode));
        } else {
            bitmapsHolder.setBitmap(vh.imgNavigator, getPlusImagePath(color.colorCode));
        }


        if (showGlIcon) {
            bitmapsHolder.setBitmapWithoutBound(vh.imgGlImage, DrawableManager.getGuidelineFolderDrawableBitmapPath(appCompatActivity, treeNode.id, treeNode.glIconPath,
                    Constants.getDensityFolderName(appCompatActivity), resourceNotFoundOrCorruptListener));
            // 40 dp is converted to pixels for the icon width. Width 0 in the else branch hides
            // the icon while the view stays in the layout, and the padding below is cleared in
            // both cases.
            vh.imgGlImage.getLayoutParams().width = Constants.dpToPx(appCompatActivity, 40);
        } else {
            vh.imgGlImage.getLayoutParams().width = 0;
        }
        vh.imgGlImage.setPadding(0, 0, 0, 0);


        // The gravity call changes the shared config object, not just this row, so every row that
        // uses the same config also sees the change.
        color.labelBehavior.setGravity(Gravity.START);
        if (!treeNode.download || treeNode.deleted || treeNode.blocked) {
            // Disabled rows use only the first disabled text colour, set on copies so that the
            // shared config keeps the enabled colours for the rows bound after this one.
            TextViewBehavior label = color.labelBehavior.clone();
            label.setTextColor(color.labelBehavior.getDisableTextColor()[0]);
            // Reassigning color makes the label and background apply calls below use this disabled
            // copy.
            color = new TocListItemColorConfig(color.background.clone().setBgColor(color.background.getDisableBgColor()), label, color.colorCode);
        }
        color.labelBehavior.apply(appCompatActivity, vh.textLabel);

        // FROM_HTML_MODE_LEGACY exists only from API 24 (N), so older devices use the one-argument
        // overload; both render the markup in the node name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            vh.textLabel.setText(Html.fromHtml(treeNode.name, Html.FROM_HTML_MODE_LEGACY));
        } else {
            vh.textLabel.setText(Html.fromHtml(treeNode.name));
        }

        // This runs after the label style is applied, so the red highlight overrides the text
        // colour that style set.
        if (position == activeItemPosition) {
            vh.textLabel.setTextColor(Color.RED);
        }
        // The background is applied last, to the whole row view rather than only the label.
        color.background.apply(appCompatActivity, convertView);
        return convertView;
    }

    public void setActiveItem(int position) {
        this.activeItemPosition = position;
    }

    private String getItemNavigationImagePath(String colorCode) {
        // Builds the path as the common images folder, a slash, and the file name that the design
        // information gives for this colour code; the plus and minus helpers below follow the same
        // pattern.
        return Constants.getCommonImagesPath(appCompatActivity) + "/" + AppCommonUI.getInstance(appCompatActivity).getDesignInformation().getNextArrowImage(colorCode);
    }

    private String getPlusImagePath(String colorCode) {
        return Constants.getCommonImagesPath(appCompatActivity) + "/" + AppCommonUI.getInstance(appCompatActivity).getDesignInformation().getPlusImage(colorCode);
    }

    private String getMinusImagePath(String colorCode) {
        return Constants.getCommonImagesPath(appCompatActivity) + "/" + AppCommonUI.getInstance(appCompatActivity).getDesignInformation().getMinusImage(colorCode);
    }

    public boolean isShowGlIcon() {
        return showGlIcon;
    }

    public void setShowGlIcon(boolean showGlIcon) {
        this.showGlIcon = showGlIcon;
    }

    /**
     * Caches the row's child views so they are looked up by id once per inflated row rather than
     * on every bind.
     */
    public static class ViewHolder {
        public final ImageView imgNavigator;
        public final ImageView imgGlImage;
        public final RelativeLayout container;
        public final TextView textLabel;
        public final View view;

        public ViewHolder(View view) {
            this.view = view;
            textLabel = view.findViewById(R.id.textLabel);
            imgNavigator = view.findViewById(R.id.imgNavigator);
            imgGlImage = view.findViewById(R.id.imgGlImage);
            container = view.findViewById(R.id.relativeGlTocContainer);
        }
    }
}
