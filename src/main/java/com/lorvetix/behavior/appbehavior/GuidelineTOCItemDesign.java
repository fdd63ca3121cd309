/*
 * Loads per-level styling for table-of-contents items from a navigation-info JSON file on disk and
 * turns it into a list of NavigationBarColors, one entry for each level from level_0 to level_5.
 * The constructor resolves the file path, reads the file into text with getJsonString and parses
 * it. It then fills each entry with font, colors, sticker, padding, disabled-item colors, divider
 * color and color code. If the file does not exist, the list stays null; any missing or mistyped
 * required key aborts construction with ResourceNotFoundOrCorruptException.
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

public class GuidelineTOCItemDesign extends Behavior {

    //level
    private static final String LEVEL = "level_";

    private static final String FONT_FAMILY = "textFontFamily";
    private static final String TEXT_SIZE = "textSize";
    private static final String TEXT_STYLE = "textStyle";

    private static final String NAVIGATION_BAR_COLOR = "navigationBarColor";
    private static final String NAVIGATION_BAR_TEXT_COLOR = "navigationBarTextColor";

    private static final String TEXT_COLOR = "textColor";
    private static final String BG_COLOR = "bgColor";

    // sticker
    private static final String STICKER = "sticker";
    private static final String ENABLE = "enable";
    private static final String IS_LEFT = "isLeft";
    private static final String IS_RIGHT = "isRight";
    private static final String COLOR = "color";

    // padding
    private static final String PADDING = "padding";
    private static final String LEFT = "left";
    private static final String RIGHT = "right";


    // disabled items
    private static final String ITEM_DISABLED_COLOR = "itemDisabledColor";
    private static final String BACKGROUND = "background";
    private static final String TEXT = "text";

    //color code
    private static final String COLOR_CODE = "colorCode";

    // divider color between list items
    private static final String DIVIDER_COLOR = "dividerColor";

    private static ToolTOCItemDesign instance;
    private ArrayList<NavigationBarColors> navigationBarColorsArrayList;
    private boolean isDownloaded;

    /**
     * The context is cast to AppCompatActivity to resolve the file path, so it must be an activity
     * of that type. Levels are built in order, so each list index equals its level number.
     */
    public GuidelineTOCItemDesign(Context context, String navigationInfoName) throws ResourceNotFoundOrCorruptException {

        try {

            File origin = new File(Constants.getNavigationInfoFilePath((AppCompatActivity) context, navigationInfoName));
            String jsonText = getJsonString(origin);
            // jsonText is null only when the file does not exist; the list is then never created
            // and getNavigationBarColorsArrayList returns null.
            if (jsonText != null) {
                JSONObject object = new JSONObject(jsonText);
                navigationBarColorsArrayList = new ArrayList<>();
                // for 6 levels
                for (int level = 0; level < 6; level++) {
                    // Keys are built by appending the index, so level 3 reads "level_3". All six
                    // must be present, because getJSONObject throws for a missing one.
                    JSONObject jsonObject = object.getJSONObject(LEVEL + level);
                    NavigationBarColors colors = new NavigationBarColors();

                    colors.setTextSize(jsonObject.getInt(TEXT_SIZE));
                    colors.setTextFontFamily(jsonObject.getString(FONT_FAMILY));
                    colors.setFontWeight(getFontWeight(jsonObject.getString(TEXT_STYLE)));
                    // Single-color properties keep only element 0 of the array from getColors,
                    // while the list-item background, the sticker and the disabled-item colors
                    // keep the whole array. textColor, bgColor and dividerColor use getJSONArray
                    // and are required.
                    colors.setNavigationBarTextColor(getColors(jsonObject.optJSONArray(NAVIGATION_BAR_TEXT_COLOR))[0]);
                    colors.setTextColor(getColors(jsonObject.getJSONArray(TEXT_COLOR))[0]);
                    colors.setNavigationBarBgColor(getColors(jsonObject.optJSONArray(NAVIGATION_BAR_COLOR))[0]);
                    colors.setListItemBgColor(getColors(jsonObject.getJSONArray(BG_COLOR)));

                    JSONObject sticker = jsonObject.getJSONObject(STICKER);
                    // isLeft and isRight are read only when the sticker is enabled, so they may be
                    // omitted for a disabled sticker and are then not set on the entry. The
                    // sticker color array is read either way.
                    boolean enableSticker = sticker.getBoolean(ENABLE);
                    colors.setEnableSticker(enableSticker);
                    colors.setStickerColor(getColors(sticker.getJSONArray(COLOR)));
                    if (enableSticker) {
                        colors.setStickerOnLeft(sticker.getBoolean(IS_LEFT));
                        colors.setStickerOnRight(sticker.getBoolean(IS_RIGHT));
                    }

                    JSONObject padding = jsonObject.getJSONObject(PADDING);
                    colors.setLeftPadding(padding.getInt(LEFT));
                    colors.setRightPadding(padding.getInt(RIGHT));

                    JSONObject itemDisabledColor = jsonObject.getJSONObject(ITEM_DISABLED_COLOR);
                    colors.setDisableTextBgColor(getColors(itemDisabledColor.getJSONArray(BACKGROUND)));
                    colors.setDisableTextColor(getColors(itemDisabledColor.getJSONArray(TEXT)));

                    colors.setDividerColor(getColors(jsonObject.getJSONArray(DIVIDER_COLOR))[0]);
                    colors.setColorCode(jsonObject.getString(COLOR_CODE));
                    // Copies the flag's value at construction time. A later setDownloaded call
                    // changes only this object's field, not the entries already in the list.
                    colors.setDownloaded(isDownloaded);

                    navigationBarColorsArrayList.add(colors);
                }
            }
        } catch (JSONException e) {
            throw new ResourceNotFoundOrCorruptException(e.getMessage());
        }
    }

    /**
     * Returns null if the file does not exist; otherwise it returns the lines joined with a
     * newline after each, so the lines "{" and "}" give "{\n}\n". On IOException the error is
     * logged and whatever was read so far is returned.
     */
    private String getJsonString(File origin) {
        String jsonText = null;
        if (origin.exists()) {

            StringBuilder text = new StringBuilder();

            try {
                BufferedReader br = new BufferedReader(new FileReader(origin));
                String line;

                while ((line = br.readLine()) != null) {
                    text.append(line);
                    text.append("\n");
                }
                br.close();
            } catch (IOException e) {
                LogCatManager.printLog(e);
            }
            jsonText = text.toString();
        }
        return jsonText;
    }

    /**
     * @return the navigationBarColorsArrayList
     */
    public ArrayList<NavigationBarColors> getNavigationBarColorsArrayList() {
        return navigationBarColorsArrayList;
    }

    /**
     * @param navigationBarColorsArrayList the navigationBarColorsArrayList to set
     */
    public void setNavigationBarColorsArrayList(ArrayList<NavigationBarColors> navigationBarColorsArrayList) {
        this.navigationBarColorsArrayList = navigationBarColorsArrayList;
    }

    /**
     * @return the isDownloaded
     */
    public boolean isDownloaded() {
        return isDownloaded;
    }

    /**
     * @param isDownloaded the isDownloaded to set
     */
    public void setDownloaded(boolean isDownloaded) {
        this.isDownloaded = isDownloaded;
    }
}
