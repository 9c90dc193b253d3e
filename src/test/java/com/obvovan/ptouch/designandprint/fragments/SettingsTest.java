/*
 * Exercises the launcher's Settings tab under Robolectric by tapping cells by view id, running the
 * main looper, and then checking texts, stored preferences, popups, dialogs and the intents the
 * launcher starts. Sub-pages are built as AppActivity from the intent the tap started, so their
 * content depends on that intent's extras. The launcher field is set by openSettings and read by
 * every helper, so each test calls openSettings first.
 */
package com.obvovan.ptouch.designandprint.fragments;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.AtLauncher;
import com.obvovan.ptouch.designandprint.PrintSetup;
import com.obvovan.ptouch.designandprint.activities.AppActivity;
import com.obvovan.ptouch.designandprint.activities.Editor;
import com.obvovan.ptouch.designandprint.activities.FirmUpdateActivity;
import com.obvovan.ptouch.designandprint.activities.LauncherActivity;
import com.obvovan.ptouch.designandprint.activities.PrinterSelectActivity;
import com.obvovan.ptouch.designandprint.logics.BrPrintLabelApp;
import com.obvovan.ptouch.designandprint.logics.Preference;
import com.obvovan.ptouch.designandprint.logics.SelectedPrinter;
import com.obvovan.ptouch.designandprint.manager.PrinterController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** The Settings tab and its sub-pages. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Null until openSettings runs, so the helpers throw NullPointerException if they are used
     * earlier.
     */
    private LauncherActivity launcher;

    private void openSettings() throws Exception {
        launcher = AtLauncher.start();
        AtLauncher.tab(launcher, 2);
    }

    private void tapCell(int id) {
        // Drops intents started earlier, so nextStarted sees only what this tap starts.
        shadowOf(launcher).clearNextStartedActivities();
        launcher.findViewById(id).performClick();
        // Lets fragments, dialogs and popups posted by the click finish before the test inspects
        // them.
        shadowOf(getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) launcher.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next started intent and checks its target class. When nothing was started the
     * intent is null and the call fails on getComponent.
     */
    private Intent nextStarted(Class<?> activity) {
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(activity.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void printerCellShowsTheConnectPromptUntilAPrinterIsSelected() throws Exception {
        openSettings();
        // With no printer chosen, the cell shows the connect prompt.
        assertEquals(launcher.getString(R.string.connect_ptouch), text(R.id.app_setting_selected_printer_name));

        tapCell(R.id.app_setting_select_printer);
        Intent select = nextStarted(PrinterSelectActivity.class);
        PrintSetup.choosePrinter();
        // Acts as if the selection activity returned OK after PrintSetup.choosePrinter stored a
        // printer, and the cell then shows PrintSetup.PRINTER_NAME.
        shadowOf(launcher).receiveResult(select, Activity.RESULT_OK, null);
        assertEquals(PrintSetup.PRINTER_NAME, text(R.id.app_setting_selected_printer_name));
    }

    @Test
    public void regionPickedFromTheAreaListIsShownStoredAndUsedByTheStore() throws Exception {
        openSettings();
        tapCell(R.id.app_setting_region_setting);
        // The area list is a DialogFragment tagged "AREA_SELECT", and its ListView has one row per
        // country name.
        DialogFragment areas = (DialogFragment) launcher.getSupportFragmentManager().findFragmentByTag("AREA_SELECT");
        ListView list = areas.getDialog().findViewById(R.id.single_choice_list);
        String[] names = launcher.getResources().getStringArray(R.array.country_name);
        assertEquals(names.length, list.getAdapter().getCount());

        // Picks the sixth row. The country_name and country_2code arrays are parallel, so index 5
        // of each names the same region.
        list.performItemClick(null, 5, 5);
        shadowOf(getMainLooper()).idle();
        // Picking a row also dismisses the dialog fragment.
        assertNull(launcher.getSupportFragmentManager().findFragmentByTag("AREA_SELECT"));
        assertEquals(names[5], text(R.id.app_setting_selected_area_name));
        String code = launcher.getResources().getStringArray(R.array.country_2code)[5];
        // The code is stored under the enum name of BUY_LABEL_COUNTRY, and "" is the default when
        // nothing is stored.
        assertEquals(code, PreferenceManager.getDefaultSharedPreferences(launcher)
                .getString(Preference.PreferenceKey.BUY_LABEL_COUNTRY.name(), ""));

        // the store tab opens the label shop of that region and stays on Settings
        AtLauncher.tab(launcher, 3);
        // The store tab starts an activity for the shop page of the stored code instead of staying
        // on a tab of its own.
        Intent shop = shadowOf(launcher).getNextStartedActivity();
        assertEquals(launcher.getString(R.string.buy_label_url, code), shop.getDataString());
        assertEquals("SETTINGS", ((TabHost) launcher.findViewById(android.R.id.tabhost)).getCurrentTabTag());
    }

    @Test
    public void printerForWebContentsSwitchesAfterItsConfirmDialog() throws Exception {
        openSettings();
        // Expected cell text after the first choice, formatted with that model's name.
        String p300 = launcher.getString(R.string.printer_switch_printer_msg,
                SelectedPrinter.PrinterModel.PT_P300BT.getModelName());
        tapCell(R.id.printer_switch_button);
        // The switch opens a popup window whose content is a ListView of three models.
        ListView choices = (ListView) shadowOf(launcher.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(3, choices.getAdapter().getCount());
        choices.performItemClick(null, 0, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());

        // The negative button cancels, so the selected model stays as it was.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(SelectedPrinter.PrinterModel.PT_P710BT,
                PrinterController.getSelectedPrinter(launcher, "SELECT PRINTER").getModel());

        tapCell(R.id.printer_switch_button);
        choices = (ListView) shadowOf(launcher.getApplication()).getLatestPopupWindow().getContentView();
        choices.performItemClick(null, 0, 0);
        // The same choice confirmed with the positive button switches the model and the cell text.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(SelectedPrinter.PrinterModel.PT_P300BT,
                PrinterController.getSelectedPrinter(launcher, "SELECT PRINTER").getModel());
        assertEquals(p300, text(R.id.printer_switch_content));
    }

    @Test
    public void supportSiteAndFirmwareUpdateOpenTheirPages() throws Exception {
        openSettings();
        tapCell(R.id.app_setting_support_site);
        Intent support = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, support.getAction());
        // Only the prefix of the support page address is checked.
        assertTrue(support.getDataString().startsWith("http://127.0.0.1:18187/support/"));

        // no printer: printer selection first; the update only once a printer was chosen there
        tapCell(R.id.app_setting_firmware_update);
        Intent select = nextStarted(PrinterSelectActivity.class);
        // A cancelled selection starts nothing further, as the null below shows.
        shadowOf(launcher).receiveResult(select, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(launcher).getNextStartedActivity());
        tapCell(R.id.app_setting_firmware_update);
        select = nextStarted(PrinterSelectActivity.class);
        PrintSetup.choosePrinter();
        shadowOf(launcher).receiveResult(select, Activity.RESULT_OK, null);
        // A selection returned as OK goes on to the firmware update, which is asked to check the
        // firmware.
        Intent update = nextStarted(FirmUpdateActivity.class);
        assertTrue(update.getBooleanExtra("NEED_CHECK_FIRM", false));

        // with the printer connected the update opens at once
        tapCell(R.id.app_setting_firmware_update);
        // Once a printer has been chosen, the update page opens with no selection step.
        nextStarted(FirmUpdateActivity.class);
    }

    private AppActivity openPage(int cell) {
        tapCell(cell);
        Intent intent = nextStarted(AppActivity.class);
        // Builds the page with the started intent so its extras pick the content. setup takes the
        // page through create, start and resume.
        AppActivity page = Robolectric.buildActivity(AppActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return page;
    }

    @Test
    public void subPagesShowAboutUsageInformationLicencesAndTheEndUserLicence() throws Exception {
        openSettings();
        AppActivity about = openPage(R.id.app_setting_version);
        assertEquals(about.getString(R.string.app_name) + " " + BrPrintLabelApp.getVersionName(about) + "\n"
                + about.getString(R.string.about_copy_right), text(about, R.id.about_text_view));

        AppActivity usage = openPage(R.id.app_setting_usage_info);
        CheckBox send = usage.findViewById(R.id.send_info_check);
        assertFalse(send.isChecked());
        send.performClick();
        // Ticking the box turns analytics on at once.
        assertTrue(BrPrintLabelApp.getInstance().isEnableAnalytics());
        // a second tap within a second counts once
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        usage.findViewById(R.id.privacy_policy_button).performClick();
        usage.findViewById(R.id.privacy_policy_button).performClick();
        Intent policy = shadowOf(usage).getNextStartedActivity();
        // The extra "AppSettingFragmentKey" carries the tapped button's id, which chooses the page
        // shown.
        assertEquals(R.id.privacy_policy_button, policy.getIntExtra("AppSettingFragmentKey", 0));
        // The second tap started nothing.
        assertNull(shadowOf(usage).getNextStartedActivity());
        AppActivity policyPage = Robolectric.buildActivity(AppActivity.class, policy).setup().get();
        assertEquals(policyPage.getString(R.string.privacy_policy_text), text(policyPage, R.id.privacy_policy_text));

        AppActivity licences = openPage(R.id.app_setting_license);
        LinearLayout list = licences.findViewById(R.id.license_list);
        // the title, then one entry per assets/license/*.license with the files named after it
        assertEquals(4, list.getChildCount());
        String apache = ((TextView) list.getChildAt(1)).getText().toString();
        // Each entry is numbered and starts with its licence name followed by a blank line.
        assertTrue(apache.startsWith("1. Apache-2.0\n\n"));
        assertTrue(apache.contains("Apache License") && apache.contains("Used under this licence:"));
        licences.findViewById(R.id.button_ok).performClick();
        // The OK button finishes the licences page.
        assertTrue(licences.isFinishing());

        AppActivity eula = openPage(R.id.app_setting_end_license);
        assertTrue(Editor.shows(eula.findViewById(android.R.id.content), eula.getString(R.string.end_user_license_text)));
    }

    /**
     * Same as text(int), for the pages built from started intents.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

}
