package com.obvovan.bflog.queue;

import android.util.Log;

import com.obvovan.bflog.BfLogger;
import com.obvovan.bflog.adapter.impl.ClientController;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Writes events through a JSONLogFileController on one background thread, in call order, so that
 * file and network work stays off the caller's thread.
 */
public class JSONLogQueue implements BfLogger {
    private static final String LOGTAG = "com.obvovan.bflog.queue.JSONLogQueue";

    private final JSONLogFileController controller;
    private final boolean enabled;
    private final Map<String, String> commonInfo;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public JSONLogQueue(JSONLogFileController controller, boolean enabled, Map<String, String> commonInfo) {
        this.controller = controller;
        this.enabled = enabled;
        this.commonInfo = commonInfo;
        if (!enabled) {
            executor.execute(controller::clear);
        }
    }

    /**
     * One line holds the device values, the common info and the event's values, later ones winning.
     */
    @Override
    public void out(Map<String, String> values) {
        if (!enabled) {
            return;
        }
        final Map<String, String> event = new HashMap<>(values);
        executor.execute(() -> {
            try {
                Map<String, String> line = new HashMap<>(ClientController.getInstance().getSystemValues());
                line.putAll(commonInfo);
                line.putAll(event);
                controller.append(line);
            } catch (Exception e) {
                Log.w(LOGTAG, "Couldn't write a log line", e);
            }
        });
    }

    @Override
    public void forceUpload() {
        if (!enabled) {
            return;
        }
        executor.execute(() -> {
            try {
                controller.flush();
            } catch (Exception e) {
                Log.w(LOGTAG, "Couldn't upload the log files", e);
            }
        });
    }
}
