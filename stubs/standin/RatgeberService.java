// Stand-in for the Ratgeber (patient guide) web service that RatgeberTocBehavior's webserviceInfo names
// (REST, through WebserviceConsumerService): GET /ratgeber/<module> answers the guidebooks as JSON.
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
 * The guidebooks it holds lie in files/ratgeber/: a file "&lt;id&gt; &lt;title&gt;" per guidebook, a line
 * "&lt;heading&gt;: &lt;text&gt;" per paragraph (numbered &lt;id&gt;&lt;line&gt;); the files' times are updatedAt.
 * Their PDFs lie in files/ratgeber_pdf/&lt;id&gt;.
 */
public class RatgeberService implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        File[] books = new File(StandInServer.FILES, "ratgeber").listFiles();
        Arrays.sort(books);
        try {
            JSONArray guidebooks = new JSONArray();
            for (File book : books) {
                String[] idTitle = book.getName().split(" ", 2);
                String updatedAt = "/Date(" + book.lastModified() + "+0000)/";
                JSONArray paragraphs = new JSONArray();
                List<String> lines = Files.readAllLines(book.toPath(), StandardCharsets.UTF_8);
                for (int i = 0; i < lines.size(); i++) {
                    String[] headingText = lines.get(i).split(": ", 2);
                    paragraphs.put(new JSONObject().put("id", idTitle[0] + (i + 1)).put("paragraph", headingText[0])
                            .put("text", headingText[1]).put("updatedAt", updatedAt));
                }
                guidebooks.put(new JSONObject().put("id", idTitle[0]).put("text", idTitle[1]).put("updatedAt", updatedAt)
                        .put("paragraphs", paragraphs));
            }
            StandInServer.send(exchange, 200, new JSONObject().put("guidebooks", guidebooks).toString());
        } catch (JSONException e) {
            StandInServer.send(exchange, 500, e.toString());
        }
    }
}
