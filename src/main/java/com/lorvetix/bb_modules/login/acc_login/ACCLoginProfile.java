/*
 * Holds the login settings read from the manifest's configuration object: the date from which
 * login is required, the pages the WebView uses and whether login is enabled. Fields are
 * package-private and read directly by the activity.
 */
package com.lorvetix.bb_modules.login.acc_login;

public class ACCLoginProfile {


    /**
     * login_month is stored zero-based, as GregorianCalendar expects.
     */
    int login_date, login_month, login_year;
    /**
     * reg_url is filled from the manifest's before_response_url and is reloaded after a terms or
     * agreement link.
     */
    String reg_url, forgetPassword_url, forgetUserName_url ,login_url, logout_url, response_url,usr_Agrmt_url,terms_url;
    boolean enable;


    /**
     * Gives a placeholder profile with all URLs null until a manifest is parsed.
     */
    public ACCLoginProfile() {
    }


    public ACCLoginProfile(int login_date, int login_month, int login_year, String reg_url, String login_url, String logout_url
    , String response_url, String forgetPassword_url, String forgetUserName_url, String usr_Agrmt_url,String terms_url, boolean enable) {

        this.login_date = login_date;
        this.login_month = login_month;
        this.login_year = login_year;
        this.reg_url = reg_url;
        this.login_url = login_url;
        this.logout_url = logout_url;
        this.response_url = response_url;
        this.forgetPassword_url = forgetPassword_url;
        this.forgetUserName_url = forgetUserName_url;
        this.usr_Agrmt_url = usr_Agrmt_url;
        this.terms_url = terms_url;
        this.enable = enable;
    }




}
