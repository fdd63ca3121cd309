/*
 * Loads per-level styling for a library navigation list from a JSON file located through
 * Constants.getLibraryNavigationInfoFilePath, and turns each of six level objects into a
 * NavigationBarColors entry. The constructor reads the file text with getJsonString. Then, for
 * level_0 through level_5, it fills text size, font, colours, sticker, padding, disabled-state
 * colours, divider and colour code, converting each colour array with getColors. A missing file
 * leaves the list null, while malformed JSON or an absent required key becomes a
 * ResourceNotFoundOrCorruptException.
 */
package com.lorvetix.behavior.appbehavior;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.content.content_view.NavigationBarColors;
import com.lorvetix.bb_modules.toc.main_toc.ToolTOCItemDesign;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LibraryTOCItemDesign extends Behavior {

    private static final String LEVEL = "level_";
    private static final String NAVIGATION_BAR_COLOR = "navigationBarColor";
    private static final String NAVIGATION_BAR_TEXT_COLOR = "navigationBarTextColor";
    private static final String TEXT_COLOR = "textColor";
    private static final String BG_COLOR = "bgColor";
    private static final String LEFT = "left";
    private static final String RIGHT = "right";
    private static final String STICKER = "sticker";
    private static final String ENABLE = "enable";
    private static final String COLOR = "color";
    private static final String FONT_FAMILY = "textFontFamily";
    private static final String TEXT_STYLE = "textStyle";
    private static final String TEXT_SIZE = "textSize";
    private static final String DIVIDER_COLOR = "dividerColor";
    private static final String ITEM_DISABLED_COLOR = "itemDisabledColor";
    private static final String BACKGROUND = "background";
    private static final String TEXT = "text";
    private static final String COLOR_CODE = "colorCode";
    private static final String PADDING = "padding";
    private static final String IS_LEFT = "isLeft";
    private static final String IS_RIGHT = "isRight";
    private ArrayList<NavigationBarColors> navigationBarColorsArrayList;
    private boolean isDownloaded;


    private static ToolTOCItemDesign instance;

    /**
     * The context must be an AppCompatActivity, because it is cast to one for the path lookup.
     */
    public LibraryTOCItemDesign(Context context, String name) throws ResourceNotFoundOrCorruptException {
        JSONObject toolsObject;
        String json;
        try {
            File file = new File(Constants.getLibraryNavigationInfoFilePath((AppCompatActivity) context, name));
            json = getJsonString(file);
            // When the file does not exist, getJsonString returns null and the loop is skipped.
            // getNavigationBarColorsArrayList then returns null rather than an empty list.
            if (json != null) {
                toolsObject = new JSONObject(json);
                navigationBarColorsArrayList = new ArrayList<>();
                // Exactly six levels are expected: a file lacking any of level_0 to level_5 throws
                // JSONException, and extra levels are ignored.
                for (int i = 0; i < 6; i++) {
                    JSONObject levelObject = toolsObject.getJSONObject(LEVEL + i);
                    NavigationBarColors navigationBarColors = new NavigationBarColors();
                    navigationBarColors.setTextSize(levelObject.getInt(TEXT_SIZE));
                    navigationBarColors.setTextFontFamily(levelObject.getString(FONT_FAMILY));
                    navigationBarColors.setFontWeight(getFontWeight(levelObject.getString(TEXT_STYLE)));
                    // navigationBarTextColor and navigationBarColor are read with optJSONArray, so
                    // they may be absent, unlike textColor and bgColor, which are required.
                    int[] titleClr = getColors(levelObject.optJSONArray(NAVIGATION_BAR_TEXT_COLOR));
                    // Single-colour settings use only the first element of the array getColors
                    // returns, whereas the list item background keeps the whole array.
                    navigationBarColors.setNavigationBarTextColor(titleClr[0]);
                    int[] textClr = getColors(levelObject.getJSONArray(TEXT_COLOR));
                    navigationBarColors.setTextColor(textClr[0]);
                    int[] titleBg = getColors(levelObject.optJSONArray(NAVIGATION_BAR_COLOR));
                    navigationBarColors.setNavigationBarBgColor(titleBg[0]);
                    int[] textBgColor = getColors(levelObject.getJSONArray(BG_COLOR));
                    navigationBarColors.setListItemBgColor(textBgColor);
                    JSONObject stickerObject = levelObject.getJSONObject(STICKER);
                    boolean stickerEnable = stickerObject.getBoolean(ENABLE);
                    navigationBarColors.setEnableSticker(stickerEnable);
                    navigationBarColors.setStickerColor(getColors(stickerObject.getJSONArray(COLOR)));
                    // isLeft and isRight are required only when the sticker is enabled; the
                    // sticker colour is read in either case.
                    if (stickerEnable) {
                        navigationBarColors.setStickerOnLeft(stickerObject.getBoolean(IS_LEFT));
                        navigationBarColors.setStickerOnRight(stickerObject.getBoolean(IS_RIGHT));
                    }
                    JSONObject paddingObject = levelObject.getJSONObject(PADDING);
                    navigationBarColors.setLeftPadding(paddingObject.getInt(LEFT));
                    navigationBarColors.setRightPadding(paddingObject.getInt(RIGHT));
                    JSONObject disableStateObject = levelObject.getJSONObject(ITEM_DISABLED_COLOR);
                    navigationBarColors.setDisableTextBgColor(getColors(disableStateObject.getJSONArray(BACKGROUND)));
                    navigationBarColors.setDisableTextColor(getColors(disableStateObject.getJSONArray(TEXT)));
                    int[] dividerClr = getColors(levelObject.getJSONArray(DIVIDER_COLOR));
                    navigationBarColors.setDividerColor(dividerClr[0]);
                    navigationBarColors.setColorCode(levelObject.getString(COLOR_CODE));
                    // isDownloaded still holds its default false while the constructor runs, so
                    // every level gets false. Calling setDownloaded later does not update entries
                    // already built.
                    navigationBarColors.setDownloaded(isDownloaded);
                    navigationBarColorsArrayList.add(navigationBarColors);
                }
            }
        } catch (JSONException e) {
            // Only parsing errors are converted here; IO errors are handled inside getJsonString.
            throw new ResourceNotFoundOrCorruptException(e.getMessage());
        }
    }

    /**
     * Returns null only if the file is absent, and appends a trailing newline after each line. On
     * an IOException it logs the error and returns the text read so far, which the caller then
     * parses.
     */
    private String getJsonString(File file) {
        StringBuilder sb;
        if (file.exists()) {
            sb = new StringBuilder();
            try {
                BufferedReader br = new BufferedReader(new FileReader(file));
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                    sb.append("\n");
                }
                br.close();
            } catch (IOException e) {
                LogCatManager.printLog(e);
            }
            return sb.toString();
        }
        return null;
    }

    public ArrayList<NavigationBarColors> getNavigationBarColorsArrayList() {
        return navigationBarColorsArrayList;
    }

    public void setNavigationBarColorsArrayList(ArrayList<NavigationBarColors> navigationBarColorsArrayList) {
        this.navigationBarColorsArrayList = navigationBarColorsArrayList;
    }


    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }
}
