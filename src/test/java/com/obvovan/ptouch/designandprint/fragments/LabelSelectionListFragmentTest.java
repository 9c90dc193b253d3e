/*
 * Prints several checked labels from the Created labels list in print mode, and checks that labels
 * longer than the printer allows are refused. Each test resets PrintSetup and sets the
 * printer.tape property, then writes .lbx files under the storage's save folder and starts the
 * launcher. The first test goes through the printer choice activity, hands its result back to the
 * launcher and then reads the jobs recorded in Printer.PRINTED. The two length tests share
 * notPrintedAsTooLong, which picks a PT-P300BT printer before any print and expects the refusal
 * dialog and an empty PRINTED list.
 */
package com.obvovan.ptouch.designandprint.fragments;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.obvovan.ptouch.designandprint.AtLauncher;
import com.obvovan.ptouch.designandprint.PrintSetup;
import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.StartApp;
import com.obvovan.ptouch.designandprint.activities.LauncherActivity;
import com.obvovan.ptouch.designandprint.activities.PrinterSelectActivity;
import com.obvovan.ptouch.designandprint.logics.Storage;
import com.obvovan.ptouch.sdk.Printer;
import com.obvovan.ptouch.sdk.PrinterInfo;
import com.obvovan.testutil.LbxFiles;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Printing several labels from the Created labels list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LabelSelectionListFragmentTest {

    @Before
    public void setUp() {
        PrintSetup.reset();
        // Every test here runs with this same tape property.
        System.setProperty("printer.tape", "W12");
    }

    @Test
    public void checkedLabelsPrintInTurnAfterChoosingAPrinter() throws Exception {
        // All three labels are written to one folder, so they show together in the list.
        File first = AtLauncher.label("save", "simplelabel", "first.lbx", LbxFiles.textXml("Text1", "AAAA", 6, 60), 200);
        LbxFiles.write(first.getParentFile(), "second.lbx", LbxFiles.portraitLabelXml(LbxFiles.textXml("Text1", "BBBB", 6, 20), 72), LbxFiles.PROP_XML);
        // Changing the format attribute gives this label a tape that differs from the others,
        // which is why its check box is disabled.
        File otherTape = LbxFiles.write(first.getParentFile(), "wide.lbx",
                LbxFiles.labelXml("true", LbxFiles.textXml("Text1", "Wide", 6, 60)).replace("format=\"259\"", "format=\"261\""), LbxFiles.PROP_XML);
        // It is made a minute older than first, which places it at row 2, the row checked below.
        assertTrue(otherTape.setLastModified(first.lastModified() - 60000));
        // The device returned here is the one that the discovery broadcast reports later.
        BluetoothDevice printer = PrintSetup.pairPrinter();
        // Granted beforehand, so the printer choice activity has the location permission it needs
        // for Bluetooth discovery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LauncherActivity launcher = AtLauncher.start();
        ListView list = PrintSetup.printMode(launcher, 3);
        PrintSetup.tap(list, 0);
        // a label for another tape can't join
        assertFalse(list.getChildAt(2).findViewById(R.id.lli_label_check_image).isEnabled());
        // Rows 0 and 1 are checked, so two jobs are expected.
        PrintSetup.tap(list, 1);
        PrintSetup.pressPrint(launcher);

        // no printer chosen yet: the printer choice opens, and the user picks the paired printer
        Intent choice = shadowOf(launcher).getNextStartedActivity();
        // The intent the launcher started is used to bring up the printer choice activity for
        // real.
        PrinterSelectActivity select = (PrinterSelectActivity) StartApp.start(choice);
        // Discovery is simulated: one device is found, and then the search ends, which fills the
        // list.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        shadowOf(getMainLooper()).idle();
        ListView printers = select.findViewById(android.R.id.list);
        // Row 0 is the paired printer; picking it finishes the activity with a result.
        printers.getAdapter().getView(0, null, printers).performClick();
        PrintSetup.waitFor(select::isFinishing);
        // The result is passed back to the launcher, as if it had come from
        // startActivityForResult.
        shadowOf(launcher).receiveResult(choice, shadowOf(select).getResultCode(), null);

        // printing goes on with the print options
        PrintSetup.nextDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // (labels printed within the same second share their history file)
        PrintSetup.waitFor(() -> Printer.PRINTED.size() == 2 && Storage.getPrintLogLbxFiles().length > 0);
        List<PrinterInfo.Orientation> orientations = new ArrayList<>();
        // Only landscape jobs are checked by pixels; the portrait one is only counted by its
        // orientation.
        for (Printer.Print print : Printer.PRINTED) {
            orientations.add(print.printerInfo.orientation);
            if (print.printerInfo.orientation == PrinterInfo.Orientation.PORTRAIT) {
                continue;
            }
            Bitmap image = BitmapFactory.decodeByteArray(print.image, 0, print.image.length);
            // the text is at the start of the label, its end is blank
            assertTrue(LbxFiles.darkPixels(image, new RectF(0, 0, 160, image.getHeight())) > 0);
            assertEquals(0, LbxFiles.darkPixels(image, new RectF(180, 0, image.getWidth(), image.getHeight())));
        }
        // the portrait label is sent as portrait
        assertTrue(orientations.contains(PrinterInfo.Orientation.PORTRAIT) && orientations.contains(PrinterInfo.Orientation.LANDSCAPE));
        // the labels stay joined until the last one
        assertFalse(Printer.PRINTED.get(0).printerInfo.isCutAtEnd);
        // PRINTED keeps the print order, so only the second and last job cuts the tape.
        assertTrue(Printer.PRINTED.get(1).printerInfo.isCutAtEnd);
    }

    @Test
    public void aLabelLongerThanThePrinterTakesIsNotPrinted() throws Exception {
        // 600 mm, where a PT-P300BT takes 499 mm (19.65 inch, as lengths show in this locale)
        AtLauncher.label("save", "simplelabel", "long.lbx", LbxFiles.textXml("Text1", "AAAA", 6, 60), 1701);
        // The printing and the expected refusal are the same as in the next test.
        notPrintedAsTooLong();
    }

    @Test
    public void aPortraitLabelIsMeasuredAlongItsLength() throws Exception {
        // The label is written directly, as a portrait label with the same length value as the
        // landscape one.
        File label = new File(Storage.getRootPath() + "save/simplelabel");
        label.mkdirs();
        LbxFiles.write(label, "long.lbx", LbxFiles.portraitLabelXml(LbxFiles.textXml("Text1", "AAAA", 6, 20), 1701), LbxFiles.PROP_XML);
        notPrintedAsTooLong();
    }

    /**
     * Expects the print to be refused with the printer's maximum length and nothing to be sent.
     */
    private static void notPrintedAsTooLong() throws Exception {
        LauncherActivity launcher = AtLauncher.start();
        // The printer is chosen before printing starts, so no printer choice opens.
        PrintSetup.choosePrinter("PT-P300BT1234");
        PrintSetup.tap(PrintSetup.printMode(launcher, 1), 0);
        // The first dialog is the print options dialog, and its positive button starts the print.
        PrintSetup.pressPrint(launcher);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        AlertDialog tooLong = PrintSetup.nextDialog();
        // The message shows the printer's maximum length, 19.65, not the label's own length.
        assertEquals(String.format(launcher.getString(R.string.message_length_not_match_cassette), "19.65"),
                PrintSetup.dialogMessage());
        tooLong.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // After the refusal is acknowledged, nothing has reached the printer.
        assertTrue(Printer.PRINTED.isEmpty());
    }
}
