/*
 * Three constants with no fields or methods, compared by identity.
 */
package com.lorvetix.app_start_modules.updateAvilablePopup.enums;

public enum Display {
    DIALOG,
    SNACKBAR,
    NOTIFICATION
}
