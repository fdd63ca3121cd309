/*
 * Applies a configured font table by loading font files from the assets fonts folder. Through
 * reflection, it writes each one into the Typeface static field named by the table key, so later
 * reads of that field get the new font. Views that read a field earlier keep the old typeface.
 * getFontTypeface returns the Typeface for a single key without changing any field.
 */
package com.lorvetix.supporting_modules.utils.io;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;

import com.lorvetix.behavior.appbehavior.AppCommonUI;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class FontsOverride {
    public static void populateFonts(Activity _context) {
        HashMap<String, String> fontFamilyAndFontName = AppCommonUI.getInstance(_context).getDesignInformation().getFontTable();

        if (fontFamilyAndFontName != null) {
            for (String key : fontFamilyAndFontName.keySet()) {
                // Each key must name a static field of Typeface; a missing field or asset is
                // printed and skipped, and the other fonts are still applied.
                setDefaultFont(_context, key, "fonts/" + fontFamilyAndFontName.get(key));
            }
        }
    }

    private static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        try {
            replaceFont(staticTypefaceFieldName, Typeface.createFromAsset(context.getAssets(), fontAssetName));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public static Typeface getFontTypeface(Context context, String staticTypefaceFieldName) {
        String fontFileName = "";
        if (AppCommonUI.getInstance(context).getDesignInformation().getFontTable() != null) {
            fontFileName = AppCommonUI.getInstance(context).getDesignInformation().getFontTable().get(staticTypefaceFieldName);
        }
        try {
            List<String> fontFilePaths = Arrays.asList(context.getAssets().list("fonts"));
            // Returns null when the table is absent, has no entry for the key, or names a file not
            // listed under assets/fonts.
            if (fontFilePaths.contains(fontFileName)) {
                String assetName = "fonts" + File.separator + fontFileName;
                return Typeface.createFromAsset(context.getAssets(), assetName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void replaceFont(String staticTypefaceFieldName, final Typeface newTypeface) {
        try {
            Field StaticField = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            StaticField.setAccessible(true);
            // The receiver is null because the field is static.
            StaticField.set(null, newTypeface);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
