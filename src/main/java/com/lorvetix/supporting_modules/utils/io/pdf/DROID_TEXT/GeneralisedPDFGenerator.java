package com.lorvetix.supporting_modules.utils.io.pdf.DROID_TEXT;

/**
 * Has no members.
 */
public class GeneralisedPDFGenerator {

}
