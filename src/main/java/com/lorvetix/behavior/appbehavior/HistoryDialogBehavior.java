/*
 * Caches, in one lazily created instance, the title, the empty-history message and the yes/no
 * button labels for a history dialog. All of them are copied from the CommonStringBehavior
 * singleton when the instance is built. reset drops the cache, so the next getInstance copies the
 * strings again.
 */
package com.lorvetix.behavior.appbehavior;

import com.lorvetix.supporting_modules.utils.io.LogCatManager;

public class HistoryDialogBehavior {
    public static final String APP_COMMON_STRINGS = "appCommonStrings";
    public static final String TITLE = "historyTitle";
    public static final String MESSAGE = "historyEmptyPopUpText";
    public static final String POSITIVE_BUTTON_TEXT = "YesButtonTitle";
    public static final String NEGATIVE_BUTTIN_TEXT = "NoButtonTitle";

    private String Title;
    private String Message;
    private String PositiveButtonText;
    private String NegativeButtonText;
    private static HistoryDialogBehavior instance;

    /**
     * Any exception while reading the strings is logged and wrapped, so a failing
     * CommonStringBehavior lookup surfaces here as ResourceNotFoundOrCorruptException.
     */
    private HistoryDialogBehavior() throws ResourceNotFoundOrCorruptException {

        try {
            this.Title = CommonStringBehavior.getInstance().getHistoryTitle();
            this.Message = CommonStringBehavior.getInstance().getHistoryEmptyPopupText();
            this.PositiveButtonText = CommonStringBehavior.getInstance().getYesButtonTitle();
            this.NegativeButtonText = CommonStringBehavior.getInstance().getNoButtonTitle();
        } catch (Exception e) {
            LogCatManager.printLog(e);
            throw new ResourceNotFoundOrCorruptException(e.toString());
        }
    }

    public static HistoryDialogBehavior getInstance() {
        // Construction failures become an unchecked RuntimeException. instance then stays null, so
        // a later call tries again.
        if (instance == null) {
            try {
                instance = new HistoryDialogBehavior();
            } catch (ResourceNotFoundOrCorruptException e) {
                throw new RuntimeException(e.getMessage());
            }
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return Title;
    }

    /**
     * @return the message
     */
    public String getMessage() {
        return Message;
    }

    /**
     * @return the positiveButtonText
     */
    public String getPositiveButtonText() {
        return PositiveButtonText;
    }

    /**
     * @return the negativeButtonText
     */
    public String getNegativeButtonText() {
        return NegativeButtonText;
    }
}
