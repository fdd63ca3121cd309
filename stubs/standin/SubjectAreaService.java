// Stand-in for the subject-area registration web service (SOAP) that the subject-area popup
// (app_start_modules.subject_area_popup) sends the user's choice to.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Takes user_data ({"preferance": "&lt;value&gt;", "os": ...}) and counts the registrations of
 * each subject-area value; a value that is no positive number is refused (QueryStatus 400).
 */
public final class SubjectAreaService {

    /** Registrations so far, by subject-area value. */
    static final Map<Integer, Integer> REGISTRATIONS = new ConcurrentHashMap<>();

    private SubjectAreaService() {
    }

    static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = StandInServer.params(exchange);
        Matcher preference = Pattern.compile("\"preferance\"\\s*:\\s*\"(\\d+)\"")
                .matcher(String.valueOf(params.get("user_data")));
        int value = preference.find() ? Integer.parseInt(preference.group(1)) : -1;
        String status = "400";
        if (value > 0) {
            REGISTRATIONS.merge(value, 1, Integer::sum);
            status = "200";
        }
        StandInServer.sendSoap(exchange, "registerSubjectArea",
                "{\"QueryStatus\":\"" + status + "\",\"registrations\":" + REGISTRATIONS.getOrDefault(value, 0) + "}");
    }
}
