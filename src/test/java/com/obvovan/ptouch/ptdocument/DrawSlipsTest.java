/*
 * Writes small .lbx files into temporary folders with LbxFiles, opens them with LBXFileWrapper and
 * checks the sizes the drawing code reports. The two sizes are the height of vertical text with
 * character spacing and the inner rectangle of a decorative frame. Native graphics mode makes the
 * drawing measure real text and bitmaps.
 */
package com.obvovan.ptouch.ptdocument;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import com.obvovan.pns.lbxlibrarymanager.FramePartsPosition;
import com.obvovan.pns.lbxlibrarymanager.LBXFileWrapper;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectBase;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectExtendMethod;
import com.obvovan.testutil.LbxFiles;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Measures the drawing code gives the layout. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawSlipsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Writes the label into a fresh folder and opens it with a second fresh folder and the given
     * folder of frame images.
     */
    private LBXFileWrapper open(String objects, File frames) throws Exception {
        return LbxFiles.open(context, LbxFiles.write(tmp.newFolder(), "label.lbx", LbxFiles.labelXml("true", objects),
                LbxFiles.PROP_XML), tmp.newFolder(), frames);
    }

    @Test
    public void verticalTextLengthCountsTheCharacterSpacing() throws Exception {
        // textXml builds horizontal text, and this swap makes it vertical.
        String text = LbxFiles.textXml("Text1", "ABCD", 6, 20).replace("vertical=\"false\"", "vertical=\"true\"");
        // A second copy, renamed Text2, differs only by a character spacing of 100.
        LBXFileWrapper lbx = open(text + text.replace("Text1", "Text2").replace("charSpace=\"0\"", "charSpace=\"100\""),
                tmp.newFolder());
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 400, Bitmap.Config.ARGB_8888));
        for (LBXObjectBase object : lbx.getObjectList()) {
            // Each object is drawn first, and its rectangle is read only after drawing.
            assertTrue(object.drawObject(canvas, 1f, Color.BLACK, Color.WHITE, true));
        }

        // one character height between the characters: 4 heights become 7
        float unspaced = lbx.getObjectList()[0].getRectPt().height();
        // Four characters with three gaps of one height each make 7 heights, and 7 / 4 = 1.75,
        // above the 1.5 asserted.
        assertTrue(lbx.getObjectList()[1].getRectPt().height() > 1.5f * unspaced);
    }

    @Test
    public void decorativeFrameInsideIsCentredLikeTheDrawnFrame() throws Exception {
        File frames = tmp.newFolder();
        // Installs the four raw bitmaps that make up the decorative frame into the frames folder.
        LbxFiles.installRaw(context, frames, ".bmp", "df_001_a_128", "df_001_b_128", "df_001_c_128", "df_001_d_128");
        LBXFileWrapper lbx = open("<draw:frame>" + LbxFiles.objectStyle("Frame1", 4, 4, 190, 26)
                + "<draw:frameStyle category=\"DECORATIVE\" stretchCenter=\"false\" style=\"0\"/></draw:frame>", frames);
        LBXObjectBase frame = lbx.getObjectList()[0];

        // The inner rectangle is computed at the printer's dpi, the same one used for the part
        // sizes below.
        RectF inside = LBXObjectExtendMethod.getFrameInsideRectPt(frame, LBXFileWrapper.getPrinterDpi());

        // the frame is centred so that whole top parts fill the room between the side parts
        float topPart = LBXObjectExtendMethod.getFramePartsSizePt(frame, LBXFileWrapper.getPrinterDpi(), FramePartsPosition.CENTER_TOP).x;
        float parts = inside.width() / topPart;
        // The inner width must hold a whole number of top parts, within 0.05. For example, a 180
        // pt inside with 20 pt parts holds 9.
        assertEquals(Math.round(parts), parts, 0.05f);
        RectF outside = frame.getRectPt();
        // The left and right gaps must be equal within 0.02 pt.
        assertEquals(inside.left - outside.left, outside.right - inside.right, 0.02f);
    }
}
