package com.lorvetix.tablet_view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.os.Build;

/**
 * Tells whether the tablet layout is active, held in a lazily created singleton. The tablet-view
 * switch starts false and field initializers run before the constructor, so screen size is not
 * checked on first creation. Tablet mode then stays false unless a caller sets it.
 */
public class AppViewType {

    private static AppViewType instance;
    private boolean isTabletModeActivated;
    private boolean isEnableTabletView = false;


    private AppViewType(Context context) {
        if (isEnableTabletView) {
            isTabletModeActivated = isTablet(context);
        }
    }

    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static AppViewType getInstance(Context context) {
        if (instance == null) {
            instance = new AppViewType(context);
        }
        return instance;
    }

    public boolean isTablet(Context context) {
        // The value 4 matches Android's extra-large screen size bucket, and the next line checks
        // the large bucket, so a screen of either size counts as a tablet.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 4);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    public void getDeviceInformation() {
        System.out.println("Brand:=" + Build.BRAND);
        System.out.println("Device:=" + Build.DEVICE);
        System.out.println("Display:=" + Build.DISPLAY);
        System.out.println("manufacturer:=" + Build.MANUFACTURER);
        System.out.println("model:=" + Build.MODEL);
        System.out.println("product:=" + Build.PRODUCT);
        System.out.println("type:=" + Build.TYPE);
        System.out.println("user:=" + Build.USER);
        System.out.println("tag:=" + Build.TAGS);
        // Prints the library constant, not the device's current charging state.
        System.out.println("BATTERY_STATUS_CHARGING:=" + BatteryManager.BATTERY_STATUS_CHARGING);
    }

    public boolean isTabletModeActivated() {
        return isTabletModeActivated;
    }

    public void setTabletModeActivated(boolean tabletModeActivated) {
        isTabletModeActivated = tabletModeActivated;
    }

    public boolean isEnableTabletView() {
        return isEnableTabletView;
    }

    public void setEnableTabletView(boolean enableTabletView) {
        isEnableTabletView = enableTabletView;
    }
}
