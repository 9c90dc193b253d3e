/*
 * Exercises ObjectManager on labels built from XML in a temporary folder. Each test opens a label
 * with open(), then adds or deletes objects through the manager. Where positions matter, it runs
 * prepareForAutoLayout and then updateLabelLayout before reading rects in pt. setUp installs a
 * symbol font and frame bitmaps into the fonts and frames folders that open() hands to
 * LbxFiles.open, so symbol and frame adds can find them. Results are read from
 * lbx.getObjectList(), whose order after a layout pass is the order the tests assert.
 */
package com.obvovan.pns.autolayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import com.obvovan.pns.lbxlibrarymanager.LBXFileWrapper;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectBase;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectExtendMethod;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectType;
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
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Adding, laying out and deleting objects of a simple label. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ObjectManagerTest {
    /**
     * Gives each test its own folder tree, so label files and installed resources from one test
     * are not seen by the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private File fonts;
    private File frames;

    @Before
    public void setUp() throws Exception {
        // Both folders must exist before open(), which passes them to every label it opens.
        fonts = tmp.newFolder("fonts");
        frames = tmp.newFolder("frames");
        // The symbol requests below name the font "ptmdingbats1", the name installed here.
        LbxFiles.installRaw(context, fonts, ".otf", "ptmdingbats1");
        LbxFiles.installRaw(context, frames, ".bmp", "frmbasic8", "frmbasic16");
    }

    /**
     * Each call writes a fresh label.lbx in a new folder. The "true" argument is the value
     * AtLauncher.label passes for a label of auto length, which lets the label grow as objects are
     * added.
     */
    private LBXFileWrapper open(String objects) throws Exception {
        return LbxFiles.open(context, LbxFiles.write(tmp.newFolder(), "label.lbx",
                LbxFiles.labelXml("true", objects), LbxFiles.PROP_XML), fonts, frames);
    }

    /**
     * In the first test this is the object just added, which the next add is then placed behind.
     */
    private static LBXObjectBase last(LBXFileWrapper lbx) {
        return lbx.getObjectList()[lbx.getObjectList().length - 1];
    }

    /**
     * A barcode request with protocol and data filled in and same-length bars turned off.
     */
    private static NewBarcodeInfo barcode(String protocol, String data) {
        NewBarcodeInfo info = new NewBarcodeInfo();
        info.setProtocol(protocol);
        info.setData(data);
        info.setSameLengthBar(false);
        return info;
    }

    /**
     * Traced order: the file's Text1 is at index 0 before any add. The frame, added with no
     * anchor, is at index 0 after layout, which shifts Text1 to 1. The added text is then 2, the
     * symbol 3, the QR code 4, CODE128 5 and the image 6.
     */
    @Test
    public void eachKindOfObjectIsAddedBehindTheLastOne() throws Exception {
        LBXFileWrapper lbx = open(LbxFiles.textXml("Text1", "Hello", 6, 60));
        ObjectManager manager = new ObjectManager(lbx);
        NewTextInfo text = new NewTextInfo();
        text.setSizePt("24pt");
        NewSymbolInfo symbol = new NewSymbolInfo();
        symbol.setFontName("ptmdingbats1");
        symbol.setSymbolCode(0xF041);
        NewFrameInfo frame = new NewFrameInfo();
        frame.setCategory("SIMPLE");
        frame.setFrameStyle(1);
        File picture = tmp.newFile("picture.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        assertTrue(manager.addRequest(text, last(lbx)));
        // last(lbx) is now the text just added, so "World" is expected at index 2 once the frame
        // sits ahead of it.
        last(lbx).setTextString("World");
        assertTrue(manager.addRequest(symbol, last(lbx)));
        assertTrue(manager.addRequest(barcode("QRCODE", "https://example.org/"), last(lbx)));
        assertTrue(manager.addRequest(barcode("CODE128", "Label-128"), last(lbx)));
        // Null anchor: this add is placed behind no object, and the type check below finds it
        // first in the list.
        assertTrue(manager.addRequest(frame, null));
        assertTrue(manager.addImage(picture.getPath(), last(lbx)));
        // Layout runs once after all adds; in every layout pass these tests call
        // prepareForAutoLayout before updateLabelLayout.
        lbx.prepareForAutoLayout();
        manager.updateLabelLayout();

        List<LBXObjectType> types = new ArrayList<>();
        for (LBXObjectBase object : lbx.getObjectList()) {
            types.add(object.getObjectType());
        }
        assertEquals(List.of(LBXObjectType.Frame, LBXObjectType.Text, LBXObjectType.Text, LBXObjectType.Symbol,
                LBXObjectType.Barcode, LBXObjectType.Barcode, LBXObjectType.Image), types);
        assertEquals("World", lbx.getObjectList()[2].getTextString());
        assertEquals("https://example.org/", LBXObjectExtendMethod.getBarcodeText(lbx.getObjectList()[4]));
        assertEquals("CODE128", LBXObjectExtendMethod.getBarcodeProtocol(lbx.getObjectList()[5]));
        RectF label = lbx.getPrintRectPt();
        // Starts at 1 so the frame at index 0 is not held to the row rules. Every other object
        // must have width and fit the label vertically. From index 2 on, each must start at or
        // right of the previous right edge, so the row runs left to right with no overlap.
        for (int i = 1; i < lbx.getObjectList().length; i++) {
            RectF rect = lbx.getObjectList()[i].getRectPt();
            assertTrue(i + ": " + rect, rect.width() > 0 && rect.top >= label.top && rect.bottom <= label.bottom);
            if (i > 1) {
                assertTrue(i + ": " + rect, rect.left >= lbx.getObjectList()[i - 1].getRectPt().right);
            }
        }
        // With an auto-length label, the print rect must reach at least to the right edge of the
        // last object, the image.
        assertTrue(label.right >= last(lbx).getRectPt().right);
    }

    @Test
    public void changedTextIsFittedByAutoLayout() throws Exception {
        // Lays out once and stores the first text's width and the label length. It then lengthens
        // that text from 2 to 22 characters and lays out again.
        LBXFileWrapper lbx = open(LbxFiles.textXml("Text1", "Hi", 6, 20) + LbxFiles.textXml("Text2", "there", 28, 50));
        ObjectManager manager = new ObjectManager(lbx);
        lbx.prepareForAutoLayout();
        manager.updateLabelLayout();
        float shortWidth = lbx.getObjectList()[0].getRectPt().width();
        float labelLength = lbx.getPrintRectPt().width();

        lbx.getObjectList()[0].setTextString("Hi, a much longer line");
        lbx.prepareForAutoLayout();
        manager.updateLabelLayout();

        RectF first = lbx.getObjectList()[0].getRectPt();
        RectF second = lbx.getObjectList()[1].getRectPt();
        // Eleven times the characters must give more than three times the width, which leaves room
        // for font spacing.
        assertTrue(first.width() > 3 * shortWidth);
        // The second text must be pushed right rather than overlapped, and the label must grow to
        // hold it.
        assertTrue(second.left >= first.right);
        assertTrue(lbx.getPrintRectPt().width() > labelLength);
        assertTrue(lbx.getPrintRectPt().right >= second.right);
    }

    @Test
    public void addRequestReportsAnAddThatFailed() throws Exception {
        LBXFileWrapper lbx = open(LbxFiles.textXml("Text1", "Hello", 6, 60));
        // A NewSymbolInfo whose type field says BarcodeInfo, so class and declared type disagree;
        // addRequest must report false.
        NewSymbolInfo notASymbol = new NewSymbolInfo() {
            {
                mObjectInfoType = ObjectInfoType.BarcodeInfo;
            }
        };

        assertFalse(new ObjectManager(lbx).addRequest(notASymbol, null));
        // The failed add must leave the list as it was read, holding only Text1.
        assertEquals(1, lbx.getObjectList().length);
    }

    @Test
    public void anAddedObjectIsNamedApartFromTheObjectsReadFromTheFile() throws Exception {
        LBXFileWrapper lbx = open(LbxFiles.textXml("Text1", "Hello", 6, 60));
        ObjectManager manager = new ObjectManager(lbx);
        NewTextInfo text = new NewTextInfo();
        text.setSizePt("24pt");

        assertTrue(manager.addRequest(text, last(lbx)));
        // The new text must not take the name of the text read from the file.
        assertNotEquals("Text1", last(lbx).getObjectName());
        manager.deleteRequest(last(lbx));

        // Deleting the added object must leave the original in place, still holding "Hello".
        assertEquals(1, lbx.getObjectList().length);
        assertEquals("Hello", lbx.getObjectList()[0].getTextString());
    }
}
