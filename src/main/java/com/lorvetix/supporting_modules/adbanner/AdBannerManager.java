/*
 * Holds one private web service address and has no behavior.
 */
package com.lorvetix.supporting_modules.adbanner;

public class AdBannerManager {

    private String WsUrl = "https://webservice.example/web_services/VideoManagerRequestHandler.php?WSDL";

}
