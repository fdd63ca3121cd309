package com.lorvetix.supporting_modules.expansion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the store's expansion file download screen: the store delivers the expansion file
 * with the app, so this screen only checks that the file of the installed version is there and
 * answers the caller at once. The result carries the caller's "fromWhere" back and "done" as 1
 * when the file is there, 0 otherwise.
 */
public class ExpansionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 1 when the caller sent no fromWhere.
        int fromWhere = getIntent().getIntExtra("fromWhere", 1);
        ExpansionPathValidator validator = new ExpansionPathValidator(this);
        Intent result = new Intent();
        result.putExtra("fromWhere", fromWhere);
        result.putExtra("done", validator.doExpansionExists() ? 1 : 0);
        // Always RESULT_OK; the caller must read "done" to learn whether the file exists.
        setResult(RESULT_OK, result);
        finish();
    }
}
