/*
 * Parses a treatment report from JSON, taken from the constructor argument or, when that is null
 * or empty, from the asset file AFTreatment.json. It reads four top-level strings and up to four
 * medication sections, each with a title, a list of column names and a list of DrugItem rows. The
 * results are kept in fields reached through getters and setters. Parsing happens once, in the
 * constructor, and a missing required section stops it there, leaving the fields of that section
 * and of every later one null.
 */
package com.lorvetix.supporting_modules.utils.io.pdf.DROID_TEXT;

import android.app.Activity;
import android.util.Log;

import com.lorvetix.behavior.appbehavior.Behavior;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Holds Data that are required to Render PDF</p>
 */
class PDfJsonData extends Behavior {

    /**
     * Keys read from the JSON input; the three sections read with getJSONObject must be present
     * for parsing to go on, while otherMedications may be absent.
     */
    private static final String COMMENT_HEADER = "commentHeader";
    private static final String COMMENT = "comments";
    private static final String TITLE = "title";
    private static final String NAME = "name";
    private static final String DOSE = "dose";
    private static final String WHEN = "when";
    private static final String SINCE = "since";
    private static final String MEDICATIONS = "medications";
    private static final String MEDICATIONS_COLOMNS_NAME = "medications_column_names";
    private static final String STROKE_PREVENTION_THERAPY = "strokePreventionTherapy";
    private static final String RHYTHM_THERAPY = "rhythmTherapy";
    private static final String RATE_CONTROL = "rateControl";
    private static final String OTHER_MEDICATIONS = "otherMedications";
    private static final String REPORT_HEADER = "reportHeader";
    private static final String REPORT_SUB_HEADER = "reportSubHeader";

    /**
     * Public names for columns and section titles; the four COL_ values equal the private row keys
     * NAME, DOSE, WHEN and SINCE.
     */
    public static final String COL_NAME = "name";
    public static final String COL_DOSE = "dose";
    public static final String COL_WHEN = "when";
    public static final String COL_SINCE = "since";
    public static final String TBL_STROKE_PREVENTION_THERAPY = "Stroke Prevention Therapy";
    public static final String TBL_RHYTHM_THERAPY = "Rhythm Therapy";
    public static final String TBL_RATE_CONTROL = "Rate Control";
    public static final String TBL_OTHER_MEDICATIONS = "Other Medications";
    public static final String AF_Treatment_Manager_Summary = "AF Treatment Manager Summary:";

    /**
     * Each section keeps its rows, its title and its column names; these stay null if parsing
     * stops before the section or, for the last section, if otherMedications is missing.
     */
    private ArrayList<DrugItem> strokePreventionTherapyDrugsList;
    private String strokePreventionTherapyDrugsTitle;
    private ArrayList<String> strokePreventionTherapyDrugsColomnsList;

    private ArrayList<DrugItem> rhythmTherapyDrugsList;
    private String rhythmTherapyDrugsTitle;
    private ArrayList<String> rhythmTherapyDrugsColomnsList;

    private ArrayList<DrugItem> rateControlDrugsList;
    private String rateControlDrugsTitle;
    private ArrayList<String> rateControlDrugsColomnslist;

    private ArrayList<DrugItem> otherMedicationsDrugsList;
    private String otherMedicationsDrugsTitle;
    private ArrayList<String> otherMedicationsDrugsColomnsList;

    private String commentHeader;
    private String comment;
    private String reportHeader;
    private String reportSubHeader;

