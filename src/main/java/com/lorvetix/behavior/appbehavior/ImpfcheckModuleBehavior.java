/*
 * Builds, once per process until cleared, the settings for a vaccination-check module from the
 * "Impfcheck" object inside Constants.BehaviouralAppModuleExtraObject. These settings are PDF
 * texts, an HTML page, a web service path, an email flag and a nested dialog with an input box.
 * getInstance creates the single cached instance on first use, and clear drops it so that the next
 * call re-reads the JSON. The nested PDFGenerationDialogBehavior is built through its own init
 * from the "pdfGenerationDialog" sub-object. It combines a MessageDialog read by
 * MessageDialogBehavior.init with an EditTextBehavior for the "inputbox" sub-object. Any JSON
 * problem surfaces as an unchecked RuntimeException.
 */
package com.lorvetix.behavior.appbehavior;

import android.content.Context;

import com.lorvetix.behavior.viewBehavior.EditTextBehavior;

import org.json.JSONException;
import org.json.JSONObject;

public class ImpfcheckModuleBehavior extends Behavior {
    private static final String INTERACTIVE_PDF = "Impfcheck";
    private static final String PDF_TITLE = "pdfTitle";
    private static final String PDF_DATE_LABEL_TEXT = "pdfDateLabelText";
    private static final String PDF_INTERACTIVE_TOOL_DATE_HEADING = "pdfInteractiveToolDataHeading";
    private static final String PDF_GENERATION_DIALOG = "pdfGenerationDialog";
    private static final String PDF_INPUT_BOX = "inputbox";
    private static final String PDF_FILE_NAME = "pdfFileName";
    private static final String TITLE = "title";
    private static final String HTML_PAGE = "htmlPage";
    private static final String WEBSERVICE = "webService";
    private static final String EMAIL = "email";
    private static final String VACCINATION_RESULT = "vaccinationResult";
    /**
     * Cached singleton, set by getInstance and reset to null by clear.
     */
    private static ImpfcheckModuleBehavior instance;
    private String pdfTitle,interactiveDataHeading,pdfFileName,dateLabelText;
    private String title;
    private String htmlPage;
    private String webservice;
    private boolean email;
    private String vaccinationResult;
    private PDFGenerationDialogBehavior pdfGenerationDialog;

    /**
     * Private so that instances come only from getInstance; the context is passed on to the dialog
     * and input box builders.
     */
    private ImpfcheckModuleBehavior(Context context) {

        JSONObject impfcheckObject;
        try {
            // A missing key read with getString or getJSONObject throws here; it is rethrown, so
            // no half-filled instance is cached.
            impfcheckObject = Constants.BehaviouralAppModuleExtraObject.getJSONObject(INTERACTIVE_PDF);
            pdfTitle=impfcheckObject.getString(PDF_TITLE);
            // title, htmlPage, webService and vaccinationResult are optional: optString gives an
            // empty string and optBoolean gives false when the key is absent, whereas the keys
            // read with getString are required.
            title = impfcheckObject.optString(TITLE);
            htmlPage = impfcheckObject.optString(HTML_PAGE);
            webservice = impfcheckObject.optString(WEBSERVICE);
            email = impfcheckObject.optBoolean(EMAIL);
            vaccinationResult =impfcheckObject.optString(VACCINATION_RESULT);
            pdfFileName=impfcheckObject.getString(PDF_FILE_NAME);

            dateLabelText=impfcheckObject.getString(PDF_DATE_LABEL_TEXT);
            interactiveDataHeading=impfcheckObject.getString(PDF_INTERACTIVE_TOOL_DATE_HEADING);
            // The nested dialog is built last. If its parsing fails, init throws a
            // RuntimeException that passes straight out of this constructor, because only
            // JSONException is caught here.
            pdfGenerationDialog = PDFGenerationDialogBehavior.init(context, impfcheckObject.getJSONObject(PDF_GENERATION_DIALOG));

        } catch (JSONException e) {
            e.printStackTrace();
            // Rewraps the error as unchecked so that getInstance needs no throws clause; only the
            // message text is carried over.
            throw new RuntimeException(e.getMessage());
        }

    }

