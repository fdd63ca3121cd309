/*
 * Feeds the imprint TOC ListView with one row per ImprintNode. Each row is styled from its node
 * with a gradient background, a text color and an HTML-rendered title. It also gets a next arrow
 * whose image follows the list color. A TocItemTag stored on each row caches its views and the
 * node's target, which the list's click listener reads to know what to open.
 */
package com.lorvetix.bb_modules.imprint.multipage;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.imprint.common_behaviour.ImprintBehaviour;
import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.Target;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;
import com.lorvetix.supporting_modules.graphics.ResourceManager;

import java.util.ArrayList;

public class TocAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<ImprintNode> list;
    private final BitmapsHolder bitmapHolder;

    /**
     * The context must be an Activity, and getView later casts it to AppCompatActivity, so any
     * other context type throws ClassCastException.
     */
    public TocAdapter(Context context, ArrayList<ImprintNode> list) {
        this.context = context;
        this.list = list;
        bitmapHolder = Constants.getBitmapsHolder((Activity) context);
    }

    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return list != null ? list.size() : 0;
    }

    public ImprintNode getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0; the click handler uses the row tag, not the id.
        return 0;
    }

    /**
     * The arrow image is applied only when a row is inflated; background, text color, text and
     * target are set on every call, so a recycled row takes those of its new item.
     */
    public View getView(int position, View view, ViewGroup parent) {
        TocItemTag tag;
        if (view == null) {
            view = ((LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.layout_toc_item, parent, false);
            tag = new TocItemTag();
            tag.textView = (TextView) view.findViewById(R.id.txtChapter);
            tag.navigationImage = (ImageView) view.findViewById(R.id.imgNavigator);

            //show navigation image according to navigation color
            String navigationImage = Constants.getCommonImagesPath
                    ((AppCompatActivity) context) + "/" + AppCommonUI.getInstance(context)
                    .getDesignInformation().getNextArrowImage(ImprintBehaviour.getInstance(context)
                            .getListColorCode());
            tag.navigationImage.setVisibility(View.VISIBLE);
            bitmapHolder.setBitmap(tag.navigationImage, navigationImage);

            view.setTag(tag);
        } else {
            tag = (TocItemTag) view.getTag();
        }
        ResourceManager.setDrawable(view, ResourceManager.createGradientDrawable(getItem
                (position).getCellBackgroundColor()));

        tag.textView.setTextColor(getItem(position).getCellTextColor());
        // Html.fromHtml with a mode flag exists from API 24 on; older versions use the
        // single-argument form. Either way, HTML markup in the tree name is rendered as styled
        // text.
        if (Build.VERSION.SDK_INT >= 24) {
            tag.textView.setText(Html.fromHtml(getItem(position).getNameTree(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            tag.textView.setText(Html.fromHtml(getItem(position).getNameTree()));
        }
        tag.target = getItem(position).getTarget();
        return view;
    }

    /**
     * View holder kept in each row's tag; ImprintToc reads target from it on a click.
     */
    public class TocItemTag {

        TextView textView;
        Target target;
        ImageView navigationImage;
    }
}
