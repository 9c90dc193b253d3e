package com.obvovan.bflog;

import java.util.Map;

/**
 * Event log: out records one event, forceUpload sends what is recorded to the log server.
 */
public interface BfLogger {
    void out(Map<String, String> values);

    void forceUpload();
}
