package com.obvovan.bflog;

import android.app.Application;

import com.obvovan.bflog.adapter.impl.BfloggerBridge;
import com.obvovan.bflog.queue.JSONLogFileController;
import com.obvovan.bflog.queue.JSONLogQueue;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/**
 * Creates the event logger that writes JSON lines under logDirPath and uploads them.
 */
public class BfLogFactory {
    private static final String LOG_FILE_BASE = "bflog.json";
    private static final long ROWS_IN_FILE = 100;
    // rotated files not uploaded within a week are deleted
    private static final long REMAINING_MILLI_SECONDS = 7L * 24 * 60 * 60 * 1000;

    private BfLogFactory() {
    }

    /**
     * A disabled logger records and uploads nothing, and deletes the logs still waiting.
     */
    public static BfLogger createLogger(Application app, String clientIdFilePath, String logDirPath,
                                        boolean enabled, Map<String, String> commonInfo) throws IOException {
        BfloggerBridge.setApplication(app);
        BfloggerBridge.setClientIdFile(clientIdFilePath);
        FileUtils.forceMkdir(new File(logDirPath));
        JSONLogFileController controller =
                new JSONLogFileController(logDirPath, LOG_FILE_BASE, ROWS_IN_FILE, REMAINING_MILLI_SECONDS);
        return new JSONLogQueue(controller, enabled, commonInfo);
    }
}
