/*
 * Checks when it is constructed whether the app's downloaded behavioural data is present and can
 * be loaded, and prints one of two messages to standard output. It first requires three files
 * whose paths Constants derives from the activity. It then loads the initial data and calls
 * getInstance on each behaviour singleton, and treats any Exception as bad data. The result is not
 * stored or returned, so the printed message is the only outcome.
 */
package com.lorvetix.supporting_modules.poast;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.app_start_modules.disclaimer.DisclaimerBehavior;
import com.lorvetix.app_start_modules.user_guide_tutorial.UserGuideBehaviour;
import com.lorvetix.bb_modules.bookmarks.BookmarkBehavior;
import com.lorvetix.bb_modules.bottom_tab_bar.TabBarBehavior;
import com.lorvetix.bb_modules.content.content_view.ContentViewBehavior;
import com.lorvetix.bb_modules.imprint.common_behaviour.ImprintBehaviour;
import com.lorvetix.bb_modules.infoview.bbtools.BBAppsBehaviour;
import com.lorvetix.bb_modules.infoview.calendar.CalendarTocBehaviour;
import com.lorvetix.bb_modules.infoview.how_to_use.HowToUseBehaviour;
import com.lorvetix.bb_modules.infoview.infoviewscreen.InfoViewBehaviour;
import com.lorvetix.bb_modules.infoview.jumping.CrossAppBehaviour;
import com.lorvetix.bb_modules.infoview.settings.SettingBehaviour;
import com.lorvetix.bb_modules.login.LoginBehaviour;
import com.lorvetix.bb_modules.login.docheck.DocCheckBehavior;
import com.lorvetix.bb_modules.newstool.NewsContentBehaviour;
import com.lorvetix.bb_modules.newstool.NewsToolBehaviour;
import com.lorvetix.bb_modules.notes.NotesBehavior;
import com.lorvetix.bb_modules.search.SearchBehavior;
import com.lorvetix.behavior.appbehavior.AppUpdateStatusBehaviour;
import com.lorvetix.behavior.appbehavior.BaseBehavior;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.DeleteLangDataDialogBehavior;
import com.lorvetix.behavior.appbehavior.DeleteNoteBehavior;
import com.lorvetix.behavior.appbehavior.DownloadNewPackageDialogBehavior;
import com.lorvetix.behavior.appbehavior.ExternalLinkBehavior;
import com.lorvetix.behavior.appbehavior.HistoryDialogBehavior;
import com.lorvetix.behavior.appbehavior.LicenseBehavior;
import com.lorvetix.behavior.appbehavior.TocViewBehaviour;
import com.lorvetix.extra_modules.glossar.GlossarBehavior;
import com.lorvetix.extra_modules.member.MemberBehavior;
import com.lorvetix.extra_modules.product.ProductBehavior;
import com.lorvetix.extra_modules.sponsor.SponsorBehavior;
import com.lorvetix.extra_modules.support.SupportBehaviour;
import com.lorvetix.labormedizin_pocket.GCMBehaviour;
import com.lorvetix.supporting_modules.dataholders.ToolsHandler;
import com.lorvetix.supporting_modules.get_more_view.DownloadViewBehaviour;

import java.io.File;

public class CrossVerifyAppData {

    private final AppCompatActivity ctx;

    /**
     * The whole check runs inside the constructor, so creating an instance is the only way to
     * trigger it.
     */
    public CrossVerifyAppData(AppCompatActivity context) {
        this.ctx = context;
        // The load step runs only when all three files exist; a missing file reports an error
        // without loading anything.
        if(isInitialFilesExist()){
            if(isDataIsCorrect()){
                dataCorrectMsg();
            }else {
                dataErrorMsg();
            }
        }else {
            dataErrorMsg();
        }
    }

    private void dataCorrectMsg(){
        System.out.println("your current data have not any error ");
    }

    private void dataErrorMsg(){
        System.out.println("please download data again as your current data has some error ");
    }

    private boolean isInitialFilesExist(){

        boolean isFileExist = false;

        // Each path comes from Constants using the activity, so the check looks only in that
        // activity's app storage.
        File baseBehaviouralFile = new File(Constants.getBaseBehaviouralFilePath(ctx));
        File appBehaviouralFile= new File(Constants.getBehavioralFilePath(ctx));
        File licenseBehaviouralFile= new File(Constants.getLicenseBehaviouralFilePath(ctx));

        // All three files must exist; if any one is missing, the method returns false.
        if(baseBehaviouralFile.exists() && appBehaviouralFile.exists() && licenseBehaviouralFile.exists()){
            isFileExist = true;
        }

        return isFileExist;
    }

    private boolean isDataIsCorrect(){

        boolean isDataCorrect = false;

        try{

            // Constants.initInitialData runs before every getInstance call, so any failure it
            // throws ends the check before a singleton is touched.
            Constants.initInitialData(ctx);
            // The returned instances are discarded. Each call is made only so that an exception it
            // throws sends control to the catch and marks the data as bad.
            AppUpdateStatusBehaviour.getInstance();
            BaseBehavior.getInstance();
            BBAppsBehaviour.getInstance(ctx);
            BookmarkBehavior.getInstance(ctx);
            CalendarTocBehaviour.getInstance(ctx);
            CommonStringBehavior.getInstance();
            DownloadViewBehaviour.getInstance(ctx);
            ContentViewBehavior.getInstance(ctx);
            CrossAppBehaviour.getInstance();
            DeleteLangDataDialogBehavior.getInstance();
            DeleteNoteBehavior.getInstance();
            DisclaimerBehavior.getInstance(ctx);
            DocCheckBehavior.getInstance(ctx);
            DownloadNewPackageDialogBehavior.getInstance();
            ExternalLinkBehavior.getInstance();
            GCMBehaviour.getInstance();
            GlossarBehavior.getInstance(ctx);
            HistoryDialogBehavior.getInstance();
            HowToUseBehaviour.getInstance(ctx);
            ImprintBehaviour.getInstance(ctx);
            InfoViewBehaviour.getInstance(ctx);
            LicenseBehavior.getInstance(ctx);
            LoginBehaviour.getInstance(ctx);
            MemberBehavior.getInstance(ctx);
            NewsContentBehaviour.getInstance(ctx);
            NewsToolBehaviour.getInstance(ctx);
            NotesBehavior.getInstance(ctx);
            ProductBehavior.getInstance(ctx);
            ToolsHandler.getInstance(ctx);
            SearchBehavior.getInstance(ctx);
            SettingBehaviour.getInstance(ctx);
            SponsorBehavior.getInstance(ctx);
            SupportBehaviour.getInstance(ctx);
            TabBarBehavior.getInstance(ctx);
            TocViewBehaviour.getInstance(ctx);
            UserGuideBehaviour.getInstance(ctx);

            // Reached only when every call above has returned without throwing.
            isDataCorrect = true;

        }catch (Exception ex){
            isDataCorrect = false;
        }

        return isDataCorrect;
    }

}
