package com.lorvetix.labormedizin_pocket;

import static com.lorvetix.labormedizin_pocket.StarkLoginTest.idle;
import static com.lorvetix.labormedizin_pocket.StarkLoginTest.switchSetting;
import static com.lorvetix.labormedizin_pocket.StarkLoginTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;

import com.cyrolor.grid_view.DynamicGridView;
import com.lorvetix.bb_modules.home.home_screen_association.common.GridItem;
import com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelineGridViewPagerFragment;
import com.lorvetix.bb_modules.home.home_screen_association.subject_area.SubjectAreaGridViewPagerFragment;
import com.lorvetix.bb_modules.home.home_screen_association.subject_area.SubjectAreaHomeViewBehaviour;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * The subject-area home (22222, Home.SubjectAreaHome.enable switched on): its subject area opens
 * the guideline home of that area; with membershipAlertPopup.enable, the membership popup shows on it
 * until it is answered ("Become a member" or "Don't ask again").
 */
@RunWith(RobolectricTestRunner.class)
public class SubjectAreaHomeTest {

    @Test
    public void theSubjectAreaTileOpensItsGuidelines() throws Exception {
        Activity first = AppStart.launch();
        // Both switches are written through the same first start, before the second start reads
        // them.
        switchSetting(first, true, "appModules", "Home", "SubjectAreaHome", "enable");
        switchSetting(first, true, "membershipAlertPopup", "enable");
        // this setting is read once a process (no reset): the new process of another package
        Field instance = SubjectAreaHomeViewBehaviour.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static instance makes the next start build the behaviour anew from the
        // switched file.
        instance.set(null, null);
        Activity host = AppStart.launch();
        assertTrue(top(host) instanceof SubjectAreaGridViewPagerFragment);
        // The membership popup shows on the subject-area home; its positive answer is kept.
        MembershipPopupTest.popup().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(host);
        assertEquals("19", top(host).getTag());
        assertNull(MembershipPopupTest.home(host));
        // the agreement taken back (test input): asked again, "Don't ask again" is kept
        host.getSharedPreferences("AppInfo", 0).edit().remove("membershipAgree").commit();
        // The negative answer needs no idle here, since home() idles after its tap.
        MembershipPopupTest.home(host).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertNull(MembershipPopupTest.home(host));
        // The home tab leads back to the subject-area home, not to a guideline home.
        assertTrue(top(host) instanceof SubjectAreaGridViewPagerFragment);
        DynamicGridView areas = host.findViewById(R.id.dynamic_grid);
        // The first subject area of the shipped data is "Laboratory".
        assertEquals("Laboratory", ((GridItem) areas.getAdapter().getItem(0)).getName());

        areas.performItemClick(areas.getChildAt(0), 0, 0);
        idle(host);
        assertTrue(top(host) instanceof GuidelineGridViewPagerFragment);
        // The chosen area's id "1" is passed to the guideline home.
        assertEquals("1", top(host).getArguments().getString("subjectAreaID"));
        DynamicGridView guidelines = host.findViewById(R.id.dynamic_grid);
        // That area has two guidelines.
        assertEquals(2, guidelines.getAdapter().getCount());
        // The answered popup does not show on the guideline home either.
        assertNull(MembershipPopupTest.popup());
    }
}
