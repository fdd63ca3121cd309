package com.lorvetix.labormedizin_pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.lorvetix.behavior.appbehavior.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

/** An uncaught exception after the start writes its crash report to the backup folder and closes the app. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @Test
    public void uncaughtExceptionWritesCrashReport() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity host = (MainActivity) AppStart.launch();

        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                new IllegalStateException("values table broken"));

        File[] reports = new File(Constants.getBackupPath()).listFiles((folder, name) -> name.startsWith("CrashReport_"));
        assertEquals(1, reports.length);
        assertTrue(new String(Files.readAllBytes(reports[0].toPath()), "UTF-8").contains("Message:values table broken"));
        assertTrue(host.isFinishing());
    }
}