    /**
     * @param activity -> The Activity whose assets are used to load the default JSON file
     * @param json     -> Pass JSON data if only you have it, else null to load from a file in assets
     */
    public PDfJsonData(Activity activity, String json) {

        try {
            JSONObject jsonObject;

            // A non-null, non-empty json wins; otherwise the bundled asset is parsed, so passing
            // "" behaves like passing null.
            if (json != null && json.length() >= 1)
                jsonObject = new JSONObject(json);
            else
                jsonObject = new JSONObject(loadJSONFromAsset("AFTreatment.json", activity));

            // optString gives "" for a missing key; these four are null only if the input text
            // fails to parse as a JSON object, since that throws before they are set.
            commentHeader = jsonObject.optString(COMMENT_HEADER);
            comment = jsonObject.optString(COMMENT);
            reportHeader = jsonObject.optString(REPORT_HEADER);
            reportSubHeader = jsonObject.optString(REPORT_SUB_HEADER);

            // getJSONObject throws JSONException when the key is missing or not an object, which
            // jumps to the catch below: with no rhythmTherapy key, the stroke prevention fields
            // are filled but the rhythm, rate control and other medication fields stay null.
            JSONObject strokePrevObj = jsonObject.getJSONObject(STROKE_PREVENTION_THERAPY);
            strokePreventionTherapyDrugsTitle = strokePrevObj.optString(TITLE);
            strokePreventionTherapyDrugsColomnsList = getColomnsList(strokePrevObj);
            // prepareDataList gets its array from optJSONArray, so a section without a medications
            // array still gets an empty row list instead of stopping the parse.
            strokePreventionTherapyDrugsList = prepareDataList(strokePrevObj.optJSONArray(MEDICATIONS));

            JSONObject rhythmObj = jsonObject.getJSONObject(RHYTHM_THERAPY);
            rhythmTherapyDrugsTitle = rhythmObj.optString(TITLE);
            rhythmTherapyDrugsColomnsList = getColomnsList(rhythmObj);
            rhythmTherapyDrugsList = prepareDataList(rhythmObj.optJSONArray(MEDICATIONS));

            JSONObject rateControlObj = jsonObject.getJSONObject(RATE_CONTROL);
            rateControlDrugsTitle = rateControlObj.optString(TITLE);
            rateControlDrugsColomnslist = getColomnsList(rateControlObj);
            rateControlDrugsList = prepareDataList(rateControlObj.optJSONArray(MEDICATIONS));

            // otherMedications is optional: optJSONObject returns null when it is absent, and its
            // three fields then stay null.
            JSONObject otherMedObj = jsonObject.optJSONObject(OTHER_MEDICATIONS);
            if (otherMedObj != null) {
                otherMedicationsDrugsTitle = otherMedObj.optString(TITLE);
                otherMedicationsDrugsColomnsList = getColomnsList(otherMedObj);
                otherMedicationsDrugsList = prepareDataList(otherMedObj.optJSONArray(MEDICATIONS));
            }
        } catch (JSONException ex) {
            // Errors are only printed; the object is still built, holding whatever fields were set
            // before the failure.
            ex.printStackTrace();
        }

    }

