/*
 * Static regex checks for form input.
 */
package com.lorvetix.supporting_modules.user_account.util;

public class ValidationHandler {

    /**
     * The whole string must be one or more ASCII digits: "12345" passes, while "" and "12 3" fail.
     * A null argument throws NullPointerException.
     */
    public static boolean isNumber(String aString){
        return aString.matches("^[0-9]+$");
    }

    /**
     * Only a-z, A-Z, the listed accented letters and whitespace are allowed, and at least one
     * character is required.
     */
    public static boolean isAlphabate(String aString){
        return aString.matches("^[a-zA-Z\u00c4\u00d6\u00dc\u00e4\u00f6\u00fc\u00df\\s]+$");
    }

    private static boolean isAlphaNemeric(String aString){
        return aString.matches("^[a-zA-Z0-9\u00c4\u00d6\u00dc\u00e4\u00f6\u00fc\u00df\\s]+$");
    }
}
