/*
 * Checks a JSON line log that rotates a full file into a ready folder and uploads it gzipped to a
 * local server, which stores what it gets under a folder named after the client id. Each test
 * starts a fresh server on its own received folder. Before any controller runs, each test also
 * points the bridge at the Robolectric application and a client-id file in the temporary folder.
 * uploadedLines polls that client folder and unpacks every archive into its lines. The tests cover
 * rotation once the line limit is reached, a flush that finds only waiting files, and a failed
 * upload that is retried on the next flush.
 */
package com.obvovan.bflog.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPInputStream;

import standin.LogServer;

@RunWith(RobolectricTestRunner.class)
public class JSONLogFileControllerTest {
    /**
     * One day in milliseconds (86,400,000), passed as the controller's fourth argument in every
     * test.
     */
    private static final long DAY = 24 * 60 * 60 * 1000;

    /**
     * TemporaryFolder gives each test a fresh root and deletes it afterwards, so received and log
     * files never carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File received;
    private File logDir;
    private LogServer server;

    @Before
    public void setUp() throws IOException {
        received = tmp.newFolder("received");
        logDir = tmp.newFolder("log");
        // The server writes what it receives into the received folder, which is where
        // uploadedLines looks for it.
        server = new LogServer(received);
        server.start();
        // The application and client-id file must be set before
        // ClientController.getInstance().getClientId() is read, because that id names the server's
        // folder.
        BfloggerBridge.setApplication(RuntimeEnvironment.getApplication());
        BfloggerBridge.setClientIdFile(new File(tmp.getRoot(), "clientId.txt").getPath());
    }

    @After
    public void stopServer() {
        // Stopping the server after each test lets the next setUp start a new one.
        server.stop();
    }

    /** The lines of every log archive the server got for this client, waiting up to 10 s for the first. */
    public static List<String> uploadedLines(File received, String clientId) throws Exception {
        File clientDir = new File(received, clientId);
        // Polls at most 500 times, 20 ms apart (about 10 s), and stops at the first file. list()
        // is null while the folder does not exist yet, so a missing folder also keeps the wait
        // going.
        for (int i = 0; i < 500 && (clientDir.list() == null || clientDir.list().length == 0); i++) {
            Thread.sleep(20);
        }
        List<String> lines = new ArrayList<>();
        File[] files = clientDir.listFiles();
        // listFiles is null if the folder never appeared; the empty array then turns that into an
        // empty list and a failed assertion, not a NullPointerException.
        for (File file : files == null ? new File[0] : files) {
            try (GZIPInputStream in = new GZIPInputStream(new FileInputStream(file))) {
                // Each archive holds CRLF-terminated lines. split drops the trailing empty piece,
                // so "a\r\nb\r\n" gives [a, b].
                for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\r\n")) {
                    lines.add(line);
                }
            }
        }
        return lines;
    }

    @Test
    public void fullFileIsRotatedAndUploadedBeforeTheNextLine() throws Exception {
        // With 2 as the third argument, the third append finds the file full. The first two lines
        // are uploaded, and the third starts a new live file.
        JSONLogFileController controller = new JSONLogFileController(logDir.getPath(), "events", 2, DAY);

        for (int i = 0; i < 3; i++) {
            controller.append(Collections.singletonMap("n", String.valueOf(i)));
        }

        // List.toString joins the lines with ", " inside brackets, which is why the expected value
        // has that form.
        assertEquals("[{\"n\":\"0\"}, {\"n\":\"1\"}]", uploadedLines(received, ClientController.getInstance().getClientId()).toString());
        assertEquals(1, FileUtils.readLines(new File(controller.getLogfilePath())).size());
        // A successful upload leaves nothing waiting in ready/.
        assertEquals(0, new File(logDir, "ready").list().length);
    }

    @Test
    public void flushWithoutLiveFileUploadsTheWaitingFiles() throws Exception {
        // left in ready/ by an earlier flush that found the server unreachable
        FileUtils.writeStringToFile(new File(logDir, "ready/events.20240101000000000"), "{\"n\":\"0\"}\r\n");
        // The controller is created after the waiting file exists, so flush has only that file to
        // send.
        JSONLogFileController controller = new JSONLogFileController(logDir.getPath(), "events", 2, DAY);

        controller.flush();

        assertEquals("[{\"n\":\"0\"}]", uploadedLines(received, ClientController.getInstance().getClientId()).toString());
        // A flush with no appended lines uploads the waiting file without creating a live file.
        assertFalse(new File(controller.getLogfilePath()).exists());
    }

    @Test
    public void logsOfAFailedUploadWaitForTheNextFlush() throws Exception {
        // A limit of 10 keeps the single line in the live file until flush moves it.
        JSONLogFileController controller = new JSONLogFileController(logDir.getPath(), "events", 10, DAY);
        controller.append(Collections.singletonMap("n", "0"));
        // the server answers its ping but can't store the upload
        FileUtils.deleteDirectory(received);

        controller.flush();
        // The failed upload leaves exactly one file in ready/ instead of losing the line.
        assertEquals(1, new File(logDir, "ready").list().length);

        // Recreating the folder lets the server store uploads again, so the second flush sends the
        // waiting file.
        received.mkdirs();
        controller.flush();
        assertEquals("[{\"n\":\"0\"}]", uploadedLines(received, ClientController.getInstance().getClientId()).toString());
    }
}
