package com.obvovan.ptouch.escloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import standin.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class EsCloudConnectionTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private CloudServer server;
    private final EsCloudConnection conn = new EsCloudConnection();

    @Before
    public void startService() throws Exception {
        File category = tmp.newFolder("cloud", "designAndPrintTemplate", "label", "cat1");
        Files.write(new File(category, "categoryName.txt").toPath(), "Büro".getBytes("UTF-8"));
        Files.write(new File(category, "engCategoryName.txt").toPath(), "Office".getBytes("UTF-8"));
        Files.write(new File(category, "Old,C0,1_20230101_.lbx").toPath(), new byte[] {1});
        Files.write(new File(category, "Name,C1,2_20240301_.lbx").toPath(), new byte[] {7, 8, 9});
        server = CloudServer.start(new File(tmp.getRoot(), "cloud"));
    }

    @After
    public void stopService() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void contentInfoReadsStoredFileNames() {
        EsCloudConnection.ContentInfo info = new EsCloudConnection.ContentInfo("/a,b/My, label,ID7,0102_20240105_.lbx");
        assertEquals("My, label", info.displayName);
        assertEquals("ID7", info.contentId);
        assertEquals("0102", info.version);
        assertEquals(new Date(124, 0, 5), info.releaseDate);

        info = new EsCloudConnection.ContentInfo("/r/history/template/tpl,SER1,label_20230302-101010.lbx");
        assertEquals("label", info.version);
        assertEquals(new Date(123, 2, 2), info.releaseDate);

        assertNull(new EsCloudConnection.ContentInfo("/r/simplelabel/simpleLabel.lbx").contentId);
    }

    @Test
    public void listsDownloadsAndSendsPrintLogs() throws Exception {
        EsCloudConnection.CategoryInfo[] categories = conn.getCategoryList(null, "designAndPrintTemplate", "ENG", "label");
        assertEquals(1, categories.length);
        assertEquals("cat1", categories[0].categoryId);
        assertEquals("Büro", categories[0].displayName);
        assertEquals("Office", categories[0].categoryName);
        assertEquals(new Date(124, 2, 1), categories[0].contentReleaseDate);

        EsCloudConnection.ContentInfo[] contents = conn.getContentList(null, "cat1", "designAndPrintTemplate", "ENG", "", "label", "");
        assertEquals(2, contents.length);

        File dest = new File(tmp.getRoot(), "Name,C1,2_20240301_.lbx");
        assertTrue(conn.getContent("C1", dest.getPath()).success);
        assertArrayEquals(new byte[] {7, 8, 9}, Files.readAllBytes(dest.toPath()));
        File missing = new File(tmp.getRoot(), "x,C9,1_20240301_.lbx");
        assertFalse(conn.getContent("C9", missing.getPath()).success);
        assertFalse(missing.exists());

        EsCloudConnection.PrintLogInfo log = new EsCloudConnection.PrintLogInfo("P1", "SN1", new Date(), 2,
                "template", "label", "BlackOnWhite", 120, "L1");
        assertTrue(conn.postPrintLog(new EsCloudConnection.PrintLogInfo(log.printerName, log.printerId, log.jsonObject.toString())));
        JSONObject sent = new JSONObject(server.printLogs().get(0));
        assertEquals("SN1", sent.getString("printerId"));
        assertEquals(120, sent.getJSONObject("log").getInt("totalLengthMm"));
        assertEquals("L1", sent.getJSONObject("log").getString("labelId"));
    }

    @Test
    public void failsWhenTheServiceIsDown() throws Exception {
        server.stop();
        server = null;
        assertNull(conn.getCategoryList(null, "designAndPrintTemplate", "ENG", "label"));
        assertNull(conn.getContentList(null, "cat1", "designAndPrintTemplate", "ENG", "", "label", ""));
        assertFalse(conn.getContent("C1", new File(tmp.getRoot(), "c.lbx").getPath()).success);
        assertFalse(conn.postPrintLog(new EsCloudConnection.PrintLogInfo("P1", "SN1", "{}")));
    }
}
