/*
 * Tests of the first start as a user goes through it. StartApp.launch starts the app, and
 * StartApp.current follows it to the activity now on screen after each step. Agreeing to the
 * licence on SplashActivity records the agreement and leads to InitialGuidanceActivity; passing
 * the guidance leads to LauncherActivity. Declining finishes the splash screen without starting
 * anything, and the licence is asked again on the next launch.
 */
package com.obvovan.ptouch.designandprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTabHost;

import com.obvovan.ptouch.designandprint.activities.InitialGuidanceActivity;
import com.obvovan.ptouch.designandprint.activities.LauncherActivity;
import com.obvovan.ptouch.designandprint.activities.SplashActivity;
import com.obvovan.ptouch.designandprint.fragments.AppSettingFragment;
import com.obvovan.ptouch.designandprint.fragments.EndUserLicenseFragment;
import com.obvovan.ptouch.designandprint.fragments.HomeFragment;
import com.obvovan.ptouch.designandprint.fragments.MyLabelFragment;
import com.obvovan.ptouch.designandprint.logics.BrPrintLabelApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's first start, as a new user goes through it.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    @Test
    public void licenceThenGuidanceThenLauncherWithFourTabs() throws Exception {
        // StartApp.current gives the activity on screen after the launch, which must be the splash
        // screen.
        Activity activity = StartApp.current(StartApp.launch());
        assertTrue(activity instanceof SplashActivity);
        Fragment licence = ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.splash_license_container);
        assertTrue(licence instanceof EndUserLicenseFragment && licence.isVisible());

        activity.findViewById(R.id.splash_agree_button).performClick();
        // The agreement is stored at once, before the next screen opens.
        assertTrue(BrPrintLabelApp.getInstance().isEulaAgreed());
        activity = StartApp.current(activity);
        assertTrue(activity instanceof InitialGuidanceActivity);

        StartApp.passGuidance((InitialGuidanceActivity) activity);
        activity = StartApp.current(activity);
        assertTrue(activity instanceof LauncherActivity);

        FragmentTabHost tabHost = activity.findViewById(android.R.id.tabhost);
        // There are four tabs, but only the first three host fragments, so only those are checked
        // in the loop.
        assertEquals(4, tabHost.getTabWidget().getTabCount());
        Class<?>[] tabFragments = {HomeFragment.class, MyLabelFragment.class, AppSettingFragment.class};
        for (int i = 0; i < tabFragments.length; i++) {
            Fragment fragment = AtLauncher.tab((LauncherActivity) activity, i);
            assertTrue(tabFragments[i].isInstance(fragment) && fragment.isVisible());
        }
        // the store tab opens the label shop in the browser and stays on the tab before it
        AtLauncher.tab((LauncherActivity) activity, 3);
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertTrue(shop.getDataString().startsWith("http://127.0.0.1:18187/buylabel/"));
        // After opening the store, the tab host stays on the Settings tab.
        assertEquals(StartApp.TABS[2], tabHost.getCurrentTabTag());
    }

    @Test
    public void declinedLicenceClosesTheAppAndIsAskedAgain() throws Exception {
        Activity splash = StartApp.current(StartApp.launch());
        splash.findViewById(R.id.splash_disagree_button).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(BrPrintLabelApp.getInstance().isEulaAgreed());
        // Nothing is started after declining.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Because declining stored no agreement, the next launch shows the splash screen again.
        assertTrue(StartApp.current(StartApp.launch()) instanceof SplashActivity);
    }
}
