/*
 * Checks the print settings screen that the editor's menu opens, working on the
 * PrintSettingFragment that sits in the activity's content view. preference looks up rows by their
 * string-resource keys, and chooseMargin picks a margin the way a user does, through the list
 * dialog that the margin row opens. The main test goes from a new label in the editor to the
 * settings screen. It changes the colour switch and the margin, runs the tape check, opens the
 * printer choice, and then presses Back to confirm that the results were stored. The second test
 * starts the activity directly with AUTO_LENGTH false, to see the warning about length for
 * fixed-length labels.
 */
package com.obvovan.ptouch.designandprint.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;

import com.obvovan.ptouch.designandprint.AtLauncher;
import com.obvovan.ptouch.designandprint.PrintSetup;
import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.fragments.PrintSettingFragment;
import com.obvovan.ptouch.designandprint.logics.SelectedPrinter;
import com.obvovan.ptouch.sdk.LabelInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The print settings the editor opens: colour detection, margin, tape check, printer choice.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintSettingActivityTest {

    @Before
    public void setUp() {
        // Runs before each test because both tests read and store printer settings through
        // PrintSetup.
        PrintSetup.reset();
    }

    private static PrintSettingFragment settings(Activity activity) {
        return (PrintSettingFragment) ((PrintSettingActivity) activity).getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Preference> T preference(Activity activity, int key) {
        // The cast is unchecked; a row of another type fails with ClassCastException at the
        // caller's assignment, not here.
        return (T) settings(activity).findPreference(activity.getString(key));
    }

    /** Picks the margin from the list the margin row opens. */
    private static void chooseMargin(Activity activity, SelectedPrinter.LabelMargin margin) {
        ListPreference marginPreference = preference(activity, R.string.print_settings_margin_key);
        // Clicking the row opens an AlertDialog with a list, and idling the looper lets it show
        // before getLatestDialog reads it.
        marginPreference.performClick();
        shadowOf(getMainLooper()).idle();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The list position comes from the enum ordinal, so the order of LabelMargin must match
        // the order of the margin entries; WIDE picks the row at its own ordinal.
        list.performItemClick(list.getChildAt(margin.ordinal()), margin.ordinal(), margin.ordinal());
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void colourMarginTapeCheckAndPrinterChoiceFromTheEditor() throws Exception {
        PrintSetup.choosePrinter();
        // The tape check later must store W12, the value set here.
        System.setProperty("printer.tape", "W12");
        EditActivity editor = PrintSetup.openNewLabel(AtLauncher.start());
        shadowOf(editor).clickMenuItem(R.id.menu_edit_print_setting);
        Activity activity = PrintSetup.startNext(editor);

        Preference printer = preference(activity, R.string.print_settings_select_printer_key);
        assertEquals(PrintSetup.PRINTER_NAME, printer.getSummary());
        SwitchPreferenceCompat colour = preference(activity, R.string.print_settings_get_color_key);
        // Colour detection starts on, so the one click below turns it off; the stored value after
        // Back is therefore false.
        assertTrue(colour.isChecked());
        colour.performClick();
        chooseMargin(activity, SelectedPrinter.LabelMargin.WIDE);

        // the tape check reads the loaded tape into the printer
        settings(activity).getListView().findViewById(R.id.print_settings_tape_settings_title_key).performClick();
        // The tape is read off the test thread, so this polls until the "media detected" toast
        // appears before it checks the stored label index.
        PrintSetup.waitFor(() -> activity.getString(R.string.message_media_detected)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LabelInfo.PT.W12.ordinal(), PrintSetup.storedPrinter().getLabelNameIndex());

        // the printer row opens the printer choice
        printer.performClick();
        Intent choice = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrinterSelectActivity.class.getName(), choice.getComponent().getClassName());

        // leaving saves the settings
        activity.onBackPressed();
        // Back both finishes the activity with RESULT_OK and stores the settings, so the margin
        // and the tape index read back below must match what was chosen.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        SelectedPrinter stored = PrintSetup.storedPrinter();
        assertFalse(stored.isGettingColor());
        assertEquals(SelectedPrinter.LabelMargin.WIDE, stored.getLabelMargin());
        assertEquals(LabelInfo.PT.W12.ordinal(), stored.getLabelNameIndex());
    }

    @Test
    public void marginChangeOfAFixedLengthLabelTellsTheLengthChanges() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrintSettingActivity.class)
                .putExtra(PrintSettingActivity.AUTO_LENGTH, false);
        Activity activity = Robolectric.buildActivity(PrintSettingActivity.class, intent).setup().get();

        chooseMargin(activity, SelectedPrinter.LabelMargin.WIDE);
        // Because the label has a fixed length, a change of margin alters its length, and the
        // screen says so in a dialog.
        assertEquals(activity.getString(R.string.message_change_length), PrintSetup.dialogMessage());
    }
}
