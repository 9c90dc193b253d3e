/*
 * Checks that each EsCloudConnection call reports failure rather than throwing when its server is
 * down: the category and content lists come back null, and the content download and print log
 * upload come back false.
 */
package com.obvovan.ptouch.escloud;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import standin.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class EsCloudConnectionTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private CloudServer server;
    /**
     * JUnit makes a new test instance for each test, so every test gets a fresh connection.
     */
    private final EsCloudConnection conn = new EsCloudConnection();

    @Before
    public void startService() throws Exception {
        server = CloudServer.start(tmp.newFolder("cloud"));
    }

    @After
    public void stopService() {
        // failsWhenTheServiceIsDown stops the server itself and clears the field, so this check
        // keeps it from being stopped twice.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void failsWhenTheServiceIsDown() throws Exception {
        server.stop();
        server = null;
        // The server was stopped just above, so every call below meets a closed service.
        assertNull(conn.getCategoryList(null, "designAndPrintTemplate", "ENG", "label"));
        assertNull(conn.getContentList(null, "cat1", "designAndPrintTemplate", "ENG", "", "label", ""));
        assertFalse(conn.getContent("C1", new File(tmp.getRoot(), "c.lbx").getPath()).success);
        assertFalse(conn.postPrintLog(new EsCloudConnection.PrintLogInfo("P1", "SN1", "{}")));
    }
}
