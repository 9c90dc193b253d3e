/*
 * Drives the launcher through a Robolectric run to check two behaviours: the review prompt that
 * follows printing, and the tap counter on the Settings tab. openLauncher must run first, because
 * the helpers read the launcher and preferences fields it sets. The review tests seed the stored
 * show count and last-show time directly in the default shared preferences. They then print
 * through AtLauncher and look up the ReviewDialogFragment by its class-name tag to see whether the
 * prompt is up. tapSettings is package-visible because TestModeInDevelopmentBuildTest reuses it to
 * count taps in a build where the test mode is open.
 */
package com.obvovan.ptouch.designandprint.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;

import androidx.fragment.app.DialogFragment;

import com.obvovan.ptouch.designandprint.AtLauncher;
import com.obvovan.ptouch.designandprint.BuildConfig;
import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.entities.ProductFlavor;
import com.obvovan.ptouch.designandprint.fragments.ReviewDialogFragment;
import com.obvovan.ptouch.designandprint.logics.AutoTest;
import com.obvovan.ptouch.designandprint.logics.Preference;
import com.obvovan.ptouch.designandprint.logics.Storage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The launcher's rate-the-app dialog after prints, and the hidden test mode. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherActivityTest {

    private LauncherActivity launcher;
    private SharedPreferences preferences;

    private void openLauncher() throws Exception {
        launcher = AtLauncher.start();
        preferences = PreferenceManager.getDefaultSharedPreferences(launcher);
    }

    private Dialog reviewDialog() {
        // Returns null both when the fragment was never added and when it exists without a dialog,
        // so callers can assert either case with assertNull.
        DialogFragment review = (DialogFragment) launcher.getSupportFragmentManager()
                .findFragmentByTag(ReviewDialogFragment.class.getName());
        return review == null ? null : review.getDialog();
    }

    private void answer(int button) {
        reviewDialog().findViewById(button).performClick();
        // Idling the main looper lets the click's dismissal run before the check, otherwise the
        // fragment would still be found.
        shadowOf(getMainLooper()).idle();
        assertNull(reviewDialog());
    }

    private void lastAskedLastYear() {
        // Writes a last-show time far enough back that the waiting period counts as over; the
        // tests rely on the prompt reappearing right after this.
        preferences.edit().putString(Preference.PreferenceKey.REVIEW_DIALOG_LAST_SHOWTIME.name(), "00-01-01").apply();
    }

    @Test
    public void rateTheAppAsksAfterTenPrintsLaterWaitsAMonthAndEvaluateOpensTheStore() throws Exception {
        openLauncher();
        // With the count seeded at 9, the first print below shows nothing and the second one
        // brings the prompt up.
        preferences.edit().putInt(Preference.PreferenceKey.REVIEW_DIALOG_SHOW_COUNT.name(), 9).apply();
        AtLauncher.printed(launcher);
        assertNull(reviewDialog());
        // Printing has to leave a file in the history folder; this confirms the first print really
        // went through even though no prompt appeared.
        assertTrue(new File(Storage.getRootPath() + "history/simplelabel").list().length > 0);
        AtLauncher.printed(launcher);
        assertNotNull(reviewDialog());

        answer(R.id.bu_after);
        // Right after "later" the prompt stays away, because the last-show time was just updated.
        AtLauncher.printed(launcher);
        assertNull(reviewDialog());

        lastAskedLastYear();
        AtLauncher.printed(launcher);
        answer(R.id.bu_evaluation);
        Intent store = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link must carry this app's package id.
        assertTrue(store.getDataString().endsWith("id=com.obvovan.ptouch.designandprint"));
        // After "evaluate" the prompt stays away even once the waiting period has passed.
        lastAskedLastYear();
        AtLauncher.printed(launcher);
        assertNull(reviewDialog());
    }

    @Test
    public void rateTheAppNeverIsNotAskedAgain() throws Exception {
        openLauncher();
        // Seeded at 10, a single print is enough to bring the prompt up.
        preferences.edit().putInt(Preference.PreferenceKey.REVIEW_DIALOG_SHOW_COUNT.name(), 10).apply();
        AtLauncher.printed(launcher);
        answer(R.id.bu_not_displayed);
        lastAskedLastYear();
        AtLauncher.printed(launcher);
        assertNull(reviewDialog());
    }

    /** taps on the Settings tab as a finger does */
    static void tapSettings(LauncherActivity launcher, int taps) {
        // The third tab is Settings; the assertion on the SETTINGS tag in the test below relies on
        // that position.
        View settings = ((TabHost) launcher.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(2);
        for (int i = 0; i < taps; i++) {
            long down = SystemClock.uptimeMillis();
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                // DOWN and UP share one down time, so the widget sees a single tap at (5,5) and
                // not two separate gestures.
                MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 5, 5, 0);
                settings.dispatchTouchEvent(event);
                event.recycle();
            }
            // Idling after each tap lets the click handler and any tab change finish before the
            // next tap.
            shadowOf(getMainLooper()).idle();
        }
    }

    @Test
    public void hiddenTestModeIsNotReachableInThisBuild() throws Exception {
        // Checked first so the rest only runs in the production flavour, where the counter must
        // stay at 0 and no dialog may show.
        assertEquals(ProductFlavor.PRODUCTION, BuildConfig.PRODUCT_FLAVOR);
        openLauncher();
        tapSettings(launcher, 10);
        assertEquals("SETTINGS", ((TabHost) launcher.findViewById(android.R.id.tabhost)).getCurrentTabTag());
        assertFalse(AutoTest.isAvailable());
        assertEquals(0, AutoTest.INSTANCE.getTapSettingCount());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog == null || !dialog.isShowing());
    }
}
