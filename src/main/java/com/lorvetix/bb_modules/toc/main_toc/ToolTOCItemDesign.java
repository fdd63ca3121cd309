/*
 * Loads the tool list's row styling from Tools/ToolListItemDesign.json under the app's JSON files
 * path and keeps it in a lazily created singleton. getInstance builds the instance on first use.
 * It parses the level_0 and level_1 objects into two NavigationBarColors entries kept in that
 * order, so index 0 is level_0 and index 1 is level_1. Later calls return the cached instance
 * until reset clears it, after which the file is read again. TocPresenter.getToolsColorConfig
 * reads entry 1.
 */
package com.lorvetix.bb_modules.toc.main_toc;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.content.content_view.NavigationBarColors;
import com.lorvetix.behavior.appbehavior.Behavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ToolTOCItemDesign {

    private static ToolTOCItemDesign instance;
    private static final String LEVEL = "level_";
    private static final String TEXT_SIZE = "textSize";
    private static final String TEXT_STYLE = "textStyle";
    private static final String NAVIGATION_BAR_TEXT_COLOR = "navigationBarTextColor";
    private static final String NAVIGATION_BAR_COLOR = "navigationBarColor";
    private static final String COLOR = "color";
    private static final String BG_COLOR = "bgColor";
    private static final String STICKER = "sticker";
    private static final String ENABLE = "enable";
    private static final String IS_LEFT = "isLeft";
    private static final String IS_RIGHT = "isRight";
    private static final String PADDING = "padding";
    private static final String ITEM_DISABLED_COLOR = "itemDisabledColor";
    private static final String BACKGROUND = "background";
    private static final String TEXT = "text";
    private static final String FONT_FAMILY = "textFontFamily";
    private static final String TEXT_COLOR = "textColor";
    private static final String DIVIDER_COLOR = "dividerColor";
    private static final String COLOR_CODE = "colorCode";
    private static final String LEFT = "left";
    private static final String RIGHT = "right";

    private ArrayList<NavigationBarColors> navigationBarColorsArrayList;

    /**
     * The context must be an AppCompatActivity because of the cast; any other Context type throws
     * ClassCastException.
     */
    private ToolTOCItemDesign(Context context) throws ResourceNotFoundOrCorruptException {
        File colorFile = new File(Constants.getJsonFilesPath((AppCompatActivity) context)
                + File.separator + "Tools/ToolListItemDesign.json");
        // A null string means the file does not exist; then nothing is parsed and the list field
        // stays null.
        String designString = getJsonString(colorFile);
        if (designString != null) {
            try {
                JSONObject rootObject = new JSONObject(designString);
                navigationBarColorsArrayList = new ArrayList<>();
                // Exactly two levels are read. A missing level_0 or level_1 key, or a missing
                // field inside either, throws JSONException, which is rethrown as
                // ResourceNotFoundOrCorruptException. The exception leaves the constructor, so no
                // partly filled instance is cached.
                for (int i = 0; i < 2; i++) {
                    JSONObject jsonObject = rootObject.getJSONObject(LEVEL + i);
                    NavigationBarColors navigationBarColors = new NavigationBarColors();
                    navigationBarColors.setTextSize(jsonObject.getInt(TEXT_SIZE));
                    navigationBarColors.setTextFontFamily(jsonObject.getString(FONT_FAMILY));

                    String fontStyle = jsonObject.getString(TEXT_STYLE);
                    Integer FontWeight = Behavior.getFontWeight(fontStyle);

                    navigationBarColors.setFontWeight(FontWeight);


                    // Single-valued colors take only the first color that Behavior.getColors
                    // returns. The background, sticker and disabled-item colors keep the whole
                    // array.
                    navigationBarColors.setNavigationBarTextColor(Behavior.getColors(jsonObject.getJSONArray(NAVIGATION_BAR_TEXT_COLOR))[0]);
                    navigationBarColors.setTextColor(Behavior.getColors(jsonObject.getJSONArray(TEXT_COLOR))[0]);

                    navigationBarColors.setNavigationBarBgColor(Behavior.getColors(jsonObject.getJSONArray(NAVIGATION_BAR_COLOR))[0]);

                    navigationBarColors.setListItemBgColor(Behavior.getColors(jsonObject.getJSONArray(BG_COLOR)));
                    JSONObject sticker = jsonObject.getJSONObject(STICKER);
                    boolean enable = sticker.getBoolean(ENABLE);
                    navigationBarColors.setEnableSticker(enable);
                    // Sticker color and sides are read only when the sticker is enabled, so a
                    // disabled sticker needs only the enable key.
                    if (enable) {
                        navigationBarColors.setStickerColor(Behavior.getColors(sticker.getJSONArray(COLOR)));
                        navigationBarColors.setStickerOnLeft(sticker.getBoolean(IS_LEFT));
                        navigationBarColors.setStickerOnRight(sticker.getBoolean(IS_RIGHT));
                    }

                    JSONObject navigationBarPadding = jsonObject.getJSONObject(PADDING);
                    navigationBarColors.setLeftPadding(navigationBarPadding.getInt(LEFT));
                    navigationBarColors.setRightPadding(navigationBarPadding.getInt(RIGHT));

                    JSONObject disableItem = jsonObject.getJSONObject(ITEM_DISABLED_COLOR);
                    navigationBarColors.setDisableTextBgColor(Behavior.getColors(disableItem.getJSONArray(BACKGROUND)));
                    navigationBarColors.setDisableTextColor(Behavior.getColors(disableItem.getJSONArray(TEXT)));

                    navigationBarColors.setDividerColor(Behavior.getColors(jsonObject.getJSONArray(DIVIDER_COLOR))[0]);

                    navigationBarColors.setColorCode(jsonObject.getString(COLOR_CODE));

                    navigationBarColorsArrayList.add(navigationBarColors);
                }
            } catch (JSONException e) {
                throw new ResourceNotFoundOrCorruptException(e.getMessage());
            }
        }
    }

    /**
     * A load failure is wrapped in RuntimeException and instance stays null, so the next call
     * tries the file again.
     */
    public static ToolTOCItemDesign getInstance(Context context) {
        if (instance == null) {
            try {
                instance = new ToolTOCItemDesign(context);
            } catch (ResourceNotFoundOrCorruptException e) {
                throw new RuntimeException(e);
            }
        }
        return instance;
    }

    /**
     * Clears the cache so the next getInstance rereads and reparses the design file.
     */
    public static void reset() {
        instance = null;
    }

    /**
     * Reads the file line by line, adding a newline after each line. It returns null when the file
     * is missing and an empty string for an empty file, which the constructor then fails to parse.
     * On IOException it logs the error and returns whatever text was read before the failure.
     */
    private String getJsonString(File colorFile) {
        String colorJsonStr = "";
        if (colorFile.exists()) {
            StringBuilder text = new StringBuilder();

            try {
                BufferedReader br = new BufferedReader(new FileReader(colorFile));
                String line;

                while ((line = br.readLine()) != null) {
                    text.append(line);
                    text.append('\n');
                }
                br.close();
            } catch (IOException e) {
                LogCatManager.printLog(e);
            }
            colorJsonStr = text.toString();
        } else {
            colorJsonStr = null;
        }
        return colorJsonStr;
    }

    public ArrayList<NavigationBarColors> getNavigationBarColorsArrayList() {
        return navigationBarColorsArrayList;
    }

    /**
     * Replaces the cached list, so every later reader of the singleton sees the new entries.
     */
    public void setNavigationBarColorsArrayList(ArrayList<NavigationBarColors> navigationBarColorsArrayList) {
        this.navigationBarColorsArrayList = navigationBarColorsArrayList;
    }
}
