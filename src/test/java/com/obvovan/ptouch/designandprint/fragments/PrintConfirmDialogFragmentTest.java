/*
 * Covers the print options of a repeat template: its preview, the repeat length and how the
 * repeated label is printed. A saved template whose name ends in _repeat is opened from the
 * Created labels list in the editor, and its options dialog is taken from PrintFragmentTest.
 * enterLength types a length and presses the back image, which is what submits the entry. The
 * printed bitmap is then scanned column by column to count how many times the text appears.
 */
package com.obvovan.ptouch.designandprint.fragments;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.obvovan.ptouch.designandprint.AtLauncher;
import com.obvovan.ptouch.designandprint.PrintSetup;
import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.activities.EditActivity;
import com.obvovan.ptouch.designandprint.activities.LauncherActivity;
import com.obvovan.ptouch.sdk.Printer;
import com.obvovan.testutil.LbxFiles;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The print options of a repeat template: its repeat length, and the print of the repeated label.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintConfirmDialogFragmentTest {

    @Before
    public void setUp() {
        PrintSetup.reset();
        System.setProperty("printer.tape", "W12");
    }

    /**
     * The typed text only takes effect when the back image is clicked; the idle step then runs the
     * resulting toast and layout changes.
     */
    private static void enterLength(AlertDialog options, String length) {
        ((EditText) options.findViewById(R.id.repeat_length_input_edit_text)).setText(length);
        options.findViewById(R.id.length_input_back_img).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void repeatTemplatePrintsRepeatedToTheLengthEntered() throws Exception {
        // The printer is chosen before the editor opens, so printing goes straight to the options.
        PrintSetup.choosePrinter();
        // a pattern of 102 pt (1.42 inch, as lengths show in this locale) with a text at its start
        AtLauncher.label("save", "template", "stripes_repeat.lbx", LbxFiles.textXml("Text1", "AB", 6, 60), 102);
        LauncherActivity launcher = AtLauncher.start();
        PrintSetup.tap(PrintSetup.createdLabels(launcher, 1), 0);
        // Starts the editor from the intent that the tap on row 0 produced.
        EditActivity editor = (EditActivity) PrintSetup.startNext(launcher);

        AlertDialog options = PrintFragmentTest.printOptions(editor);
        assertEquals(View.VISIBLE, options.findViewById(R.id.repeat_preview_layout).getVisibility());
        // The default repeat length is the pattern's own length in inches.
        assertEquals("1.42", ((android.widget.TextView) options.findViewById(R.id.repeat_length_txt)).getText().toString());

        // shorter than the pattern: refused, the length page stays
        options.findViewById(R.id.repeat_length_layout).performClick();
        // 0.5 is below the 1.42 pattern, so a toast names the minimum and the input page stays
        // open.
        enterLength(options, "0.5");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("1.42"));
        assertEquals(View.VISIBLE, options.findViewById(R.id.repeat_length_input_layout).getVisibility());

        // a valid length: back on the options with a new preview
        enterLength(options, "4");
        assertEquals(View.GONE, options.findViewById(R.id.repeat_length_input_layout).getVisibility());
        // The accepted length is shown again as a decimal, so "4" becomes "4.0".
        assertEquals("4.0", ((android.widget.TextView) options.findViewById(R.id.repeat_length_txt)).getText().toString());
        ImageView preview = options.findViewById(R.id.repeat_preview);
        // The new preview is drawn in the background, so the test waits for its drawable.
        PrintSetup.waitFor(() -> preview.getVisibility() == View.VISIBLE && preview.getDrawable() != null);

        options.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PrintFragmentTest.waitUntilPrintEnds(editor);
        assertEquals(1, Printer.PRINTED.size());
        Printer.Print print = Printer.PRINTED.get(0);
        Bitmap image = BitmapFactory.decodeByteArray(print.image, 0, print.image.length);
        // 4 inch at 180 dpi less the margins (4 pt each end), the text coming again with each pattern
        assertEquals(4 * 180 - 2 * 10, image.getWidth());
        // Counts where the text starts: a dark column after a gap of more than 40 blank columns.
        int texts = 0;
        // Starting as large as the width makes the first dark column count as a start.
        int blankColumns = image.getWidth();
        for (int x = 0; x < image.getWidth(); x++) {
            boolean dark = LbxFiles.darkPixels(image, new RectF(x, 0, x + 1, image.getHeight())) > 0;
            // Gaps between letters stay within 40 columns, so they do not open a new text.
            if (dark && blankColumns > 40) {
                texts++;
            }
            blankColumns = dark ? 0 : blankColumns + 1;
        }
        // The image is 700 px wide and the pattern is about 256 px (1.42 × 180), so the text
        // starts near x = 0, 256 and 512.
        assertEquals(3, texts);
    }
}
