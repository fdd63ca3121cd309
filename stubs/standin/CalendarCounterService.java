// Stand-in for the calendar's REST event counter: the app appends the counter it holds and
// learns whether the events changed. The counter is the number of files in the calendar's folder
// of the served files; the answer is "<counter>_<status>", status 1 when it is above the one sent.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;

final class CalendarCounterService {

    private CalendarCounterService() {
    }

    static void handle(HttpExchange exchange) throws IOException {
        String last = StandInServer.params(exchange).get("last");
        File[] files = new File(StandInServer.FILES, "calendar").listFiles(File::isFile);
        int counter = files == null ? 0 : files.length;
        int sent = last == null || !last.matches("\\d+") ? 0 : Integer.parseInt(last);
        StandInServer.send(exchange, 200, counter + "_" + (counter > sent ? 1 : 0));
    }
}
