// Stand-in for the calendar's REST event counter: the app appends the counter it holds and
// learns whether the events changed. The counter is the number of events that the calendar file
// it serves, files/calendar/calendar.json, holds; the answer is "<counter>_<status>", status 1
// when it is above the one sent.
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

final class CalendarCounterService {

    private CalendarCounterService() {
    }

    static void handle(HttpExchange exchange) throws IOException {
        String last = StandInServer.params(exchange).get("last");
        File calendar = new File(StandInServer.FILES, "calendar/calendar.json");
        try {
            int counter = new JSONObject(new String(Files.readAllBytes(calendar.toPath()), StandardCharsets.UTF_8))
                    .getJSONArray("All_News").length();
            int sent = last == null || !last.matches("\\d+") ? 0 : Integer.parseInt(last);
            StandInServer.send(exchange, 200, counter + "_" + (counter > sent ? 1 : 0));
        } catch (JSONException e) {
            StandInServer.send(exchange, 500, String.valueOf(e));
        }
    }
}
