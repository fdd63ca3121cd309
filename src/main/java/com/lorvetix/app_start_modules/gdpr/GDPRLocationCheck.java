/*
 * Sources a location check can use; DEFAULT holds only INTERNET, DEFAULT_WITH_FALLBACKS all four
 * in declaration order.
 */
package com.lorvetix.app_start_modules.gdpr;

public enum GDPRLocationCheck {
    INTERNET,
    TELEPHONY_MANAGER,
    TIMEZONE,
    LOCALE;

    public static GDPRLocationCheck[] DEFAULT = {INTERNET};
    public static GDPRLocationCheck[] DEFAULT_WITH_FALLBACKS = {INTERNET, TELEPHONY_MANAGER, TIMEZONE, LOCALE};
}
