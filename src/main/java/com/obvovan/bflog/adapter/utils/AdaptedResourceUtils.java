package com.obvovan.bflog.adapter.utils;

import com.obvovan.bflog.adapter.impl.BfloggerBridge;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads settings from properties files in the app's assets.
 */
public class AdaptedResourceUtils {

    private AdaptedResourceUtils() {
    }

    public static String getStringProperty(String fileName, String key) throws IOException {
        Properties properties = new Properties();
        InputStream in = BfloggerBridge.getAssetManager().open(fileName);
        try {
            properties.load(in);
        } finally {
            in.close();
        }
        return properties.getProperty(key);
    }
}
