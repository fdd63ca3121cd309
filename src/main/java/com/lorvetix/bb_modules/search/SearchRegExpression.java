package com.lorvetix.bb_modules.search;

/**
 * Prefix match helpers that tolerate null input.
 */
class SearchRegExpression {

    public static boolean startsWithIgnoreCase(String candidate, String prefix) {
        return startsWith(candidate, prefix, true);
    }

    /**
     * Returns true if text starts with search. This allows a function to
     * support both CASE_SENSITIVE and CASE_INSENSITIVE.
     *
     * @param text
     *            the text to search over.
     * @param search
     *            the start test
     * @param ignoreCase
     *            if true ignores case
     * @return true if text starts with search.
     */
    private static boolean startsWith(String text, String search,
                                      boolean ignoreCase) {
        // Two nulls count as a match; one null alone never matches.
        if (text == null || search == null) {
            return (text == null && search == null);
        }
        // The length check comes first so that regionMatches is never asked to compare past the
        // end of text. For example, "Blutbild" with prefix "blut" and ignoreCase returns true.
        return (search.length() <= text.length() &&
                text.regionMatches(ignoreCase, 0, search, 0, search.length()));
    }

}
