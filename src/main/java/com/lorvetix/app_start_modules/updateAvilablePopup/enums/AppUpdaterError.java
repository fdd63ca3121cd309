/*
 * Seven constants with no fields or methods, naming error cases as they stand.
 */
package com.lorvetix.app_start_modules.updateAvilablePopup.enums;

public enum AppUpdaterError {
    UPDATE_VARIES_BY_DEVICE,
    GITHUB_USER_REPO_INVALID,
    NETWORK_NOT_AVAILABLE,
    XML_URL_MALFORMED,
    XML_ERROR,
    JSON_URL_MALFORMED,
    JSON_ERROR
}
