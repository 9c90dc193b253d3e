package com.obvovan.bflog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obvovan.bflog.adapter.impl.ClientController;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import standin.LogServer;

@RunWith(RobolectricTestRunner.class)
public class BfLoggerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File received;
    private LogServer server;

    @Before
    public void startServer() throws IOException {
        received = tmp.newFolder("received");
        server = new LogServer(received);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The lines of every log archive the server got for this client, waiting up to 10 s for the first. */
    public static List<String> uploadedLines(File received, String clientId) throws Exception {
        File clientDir = new File(received, clientId);
        for (int i = 0; i < 500 && (clientDir.list() == null || clientDir.list().length == 0); i++) {
            Thread.sleep(20);
        }
        List<String> lines = new ArrayList<>();
        File[] files = clientDir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            try (GZIPInputStream in = new GZIPInputStream(new FileInputStream(file))) {
                for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\r\n")) {
                    lines.add(line);
                }
            }
        }
        return lines;
    }

    @Test
    public void recordedEventsAreUploadedWithDeviceValues() throws Exception {
        File dataDir = tmp.newFolder("data");
        BfLogger logger = BfLogFactory.createLogger(RuntimeEnvironment.getApplication(),
                dataDir + "/clientId.txt", dataDir + "/log", true,
                Collections.singletonMap("common.appVersion", "1.2"));
        // read here, before the logger's thread reads it too
        String clientId = ClientController.getInstance().getClientId();

        logger.out(Collections.singletonMap("label.print", "Template"));
        logger.out(Collections.singletonMap("label.edit", "Text"));
        logger.forceUpload();

        List<String> lines = uploadedLines(received, clientId);
        assertEquals(2, lines.size());
        Map<?, ?> first = new ObjectMapper().readValue(lines.get(0), Map.class);
        assertEquals("Template", first.get("label.print"));
        assertEquals("1.2", first.get("common.appVersion"));
        assertEquals("android", first.get("common.terminal.os"));
        assertEquals(clientId, first.get("common.terminal.clientId"));
        // the placeholder is replaced by the address the ping answered
        assertEquals("127.0.0.1", first.get("common.terminal.ipAddress"));
        assertTrue(new ObjectMapper().readValue(lines.get(1), Map.class).containsKey("label.edit"));
    }
}
