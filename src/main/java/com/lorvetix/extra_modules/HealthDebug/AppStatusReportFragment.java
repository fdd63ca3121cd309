/*
 * Builds a status report from the home screen database. It turns all table-of-contents guidelines
 * and the downloaded updates into AppStatusDataHolder rows and shows them through AppStatusAdapter
 * in a list whose rows slide in. Rows come in this order: downloaded guidelines, then guidelines
 * not yet downloaded, then one header marker row, then updates. The data is read once in each
 * onCreateView and is not refreshed while the fragment is shown. The OK button removes the
 * fragment with a slide-out transition.
 */
package com.lorvetix.extra_modules.HealthDebug;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.ListView;

import com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelineItem;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.guideline_update.UpdateItem;

import java.util.ArrayList;

public class AppStatusReportFragment extends Fragment {

    private ListView contentUpdateListView;
    private int animSlideIn;

    public AppStatusReportFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_status, container, false);
        //set ListView
        animSlideIn = R.anim.anim_slide_left_to_right_list_item;
        // The delay of 0.5 is a fraction of the animation's duration, so each row starts half an
        // animation later than the row before it.
        Animation animation = AnimationUtils.loadAnimation(getActivity(),animSlideIn);
        float delayTime = 0.5f;
        LayoutAnimationController animationcontroller = new LayoutAnimationController(animation, delayTime);

        ArrayList<UpdateItem> updateItemArrayList = HomeScreenDatabaseHandler.getInstance(getActivity()).getDownloadedUpdates();

        ArrayList<GuidelineItem> guidelineItems = HomeScreenDatabaseHandler.getInstance(getActivity()).getAllTOCGuidelines();
        contentUpdateListView = (ListView)view.findViewById(R.id.guidelinesList);
        contentUpdateListView.setLayoutAnimation(animationcontroller);

        Button ok = view.findViewById(R.id.okButton);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });

        ArrayList<String> downloadedGuidelineName = new ArrayList<>();
        ArrayList<Boolean> statusOfDownloadedGuidelines = new ArrayList<>();
        ArrayList<AppStatusDataHolder> dataHolder = new ArrayList<>();

        // Downloaded guidelines are added at once, while the others are set aside in two parallel
        // lists that stay index-aligned. For example, A downloaded, B not, C downloaded gives the
        // rows A, C, then B.
        for(int i = 0; i < guidelineItems.size();i++){
            if(guidelineItems.get(i).isDownloaded()){
                AppStatusDataHolder item = new AppStatusDataHolder();
                item.setName(guidelineItems.get(i).getGuidelineName());
                item.setStatus(guidelineItems.get(i).isDownloaded());
                item.setGuideline(true);
                dataHolder.add(item);
            }else {
                downloadedGuidelineName.add(guidelineItems.get(i).getGuidelineName());
                // Only guidelines that are not downloaded reach this branch, so the stored status
                // is false here.
                statusOfDownloadedGuidelines.add(guidelineItems.get(i).isDownloaded());
            }
        }

        // Appends the set-aside guidelines after the downloaded ones, reading name and status at
        // the same index from the two lists.
        for(int i = 0; i < downloadedGuidelineName.size(); i++){
            AppStatusDataHolder itemDownloaded = new AppStatusDataHolder();
            itemDownloaded.setName(downloadedGuidelineName.get(i));
            itemDownloaded.setStatus(statusOfDownloadedGuidelines.get(i));
            itemDownloaded.setGuideline(true);
            dataHolder.add(itemDownloaded);
        }
        // Marker row: AppStatusAdapter recognizes this exact name, ignoring case, and renders the
        // localized header in its place.
        AppStatusDataHolder itemUnDownloaded = new AppStatusDataHolder("Content Updates Header Line","","",false,"",false);
        dataHolder.add(itemUnDownloaded);

        for (int i = 0; i < updateItemArrayList.size();i++){
            AppStatusDataHolder item = new AppStatusDataHolder();
            item.setName(updateItemArrayList.get(i).getUpdateText());
            item.setId(updateItemArrayList.get(i).getUpdateID());
            item.setType(updateItemArrayList.get(i).getUpdateType());
            // Every update returned by getDownloadedUpdates is marked installed, without a check
            // for each item.
            item.setStatus(true);
            item.setInstallDate(updateItemArrayList.get(i).getUpdateDownloadDate());
            item.setGuideline(false);
            dataHolder.add(item);
        }

        AppStatusAdapter appStatusAdapter = new AppStatusAdapter(getActivity(), dataHolder);

        contentUpdateListView.startLayoutAnimation();

        contentUpdateListView.setAdapter(appStatusAdapter);

        return view;
    }


    /**
     * Removes only this fragment. setCustomAnimations comes before remove because custom
     * animations apply only to operations added after them in the transaction.
     */
    private void close() {
        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();
        // Set custom animations for fragment transition (enter, exit)
        transaction.setCustomAnimations(R.animator.slide_in_bottom,
                R.animator.slide_out_bottom);
        transaction.remove(this).commit();
    }

}
