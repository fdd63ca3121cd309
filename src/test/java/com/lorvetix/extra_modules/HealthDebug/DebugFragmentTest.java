package com.lorvetix.extra_modules.HealthDebug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Environment;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The debug tile's debug run checks the shipped package, writes its report to AppTestData, shows it and mails it. */
@RunWith(RobolectricTestRunner.class)
public class DebugFragmentTest {

    @Test
    public void debugRunWritesAndShowsReport() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity host = (MainActivity) AppStart.launch();
        DebugFragment debug = InfoTiles.tap(host, Constants.VIEWID_HEALTH_CHECKUP);
        debug.getView().findViewById(R.id.debugButton).performClick();
        InfoTiles.settleUntil(() -> host.getFragmentManager().findFragmentById(android.R.id.content) instanceof ShowDebugReportFragment);

        Fragment report = host.getFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(String.valueOf(report), report instanceof ShowDebugReportFragment);
        File written = new File(Environment.getExternalStorageDirectory(), "AppTestData/debugReport.txt");
        String text = new String(Files.readAllBytes(written.toPath()), "UTF-8");
        assertTrue(text, text.contains("Guideline ( Blood Count)"));

        report.getView().findViewById(R.id.emailButton).performClick();
        Intent mail = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals("Labormedizin Pocket Debug Report", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
