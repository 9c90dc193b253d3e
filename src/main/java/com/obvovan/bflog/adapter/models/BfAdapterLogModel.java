package com.obvovan.bflog.adapter.models;

import com.obvovan.bflog.adapter.models.base.LoggerModelBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Device values of a log line: common.terminal.* fields, and further values in misc.
 */
public class BfAdapterLogModel extends LoggerModelBase {
    public Common common = new Common();
    public Map<String, String> misc = new HashMap<>();

    public Map<String, String> toMap() {
        return toMap("");
    }

    public static class Common extends LoggerModelBase {
        public Terminal terminal = new Terminal();
    }

    public static class Terminal extends LoggerModelBase {
        public String clientId;
        public String modelName;
        public String os;
        public String osVersion;
        public String cpuInfo;
        public String ipAddress;
        public String macAddress;
        public String language;
        public String country;
    }
}
