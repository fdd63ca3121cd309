package com.lorvetix.tablet_view;

import android.app.Fragment;
import android.os.Bundle;

import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;

/**
 * Tablet host: the same start and navigation as MainActivity; master views replace the screen,
 * slave views open over it and go back to it.
 */
public class TabletViewActivity extends MainActivity implements OnTabletViewInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so MainActivity's own setup runs with the flag as it was.
        AppViewType.getInstance(this).setTabletModeActivated(true);
    }

    @Override
    public void onLoadMasterView(Fragment fragment, int screenNo) {
        // Tagged with the screen number. commitAllowingStateLoss lets the swap run after state was
        // saved, at the cost of losing it on restore.
        getFragmentManager().beginTransaction().replace(R.id.frameTopContainer, fragment, String.valueOf(screenNo))
                .commitAllowingStateLoss();
        // Only master views update the tab bar.
        onBottomTabBarUpdate(screenNo);
    }

    @Override
    public void onLoadSlaveView(Fragment fragment, int screenNo) {
        // Goes on the back stack under its screen number, so Back returns to the view it covered;
        // master views never do.
        getFragmentManager().beginTransaction().replace(R.id.frameTopContainer, fragment, String.valueOf(screenNo))
                .addToBackStack(String.valueOf(screenNo)).commitAllowingStateLoss();
    }

    @Override
    public void onBottomTabBarUpdate(int position) {
        onBottomBarUpdated(position);
    }
}
