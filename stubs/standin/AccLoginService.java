// Stand-in for the ACC login pages that the content update manifest (files/content/EN/manifest.json)
// names: GET /acc/login is the login form, a POST of user name and password is checked against
// the accounts the user account stand-in holds and sends the browser on to the response page
// /acc/welcome; a wrong password gets the form again with a message.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;

public final class AccLoginService {

    private AccLoginService() {
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/acc/welcome")) {
            StandInServer.send(exchange, 200, "<html><body><p>You are logged in.</p></body></html>");
            return;
        }
        String message = "";
        if ("POST".equals(exchange.getRequestMethod())) {
            Map<String, String> params = StandInServer.params(exchange);
            if (AccountService.check(params.getOrDefault("username", ""), params.getOrDefault("password", "")) != null) {
                exchange.getResponseHeaders().set("Location", StandInServer.url("/acc/welcome"));
                StandInServer.send(exchange, 302, new byte[0]);
                return;
            }
            message = "<p>Wrong user name or password.</p>";
        }
        StandInServer.send(exchange, 200, "<html><body>" + message + "<form method=\"post\" action=\"/acc/login\">"
                + "<input name=\"username\"/><input name=\"password\" type=\"password\"/>"
                + "<button type=\"submit\">Login</button></form></body></html>");
    }
}
