package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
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
public class CloudServer extends LoopbackServer {

    public static final int PORT = 18185;

    private static final Pattern CONTENT_NAME = Pattern.compile("(.*),([^,]*),([^,_]*)_(\\d{4})(\\d{2})(\\d{2})_?\\.lbx");

    private final File folder;
    private final List<String> printLogs = Collections.synchronizedList(new ArrayList<String>());

    private CloudServer(File folder) throws IOException {
        super(PORT);
        this.folder = folder;
    }

    /** Serves folder until {@link #stop()}. */
    public static CloudServer start(File folder) throws IOException {
        CloudServer server = new CloudServer(folder);
        server.start();
        return server;
    }

    /** The print-log bodies received so far (JSON text), oldest first. */
    public List<String> printLogs() {
        return new ArrayList<String>(printLogs);
    }

    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        File paperDir = new File(folder, query.get("contentType") + File.separator + query.get("paperType"));
        switch (exchange.getRequestURI().getPath()) {
            case "/categories": {
                JsonArray categories = new JsonArray();
                for (File category : list(paperDir)) {
                    if (!category.isDirectory()) {
                        continue;
                    }
                    String newest = "";
                    for (String[] content : contents(category)) {
                        newest = content[3].compareTo(newest) > 0 ? content[3] : newest;
                    }
                    JsonObject json = new JsonObject();
                    json.addProperty("categoryId", category.getName());
                    json.addProperty("displayName", text(category, "categoryName.txt"));
                    json.addProperty("categoryName", text(category, "engCategoryName.txt"));
                    json.addProperty("contentReleaseDate", newest);
                    categories.add(json);
                }
                JsonObject reply = new JsonObject();
                reply.add("categories", categories);
                sendJson(exchange, 200, reply);
                break;
            }
            case "/contents": {
                JsonArray contents = new JsonArray();
                for (String[] content : contents(new File(paperDir, query.get("categoryId")))) {
                    JsonObject json = new JsonObject();
                    json.addProperty("displayName", content[0]);
                    json.addProperty("contentId", content[1]);
                    json.addProperty("version", content[2]);
                    json.addProperty("releaseDate", content[3]);
                    contents.add(json);
                }
                JsonObject reply = new JsonObject();
                reply.add("contents", contents);
                sendJson(exchange, 200, reply);
                break;
            }
            case "/content": {
                try (Stream<java.nio.file.Path> files = Files.walk(folder.toPath())) {
                    java.nio.file.Path file = files.filter(p -> {
                        Matcher m = CONTENT_NAME.matcher(p.getFileName().toString());
                        return m.matches() && m.group(2).equals(query.get("contentId"));
                    }).findFirst().orElse(null);
                    send(exchange, file == null ? 404 : 200, "application/octet-stream",
                            file == null ? new byte[0] : Files.readAllBytes(file));
                }
                break;
            }
            case "/printlog":
                printLogs.add(new String(body(exchange), StandardCharsets.UTF_8));
                sendJson(exchange, 200, new JsonObject());
                break;
            default:
                send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    /** displayName, contentId, version and "yyyy-MM-dd" of each template file in dir. */
    static List<String[]> contents(File dir) {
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

    static File[] list(File dir) {
        File[] files = dir.listFiles();
        return files == null ? new File[0] : files;
    }

    static String text(File dir, String name) throws IOException {
        File file = new File(dir, name);
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim() : dir.getName();
    }
}
