/*
 * Lazily builds one shared instance from the "WordToRecall" section of the extra module config,
 * holding the background colour, three button styles and an image name for the word-to-recall
 * dialog. Unlike getInstance's handling of ResourceNotFoundOrCorruptException, a JSONException in
 * the constructor is only printed, so a partly filled instance is kept and cached.
 */
package com.lorvetix.bb_modules.content.content_view.wordsToRecall;

import android.content.Context;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.HeaderBehavior;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.behavior.viewBehavior.ButtonBehavior;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import org.json.JSONException;
import org.json.JSONObject;

public class WordToRecallBehaviour extends HeaderBehavior {

    private static final String WORD_TO_RECALL = "WordToRecall";
    private static final String CANCEL_BUTTON = "cancelButton";
    private static final String PRINT_BUTTOn = "printButton";
    private static final String EMAIL_BUTTON = "emailButton";
    private static final String BACKGROUND_COLOR = "bgColor";
    private static final String IMAGE_NAME = "imageName";

    /**
     * The first entry of the bgColor array as turned into ints by getColors.
     */
    private int wordsToRecallBgColor;
    private static WordToRecallBehaviour instance;
    private ButtonBehavior emailButtonBehaviour=null;
    private ButtonBehavior cancelButtonBehaviour=null;
    private ButtonBehavior printButtonBehaviour=null;
    private String imageName;

    /**
     * Fields are filled in order: background, email, print, cancel, image name. If one step
     * throws, the fields after it keep their defaults; for example, a missing emailButton leaves
     * all three buttons and imageName null.
     */
    private WordToRecallBehaviour(Context context) throws ResourceNotFoundOrCorruptException {
        super(context, Constants.BehaviouralAppModuleExtraObject, WORD_TO_RECALL);
        try {
            JSONObject wordToRecallJson =Constants.BehaviouralAppModuleExtraObject.getJSONObject(WORD_TO_RECALL);
            int[] colors = getColors(wordToRecallJson.getJSONArray(BACKGROUND_COLOR));
            wordsToRecallBgColor = colors[0];
            emailButtonBehaviour = new ButtonBehavior(context, wordToRecallJson.getJSONObject(EMAIL_BUTTON));
            printButtonBehaviour = new ButtonBehavior(context, wordToRecallJson.getJSONObject(PRINT_BUTTOn));
            cancelButtonBehaviour = new ButtonBehavior(context, wordToRecallJson.getJSONObject(CANCEL_BUTTON));
            // optString does not throw when the key is absent, unlike the getJSONObject calls
            // above.
            imageName = wordToRecallJson.optString(IMAGE_NAME);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the instance once. A ResourceNotFoundOrCorruptException is logged and replaced by a
     * RuntimeException with no message, and instance stays null so a later call retries.
     */
    public static WordToRecallBehaviour getInstance(Context context) {
        if (instance == null) {
            try {
                instance = new WordToRecallBehaviour(context);
            } catch (ResourceNotFoundOrCorruptException e) {
                LogCatManager.printLog(e);
                throw new RuntimeException();
            }
        }
        return instance;
    }

    public static void reset(){
        instance = null;
    }

    public ButtonBehavior getCancelButtonBehaviour() {
        return cancelButtonBehaviour;
    }

    public ButtonBehavior getPrintButtonBehaviour() {
        return printButtonBehaviour;
    }

    public ButtonBehavior getEmailButtonBehaviour() {
        return emailButtonBehaviour;
    }

    /**
     * Appends ".png" unless the name already contains it anywhere. For example, "words" becomes
     * "words.png", while "words.png" and "a.png.bak" are returned unchanged.
     */
    public String getImageName() {
        if(imageName.contains(".png")){
            return imageName;
        }
        return imageName+".png";
    }

    public int getWordsToRecallBgColor() {
        return wordsToRecallBgColor;
    }
}
