// Stand-in for the app server's push registration web service (the behaviour file's
// Notification.registrationWebservice): a form POST of regId, name and email adds the device, one
// with unregister=1 removes it.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RegisterService {

    /** The registered devices: registration id to e-mail. */
    public static final Map<String, String> DEVICES = new ConcurrentHashMap<>();

    private RegisterService() {
    }

    static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = StandInServer.params(exchange);
        String regId = params.get("regId");
        if (!"POST".equals(exchange.getRequestMethod()) || regId == null || regId.isEmpty()) {
            StandInServer.send(exchange, 400, "regId missing");
        } else if ("1".equals(params.get("unregister"))) {
            DEVICES.remove(regId);
            StandInServer.send(exchange, 200, "unregistered");
        } else {
            DEVICES.put(regId, String.valueOf(params.get("email")));
            StandInServer.send(exchange, 200, "registered");
        }
    }
}
