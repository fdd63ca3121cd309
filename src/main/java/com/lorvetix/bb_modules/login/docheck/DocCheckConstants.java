/*
 * Holds DocCheck constants: the keys DocCheckLogin reads its login id, template name and country
 * code extras under, plus a number, a tag and id and template values.
 */
package com.lorvetix.bb_modules.login.docheck;

public class DocCheckConstants {
    public final static int SHOW_DC_LOGIN = 11001;
    public static final String CONST_LOGINID = "loginId";
    public static final String CONST_TEMPLATENAME = "templateName";
    public static final String CONST_COUNTRYCODE = "countryCode";
    public static final String TAG_ = "sle_pocketcards";
    public static final String loginId_ = "YOUR_DOCCHECK_LOGIN_ID";
    public static final String templateName = "s_mobile";
}
