// Stand-in for the algorithm web service of the Impfcheck tool that Extra/Impfcheck's webService
// names (REST, through WebserviceConsumerService): GET /impfcheck/algorithms answers the algorithms.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The algorithms it holds lie in files/impfcheck/: a JSON object per vaccine ("&lt;id&gt;.json"), which it
 * answers as {"algorithms": [...]} in the order of the ids.
 */
public class ImpfcheckService implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        File[] vaccines = new File(StandInServer.FILES, "impfcheck").listFiles();
        Arrays.sort(vaccines);
        try {
            JSONArray algorithms = new JSONArray();
            for (File vaccine : vaccines) {
                algorithms.put(new JSONObject(new String(Files.readAllBytes(vaccine.toPath()), StandardCharsets.UTF_8)));
            }
            StandInServer.send(exchange, 200, new JSONObject().put("algorithms", algorithms).toString());
        } catch (JSONException e) {
            StandInServer.send(exchange, 500, e.toString());
        }
    }
}
