package com.lorvetix.supporting_modules.utils.io.pdf.DROID_TEXT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PDfJsonDataTest {

    @Test
    public void readsTheDrugTablesOfTheReport() {
        String json = "{\"reportHeader\":\"AF Treatment Manager Summary:\","
                + "\"strokePreventionTherapy\":{\"title\":\"Stroke Prevention Therapy\","
                + "\"medications_column_names\":[\"name\",\"dose\",\"when\",\"since\"],"
                + "\"medications\":[{\"name\":\"Apixaban\",\"dose\":\"5 mg\",\"when\":\"twice daily\",\"since\":\"2019\"},"
                + "\"not a drug\",{\"name\":\"Edoxaban\",\"dose\":\"60 mg\"}]},"
                + "\"rhythmTherapy\":{\"title\":\"Rhythm Therapy\",\"medications\":[]},"
                + "\"rateControl\":{\"title\":\"Rate Control\",\"medications\":[{\"name\":\"Bisoprolol\",\"dose\":\"2.5 mg\",\"when\":\"morning\",\"since\":\"2020\"}]}}";
        Activity activity = Robolectric.buildActivity(Activity.class).get();

        PDfJsonData data = new PDfJsonData(activity, json);

        assertEquals("AF Treatment Manager Summary:", data.getReportHeader());
        // The entry that is no object is skipped; the others stay.
        assertEquals(2, data.getStrokePreventionTherapyDrugsList().size());
        assertEquals(4, data.getStrokePreventionTherapyDrugsColomnsList().size());
        assertEquals(0, data.getRhythmTherapyDrugsList().size());
        assertEquals(1, data.getRateControlDrugsList().size());
        // The optional section is absent.
        assertNull(data.getOtherMedicationsDrugsList());
    }
}
