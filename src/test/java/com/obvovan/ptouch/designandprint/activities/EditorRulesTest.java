/*
 * Runs the real editor under Robolectric with native graphics and checks the rules it enforces on
 * labels opened from saved files. Each test starts with open, which writes a label.xml into the
 * saved-label folder, starts EditActivity with the saved-label intent and waits for it to go idle.
 * The tests then act through the Editor helpers (tap, add, choose, click, setting) and read the
 * results from the static EditActivity.getLbx() and from the dialogs shown. The helpers addSymbol,
 * message and shownLength bundle repeated steps, and message also closes its dialog so the next
 * step starts with none open.
 */
package com.obvovan.ptouch.designandprint.activities;

import static com.obvovan.ptouch.designandprint.activities.Editor.click;
import static com.obvovan.ptouch.designandprint.activities.Editor.idle;
import static com.obvovan.ptouch.designandprint.activities.Editor.objects;
import static com.obvovan.ptouch.designandprint.activities.Editor.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.obvovan.pns.labelmanager.LabelView;
import com.obvovan.pns.lbxlibrarymanager.LBXObjectType;
import com.obvovan.ptouch.designandprint.PrintSetup;
import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.entities.Error;
import com.obvovan.ptouch.designandprint.entities.LabelSetting;
import com.obvovan.ptouch.designandprint.entities.LabelSettingItem;
import com.obvovan.ptouch.designandprint.logics.BrPrintLabelApp;
import com.obvovan.ptouch.designandprint.logics.EditLabel;
import com.obvovan.ptouch.designandprint.logics.EventLogger;
import com.obvovan.ptouch.designandprint.logics.LabelManager;
import com.obvovan.ptouch.designandprint.logics.SelectedPrinter;
import com.obvovan.ptouch.designandprint.logics.Storage;
import com.obvovan.ptouch.designandprint.manager.PrinterController;
import com.obvovan.ptouch.designandprint.views.widgets.AddObjectControlView;
import com.obvovan.ptouch.designandprint.views.widgets.ObjectControlView;
import com.obvovan.testutil.LbxFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The rules the editor's jobs rest on, on labels opened as Created labels opens them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorRulesTest {

    /** the saved label (root/save/simplelabel) of the label.xml, in the editor */
    private static EditActivity open(String labelXml) throws Exception {
        // The folder may not exist on a fresh run, so it is created before writing; mkdirs just
        // returns false when the folder is already there.
        File folder = new File(Storage.getRootPath() + "save/simplelabel");
        folder.mkdirs();
        // The save-limit test copies this file under the same pattern with a number after the two
        // commas, so this one file plus 99 copies make 100 saved labels.
        File lbx = LbxFiles.write(folder, ",,_20240301-101010_normal.lbx", labelXml, LbxFiles.PROP_XML);
        Intent intent = EditLabel.createIntentForSavedLabel(BrPrintLabelApp.getInstance(), lbx.getPath(),
                EventLogger.GAEditType.Saved.name());
        // setup() runs the activity through create, start and resume, and idle() then drains the
        // posted work so the label is loaded before any assertion reads it.
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        idle();
        return editor;
    }

    private static final String HELLO = LbxFiles.textXml("Text1", "Hello", 6, 60);

    /** label.xml of a 12 mm tape label laid out along its height (portrait) */
    private static String portrait(String autoLength, String objects) {
        // Only these exact attribute strings are replaced, so 192pt × 26pt becomes 26pt × 192pt
        // with the long side along the height; if labelXml wrote other text, the label would
        // silently stay landscape.
        return LbxFiles.labelXml(autoLength, objects).replace("orientation=\"landscape\"", "orientation=\"portrait\"")
                .replace("width=\"192pt\" height=\"26pt\"", "width=\"26pt\" height=\"192pt\"");
    }

    @Test
    public void tapLeftOfTheLabelIsOutsideIt() throws Exception {
        EditActivity editor = open(LbxFiles.labelXml("true", HELLO));
        LabelView view = Editor.labelView(editor);
        PointF size = EditActivity.getLbx().getLabelSize();
        // The label's model rectangle, mapped through the view's transform, gives its on-screen
        // bounds.
        RectF label = view.getTransform(new RectF(0, 0, size.x, size.y));
        // The label must start more than 4 px from the left edge, so the tap 4 px to its left
        // still lands on the view and fails only because of where it is.
        assertTrue(label.left > 4);
        assertFalse(view.isInLabel(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, label.left - 4, label.centerY(), 0)));
        assertTrue(view.isInLabel(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, label.left + 4, label.centerY(), 0)));
        assertFalse(view.isInLabel(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, label.right + 4, label.centerY(), 0)));
    }

    /** the add menu's symbols, then the symbol at the position of the picker's page */
    private static void addSymbol(EditActivity editor, int position) throws Exception {
        // Add-menu item 1 opens the symbol picker, and the chosen position is on the picker's
        // current page.
        Editor.add(editor, 1);
        Editor.choose(Editor.page(editor, R.id.symbol_select_pager, R.id.symbol_select_grid_view), position);
        click(editor, R.id.floating_done_button);
    }

    /** the message the editor shows, closed */
    private static String message(EditActivity editor) {
        // Fails with a NullPointerException if no dialog with this tag is open, so callers use it
        // only where a message is expected.
        DialogFragment dialog = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("MessageDialogFragment");
        String message = PrintSetup.dialogMessage(dialog.getDialog());
        // Dismissing and idling removes the fragment, so a later lookup by the same tag finds only
        // a new dialog and not this stale one.
        dialog.dismiss();
        idle();
        return message;
    }

    @Test
    public void symbolsAddedToAShortPortraitLabelAreWarnedOfThenRefused() throws Exception {
        // A fixed-length portrait label with both heights cut (200pt to 56pt and 192pt to 48pt),
        // which leaves room for only about two symbols after the text.
        EditActivity editor = open(portrait("false", HELLO).replace("height=\"200pt\"", "height=\"56pt\"")
                .replace("height=\"192pt\"", "height=\"48pt\""));
        Editor.tap(editor, objects(LBXObjectType.Text).get(0));
        addSymbol(editor, 0);
        // The first symbol fits, so no message is shown.
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("MessageDialogFragment"));
        // the second one is added, but the label is too short for all of it
        addSymbol(editor, 1);
        // A symbol that only partly fits is still kept, and the count rises to 2 along with the
        // warning.
        assertEquals(2, objects(LBXObjectType.Symbol).size());
        assertEquals(editor.getString(R.string.message_obj_not_fit), message(editor));
        // the third would start past the label's end
        addSymbol(editor, 0);
        // A symbol that would start past the end is refused, so the count stays 2 and the message
        // comes from the Error entry instead.
        assertEquals(2, objects(LBXObjectType.Symbol).size());
        assertEquals(editor.getString(Error.ERROR_INSERTED_OBJ_NOT_FIT.getMessageID()), message(editor));
    }

    @Test
    public void printerChosenInThePrintSettingsGivesTheLabelItsTapes() throws Exception {
        EditActivity editor = open(LbxFiles.labelXml("true", HELLO).replace("format=\"259\"", "format=\"261\"")
                .replace("width=\"34pt\"", "width=\"68pt\""));
        // The replaced format and width attributes make the editor read the label as the W24 tape.
        assertEquals("W24", EditActivity.getLbx().getLabelName());
        // the print settings chose a printer for tapes up to 12 mm
        SelectedPrinter printer = PrinterController.getSelectedPrinter(editor, PrinterController.SELECT_PRINTER);
        // The printer choice is saved before the settings screen opens, and that screen is not
        // run: its result is delivered directly as RESULT_OK with no data.
        printer.setModel(SelectedPrinter.PrinterModel.PT_P300BT.getModelName());
        PrinterController.saveSelectedPrinter(editor, printer, PrinterController.SELECT_PRINTER);
        shadowOf(editor).clickMenuItem(R.id.menu_edit_print_setting);
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        idle();
        assertEquals("W12", EditActivity.getLbx().getLabelName());
        // Converts the tape height from points to mm; for example, 34pt gives 34 / 72 × 25.4 ≈
        // 11.99 mm, which is within 0.5 of 12.
        assertEquals(12, EditActivity.getLbx().getLabelSizePt().y / 72 * 25.4f, 0.5f);

        Editor.setting(editor, LabelSettingItem.WIDTH);
        ListView widths = shown(editor, R.id.single_choice_list);
        // The width list offers exactly the chosen printer's papers, and the checked entry is 12
        // mm in inches (12 / 25.4 ≈ 0.47).
        assertEquals(printer.getPaperList().size(), widths.getCount());
        assertEquals("0.47\"", widths.getItemAtPosition(widths.getCheckedItemPosition()));
        click(editor, R.id.floating_done_button);
        // Confirming the width that is already checked keeps the tape the printer gave the label.
        assertEquals("W12", EditActivity.getLbx().getLabelName());
    }

    @Test
    public void saveStopsAtTheSaveLimitWithItsMessage() throws Exception {
        EditActivity editor = open(LbxFiles.labelXml("true", HELLO));
        File saved = Storage.getSavedLbxFiles()[0];
        // Copies 1 to 99 plus the file open wrote make 100, the count at which saving stops.
        for (int i = 1; i < 100; i++) {
            Storage.copyFile(saved.getPath(), saved.getParent() + "/,," + i + "_20240301-101010_normal.lbx");
        }
        shadowOf(editor).clickMenuItem(R.id.menu_edit_save);
        idle();
        assertEquals(editor.getString(Error.ERROR_DISABLE_SAVE.getMessageID()), message(editor));
        // The refused save writes no 101st file.
        assertEquals(100, Storage.getSavedLbxFiles().length);
    }

    @Test
    public void placedSymbolReopensThePickerOnItsPlace() throws Exception {
        EditActivity editor = open(LbxFiles.labelXml("true", HELLO));
        Editor.add(editor, 1);
        click(editor, R.id.symbol_select_category_name);
        Editor.choose(((DialogFragment) editor.getSupportFragmentManager().findFragmentByTag("SymbolCategoryDialog"))
                .getDialog().findViewById(R.id.symbol_frame_category_list), 3);
        Editor.choose(Editor.page(editor, R.id.symbol_select_pager, R.id.symbol_select_grid_view), 1);
        click(editor, R.id.floating_done_button);

        // the new symbol is selected: a tap opens the picker on it
        Editor.tap(editor, objects(LBXObjectType.Symbol).get(0));
        // The pager page index equals the category index chosen, so reopening must land on page 3.
        assertEquals(3, ((ViewPager) shown(editor, R.id.symbol_select_pager)).getCurrentItem());
        AdapterView<?> grid = Editor.page(editor, R.id.symbol_select_pager, R.id.symbol_select_grid_view);
        // The grid child index matches the position only while the page is laid out from its first
        // item, which holds on a page that was just opened.
        assertTrue(grid.getChildAt(1).findViewById(R.id.tv_symbol).isSelected());
    }

    @Test
    public void objectButtonsSitAboveAndBelowTheLabel() throws Exception {
        EditActivity editor = open(LbxFiles.labelXml("true", HELLO));
        Editor.tap(editor, objects(LBXObjectType.Text).get(0));
        LabelView label = Editor.labelView(editor);
        View add = Editor.shownOf(editor, AddObjectControlView.class, true);
        View bar = Editor.shownOf(editor, ObjectControlView.class, true);
        // the "+" just over the label, the shift and delete buttons just under it
        assertEquals(label.getLabelTopPosition() - editor.getResources().getDimension(R.dimen.space_48),
                add.getTranslationY(), 1);
        assertEquals(label.getLabelBottomPosition() + editor.getResources().getDimension(R.dimen.space_3),
                bar.getTranslationY(), 1);
    }

    @Test
    public void backFromTheFontListGoesBackToTheTextPanel() throws Exception {
        EditActivity editor = open(LbxFiles.labelXml("true", HELLO));
        Editor.tap(editor, objects(LBXObjectType.Text).get(0));
        // The second tap on the already selected text opens its text panel, where the font cell
        // lives.
        Editor.tap(editor, objects(LBXObjectType.Text).get(0));
        click(editor, R.id.floating_left_button_container);
        click(editor, R.id.cell_font_select);

        editor.onBackPressed();
        idle();
        // The first back closes only the font list, so the font cell shows again.
        assertTrue(shown(editor, R.id.cell_font_select).isShown());
        // the next back closes the text panel, not the editor
        editor.onBackPressed();
        idle();
        // No finish dialog means this back did not try to leave the editor.
        assertNull(editor.getSupportFragmentManager().findFragmentByTag("EditFinishDialogFragment"));
        assertFalse(editor.findViewById(R.id.cell_font_select).isShown());
    }

    /** the value the label settings under the label show for the length */
    private static String shownLength(EditActivity editor) {
        // Row 1 of the first settings page is the length row; reading getChildAt assumes the rows
        // are laid out in order.
        AdapterView<?> page = (AdapterView<?>) ((ViewGroup) shown(editor, R.id.setting_pager)).getChildAt(0);
        return ((TextView) page.getChildAt(1).findViewById(R.id.label_setting_item_value)).getText().toString();
    }

    @Test
    public void autoLengthShownUnderTheLabelFollowsItsText() throws Exception {
        EditActivity editor = open(LbxFiles.labelXml("true", HELLO));
        String before = shownLength(editor);
        Editor.tap(editor, objects(LBXObjectType.Text).get(0));
        Editor.tap(editor, objects(LBXObjectType.Text).get(0));
        ((EditText) shown(editor, R.id.edit_text)).setText("Hello, a much longer text");
        click(editor, R.id.floating_done_button);
        // Committing the longer text must change the length shown, because the label is auto
        // length.
        assertNotEquals(before, shownLength(editor));
        LabelSetting auto = new LabelSetting();
        auto.setLabelLengthMM(0);
        // The expected text is what LabelManager formats, for this editor, from a setting with a
        // length of 0 mm.
        assertEquals(LabelManager.getDisplayLabelLength(editor, auto), shownLength(editor));
    }

    @Test
    public void longTextOnAFixedLengthLabelIsFittedInside() throws Exception {
        // A fixed-length label with its size attributes shrunk (heights to 72pt, width to 64pt),
        // which is too small for the longer text at its current layout.
        EditActivity editor = open(LbxFiles.labelXml("false", HELLO).replace("height=\"200pt\"", "height=\"72pt\"")
                .replace("width=\"192pt\"", "width=\"64pt\""));
        Editor.tap(editor, objects(LBXObjectType.Text).get(0));
        Editor.tap(editor, objects(LBXObjectType.Text).get(0));
        ((EditText) shown(editor, R.id.edit_text)).setText("Hello, a much longer text");
        click(editor, R.id.floating_done_button);
        // After the longer text is committed, no object lies outside the print area, so the editor
        // fitted the text inside rather than letting it overflow.
        assertFalse(EditLabel.isObjectOutOfPrintRect(EditActivity.getLbx()));
    }
}
