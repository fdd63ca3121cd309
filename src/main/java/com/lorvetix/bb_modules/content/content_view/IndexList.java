/*
 * Adapter that shows one character per list row, for an index list drawn next to a web view. Each
 * row keeps its TextView as its tag, so recycled rows skip the lookup. One colour sets both the
 * text colour and the state background, and the text size follows the web view height and the
 * screen density.
 */
package com.lorvetix.bb_modules.content.content_view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.graphics.ResourceManager;

class IndexList extends ArrayAdapter<Character> {

    private final Character[] alphabets;

    private final int color;
    private final int resource;
    private final int webViewHeight;
    private AppCompatActivity context;

    public IndexList(AppCompatActivity context, int resource, int color,
                     Character[] alphabets, int webViewHeight) {
        super(context, resource, alphabets);
        this.context = context;
        this.resource = resource;
        this.alphabets = alphabets;
        this.color = color;
        this.webViewHeight = webViewHeight;

    }

    @Override
    public View getView(int position, View eachRowView, ViewGroup parent) {
        TextView textView;

        // A recycled row already carries its TextView as its tag, set when the row was first
        // inflated below.
        if (eachRowView != null)
            textView = (TextView) eachRowView.getTag();
        else {
            // 1. Create inflater
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 2. Get rowView from inflater
            eachRowView = inflater.inflate(resource, parent, false);

            textView = (TextView) eachRowView.findViewById(R.id.textLabelIndexList);
            eachRowView.setTag(textView);
        }

        // 3.Set view and Data in Fields
        textView.setText(String.valueOf(this.alphabets[position]));
        textView.setTextColor(color);
        //Assigning to px size to dp
        int sizeOfText = getTextSize();

        //check boundaries of size
        if (sizeOfText > 14)
            sizeOfText = 14;
        else if (sizeOfText < 11)
            sizeOfText = 11;
        // The size is clamped to 11–14 before use; an unlisted density gives 16 from getTextSize,
        // which becomes 14. setTextSize treats the value as scaled pixels.
        textView.setTextSize(sizeOfText);
        // The selector uses transparent and the colour value plus 100 as its two state colours, so
        // the row background changes with its state.
        StateListDrawable stateListDrawable = ResourceManager.createSelectors(new int[]{Color.TRANSPARENT, color + 100});
        ResourceManager.setDrawable(eachRowView, stateListDrawable);
        return eachRowView;
    }

    //Assigning to px size to dp
    @SuppressWarnings("deprecation")
    private int getTextSize() {
        // Medium, high and extra-high densities use the height divided by 78, and extra-extra-high
        // uses the height divided by 104. Integer division happens before Constants.getDpValue, so
        // a height of 1560 passes 20 or 15 respectively. Any other density returns 16.
        int screenDensityDPI = getContext().getResources().getDisplayMetrics().densityDpi;
        int sizeOfText;
        switch (screenDensityDPI) {
            case DisplayMetrics.DENSITY_MEDIUM:
                sizeOfText = Constants.getDpValue(context, webViewHeight / 78);
                break;
            case DisplayMetrics.DENSITY_HIGH:
                sizeOfText = Constants.getDpValue(context, webViewHeight / 78);
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                sizeOfText = Constants.getDpValue(context, webViewHeight / 78);
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                sizeOfText = Constants.getDpValue(context, webViewHeight / 104);
                break;
            default:
                sizeOfText = 16;
                break;
        }
        return sizeOfText;
    }
}