    /**
     * Lazy creation: the context is used only on the call that builds the instance, and later
     * calls return the cached object and ignore their argument.
     */
    public static ImpfcheckModuleBehavior getInstance(Context context) {
        if (instance == null) {
            instance = new ImpfcheckModuleBehavior(context);
        }
        return instance;
    }

    /**
     * After this, the next getInstance reparses the JSON, so it picks up any change made to
     * Constants.BehaviouralAppModuleExtraObject in the meantime.
     */
    public static void clear() {
        instance = null;
    }

    public String getPdfTitle() {
        return pdfTitle;
    }

    public void setPdfTitle(String pdfTitle) {
        this.pdfTitle = pdfTitle;
    }

    public String getDateLabelText() {
        return dateLabelText;
    }

    public void setDateLabelText(String dateLabelText) {
        this.dateLabelText = dateLabelText;
    }

    public String getInteractiveDataHeading() {
        return interactiveDataHeading;
    }

    public void setInteractiveDataHeading(String interactiveDataHeading) {
        this.interactiveDataHeading = interactiveDataHeading;
    }

    public PDFGenerationDialogBehavior getPdfGenerationDialog() {
        return pdfGenerationDialog;
    }

    public void setPdfGenerationDialog(PDFGenerationDialogBehavior pdfGenerationDialog) {
        this.pdfGenerationDialog = pdfGenerationDialog;
    }

    public String getPdfFileName() {
        return pdfFileName;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Contains relative path of html page from assets.
     */
    public String getHtmlPage() {
        // Adds the assets folder prefix only once, so "quiz.html" becomes "Interactives/quiz.html"
        // while "Interactives/quiz.html" is returned unchanged.
        if(htmlPage.contains("Interactives/")){
            return htmlPage;
        }
        return ("Interactives/" + htmlPage);
    }

    /**
     * Contains web service path.
     */
    public String getWebservice() {
        return webservice;
    }

    /**
     * Tells if the feature of email is enabled or not.
     */
    public boolean isEmail() {
        return email;
    }

    /**
     * Contains the title of the vaccination Result Title.
     */
    public String getVaccinationResult() {
        return vaccinationResult;
    }

    /**
     * The behavior for the PDF generation dialog, including its input box.
     */
    public static class PDFGenerationDialogBehavior extends MessageDialog {
        private EditTextBehavior inputBoxBehavior;

        /**
         * Copies the dialog settings through the MessageDialog constructor that takes another
         * MessageDialog, and keeps the input box alongside them.
         */
        public PDFGenerationDialogBehavior(MessageDialog messageDialog, EditTextBehavior inputBoxBehavior) {
            super(messageDialog);
            this.inputBoxBehavior = inputBoxBehavior;
        }

        /**
         * Throws a RuntimeException when the message dialog or its "inputbox" object cannot be
         * parsed.
         */
        public static PDFGenerationDialogBehavior init(Context context, JSONObject params) {
            PDFGenerationDialogBehavior behavior = null;
            try {
                // The dialog texts and the "inputbox" object are both read from the same params
                // object, so the input box sits as a key beside the dialog fields.
                MessageDialog messageDialog = MessageDialogBehavior.init(context, params);
                EditTextBehavior inputBoxBehavior = new EditTextBehavior(context, params.getJSONObject(PDF_INPUT_BOX));
                behavior = new PDFGenerationDialogBehavior(messageDialog, inputBoxBehavior);
            } catch (JSONException e) {
                e.printStackTrace();
                throw new RuntimeException(e.getMessage());
            }
            // Never null here, because every failure path throws before reaching this return.
            return behavior;
        }

        public EditTextBehavior getInputBoxBehavior() {
            return inputBoxBehavior;
        }

        public void setInputBoxBehavior(EditTextBehavior inputBoxBehavior) {
            this.inputBoxBehavior = inputBoxBehavior;
        }
    }
}
