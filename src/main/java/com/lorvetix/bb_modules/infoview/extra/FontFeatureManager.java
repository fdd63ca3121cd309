package com.lorvetix.bb_modules.infoview.extra;

import android.content.Context;

import com.lorvetix.labormedizin_pocket.TemporaryDataManager;

/**
 * The text zoom (percent) the user chose for content pages; 100 until one is chosen.
 */
public class FontFeatureManager {

    public static final String FONT_SIZE = "fontSize";
    private static final int DEFAULT_FONT_SIZE = 100;
    private final TemporaryDataManager temporaryDataManager;

    public FontFeatureManager(Context context) {
        temporaryDataManager = new TemporaryDataManager(context);
    }

    public int getNewFontSize() {
        // Connects before every read.
        temporaryDataManager.connectDB();
        int fontSize = temporaryDataManager.getInt(FONT_SIZE);
        // 0 or less counts as unset and gives 100.
        return fontSize > 0 ? fontSize : DEFAULT_FONT_SIZE;
    }
}
