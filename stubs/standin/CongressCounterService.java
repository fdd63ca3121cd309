// Stand-in for the congress manager's counter web service (newRequirement.json congressManager
// resource.counterCheckWebService, SOAP): answers {"counter": n}, n the number of lectures it holds
// (the files in files/congress/lectures); the list itself is the file files/congress/TocTree_CongressManager.json.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;

public final class CongressCounterService {

    private CongressCounterService() {
    }

    static void handle(HttpExchange exchange) throws IOException {
        StandInServer.params(exchange);
        String[] lectures = new File(StandInServer.FILES, "congress/lectures").list();
        StandInServer.sendSoap(exchange, "getVideos", "{\"counter\":\"" + lectures.length + "\"}");
    }
}
