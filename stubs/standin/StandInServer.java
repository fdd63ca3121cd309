// Stand-in for the content server and the web services that the app calls: none of them can be had
// here. A small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver) that the start (AppStart)
// runs before it launches the app. Files come from its own folder, stubs/standin/files (a folder
// asked for as "<folder>.zip" is zipped on request); each service answers from what it was sent and
// what it holds. Sign-in services are plain stand-ins that let the app's own code reach its result.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StandInServer {

    /** The port that every address in the shipped content package names. */
    public static final int PORT = 8765;
    /** The server's own data: the files it serves (or a copy of them that a test names as standin.files). */
    public static final File FILES = new File(System.getProperty("standin.files", "stubs/standin/files"));

    private static HttpServer server;

    private StandInServer() {
    }

    /**
     * Starts the server once in this JVM. Test classes run in JVMs side by side: while another one
     * holds the port, this one waits its turn.
     */
    public static synchronized void start() throws IOException, InterruptedException {
        if (server != null) {
            return;
        }
        while (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            } catch (BindException busy) {
                Thread.sleep(200);
            }
        }
        server.createContext("/", StandInServer::serveFile);
        // the services, each in a class of its own in this package
        server.createContext("/login", LoginService::handle);
        server.createContext("/userAccount", AccountService::handle);
        server.createContext("/acc", AccLoginService::handle);
        server.createContext("/guidelinepdf", GuidelinePdfService::handle);
        server.createContext("/subjectArea", SubjectAreaService::handle);
        server.createContext("/faq/", new FaqService());
        server.createContext("/fachinfo/", new FachInfoService());
        server.createContext("/ratgeber/", new RatgeberService());
        server.createContext("/videos", VideoService::handle);
        server.createContext("/register", RegisterService::handle);
        server.createContext("/banners/service", BannerService::handle);
        server.createContext("/calendar/counter", CalendarCounterService::handle);
        server.createContext("/impfcheck/algorithms", new ImpfcheckService());
        server.createContext("/congressCounter", CongressCounterService::handle);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
    }

    public static String url(String path) {
        return "http://127.0.0.1:" + PORT + path;
    }

    /** GET a file of FILES (206 from the offset of a Range request); a folder asked for as .zip is zipped. */
    static void serveFile(HttpExchange exchange) throws IOException {
        String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
        File file = new File(FILES, path);
        byte[] body = null;
        if (file.isFile() && !path.contains("..")) {
            body = Files.readAllBytes(file.toPath());
        } else if (path.endsWith(".zip") && !path.contains("..")) {
            File folder = new File(FILES, path.substring(0, path.length() - 4));
            if (folder.isDirectory()) {
                body = zip(folder);
            }
        }
        if (body == null) {
            send(exchange, 404, new byte[0]);
            return;
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        Matcher from = range == null ? null : Pattern.compile("bytes=(\\d+)-").matcher(range);
        // Only the start of a Range header is read, unlike standard HTTP ranges: "bytes=0-99"
        // still answers from 0 to the end, and a start at or past the end answers the whole body
        // with 200 where HTTP answers 416.
        if (from != null && from.find() && Integer.parseInt(from.group(1)) < body.length) {
            int offset = Integer.parseInt(from.group(1));
            exchange.getResponseHeaders().set("Content-Range",
                    "bytes " + offset + "-" + (body.length - 1) + "/" + body.length);
            byte[] rest = new byte[body.length - offset];
            System.arraycopy(body, offset, rest, 0, rest.length);
            send(exchange, 206, rest);
        } else {
            send(exchange, 200, body);
        }
    }

    /** The entries of a folder, named relative to it. */
    static byte[] zip(File folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            addToZip(zip, folder, "");
        }
        return bytes.toByteArray();
    }

    private static void addToZip(ZipOutputStream zip, File folder, String prefix) throws IOException {
        File[] children = folder.listFiles();
        java.util.Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) {
                addToZip(zip, child, prefix + child.getName() + "/");
            } else {
                // the file's own time: the same folder zips to the same bytes, so a Range request resumes it
                ZipEntry entry = new ZipEntry(prefix + child.getName());
                entry.setTime(child.lastModified());
                zip.putNextEntry(entry);
                zip.write(Files.readAllBytes(child.toPath()));
                zip.closeEntry();
            }
        }
    }

    /**
     * What a request was sent with: the query, a form body, and the elements of a SOAP body
     * (by local name), each by name.
     */
    public static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            addForm(params, query);
        }
        String body = read(exchange.getRequestBody());
        if (body.trim().startsWith("<")) {
            Matcher element = Pattern.compile("<(?:\\w+:)?(\\w+)(?:\\s[^>]*)?>([^<]*)</").matcher(body);
            while (element.find()) {
                params.put(element.group(1), unescape(element.group(2)));
            }
        } else if (!body.isEmpty()) {
            addForm(params, body);
        }
        return params;
    }

    private static void addForm(Map<String, String> params, String form) throws IOException {
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static String unescape(String xml) {
        return xml.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#13;", "\r").replace("&amp;", "&");
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        return bytes.toString(StandardCharsets.UTF_8);
    }

    public static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void send(HttpExchange exchange, int status, String body) throws IOException {
        send(exchange, status, body.getBytes(StandardCharsets.UTF_8));
    }

    /** A SOAP answer with one return element holding the text. */
    public static void sendSoap(HttpExchange exchange, String method, String text) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        send(exchange, 200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><SOAP-ENV:Envelope"
                + " xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"><SOAP-ENV:Body><ns1:"
                + method + "Response xmlns:ns1=\"urn:standin\"><return>"
                + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                + "</return></ns1:" + method + "Response></SOAP-ENV:Body></SOAP-ENV:Envelope>");
    }
}
