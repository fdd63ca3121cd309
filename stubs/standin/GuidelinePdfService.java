// Stand-in for the guideline PDF web service (SOAP) that GuidelinePDFManager calls: the global
// counter counts the PDFs in files/pdf; the list names, for each guideline the request sends
// (user_data [{gl_id, counter}]), the PDFs in its folder files/pdf/GL<id>. A folder holding a
// file "html_inactive" marks the guideline's HTML content inactive (htmlActiveStatus 0).
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

final class GuidelinePdfService {

    private static final File PDFS = new File(StandInServer.FILES, "pdf");

    private GuidelinePdfService() {
    }

    static void handle(HttpExchange exchange) throws IOException {
        String action = String.valueOf(exchange.getRequestHeaders().getFirst("SOAPAction"));
        String userData = StandInServer.params(exchange).get("user_data");
        try {
            if (action.contains("getGlobalCounter")) {
                int counter = 0;
                for (File folder : PDFS.listFiles()) {
                    counter += pdfs(folder).length;
                }
                StandInServer.sendSoap(exchange, "getGlobalCounter", new JSONObject().put("QueryCode", 200)
                        .put("Result", new JSONObject().put("counter", String.valueOf(counter))).toString());
                return;
            }
            JSONArray result = new JSONArray();
            JSONArray guidelines = new JSONArray(userData);
            for (int i = 0; i < guidelines.length(); i++) {
                String id = guidelines.getJSONObject(i).getString("gl_id");
                File folder = new File(PDFS, "GL" + id);
                File[] pdfs = pdfs(folder);
                for (int j = 0; j < pdfs.length; j++) {
                    result.put(new JSONObject().put("cmsUniqueID", id).put("guidelineID", Integer.parseInt(id))
                            .put("htmlActiveStatus", new File(folder, "html_inactive").exists() ? 0 : 1)
                            .put("pdfType", "GuidelinePDF").put("guidelinePdfName", pdfs[j].getName().replace(".pdf", ""))
                            .put("pdfURL", StandInServer.url("/pdf/GL" + id + "/" + pdfs[j].getName()))
                            .put("positionOnTOC", Integer.parseInt(id)));
                }
            }
            StandInServer.sendSoap(exchange, "getGuidelinesPDF",
                    new JSONObject().put("QueryCode", "200").put("Result", result).toString());
        } catch (Exception e) {
            StandInServer.send(exchange, 500, String.valueOf(e));
        }
    }

    private static File[] pdfs(File folder) {
        File[] pdfs = folder.listFiles((dir, name) -> name.endsWith(".pdf"));
        if (pdfs == null) {
            return new File[0];
        }
        java.util.Arrays.sort(pdfs);
        return pdfs;
    }
}
