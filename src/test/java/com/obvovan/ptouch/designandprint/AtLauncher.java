package com.obvovan.ptouch.designandprint;

import static android.os.Looper.getMainLooper;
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
import com.obvovan.testutil.LbxFiles;

import org.apache.commons.io.FileUtils;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Test helpers: the app started as a user starts it, past the licence and the first-run guidance
 * (which picks the P710 model), labels in the app's storage folders, and what the jobs beyond it need.
 */
public final class AtLauncher {

    private AtLauncher() {
    }

    /** The launcher after a first start: licence agreed, guidance passed. */
    public static LauncherActivity start() throws Exception {
        Activity activity = StartApp.current(StartApp.launch());
        // The licence comes before the guidance; StartApp.current picks up whichever activity is
        // now in front after each step.
        activity.findViewById(R.id.splash_agree_button).performClick();
        activity = StartApp.current(activity);
        StartApp.passGuidance((InitialGuidanceActivity) activity);
        return (LauncherActivity) StartApp.current(activity);
    }

    /** Taps the launcher tab at index (StartApp.TABS order) and returns its fragment. */
    public static Fragment tab(LauncherActivity launcher, int index) {
        FragmentTabHost tabHost = launcher.findViewById(android.R.id.tabhost);
        tabHost.getTabWidget().getChildTabViewAt(index).performClick();
        // The main looper is idled so the tab switch has committed its fragment before the lookup.
        shadowOf(getMainLooper()).idle();
        return launcher.getSupportFragmentManager().findFragmentByTag(StartApp.TABS[index]);
    }

    /** Mounted storage with 400 MB free, which downloads and printing check for. */
    public static void storageWithRoom() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // ShadowStatFs uses 4096-byte blocks, so 100000 blocks total, free and available give
        // 409,600,000 bytes.
        ShadowStatFs.registerStats(Storage.getRootPath(), 100000, 100000, 100000);
    }

    /** Writes the app's blank label to file, as a template or saved label. */
    public static void blankLabel(File file) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.simple_label)) {
            FileUtils.copyInputStreamToFile(in, file);
        }
    }

    /** What the print screen reports to the launcher once a saved blank label has printed, the last of its batch. */
    public static void printed(LauncherActivity launcher) throws Exception {
        File label = new File(Storage.getRootPath() + "save/simplelabel/simplelabel,,label_20240101-101010.lbx");
        blankLabel(label);
        printed(launcher, label);
    }

    public static void printed(LauncherActivity launcher, File label) throws Exception {
        LBXFileWrapper lbx = LbxFiles.open(launcher, label, new File(Storage.FONTPATH), new File(Storage.FRAMEPATH));
        // The true flag marks this print as the last of its batch, as the method comment
        // describes.
        launcher.notifyPrinterSuccess(lbx, LBXFileWrapper.LabelType.LABELTYPE_SIMPLE.getString(),
                new String[] {"simplelabel", null, null}, LabelType.Normal.getValue(), true, label.getPath());
        // The main looper is idled so the launcher has handled the notice before this returns.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Writes root/dir/folder/name (dir "save" or "history", folder "simplelabel" or "template"): a
     * 12 mm label holding the objects (LbxFiles XML), of the length in pt, or of an auto length for 0.
     */
    public static File label(String dir, String folder, String name, String objects, int lengthPt) throws IOException {
        File parent = new File(Storage.getRootPath() + dir + "/" + folder);
        // The mkdirs result is ignored; an existing folder is fine.
        parent.mkdirs();
        // A length of 0 keeps the auto length. Otherwise the height becomes the length and the
        // width 8 pt less, so 100 gives 100pt and 92pt. Nothing changes if the XML lacks these
        // exact strings.
        String labelXml = lengthPt == 0 ? LbxFiles.labelXml("true", objects) : LbxFiles.labelXml("false", objects)
                .replace("height=\"200pt\"", "height=\"" + lengthPt + "pt\"")
                .replace("width=\"192pt\"", "width=\"" + (lengthPt - 8) + "pt\"");
        return LbxFiles.write(parent, name, labelXml, LbxFiles.PROP_XML);
    }
}
