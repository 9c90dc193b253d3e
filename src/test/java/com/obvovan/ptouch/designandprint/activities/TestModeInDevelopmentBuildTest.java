package com.obvovan.ptouch.designandprint.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TabHost;

import androidx.appcompat.app.AlertDialog;

import com.obvovan.ptouch.designandprint.AtLauncher;
import com.obvovan.ptouch.designandprint.BuildConfig;
import com.obvovan.ptouch.designandprint.entities.ProductFlavor;
import com.obvovan.ptouch.designandprint.logics.AutoTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The hidden test mode where the flavour allows it. BuildConfig is instrumented here (which makes
 * its constants settable) and so is loaded in a sandbox of this class's own, where the flavour is
 * set before the test mode's gate first reads it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.obvovan.ptouch.designandprint.BuildConfig")
public class TestModeInDevelopmentBuildTest {

    @Test
    public void sevenTapsOnSettingsAskForTheTestFileName() throws Exception {
        // Set before the launcher starts or anything asks whether the test mode is available, so
        // the gate's first read sees the development flavour.
        ReflectionHelpers.setStaticField(BuildConfig.class, "PRODUCT_FLAVOR", ProductFlavor.DEVELOPMENT);
        LauncherActivity launcher = AtLauncher.start();
        assertTrue(AutoTest.isAvailable());

        // a change of tab starts the count again
        LauncherActivityTest.tapSettings(launcher, 3);
        ((TabHost) launcher.findViewById(android.R.id.tabhost)).setCurrentTabByTag("HOME");
        // Lets the tab change reach its listeners before tapping resumes; otherwise the reset
        // could land after the next taps and the count would be off.
        shadowOf(getMainLooper()).idle();
        LauncherActivityTest.tapSettings(launcher, 6);
        // Six, not nine: the three taps before the tab change were dropped by the reset, and six
        // is still one short of opening the dialog.
        assertEquals(6, AutoTest.INSTANCE.getTapSettingCount());
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        // The seventh tap in a row opens the file-name dialog and shows the toast together.
        LauncherActivityTest.tapSettings(launcher, 1);
        AlertDialog fileName = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(fileName.isShowing());
        assertEquals("DEBUGモード", ShadowToast.getTextOfLatestToast());
        Editor.find(fileName.getWindow().getDecorView(), EditText.class).setText("run1");
        fileName.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(AutoTest.INSTANCE.isAutoTestMode());
        // The typed name goes into a DEBUG folder with an underscore after it, so "run1" becomes
        // ".../DEBUG/run1_...".
        assertTrue(AutoTest.INSTANCE.getSavePrnPath().contains("/DEBUG/run1_"));
        assertFalse(fileName.isShowing());
    }
}
