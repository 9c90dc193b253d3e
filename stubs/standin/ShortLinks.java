// Part of the URL shortener stand-ins (DynamicLinksServer, WeChatServer): the stored mapping of long
// URLs to short codes, one code per long URL.
package standin;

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
}
