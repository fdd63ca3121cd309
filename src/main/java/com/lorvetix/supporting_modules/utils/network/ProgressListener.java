/*
 * Callback for reporting progress as an amount done out of a total.
 */
package com.lorvetix.supporting_modules.utils.network;

public interface ProgressListener {
    void onProgress(long progress, long total);
}
