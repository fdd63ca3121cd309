package com.lorvetix.bb_modules.home.home_screen_pharma;

import android.app.Fragment;

/**
 * The pharma home screen (appType 2). CustomButton reads LAST_ROW while it builds a button:
 * set while the buttons of the last row are made, so that their images fill the cell.
 */
public class PharmaHomeViewFragment extends Fragment {

    /**
     * Static, so the flag is shared by every instance and stays set until it is cleared.
     */
    public static boolean LAST_ROW = false;
}
