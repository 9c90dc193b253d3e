/*
 * Exercises the Created labels tab of the launcher. The tests write label files first, then open
 * tab 1 and reach its SAVED and PRINT_LOG list fragments by tag. They test taps that open the
 * editor and the reload after a return. They also cover the select modes opened from the history
 * menu and the bars those modes add to the launcher's tabhost, delete with its analytics log, and
 * export to a second app. Background list loading runs inline through an overridden AsyncTask
 * executor, but results still post to the main looper. That is why the steps wait or idle before
 * reading lists. Started activities and dialogs are read from Robolectric shadows, not run.
 */
package com.obvovan.ptouch.designandprint.fragments;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;

import com.obvovan.ptouch.designandprint.AtLauncher;
import com.obvovan.ptouch.designandprint.PrintSetup;
import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.activities.EditActivity;
import com.obvovan.ptouch.designandprint.activities.Editor;
import com.obvovan.ptouch.designandprint.activities.LauncherActivity;
import com.obvovan.ptouch.designandprint.logics.BrPrintLabelApp;
import com.obvovan.ptouch.designandprint.logics.EventLogger;
import com.obvovan.testutil.LbxFiles;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

/** The Created labels tab: its Saved and Print-history lists, select modes and export. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreatedLabelsTest {

    /**
     * The package the export looks for; one test installs it as a fake package and the other
     * leaves it out.
     */
    private static final String SECOND_APP = "com.obvovan.ptouch.designandprint2";

    private final Application app = RuntimeEnvironment.getApplication();
    private LauncherActivity launcher;
    private MyLabelFragment myLabel;

    @Before
    public void setUp() {
        // the list loader runs at once; its result still comes through the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private void openCreatedLabels() throws Exception {
        launcher = AtLauncher.start();
        // Tab 1 of the launcher holds MyLabelFragment, which hosts the SAVED and PRINT_LOG lists
        // as child fragments.
        myLabel = (MyLabelFragment) AtLauncher.tab(launcher, 1);
    }

    private LabelSelectionListFragment list(String tab) {
        return (LabelSelectionListFragment) myLabel.getChildFragmentManager().findFragmentByTag(tab);
    }

    private static ListView listView(LabelSelectionListFragment list) {
        // Child views exist only for visible rows, so getChildAt indexes below count from the
        // first row on screen.
        return list.getView().findViewById(R.id.listView);
    }

    private static View row(LabelSelectionListFragment list, int position) {
        // Touches go to the row's scroll view, which is where a row takes its tap gestures.
        return listView(list).getChildAt(position).findViewById(R.id.label_list_scroll_view);
    }

    private static void touch(View view, int action, long downTime) {
        // Only one event per call; the caller pairs DOWN and UP with the same down time to make
        // one tap.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }


    private View menuItem(int id) {
        // Each call opens the history menu again, so every item click starts from a fresh popup.
        myLabel.getView().findViewById(R.id.historyMenu).performClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        return menu.getContentView().findViewById(id);
    }

    private String title() {
        return ((TextView) myLabel.getView().findViewById(R.id.titleTxt)).getText().toString();
    }

    /** the select-mode bars in the launcher's tabhost */
    private ArrayList<View> bars() {
        ArrayList<View> bars = new ArrayList<>();
        ViewGroup tabHost = launcher.findViewById(android.R.id.tabhost);
        for (int i = 0; i < tabHost.getChildCount(); i++) {
            // Only children that hold a printLayout count as select-mode bars; counting them shows
            // whether a bar was added once, or removed along with the tab.
            if (tabHost.getChildAt(i).findViewById(R.id.printLayout) != null) {
                bars.add(tabHost.getChildAt(i));
            }
        }
        return bars;
    }

    private static AlertDialog latestAlert() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Fails the test if the latest dialog is not an AlertDialog or is not showing.
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void listsShowTheLabelsWithThumbnailsAndATapOrDoubleTapOpensOneInTheEditor() throws Exception {
        AtLauncher.label("save", "simplelabel", "simplelabel,null,null_20240101-090000.lbx", LbxFiles.textXml("Text1", "First", 6, 60), 0);
        File template = AtLauncher.label("save", "template", "Name,1001,1_20240102-090000.lbx", LbxFiles.textXml("Text1", "Second", 6, 60), 0);
        File printed = AtLauncher.label("history", "simplelabel", "simplelabel,null,null_20240103-090000_.lbx", LbxFiles.textXml("Text1", "Third", 6, 60), 0);
        openCreatedLabels();

        LabelSelectionListFragment saved = list("SAVED");
        assertEquals(2, listView(saved).getAdapter().getCount());
        assertEquals(View.GONE, saved.getView().findViewById(R.id.label_list_loading_progress_bar).getVisibility());
        int orientation = launcher.getResources().getConfiguration().orientation;
        // The thumbnail path replaces ".lbx" with ".png" plus the orientation number; in portrait,
        // whose value is 1, "x.lbx" becomes "x.png1".
        assertTrue(new File(template.getPath().replace(".lbx", ".png" + orientation)).exists());
        ImageView thumbnail = listView(saved).getChildAt(1).findViewById(R.id.lli_label_image);
        // A positive intrinsic width shows that the thumbnail was decoded and set, not just that
        // the file was written.
        assertTrue(thumbnail.getDrawable().getIntrinsicWidth() > 0);

        PrintSetup.tap(listView(saved), 0);
        ShadowActivity.IntentForResult edit = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(EditActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(EventLogger.GAEditType.Saved.name(), edit.intent.getStringExtra("EditType"));
        // back from the editor, where a label was saved: the list is reloaded
        AtLauncher.label("save", "simplelabel", "simplelabel,null,null_20240104-090000.lbx", LbxFiles.textXml("Text1", "Fourth", 6, 60), 0);
        // Pause, result and resume mirror a return from the editor; the label saved just before is
        // picked up by the reload, taking the count from 2 to 3.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(launcher);
        shadowOf(launcher).receiveResult(edit.intent, Activity.RESULT_CANCELED, null);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(launcher);
        // Gives the reload's result time to reach the list through the main looper.
        Editor.wait(50);
        assertEquals(3, listView(saved).getAdapter().getCount());

        ((TabHost) myLabel.getView().findViewById(android.R.id.tabhost)).setCurrentTabByTag("PRINT_LOG");
        Editor.wait(50);
        LabelSelectionListFragment history = list("PRINT_LOG");
        assertEquals(1, listView(history).getAdapter().getCount());
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < 2; i++) {
            // Two DOWN/UP pairs 100 ms apart, each pair with its own down time, make up a double
            // tap on the single history row.
            touch(row(history, 0), MotionEvent.ACTION_DOWN, down + i * 100);
            touch(row(history, 0), MotionEvent.ACTION_UP, down + i * 100);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The extra 400 ms lets any pending gesture timeouts expire, so the editor has been
        // started before it is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        edit = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(EventLogger.GAEditType.PrintLog.name(), edit.intent.getStringExtra("EditType"));
        // The template label's name carries 1001, and the editor opened from the history list is
        // started with that request code.
        assertEquals(1001, edit.requestCode);
        // a label whose name ends in "_" loses it when opened
        assertTrue(new File(printed.getPath().replace("_.lbx", ".lbx")).exists());
    }

    @Test
    public void emptyTextShowsOnlyWhileTheListIsEmpty() throws Exception {
        openCreatedLabels();
        LabelSelectionListFragment saved = list("SAVED");
        View empty = saved.getView().findViewById(R.id.empty);
        assertEquals(View.VISIBLE, empty.getVisibility());

        // a label saved meanwhile; the list is reloaded as after an edit
        AtLauncher.label("save", "simplelabel", "simplelabel,null,null_20240101-090000.lbx", LbxFiles.textXml("Text1", "First", 6, 60), 0);
        // Calls the same reload used after an edit; the empty view must hide once a label is
        // there.
        saved.updateList();
        Editor.wait(50);
        assertEquals(1, listView(saved).getAdapter().getCount());
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void deleteChecksLabelsConfirmsDeletesAndLogsTheCount() throws Exception {
        // Analytics must be on, with the logger prepared, for the delete event to be written to
        // bflog.json.
        BrPrintLabelApp.getInstance().setEnableAnalytics(true);
        EventLogger.prepareLogger("1.0");
        File first = AtLauncher.label("save", "simplelabel", "simplelabel,null,null_20240101-090000.lbx", LbxFiles.textXml("Text1", "First", 6, 60), 0);
        File second = AtLauncher.label("save", "simplelabel", "simplelabel,null,null_20240102-090000.lbx", LbxFiles.textXml("Text1", "Second", 6, 60), 0);
        openCreatedLabels();
        LabelSelectionListFragment saved = list("SAVED");

        menuItem(R.id.deleteChooseTxt).performClick();
        Editor.wait(50);
        // The first bar found is the one for this tab; its delete section shows while delete mode
        // is on.
        View bar = bars().get(0);
        assertEquals(View.VISIBLE, bar.findViewById(R.id.deleteLayout).getVisibility());
        assertEquals(View.VISIBLE, listView(saved).getChildAt(0).findViewById(R.id.lli_label_check_image).getVisibility());

        // select all, and again to select none
        bar.findViewById(R.id.selectAllBtn).performClick();
        // The title shows the count of checked labels: 2 after select all, and 0 after the second
        // press, which also disables delete.
        assertEquals(String.format(launcher.getString(R.string.tab_created_labels_edit), 2), title());
        bar.findViewById(R.id.selectAllBtn).performClick();
        assertEquals(String.format(launcher.getString(R.string.tab_created_labels_edit), 0), title());
        assertFalse(bar.findViewById(R.id.deleteBtn).isEnabled());

        Editor.wait(50);
        PrintSetup.tap(listView(saved), 0);
        assertEquals(String.format(launcher.getString(R.string.tab_created_labels_edit), 1), title());
        bar.findViewById(R.id.deleteBtn).performClick();
        AlertDialog confirm = latestAlert();
        assertEquals(launcher.getString(R.string.dialog_choose_delete), PrintSetup.dialogMessage(confirm));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Editor.wait(50);

        // Exactly one of the two files is gone; which one depends on the list order, so the test
        // accepts either.
        assertTrue(first.exists() != second.exists());
        assertEquals(1, listView(saved).getAdapter().getCount());
        assertEquals(MyLabelFragment.SelectModeEnum.NORMAL, myLabel.getCurrentSelectMode());
        assertEquals(View.GONE, bar.findViewById(R.id.deleteLayout).getVisibility());
        assertEquals(launcher.getString(R.string.created_labels), title());
        File log = new File(app.getApplicationInfo().dataDir, "log/bflog.json");
        // The log file can appear after the delete, so this polls up to 100 times at 50 ms, about
        // 5 s, before the final check.
        for (int i = 0; i < 100 && !(log.exists() && read(log).contains("ga.operation.delete.saved")); i++) {
            Thread.sleep(50);
        }
        // The logged value is the count deleted, "1", stored as a JSON string.
        assertTrue(read(log).contains("\"ga.operation.delete.saved\":\"1\""));
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void selectModeBarIsAddedOnceAndGoesWithTheSelectMode() throws Exception {
        AtLauncher.label("save", "simplelabel", "simplelabel,null,null_20240101-090000.lbx", LbxFiles.textXml("Text1", "First", 6, 60), 0);
        openCreatedLabels();
        assertEquals(1, bars().size());

        // the back arrow ends select mode
        menuItem(R.id.printChooseTxt).performClick();
        Editor.wait(50);
        myLabel.getView().findViewById(R.id.backTitleImg).performClick();
        // The back arrow in the title ends print mode and hides the bar's print section.
        assertEquals(View.GONE, bars().get(0).findViewById(R.id.printLayout).getVisibility());
        // and so does the Back key
        menuItem(R.id.deleteChooseTxt).performClick();
        launcher.onBackPressed();
        assertEquals(View.GONE, bars().get(0).findViewById(R.id.deleteLayout).getVisibility());
        // In select mode, Back only ends the mode; the launcher itself stays open.
        assertFalse(launcher.isFinishing());

        // leaving the tab in select mode ends it, and the bar goes with the tab
        menuItem(R.id.deleteChooseTxt).performClick();
        Editor.wait(50);
        AtLauncher.tab(launcher, 2);
        // Leaving the tab removes its bar and coming back adds exactly one, so bars never pile up.
        assertEquals(0, bars().size());
        AtLauncher.tab(launcher, 1);
        assertEquals(1, bars().size());
        assertEquals(MyLabelFragment.SelectModeEnum.NORMAL, myLabel.getCurrentSelectMode());
        assertEquals(View.GONE, bars().get(0).findViewById(R.id.deleteLayout).getVisibility());
        assertEquals(View.GONE, listView(list("SAVED")).getChildAt(0).findViewById(R.id.lli_label_check_image).getVisibility());
    }

    @Test
    public void exportSendsEverySavedLabelToTheSecondAppThroughTheFileProvider() throws Exception {
        PackageInfo secondApp = new PackageInfo();
        secondApp.packageName = SECOND_APP;
        // The fake second app gets a version code and a receiver activity, since the export
        // addresses that activity by name.
        secondApp.versionCode = 190;
        ActivityInfo receiver = new ActivityInfo();
        receiver.packageName = SECOND_APP;
        receiver.name = SECOND_APP + ".module.editlabel.SharedFileReceiveActivity";
        secondApp.activities = new ActivityInfo[]{receiver};
        // The package and its receiver share one ApplicationInfo.
        receiver.applicationInfo = secondApp.applicationInfo = new android.content.pm.ApplicationInfo();
        secondApp.applicationInfo.packageName = SECOND_APP;
        shadowOf(app.getPackageManager()).installPackage(secondApp);
        AtLauncher.label("save", "simplelabel", "simplelabel,null,null_20240101-090000.lbx", LbxFiles.textXml("Text1", "First", 6, 60), 0);
        AtLauncher.label("save", "template", "Name,1001,1_20240102-090000.lbx", LbxFiles.textXml("Text1", "Second", 6, 60), 0);
        openCreatedLabels();

        menuItem(R.id.exportChooseTxt).performClick();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Editor.wait(50);

        Intent export = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, export.getAction());
        assertEquals(new ComponentName(SECOND_APP, receiver.name), export.getComponent());
        // The read-grant flag lets the second app open the provider URIs without its own access to
        // these files.
        assertTrue((export.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        ArrayList<Uri> files = export.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Both saved labels are sent, the simple label and the template.
        assertEquals(2, files.size());
        for (Uri file : files) {
            assertEquals("com.obvovan.ptouch.designandprint.provider", file.getAuthority());
            // Each URI must belong to the app's file provider and open through the content
            // resolver.
            assertNotNull(app.getContentResolver().openInputStream(file).read());
        }
        assertEquals(launcher.getString(R.string.message_open_dp2), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exportWithoutTheSecondAppOffersToInstallIt() throws Exception {
        AtLauncher.label("save", "simplelabel", "simplelabel,null,null_20240101-090000.lbx", LbxFiles.textXml("Text1", "First", 6, 60), 0);
        openCreatedLabels();

        menuItem(R.id.exportChooseTxt).performClick();
        AlertDialog install = latestAlert();
        assertEquals(launcher.getString(R.string.message_nessecity_install_dp2), PrintSetup.dialogMessage(install));
        install.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Editor.wait(50);

        Intent store = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // With the second app missing, the positive button opens its store page through a market
        // URI built from SECOND_APP.
        assertEquals("market://details?id=" + SECOND_APP, store.getDataString());
    }
}
