/*
 * Builds the header behaviour from the "PDFView" section of the shared
 * Constants.BehaviouralAppModuleExtraObject. It then turns each object in that section's "PDFList"
 * array into a PDFDetails, keeping array order. The shared object must already hold that section
 * when this constructor runs.
 */
package com.lorvetix.behavior.appbehavior.pdfViewBehavior;

import android.content.Context;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.HeaderBehavior;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class PDFViewBehavior extends HeaderBehavior {
    private static final String PDF_VIEW_BEHAVIOUR = "PDFView";

    private List<PDFDetails> pdfDetails;

    private static final String PDF_LIST = "PDFList";

    public PDFViewBehavior(Context context) throws ResourceNotFoundOrCorruptException {
        // Header behavior is read from the PDF_VIEW_BEHAVIOUR section of the extra object
        super(context, Constants.BehaviouralAppModuleExtraObject, PDF_VIEW_BEHAVIOUR);

        pdfDetails = new ArrayList<>();

        JSONArray pdfList;

        try {
            // A missing section, a missing array or a non-object element raises JSONException. The
            // loop then stops and the constructor fails instead of returning a partial list.
            pdfList = Constants.BehaviouralAppModuleExtraObject.getJSONObject(PDF_VIEW_BEHAVIOUR).getJSONArray(PDF_LIST);

            for (int j = 0; j < pdfList.length(); j++) {
                // PDFDetails does not throw on missing keys, so an entry with absent keys is still
                // added, with null fields.
                PDFDetails pdf = new PDFDetails(pdfList.getJSONObject(j));

                pdfDetails.add(pdf);
            }
        } catch (JSONException e) {
            // Only the message of the JSON error is carried into the new exception.
            throw new ResourceNotFoundOrCorruptException(e.getMessage());
        }

    }

    public List<PDFDetails> getPdfDetails() {
        return pdfDetails;
    }
}
