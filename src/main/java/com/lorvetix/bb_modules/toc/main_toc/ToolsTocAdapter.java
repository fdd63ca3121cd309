/*
 * Renders a list of ToolInfo rows for the tools table of contents, reusing row views through a
 * ViewHolder stored in each view's tag. Every row gets the same TocListItemColorConfig: its label
 * style, background and padding, plus a next-arrow image chosen by the config's color code. The
 * showInteractiveIcon flag decides whether a 31 dp interactive-type icon column appears, and with
 * it whether the row keeps its left padding.
 */
package com.lorvetix.bb_modules.toc.main_toc;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.ToolInfo;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;

import java.util.ArrayList;

class ToolsTocAdapter extends ArrayAdapter<ToolInfo> {


    private final LayoutInflater inflater;
    private final TocListItemColorConfig colorConfig;
    private final BitmapsHolder bitmapsHolder;
    AppCompatActivity appCompatActivity;
    private boolean showInteractiveIcon;

    /**
     * The activity must be an AppCompatActivity because of the cast. The BitmapsHolder found or
     * created for it is used to set the row images.
     */
    public ToolsTocAdapter(final Activity context, ArrayList<ToolInfo> objects, TocListItemColorConfig colorConfig) {
        super(context, R.layout.layout_tool_toc_list_item, objects);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.colorConfig = colorConfig;
        appCompatActivity = (AppCompatActivity) context;
        bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_tool_toc_list_item, parent, false);
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ToolInfo tocListItem = getItem(position);

        // The width is set in both branches because views are recycled: a row that showed the icon
        // must shrink to 0 when it is reused with the flag off.
        if (showInteractiveIcon) {
            Constants.setToolsIcon(appCompatActivity, holder.imgGlImage, bitmapsHolder, tocListItem.getInteractiveTypeIcon());
            holder.imgGlImage.getLayoutParams().width = Constants.dpToPx(appCompatActivity, 31);
        } else {
            holder.imgGlImage.getLayoutParams().width = 0;
        }

        bitmapsHolder.setBitmap(holder.imgNavigator, getItemNavigationImagePath(colorConfig.colorCode));

        colorConfig.labelBehavior.apply(appCompatActivity, holder.textLabel);
        // Set after the label behavior is applied, so this is the gravity the label keeps.
        holder.textLabel.setGravity(Gravity.START | Gravity.CENTER);

        // The two-argument fromHtml with FROM_HTML_MODE_LEGACY exists only from Android N, so
        // older versions use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.textLabel.setText(Html.fromHtml(tocListItem.getNameTree(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            //noinspection deprecation
            holder.textLabel.setText(Html.fromHtml(tocListItem.getNameTree()));
        }


        colorConfig.background.apply(appCompatActivity, convertView);
        int[] padding = colorConfig.background.getPadding();
        if (padding != null) {
            // With the icon shown, the left padding is also 0. Right padding is always 0, and top
            // and bottom come from the config.
            if (showInteractiveIcon)
                holder.container.setPadding(0, padding[1], 0, padding[3]);
            else
                holder.container.setPadding(padding[0], padding[1], 0, padding[3]);//padding is an array of [left, top, right, bottom]
        }

        return convertView;
    }


    /**
     * Joins the common images path and the next-arrow file name that the design information picks
     * for the color code, with a slash between them.
     */
    private String getItemNavigationImagePath(String cloudColorCode) {
        String navigationImagePath = Constants.getCommonImagesPath(appCompatActivity) + "/"
                + AppCommonUI.getInstance(appCompatActivity).getDesignInformation().getNextArrowImage(cloudColorCode);
        return navigationImagePath;
    }

    public boolean isShowInteractiveIcon() {
        return showInteractiveIcon;
    }

    /**
     * Does not refresh the list; rows pick up the new value the next time getView draws them.
     */
    public void setShowInteractiveIcon(boolean showInteractiveIcon) {
        this.showInteractiveIcon = showInteractiveIcon;
    }

    /**
     * Caches the row's child views so a recycled row needs no further findViewById calls.
     */
    public static class ViewHolder {
        public final View view;
        public final TextView textLabel;
        public final ImageView imgNavigator;
        public final ImageView imgGlImage;
        public final RelativeLayout container;

        public ViewHolder(View view) {
            this.view = view;
            textLabel = (TextView) view.findViewById(R.id.textLabel);
            imgNavigator = (ImageView) view.findViewById(R.id.imgNavigator);
            imgGlImage = (ImageView) view.findViewById(R.id.imgGlImage);
            container = (RelativeLayout) view.findViewById(R.id.relativeToolTocContainer);
        }
    }


}
