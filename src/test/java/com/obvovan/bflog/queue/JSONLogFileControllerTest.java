package com.obvovan.bflog.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.obvovan.bflog.BfLoggerTest;
import com.obvovan.bflog.adapter.impl.BfloggerBridge;
import com.obvovan.bflog.adapter.impl.ClientController;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

import standin.LogServer;

@RunWith(RobolectricTestRunner.class)
public class JSONLogFileControllerTest {
    private static final long DAY = 24 * 60 * 60 * 1000;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File received;
    private File logDir;
    private LogServer server;

    @Before
    public void setUp() throws IOException {
        received = tmp.newFolder("received");
        logDir = tmp.newFolder("log");
        server = new LogServer(received);
        server.start();
        BfloggerBridge.setApplication(RuntimeEnvironment.getApplication());
        BfloggerBridge.setClientIdFile(new File(tmp.getRoot(), "clientId.txt").getPath());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void fullFileIsRotatedAndUploadedBeforeTheNextLine() throws Exception {
        JSONLogFileController controller = new JSONLogFileController(logDir.getPath(), "events", 2, DAY);

        for (int i = 0; i < 3; i++) {
            controller.append(Collections.singletonMap("n", String.valueOf(i)));
        }

        assertEquals("[{\"n\":\"0\"}, {\"n\":\"1\"}]", BfLoggerTest.uploadedLines(received, ClientController.getInstance().getClientId()).toString());
        assertEquals(1, FileUtils.readLines(new File(controller.getLogfilePath())).size());
        assertEquals(0, new File(logDir, "ready").list().length);
    }

    @Test
    public void flushWithoutLiveFileUploadsTheWaitingFiles() throws Exception {
        // left in ready/ by an earlier flush that found the server unreachable
        FileUtils.writeStringToFile(new File(logDir, "ready/events.20240101000000000"), "{\"n\":\"0\"}\r\n");
        JSONLogFileController controller = new JSONLogFileController(logDir.getPath(), "events", 2, DAY);

        controller.flush();

        assertEquals("[{\"n\":\"0\"}]", BfLoggerTest.uploadedLines(received, ClientController.getInstance().getClientId()).toString());
        assertFalse(new File(controller.getLogfilePath()).exists());
    }
}
