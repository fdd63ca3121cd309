// Stand-in for the ACC login pages that the content update manifest (files/content/EN/manifest.json)
// names: GET /acc/<page> is the page files/acc/<page>.html (404 for a page it doesn't hold); a POST
// of user name and password to /acc/login is checked against the accounts the user account
// stand-in holds and sends the browser on to the response page /acc/welcome; a wrong password gets
// the page files/acc/login-failed.html (the form again with a message).
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

public final class AccLoginService {

    private AccLoginService() {
    }

    static void handle(HttpExchange exchange) throws IOException {
        String page = exchange.getRequestURI().getPath().replaceFirst("^/acc/?", "");
        if ("POST".equals(exchange.getRequestMethod())) {
            Map<String, String> params = StandInServer.params(exchange);
            if (AccountService.check(params.getOrDefault("username", ""), params.getOrDefault("password", "")) != null) {
                exchange.getResponseHeaders().set("Location", StandInServer.url("/acc/welcome"));
                StandInServer.send(exchange, 302, new byte[0]);
                return;
            }
            page = "login-failed";
        }
        File file = new File(StandInServer.FILES, "acc/" + page + ".html");
        if (page.isEmpty() || page.contains("..") || !file.isFile()) {
            StandInServer.send(exchange, 404, new byte[0]);
            return;
        }
        StandInServer.send(exchange, 200, Files.readAllBytes(file.toPath()));
    }
}
