// Stand-in for the congress manager's counter web service (newRequirement.json congressManager
// resource.counterCheckWebService, SOAP): answers {"counter": n}, n the number of entries of the
// list that the app then loads, the file files/congress/TocTree_CongressManager.json.
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class CongressCounterService {

    private CongressCounterService() {
    }

    static void handle(HttpExchange exchange) throws IOException {
        StandInServer.params(exchange);
        File list = new File(StandInServer.FILES, "congress/TocTree_CongressManager.json");
        try {
            int entries = new JSONArray(new String(Files.readAllBytes(list.toPath()), StandardCharsets.UTF_8)).length();
            StandInServer.sendSoap(exchange, "getVideos", "{\"counter\":\"" + entries + "\"}");
        } catch (JSONException e) {
            StandInServer.send(exchange, 500, String.valueOf(e));
        }
    }
}
