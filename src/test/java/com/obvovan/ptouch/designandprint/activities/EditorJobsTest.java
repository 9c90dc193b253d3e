/*
 * Drives the label editor through Robolectric the way a user reaches it from the launcher. The
 * tests open saved and printed labels, a new blank label and a downloaded template, and each test
 * builds its own label files first. From there they add and edit text, symbols, frames, images and
 * dates, change the label settings, leave through the finish dialog and hand the label to
 * printing. Helpers from Editor, AtLauncher and PrintSetup tap views, pick list items and start
 * the next activity. Assertions read the open label through EditActivity's static label and, where
 * usage information is allowed, through the event log file.
 */
package com.obvovan.ptouch.designandprint.activities;

import static com.obvovan.ptouch.designandprint.activities.Editor.add;
import static com.obvovan.ptouch.designandprint.activities.Editor.click;
import static com.obvovan.ptouch.designandprint.activities.Editor.idle;
import static com.obvovan.ptouch.designandprint.activities.Editor.objects;
import static com.obvovan.ptouch.designandprint.activities.Editor.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ListView;
import android.widget.TabHost;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.viewpager.widget.ViewPager;

import com.obvovan.pns.labelmanager.LabelView;
import com.obvovan.pns.labelmanager.Util;
import com.obvovan.pns.lbxlibrarymanager.Column;
import com.obvovan.pns.lbxlibrarymanager.FontParams;
import com.obvovan.pns.lbxlibrarymanager.LBXFileWrapper;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectBase;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectExtendMethod;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectType;
import com.obvovan.ptouch.designandprint.AtLauncher;
import com.obvovan.ptouch.designandprint.PrintSetup;
import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.StartApp;
import com.obvovan.ptouch.designandprint.entities.DateInfo;
import com.obvovan.ptouch.designandprint.entities.LabelAppearance;
import com.obvovan.ptouch.designandprint.entities.LabelSettingItem;
import com.obvovan.ptouch.designandprint.entities.LabelType;
import com.obvovan.ptouch.designandprint.entities.SymbolInfo;
import com.obvovan.ptouch.designandprint.fragments.EditGuidanceFragment;
import com.obvovan.ptouch.designandprint.logics.BrPrintLabelApp;
import com.obvovan.ptouch.designandprint.logics.EditLabel;
import com.obvovan.ptouch.designandprint.logics.Font;
import com.obvovan.ptouch.designandprint.logics.SelectedPrinter;
import com.obvovan.ptouch.designandprint.logics.Storage;
import com.obvovan.ptouch.designandprint.manager.SymbolFrameUtility;
import com.obvovan.ptouch.designandprint.network.CloudDownloadContentSynchronizer;
import com.obvovan.ptouch.designandprint.views.widgets.TapToEditView;
import com.obvovan.ptouch.ptdocument.CFrame;
import com.obvovan.ptouch.ptdocument.CText;
import com.obvovan.testutil.LbxFiles;
import com.obvovan.testutil.ReadOnlyProvider;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The editor's jobs as a user reaches them from the launcher, on labels the tests make.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorJobsTest {


    /**
     * Runs each paused AsyncTask's background work on the calling thread, so a test only needs to
     * idle the main looper to see the result.
     */
    @Before
    public void setUp() {
        // the created-labels list loads at once; its result still comes through the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Returns the text of the index-th Text object in the open label, in the order objects()
     * returns them. It fails with an index or cast exception if no such object exists.
     */
    private static String text(int index) {
        return ((CText) objects(LBXObjectType.Text).get(index).getCObject()).getText();
    }

    /** the edit events the event log holds, once the user allowed usage information */
    private static String eventLog() throws Exception {
        // Polls up to 100 times at 20 ms (about 2 s) for the log file to appear. It then sleeps
        // another 100 ms so pending writes land. It returns "" if the file never appears, so the
        // assertion message shows an empty log rather than throwing.
        File log = new File(BrPrintLabelApp.getInstance().getApplicationInfo().dataDir, "log/bflog.json");
        for (int i = 0; i < 100 && !log.exists(); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(100);
        return log.exists() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "";
    }

    /**
     * Tests that check eventLog call this before starting the launcher, so the editor's edit event
     * can reach the log.
     */
    private static void allowUsageInformation() {
        BrPrintLabelApp.getInstance().setEnableAnalytics(true);
    }

    /** Created labels, its list (0 saved, 1 print history), a tap on the list's first label */
    static EditActivity openFromCreatedLabels(LauncherActivity launcher, int list) throws ClassNotFoundException {
        // Tab 1 of the launcher is Created labels. Its inner tab host holds the two lists, and
        // clicking child tab view list switches to that list.
        Fragment createdLabels = AtLauncher.tab(launcher, 1);
        ((TabHost) createdLabels.getView().findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(list).performClick();
        // Waits 50 ms so the chosen list can load before its first row is tapped.
        Editor.wait(50);
        // Only 0 picks the SAVED list; any other value picks PRINT_LOG. The tap on row 0 then
        // starts the editor.
        PrintSetup.tap(createdLabels.getChildFragmentManager().findFragmentByTag(list == 0 ? "SAVED" : "PRINT_LOG")
                .getView().findViewById(R.id.listView), 0);
        // The cast fails if the next started activity is not the editor.
        return (EditActivity) PrintSetup.startNext(launcher);
    }

    /** a saved label holding the objects, opened from Created labels */
    static EditActivity openSaved(String objects) throws Exception {
        // Writes one saved label with the given objects before the launcher starts, so the saved
        // list has it as its first row.
        AtLauncher.label("save", "simplelabel", ",,_20240301-101010_normal.lbx", objects, 0);
        return openFromCreatedLabels(AtLauncher.start(), 0);
    }

    @Test
    public void savedAndPrintedLabelsOpenFromCreatedLabels() throws Exception {
        AtLauncher.label("save", "simplelabel", ",,_20240301-101010_normal.lbx", LbxFiles.textXml("Text1", "Saved one", 6, 100), 0);
        AtLauncher.label("history", "simplelabel", ",,_20240302-101010_fabric.lbx", LbxFiles.textXml("Text1", "Printed one", 6, 100), 0);
        allowUsageInformation();
        LauncherActivity launcher = AtLauncher.start();
        String[] texts = {"Saved one", "Printed one"};
        LabelType[] types = {LabelType.Normal, LabelType.Fabric};
        // Both lists are opened from the same launcher. After each pass the editor is finished, a
        // canceled result is delivered and the launcher is resumed, so the next pass starts from
        // the list again.
        for (int i = 0; i < 2; i++) {
            EditActivity editor = openFromCreatedLabels(launcher, i);
            assertEquals(texts[i], text(0));
            assertTrue(EditActivity.isSavedLabel());
            // A label opened from either list never brings the first-use guidance.
            assertNull(editor.getSupportFragmentManager().findFragmentByTag(EditGuidanceFragment.TAG));
            assertEquals(types[i], editor.getIntent().getSerializableExtra(EditLabel.LABEL_TYPE_KEY));
            // back on the list the user left
            editor.finish();
            shadowOf(launcher).receiveResult(editor.getIntent(), Activity.RESULT_CANCELED, null);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(launcher);
            idle();
        }
        String log = eventLog();
        // One edit event per list is expected: Saved for the saved list, PrintLog for print
        // history.
        assertTrue(log, log.contains("\"ga.label.edit\":\"Saved\""));
        assertTrue(log, log.contains("\"ga.label.edit\":\"PrintLog\""));
    }

    @Test
    public void newBlankLabelOpensFromHomeWithTheGuidance() throws Exception {
        allowUsageInformation();
        LauncherActivity launcher = AtLauncher.start();
        EditActivity editor = PrintSetup.openNewLabel(launcher);

        // Opening a new label writes the simple-label file on disk.
        assertTrue(new File(Storage.SIMPLE_LABEL_FILE_PATH).exists());
        assertTrue(EditActivity.isNewSimpleLabel());
        assertEquals(0, EditActivity.getLbx().getObjectList().length);
        // The label view must be laid out with a nonzero width, not merely attached.
        assertTrue(Editor.labelView(editor).isShown() && Editor.labelView(editor).getWidth() > 0);
        // the first new label brings the first-use guidance over the editor; a touch takes it away
        assertNotNull(editor.getSupportFragmentManager().findFragmentByTag(EditGuidanceFragment.TAG));
        Editor.touchGuidance(editor);
        assertNull(editor.getSupportFragmentManager().findFragmentByTag(EditGuidanceFragment.TAG));
        String log = eventLog();
        assertTrue(log, log.contains("\"ga.label.edit\":\"BlankPaper\""));
        // only the first new label brings it
        editor.finish();
        // The second new label opens from the same launcher, after the guidance was already shown
        // once.
        editor = PrintSetup.openNewLabel(launcher);
        assertNull(editor.getSupportFragmentManager().findFragmentByTag(EditGuidanceFragment.TAG));
    }

    /**
     * a template the Home page downloaded (into the folder CloudFileManager keeps), with texts for
     * a contact's name, phone and address, handed to the launcher as Home hands a chosen one
     */
    private static EditActivity openTemplate(LauncherActivity launcher) throws Exception {
        // mkdirs creates the content folder that getContentDir names, in case it does not exist
        // yet.
        File folder = new File(CloudDownloadContentSynchronizer.getContentDir("designAndPrintTemplate", "label", "cat1"));
        folder.mkdirs();
        // textXml gives every object ID 0. Each text gets its own ID here, and the contact test
        // expects name, phone and address filled into these three texts in this order.
        String objects = LbxFiles.textXml("Text1", "Name", 6, 60).replace("ID=\"0\"", "ID=\"1\"")
                + LbxFiles.textXml("Text2", "Phone", 70, 60).replace("ID=\"0\"", "ID=\"12\"")
                + LbxFiles.textXml("Text3", "Address", 134, 60).replace("ID=\"0\"", "ID=\"11\"");
        File template = LbxFiles.write(folder, "Address,tmpl1,3_20240101_.lbx", LbxFiles.labelXml("false", objects), LbxFiles.PROP_XML);
        // The launcher receives the template's path the way Home hands over a chosen template, and
        // then starts the editor.
        launcher.onClickedCreateEditTemplateAnchor(template.getPath());
        return (EditActivity) PrintSetup.startNext(launcher);
    }

    @Test
    public void downloadedTemplateOpensFromTheLauncher() throws Exception {
        allowUsageInformation();
        EditActivity editor = openTemplate(AtLauncher.start());

        assertEquals(Util.Type.Template, EditActivity.getType());
        assertFalse(EditActivity.isSavedLabel());
        assertEquals("Name", text(0));
        assertEquals(LabelType.Normal, editor.getIntent().getSerializableExtra(EditLabel.LABEL_TYPE_KEY));
        // a template keeps its layout: no "+" or object buttons over it
        assertFalse(editor.findViewById(R.id.button_object_control_add).isShown());
        String log = eventLog();
        assertTrue(log, log.contains("\"ga.label.edit\":\"Template\""));
    }

    /** a picture file as a gallery app hands it over */
    static Uri picture(int width, int height, int color) throws Exception {
        // The colour is part of the file name, so pictures of different colours get separate
        // files, while a second picture of the same colour overwrites the first.
        File file = new File(BrPrintLabelApp.getInstance().getCacheDir(), "picture" + color + ".png");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A file URI is what the test passes back as the gallery's result data.
        return Uri.fromFile(file);
    }

    @Test
    public void addMenuAddsTextSymbolFrameAndImage() throws Exception {
        EditActivity editor = PrintSetup.openNewLabel(AtLauncher.start());
        Editor.touchGuidance(editor);

        // Item 0 of the add menu opens the text box. Done then commits "Hello" as the first text.
        add(editor, 0);
        ((EditText) shown(editor, R.id.edit_text)).setText("Hello");
        click(editor, R.id.floating_done_button);
        assertEquals("Hello", text(0));

        // symbols: another category from the category picker, then a symbol of its grid
        add(editor, 1);
        click(editor, R.id.symbol_select_category_name);
        DialogFragment categories = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("SymbolCategoryDialog");
        // Picking category 2 in the category dialog moves the symbol pager to page 2, as the next
        // line asserts.
        Editor.choose(categories.getDialog().findViewById(R.id.symbol_frame_category_list), 2);
        assertEquals(2, ((ViewPager) shown(editor, R.id.symbol_select_pager)).getCurrentItem());
        // Item 1 of the grid on the current page is chosen, so its code must match
        // getSymbolList().get(2).get(1).
        Editor.choose(Editor.page(editor, R.id.symbol_select_pager, R.id.symbol_select_grid_view), 1);
        click(editor, R.id.floating_done_button);
        LBXObjectBase symbol = objects(LBXObjectType.Symbol).get(0);
        SymbolInfo chosen = (SymbolInfo) SymbolFrameUtility.getSymbolList().get(2).get(1);
        assertEquals(String.valueOf(chosen.getId()), LBXObjectExtendMethod.getSymbolCode(symbol));

        // a frame from the Frame setting, after choosing its category; "None" deletes it again
        Editor.setting(editor, LabelSettingItem.FRAME);
        click(editor, R.id.frame_select_category_name);
        categories = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("FrameCategoryDialog");
        // Frame category 1 and grid item 1 correspond to getFrameSelectPageList().get(1).get(1);
        // the frame's category and index are compared with that entry.
        Editor.choose(categories.getDialog().findViewById(R.id.symbol_frame_category_list), 1);
        Editor.choose(Editor.page(editor, R.id.frame_select_pager, R.id.frame_select_grid_view), 1);
        click(editor, R.id.floating_done_button);
        LBXObjectBase frame = EditActivity.getLbx().getFrameObject();
        CFrame.FrameType chosenFrame = (CFrame.FrameType) SymbolFrameUtility.getFrameSelectPageList().get(1).get(1);
        assertEquals(chosenFrame.getCategory(), LBXObjectExtendMethod.getFrameCategory(frame));
        assertEquals(chosenFrame.getId(), LBXObjectExtendMethod.getFrameIndex(frame));
        RectF edge = Editor.onScreen(editor, frame);
        // A strip 4 px high along the frame's top edge on screen must hold more than 20 dark
        // pixels. This proves the frame is drawn, not only stored.
        assertTrue(LbxFiles.darkPixels(StartApp.screen(editor), new RectF(edge.left, edge.top, edge.right, edge.top + 4)) > 20);
        Editor.setting(editor, LabelSettingItem.FRAME);
        // Grid item 0 of the frame page removes the frame, so the label no longer has a frame
        // object.
        Editor.choose(Editor.page(editor, R.id.frame_select_pager, R.id.frame_select_grid_view), 0);
        click(editor, R.id.floating_done_button);
        assertNull(EditActivity.getLbx().getFrameObject());

        // an image picked in a gallery
        LabelView.resetSelectedObject();
        add(editor, 2);
        // The picture request goes out as a chooser intent. The test answers it with a 60 × 40
        // black picture, as a gallery would.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture(60, 40, Color.BLACK)));
        idle();
        assertEquals(1, objects(LBXObjectType.Image).size());
        // Three objects remain: text, symbol and image. The frame was removed and is not counted.
        assertEquals(3, EditActivity.getLbx().getObjectList().length);
        assertFalse(EditLabel.isObjectOutOfPrintRect(EditActivity.getLbx()));
    }

    /** the phone's contacts, holding one person (id 7) without a photo */
    public static class Contacts extends ReadOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            String path = uri.getPath();
            MatrixCursor cursor;
            if (path.equals("/contacts/7")) {
                cursor = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER});
                cursor.addRow(new Object[]{7, "1"});
            } else if (path.equals("/data") && args[0].equals(StructuredName.CONTENT_ITEM_TYPE)) {
                cursor = new MatrixCursor(new String[]{StructuredName.GIVEN_NAME, StructuredName.FAMILY_NAME});
                cursor.addRow(new Object[]{"Ada", "Lovelace"});
            } else if (path.equals("/data/postals")) {
                cursor = new MatrixCursor(new String[]{StructuredPostal.POSTCODE, StructuredPostal.FORMATTED_ADDRESS});
                cursor.addRow(new Object[]{"12345", "1 Main St, Springfield 12345"});
            } else if (path.equals("/data/phones")) {
                // The fax number comes before the mobile one, and the test expects the mobile
                // number, 555-0199, on the label.
                cursor = new MatrixCursor(new String[]{Phone.NUMBER, Phone.TYPE});
                cursor.addRow(new Object[]{"555-0100", Phone.TYPE_FAX_WORK});
                cursor.addRow(new Object[]{"555-0199", Phone.TYPE_MOBILE});
            } else {
                return null;
            }
            return cursor;
        }
    }

    @Test
    public void templateFieldsFillFromAPickedContact() throws Exception {
        // Registering the provider under the contacts authority routes the editor's contact
        // queries to Contacts.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // Granting READ_CONTACTS up front means no permission request comes between the menu item
        // and the contact picker.
        shadowOf(BrPrintLabelApp.getInstance()).grantPermissions(Manifest.permission.READ_CONTACTS);
        EditActivity editor = openTemplate(AtLauncher.start());

        shadowOf(editor).clickMenuItem(R.id.menu_edit_contact);
        idle();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked contact's URI ends in 7, which gives the /contacts/7 path the provider
        // answers.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        idle();
        // The name text holds the given and family names joined by a space.
        assertEquals("Ada Lovelace", text(0));
        assertEquals("555-0199", text(1));
        // no postcode field on the label: the address keeps its postcode
        assertEquals("1 Main St, Springfield 12345", text(2));
    }

    @Test
    public void objectsAreSelectedShiftedAndDeleted() throws Exception {
        EditActivity editor = openSaved(LbxFiles.textXml("Text1", "One", 6, 40) + LbxFiles.textXml("Text2", "Two", 50, 40));
        View hint = Editor.shownOf(editor, TapToEditView.class, false);
        LBXObjectBase two = objects(LBXObjectType.Text).get(1);

        // The first tap only selects the object and shows the tap-to-edit hint; the second tap
        // opens its text for editing.
        Editor.tap(editor, two);
        assertTrue(two.isObjectEqual(Editor.labelView(editor).getSelectedObject()));
        assertTrue(hint.isShown());
        // the second tap edits it
        Editor.tap(editor, two);
        assertFalse(hint.isShown());
        assertEquals("Two", ((EditText) shown(editor, R.id.edit_text)).getText().toString());
        click(editor, R.id.floating_done_button);

        // The left edge of text One is recorded before the shift.
        float oneLeft = objects(LBXObjectType.Text).get(0).getRect().left;
        // Shifting the selected text left swaps the two positions. Text Two takes One's old left
        // edge, within 0.5, and ends left of One, while the list order stays the same.
        click(editor, R.id.button_object_control_shift_left);
        assertEquals(oneLeft, objects(LBXObjectType.Text).get(1).getRect().left, 0.5f);
        assertTrue(objects(LBXObjectType.Text).get(1).getRect().right < objects(LBXObjectType.Text).get(0).getRect().left);
        // Delete removes the selected text Two. It also clears the selection and hides the delete
        // button.
        click(editor, R.id.button_object_control_delete);
        assertEquals(1, objects(LBXObjectType.Text).size());
        assertEquals("One", text(0));
        assertNull(Editor.labelView(editor).getSelectedObject());
        assertFalse(editor.findViewById(R.id.button_object_control_delete).isShown());
    }

    private static FontParams selectedFont(EditActivity editor) {
        // Reads the font settings of the label view's selected object in the open label.
        return Font.getSelectedObjectFontParams(Editor.labelView(editor), EditActivity.getLbx());
    }

    @Test
    public void textPanelSetsTextFontSizeStyleAlignmentAndColumns() throws Exception {
        EditActivity editor = openSaved(LbxFiles.textXml("Text1", "Hello", 6, 60));
        LBXObjectBase text = objects(LBXObjectType.Text).get(0);
        Editor.tap(editor, text);
        Editor.tap(editor, text);

        ((EditText) shown(editor, R.id.edit_text)).setText("Hello there, long text");
        // The left floating button commits the typed text here. The next assertion also checks
        // that the label grew to keep the longer text inside the print area.
        click(editor, R.id.floating_left_button_container);
        assertEquals("Hello there, long text", text(0));
        // the label grew with the text, which stays inside it
        assertFalse(EditLabel.isObjectOutOfPrintRect(EditActivity.getLbx()));

        click(editor, R.id.cell_font_select);
        // Item 2 of the font list is the font the assertion names.
        Editor.choose(shown(editor, R.id.single_choice_list), 2);
        assertEquals("brougham_r", selectedFont(editor).getFontFileName());
        click(editor, R.id.floating_done_button);

        float size = selectedFont(editor).getFontSize();
        // Each style step is checked against the selected object. Size-down lowers the size, and
        // bold plus italic switch the font file name to the one asserted.
        click(editor, R.id.button_font_size_down);
        assertTrue(selectedFont(editor).getFontSize() < size);
        click(editor, R.id.button_bold_change);
        click(editor, R.id.button_italic_change);
        assertTrue(selectedFont(editor).isBold() && selectedFont(editor).isItalic());
        assertEquals("brougham_v", selectedFont(editor).getFontFileName());
        click(editor, R.id.radio_button_text_align_right);
        assertEquals("RIGHT", selectedFont(editor).getAlign());

        click(editor, R.id.cell_columns);
        // The entry is picked by Column.Vertical_1_1's ordinal. After done, the label holds a
        // second text object for the extra column.
        Editor.choose(shown(editor, R.id.single_choice_list), Column.Vertical_1_1.ordinal());
        click(editor, R.id.floating_done_button);
        assertEquals(2, objects(LBXObjectType.Text).size());
        assertEquals(Column.Vertical_1_1, selectedFont(editor).getColumn());
        // The second done closes the text panel, after which every object must still lie inside
        // the print area.
        click(editor, R.id.floating_done_button);
        assertFalse(EditLabel.isObjectOutOfPrintRect(EditActivity.getLbx()));
    }

    @Test
    public void labelSettingsSetLengthWidthColourDirectionAndAlignment() throws Exception {
        EditActivity editor = openSaved(LbxFiles.textXml("Text1", "Hello", 6, 60));
        LBXFileWrapper lbx = EditActivity.getLbx();

        // a length below the range shows the range, then a fixed length of 2 inches (a US user)
        Editor.setting(editor, LabelSettingItem.LENGTH);
        ((CompoundButton) shown(editor, R.id.auto_length_switch)).setChecked(true);
        ((EditText) shown(editor, R.id.label_length_input)).setText("0.1");
        click(editor, R.id.floating_done_button);
        assertEquals("The length must be between 0.985 and 39.34.", PrintSetup.dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) shown(editor, R.id.label_length_input)).setText("2");
        click(editor, R.id.floating_done_button);
        // A fixed length of 2 inches is 2 × 72 = 144 pt, allowed to differ by 1.
        assertFalse(lbx.getAutoLength());
        assertEquals(144, lbx.getLabelSizePt().x, 1);

        // a frame, then a tape too narrow for frames: the frame goes, with a word why
        Editor.setting(editor, LabelSettingItem.FRAME);
        Editor.choose(Editor.page(editor, R.id.frame_select_pager, R.id.frame_select_grid_view), 1);
        click(editor, R.id.floating_done_button);
        assertNotNull(lbx.getFrameObject());
        Editor.setting(editor, LabelSettingItem.WIDTH);
        // Width item 1 gives label W6. Its height in points converts to millimetres by /72 × 25.4;
        // for example 17 pt gives about 6.0 mm, within the 0.5 tolerance.
        Editor.choose(shown(editor, R.id.single_choice_list), 1);
        click(editor, R.id.floating_done_button);
        assertEquals("W6", lbx.getLabelName());
        assertEquals(6, lbx.getLabelSizePt().y / 72 * 25.4f, 0.5f);
        // Going to the narrow width removes the frame and shows the frame-removed toast.
        assertNull(lbx.getFrameObject());
        assertEquals(editor.getString(R.string.edit_frame_removed), ShadowToast.getTextOfLatestToast());

        Editor.setting(editor, LabelSettingItem.COLOR);
        // The expected colour is entry 1 of the appearance list for 6 mm, the same position chosen
        // in the colour list below.
        LabelAppearance appearance = LabelAppearance.getLabelListFromWidthAndRegion("6 mm", editor).get(1);
        Editor.choose(shown(editor, R.id.single_choice_list), 1);
        click(editor, R.id.floating_done_button);
        assertEquals(EditLabel.convertColorStringToHex(lbx.getLabelColor()), appearance.getLabelColorData().getRGB());

        // Opening the write-direction setting alone is followed by a check that the label writes
        // vertically.
        Editor.setting(editor, LabelSettingItem.WRITE_DIRECTION);
        assertTrue(lbx.isWriteDirectionVertical());
        Editor.setting(editor, LabelSettingItem.ALIGNMENT);
        click(editor, R.id.button_label_align_center);
        click(editor, R.id.floating_done_button);
        assertEquals("CENTER_HORIZONTAL", lbx.getAlignment(Util.Type.SimpleLabel));
        assertFalse(EditLabel.isObjectOutOfPrintRect(lbx));
    }

    /**
     * Width over height of the object's rectangle. For example, a 120 × 60 picture gives 2.
     */
    private static float aspect(LBXObjectBase object) {
        return object.getRect().width() / object.getRect().height();
    }

    @Test
    public void imageToolsChangeRotateResizeAndCrop() throws Exception {
        EditActivity editor = PrintSetup.openNewLabel(AtLauncher.start());
        Editor.touchGuidance(editor);
        add(editor, 2);
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(picture(120, 60, Color.BLACK)));
        idle();
        // the new image is selected: a tap opens its tools
        Editor.tap(editor, objects(LBXObjectType.Image).get(0));
        assertEquals(2, aspect(objects(LBXObjectType.Image).get(0)), 0.1f);

        click(editor, R.id.cell_image_rotation);
        // One press of rotation gives an angle of 270 and flips the aspect to 0.5. Three more
        // presses make four quarter turns, so the picture ends back in its starting orientation.
        assertEquals(270, objects(LBXObjectType.Image).get(0).getAngle(), 0);
        assertEquals(0.5f, aspect(objects(LBXObjectType.Image).get(0)), 0.05f);
        click(editor, R.id.cell_image_rotation);
        click(editor, R.id.cell_image_rotation);
        click(editor, R.id.cell_image_rotation);

        float height = objects(LBXObjectType.Image).get(0).getRect().height();
        SeekBar size = shown(editor, R.id.image_change_size_seekbar);
        // setProgress alone never calls onStopTrackingTouch, so the test calls it by hand. At 50
        // the image height halves, within 2.
        size.setProgress(50);
        shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
        idle();
        assertEquals(height / 2, objects(LBXObjectType.Image).get(0).getRect().height(), 2);

        // crop: the crop screen's rectangle shrunk to the left half by its bottom right corner
        click(editor, R.id.cell_image_crop);
        Intent cropIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        idle();
        View cropView = ((ViewGroup) crop.findViewById(R.id.crop_image_container)).getChildAt(0);
        // Screen pixels per picture pixel, taking the 120 px wide picture as filling the crop
        // view's width.
        float scale = cropView.getWidth() / 120f;
        // The picture sits vertically centred, so its bottom is (view height + 60 × scale) / 2.
        // The touch starts 2 px inside the bottom-right corner; for example, a 600 × 600 view
        // gives scale 5, right 598 and bottom 448.
        float right = cropView.getWidth() - 2, bottom = (cropView.getHeight() + 60 * scale) / 2 - 2;
        cropView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, right, bottom, 0));
        // Dragging left by 60 × scale moves the rectangle's right edge to the picture's middle,
        // leaving its left half.
        cropView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, right - 60 * scale, bottom, 0));
        crop.findViewById(R.id.crop_image_done).performClick();
        // The crop screen's result code and data are handed back to the editor as its activity
        // result.
        shadowOf(editor).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        idle();
        // The left half of a 120 × 60 picture is the 60 × 60 square at the origin, so the image's
        // aspect becomes 1.
        assertEquals(new Rect(0, 0, 60, 60), LBXObjectExtendMethod.getImageCropRectPt(objects(LBXObjectType.Image).get(0)));
        assertEquals(1, aspect(objects(LBXObjectType.Image).get(0)), 0.05f);

        // another picture in its place
        String path = LBXObjectExtendMethod.getImagePath(objects(LBXObjectType.Image).get(0));
        // The left floating button asks for a new picture. The answer is a different 40 × 120
        // picture, so the image path changes while one image remains.
        click(editor, R.id.floating_left_button_container);
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(picture(40, 120, Color.DKGRAY)));
        idle();
        assertNotEquals(path, LBXObjectExtendMethod.getImagePath(objects(LBXObjectType.Image).get(0)));
        assertEquals(1, objects(LBXObjectType.Image).size());
        assertFalse(EditLabel.isObjectOutOfPrintRect(EditActivity.getLbx()));
    }

    @Test
    public void dateDialogPreviewsTheDateWithItsPeriodAndUnit() throws Exception {
        EditActivity editor = openSaved(LbxFiles.datetimeXml("Date1", "2024-03-05", 6, 80));
        Editor.tap(editor, objects(LBXObjectType.Datetime).get(0));
        Editor.tap(editor, objects(LBXObjectType.Datetime).get(0));
        // Two taps select and open the date object. The left floating button then shows the date
        // setting dialog.
        click(editor, R.id.floating_left_button_container);
        AlertDialog dialog = (AlertDialog) ((DialogFragment) editor.getSupportFragmentManager()
                .findFragmentByTag("DateSettingDialog")).getDialog();
        TextView preview = dialog.findViewById(R.id.date_preview);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // The preview starts at today's date in yyyy-MM-dd.
        assertEquals(format.format(new Date()), preview.getText().toString());

        Spinner units = dialog.findViewById(R.id.selectUnits);
        assertEquals("Days", units.getSelectedItem());
        ((CompoundButton) dialog.findViewById(R.id.switch_add)).setChecked(true);
        // Index 2 of the units spinner is the unit DateInfo later reports as WEEKS.
        units.setSelection(2);
        idle();
        EditText period = dialog.findViewById(R.id.timePeriod);
        period.setText("12");
        // a digit typed over the selected number replaces it
        period.getText().replace(0, 2, "2");
        Calendar later = Calendar.getInstance();
        later.add(Calendar.WEEK_OF_YEAR, 2);
        assertEquals(format.format(later.getTime()), preview.getText().toString());

        // Only the positive button writes the addition, unit and period into the date object that
        // DateInfo reads.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        DateInfo date = new DateInfo(objects(LBXObjectType.Datetime).get(0));
        assertTrue(date.isAddition());
        assertEquals("WEEKS", date.getUnit());
        assertEquals(2, date.getAddPeriod());
    }

    /** Back, then a button of the finish dialog; the launcher gets the editor's result */
    private static void leave(LauncherActivity launcher, EditActivity editor, int button) {
        // Back opens the finish dialog and the given button is clicked. The editor's result code
        // is passed to the launcher, which is resumed so its lists refresh.
        editor.onBackPressed();
        idle();
        ((DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("EditFinishDialogFragment"))
                .getDialog().findViewById(button).performClick();
        idle();
        assertTrue(editor.isFinishing());
        shadowOf(launcher).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), null);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(launcher);
        idle();
    }

    @Test
    public void savedLabelShowsInTheListTheFinishDialogLeadsBackTo() throws Exception {
        AtLauncher.label("save", "simplelabel", ",,_20240301-101010_normal.lbx", LbxFiles.textXml("Text1", "Hello", 6, 60), 0);
        LauncherActivity launcher = AtLauncher.start();
        EditActivity editor = openFromCreatedLabels(launcher, 0);
        // Saving from the menu adds a second saved file next to the one the label was opened from.
        shadowOf(editor).clickMenuItem(R.id.menu_edit_save);
        idle();
        assertEquals(editor.getString(R.string.edit_saved), ShadowToast.getTextOfLatestToast());
        assertEquals(2, Storage.getSavedLbxFiles().length);

        // back to the previous screen: the list, with the new label
        leave(launcher, editor, R.id.bu_back_previous);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        Fragment saved = launcher.getSupportFragmentManager().findFragmentByTag("CREATED_LABELS")
                .getChildFragmentManager().findFragmentByTag("SAVED");
        assertEquals(2, ((ListView) saved.getView().findViewById(R.id.listView)).getAdapter().getCount());

        // back home
        editor = openFromCreatedLabels(launcher, 0);
        // Back home finishes with RESULT_OK, and the launcher switches to its HOME tab.
        leave(launcher, editor, R.id.bu_back_home);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("HOME", ((TabHost) launcher.findViewById(android.R.id.tabhost)).getCurrentTabTag());
    }

    @Test
    public void printHandsTheLabelToThePrintFlowAndPrintSettingsApplyTheirMargin() throws Exception {
        // Granting BLUETOOTH_CONNECT up front means no permission request comes between the print
        // menu item and the printer selection.
        shadowOf(BrPrintLabelApp.getInstance()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        EditActivity editor = PrintSetup.openNewLabel(AtLauncher.start());
        Editor.touchGuidance(editor);
        add(editor, 0);
        ((EditText) shown(editor, R.id.edit_text)).setText("Hello");
        click(editor, R.id.floating_done_button);

        // the settings get the margin choice (a simple label) and the label's auto length
        shadowOf(editor).clickMenuItem(R.id.menu_edit_print_setting);
        PrintSettingActivity settings = (PrintSettingActivity) PrintSetup.startNext(editor);
        Intent settingsIntent = settings.getIntent();
        assertTrue(settingsIntent.getBooleanExtra(PrintSettingActivity.ENABLED_MARGIN, false));
        assertTrue(settingsIntent.getBooleanExtra(PrintSettingActivity.AUTO_LENGTH, false));
        ListPreference margin = (ListPreference) ((PreferenceFragmentCompat) settings.getSupportFragmentManager()
                .findFragmentById(android.R.id.content)).findPreference(settings.getString(R.string.print_settings_margin_key));
        // callChangeListener stands in for the check a user's choice goes through, and the value
        // is set only if the listener accepts it.
        if (margin.callChangeListener("1")) {
            margin.setValue("1");
        }
        settings.onBackPressed();
        // The settings screen's result goes back to the editor, which applies the margin to the
        // open label.
        shadowOf(editor).receiveResult(settingsIntent, shadowOf(settings).getResultCode(), null);
        idle();
        // The expected margin divides WIDE's value by 180 and multiplies by 72; for example, 36
        // would give 14.4 pt.
        assertEquals(SelectedPrinter.LabelMargin.WIDE.getMargin() / 180f * 72, EditActivity.getLbx().getMarginPt().y, 0.5f);

        // no printer yet: Print asks for one, then prints on it
        shadowOf(editor).clickMenuItem(R.id.menu_edit_print);
        // With no printer chosen yet, Print starts the printer selection first. After a printer is
        // chosen and an OK result is returned, the PrintFragment appears.
        Intent select = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(PrinterSelectActivity.class.getName(), select.getComponent().getClassName());
        PrintSetup.choosePrinter();
        shadowOf(editor).receiveResult(select, Activity.RESULT_OK, null);
        idle();
        Fragment print = editor.getSupportFragmentManager().findFragmentByTag("PrintFragment");
        // The print fragment's arguments carry the label file paths and their types; the first
        // type must be SimpleLabel.
        ArrayList<String> files = print.getArguments().getStringArrayList("FILEPATH_KEY");
        assertEquals(Util.Type.SimpleLabel.ordinal(), (int) print.getArguments().getIntegerArrayList("UTIL_TYPE_KEY").get(0));
        File folder = new File(BrPrintLabelApp.getInstance().getCacheDir(), "printed");
        folder.mkdirs();
        File copy = new File(folder, "label.lbx");
        // The label file is copied into a cache folder and reopened as a simple label. This checks
        // that the printed file still holds the text "Hello".
        Storage.copyFile(files.get(0), copy.getPath());
        LBXFileWrapper printed = new LBXFileWrapper(editor.getResources().getDisplayMetrics(), LBXFileWrapper.LabelType.LABELTYPE_SIMPLE);
        assertTrue(printed.open(copy.getPath()));
        assertEquals("Hello", ((CText) printed.getObjectList()[0].getCObject()).getText());
    }
}
