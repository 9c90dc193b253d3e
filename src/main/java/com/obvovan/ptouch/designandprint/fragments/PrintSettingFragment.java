/*
 * Builds the printer settings screen from XML. In onActivityCreated it reads the ENABLED_MARGIN
 * and AUTO_LENGTH intent extras (each defaults to true), sets up the color switch, margin list,
 * check-media entry and select-printer entry, and fills the printer summary according to whether
 * the printer's MAC address appears in the given Bluetooth device list. The printer and the event
 * listener are static fields set by newInstance, so every instance shares them. setBluetoothList
 * has to be called before onActivityCreated to affect the summary. save() reloads the stored
 * printer, applies the switch and margin values to it, and writes it back under the same key.
 */
package com.obvovan.ptouch.designandprint.fragments;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreferenceCompat;

import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.logics.SelectedPrinter;
import com.obvovan.ptouch.designandprint.manager.PrinterController;
import com.obvovan.ptouch.designandprint.views.widgets.CheckMediaPreference;
import com.obvovan.ptouch.designandprint.views.widgets.PrinterSelectPreference;

import java.util.ArrayList;
import java.util.List;

public class PrintSettingFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceClickListener {

    /**
     * Static, assigned only in newInstance; it may be null, and onPreferenceClick checks for that.
     */
    private static PrintSettingFragmentEvent mPrintSettingEventListener;
    private ListPreference marginPreference;
    private boolean mEnabledMargin;
    /**
     * Static and shared. If it is still null, createGettingColorPreference fills it from the
     * stored printer.
     */
    private static SelectedPrinter mPrinter;
    private boolean mAutoLength;
    private SwitchPreferenceCompat gettingColorPreference;

    /**
     * Request code given to the margin error dialog.
     */
    private final int ERROR = 4;

    /**
     * When left empty, the printer summary always shows the connect prompt.
     */
    private List<BluetoothDevice> bluetoothList = new ArrayList<>();

    /**
     * The arguments are stored in static fields, not in a Bundle, and the fragment itself is
     * created with the no-argument constructor.
     */
    public static PrintSettingFragment newInstance(PrintSettingFragmentEvent listener, SelectedPrinter target) {
        mPrinter = target;
        mPrintSettingEventListener = listener;

        return new PrintSettingFragment();
    }

    public void setBluetoothList(List<BluetoothDevice> bluetoothList) {
        this.bluetoothList = bluetoothList;
    }

    public interface PrintSettingFragmentEvent {
        void notifyChangePrinterEvent();

        void notifyCheckMediaEvent();
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Without a listener the click is reported as not handled.
        if (mPrintSettingEventListener == null)
            return false;

        // Only the select-printer key notifies; any other key still returns true.
        if (preference.getKey().equals(getString(R.string.print_settings_select_printer_key))) {
            mPrintSettingEventListener.notifyChangePrinterEvent();
        }
        return true;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.printer_setting_preference);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Intent intent = getActivity().getIntent();
        // With no intent or no extras, both the margin list and auto length are enabled.
        if (null == intent || intent.getExtras() == null) {
            mEnabledMargin = true;
            mAutoLength = true;
        } else {
            Bundle b = intent.getExtras();
            mEnabledMargin = b.getBoolean("ENABLED_MARGIN", true);
            mAutoLength = b.getBoolean("AUTO_LENGTH", true);
        }

        // initView runs first because it may load mPrinter, which startSearching then
        // dereferences.
        initView();

