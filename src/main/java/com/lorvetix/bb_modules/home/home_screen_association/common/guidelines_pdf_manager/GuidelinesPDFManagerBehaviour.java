/*
 * Reads the "GuidelinesPDFManager" block of the shared module JSON into one lazily created
 * instance, which the PDF list adapter and the table-of-contents fragment then query through
 * getters. The constructor first hands the same block to HeaderBehavior, which supplies the header
 * views, and then reads the enable flag and the title. Only when enable is true does it go on to
 * read two SOAP endpoint descriptions, one for the PDF service and one for the global counter,
 * along with the list styling and the share-email settings. When the module is disabled, the
 * endpoint strings stay "" and the styling fields stay null. A JSONException stops parsing at the
 * key that failed, so every field after that key keeps its default.
 */
package com.lorvetix.bb_modules.home.home_screen_association.common.guidelines_pdf_manager;

import android.content.Context;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.HeaderBehavior;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;

import org.json.JSONException;
import org.json.JSONObject;

public class GuidelinesPDFManagerBehaviour extends HeaderBehavior {

    /**
     * Set by the first getInstance call that succeeds and never reset; it stays null while the
     * constructor keeps throwing, so each later call tries again.
     */
    private static GuidelinesPDFManagerBehaviour instance;

    /**
     * Serves both as the key of this module's object inside
     * Constants.NewRequirementsBehaviouralAppModules and as the config name passed to
     * HeaderBehavior.
     */
    private static final String GUIDELINES_PDF_MANAGER = "GuidelinesPDFManager";
    private static final String WEB_SERVICE_FOR_GLOBAL_COUNTER = "webServiceForGlobalCounter";
    /**
     * Under this key both endpoints store their SOAP method name, even though the field is called
     * methodName.
     */
    private static final String AUTHENTICATE_METHOD_NAME = "authenticateMethodName";
    private static final String NAMESPACE = "namespace";
    private static final String WEB_SERVICE_SOAP_ACTION = "webServiceSoapAction";
    private static final String URL = "url";


    private static final String WEB_SERVICE_GUIDELINES_PDF = "webServiceForGuidelinesPDF";
    public static final String ANDROID = "android";
    public static final String COLOR_CODE = "colorCode";
    private static final String PDF_LIST_VIEW_BEHAVIOUR = "pdfListView";
    public static final String TEXT_COLOR = "textColor";
    public static final String FONT_SIZE = "fontSize";
    public static final String BG_COLOR = "bgColor";
    public static final String DIVIDER_COLOR = "dividerColor";
    public static final String ENABLE_SHARE_EMAIL_WITH_LINK = "enableShareEmailWithLink";
    public static final String ENABLE_SUBJECT_AREA_PDF_LEVEL = "enableSubjectAreaPdfLevel";
    public static final String TITLE = "title";
    public static final String FONT_FAMILY = "fontFamily";
    public static final String SHARE_EMAIL_WITH_LINK_MSG_BODY = "shareEmailWithLinkMsgBody";
    public static final String SHARE_EMAIL_SUBJECT = "shareEmailSubject";

    /**
     * PDF-service endpoint parts; they are read from the "webServiceForGuidelinesPDF" object, with
     * soapAction, namespace and methodName taken from its nested "android" object.
     */
    private String url = "";
    private String soapAction = "";
    private String namespace = "";
    private String methodName = "";

    /**
     * Global-counter endpoint parts, with the same shape, read from "webServiceForGlobalCounter".
     */
    private String urlForGlobalCounter = "";
    private String soapActionForGlobalCounter = "";
    private String namespaceForGlobalCounter = "";
    private String methodNameForGlobalCounter = "";
    private boolean enableGuidelinesPDFManager = false;
    private String tocTitle;

    /**
     * A single styling object shared by every row; the adapter sets its text and gravity for each
     * row before applying it.
     */
    private TextViewBehavior pdfListBehaviour;
    /**
     * Only element [0] is used, as the ListView divider color.
     */
    private int[] dividerColor;
    private String colorCode;
    private boolean pdfOnSubjectArea;
    private boolean enableShareEmailWithLink;
    private String shareEmailWithLinkMsgBody;
    private String shareEmailSubject;

    private static final String ENABLE = "enable";

