// Stand-in for the subject-area registration web service (SOAP) that the subject-area popup
// (app_start_modules.subject_area_popup) sends the user's choice to.
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Takes user_data ({"preferance": "&lt;value&gt;", "os": ...}): a subject area that
 * files/userAccount/subject_areas.json lists is accepted (QueryStatus 200), any other is refused
 * (QueryStatus 400).
 */
public final class SubjectAreaService {

    private SubjectAreaService() {
    }

    static void handle(HttpExchange exchange) throws IOException {
        String status = "400";
        try {
            String preference = new JSONObject(String.valueOf(StandInServer.params(exchange).get("user_data"))).optString("preferance");
            JSONArray areas = new JSONArray(AccountService.subjectAreas());
            for (int i = 0; i < areas.length(); i++) {
                if (areas.getJSONObject(i).optString("subjectAreaID").equals(preference)) {
                    status = "200";
                }
            }
        } catch (Exception e) {
            // no user_data, or not JSON: refused
        }
        StandInServer.sendSoap(exchange, "registerSubjectArea", "{\"QueryStatus\":\"" + status + "\"}");
    }
}
