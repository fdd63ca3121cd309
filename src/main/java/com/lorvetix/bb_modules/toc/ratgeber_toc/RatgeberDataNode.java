/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.lorvetix.bb_modules.toc.ratgeber_toc;

class RatgeberDataNode {
}
