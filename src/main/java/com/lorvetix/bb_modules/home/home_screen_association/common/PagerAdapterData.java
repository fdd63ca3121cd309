/*
 * Declares how a pager host is told to rebuild its adapter at a given page, or to take a new list
 * for one grid kind. The kinds are guideline fragments, subject-area fragments, landing-page
 * fragments with a teaser string, and interactive landing-page adapters with a promotion teaser
 * string. All four list methods take the items in the order the pager should show them.
 */
package com.lorvetix.bb_modules.home.home_screen_association.common;

import com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelineGridViewFragment;
import com.lorvetix.bb_modules.home.home_screen_association.subject_area.SubjectAreaGridViewFragment;
import com.lorvetix.bb_modules.home.home_screen_association.tools_and_extra.LandingPageGridFragment;
import com.lorvetix.supporting_modules.dialog.AllInteractiveLandingPageGridAdapter;

import java.util.List;

public interface PagerAdapterData {

    public void setPagerAdapter(int currentPage);

    public void editPagerGrid(List<GuidelineGridViewFragment> list);

    public void editPagerSAGrid(List<SubjectAreaGridViewFragment> list);

    public void editLandingPagePagerGrid(String landingPageTeaser, List<LandingPageGridFragment> list);

    public void editAllInteractiveLandingPagePagerGrid(String brPromotionTeaser, List<AllInteractiveLandingPageGridAdapter> list);
}
