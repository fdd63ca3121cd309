/*
 * Runs the home grid with the subject-area PDF level switched on in newRequirement.json. It then
 * checks that the "Blood Count" guideline of the home still opens as a table of contents.
 */
package com.lorvetix.bb_modules.home.home_screen_association.guideline;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorvetix.bb_modules.home.home_screen_association.common.guidelines_pdf_manager.GuidelinesPDFManagerBehaviour;
import com.lorvetix.bb_modules.toc.main_toc.TocFragment;
import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.StarkLoginTest;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The home grid with the subject-area PDFs switched on in newRequirement.json (as another content
 * package would): the home, opened without a subject area, still shows its guidelines.
 */
@RunWith(RobolectricTestRunner.class)
public class GuidelineGridViewPagerFragmentTest {

    @Test
    public void withSubjectAreaPdfsOnTheHomeShowsItsGuidelines() throws Exception {
        // Turns on enableSubjectAreaPdfLevel under GuidelinesPDFManager; the launch passed in is
        // the running app that reads the file.
        StarkLoginTest.switchSettingIn("newRequirement.json", AppStart.launch(), true,
                "GuidelinesPDFManager", "enableSubjectAreaPdfLevel");
        // the settings are read once a process (no reset): the new process of another package
        Field instance = GuidelinesPDFManagerBehaviour.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Setting the static instance field to null by reflection makes the next launch build the
        // behaviour again from the changed settings.
        instance.set(null, null);
        Activity host = AppStart.launch();

        // The guideline tile must give a TocFragment even with the new setting, not some other
        // view.
        assertTrue(InfoTiles.guideline(host, "Blood Count") instanceof TocFragment);
    }
}
