package com.lorvetix.bb_modules.infoview.jumping;

/**
 * Process-wide singleton of the cross app (app jumping) info screen. Constants resets it with the
 * other behaviours, and CrossVerifyAppData creates it when checking the app data.
 */
public class CrossAppBehaviour {

    private static CrossAppBehaviour instance;

    private CrossAppBehaviour() {
    }

    public static CrossAppBehaviour getInstance() {
        // Created on first use; after reset the next call makes a fresh one.
        if (instance == null) {
            instance = new CrossAppBehaviour();
        }
        return instance;
    }

    public static void reset() {
        // References taken earlier keep the old instance.
        instance = null;
    }
}
