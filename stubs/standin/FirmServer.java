package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the printer firmware update service that FirmUpdater talks to (the real one can't be
 * had). It listens on 127.0.0.1:18186 and serves the firmware files of a folder:
 * <pre>
 *   folder/model/category,firmId,version.PDZ   (a zip whose first entry is the firmware file)
 * </pre>
 * POST .../verCheck lists the firm ids of the model named in the request (the last word of its
 * &lt;Name&gt;) as &lt;Firm&gt;&lt;Category/&gt;&lt;Id/&gt;&lt;/Firm&gt;. POST .../fileUpdate answers
 * &lt;VersionCheck&gt;0 with the file's &lt;Path&gt; (as .PRV) when the folder holds a newer version of
 * the firm id than the request's &lt;Version&gt;, else 1, and 404 for an unknown firm id. GET
 * /files/model/name sends a file, so the .PRV path is fetched as .PDZ.
 */
public class FirmServer extends LoopbackServer {

    public static final int PORT = 18186;

    private static final Pattern FIRM_FILE = Pattern.compile("([^,]*),([^,]*),(.*)\\.PDZ");

    private final File folder;

    private FirmServer(File folder) throws IOException {
        super(PORT);
        this.folder = folder;
    }

    /** Serves folder until {@link #stop()}. */
    public static FirmServer start(File folder) throws IOException {
        FirmServer server = new FirmServer(folder);
        server.start();
        return server;
    }

    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/files/")) {
            File file = new File(folder, path.substring("/files/".length()));
            send(exchange, file.isFile() ? 200 : 404, "application/octet-stream", file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
            return;
        }
        String request = new String(body(exchange), StandardCharsets.UTF_8);
        String name = tag(request, "Name");
        String model = name.substring(name.lastIndexOf(' ') + 1);
        Map<String, Matcher> firms = newestFirms(model);
        StringBuilder reply = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ResponseInfo>");
        if (path.endsWith("/verCheck")) {
            for (Matcher firm : firms.values()) {
                reply.append("<Firm><Category>").append(firm.group(1)).append("</Category><Id>")
                        .append(firm.group(2)).append("</Id></Firm>");
            }
        } else if (path.endsWith("/fileUpdate") && firms.containsKey(tag(request, "Id"))) {
            Matcher firm = firms.get(tag(request, "Id"));
            if (newer(firm.group(3), tag(request, "Version").replaceFirst("^V", ""))) {
                reply.append("<VersionCheck>0</VersionCheck><Path>").append(origin(exchange)).append("/files/").append(model)
                        .append('/').append(firm.group().replaceFirst("\\.PDZ$", ".PRV")).append("</Path>");
            } else {
                reply.append("<VersionCheck>1</VersionCheck>");
            }
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        send(exchange, 200, "text/xml", reply.append("</ResponseInfo>").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The newest file of each firm id of the model, by id. */
    private Map<String, Matcher> newestFirms(String model) {
        Map<String, Matcher> firms = new HashMap<String, Matcher>();
        for (File file : CloudServer.list(new File(folder, model))) {
            Matcher firm = FIRM_FILE.matcher(file.getName());
            if (firm.matches() && (!firms.containsKey(firm.group(2)) || newer(firm.group(3), firms.get(firm.group(2)).group(3)))) {
                firms.put(firm.group(2), firm);
            }
        }
        return firms;
    }

    /** Versions compare as numbers ("1.05" > "000"), else as text. */
    private static boolean newer(String version, String than) {
        try {
            return Double.parseDouble(version) > Double.parseDouble(than);
        } catch (NumberFormatException e) {
            return version.compareTo(than) > 0;
        }
    }

    private static String tag(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
        return m.find() ? m.group(1).trim() : "";
    }
}
