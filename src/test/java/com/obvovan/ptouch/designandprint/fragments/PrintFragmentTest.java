/*
 * Drives the editor's print flow under Robolectric: the print menu item opens the options dialog,
 * its positive button starts the print, and any dialog shown instead is answered before the test
 * waits for the print fragment to leave. The printer's behaviour is chosen through the system
 * properties printer.tape, printer.tapeColor, printer.tapeType and printer.error, set before each
 * print. Results are read from the static list Printer.PRINTED, from the print history in Storage
 * and from SavedLabelSetting.
 */
package com.obvovan.ptouch.designandprint.fragments;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.widget.CompoundButton;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import com.obvovan.ptouch.designandprint.AtLauncher;
import com.obvovan.ptouch.designandprint.PrintSetup;
import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.activities.EditActivity;
import com.obvovan.ptouch.designandprint.entities.SavedLabelSetting;
import com.obvovan.ptouch.designandprint.logics.Storage;
import com.obvovan.ptouch.sdk.Printer;
import com.obvovan.ptouch.sdk.PrinterInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Printing from the editor: the print options, the tape check and the print.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintFragmentTest {

    @Before
    public void setUp() {
        // Runs before every test, and the exact counts asserted on Printer.PRINTED below assume
        // each test starts from this reset state.
        PrintSetup.reset();
    }

    /** The print options dialog the editor's print button opens. */
    static AlertDialog printOptions(EditActivity editor) {
        // Acts as if the user picked the print item from the editor's options menu.
        shadowOf(editor).clickMenuItem(R.id.menu_edit_print);
        // Runs the work the click posted to the main looper, so the dialog exists before it is
        // fetched.
        shadowOf(getMainLooper()).idle();
        // The cast to the androidx AlertDialog throws if the latest dialog is of another type.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Fails here, rather than on a null button later, when the menu did not show a dialog.
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Returns once the editor's fragment manager holds no fragment tagged "PrintFragment", which
     * these tests take as the end of the print; PrintSetup.waitFor does the waiting.
     */
    static void waitUntilPrintEnds(EditActivity editor) {
        PrintSetup.waitFor(() -> editor.getSupportFragmentManager().findFragmentByTag("PrintFragment") == null);
    }

    /** Prints, and answers the dialog that comes up instead with its given button. */
    private static AlertDialog printAndAnswer(EditActivity editor, int button) {
        AlertDialog options = printOptions(editor);
        options.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive click starts the print, and a tape mismatch or printer error then shows a
        // further dialog, which PrintSetup.nextDialog hands back.
        AlertDialog dialog = PrintSetup.nextDialog();
        // The button is a DialogInterface constant such as BUTTON_POSITIVE.
        dialog.getButton(button).performClick();
        waitUntilPrintEnds(editor);
        return dialog;
    }

    @Test
    public void newLabelPrintsWithTheChosenOptions() throws Exception {
        PrintSetup.choosePrinter();
        // A 12 mm tape matches the new label, so the print goes through with no dialog.
        System.setProperty("printer.tape", "W12");
        EditActivity editor = PrintSetup.openNewLabel(AtLauncher.start());

        AlertDialog options = printOptions(editor);
        ((NumberPicker) options.findViewById(R.id.numberPicker)).setValue(3);
        ((CompoundButton) options.findViewById(R.id.auto_cut_switch)).setChecked(false);
        ((CompoundButton) options.findViewById(R.id.resolution_switch)).setChecked(true);
        // The picker set to 3, auto cut off and the resolution switch on should show up as 3
        // copies, no auto cut and HIGH_RESOLUTION below.
        options.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitUntilPrintEnds(editor);
        // There is one entry, not three, because the copy count travels in printerInfo.
        assertEquals(1, Printer.PRINTED.size());
        Printer.Print print = Printer.PRINTED.get(0);
        assertEquals(3, print.printerInfo.numberOfCopies);
        assertFalse(print.printerInfo.isAutoCut);
        assertEquals(PrinterInfo.PrintQuality.HIGH_RESOLUTION, print.printerInfo.printQuality);
        assertEquals(PrintSetup.PRINTER_MAC, print.printerInfo.macAddress);
        // the image is the label's printable area at the printer's resolution (180 dpi)
        Bitmap image = BitmapFactory.decodeByteArray(print.image, 0, print.image.length);
        PointF size = EditActivity.getLbx().getLabelSizePt();
        PointF margin = EditActivity.getLbx().getMarginPt();
        // Points become pixels at 180/72 = 2.5 per point, with the width pairing size.x and
        // margin.y. For example, size.x = 100 pt and margin.y = 10 pt give (100 - 20) * 2.5 = 200
        // pixels.
        assertEquals(Math.round((size.x - 2 * margin.y) * 180 / 72), image.getWidth());
        assertEquals(Math.round((size.y - 2 * margin.x) * 180 / 72), image.getHeight());

        // the print is kept in the history, and the new label's setting for the next new label
        assertEquals(1, Storage.getPrintLogLbxFiles().length);
        // A non-null result shows that a setting was stored for the next new label.
        assertNotNull(SavedLabelSetting.restore(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void tapeOfAnotherWidthOrColourIsAskedAbout() throws Exception {
        PrintSetup.choosePrinter();
        EditActivity editor = PrintSetup.openNewLabel(AtLauncher.start());

        // a 24 mm tape for the 12 mm label: told, and nothing printed
        System.setProperty("printer.tape", "W24");
        // A 24 mm tape against the 12 mm label shows the mismatch message, and even the positive
        // answer prints nothing.
        assertEquals(editor.getString(R.string.message_not_match_cassette),
                PrintSetup.dialogMessage(printAndAnswer(editor, DialogInterface.BUTTON_POSITIVE)));
        assertTrue(Printer.PRINTED.isEmpty());

        // a yellow 12 mm tape for the white label: printed when the user says so
        System.setProperty("printer.tape", "W12");
        // The width matches again and only the colour differs, so this dialog carries the
        // messageRecognized view.
        System.setProperty("printer.tapeColor", "YELLOW");
        assertNotNull(printAndAnswer(editor, DialogInterface.BUTTON_POSITIVE).findViewById(R.id.messageRecognized));
        // One print, because the mismatch attempt above printed nothing.
        assertEquals(1, Printer.PRINTED.size());
    }

    @Test
    public void printerErrorsShowTheirMessages() throws Exception {
        PrintSetup.choosePrinter();
        EditActivity editor = PrintSetup.openNewLabel(AtLauncher.start());
        System.setProperty("printer.tape", "W12");
        // Each row holds a property name, the value to set and the message its dialog must show.
        // An empty tape means no cassette, and the tape type value is simply one the app does not
        // support.
        String[][] cases = {
                {"printer.error", "ERROR_COMMUNICATION_ERROR", editor.getString(R.string.error_communication)},
                {"printer.tape", "", editor.getString(R.string.error_cassette_uninstalled)},
                {"printer.tapeType", "17", editor.getString(R.string.error_unsupport_cassette)},
                {"printer.error", "ERROR_BATTERY_EMPTY", editor.getString(R.string.error_battery_weak)},
                {"printer.error", "ERROR_OVERHEAT", editor.getString(R.string.error_overheat)},
                {"printer.error", "ERROR_PAPER_JAM", editor.getString(R.string.error_cutter)},
        };
        for (String[] error : cases) {
            // Keeps the previous value so that each row changes only its own property.
            String before = System.getProperty(error[0]);
            System.setProperty(error[0], error[1]);
            // The value is passed as the assertion message, so a failure names the row that
            // failed.
            assertEquals(error[1], error[2], PrintSetup.dialogMessage(printAndAnswer(editor, DialogInterface.BUTTON_POSITIVE)));
            // A property that had no value before is set to ERROR_NONE.
            System.setProperty(error[0], before == null ? "ERROR_NONE" : before);
        }
        // None of the error cases reached the printer.
        assertTrue(Printer.PRINTED.isEmpty());
    }
}
