/*
 * Holds the twelve texts shown by the license dialog, each converted once, in the constructor,
 * from an HTML fragment to plain text. android.text.Html parses the markup and toString keeps only
 * the characters, so tags are dropped and entities decoded: "<b>Buy &amp; use</b>" becomes "Buy &
 * use". Getters return the converted text, and setters store what they are given without
 * conversion.
 */
package com.lorvetix.behavior.appbehavior;

import android.os.Build;
import android.text.Html;

public class LicenseDialogBehavior {
    private String AllowText;
    private String DontAllowText;
    private String SorryText;
    private String CheckingLicense;
    private String Title;
    private String Body;
    private String RetryBody;
    private String CheckLicense;
    private String BuyText;
    private String RetryText;
    private String QuitText;
    /**
     * Final, so it has no setter and must be assigned in both branches of the constructor.
     */
    private final String ErrorMsg;

    /**
     * Parameter order differs from the field order and from the JSON key names. LicenseBehavior
     * passes values by position, so reordering here must be mirrored there.
     */
    public LicenseDialogBehavior(String CheckLicense, String CheckingLicense,String SorryText, String DontAllowText,String AllowText,String Error, String title, String body, String retryBody, String buyText, String retryText, String quitText){
        // The two-argument fromHtml with FROM_HTML_MODE_LEGACY exists from API 24; older devices
        // fall back to the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.CheckingLicense = Html.fromHtml(CheckingLicense,Html.FROM_HTML_MODE_LEGACY ).toString();
            this.CheckLicense = Html.fromHtml(CheckLicense,Html.FROM_HTML_MODE_LEGACY ).toString();
            this.SorryText = Html.fromHtml(SorryText,Html.FROM_HTML_MODE_LEGACY ).toString();
            this.DontAllowText = Html.fromHtml(DontAllowText,Html.FROM_HTML_MODE_LEGACY ).toString();
            this.AllowText = Html.fromHtml(AllowText,Html.FROM_HTML_MODE_LEGACY ).toString();
            this.ErrorMsg = Html.fromHtml(Error,Html.FROM_HTML_MODE_LEGACY ).toString();
            this.Title = Html.fromHtml(title,Html.FROM_HTML_MODE_LEGACY ).toString();
            this.Body = Html.fromHtml(body,Html.FROM_HTML_MODE_LEGACY ).toString();
            this.RetryBody = Html.fromHtml(retryBody,Html.FROM_HTML_MODE_LEGACY ).toString();
            this.BuyText = Html.fromHtml(buyText,Html.FROM_HTML_MODE_LEGACY ).toString();
            this.RetryText = Html.fromHtml(retryText,Html.FROM_HTML_MODE_LEGACY ).toString();
            this.QuitText = Html.fromHtml(quitText,Html.FROM_HTML_MODE_LEGACY ).toString();

        } else {
            this.CheckingLicense = Html.fromHtml(CheckingLicense).toString();
            this.CheckLicense = Html.fromHtml(CheckLicense).toString();
            this.SorryText = Html.fromHtml(SorryText).toString();
            this.DontAllowText = Html.fromHtml(DontAllowText).toString();
            this.AllowText = Html.fromHtml(AllowText).toString();
            this.ErrorMsg = Html.fromHtml(Error).toString();
            this.Title = Html.fromHtml(title).toString();
            this.Body = Html.fromHtml(body).toString();
            this.RetryBody = Html.fromHtml(retryBody).toString();
            this.BuyText = Html.fromHtml(buyText).toString();
            this.RetryText = Html.fromHtml(retryText).toString();
            this.QuitText = Html.fromHtml(quitText).toString();
        }
    }

    /**
     * Values here are already plain text, because the constructor converted them.
     */
    public String getCheckLicense() {
        return CheckLicense;
    }

    /**
     * Takes plain text: unlike the constructor, setters do not strip HTML, so a value containing
     * tags would be shown with its tags.
     */
    public void setCheckLicense(String checkLicense) {
        CheckLicense = checkLicense;
    }

    public String getCheckingLicense() {
        return CheckingLicense;
    }

    public void setCheckingLicense(String checkingLicense) {
        CheckingLicense = checkingLicense;
    }

    public String getSorryText() {
        return SorryText;
    }

    public void setSorryText(String sorryText) {
        SorryText = sorryText;
    }

    public String getDontAllowText() {
        return DontAllowText;
    }

    public void setDontAllowText(String dontAllowText) {
        DontAllowText = dontAllowText;
    }

    public String getAllowText() {
        return AllowText;
    }

    public void setAllowText(String allowText) {
        AllowText = allowText;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getBody() {
        return Body;
    }

    public void setBody(String body) {
        Body = body;
    }

    public String getRetryBody() {
        return RetryBody;
    }

    public void setRetryBody(String retryBody) {
        RetryBody = retryBody;
    }

    public String getBuyText() {
        return BuyText;
    }

    public void setBuyText(String buyText) {
        BuyText = buyText;
    }

    public String getRetryText() {
        return RetryText;
    }

    public void setRetryText(String retryText) {
        RetryText = retryText;
    }

    public String getQuitText() {
        return QuitText;
    }

    public void setQuitText(String quitText) {
        QuitText = quitText;
    }

    public String getErrorMsg() {
        return ErrorMsg;
    }

}