    private GuidelinesPDFManagerBehaviour(Context context) throws ResourceNotFoundOrCorruptException {

        // If the header config is missing or corrupt, super throws, and the exception reaches
        // getInstance, which leaves instance null.
        super(context, Constants.NewRequirementsBehaviouralAppModules, GUIDELINES_PDF_MANAGER);

        try {
            JSONObject guidelinesPDFManagerObject = Constants.NewRequirementsBehaviouralAppModules.getJSONObject(GUIDELINES_PDF_MANAGER);

            // Both "enable" and "title" are required even when the module is off; if either is
            // missing, the catch below leaves tocTitle null.
            this.enableGuidelinesPDFManager = guidelinesPDFManagerObject.getBoolean(ENABLE);
            this.tocTitle = guidelinesPDFManagerObject.getString(TITLE);
            if (this.enableGuidelinesPDFManager) {

                JSONObject localyticsObject = guidelinesPDFManagerObject.getJSONObject(WEB_SERVICE_GUIDELINES_PDF);

                this.url = localyticsObject.getString(URL);

                JSONObject androidObject = localyticsObject.getJSONObject(ANDROID);
                this.soapAction = androidObject.getString(WEB_SERVICE_SOAP_ACTION);
                this.namespace = androidObject.getString(NAMESPACE);
                this.methodName = androidObject.getString(AUTHENTICATE_METHOD_NAME);

                // for global count

                JSONObject localyticsForGlobalCounterObject = guidelinesPDFManagerObject.getJSONObject(WEB_SERVICE_FOR_GLOBAL_COUNTER);

                this.urlForGlobalCounter = localyticsForGlobalCounterObject.getString(URL);

                JSONObject androidObjectForGlobalCounter = localyticsForGlobalCounterObject.getJSONObject(ANDROID);
                this.soapActionForGlobalCounter = androidObjectForGlobalCounter.getString(WEB_SERVICE_SOAP_ACTION);
                this.namespaceForGlobalCounter = androidObjectForGlobalCounter.getString(NAMESPACE);
                this.methodNameForGlobalCounter = androidObjectForGlobalCounter.getString(AUTHENTICATE_METHOD_NAME);

                JSONObject pdfListBehaviour =  guidelinesPDFManagerObject.getJSONObject(PDF_LIST_VIEW_BEHAVIOUR);
                // The text starts empty because the adapter fills it in per row; only the first
                // entry of the text-color array is used, while the whole background-color array is
                // passed on.
                this.pdfListBehaviour = new TextViewBehavior("", getColors(pdfListBehaviour.getJSONArray(TEXT_COLOR))[0],
                        pdfListBehaviour.getInt(FONT_SIZE), getColors(pdfListBehaviour.getJSONArray(BG_COLOR)), -1);
                this.pdfListBehaviour.setFontFamily(pdfListBehaviour.getString(FONT_FAMILY));

                this.dividerColor = getColors(pdfListBehaviour.getJSONArray(DIVIDER_COLOR));
                this.colorCode = pdfListBehaviour.getString(COLOR_CODE);
                // These four settings are read from the module object itself, not from the
                // pdfListView object.
                this.pdfOnSubjectArea = guidelinesPDFManagerObject.getBoolean(ENABLE_SUBJECT_AREA_PDF_LEVEL);
                this.enableShareEmailWithLink = guidelinesPDFManagerObject.getBoolean( ENABLE_SHARE_EMAIL_WITH_LINK);
                this.shareEmailWithLinkMsgBody = guidelinesPDFManagerObject.getString(SHARE_EMAIL_WITH_LINK_MSG_BODY);
                this.shareEmailSubject = guidelinesPDFManagerObject.getString(SHARE_EMAIL_SUBJECT);



            }
        } catch (JSONException e) {
            // The error is only printed, so construction still completes and getInstance returns a
            // partly filled object.
            e.printStackTrace();
        }

    }

    /**
     * The context is used only on the call that creates the instance; later calls ignore it. The
     * result can be null when construction threw.
     */
    public static GuidelinesPDFManagerBehaviour getInstance(Context context) {
        if (instance == null) {

            try {
                instance = new GuidelinesPDFManagerBehaviour(context);
            } catch (ResourceNotFoundOrCorruptException e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    public String getUrlForGlobalCounter() {
        return urlForGlobalCounter;
    }

    public String getSoapActionForGlobalCounter() {
        return soapActionForGlobalCounter;
    }

    public String getNamespaceForGlobalCounter() {
        return namespaceForGlobalCounter;
    }

    public String getMethodNameForGlobalCounter() {
        return methodNameForGlobalCounter;
    }

    public String getUrl() {
        return url;
    }

    public String getSoapAction() {
        return soapAction;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getTocTitle() {
        return tocTitle;
    }

    /**
     * While this is false, the endpoint getters return "" and the style getters return null.
     */
    public boolean isGuidelinePDFManagerEnabled() {
        return enableGuidelinesPDFManager;
    }

    public TextViewBehavior getPdfListBehaviour() {
        return pdfListBehaviour;
    }

    public int[] getDividerColor() {
        return dividerColor;
    }

    public String getColorCode() {
        return colorCode;
    }

    public boolean isPdfEnableOnSubjectArea() {
        return pdfOnSubjectArea;
    }

    /**
     * Autoboxed from a primitive field, so the result is never null.
     */
    public Boolean getEnableShareEmailWithLink() {
        return enableShareEmailWithLink;
    }

    public String getShareEmailWithLinkMsgBody() {
        return shareEmailWithLinkMsgBody;
    }

    public String getShareEmailSubject() {
        return shareEmailSubject;
    }
}