    /**
     * Turns a medications array into DrugItem rows, reading name, dose, when and since with
     * optString, so a missing key becomes "". A null or empty array gives an empty list, never
     * null.
     */
    private ArrayList<DrugItem> prepareDataList(JSONArray medications) {
        ArrayList<DrugItem> drugList = new ArrayList<>();

        if (medications != null && medications.length() > 0) {
            int nMed = medications.length();
            for (int i = 0; i < nMed; i++) {
                // An element that is not a JSON object throws here and is skipped after printing,
                // so an array of object, string, object yields two rows.
                try {
                    JSONObject medObj = medications.getJSONObject(i);
                    DrugItem drugItem = new DrugItem(medObj.optString(NAME),
                            medObj.optString(DOSE),
                            medObj.optString(WHEN),
                            medObj.optString(SINCE));
                    drugList.add(drugItem);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return drugList;
    }

    /**
     * Reads the medications_column_names array of whichever section is passed, not only stroke
     * prevention; a missing or non-array key gives an empty list.
     */
    private ArrayList<String> getColomnsList(JSONObject strokePrevObj) {
        ArrayList<String> tempList = new ArrayList<>();
        try {
            JSONArray jsonArray = strokePrevObj.getJSONArray(MEDICATIONS_COLOMNS_NAME);
            int nMed = jsonArray.length();
            for (int i = 0; i < nMed; i++) {
                // toString turns each element into text, so 5 becomes "5" and a JSON null becomes
                // "null".
                tempList.add(jsonArray.get(i).toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tempList;
    }

    /**
     * Reads a whole asset as UTF-8 text and logs it at debug level under the tag "json". The
     * buffer is sized from available() and filled by a single read.
     */
    private String loadJSONFromAsset(String fileName, Activity activity) {
        String json;
        try {
            InputStream is = activity.getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            // Any IOException, such as a missing asset, hands null back to the caller.
            return null;
        }
        Log.d("json", json);
        return json;
    }


    /**
     * Getters return the stored objects themselves, so changes made to a returned list show up in
     * this object.
     */
    public ArrayList<DrugItem> getStrokePreventionTherapyDrugsList() {
        return strokePreventionTherapyDrugsList;
    }

    public void setStrokePreventionTherapyDrugsList(ArrayList<DrugItem> strokePreventionTherapyDrugsList) {
        this.strokePreventionTherapyDrugsList = strokePreventionTherapyDrugsList;
    }

    public ArrayList<DrugItem> getRateControlDrugsList() {
        return rateControlDrugsList;
    }

    public void setRateControlDrugsList(ArrayList<DrugItem> rateControlDrugsList) {
        this.rateControlDrugsList = rateControlDrugsList;
    }

    public ArrayList<DrugItem> getRhythmTherapyDrugsList() {
        return rhythmTherapyDrugsList;
    }

    public void setRhythmTherapyDrugsList(ArrayList<DrugItem> rhythmTherapyDrugsList) {
        this.rhythmTherapyDrugsList = rhythmTherapyDrugsList;
    }

    public String getReportHeader() {
        return reportHeader;
    }

    public void setReportHeader(String reportHeader) {
        this.reportHeader = reportHeader;
    }


    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCommentHeader() {
        return commentHeader;
    }

    public void setCommentHeader(String commentHeader) {
        this.commentHeader = commentHeader;
    }

    public String getRhythmTherapyDrugsTitle() {
        return rhythmTherapyDrugsTitle;
    }

    public void setRhythmTherapyDrugsTitle(String rhythmTherapyDrugsTitle) {
        this.rhythmTherapyDrugsTitle = rhythmTherapyDrugsTitle;
    }

    public String getRateControlDrugsTitle() {
        return rateControlDrugsTitle;
    }

    public void setRateControlDrugsTitle(String rateControlDrugsTitle) {
        this.rateControlDrugsTitle = rateControlDrugsTitle;
    }

    public String getOtherMedicationsDrugsTitle() {
        return otherMedicationsDrugsTitle;
    }

    public void setOtherMedicationsDrugsTitle(String otherMedicationsDrugsTitle) {
        this.otherMedicationsDrugsTitle = otherMedicationsDrugsTitle;
    }

    public String getStrokePreventionTherapyDrugsTitle() {
        return strokePreventionTherapyDrugsTitle;
    }

    public void setStrokePreventionTherapyDrugsTitle(String strokePreventionTherapyDrugsTitle) {
        this.strokePreventionTherapyDrugsTitle = strokePreventionTherapyDrugsTitle;
    }

    public ArrayList<DrugItem> getOtherMedicationsDrugsList() {
        return otherMedicationsDrugsList;
    }

    public void setOtherMedicationsDrugsList(ArrayList<DrugItem> otherMedicationsDrugsList) {
        this.otherMedicationsDrugsList = otherMedicationsDrugsList;
    }

    public ArrayList<String> getRateControlDrugsColomnslist() {
        return rateControlDrugsColomnslist;
    }

    public void setRateControlDrugsColomnslist(ArrayList<String> rateControlDrugsColomnslist) {
        this.rateControlDrugsColomnslist = rateControlDrugsColomnslist;
    }

    public ArrayList<String> getStrokePreventionTherapyDrugsColomnsList() {
        return strokePreventionTherapyDrugsColomnsList;
    }

    public void setStrokePreventionTherapyDrugsColomnsList(ArrayList<String> strokePreventionTherapyDrugsColomnsList) {
        this.strokePreventionTherapyDrugsColomnsList = strokePreventionTherapyDrugsColomnsList;
    }

    public ArrayList<String> getRhythmTherapyDrugsColomnsList() {
        return rhythmTherapyDrugsColomnsList;
    }

    public void setRhythmTherapyDrugsColomnsList(ArrayList<String> rhythmTherapyDrugsColomnsList) {
        this.rhythmTherapyDrugsColomnsList = rhythmTherapyDrugsColomnsList;
    }

    public ArrayList<String> getOtherMedicationsDrugsColomnsList() {
        return otherMedicationsDrugsColomnsList;
    }

    public void setOtherMedicationsDrugsColomnsList(ArrayList<String> otherMedicationsDrugsColomnsList) {
        this.otherMedicationsDrugsColomnsList = otherMedicationsDrugsColomnsList;
    }

    public String getReportSubHeader() {
        return reportSubHeader;
    }

    public void setReportSubHeader(String reportSubHeader) {
        this.reportSubHeader = reportSubHeader;
    }
}
