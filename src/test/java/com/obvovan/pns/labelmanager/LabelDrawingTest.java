/*
 * Draws one label two ways and checks for ink where each object sits. setUp opens a label with a
 * text and a date and sets up a printer for 12 mm tape in landscape with a 70-dot image area. It
 * gives the wrapper that printer and its dpi, adds a symbol, a QR code and a frame through
 * ObjectManager, and runs the layout. One test draws the editor's LabelView into a bitmap of the
 * label's size. The other asks the document for the print bitmap and maps each object's pt rect
 * into dots; tearDown takes the printer and dpi off again.
 */
package com.obvovan.pns.labelmanager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import com.obvovan.pns.autolayout.NewBarcodeInfo;
import com.obvovan.pns.autolayout.NewFrameInfo;
import com.obvovan.pns.autolayout.NewSymbolInfo;
import com.obvovan.pns.autolayout.ObjectManager;
import com.obvovan.pns.lbxlibrarymanager.LBXFileWrapper;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectBase;
import com.obvovan.ptouch.sdk.LabelParam;
import com.obvovan.ptouch.sdk.Printer;
import com.obvovan.ptouch.sdk.PrinterInfo;
import com.obvovan.testutil.LbxFiles;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Pictures of a label: the editor's preview and the bitmap at the printer's resolution. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LabelDrawingTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private File fonts;
    private LBXFileWrapper lbx;
    /**
     * One printer per test; its label parameters and orientation are set in setUp.
     */
    private final Printer printer = new Printer();

    @Before
    public void setUp() throws Exception {
        fonts = tmp.newFolder("fonts");
        File frames = tmp.newFolder("frames");
        LbxFiles.installRaw(context, fonts, ".otf", "ptmdingbats1");
        LbxFiles.installRaw(context, frames, ".bmp", "frmthin", "frmthin2");
        lbx = LbxFiles.open(context, LbxFiles.write(tmp.newFolder(), "label.lbx", LbxFiles.labelXml("true",
                LbxFiles.textXml("Text1", "Hello", 6, 60) + LbxFiles.datetimeXml("Date2", "2024-03-05", 70, 80)),
                LbxFiles.PROP_XML), fonts, frames);
        // as the app does for the chosen printer: a 12 mm tape at the printer's resolution
        LabelParam media = printer.getLabelParam();
        media.labelWidth = 12;
        media.paperWidth = 12;
        // The print bitmap's height is checked against this value below.
        media.imageAreaWidth = 70;
        printer.getPrinterInfo().orientation = PrinterInfo.Orientation.LANDSCAPE;
        lbx.setPrinter(printer);
        // The dpi comes from LBXFileWrapper's static getPrinterDpi, x axis, read after the printer
        // is set.
        lbx.setPrintDpi(LBXFileWrapper.getPrinterDpi().x);
        ObjectManager manager = new ObjectManager(lbx);
        NewSymbolInfo symbol = new NewSymbolInfo();
        symbol.setFontName("ptmdingbats1");
        symbol.setSymbolCode(0xF041);
        // Anchors: the symbol goes behind the date at index 1, so it lands at 2, and the QR code
        // goes behind the symbol at index 2. The frame gets no anchor.
        manager.addRequest(symbol, lbx.getObjectList()[1]);
        NewBarcodeInfo qr = new NewBarcodeInfo();
        qr.setProtocol("QRCODE");
        qr.setData("12345");
        qr.setSameLengthBar(false);
        manager.addRequest(qr, lbx.getObjectList()[2]);
        NewFrameInfo frame = new NewFrameInfo();
        frame.setCategory("THIN");
        frame.setFrameStyle(3);
        manager.addRequest(frame, null);
        lbx.prepareForAutoLayout();
        manager.updateLabelLayout();
    }

    @After
    public void tearDown() {
        // Takes off the printer and dpi that setUp gave the wrapper.
        lbx.setPrinter(null);
        lbx.setPrintDpi(0);
    }

    @Test
    public void previewShowsEveryObject() throws Exception {
        // A real Activity, built through its lifecycle, serves as the view's context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LabelView view = new LabelViewRelativeLayout(activity).createLabelView(activity, lbx, new PaperListener(),
                fonts.getPath() + "/", Util.Type.SimpleLabel);

        view.update(false);
        PointF size = lbx.getLabelSize();
        // The bitmap and the view's layout both use the label size truncated to whole pixels, and
        // each object's getRect() is read against this bitmap.
        Bitmap bitmap = Bitmap.createBitmap((int) size.x, (int) size.y, Bitmap.Config.ARGB_8888);
        view.layout(0, 0, bitmap.getWidth(), bitmap.getHeight());
        view.draw(new Canvas(bitmap));

        LBXObjectBase[] objects = lbx.getObjectList();
        // Starts at 1 because index 0 is the frame, which is checked separately below. More than
        // 20 dark pixels inside an object's rect counts as drawn.
        for (int i = 1; i < objects.length; i++) {
            assertTrue(objects[i].getObjectType() + " not drawn", LbxFiles.darkPixels(bitmap, objects[i].getRect()) > 20);
        }
        RectF frame = objects[0].getRect();
        // The band from the frame's top down to the first object's top holds no other object, so
        // dark pixels there come from the frame.
        assertTrue(LbxFiles.darkPixels(bitmap, new RectF(frame.left, frame.top, frame.right, objects[1].getRect().top)) > 20);
    }

    @Test
    public void printBitmapHasThePrintersSizeAndShowsEveryObject() throws Exception {
        // Built by the document at the printer resolution set in setUp.
        Bitmap bitmap = lbx.getIDocument().createPrintBitmap();

        assertNotNull(bitmap);
        // 70 matches imageAreaWidth from setUp.
        assertEquals(70, bitmap.getHeight());
        // Dots per pt are dpi / 72, since a pt is 1/72 inch. A rect starting 10 pt right of the
        // print rect's left edge starts 10 * dots pixels in; at 180 dpi that is 25 pixels.
        float dots = printer.getPrinterSpec().mXDpi / 72f;
        RectF print = lbx.getPrintRectPt();
        // Unlike the preview test, the frame is checked here too, over its whole rect.
        for (LBXObjectBase object : lbx.getObjectList()) {
            RectF rect = object.getRectPt();
            RectF dotRect = new RectF((rect.left - print.left) * dots, (rect.top - print.top) * dots,
                    (rect.right - print.left) * dots, (rect.bottom - print.top) * dots);
            assertTrue(object.getObjectType() + " not printed", LbxFiles.darkPixels(bitmap, dotRect) > 20);
        }
    }

    /** the host's part of the label view: a white tape */
    private static class PaperListener implements LabelView.LabelViewListener {
        public void onSelectedObjectChanged(LBXObjectBase prev, LBXObjectBase current, boolean inside, boolean singleTap, boolean doubleTap) { }
        public void onClickedText() { }
        public void onClickedDate() { }
        public void onClickedSymbol(LBXObjectBase object) { }
        public void onClickedImage(LBXObjectBase object) { }
        public void onClickedBarcode(LBXObjectBase object) { }
        public void onFling() { }
        public void onScroll() { }
        public void onScaleChanged() { }
        public int getBottomHeight() {
            return 0;
        }
        public int getPaperColor() {
            return 0xFFFFFFFF;
        }
    }
}
