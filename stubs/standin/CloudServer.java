package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Stand-in for the cloud template and print-log service that EsCloudConnection talks to (the real
 * one can't be had). It listens on 127.0.0.1:18185 and serves a folder laid out as the app stores
 * templates:
 * <pre>
 *   folder/contentType/paperType/categoryId/categoryName.txt     name shown (else the id)
 *                                          /engCategoryName.txt  English name (else the id)
 *                                          /displayName,contentId,version_yyyyMMdd_.lbx
 * </pre>
 * GET /categories?contentType=&amp;paperType= and GET /contents?contentType=&amp;paperType=&amp;categoryId=
 * answer JSON lists (a category's contentReleaseDate is that of its newest content), GET
 * /content?contentId= sends the file (404 when no file has that id), and POST /printlog keeps the
 * body, which {@link #printLogs()} returns.
 */
public class CloudServer {

    public static final int PORT = 18185;

    private static final Pattern CONTENT_NAME = Pattern.compile("(.*),([^,]*),([^,_]*)_(\\d{4})(\\d{2})(\\d{2})_?\\.lbx");

    private final HttpServer server;
    private final File folder;
    private final List<String> printLogs = Collections.synchronizedList(new ArrayList<String>());

    private CloudServer(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Serves folder until {@link #stop()}. */
    public static CloudServer start(File folder) throws IOException {
        return new CloudServer(folder);
    }

    public void stop() {
        server.stop(0);
    }

    /** The print-log bodies received so far (JSON text), oldest first. */
    public List<String> printLogs() {
        return new ArrayList<String>(printLogs);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        File paperDir = new File(folder, query.get("contentType") + File.separator + query.get("paperType"));
        switch (exchange.getRequestURI().getPath()) {
            case "/categories": {
                StringBuilder json = new StringBuilder();
                for (File category : list(paperDir)) {
                    if (!category.isDirectory()) {
                        continue;
                    }
                    String newest = "";
                    for (String[] content : contents(category)) {
                        newest = content[3].compareTo(newest) > 0 ? content[3] : newest;
                    }
                    json.append(json.length() == 0 ? "" : ",")
                            .append("{\"categoryId\":").append(quote(category.getName()))
                            .append(",\"displayName\":").append(quote(text(category, "categoryName.txt")))
                            .append(",\"categoryName\":").append(quote(text(category, "engCategoryName.txt")))
                            .append(",\"contentReleaseDate\":").append(quote(newest)).append('}');
                }
                send(exchange, 200, ("{\"categories\":[" + json + "]}").getBytes(StandardCharsets.UTF_8));
                break;
            }
            case "/contents": {
                StringBuilder json = new StringBuilder();
                for (String[] content : contents(new File(paperDir, query.get("categoryId")))) {
                    json.append(json.length() == 0 ? "" : ",")
                            .append("{\"displayName\":").append(quote(content[0]))
                            .append(",\"contentId\":").append(quote(content[1]))
                            .append(",\"version\":").append(quote(content[2]))
                            .append(",\"releaseDate\":").append(quote(content[3])).append('}');
                }
                send(exchange, 200, ("{\"contents\":[" + json + "]}").getBytes(StandardCharsets.UTF_8));
                break;
            }
            case "/content": {
                try (Stream<java.nio.file.Path> files = Files.walk(folder.toPath())) {
                    java.nio.file.Path file = files.filter(p -> {
                        Matcher m = CONTENT_NAME.matcher(p.getFileName().toString());
                        return m.matches() && m.group(2).equals(query.get("contentId"));
                    }).findFirst().orElse(null);
                    send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : Files.readAllBytes(file));
                }
                break;
            }
            case "/printlog":
                printLogs.add(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
                send(exchange, 200, "{}".getBytes(StandardCharsets.UTF_8));
                break;
            default:
                send(exchange, 404, new byte[0]);
        }
    }

    /** displayName, contentId, version and "yyyy-MM-dd" of each template file in dir. */
    private static List<String[]> contents(File dir) {
        List<String[]> contents = new ArrayList<String[]>();
        for (File file : list(dir)) {
            Matcher m = CONTENT_NAME.matcher(file.getName());
            if (m.matches()) {
                contents.add(new String[] {m.group(1), m.group(2), m.group(3),
                        m.group(4) + "-" + m.group(5) + "-" + m.group(6)});
            }
        }
        return contents;
    }

    private static File[] list(File dir) {
        File[] files = dir.listFiles();
        return files == null ? new File[0] : files;
    }

    private static String text(File dir, String name) throws IOException {
        File file = new File(dir, name);
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim() : dir.getName();
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static String quote(String s) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                quoted.append('\\').append(c);
            } else if (c < ' ') {
                quoted.append(String.format("\\u%04x", (int) c));
            } else {
                quoted.append(c);
            }
        }
        return quoted.append('"').toString();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            data.write(buffer, 0, n);
        }
        return data.toByteArray();
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
