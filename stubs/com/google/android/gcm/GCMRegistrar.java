// Stand-in for the GCM client library's com.google.android.gcm.GCMRegistrar (not served by any
// registry here): keeps the registration id that a registration intent delivered.
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {
    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";

    /** The stored registration id, or "" before the device is registered. */
    public static String getRegistrationId(Context context) {
        // Unlike the GCM library, an app update does not clear the id here.
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(PROPERTY_REG_ID, "");
    }

    static void setRegistrationId(Context context, String regId) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(PROPERTY_REG_ID, regId).apply();
    }
}
