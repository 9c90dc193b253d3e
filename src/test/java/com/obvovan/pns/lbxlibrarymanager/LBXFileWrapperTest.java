/*
 * Round-trips .lbx files through LBXFileWrapper. open() writes a label of auto length holding the
 * given objects, with LbxFiles.PROP_XML, into a new folder. It opens that label with empty fonts
 * and frames folders, so the tests use only texts, dates and images. Edits and deletes go through
 * the objects and ObjectManager, and save writes a new file. Results are checked by reopening that
 * file or by reading label.xml straight from the zip.
 */
package com.obvovan.pns.lbxlibrarymanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.obvovan.pns.autolayout.ObjectManager;
import com.obvovan.testutil.LbxFiles;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Opening, saving and deleting objects of .lbx label files made from scratch. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LBXFileWrapperTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private File fonts;
    private File frames;

    @Before
    public void setUp() throws Exception {
        // Left empty; the wrapper is only given the folder paths.
        fonts = tmp.newFolder("fonts");
        frames = tmp.newFolder("frames");
    }

    private LBXFileWrapper open(String objects) throws Exception {
        return LbxFiles.open(context, LbxFiles.write(tmp.newFolder(), "label.lbx",
                LbxFiles.labelXml("true", objects), LbxFiles.PROP_XML), fonts, frames);
    }

    @Test
    public void openReadsTheObjectsAndTheMedia() throws Exception {
        LBXFileWrapper lbx = open(LbxFiles.textXml("Text1", "Hello", 6, 60) + LbxFiles.datetimeXml("Date2", "2024-03-05", 70, 80));

        LBXObjectBase[] objects = lbx.getObjectList();
        assertEquals(2, objects.length);
        assertEquals(LBXObjectType.Text, objects[0].getObjectType());
        assertEquals("Hello", objects[0].getTextString());
        assertEquals(LBXObjectType.Datetime, objects[1].getObjectType());
        assertEquals("2024-03-05", LBXObjectExtendMethod.getDatetimeDate(objects[1]));
        // Model and label name come from the file's properties rather than from its objects.
        assertEquals("PT_P710BT", lbx.getPrinterModelName());
        assertEquals("W12", lbx.getLabelName());
    }

    @Test
    public void savedEditsAreFoundAfterReopening() throws Exception {
        LBXFileWrapper lbx = open(LbxFiles.textXml("Text1", "Hello", 6, 60) + LbxFiles.datetimeXml("Date2", "2024-03-05", 70, 80));
        File picture = tmp.newFile("picture.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // Three edits come before one save: the text, the date, and an image added behind the
        // date, which becomes index 2.
        lbx.getObjectList()[0].setTextString("Changed");
        LBXObjectExtendMethod.setDatetimeDate(lbx.getObjectList()[1], "2025-12-24");
        assertTrue(new ObjectManager(lbx).addImage(picture.getPath(), lbx.getObjectList()[1]));
        File saved = new File(tmp.newFolder(), "saved.lbx");
        // Saved to a new path, so label.lbx stays as it was written.
        assertTrue(lbx.save(saved.getPath()));

        // A new wrapper reopens the file, so every value below comes back from the saved file.
        LBXFileWrapper reopened = LbxFiles.open(context, saved, fonts, frames);
        LBXObjectBase[] objects = reopened.getObjectList();
        assertEquals(3, objects.length);
        assertEquals("Changed", objects[0].getTextString());
        assertEquals("2025-12-24", LBXObjectExtendMethod.getDatetimeDate(objects[1]));
        assertEquals(LBXObjectType.Image, objects[2].getObjectType());
        // Only the file name of the image path is kept; the picture must be stored in the saved
        // zip as an entry of that name.
        String imageFile = new File(LBXObjectExtendMethod.getImagePath(objects[2])).getName();
        try (ZipFile zip = new ZipFile(saved)) {
            assertNotNull(zip.getEntry(imageFile));
        }
    }

    @Test
    public void deletedObjectIsGoneFromTheLabelAndTheFile() throws Exception {
        LBXFileWrapper lbx = open(LbxFiles.textXml("Text1", "Hello", 6, 60) + LbxFiles.datetimeXml("Date2", "2024-03-05", 70, 80));

        // Deleting index 0 moves the date to index 0.
        new ObjectManager(lbx).deleteRequest(lbx.getObjectList()[0]);

        assertEquals(1, lbx.getObjectList().length);
        assertEquals(LBXObjectType.Datetime, lbx.getObjectList()[0].getObjectType());
        File saved = new File(tmp.newFolder(), "saved.lbx");
        assertTrue(lbx.save(saved.getPath()));
        try (ZipFile zip = new ZipFile(saved)) {
            // label.xml is read as UTF-8 straight from the zip, so the text element must be gone
            // from the XML itself and not just from the object list.
            String labelXml = new String(zip.getInputStream(zip.getEntry("label.xml")).readAllBytes(), StandardCharsets.UTF_8);
            assertFalse(labelXml.contains("text:text"));
            assertTrue(labelXml.contains("text:datetime"));
        }
    }

    @Test
    public void deletingTheSecondOfTwoTextsLeavesTheFirstInTheFile() throws Exception {
        // Both objects are text elements with the same element name, so the delete must remove the
        // second and keep the first.
        LBXFileWrapper lbx = open(LbxFiles.textXml("Text1", "Hello", 6, 60) + LbxFiles.textXml("Text2", "Bye", 70, 60));

        new ObjectManager(lbx).deleteRequest(lbx.getObjectList()[1]);
        File saved = new File(tmp.newFolder(), "saved.lbx");
        assertTrue(lbx.save(saved.getPath()));

        LBXObjectBase[] objects = LbxFiles.open(context, saved, fonts, frames).getObjectList();
        assertEquals(1, objects.length);
        assertEquals("Hello", objects[0].getTextString());
    }

    @Test
    public void damagedFilesAreNotOpened() throws Exception {
        // Built directly from the display metrics rather than through LbxFiles.open, so open()
        // itself must report each failure.
        LBXFileWrapper lbx = new LBXFileWrapper(context.getResources().getDisplayMetrics(), LBXFileWrapper.LabelType.LABELTYPE_SIMPLE);
        String label = LbxFiles.labelXml("false", LbxFiles.textXml("Text1", "Hello", 6, 60));

        File notZip = new File(tmp.newFolder(), "notzip.lbx");
        // The label XML is written as a plain file, not a zip.
        Files.write(notZip.toPath(), label.getBytes(StandardCharsets.UTF_8));
        assertFalse(lbx.open(notZip.getPath()));
        // A zip whose label.xml stops halfway through, so the XML cannot be parsed to its end.
        File cutXml = LbxFiles.write(tmp.newFolder(), "cut.lbx", label.substring(0, label.length() / 2), LbxFiles.PROP_XML);
        assertFalse(lbx.open(cutXml.getPath()));
    }
}
