// Stand-in for the WeChat API's access token and short URL calls (can't be had here): a loopback
// server on port 18183, reached through the wechat_api_url setting. GET cgi-bin/token issues an
// access token; POST cgi-bin/shorturl with a valid token maps long_url (an http(s) address) to a
// stored short URL (the same one for the same long URL); GET /s/<code> redirects a short URL to its
// long URL.
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class WeChatServer extends LoopbackServer {
    public static final int PORT = 18183;

    private final ShortLinks links = new ShortLinks();
    private final Set<String> tokens = new HashSet<>();

    public WeChatServer() throws IOException {
        super(PORT);
    }

    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange);
        JsonObject reply = new JsonObject();
        if (path.equals("/cgi-bin/token")) {
            // Any non-blank appid and secret get a token here, whereas WeChat checks them against
            // a registered account.
            if (!"client_credential".equals(query.get("grant_type"))
                    || isBlank(query.get("appid")) || isBlank(query.get("secret"))) {
                error(exchange, 40013, "invalid appid");
                return;
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            // Tokens stay valid until the server stops, despite the 7200 seconds given in
            // expires_in; WeChat rejects them once that time has passed.
            tokens.add(token);
            reply.addProperty("access_token", token);
            reply.addProperty("expires_in", 7200);
        } else if (path.equals("/cgi-bin/shorturl") && exchange.getRequestMethod().equals("POST")) {
            if (!tokens.contains(query.get("access_token"))) {
                error(exchange, 40001, "invalid credential");
                return;
            }
            JsonObject request = jsonBody(exchange).getAsJsonObject();
            if (!request.has("long_url") || !ShortLinks.isWebUrl(request.get("long_url").getAsString())
                    || !request.has("action") || !"long2short".equals(request.get("action").getAsString())) {
                error(exchange, 40003, "invalid action or long_url");
                return;
            }
            reply.addProperty("errcode", 0);
            reply.addProperty("errmsg", "ok");
            reply.addProperty("short_url", origin(exchange) + "/s/" + links.codeFor(request.get("long_url").getAsString()));
        } else {
            String longUrl = path.startsWith("/s/") ? links.longUrlOf(path.substring(3)) : null;
            if (longUrl == null) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else {
                redirect(exchange, longUrl);
            }
            return;
        }
        sendJson(exchange, 200, reply);
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static void error(HttpExchange exchange, int code, String message) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("errcode", code);
        reply.addProperty("errmsg", message);
        sendJson(exchange, 200, reply);
    }
}
