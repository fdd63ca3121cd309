/*
 * Holds one PDF entry read from a JSON object: an id, a title from "nameOfPDF", a file name from
 * the "htmlpage" key, a font size and two colour arrays. The getters return the fields exactly as
 * the constructor stored them.
 */
package com.lorvetix.behavior.appbehavior.pdfViewBehavior;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PDFDetails
 * This class contains details of a single PDF
 */

public class PDFDetails {
    private String id;
    private String titleOfPDF;
    private String pdfFileName;
    private JSONArray navigationBarTextColor;
    private String fontSize;
    private JSONArray pageTopBarColor;

    PDFDetails(JSONObject pdfDetails) {

        // A null object leaves every field null.
        if (pdfDetails != null) {


            // All six keys are read in one try block, in order, so the first missing or mistyped
            // key stops the reads. For example, with no "nameOfPDF" key, id is set and the other
            // five fields stay null.
            try {
                id = pdfDetails.getString("id");
                titleOfPDF = pdfDetails.getString("nameOfPDF");
                pdfFileName = pdfDetails.getString("htmlpage");
                navigationBarTextColor = pdfDetails.getJSONArray("navigationBarTextColor");
                fontSize = pdfDetails.getString("fontSize");
                pageTopBarColor = pdfDetails.getJSONArray("pageTopBarColor");
            } catch (JSONException e) {
                // The error is only printed, so the object is still built with whatever fields
                // were read.
                e.printStackTrace();
            }

        }
    }

    public String getId() {
        return id;
    }

    public String getTitleOfPDF() {
        return titleOfPDF;
    }

    public String getPdfFileName() {
        return pdfFileName;
    }

    public JSONArray getNavigationBarTextColor() {
        return navigationBarTextColor;
    }

    public String getFontSize() {
        return fontSize;
    }

    public JSONArray getPageTopBarColor() {
        return pageTopBarColor;
    }
}
