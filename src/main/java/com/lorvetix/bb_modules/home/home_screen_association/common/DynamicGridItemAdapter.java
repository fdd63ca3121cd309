/*
 * Binds GridItem entries to tiles in a dynamic grid. Each tile is inflated from tablet_item_grid,
 * and its child views are cached in a holder stored as the view's tag. For every item, build loads
 * the bitmap and tags the image with the item name. It then decides the position and visibility of
 * a "new" label and a notification dot. That choice depends on the item type, two
 * GuidelinesPDFManagerBehaviour flags, the app launch state and positive counts from
 * HomeScreenDatabaseHandler. The context is cast to Activity when bitmaps are set, so it must be
 * one.
 */
package com.lorvetix.bb_modules.home.home_screen_association.common;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrolor.grid_view.BaseDynamicGridAdapter;
import com.lorvetix.bb_modules.home.home_screen_association.common.guidelines_pdf_manager.GuidelinesPDFManagerBehaviour;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;

import java.util.ArrayList;

public class DynamicGridItemAdapter extends BaseDynamicGridAdapter {

    Context context;
    private HomeScreenDatabaseHandler databaseHandler;

    public DynamicGridItemAdapter(Context context, ArrayList<GridItem> items, int columnCount) {
        super(context, items, columnCount);
        this.context = context;
        this.databaseHandler = HomeScreenDatabaseHandler.getInstance(this.context);
    }

    /**
     * A recycled convertView reuses the holder from its tag, so findViewById runs once per
     * inflated view. build still runs on every call, which rebinds the recycled tile to the item
     * now at this position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheeseViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.tablet_item_grid, null, false);
            holder = new CheeseViewHolder(this.context, convertView);
            convertView.setTag(holder);
        } else {
            holder = (CheeseViewHolder) convertView.getTag();
        }
        holder.build(getItem(position));
        return convertView;
    }

    private class CheeseViewHolder {
        private final ImageView image;
        private final View notificationDot;
        private final TextView newView;

        private CheeseViewHolder(Context context, View view) {
            this.image = (ImageView) view.findViewById(R.id.item_img);

            this.notificationDot = view.findViewById(R.id.notificationDot);
            this.newView = (TextView) view.findViewById(R.id.newView);
        }

        void build(Object o) {
            GridItem dgWidgetItem = (GridItem) o;

            // The bitmap holder comes from Constants using the adapter context cast to Activity,
            // and the image gets the item's bitmap path.
            Constants.getBitmapsHolder((Activity) context).setBitmapWithoutBound(image, dgWidgetItem.getBitmap());

            this.image.setPadding(5, 5, 5, 10);
            this.image.setTag(dgWidgetItem.getName());
            // Only SubjectArea items have their "new" label positioned. Every other type hides it
            // here.
            if (dgWidgetItem.getType().equals("SubjectArea")) {
                FrameLayout.LayoutParams textViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // place the "new" badge according to the icon density
                if (dgWidgetItem.getBitmap().contains("xxxhdpi")) {
                    // Densities are matched as substrings of the bitmap path, most specific first.
                    // A path containing "xxxhdpi" also contains "xxhdpi" and "xhdpi", so
                    // reordering these checks would give xxxhdpi icons the smaller margins and
                    // width.
                    textViewLayoutParams.setMargins(0, 15, 60, 0);
                    textViewLayoutParams.width = 159;
                } else if (dgWidgetItem.getBitmap().contains("xxhdpi")) {
                    textViewLayoutParams.setMargins(0, 10, 55, 0);
                    textViewLayoutParams.width = 129;
                } else if (dgWidgetItem.getBitmap().contains("xhdpi")) {
                    textViewLayoutParams.setMargins(0, 7, 37, 0);
                    textViewLayoutParams.width = 69;
                } else {
                    textViewLayoutParams.setMargins(0, 5, 5, 0);
                    textViewLayoutParams.width = 69;
                }
                textViewLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                textViewLayoutParams.gravity = Gravity.TOP;
                // This assignment replaces the previous one, so the label ends up with Gravity.END
                // alone.
                textViewLayoutParams.gravity = Gravity.END;

                newView.setLayoutParams(textViewLayoutParams);

            } else {
                newView.setVisibility(View.GONE);
            }

            // The dot is hidden before any branch runs, so a recycled tile does not keep a
            // previous item's dot when no branch below shows it.
            this.notificationDot.setVisibility(View.GONE);
            // With PDFs enabled on subject areas, SubjectArea items toggle the "new" label.
            // GuidelineFolder items toggle the dot from the "Guideline_" key, and any other type
            // toggles the dot from its subject-area count.
            if (GuidelinesPDFManagerBehaviour.getInstance(context).isPdfEnableOnSubjectArea()) {
                if (dgWidgetItem.getType().equals("SubjectArea")) {
                    // While MainActivity reports an app launch, this branch is skipped, and
                    // newView keeps whatever visibility it already had.
                    if (!MainActivity.getAppLaunch()) {
                        // The handler returns a count, and any value above zero enables the label.
                        boolean dotEnable = databaseHandler.isNotificationDotEnabledForSubjectAreaItem(dgWidgetItem.getItemRealID()) > 0;

                        newView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                        if (dotEnable) {
                            newView.setVisibility(View.VISIBLE);
                        } else {
                            newView.setVisibility(View.GONE);
                        }
                    }
                } else if (dgWidgetItem.getType().equals("GuidelineFolder")) {
                    if (GuidelinesPDFManagerBehaviour.getInstance(context).isGuidelinePDFManagerEnabled()) {
                        boolean dotEnable = databaseHandler.isNotificationDotEnabledForGuidelineItem("Guideline_" + dgWidgetItem.getItemRealID()) > 0;
                        if (dotEnable) {
                            this.notificationDot.setVisibility(View.VISIBLE);
                        } else {
                            this.notificationDot.setVisibility(View.GONE);
                        }
                    }
                } else {
                    boolean dotEnable = databaseHandler.isNotificationDotEnabledForSubjectAreaItem(dgWidgetItem.getItemRealID()) > 0;
                    if (dotEnable) {
                        this.notificationDot.setVisibility(View.VISIBLE);
                    } else {
                        this.notificationDot.setVisibility(View.GONE);
                    }
                }
            } else {
                // Without subject-area PDFs, the dot depends on two guideline keys and appears if
                // either count is positive. For real id 42, the keys checked are "Guideline_42"
                // and "PDF_ITEM_42_GuidelinePDF".
                if (GuidelinesPDFManagerBehaviour.getInstance(context).isGuidelinePDFManagerEnabled()) {
                    boolean dotEnableGL = databaseHandler.isNotificationDotEnabledForGuidelineItem("Guideline_" + dgWidgetItem.getItemRealID()) > 0;
                    boolean dotEnablePDFItem = databaseHandler.isNotificationDotEnabledForGuidelineItem("PDF_ITEM_" + dgWidgetItem.getItemRealID() + "_GuidelinePDF") > 0;
                    if (dotEnableGL || dotEnablePDFItem) {
                        this.notificationDot.setVisibility(View.VISIBLE);
                    } else {
                        this.notificationDot.setVisibility(View.GONE);
                    }
                }
            }

        }
    }
}
