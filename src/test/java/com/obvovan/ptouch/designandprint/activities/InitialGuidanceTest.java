/*
 * Tests the first-run guidance, reached by a fresh launch and agreeing to the licence as a user
 * would. Each test calls openGuidance first, which fills the shared guidance and pager fields.
 * Pages are moved with press, which asserts that only the bar for the current page is shown before
 * it clicks the button whose text matches. A dialog counts as shown only while it is showing. Back
 * is sent as a key event to the activity, and every action idles the main looper before the state
 * is checked.
 */
package com.obvovan.ptouch.designandprint.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.StartApp;
import com.obvovan.ptouch.designandprint.logics.BrPrintLabelApp;
import com.obvovan.ptouch.designandprint.logics.Preference;
import com.obvovan.ptouch.designandprint.logics.SelectedPrinter;
import com.obvovan.ptouch.designandprint.manager.PrinterController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The first-run guidance after the licence. */
@RunWith(RobolectricTestRunner.class)
public class InitialGuidanceTest {

    private InitialGuidanceActivity guidance;
    private ViewPager pager;

    private void openGuidance() throws Exception {
        // launch clears the double-tap guards, and current follows finished activities to the
        // screen actually shown, here the licence screen.
        Activity splash = StartApp.current(StartApp.launch());
        splash.findViewById(R.id.splash_agree_button).performClick();
        // Agreeing hands on to the guidance; the cast fails if any other screen comes up.
        guidance = (InitialGuidanceActivity) StartApp.current(splash);
        pager = guidance.findViewById(R.id.es_tips_viewpager);
    }

    /** the button with this text in the bar shown under the current page */
    private void press(int text) {
        // One bar per page: index i belongs to pager page i, pages 0 to 3.
        int[] bars = {R.id.view_initial_guidance_bottom_one, R.id.view_initial_guidance_bottom_two,
                R.id.view_initial_guidance_bottom_three, R.id.view_initial_guidance_bottom_four};
        for (int i = 0; i < bars.length; i++) {
            // On page 1, for example, bar two must be VISIBLE and bars one, three and four GONE.
            assertEquals(i == pager.getCurrentItem() ? View.VISIBLE : View.GONE,
                    guidance.findViewById(bars[i]).getVisibility());
        }
        ViewGroup bar = guidance.findViewById(bars[pager.getCurrentItem()]);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Matched by text, since a bar holds several buttons in no fixed position.
            if (bar.getChildAt(i) instanceof Button
                    && ((Button) bar.getChildAt(i)).getText().toString().equals(guidance.getString(text))) {
                bar.getChildAt(i).performClick();
                shadowOf(getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no button " + guidance.getString(text));
    }

    private static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed latest dialog counts as none, as does no dialog at all.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private void backKey() {
        // Sent through onKeyDown rather than onBackPressed, so the activity's key handling decides
        // what Back does.
        guidance.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void pagesNeedAPrinterModelThenGoForwardBackAndDoneOpensTheLauncher() throws Exception {
        openGuidance();
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        // a swipe to the next page without a printer brings the model choice and stays
        pager.setCurrentItem(1);
        shadowOf(getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
        shownDialog().dismiss();

        press(R.string.guidance_next);
        Dialog choice = shownDialog();
        // The PT-P715 button both stores that model and moves the pager on to page 1.
        choice.findViewById(R.id.btn_715).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(choice.isShowing());
        assertEquals(SelectedPrinter.PrinterModel.PT_P715EBT,
                PrinterController.getSelectedPrinter(guidance, "SELECT PRINTER").getModel());
        assertEquals(1, pager.getCurrentItem());
        // the pages for that model
        assertTrue(Editor.shows(pager, guidance.getString(R.string.guidance_two_rechargeable)));

        press(R.string.guidance_back);
        assertEquals(0, pager.getCurrentItem());
        press(R.string.guidance_next);
        assertEquals(1, pager.getCurrentItem());
        // The model is already chosen, so Next asks nothing this time.
        assertNull(shownDialog());

        // the Bluetooth button opens printer selection; a printer connected there leads to page 2
        press(R.string.guidance_connect);
        ShadowActivity.IntentForResult select = shadowOf(guidance).getNextStartedActivityForResult();
        assertEquals(PrinterSelectActivity.class.getName(), select.intent.getComponent().getClassName());
        // A cancelled selection sends the pager back to page 0; a successful one, below, keeps it
        // on page 1.
        shadowOf(guidance).receiveResult(select.intent, Activity.RESULT_CANCELED, null);
        assertEquals(0, pager.getCurrentItem());
        press(R.string.guidance_next);
        press(R.string.guidance_connect);
        shadowOf(guidance).receiveResult(shadowOf(guidance).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals(1, pager.getCurrentItem());

        press(R.string.guidance_next);
        press(R.string.guidance_next);
        assertEquals(3, pager.getCurrentItem());
        press(R.string.guidance_done);
        // Done stores INIT_GUIDANCE as true in the default shared preferences, which later starts
        // read.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(guidance)
                .getBoolean(Preference.PreferenceKey.INIT_GUIDANCE.name(), false));
        assertTrue(StartApp.current(guidance) instanceof LauncherActivity);
    }

    @Test
    public void backKeyGoesBackAPageAndLeavesOnTheFirstSoTheNextStartShowsTheGuidanceAgain() throws Exception {
        openGuidance();
        press(R.string.guidance_next);
        // The not-bought button still sets a model: PT_P710BT.
        shownDialog().findViewById(R.id.btn_not_buy).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(SelectedPrinter.PrinterModel.PT_P710BT,
                PrinterController.getSelectedPrinter(guidance, "SELECT PRINTER").getModel());
        assertEquals(1, pager.getCurrentItem());

        // Back on page 1 goes to page 0; Back on page 0 closes the guidance.
        backKey();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(guidance.isFinishing());
        backKey();
        assertTrue(guidance.isFinishing());

        // the guidance isn't done: a new start goes to it, past the agreed licence
        assertTrue(BrPrintLabelApp.getInstance().isEulaAgreed());
        // The licence stays agreed while INIT_GUIDANCE was never stored, so the new start opens
        // the guidance.
        assertTrue(StartApp.current(StartApp.launch()) instanceof InitialGuidanceActivity);
    }

    @Test
    public void aDoneGuidanceIsSkippedAtStartUntilTheAppIsUpdated() throws Exception {
        openGuidance();
        // No model is chosen yet; passGuidance chooses one when asked.
        StartApp.passGuidance(guidance);
        assertTrue(StartApp.current(guidance) instanceof LauncherActivity);

        assertTrue(StartApp.current(StartApp.launch()) instanceof LauncherActivity);
        // Flagging the app as updated makes the next start show the guidance again, although it
        // was finished.
        BrPrintLabelApp.getInstance().setAppUpdate(true);
        assertTrue(StartApp.current(StartApp.launch()) instanceof InitialGuidanceActivity);
    }
}
