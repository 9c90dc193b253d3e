/*
 * Shows a four-page swipeable first-run guide whose pages depend on the saved printer model, and
 * keeps one bottom bar per page in step with the current page. Pages change through the indicator,
 * the Next, Back and Done buttons, and the hardware back key, and each path ends in
 * updateBottomView. Leaving the first page needs a printer saved under "SELECT PRINTER" and a
 * cleared app-updated flag; otherwise a model-choice dialog opens, and a choice saves the printer,
 * clears the flag and moves on. Done records the guide as seen and opens LauncherActivity.
 */
package com.obvovan.ptouch.designandprint.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.logics.BrPrintLabelApp;
import com.obvovan.ptouch.designandprint.logics.Preference;
import com.obvovan.ptouch.designandprint.logics.SelectedPrinter;
import com.obvovan.ptouch.designandprint.manager.PrinterController;
import com.obvovan.ptouch.designandprint.views.adapters.GuidancePagerAdapter;
import com.obvovan.ptouch.designandprint.views.widgets.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class InitialGuidanceActivity extends AppCompatActivity implements View.OnClickListener {
    private SharedPreferences mSharedPreferences;

    /**
     * Request code for PrinterSelectActivity, matched again in onActivityResult.
     */
    private static final int PRINTER_SELECT_ACTIVITY = 8001;

    private ViewPager mPager;
    private GuidancePagerAdapter mAdapter;
    /**
     * The adapter is built once over this same list instance, so initPagerData refills it in place
     * instead of replacing it.
     */
    private final List<View> mPagerList = new ArrayList<>();
    private AlertDialog mDialog;

    /**
     * Holds four entries like the bottom-id array, because updateBottomView indexes the bottom ids
     * by the pager position; more pages than bottom ids would overrun that array.
     */
    private static final int[] view_initial_guidance_ids = { R.layout.view_initial_guidance_one,
            R.layout.view_initial_guidance_two, R.layout.view_initial_guidance_three,
            R.layout.view_initial_guidance_four };

    private static final int[] view_initial_guidance_bottom_ids = {
            R.id.view_initial_guidance_bottom_one, R.id.view_initial_guidance_bottom_two,
            R.id.view_initial_guidance_bottom_three, R.id.view_initial_guidance_bottom_four };

    /**
     * Used only for PT_P715EBT: the first page is shared and pages two to four differ.
     */
    private static final int[] view_initial_guidance_p715e_ids = { R.layout.view_initial_guidance_one,
            R.layout.view_initial_guidance_pt715e_two, R.layout.view_initial_guidance_pt715e_three,
            R.layout.view_initial_guidance_pt715e_four };

    private final ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(final int state) {
            // do nothing
        }

        @Override
        public void onPageScrolled(final int arg0, final float arg1, final int arg2) {
            // do nothing
        }

        @Override
        public void onPageSelected(final int position) {
            // Runs on every page change the indicator reports, including swipes, so the printer
            // gate in updatePrinter also covers swiping.
            updateView();
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_initial_guidance);

        mPager = findViewById(R.id.es_tips_viewpager);
        // Must come after the pager lookup, because initPagerData sets the adapter on mPager.
        initPageListByPrinter();

        final CirclePageIndicator indicator = findViewById(R.id.tips_indicator);
        indicator.setViewPager(mPager);
        indicator.setOnPageChangeListener(changeListener);
        mPager.setCurrentItem(0);
        updateBottomView();

        // Read only when Done saves the guidance flag.
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
    }

    // Handle Back Button clicks
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // A repeat count of 0 ignores auto-repeat from a held key, so one press moves back one
        // page; on the first page it closes the guide instead.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Decrement Pager
            if (mPager.getCurrentItem() > 0) {
                mPager.setCurrentItem(mPager.getCurrentItem() - 1);
                updateBottomView();
            } else {
                this.finish();
            }
        }
        // Returns false for every key, so the event is not reported as handled.
        return false;
    }

    // Update view based on current position Changes
    private void updateView() {
        updateBottomView();
        updatePrinter();
    }

    // Update bottom layout based on current position Changes
    private void updateBottomView() {
        if (mPager == null) {
            return;
        }

        // Hides every bottom bar first so that only the current page's bar stays visible.
        for (final int id : view_initial_guidance_bottom_ids) {
            final View ve = findViewById(id);
            if (ve != null) {
                ve.setVisibility(View.GONE);
            }
        }

        // For example, page index 2 shows view_initial_guidance_bottom_three.
        final View ve = findViewById(view_initial_guidance_bottom_ids[mPager.getCurrentItem()]);
        if (ve != null) {
            ve.setVisibility(View.VISIBLE);
        }
    }

    // Disable access Page1 when No printer is Selected
    private void updatePrinter() {

        // A swipe onto the second page without a valid printer opens the dialog and sends the
        // pager back to page 0.
        if (mPager.getCurrentItem() == 1) {
            final SelectedPrinter printer =
                    (SelectedPrinter) Preference.getDecodeData(this, "SELECT PRINTER");
            // If no Printer is there, then go to page one and Show Popup for printer Selection
            if (null == printer || BrPrintLabelApp.getInstance().isAppUpdated()) {
                showPrinterChooseDialog();
                mPager.setCurrentItem(0);
            }
        }
    }

    // onClick for Done
    public void onClickDone(final View view) {
        saveSharedPreferenceData();
        startLauncher();
    }

    // CLick Listener for Next
    public void onClickNext(final View view) {

        if (mPager.getCurrentItem() == 0) // Validation for page 1[Index 0]
        {
            // Show Popup for Printer Selection, when Printer is Not Selected
            final SelectedPrinter printer =
                    (SelectedPrinter) Preference.getDecodeData(this, "SELECT PRINTER");
            // Same test as updatePrinter: a missing printer or a set app-updated flag blocks
            // moving past the first page.
            if (null == printer || BrPrintLabelApp.getInstance().isAppUpdated()) {
                showPrinterChooseDialog();
            } else {
                mPager.setCurrentItem(mPager.getCurrentItem() + 1);
                updateBottomView();
            }
        } else {

            mPager.setCurrentItem(mPager.getCurrentItem() + 1);
            updateBottomView();
        }
    }

    // View Dialog for Printer Selection
    private void showPrinterChooseDialog() {
        final LayoutInflater inflater = LayoutInflater.from(this);
        final View printerChooseLayout = inflater.inflate(R.layout.printer_choose_dialog_layout, null);

        printerChooseLayout.findViewById(R.id.btn_300).setOnClickListener(this);
        printerChooseLayout.findViewById(R.id.btn_710).setOnClickListener(this);
        printerChooseLayout.findViewById(R.id.btn_715).setOnClickListener(this);
        printerChooseLayout.findViewById(R.id.btn_not_buy).setOnClickListener(this);

        final TextView bodyTextView = printerChooseLayout.findViewById(R.id.printer_choose_body_text);
        // Hides the body text when the layout gives it no text.
        bodyTextView.setVisibility(TextUtils.isEmpty(bodyTextView.getText()) ? View.GONE : View.VISIBLE);

        // Cancelable, so Back or a touch outside closes the dialog without saving a printer or
        // moving the pager.
        mDialog = new AlertDialog.Builder(this).setView(printerChooseLayout).setCancelable(true).show();
    }

    // Click Listener for Dialog
    private void onClickDialogItem(final String modelName) {
        // mDialog is set in showPrinterChooseDialog, and this method is reached only from that
        // dialog's buttons.
        mDialog.dismiss();
        SelectedPrinter printer =
                (SelectedPrinter) Preference.getDecodeData(this, "SELECT PRINTER");
        // With no saved printer, a new PT_P710BT printer is created, and the next step overwrites
        // its model with the chosen name.
        if (printer == null) {
            printer = new SelectedPrinter(SelectedPrinter.PrinterModel.PT_P710BT);
        } else if (printer.isConnected() && !modelName.equals(printer.getModelName())) {
            printer.disconnectPrinter();
        }
        printer.setModel(modelName);
        PrinterController.saveSelectedPrinter(this, printer, "SELECT PRINTER");
        // Clearing the flag lets the Next and swipe checks pass from now on.
        BrPrintLabelApp.getInstance().setAppUpdate(false);
        // Advances from the current page, for example from 0 to 1.
        mPager.setCurrentItem(mPager.getCurrentItem() + 1);
        updateBottomView();
    }

    // onClick for Back
    public void onClickBack(final View view) {
        // Steps back one page and refreshes the bottom bar to match.
        mPager.setCurrentItem(mPager.getCurrentItem() - 1);
        updateBottomView();
    }

    // Method to call on Connecting to a Printer
    public void onClickBluetoothConnection(final View view) {
        final Intent intent = new Intent(this, PrinterSelectActivity.class);
        startActivityForResult(intent, PRINTER_SELECT_ACTIVITY);
    }

    // Method to Start the Launcher Screen
    private void startLauncher() {
        final Intent intent = new Intent(this, LauncherActivity.class);
        startActivity(intent);
        // Finishing keeps the guide out of the back stack behind the launcher.
        this.finish();
    }

    private void saveSharedPreferenceData() {
        final SharedPreferences.Editor editor = mSharedPreferences.edit();
        // Stored under the enum constant's name; apply writes in the background.
        editor.putBoolean(Preference.PreferenceKey.INIT_GUIDANCE.name(), true);
        editor.apply();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // With four pages, size minus 3 is index 1 and size minus 4 is index 0.
        if (requestCode == PRINTER_SELECT_ACTIVITY) {
            if (resultCode == RESULT_OK) {
                // On success the pages are rebuilt for the newly selected printer and the pager
                // goes to the second page; any other result goes back to the first page.
                initPageListByPrinter();
                BrPrintLabelApp.getInstance().setAppUpdate(false);
                mPager.setCurrentItem(mPagerList.size() - 3);
            } else {
                mPager.setCurrentItem(mPagerList.size() - 4);
            }
            updateBottomView();
        }
    }

    private void initPageListByPrinter() {
        final SelectedPrinter printer =
                (SelectedPrinter) Preference.getDecodeData(this, "SELECT PRINTER");
        // Only PT_P715EBT gets the alternate pages; a missing printer or any other model gets the
        // default set.
        if (printer != null && SelectedPrinter.PrinterModel.PT_P715EBT == printer.getModel()) {
            initPagerData(view_initial_guidance_p715e_ids);
        } else {
            initPagerData(view_initial_guidance_ids);
        }
    }

    // Dialog CLicks from here
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_300:
                onClickDialogItem(SelectedPrinter.PrinterModel.PT_P300BT.name());
                break;
            case R.id.btn_710:
                onClickDialogItem(SelectedPrinter.PrinterModel.PT_P710BT.name());
                break;
            case R.id.btn_715:
                // The 715 button rebuilds the pages before onClickDialogItem advances, so the step
                // lands on the PT_P715EBT second page; the other buttons keep the current pages.
                initPagerData(view_initial_guidance_p715e_ids);
                onClickDialogItem(SelectedPrinter.PrinterModel.PT_P715EBT.name());
                break;
            case R.id.btn_not_buy:
                // The not-bought choice saves PT_P710BT, the same model as the 710 button.
                onClickDialogItem(SelectedPrinter.PrinterModel.PT_P710BT.name());
                break;
            default:
                break;
        }
    }

    // Creates Array for Initial Guidance Pages based on Printer Selection
    private void initPagerData(final int[] resIds) {
        // Clears the list first so that rebuilding never stacks a second set of pages.
        mPagerList.clear();
        final LayoutInflater inflater = getLayoutInflater();

        for (final int id : resIds) {
            final View view = inflater.inflate(id, null);
            // Adjust Image based on language and Page
            if (R.layout.view_initial_guidance_three == id) {
                adjustImageByLanguage(view);
            }
            mPagerList.add(view);
        }
        // Created once; later calls reuse it over the refilled list and set it on the pager again.
        if (mAdapter == null) {
            mAdapter = new GuidancePagerAdapter(mPagerList);
        }
        mPager.setAdapter(mAdapter);
    }

    // For USA - Switch Image
    private void adjustImageByLanguage(final View view) {
        final Locale locale = Locale.getDefault();
        // Swaps the image for en_US and es_US; every other locale keeps the layout's default
        // image.
        if (locale.equals(Locale.US) || (locale.getCountry().equals("US") && locale.getLanguage().equals("es"))) {
            ((ImageView) view.findViewById(R.id.image_initial_guidance))
                    .setImageDrawable(getDrawable(R.drawable.img_introduction_3_us));
        }
    }
}
