/*
 * Reproduces a failed lecture-list download at start and checks that opening the library requests
 * the list again. The served files are a copy in a temporary folder. This lets the test delete the
 * list file while the start's download runs and restore it afterwards. listDownload picks the
 * list's intent out of the started services, and run executes it synchronously, so each download
 * happens exactly when the test calls run.
 */
package com.lorvetix.supporting_modules.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.toc.main_toc.TocDataItemNode;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.labormedizin_pocket.StarkLoginTest;
import com.lorvetix.supporting_modules.get_more_view.DownloadDevice;
import com.lorvetix.supporting_modules.utils.network.FileDownloaderService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The congress manager library (switched on in newRequirement.json): when the start's download of
 * the lecture list fails (the server has no list at that moment), the library asks for it again.
 */
@RunWith(RobolectricTestRunner.class)
public class CongressListRetryTest {

    /** Deleted when the test ends. */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void libraryDownloadsTheListThatTheStartFailedToGet() throws Exception {
        // serveCopy returns the root of the copied content. The list's path inside it is the file
        // removed and rewritten below.
        Path list = AppStart.serveCopy(folder.getRoot()).resolve("congress/TocTree_CongressManager.json");
        StarkLoginTest.switchSettingIn("newRequirement.json", AppStart.launch(), true, "congressManager", "enable");
        Activity host = AppStart.launch();
        DownloadDevice.online(host);

        // the start's check read the counter; the list is gone when its download runs, and back later
        byte[] entries = Files.readAllBytes(list);
        Intent download = listDownload(host);
        assertNotNull(download);
        // The delete falls between taking the intent and running it, so only that download finds
        // no file. The file is back before the library is opened.
        Files.delete(list);
        run(download);
        Files.write(list, entries);

        InfoTiles.tap(host, Constants.VIEWID_LIBRARY);
        ListView lectures = host.findViewById(R.id.listLibraryToc);
        // A second list intent after the tap shows that the library asked again, rather than
        // relying on the failed start download.
        download = listDownload(host);
        assertNotNull("the library asks for the list again", download);
        run(download);
        InfoTiles.settleUntil(() -> lectures.getAdapter() != null && lectures.getAdapter().getCount() > 0);
        assertEquals("Blood Count lectures", ((TocDataItemNode) lectures.getAdapter().getItem(0)).getTocNameTree());
    }

    /** The next started download of the lecture list (others, e.g. banner images, are skipped), null if none comes. */
    private static Intent listDownload(Activity host) throws InterruptedException {
        // The list download is recognised by its targetFilePath extra matching the app's congress
        // list path. Each round idles the main looper first so pending work can start services,
        // for up to 100 rounds of 50 ms, about five seconds.
        String target = Constants.getCongressManagerListJsonFilePath((AppCompatActivity) host);
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(host.getApplication()).getNextStartedService();
            if (started != null && target.equals(started.getStringExtra("targetFilePath"))) {
                return started;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** Runs the download as Android runs an IntentService. */
    private static void run(Intent download) throws InterruptedException {
        // A new service instance is set up per call and onHandleIntent runs on the test thread.
        // The download therefore finishes before InfoTiles.settle is called.
        ReflectionHelpers.callInstanceMethod(Robolectric.setupService(FileDownloaderService.class), "onHandleIntent",
                ReflectionHelpers.ClassParameter.from(Intent.class, download));
        InfoTiles.settle();
    }
}
