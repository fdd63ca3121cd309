/*
 * Feeds the subject-area popup list from the item list held by SubjectAreaPopupViewBehavior and
 * styles each row from that same behavior object. Creating the adapter resets the stored
 * "subject_area" value to -1. getView picks one of two row layouts based on the checkbox alignment
 * and reuses recycled rows through a ListRowHolder tag. Each row's icon and background colour
 * depend on whether its item is selected.
 */
package com.lorvetix.app_start_modules.subject_area_popup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.labormedizin_pocket.TemporaryDataManager;
import com.lorvetix.supporting_modules.utils.io.BitmapsManager;

import java.util.ArrayList;

class SubjectAreaPopupAdapter extends ArrayAdapter {

    private Context ctx;

    private final SubjectAreaPopupViewBehavior subjectAreaBehaviour;

    private final ArrayList<SubjectAreaItem> subjectAreaItemList;

    public SubjectAreaPopupAdapter(Context context, int textViewResourceId, SubjectAreaPopupViewBehavior subjectAreaBehaviour) {
        // The superclass and subjectAreaItemList get the list from the same getter and so hold the
        // same reference, provided the getter returns the same list each time.
        super(context, textViewResourceId, subjectAreaBehaviour.getSubjectAreaItemlist());

        this.ctx = context;

        this.subjectAreaBehaviour = subjectAreaBehaviour;

        this.subjectAreaItemList = subjectAreaBehaviour.getSubjectAreaItemlist();


        // Every new adapter writes -1 to "subject_area", opening the store before the write and
        // closing it afterwards.
        TemporaryDataManager tempDB = new TemporaryDataManager(this.ctx);

        tempDB.connectDB();

        tempDB.setInt("subject_area", -1);

        tempDB.closeDB();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        SubjectAreaPopupAdapter.ListRowHolder row;

        LayoutInflater inflater =
                (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // An alignment of "right", in any letter case, uses the plain list item layout; any other
        // value uses the ms layout. A recycled view is assumed to come from the same branch, which
        // holds while the alignment does not change.
        if (subjectAreaBehaviour.getAlignCheckBox().equalsIgnoreCase("right")) {
            if (convertView == null) {
                convertView = (inflater).inflate(R.layout.subject_area_popup_list_item, parent, false);
                row = new SubjectAreaPopupAdapter.ListRowHolder();
                row.txtMainlabel = (TextView) convertView.findViewById(R.id.txtMainlabel);
                row.imgNavigator = (ImageView) convertView.findViewById(R.id.imgNavigator);
                row.rlImpressum = (RelativeLayout) convertView.findViewById(R.id.rlImpressum);
                convertView.setTag(row);
            } else {
                row = (SubjectAreaPopupAdapter.ListRowHolder) convertView.getTag();
            }
        } else {

            if (convertView == null) {
                convertView = (inflater).inflate(R.layout.subject_area_popup_ms_list_item, parent, false);
                row = new SubjectAreaPopupAdapter.ListRowHolder();
                row.txtMainlabel = (TextView) convertView.findViewById(R.id.txtMainlabel);
                row.imgNavigator = (ImageView) convertView.findViewById(R.id.imgNavigator);
                row.rlImpressum = (RelativeLayout) convertView.findViewById(R.id.rlImpressum);
                convertView.setTag(row);
            } else {
                row = (SubjectAreaPopupAdapter.ListRowHolder) convertView.getTag();
            }

        }

        // The text is set first and then styled by the list-item text behavior.
        row.txtMainlabel.setText(subjectAreaItemList.get(position).getName());
        subjectAreaBehaviour.getListItemTextBehaviour().apply(getContext(), row.txtMainlabel);

        if (subjectAreaItemList.get(position).isSelected()) {

            // The icon path is the images directory, then "/", then the image name, then ".png",
            // decoded at the icon_height integer in dp. ctx must be an AppCompatActivity, or the
            // cast fails.
            row.imgNavigator.setImageDrawable(BitmapsManager.decodeSampledBitmapDrawableInDp(ctx.getResources(), Constants.getSubjectAreaPopupViewImagesPath((AppCompatActivity) ctx) + "/" + subjectAreaBehaviour.getSlectedImageName() + ".png", ctx.getResources().getInteger(R.integer.icon_height)));

            // Index 0 of the colour array is the normal background, and index 1, when present, is
            // the selected one. For example, [A, B] gives selected rows B and the rest A, while
            // [A] gives A for both.
            if (subjectAreaBehaviour.getListItemBgColor().length > 1) {

                row.rlImpressum.setBackground(getShape(subjectAreaBehaviour.getListItemBgColor()[1], subjectAreaBehaviour.isroundedCornerListItem()));
            } else {
                row.rlImpressum.setBackground(getShape(subjectAreaBehaviour.getListItemBgColor()[0], subjectAreaBehaviour.isroundedCornerListItem()));
            }

        } else {

            row.imgNavigator.setImageDrawable(BitmapsManager.decodeSampledBitmapDrawableInDp(ctx.getResources(), Constants.getSubjectAreaPopupViewImagesPath((AppCompatActivity) ctx) + "/" + subjectAreaBehaviour.getUnSelectedImageName() + ".png", ctx.getResources().getInteger(R.integer.icon_height)));

            row.rlImpressum.setBackground(getShape(subjectAreaBehaviour.getListItemBgColor()[0], subjectAreaBehaviour.isroundedCornerListItem()));
        }
        return convertView;
    }

    private Drawable getShape(int color, boolean roundedCorner) {

        // Passing the same colour three times gives a solid fill, while a GradientDrawable still
        // allows the corner radii to be set.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{color, color, color});

        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        if (roundedCorner) {

            // The eight values are x and y radii for the top-left, top-right, bottom-right and
            // bottom-left corners, 15 px each.
            gradientDrawable.setCornerRadii(new float[]{15f, 15f, 15f, 15f, 15f, 15f, 15f, 15f});
        } else {

            gradientDrawable.setCornerRadii(new float[]{0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f});
        }

        // Because all three colours are equal, the gradient centre has no visible effect.
        gradientDrawable.setGradientCenter(0f, 0.45f);

        return gradientDrawable;

    }

    @Override
    public int getCount() {
        // The count comes from the adapter's own list reference and not from the superclass.
        return subjectAreaItemList.size();
    }

    /**
     * Caches each row's view lookups in its tag, so recycled rows skip findViewById.
     */
    static class ListRowHolder {
        TextView txtMainlabel;

        ImageView imgNavigator;

        RelativeLayout rlImpressum;
    }
}
