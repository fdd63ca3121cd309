package com.lorvetix.extra_modules.glossar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.ExtraModuleHost;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The glossary page opens from the package, and a letter of the index scrolls the page to it. */
@RunWith(RobolectricTestRunner.class)
public class GlossarFragmentTest {

    @Test
    public void opensGlossaryAndScrollsToTappedLetter() throws Exception {
        MainActivity activity = ExtraModuleHost.start("Glossary", new JSONObject().put("htmlPageName", "glossar").put("showGLossarList", true));
        GlossarBehavior.reset();

        GlossarFragment glossar = ExtraModuleHost.open(activity, Constants.VIEWID_GLOSSOR);
        WebView page = glossar.getView().findViewById(R.id.webViewImprint);
        assertEquals(Constants.getGlossarHtmlFilePath(activity) + "glossar.html", shadowOf(page).getLastLoadedUrl());

        ListView letters = glossar.getView().findViewById(R.id.listSelectGlosser);
        assertEquals(View.VISIBLE, letters.getVisibility());
        letters.performItemClick(null, 1, 1);
        assertEquals("javascript:scrollTop('B')", shadowOf(page).getLastLoadedUrl());
    }
}
