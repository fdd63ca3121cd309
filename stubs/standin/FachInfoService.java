// Stand-in for the Fachinfo web service that FachInfoTocBehavior's webserviceInfo names (REST, through
// WebserviceConsumerService): GET /fachinfo/<module>_<list type> answers that list as JSON.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * The lists it holds lie in files/fachinfo/&lt;list type&gt;/: a file "&lt;id&gt; &lt;name&gt;" per product
 * information, or a folder "&lt;n&gt; &lt;name&gt;" holding such files as its details; the files' times are
 * the entries' updatedAt. The information's PDFs lie in files/fachinfo_pdf/&lt;id&gt;. An unknown list
 * type answers 404.
 */
public class FachInfoService implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File list = new File(StandInServer.FILES, "fachinfo/" + path.substring(path.lastIndexOf('_') + 1));
        if (!list.isDirectory()) {
            StandInServer.send(exchange, 404, "no such list");
            return;
        }
        try {
            StandInServer.send(exchange, 200, new JSONObject().put("informations", entries(list)).toString());
        } catch (JSONException e) {
            StandInServer.send(exchange, 500, e.toString());
        }
    }

    private static JSONArray entries(File folder) throws JSONException {
        File[] files = folder.listFiles();
        Arrays.sort(files);
        JSONArray entries = new JSONArray();
        for (File file : files) {
            String[] idName = file.getName().split(" ", 2);
            JSONObject entry = new JSONObject().put("text", idName[1]);
            if (file.isDirectory()) {
                entry.put("details", entries(file));
            } else {
                entry.put("id", idName[0]).put("updatedAt", "/Date(" + file.lastModified() + "+0000)/");
            }
            entries.put(entry);
        }
        return entries;
    }
}
