/*
 * Holds one filter option for full-text search: its display name, the database column it maps to,
 * and whether the user has it checked. An instance comes from a JSON entry with "name" and
 * "column" keys, from a plain name, or by copying another instance.
 */
package com.lorvetix.bb_modules.search;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class DataModelForFilterModuleFullTextSearch {

    private String Option;
    private boolean CheckedStatus;
    private String optionColumnName;

    public DataModelForFilterModuleFullTextSearch(JSONObject jobj, boolean checkedStatus){
        if (jobj != null) {
            try {
                Option = jobj.getString("name");
                optionColumnName = jobj.getString("column");
                // The checked state is assigned only after both keys are read. If "column" is
                // missing, Option keeps the name that was already read, the column stays null and
                // the checked state stays false whatever was passed in.
                CheckedStatus = checkedStatus;
            }catch(JSONException ex) {
                Log.w("Error", ex);
            }
        }
    }

    /**
     * Leaves optionColumnName null, since a plain name carries no column.
     */
    public DataModelForFilterModuleFullTextSearch(String option, boolean checkedStatus){

        Option = option;
        CheckedStatus = checkedStatus;
    }

    /**
     * Only the name and checked state are carried over, so the copy's column name starts out null.
     */
    public DataModelForFilterModuleFullTextSearch(DataModelForFilterModuleFullTextSearch optionsAndItemListModel){
        this.Option = optionsAndItemListModel.getOption();
        this.CheckedStatus = optionsAndItemListModel.isCheckedStatus();
    }

    public String getOption(){
        return Option;
    }

    public void setOption(String option){
        Option = option;
    }

    public boolean isCheckedStatus() {
        return CheckedStatus;
    }

    public void setCheckedStatus(boolean checkedStatus) {
        CheckedStatus = checkedStatus;
    }

    public String getOptionColumnName() {
        return optionColumnName;
    }

    public void setOptionColumnName(String optionColumnName) {
        this.optionColumnName = optionColumnName;
    }
}
