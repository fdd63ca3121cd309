/*
 * Checks the library with the congress manager switched on. The lecture list is downloaded, and a
 * lecture row asks for the library login. A wrong password keeps the login showing, while the
 * right one returns to the library and starts a view intent for the lecture. FileDownloaderService
 * intents are not run by themselves under Robolectric, so the test takes each started one and
 * calls onHandleIntent.
 */
package com.lorvetix.supporting_modules.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;

import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.bb_modules.login.LoginFragment;
import com.lorvetix.bb_modules.toc.main_toc.TocDataItemNode;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.labormedizin_pocket.StarkLoginTest;
import com.lorvetix.supporting_modules.get_more_view.DownloadDevice;
import com.lorvetix.supporting_modules.utils.network.FileDownloaderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;


/**
 * The library with the congress manager switched on in newRequirement.json (as another content
 * package would): the lecture list comes from the stand-in (counter service, then the list file);
 * a lecture asks for the library login; a wrong password is refused; after the login the library
 * opens again at the lecture's guideline and the lecture is handed to the browser.
 */
@RunWith(RobolectricTestRunner.class)
public class CongressLibraryLoginTest {

    private Activity host;

    @Test
    public void lectureOpensAfterLibraryLogin() throws Exception {
        // The first launch only provides the activity for editing newRequirement.json. The test
        // then launches again and works with that second activity.
        StarkLoginTest.switchSettingIn("newRequirement.json", AppStart.launch(), true, "congressManager", "enable");
        host = AppStart.launch();
        DownloadDevice.online(host);

        InfoTiles.tap(host, Constants.VIEWID_LIBRARY);
        // The loop below runs up to 200 rounds of 50 ms, about ten seconds, and stops as soon as
        // the list has rows. Started intents for other services are taken from the queue and
        // dropped.
        ListView list = host.findViewById(R.id.listLibraryToc);
        // the list downloads that the start's check and the library started, run as Android runs an IntentService
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            Intent started = shadowOf(host.getApplication()).getNextStartedService();
            if (started != null && FileDownloaderService.class.getName().equals(started.getComponent().getClassName())) {
                // A fresh service is set up for each intent, and onHandleIntent runs on the test
                // thread. The download is therefore finished before the main looper is idled.
                ReflectionHelpers.callInstanceMethod(Robolectric.setupService(FileDownloaderService.class), "onHandleIntent",
                        ReflectionHelpers.ClassParameter.from(Intent.class, started));
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        InfoTiles.settleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals("Blood Count lectures", ((TocDataItemNode) list.getAdapter().getItem(0)).getTocNameTree());
        // After the tap on row 0, item 2 is a lecture, so row 1 is tapped next to open one.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("Iron studies", ((TocDataItemNode) list.getAdapter().getItem(2)).getTocNameTree());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertTrue(InfoTiles.shown(host) instanceof LoginFragment);

        assertEquals("Wrong e-mail address or password.", InfoTiles.login(host, "doc@example.org", "guess"));
        assertTrue(InfoTiles.shown(host) instanceof LoginFragment);
        // Started activities are cleared so that the next one read is the lecture's view intent,
        // not something queued earlier.
        shadowOf(host).clearNextStartedActivities();
        ((CheckBox) InfoTiles.shown(host).getView().findViewById(R.id.rememberMeCheckbox)).setChecked(false);
        InfoTiles.login(host, "doc@example.org", "secret");
        assertTrue(InfoTiles.shown(host) instanceof LibraryFragment);
        Intent lecture = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, lecture.getAction());
        // The lecture address carries lang=EN and an empty ESCID value.
        assertEquals("http://127.0.0.1:8765/congress/lectures/anaemia.html?lang=EN&ESCID=", lecture.getDataString());
        // the library again, opened at the lecture's guideline
        assertEquals(3, ((ListView) host.findViewById(R.id.listLibraryToc)).getAdapter().getCount());
    }
}
