// Stand-in for the banner web service (SOAP urn:banner#getBanners): answers with the banners it
// holds, one JSON file each in files/banners, and their count as the BannerCounter.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

final class BannerService {

    static final File BANNERS = new File(StandInServer.FILES, "banners");

    private BannerService() {
    }

    static void handle(HttpExchange exchange) throws IOException {
        StandInServer.params(exchange);
        File[] files = BANNERS.listFiles((folder, name) -> name.endsWith(".json"));
        Arrays.sort(files);
        StringBuilder list = new StringBuilder();
        for (File file : files) {
            list.append(list.length() == 0 ? "" : ",").append(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        }
        StandInServer.sendSoap(exchange, "getBanners", "{\"QueryStatus\":200,\"Result\":{\"BannerCounter\":"
                + files.length + ",\"BannerList\":[" + list + "]}}");
    }
}
