package com.obvovan.ptouch.designandprint;

import android.app.Activity;

import com.obvovan.ptouch.designandprint.activities.InitialGuidanceActivity;
import com.obvovan.ptouch.designandprint.activities.LauncherActivity;
import com.obvovan.ptouch.designandprint.logics.Storage;
import com.obvovan.testutil.LbxFiles;

import java.io.File;
import java.io.IOException;

/**
 * A first start as a user makes it (licence agreed, guidance passed) up to the launcher, and
 * labels in the app's storage folders.
 */
public final class UserStart {

    private UserStart() {
    }

    public static LauncherActivity launcher() throws Exception {
        Activity activity = StartApp.current(StartApp.launch());
        activity.findViewById(R.id.splash_agree_button).performClick();
        activity = StartApp.current(activity);
        StartApp.passGuidance((InitialGuidanceActivity) activity);
        return (LauncherActivity) StartApp.current(activity);
    }

    /** writes a one-text label as root/dir/folder/name (dir "save" or "history", folder "simplelabel" or "template") */
    public static File label(String dir, String folder, String name, String text) throws IOException {
        File parent = new File(Storage.getRootPath() + dir + "/" + folder);
        parent.mkdirs();
        return LbxFiles.write(parent, name,
                LbxFiles.labelXml("true", LbxFiles.textXml("Text1", text, 6, 60)), LbxFiles.PROP_XML);
    }
}
