package com.lorvetix.supporting_modules.expansion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ExpansionActivityTest {

    /** Starts the screen as the splash screen does and returns its "done" answer. */
    private int done() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpansionActivity.class);
        intent.putExtra("fromWhere", 1);
        Activity activity = Robolectric.buildActivity(ExpansionActivity.class, intent).create().get();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(1, result.getIntExtra("fromWhere", -1));
        return result.getIntExtra("done", -1);
    }

    @Test
    public void answersWhetherTheExpansionFileOfThisVersionIsThere() throws Exception {
        assertEquals(0, done());

        File obb = new File(new ExpansionPathValidator(RuntimeEnvironment.getApplication()).getExpansionPath());
        obb.getParentFile().mkdirs();
        obb.createNewFile();
        assertEquals(1, done());
    }
}
