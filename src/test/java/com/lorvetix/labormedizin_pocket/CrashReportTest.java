package com.lorvetix.labormedizin_pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.lorvetix.behavior.appbehavior.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

/** An uncaught Error on a worker thread after the start writes its crash report to the backup folder and closes the app. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @Test
    public void uncaughtErrorWritesCrashReport() throws Exception {
        // External storage is reported mounted before the start, since the report goes to the
        // backup folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity host = (MainActivity) AppStart.launch();

        // an Error, not an Exception, on a worker thread
        Thread worker = new Thread(() -> {
            throw new StackOverflowError("values table broken");
        });
        worker.start();
        // Join, so the uncaught-exception handler has finished before the checks.
        worker.join();
        // Runs whatever the handler left on the main looper before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();

        File[] reports = new File(Constants.getBackupPath()).listFiles((folder, name) -> name.startsWith("CrashReport_"));
        // Exactly one report: the single error writes one file.
        assertEquals(1, reports.length);
        assertTrue(new String(Files.readAllBytes(reports[0].toPath()), "UTF-8").contains("Message:values table broken"));
        assertTrue(host.isFinishing());
    }
}
