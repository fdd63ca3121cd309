package com.lorvetix.bb_modules.infoview.extra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.ValdoxanExternalViewBehavior;
import com.lorvetix.behavior.appbehavior.ValdoxanViewBehavior;
import com.lorvetix.extra_modules.ExtraModuleHost;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The product page opens from the package, and its present-view link opens the named web page in the external view. */
@RunWith(RobolectricTestRunner.class)
public class ValdoxanViewTest {

    @Test
    public void opensPageAndPresentsLinkedWebPage() throws Exception {
        JSONObject settings = ExtraModuleHost.settings();
        JSONObject extra = settings.getJSONObject("appModules").getJSONObject("Extra");
        extra.put("ValdoxanView", new JSONObject().put("title", "Product").put("htmlPageName", "product"));
        extra.put("ValdoxanExternalView", new JSONObject().put("title", "Link").put("htmlPageName", "external.html"));
        MainActivity activity = ExtraModuleHost.start(settings);
        ValdoxanViewBehavior.reset();
        ValdoxanExternalViewBehavior.reset();

        ValdoxanView view = ExtraModuleHost.open(activity, Constants.VIEWID_VALDOXAN);
        WebView page = view.getView().findViewById(R.id.valdoxanview);
        assertEquals(Constants.getValdoxanHtmlFilePath(activity) + "product.html", shadowOf(page).getLastLoadedUrl());

        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "file:///PresentView--%3E%3CFachinformation%3E--%3E%3Cwww.pharma.example/fi%3E");
        ExtraModuleHost.settle();
        ValdoxanExternalLinkView external = (ValdoxanExternalLinkView) activity.getFragmentManager()
                .findFragmentByTag(String.valueOf(Constants.UTIL_DOC_CHECK_EXTERNAL_LINK));
        WebView linked = external.getView().findViewById(R.id.valdoxanview);
        assertEquals("https://www.pharma.example/fi", shadowOf(linked).getLastLoadedUrl());
    }
}
