/*
 * Six constants with no fields or methods; declared order fixes ordinal().
 */
package com.lorvetix.app_start_modules.updateAvilablePopup.enums;

public enum UpdateFrom {
    GOOGLE_PLAY,
    GITHUB,
    AMAZON,
    FDROID,
    XML,
    JSON;
}
