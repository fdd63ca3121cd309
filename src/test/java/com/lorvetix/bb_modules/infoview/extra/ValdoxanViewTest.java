package com.lorvetix.bb_modules.infoview.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Info tab, Valdoxan tile: the shipped page, its present-view link opening the product page in the external view. */
@RunWith(RobolectricTestRunner.class)
public class ValdoxanViewTest {

    /** Taps a link of the shown Valdoxan page and returns the page the external view loads. */
    private static String follow(Activity host, String link) throws Exception {
        WebView page = host.findViewById(R.id.valdoxanview);
        // Calls the page's WebViewClient directly, as a tap on the link would.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
        InfoTiles.settle();
        // The link replaces the page in the top container with the external view. Its header is
        // the text between the first angle brackets of the link.
        assertTrue(host.getFragmentManager().findFragmentById(R.id.frameTopContainer) instanceof ValdoxanExternalLinkView);
        assertEquals("Product information", ((TextView) host.findViewById(R.id.textHeader)).getText().toString());
        // Looked up again after the switch, so this reads the view now found under that id.
        return shadowOf((WebView) host.findViewById(R.id.valdoxanview)).getLastLoadedUrl();
    }

    @Test
    public void pageOpensAndItsLinkPresentsTheProductPage() throws Exception {
        Activity host = InfoTiles.open(Constants.VIEWID_VALDOXAN);
        String shown = shadowOf((WebView) host.findViewById(R.id.valdoxanview)).getLastLoadedUrl();
        assertEquals(Constants.getValdoxanHtmlFilePath((androidx.appcompat.app.AppCompatActivity) host) + "valdoxan.html", shown);
        assertTrue(new File(shown.substring("file://".length())).isFile());

        // The link is percent-encoded: %3C and %3E are the angle brackets around the header and
        // the address, and %20 is a space.
        assertEquals("http://127.0.0.1:8765/valdoxan/info.html", follow(host,
                "file:///PresentView--%3E%3CProduct%20information%3E--%3E%3Chttp://127.0.0.1:8765/valdoxan/info.html%3E"));

        // a link written without its scheme is taken as https
        InfoTiles.tap(host, Constants.VIEWID_VALDOXAN);
        assertEquals("https://127.0.0.1:8765/valdoxan/info.html", follow(host,
                "file:///PresentView--%3E%3CProduct%20information%3E--%3E%3C127.0.0.1:8765/valdoxan/info.html%3E"));
    }
}
