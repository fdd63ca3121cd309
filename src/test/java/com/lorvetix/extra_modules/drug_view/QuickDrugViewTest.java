package com.lorvetix.extra_modules.drug_view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.ExtraModuleHost;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The quick drug page opens from the package. */
@RunWith(RobolectricTestRunner.class)
public class QuickDrugViewTest {

    @Test
    public void opensDrugPage() throws Exception {
        MainActivity activity = ExtraModuleHost.start("DrugView", new JSONObject().put("htmlPageName", "drugs"));

        QuickDrugView drugView = ExtraModuleHost.open(activity, Constants.VIEWID_QUICK_DRUG_VIEW);
        WebView page = drugView.getView().findViewById(R.id.webViewImprint);
        assertEquals(Constants.getQuickDrugViewHtmlFilePath(activity) + "/drugs.html", shadowOf(page).getLastLoadedUrl());
    }
}
