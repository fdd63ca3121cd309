// Stand-in for the video manager's server: the SOAP counter check (the counter is the number of
// videos it holds) and the video list, both made from the videos in files/VideoManager/videos,
// which the file server hands out; a video's text is in files/VideoManager/texts/<video>.txt.
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

final class VideoService {

    static final File VIDEOS = new File(StandInServer.FILES, "VideoManager/videos");
    static final File TEXTS = new File(StandInServer.FILES, "VideoManager/texts");

    private VideoService() {
    }

    static void handle(HttpExchange exchange) throws IOException {
        try {
            answer(exchange);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void answer(HttpExchange exchange) throws IOException, JSONException {
        String[] names = VIDEOS.list();
        Arrays.sort(names);
        if ("POST".equals(exchange.getRequestMethod())) {
            StandInServer.params(exchange);
            StandInServer.sendSoap(exchange, "getVideoCounter",
                    new JSONObject().put("counter", String.valueOf(names.length)).toString());
            return;
        }
        JSONArray videos = new JSONArray();
        for (int i = 0; i < names.length; i++) {
            String name = names[i].substring(0, names[i].lastIndexOf('.'));
            String text = new String(Files.readAllBytes(new File(TEXTS, name + ".txt").toPath()), StandardCharsets.UTF_8).trim();
            videos.put(new JSONObject().put("id", String.valueOf(i + 1)).put("title", name.replace('_', ' '))
                    .put("text", text).put("guideline_unique_id", "")
                    .put("video_file_link", StandInServer.url("/VideoManager/videos/" + names[i])));
        }
        StandInServer.send(exchange, 200, new JSONObject().put("All_Videos", videos).toString());
    }
}
