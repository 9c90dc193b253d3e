package com.obvovan.ptouch.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * This class is used to load resources.
 */
final class ResourceLoader {


    /**
     * loadResourceAsString
     * @param filename String   the file name
     * @return String           the file contents string
     * @throws IOException      when read is failed
     */
    String loadResourceAsString(String filename) throws IOException {
        // Looks the file up on the class path through this class's loader; the name is a resource
        // path, not a file-system path.
        InputStream is = getClass().getClassLoader().getResourceAsStream(filename);

        // A missing resource yields null rather than an exception, so callers must check for null.
        if (is == null) {
            return null;
        }
        // Uses the platform default charset, and the stream is not closed after the read.
        InputStreamReader reader = new InputStreamReader(is);
        StringBuilder builder = new StringBuilder();
        char[] buf = new char[512];
        int len;
        // read returns -1 at end of stream; a zero-length read just appends nothing.
        while ((len = reader.read(buf)) >= 0) {
            builder.append(buf, 0, len);
        }
        return builder.toString();
    }

}
