/*
 * Callback given a list of guideline items to download; it extends Serializable so an implementing
 * object can be stored as a serializable extra.
 */
package com.lorvetix.supporting_modules.get_more_view;

import com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelineItem;

import java.io.Serializable;
import java.util.ArrayList;

public interface OnSelectedGLDownload extends Serializable {
    void downloadSelectedGuideline(ArrayList<GuidelineItem> selectedGuidelines);
}
