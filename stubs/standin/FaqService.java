// Stand-in for the FAQ web service that FAQTocBehavior's webserviceInfo names (REST, through
// WebserviceConsumerService): GET /faq/<module>_<list type> answers that FAQ list as JSON.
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
import java.util.List;

/**
 * The lists it holds lie in files/faq/&lt;list type&gt;/: a folder per subject area ("&lt;id&gt; &lt;name&gt;"), in it
 * a file per question ("&lt;id&gt;.txt": the question on the first line, the answer below); the files'
 * times are the entries' updatedAt. An unknown list type answers 404.
 */
public class FaqService implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File[] areas = new File(StandInServer.FILES, "faq/" + path.substring(path.lastIndexOf('_') + 1)).listFiles(File::isDirectory);
        if (areas == null) {
            StandInServer.send(exchange, 404, "no such list");
            return;
        }
        Arrays.sort(areas);
        try {
            JSONArray subjectAreas = new JSONArray();
            for (File area : areas) {
                String[] idName = area.getName().split(" ", 2);
                JSONArray faqs = new JSONArray();
                File[] questions = area.listFiles();
                Arrays.sort(questions);
                for (File question : questions) {
                    List<String> lines = Files.readAllLines(question.toPath(), StandardCharsets.UTF_8);
                    faqs.put(new JSONObject().put("id", Integer.parseInt(question.getName().replace(".txt", "")))
                            .put("question", lines.get(0))
                            .put("answer", String.join("\n", lines.subList(1, lines.size())).trim())
                            .put("updatedAt", date(question)));
                }
                subjectAreas.put(new JSONObject().put("id", Integer.parseInt(idName[0])).put("text", idName[1])
                        .put("updatedAt", date(area)).put("FAQs", faqs));
            }
            StandInServer.send(exchange, 200, new JSONObject().put("subjectAreas", subjectAreas).toString());
        } catch (JSONException e) {
            StandInServer.send(exchange, 500, e.toString());
        }
    }

    /** The service's date form, e.g. /Date(1441976831948+0000)/ */
    private static String date(File file) {
        return "/Date(" + file.lastModified() + "+0000)/";
    }
}