        startSearching();
        
    }


    /**
     * When margins are disabled, hides both the margin list and the options category and attaches
     * no change listener.
     */
    private void createMarginPreference() {
        //marginフラグによる有効表示制御(Margin設定の表示/非表示)
        PreferenceCategory categoryOption = (PreferenceCategory) findPreference(getString(R.string.print_settings_options_key));
        marginPreference = (ListPreference) findPreference(getString(R.string.print_settings_margin_key));

        if (!mEnabledMargin) {
            marginPreference.setVisible(false);
            categoryOption.setVisible(false);
            return;
        }
        //select margin
        marginPreference.setValueIndex(mPrinter.getLabelMargin().ordinal());
        marginPreference.setSummary(marginPreference.getEntries()[mPrinter.getLabelMargin().ordinal()]);
        marginPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                try {
                    // The new value is a string index into the entries. A non-numeric value makes
                    // the method return false, which rejects the change.
                    int index = Integer.parseInt((String) newValue);

                    //Excecute when change value
                    if (!marginPreference.getEntries()[index].equals(marginPreference.getSummary())) {
                        if (mAutoLength) {
                            marginPreference.setSummary(marginPreference.getEntries()[index]);


                        } else {
                            marginPreference.setSummary(marginPreference.getEntries()[index]);

                            // With auto length off, a margin change also shows the
                            // message_change_length error dialog.
                            ErrorDialogFragment errorDialog = ErrorDialogFragment.newInstance(getActivity().getString(R.string.message_change_length));
                            errorDialog.setTargetFragment(getTargetFragment(), ERROR);
                            errorDialog.show(getActivity().getSupportFragmentManager(), "ERROR_DIALOG");
                        }
                    }
                } catch (NumberFormatException e) {
                    return false;
                }
                // Returning true lets the ListPreference store the new value.
                return true;
            }
        });
    }

    private void createGettingColorPreference() {
        if (mPrinter == null)
            mPrinter = PrinterController.getSelectedPrinter(getContext(), "SELECT PRINTER");
        gettingColorPreference = (SwitchPreferenceCompat) findPreference(getString(R.string.print_settings_get_color_key));
        gettingColorPreference.setChecked(mPrinter.isGettingColor());
    }

    private void initView() {
        // Runs before createMarginPreference so that mPrinter is loaded before its margin is read.
        createGettingColorPreference();
        createMarginPreference();

        // check media event
        CheckMediaPreference checkMediaPreference = (CheckMediaPreference) findPreference(getString(R.string.print_settings_check_media_key));
        // Passes on the static listener as it is, which may be null.
        checkMediaPreference.setListener(mPrintSettingEventListener);


        // select printer event
        Preference selectPrinterPreference = findPreference(getString(R.string.print_settings_select_printer_key));
        selectPrinterPreference.setOnPreferenceClickListener(this);
    }

    public void save() {
        // Starts from the stored printer rather than mPrinter, so only the color and margin fields
        // change. The value "0" maps to NARROW and any other non-null value to WIDE; a null value
        // leaves the margin as stored.
        mPrinter = PrinterController.getSelectedPrinter(getContext(), "SELECT PRINTER");
        mPrinter.setGettingColor(gettingColorPreference.isChecked());

        if (marginPreference.getValue() != null) {
            if (marginPreference.getValue().equals("0"))
                mPrinter.setLabelMargin(SelectedPrinter.LabelMargin.NARROW);
            else
                mPrinter.setLabelMargin(SelectedPrinter.LabelMargin.WIDE);
        }

        PrinterController.saveSelectedPrinter(getContext(), mPrinter, "SELECT PRINTER");

    }

    /**
     * Searches nothing itself: isPaired becomes true when any device in bluetoothList has the
     * printer's MAC address, and the loop stops at the first match.
     */
    private void startSearching() {

        //summary message come first then category message
        Boolean isPaired = false;
        for(BluetoothDevice bluetoothDevice : bluetoothList){
            if(bluetoothDevice.getAddress().equals(mPrinter.getMacAddress())) {
                isPaired = true;
                break;
            }
        }

        //Set PrintServicePreference
        PrinterSelectPreference printServicePreference = (PrinterSelectPreference) findPreference(getString(R.string.print_settings_select_printer_key));

        //Find categories
        PreferenceCategory categoryOption = (PreferenceCategory) findPreference(getString(R.string.print_settings_options_key));
        PreferenceCategory categoryTape = (PreferenceCategory) findPreference(getString(R.string.print_settings_tape_settings_key));
        PreferenceScreen preferenceScreen = (PreferenceScreen) findPreference(getString(R.string.printer_settings_key));
        // Shows the connect prompt when the list is empty or has no match, and the printer name
        // otherwise.
        if(bluetoothList.isEmpty() || !isPaired){
            printServicePreference.setSummary(R.string.connect_ptouch);
        }else{
            printServicePreference.setSummary(mPrinter.getPrinterName());

        }
        //set category
        preferenceScreen.addPreference(categoryOption);
        preferenceScreen.addPreference(categoryTape);
    }
}
