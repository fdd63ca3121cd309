// Stand-in for the subject-area registration web service (SOAP) that the subject-area popup
// (app_start_modules.subject_area_popup) sends the user's choice to.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Takes user_data ({"preferance": "&lt;value&gt;", "os": ...}): a subject-area value that is a
 * positive number is accepted (QueryStatus 200), any other is refused (QueryStatus 400).
 */
public final class SubjectAreaService {

    private SubjectAreaService() {
    }

    static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = StandInServer.params(exchange);
        Matcher preference = Pattern.compile("\"preferance\"\\s*:\\s*\"(\\d+)\"")
                .matcher(String.valueOf(params.get("user_data")));
        String status = preference.find() && Integer.parseInt(preference.group(1)) > 0 ? "200" : "400";
        StandInServer.sendSoap(exchange, "registerSubjectArea", "{\"QueryStatus\":\"" + status + "\"}");
    }
}
