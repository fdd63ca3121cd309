/*
 * Keeps the entries in items and their checked states in the parallel selection array; setItems
 * replaces both and clears every check. performClick opens an AlertDialog bound to these arrays,
 * each tap in it updates selection through onClick, and showSelection replaces the adapter's
 * single row with the checked entries joined, which is the text the spinner shows.
 */
package com.lorvetix.bb_modules.infoview.esc_calendar.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;

/**
 * Spinner that opens a multiple choice dialog and shows the chosen entries joined by commas.
 * Used for the country filter of the ESC calendar.
 */
public class MultiSelectionSpinner extends Spinner implements DialogInterface.OnMultiChoiceClickListener {

    private String[] items = new String[0];
    private boolean[] selection = new boolean[0];
    private final ArrayAdapter<String> simpleAdapter;

    public MultiSelectionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.spinnerStyle, MODE_DROPDOWN);
        simpleAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item);
        super.setAdapter(simpleAdapter);
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // A tap index outside the current selection array is ignored.
        if (selection != null && which < selection.length) {
            selection[which] = isChecked;
            showSelection();
        }
    }

    @Override
    public boolean performClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // The dialog starts from the current selection array, so reopening it shows the earlier
        // choice.
        builder.setMultiChoiceItems(items, selection, this);
        builder.setPositiveButton(android.R.string.ok, null);
        builder.show();
        return true;
    }

    public void setItems(ArrayList<String> itemList) {
        items = itemList.toArray(new String[0]);
        // A fresh boolean array is all false, so new items start unchecked.
        selection = new boolean[items.length];
        showSelection();
    }

    /**
     * Unchecks every entry.
     */
    public void clearFilter() {
        selection = new boolean[items.length];
        showSelection();
    }

    public ArrayList<String> getSelectedStrings() {
        ArrayList<String> selected = new ArrayList<String>();
        for (int i = 0; i < items.length; ++i) {
            if (selection[i]) {
                selected.add(items[i]);
            }
        }
        return selected;
    }

    private void showSelection() {
        // The adapter holds exactly one row. Example: with "DE" and "FR" checked it reads "DE,
        // FR"; with nothing checked it is an empty string.
        simpleAdapter.clear();
        simpleAdapter.add(TextUtils.join(", ", getSelectedStrings()));
    }
}
