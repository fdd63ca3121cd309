/*
 * Two constants with no fields or methods, usable as switch keys.
 */
package com.lorvetix.app_start_modules.updateAvilablePopup.enums;

public enum Duration {
    NORMAL,
    INDEFINITE
}
