// Stand-in for the guideline/app login web service (LoginBehaviour "Webservice"), checked against
// the accounts the user account stand-in holds. REST: GET ?username=..&password=.. answers
// <response><authentication>true|false</authentication>...; SOAP: Data={"email","password"}
// answers {"QueryStatus":"200"|"401"}; secret SOAP (secretKey, username, password): one return
// "MembershipNo=..; EncryptedEscId=..;", or a fault for a wrong key or password.
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

public final class LoginService {

    /** The secret key the shipped login settings (webServiceSecretKey) hold. */
    static final String SECRET_KEY = "pocket-key";

    private LoginService() {
    }

    static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = StandInServer.params(exchange);
        if (params.containsKey("Data")) {
            try {
                JSONObject data = new JSONObject(params.get("Data"));
                boolean valid = AccountService.check(data.optString("email"), data.optString("password")) != null;
                StandInServer.sendSoap(exchange, "authenticate", "{\"QueryStatus\":\"" + (valid ? 200 : 401) + "\"}");
            } catch (org.json.JSONException e) {
                StandInServer.send(exchange, 400, String.valueOf(e));
            }
            return;
        }
        String user = params.getOrDefault("username", "");
        boolean valid = AccountService.check(user, params.getOrDefault("password", "")) != null;
        if (params.containsKey("secretKey")) {
            if (valid && SECRET_KEY.equals(params.get("secretKey"))) {
                StandInServer.sendSoap(exchange, "authenticate",
                        "MembershipNo=" + Math.abs(user.hashCode()) + "; EncryptedEscId=" + Integer.toHexString(user.hashCode()) + ";");
            } else {
                exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
                StandInServer.send(exchange, 500, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><SOAP-ENV:Envelope"
                        + " xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"><SOAP-ENV:Body><SOAP-ENV:Fault>"
                        + "<faultcode>SOAP-ENV:Client</faultcode><faultstring>Wrong user name or password</faultstring>"
                        + "</SOAP-ENV:Fault></SOAP-ENV:Body></SOAP-ENV:Envelope>");
            }
            return;
        }
        StandInServer.send(exchange, 200, "<response><authentication>" + valid + "</authentication><memberid>"
                + (valid ? Math.abs(user.hashCode()) : "") + "</memberid><firstname/><lastname/><relationid/></response>");
    }
}
