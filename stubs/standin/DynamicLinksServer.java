// Stand-in for the Firebase Dynamic Links REST API (can't be had here): a loopback server on port
// 18182, reached through the firebase_dynamic_links_url setting. POST /v1/shortLinks?key=... maps
// the long link (an http(s) address) to a stored short one (the same short link for the same long
// link), and refuses one that isn't an address; GET /<code> redirects a short link to its long link.
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

public class DynamicLinksServer extends LoopbackServer {
    public static final int PORT = 18182;

    private final ShortLinks links = new ShortLinks();

    public DynamicLinksServer() throws IOException {
        super(PORT);
    }

    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/v1/shortLinks") && exchange.getRequestMethod().equals("POST")) {
            JsonObject info = jsonBody(exchange).getAsJsonObject().getAsJsonObject("dynamicLinkInfo");
            String key = query(exchange).get("key");
            // Any non-empty key is accepted here, unlike the Firebase API, which rejects a key
            // that is not valid.
            if (key == null || key.isEmpty() || info == null || !info.has("link")
                    || !ShortLinks.isWebUrl(info.get("link").getAsString())) {
                JsonObject error = new JsonObject();
                error.addProperty("code", 400);
                error.addProperty("message", key == null || key.isEmpty() ? "API key missing" : "Long link is not parsable");
                error.addProperty("status", "INVALID_ARGUMENT");
                JsonObject reply = new JsonObject();
                reply.add("error", error);
                sendJson(exchange, 400, reply);
                return;
            }
            String shortLink = origin(exchange) + "/" + links.codeFor(info.get("link").getAsString());
            JsonObject reply = new JsonObject();
            reply.addProperty("shortLink", shortLink);
            reply.addProperty("previewLink", shortLink + "?d=1");
            sendJson(exchange, 200, reply);
            return;
        }
        String longUrl = links.longUrlOf(path.substring(1));
        if (longUrl == null) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            redirect(exchange, longUrl);
        }
    }
}
