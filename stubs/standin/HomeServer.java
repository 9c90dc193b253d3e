package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the web portal of the Home tab and the support and label-shop pages (the real ones
 * can't be had). It listens on 127.0.0.1:18187:
 * <pre>
 *   GET /home/model/lang/     a one-page portal over the templates of the cloud folder (the one
 *                             CloudServer serves): "new label", the categories, their templates;
 *                             its links are the app's besmp:// commands
 *   GET /support/lang/        a plain support page
 *   GET /buylabel/country/    a plain label-shop page
 * </pre>
 * Choosing a category sends besmp://SelectCategory and lists its templates; a template sends
 * besmp://EditLabel with its category and id; BAPP.backButtonFunc() goes back to the categories.
 */
public class HomeServer extends LoopbackServer {

    public static final int PORT = 18187;

    private static final String TEMPLATE_FOLDER = "designAndPrintTemplate" + File.separator + "label";

    private static final String PORTAL_SCRIPT = """
            function besmp(cmd, params) {
              location.href = 'besmp://' + cmd + ',TYPE=JSON,SRC='
                  + encodeURIComponent('<' + JSON.stringify({Params: params}) + '>');
            }
            function esc(s) { var d = document.createElement('div'); d.textContent = s; return d.innerHTML; }
            function edit(i, j) {
              besmp('EditLabel', {Templates: [{template: {category: DATA[i].id, id: DATA[i].templates[j].id}}]});
            }
            function show(i) {
              var h = '<h2>' + esc(DATA[i].name) + '</h2>';
              DATA[i].templates.forEach(function (t, j) {
                h += '<p><a href="#" onclick="edit(' + i + ',' + j + ');return false;">' + esc(t.name) + '</a></p>';
              });
              document.getElementById('page').innerHTML = h;
              besmp('SelectCategory', {Category: {id: DATA[i].id}});
            }
            function list() {
              var h = '<p><a href="besmp://EditLabel">New label</a></p><h2>Templates</h2>';
              DATA.forEach(function (c, i) {
                h += '<p><a href="#" onclick="show(' + i + ');return false;">' + esc(c.name) + '</a></p>';
              });
              document.getElementById('page').innerHTML = h;
            }
            var BAPP = {backButtonFunc: list};
            """;

    private final File folder;

    /** Serves the portal over the cloud folder (the one CloudServer serves) once started. */
    public HomeServer(File cloudFolder) throws IOException {
        super(PORT);
        this.folder = cloudFolder;
    }

    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String body;
        if (path.length == 4 && path[1].equals("home")) {
            body = "<script>var DATA=" + portalData() + ";\n" + PORTAL_SCRIPT + "</script>"
                    + "<body onload=\"list()\"><div id=\"page\"></div></body>";
        } else if (path.length == 3 && path[1].equals("support")) {
            body = "<h1>Support</h1><p>Help for the label app (" + path[2] + ").</p>";
        } else if (path.length == 3 && path[1].equals("buylabel")) {
            body = "<h1>Labels</h1><p>Label tapes sold in " + path[2] + ".</p>";
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        send(exchange, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"></head>" + body + "</html>")
                .getBytes(StandardCharsets.UTF_8));
    }

    /** [{id, name, templates: [{id, name}]}] of the folder's label templates, as JavaScript. */
    private String portalData() throws IOException {
        StringBuilder data = new StringBuilder("[");
        for (File category : CloudServer.list(new File(folder, TEMPLATE_FOLDER))) {
            if (!category.isDirectory()) {
                continue;
            }
            data.append(data.length() == 1 ? "" : ",").append("{id:").append(quote(category.getName()))
                    .append(",name:").append(quote(CloudServer.text(category, "categoryName.txt"))).append(",templates:[");
            String separator = "";
            for (String[] content : CloudServer.contents(category)) {
                data.append(separator).append("{id:").append(quote(content[1]))
                        .append(",name:").append(quote(content[0])).append('}');
                separator = ",";
            }
            data.append("]}");
        }
        return data.append(']').toString();
    }

    /** A JavaScript string literal that is safe inside a script element. */
    private static String quote(String s) {
        StringBuilder quoted = new StringBuilder("'");
        for (char c : s.toCharArray()) {
            quoted.append(Character.isLetterOrDigit(c) || c == ' ' ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        return quoted.append('\'').toString();
    }
}
