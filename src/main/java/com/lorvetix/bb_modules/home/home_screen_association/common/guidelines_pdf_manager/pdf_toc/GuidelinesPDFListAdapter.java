/*
 * Binds a list of PDFItem entries to pdf_list_item rows, styles each row from the
 * GuidelinesPDFManagerBehaviour singleton, and reports a tap to the host activity through
 * OnLoadFragment with VIEWID_PDF_MANAGER and the tapped item. The context must be an Activity that
 * implements OnLoadFragment and is an AppCompatActivity, because the constructor and getView cast
 * it to each of these. Rows are recycled with a holder stored as the view tag.
 */
package com.lorvetix.bb_modules.home.home_screen_association.common.guidelines_pdf_manager.pdf_toc;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.home.home_screen_association.common.guidelines_pdf_manager.GuidelinesPDFManagerBehaviour;
import com.lorvetix.bb_modules.home.home_screen_association.common.guidelines_pdf_manager.PDFItem;
import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.dataholders.BitmapsHolder;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;

import java.util.ArrayList;

public class GuidelinesPDFListAdapter extends ArrayAdapter<PDFItem> {
    private final LayoutInflater inflater;
    private OnLoadFragment onLoadFragment;
    private GuidelinesPDFManagerBehaviour guidelinesPDFManagerBehaviour;
    private Context context;
    private BitmapsHolder bitmapsHolder;

    public GuidelinesPDFListAdapter(Context context, ArrayList<PDFItem> pdfListing) {
        super(context, R.layout.pdf_list_item, pdfListing);
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The cast throws ClassCastException unless the host implements OnLoadFragment.
        this.onLoadFragment = (OnLoadFragment) context;
        this.guidelinesPDFManagerBehaviour = GuidelinesPDFManagerBehaviour.getInstance(context);
        this.context = context;
        bitmapsHolder = BitmapsHolder.findOrCreateBitmapHolder((Activity) context);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PDFListHolder  holder;
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.pdf_list_item, parent, false);
            holder = new PDFListHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PDFListHolder) convertView.getTag();

        }

        // Get the data item for this position
        final PDFItem node = getItem(position);

        // The shared style object holds only the last text set on it, so setText and setGravity
        // must come before apply; otherwise the row shows the previous row's name.
        guidelinesPDFManagerBehaviour.getPdfListBehaviour().setText(node.getPdfName());
        guidelinesPDFManagerBehaviour.getPdfListBehaviour().setGravity(Gravity.START);
        guidelinesPDFManagerBehaviour.getPdfListBehaviour().apply(context, holder.title);

        // The arrow image path is the common images path, then "/", then a file name chosen by the
        // module's colorCode.
        bitmapsHolder.setBitmap(holder.imageNavigator,
                Constants.getCommonImagesPath((AppCompatActivity) context)+ "/"+ AppCommonUI.getInstance(context)
                        .getDesignInformation().getNextArrowImage(guidelinesPDFManagerBehaviour.getColorCode()));
        // Only the first background color is used.
        convertView.setBackgroundColor(guidelinesPDFManagerBehaviour.getPdfListBehaviour().getBgColor()[0]);

        // Open the selected PDF on click
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLoadFragment.onLoadFragment(Constants.VIEWID_PDF_MANAGER, node);
            }
        });

        // Return the completed view to render on screen
        return convertView;
    }

   /**
    * Caches the title and arrow views so a recycled row skips the findViewById calls.
    */
   public static class PDFListHolder {
       TextView title;
       ImageView imageNavigator;

       public PDFListHolder(View row) {
            title = (TextView) row.findViewById(R.id.pdfTitle);
            imageNavigator = (ImageView) row.findViewById(R.id.imgNavigator);
        }
    }
}
