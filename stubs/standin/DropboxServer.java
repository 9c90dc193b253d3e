// Stand-in for the Dropbox API v2 (api and content hosts) and its web sign-in (can't be had here):
// a loopback server on port 18181, reached through the dropbox_server_url setting. Sign-in is plain:
// GET /1/connect?k=<app key>&state=... approves at once and redirects to db-<app key>://1/connect
// with a new token. Calls with an issued, unrevoked token store uploaded files and create folders
// under a root folder, hand out and list shared links (GET /s/<code>/<name> serves them), revoke
// the token and report the account.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

public class DropboxServer extends LoopbackServer {
    public static final int PORT = 18181;
    private static final String UID = "4711";

    private final File root;
    private final String email;
    private final Set<String> tokens = new HashSet<>();
    // path below root -> link code
    private final Map<String, String> links = new LinkedHashMap<>();

    public DropboxServer(File root, String email) throws IOException {
        super(PORT);
        this.root = root;
        this.email = email;
    }

    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/1/connect")) {
            Map<String, String> query = query(exchange);
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.add(token);
            redirect(exchange, "db-" + query.get("k") + "://1/connect?oauth_token=oauth2%3A&oauth_token_secret=" + token
                    + "&uid=" + UID + "&state=" + URLEncoder.encode(String.valueOf(query.get("state")), StandardCharsets.UTF_8));
            return;
        }
        if (path.startsWith("/s/")) {
            serveLink(exchange, path.substring(3));
            return;
        }
        String authorization = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        String token = authorization.replaceFirst("^Bearer ", "");
        if (!tokens.contains(token)) {
            error(exchange, 401, tag("invalid_access_token"));
            return;
        }
        switch (path) {
            case "/2/users/get_current_account":
                sendJson(exchange, 200, account(exchange));
                break;
            case "/2/auth/token/revoke":
                tokens.remove(token);
                send(exchange, 200, "application/json", "null".getBytes(StandardCharsets.UTF_8));
                break;
            case "/2/files/create_folder_v2": {
                // For an existing folder, Dropbox with autorename left false answers a path
                // conflict, but this stub makes the first free "name (n)" folder instead.
                File folder = free(file(jsonBody(exchange).getAsJsonObject().get("path").getAsString()));
                folder.mkdirs();
                JsonObject reply = new JsonObject();
                reply.add("metadata", metadata(folder));
                sendJson(exchange, 200, reply);
                break;
            }
            case "/2/files/upload": {
                JsonObject arg = new JsonParser()
                        .parse(exchange.getRequestHeaders().getFirst("Dropbox-API-Arg")).getAsJsonObject();
                // The mode and autorename fields of the argument are ignored, so an existing name
                // always gets the next free "name (n).ext", whereas Dropbox by default answers a
                // conflict error.
                File file = free(file(arg.get("path").getAsString()));
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), body(exchange));
                sendJson(exchange, 200, metadata(file));
                break;
            }
            case "/2/sharing/create_shared_link_with_settings": {
                File file = file(jsonBody(exchange).getAsJsonObject().get("path").getAsString());
                String key = relative(file);
                if (!file.exists()) {
                    JsonObject error = tag("path");
                    error.add("path", tag("not_found"));
                    error(exchange, 409, error);
                } else if (links.containsKey(key)) {
                    error(exchange, 409, tag("shared_link_already_exists"));
                } else {
                    links.put(key, Integer.toString(1000 + links.size(), 36));
                    sendJson(exchange, 200, link(exchange, key));
                }
                break;
            }
            // Any path given in the request is ignored, so every link made so far comes back in
            // one page, while Dropbox lists only the links for a path when one is given.
            case "/2/sharing/list_shared_links": {
                JsonArray all = new JsonArray();
                for (String key : links.keySet()) {
                    all.add(link(exchange, key));
                }
                JsonObject reply = new JsonObject();
                reply.add("links", all);
                reply.addProperty("has_more", false);
                sendJson(exchange, 200, reply);
                break;
            }
            default:
                send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    /** A shared link's target: a file's bytes, or a folder's file names one a line. */
    private void serveLink(HttpExchange exchange, String codeAndName) throws IOException {
        String code = codeAndName.split("/")[0];
        for (Map.Entry<String, String> entry : links.entrySet()) {
            if (entry.getValue().equals(code)) {
                File file = file(entry.getKey());
                byte[] content = file.isDirectory()
                        ? String.join("\n", file.list()).getBytes(StandardCharsets.UTF_8) : Files.readAllBytes(file.toPath());
                send(exchange, 200, file.isDirectory() ? "text/plain" : "application/octet-stream", content);
                return;
            }
        }
        send(exchange, 404, "text/plain", new byte[0]);
    }

    private File file(String dropboxPath) {
        return new File(root, dropboxPath);
    }

    private String relative(File file) {
        return "/" + root.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
    }

    /** The file itself if it is new, else the first free "name (n).ext" beside it. */
    private static File free(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot) : "";
        File candidate = file;
        for (int n = 1; candidate.exists(); n++) {
            candidate = new File(file.getParentFile(), base + " (" + n + ")" + extension);
        }
        return candidate;
    }

    private JsonObject metadata(File file) {
        String path = relative(file);
        JsonObject metadata = new JsonObject();
        metadata.addProperty("name", file.getName());
        metadata.addProperty("id", "id:" + Integer.toHexString(path.hashCode()));
        metadata.addProperty("path_lower", path.toLowerCase());
        metadata.addProperty("path_display", path);
        if (file.isFile()) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            String modified = format.format(new Date(file.lastModified()));
            metadata.addProperty("client_modified", modified);
            metadata.addProperty("server_modified", modified);
            metadata.addProperty("rev", String.format("%012x", file.lastModified()));
            metadata.addProperty("size", file.length());
        }
        return metadata;
    }

    private JsonObject link(HttpExchange exchange, String key) {
        File file = file(key);
        JsonObject link = metadata(file);
        link.addProperty(".tag", file.isDirectory() ? "folder" : "file");
        link.addProperty("url", origin(exchange) + "/s/" + links.get(key) + "/"
                + URLEncoder.encode(file.getName(), StandardCharsets.UTF_8).replace("+", "%20"));
        JsonObject permissions = new JsonObject();
        permissions.addProperty("can_revoke", true);
        link.add("link_permissions", permissions);
        return link;
    }

    private JsonObject account(HttpExchange exchange) {
        String user = email.substring(0, Math.max(email.indexOf('@'), 1));
        JsonObject name = new JsonObject();
        name.addProperty("given_name", user);
        name.addProperty("surname", "");
        name.addProperty("familiar_name", user);
        name.addProperty("display_name", user);
        name.addProperty("abbreviated_name", user.substring(0, 1).toUpperCase());
        JsonObject rootInfo = tag("user");
        rootInfo.addProperty("root_namespace_id", UID);
        rootInfo.addProperty("home_namespace_id", UID);
        JsonObject account = new JsonObject();
        account.addProperty("account_id", String.format("dbid:%35s", UID).replace(' ', 'A'));
        account.add("name", name);
        account.addProperty("email", email);
        account.addProperty("email_verified", true);
        account.addProperty("disabled", false);
        account.addProperty("locale", "en");
        account.addProperty("referral_link", origin(exchange) + "/referrals/" + UID);
        account.addProperty("is_paired", false);
        account.add("account_type", tag("basic"));
        account.add("root_info", rootInfo);
        return account;
    }

    private static JsonObject tag(String tag) {
        JsonObject object = new JsonObject();
        object.addProperty(".tag", tag);
        return object;
    }

    private static void error(HttpExchange exchange, int status, JsonObject error) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("error_summary", error.get(".tag").getAsString() + "/");
        reply.add("error", error);
        sendJson(exchange, status, reply);
    }
}
