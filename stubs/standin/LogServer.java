// Stand-in for the analytics log server bflog uploads to (can't be had here): a loopback server on
// port 18184, reached through branalytics.baseUrl in assets/BfLogger.properties. GET /ping/ answers
// 200 with the caller's IP address; POST /file/ (multipart: clientId, file) stores the uploaded file
// as <root>/<clientId>/<file name>.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LogServer extends LoopbackServer {
    public static final int PORT = 18184;

    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("\\bfilename=\"([^\"]*)\"");

    private final File root;

    public LogServer(File root) throws IOException {
        super(PORT);
        this.root = root;
    }

    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/ping/")) {
            send(exchange, 200, "text/plain",
                    exchange.getRemoteAddress().getAddress().getHostAddress().getBytes(StandardCharsets.UTF_8));
            return;
        }
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (!path.equals("/file/") || contentType == null || !contentType.contains("boundary=")) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
        Map<String, byte[]> parts = new HashMap<>();
        String fileName = null;
        byte[] body = body(exchange);
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            Matcher name = NAME.matcher(headers);
            if (name.find()) {
                parts.put(name.group(1), Arrays.copyOfRange(body, headersEnd + 4, next - 2));
                Matcher file = FILE_NAME.matcher(headers);
                if (file.find()) {
                    fileName = new File(file.group(1)).getName();
                }
            }
            start = next;
        }
        if (!parts.containsKey("clientId") || !parts.containsKey("file") || fileName == null || fileName.isEmpty()) {
            send(exchange, 400, "text/plain", "clientId and file parts required".getBytes(StandardCharsets.UTF_8));
            return;
        }
        File dir = new File(root, new File(new String(parts.get("clientId"), StandardCharsets.UTF_8)).getName());
        // written aside first, so that the client's folder only ever holds whole files
        File part = File.createTempFile("upload", ".part", root);
        Files.write(part.toPath(), parts.get("file"));
        dir.mkdirs();
        Files.move(part.toPath(), new File(dir, fileName).toPath(), StandardCopyOption.ATOMIC_MOVE);
        send(exchange, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }
}
