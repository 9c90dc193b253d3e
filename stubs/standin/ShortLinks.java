// Part of the URL shortener stand-ins (DynamicLinksServer, WeChatServer): the stored mapping of long
// URLs to short codes, one code per long URL.
package standin;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

class ShortLinks {
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> longUrls = new HashMap<>();

    String codeFor(String longUrl) {
        return codes.computeIfAbsent(longUrl, url -> {
            String code = Integer.toString(1000 + longUrls.size(), 36);
            longUrls.put(code, url);
            return code;
        });
    }

    String longUrlOf(String code) {
        return longUrls.get(code);
    }

    /** whether the shorteners take the URL: an http(s) address with a host */
    static boolean isWebUrl(String url) {
        try {
            URI uri = new URI(url);
            return ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) && uri.getHost() != null;
        } catch (URISyntaxException e) {
            return false;
        }
    }
}
