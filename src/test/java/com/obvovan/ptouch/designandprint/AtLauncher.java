package com.obvovan.ptouch.designandprint;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import com.obvovan.pns.lbxlibrarymanager.LBXFileWrapper;
import com.obvovan.ptouch.designandprint.activities.InitialGuidanceActivity;
import com.obvovan.ptouch.designandprint.activities.LauncherActivity;
import com.obvovan.ptouch.designandprint.entities.LabelType;
import com.obvovan.ptouch.designandprint.logics.Storage;

import org.apache.commons.io.FileUtils;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: the app started as a user starts it, past the licence and the first-run guidance
 * (which picks the P710 model), and what the jobs beyond it need.
 */
public final class AtLauncher {

    private AtLauncher() {
    }

    public static LauncherActivity start() throws Exception {
        Activity activity = StartApp.current(StartApp.launch());
        activity.findViewById(R.id.splash_agree_button).performClick();
        activity = StartApp.current(activity);
        StartApp.passGuidance((InitialGuidanceActivity) activity);
        return (LauncherActivity) StartApp.current(activity);
    }

    /** Taps the launcher tab at index (StartApp.TABS order) and returns its fragment. */
    public static Fragment tab(LauncherActivity launcher, int index) {
        FragmentTabHost tabHost = launcher.findViewById(android.R.id.tabhost);
        tabHost.getTabWidget().getChildTabViewAt(index).performClick();
        shadowOf(getMainLooper()).idle();
        return launcher.getSupportFragmentManager().findFragmentByTag(StartApp.TABS[index]);
    }

    /** Mounted storage with 400 MB free, which downloads and printing check for. */
    public static void storageWithRoom() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Storage.getRootPath(), 100000, 100000, 100000);
    }

    /** Writes the app's blank label to file, as a template or saved label. */
    public static void blankLabel(File file) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.simple_label)) {
            FileUtils.copyInputStreamToFile(in, file);
        }
    }

    /** What the print screen reports to the launcher once a saved blank label has printed. */
    public static void printed(LauncherActivity launcher) throws Exception {
        File label = new File(Storage.getRootPath() + "save/simplelabel/simplelabel,,label_20240101-101010.lbx");
        blankLabel(label);
        LBXFileWrapper lbx = new LBXFileWrapper(launcher.getResources().getDisplayMetrics(), LBXFileWrapper.LabelType.LABELTYPE_SIMPLE);
        assertTrue(lbx.open(label.getPath()));
        launcher.notifyPrinterSuccess(lbx, LBXFileWrapper.LabelType.LABELTYPE_SIMPLE.getString(),
                new String[] {"simplelabel", null, null}, LabelType.Normal.getValue(), false, label.getPath());
        shadowOf(getMainLooper()).idle();
    }

    /** Waits up to 10 s for what a stand-in server or a background thread brings. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
