package com.obvovan.bflog.adapter.interfaces;

import java.util.Map;

/**
 * Client id and the device values written into every log line.
 */
public interface IClientController {
    String getClientId();

    Map<String, String> getSystemValues();
}
