package com.lorvetix.supporting_modules.utils.io.pdf.Stiko;

/**
 * Empty public class with no members or behaviour.
 */
public class StikoInteractivePdfGEnerator {
}
