package com.obvovan.ptouch.designandprint.activities;

import static com.obvovan.ptouch.designandprint.activities.Editor.add;
import static com.obvovan.ptouch.designandprint.activities.Editor.click;
import static com.obvovan.ptouch.designandprint.activities.Editor.idle;
import static com.obvovan.ptouch.designandprint.activities.Editor.label;
import static com.obvovan.ptouch.designandprint.activities.Editor.objects;
import static com.obvovan.ptouch.designandprint.activities.Editor.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TabHost;

import com.obvovan.pns.labelmanager.Util;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectType;
import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.entities.LabelType;
import com.obvovan.ptouch.designandprint.fragments.EditGuidanceFragment;
import com.obvovan.ptouch.designandprint.fragments.LabelSelectionListFragment;
import com.obvovan.ptouch.designandprint.logics.BrPrintLabelApp;
import com.obvovan.ptouch.designandprint.logics.EditLabel;
import com.obvovan.ptouch.designandprint.logics.EventLogger;
import com.obvovan.ptouch.designandprint.logics.Storage;
import com.obvovan.ptouch.designandprint.network.CloudDownloadContentSynchronizer;
import com.obvovan.ptouch.ptdocument.CText;
import com.obvovan.testutil.LbxFiles;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The editor's jobs as a user reaches them from the launcher, on labels the tests make.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorJobsTest {


    @Before
    public void setUp() {
        // the created-labels list loads at once; its result still comes through the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static String text(int index) {
        return ((CText) objects(LBXObjectType.Text).get(index).getCObject()).getText();
    }

    /** the edit events the event log holds, once the user allowed usage information */
    private static String eventLog() throws Exception {
        File log = new File(BrPrintLabelApp.getInstance().getApplicationInfo().dataDir, "log/bflog.json");
        for (int i = 0; i < 100 && !log.exists(); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(100);
        return log.exists() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "";
    }

    private static void allowUsageInformation() {
        BrPrintLabelApp.getInstance().setEnableAnalytics(true);
        EventLogger.prepareLogger(BrPrintLabelApp.getVersionName(BrPrintLabelApp.getInstance()));
    }

    @Test
    public void savedAndPrintedLabelsOpenFromCreatedLabels() throws Exception {
        label("save", "simplelabel", ",,_20240301-101010_normal.lbx", LbxFiles.textXml("Text1", "Saved one", 6, 100));
        label("history", "simplelabel", ",,_20240302-101010_fabric.lbx", LbxFiles.textXml("Text1", "Printed one", 6, 100));
        allowUsageInformation();
        LauncherActivity launcher = Editor.launcher();
        TabHost tabs = launcher.findViewById(android.R.id.tabhost);
        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        Editor.wait(50);

        String[] lists = {"SAVED", "PRINT_LOG"};
        String[] texts = {"Saved one", "Printed one"};
        for (int i = 0; i < 2; i++) {
            TabHost listTabs = launcher.getSupportFragmentManager().findFragmentByTag("CREATED_LABELS")
                    .getView().findViewById(android.R.id.tabhost);
            listTabs.getTabWidget().getChildTabViewAt(i).performClick();
            Editor.wait(50);
            LabelSelectionListFragment list = (LabelSelectionListFragment) launcher.getSupportFragmentManager()
                    .findFragmentByTag("CREATED_LABELS").getChildFragmentManager().findFragmentByTag(lists[i]);
            ListView rows = list.getView().findViewById(R.id.listView);
            Editor.touch(rows.getChildAt(0).findViewById(R.id.label_list_scroll_view), 10, 10);
            Intent intent = shadowOf(launcher).peekNextStartedActivityForResult().intent;
            EditActivity editor = Editor.started(launcher);

            assertEquals(texts[i], text(0));
            assertTrue(EditActivity.isSavedLabel());
            assertNull(editor.getSupportFragmentManager().findFragmentByTag(EditGuidanceFragment.TAG));
            assertEquals(i == 0 ? LabelType.Normal : LabelType.Fabric, intent.getSerializableExtra(EditLabel.LABEL_TYPE_KEY));
            editor.finish();
            shadowOf(launcher).receiveResult(intent, android.app.Activity.RESULT_CANCELED, null);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(launcher);
            idle();
        }
        String log = eventLog();
        assertTrue(log, log.contains("\"ga.label.edit\":\"Saved\""));
        assertTrue(log, log.contains("\"ga.label.edit\":\"PrintLog\""));
    }

    @Test
    public void newBlankLabelOpensFromHomeWithTheGuidance() throws Exception {
        allowUsageInformation();
        EditActivity editor = Editor.newLabel(Editor.launcher());

        assertTrue(new File(Storage.SIMPLE_LABEL_FILE_PATH).exists());
        assertTrue(EditActivity.isNewSimpleLabel());
        assertEquals(0, EditActivity.getLbx().getObjectList().length);
        assertTrue(Editor.labelView(editor).isShown() && Editor.labelView(editor).getWidth() > 0);
        // the first new label brings the first-use guidance over the editor; a touch takes it away
        assertNotNull(editor.getSupportFragmentManager().findFragmentByTag(EditGuidanceFragment.TAG));
        Editor.touchGuidance(editor);
        assertNull(editor.getSupportFragmentManager().findFragmentByTag(EditGuidanceFragment.TAG));
        String log = eventLog();
        assertTrue(log, log.contains("\"ga.label.edit\":\"BlankPaper\""));
    }

    /**
     * a template the Home page downloaded (into the folder CloudFileManager keeps), with texts for
     * a contact's name, phone and address, handed to the launcher as Home hands a chosen one
     */
    private static EditActivity openTemplate(LauncherActivity launcher) throws Exception {
        File folder = new File(CloudDownloadContentSynchronizer.getContentDir("designAndPrintTemplate", "label", "cat1"));
        folder.mkdirs();
        String objects = LbxFiles.textXml("Text1", "Name", 6, 60).replace("ID=\"0\"", "ID=\"1\"")
                + LbxFiles.textXml("Text2", "Phone", 70, 60).replace("ID=\"0\"", "ID=\"12\"")
                + LbxFiles.textXml("Text3", "Address", 134, 60).replace("ID=\"0\"", "ID=\"11\"");
        File template = LbxFiles.write(folder, "Address,tmpl1,3_20240101_.lbx", LbxFiles.labelXml("false", objects), LbxFiles.PROP_XML);
        launcher.onClickedCreateEditTemplateAnchor(template.getPath());
        return Editor.started(launcher);
    }

    @Test
    public void downloadedTemplateOpensFromTheLauncher() throws Exception {
        allowUsageInformation();
        EditActivity editor = openTemplate(Editor.launcher());

        assertEquals(Util.Type.Template, EditActivity.getType());
        assertFalse(EditActivity.isSavedLabel());
        assertEquals("Name", text(0));
        assertEquals(LabelType.Normal, editor.getIntent().getSerializableExtra(EditLabel.LABEL_TYPE_KEY));
        // a template keeps its layout: no "+" or object buttons over it
        assertFalse(editor.findViewById(R.id.button_object_control_add).isShown());
        String log = eventLog();
        assertTrue(log, log.contains("\"ga.label.edit\":\"Template\""));
    }
}
