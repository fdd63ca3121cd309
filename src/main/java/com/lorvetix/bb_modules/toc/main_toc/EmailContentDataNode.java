/*
 * Holds the settings for one email: an attachment file path, subject, body, To and Cc address
 * arrays, and three flags for a dynamic PDF, showing an alert first and taking the email text from
 * the body. The constructor fills the fields and the setters change them later. Nothing here sends
 * mail or checks the values.
 */
package com.lorvetix.bb_modules.toc.main_toc;

public class EmailContentDataNode {
    private String filePath;
    private String subjectText;
    private String bodyText;
    private String[] toEmailId;
    private String[] ccEmailId;
    private boolean isDynamicPDF;
    private boolean showAlertFirst;
    private boolean getEmailTextFromBody;

    /**
     * A null text or address argument is skipped, which leaves that field at its default null, so
     * passing null and passing nothing end the same way. The arrays are stored as given, so later
     * changes the caller makes to them show through here.
     */
    public EmailContentDataNode(String filePath, String subjectText, String bodyText, String[] toEmailId, String[] ccEmailId, boolean isDynamicPDF, boolean showAlertFirst,boolean getEmailTextFromBody) {
        if (filePath != null)
            this.filePath = filePath;
        if (subjectText!=null)
            this.subjectText = subjectText;
        if (bodyText != null)
            this.bodyText = bodyText;
        if (toEmailId != null)
            this.toEmailId = toEmailId;
        if (ccEmailId != null)
            this.ccEmailId = ccEmailId;

        this.isDynamicPDF = isDynamicPDF;
        this.showAlertFirst = showAlertFirst;
        this.getEmailTextFromBody = getEmailTextFromBody;
    }

    public boolean isShowAlertFirst() {
        return showAlertFirst;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getSubjectText() {
        return subjectText;
    }

    public void setSubjectText(String subjectText) {
        this.subjectText = subjectText;
    }

    public String getBodyText() {
        return bodyText;
    }

    public void setBodyText(String bodyText) {
        this.bodyText = bodyText;
    }

    /**
     * This lower-case pair and getToEmailId/setToEmailId further down read and write the same
     * field, as do the two Cc pairs, so a value set through one name is seen through the other.
     */
    public String[] gettoEmailId() {
        return toEmailId;
    }

    public void settoEmailId(String[] toEmailId) {
        this.toEmailId = toEmailId;
    }

    public String[] getccEmailId() {
        return ccEmailId;
    }

    public void setccEmailId(String[] ccEmailId) {
        this.ccEmailId = ccEmailId;

    }

    public boolean isDynamicPDF() {
        return isDynamicPDF;
    }

    public void setDynamicPDF(boolean isDynamicPDF) {
        this.isDynamicPDF = isDynamicPDF;
    }

    public String[] getToEmailId() {
        return toEmailId;
    }

    public void setToEmailId(String[] toEmailId) {
        this.toEmailId = toEmailId;
    }

    public String[] getCcEmailId() {
        return ccEmailId;
    }

    public void setCcEmailId(String[] ccEmailId) {
        this.ccEmailId = ccEmailId;
    }

    public boolean isGetEmailTextFromBody() {
        return getEmailTextFromBody;
    }

    public void setGetEmailTextFromBody(boolean getEmailTextFromBody) {
        this.getEmailTextFromBody = getEmailTextFromBody;
    }
}
