package com.lorvetix.labormedizin_pocket;

/**
 * Told when a file of the unpacked content package is missing or can't be read.
 */
public interface ResourceNotFoundOrCorruptListener {

    void onResourceNotFoundOrCorrupt();

    void onResourceNotFoundOrCorrupt(String message);
}
