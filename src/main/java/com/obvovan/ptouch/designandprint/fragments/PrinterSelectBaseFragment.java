/*
 * Builds the rows of a printer-selection list and records the chosen printer. Discovered Bluetooth
 * devices become list rows, a placeholder row stands in when nothing is found, and the row
 * matching the saved printer is marked. Every read and write of the chosen printer goes through
 * PrinterController under the same "SELECT PRINTER" key, so updateSelectedPrinter sees what
 * saveSelectPrinter wrote. Subclasses own the adapter and list view fields. They fill
 * printerSelectAdapterList with these helpers before handing it to the adapter.
 */
package com.obvovan.ptouch.designandprint.fragments;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.obvovan.ptouch.designandprint.entities.PrinterSelectItem;
import com.obvovan.ptouch.designandprint.entities.PrinterSelectNotification;
import com.obvovan.ptouch.designandprint.logics.SelectedPrinter;
import com.obvovan.ptouch.designandprint.manager.PrinterController;
import com.obvovan.ptouch.designandprint.views.adapters.PrinterSelectAdapter;

import java.util.ArrayList;
import java.util.List;

public class PrinterSelectBaseFragment extends ListFragment {
    /**
     * Static, so one listener is shared by every instance of this class and its subclasses, and
     * the context attached most recently wins.
     */
    static PrinterSelectNotification mListener;

    PrinterSelectAdapter mAdapter;
    ListView mSearchingListView;
    /**
     * One row list for the whole fragment life; the helpers clear and refill it in place rather
     * than replacing it.
     */
    final List<PrinterSelectItem> printerSelectAdapterList = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the context does not implement PrinterSelectNotification, the failed cast prints
            // its stack trace and mListener keeps whatever value it held before.
            mListener = (PrinterSelectNotification) (context);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * Read-modify-write: loads the stored record, overwrites address, name and model from the
     * device, then saves it. Fields not set here keep their stored values. The device name fills
     * both name and model.
     */
    void saveSelectPrinter(Activity activity, BluetoothDevice bluetoothDevice) {
        final SelectedPrinter selectedPrinter = PrinterController.getSelectedPrinter(activity, "SELECT PRINTER");
        selectedPrinter.setMacAddress(bluetoothDevice.getAddress());
        selectedPrinter.setPrinterName(bluetoothDevice.getName());
        selectedPrinter.setModel(bluetoothDevice.getName());
        PrinterController.saveSelectedPrinter(activity, selectedPrinter, "SELECT PRINTER");
    }

    /**
     * Same read-modify-write as the Bluetooth overload, but copies from another SelectedPrinter.
     * Its printer name fills both name and model, so the source's own model is not carried over.
     */
    void saveSelectPrinter(Activity activity, SelectedPrinter selectedPrinterMacAddress) {
        final SelectedPrinter selectedPrinter = PrinterController.getSelectedPrinter(activity, "SELECT PRINTER");
        selectedPrinter.setMacAddress(selectedPrinterMacAddress.getMacAddress());
        selectedPrinter.setPrinterName(selectedPrinterMacAddress.getPrinterName());
        selectedPrinter.setModel(selectedPrinterMacAddress.getPrinterName());
        PrinterController.saveSelectedPrinter(activity, selectedPrinter, "SELECT PRINTER");
    }

    /**
     * Replaces the contents of list with one PRINT_LIST row per device, in device-list order; an
     * empty device list leaves list empty.
     */
    void updatePrinterList(List<PrinterSelectItem> list, List<BluetoothDevice> bluetoothDeviceList) {
        list.clear();
        for (BluetoothDevice bluetoothDevice : bluetoothDeviceList) {
            PrinterSelectItem printerSelectItem = new PrinterSelectItem();
            printerSelectItem.setBluetoothDevice(bluetoothDevice);
            printerSelectItem.setType(PrinterSelectItem.PrinterSelectListType.PRINT_LIST);
            list.add(printerSelectItem);
        }
    }

    /**
     * Appends a NOT_FOUND row that has no device; callers clear the list first so this row stands
     * alone.
     */
    void addNotFoundItem(List<PrinterSelectItem> list) {
        PrinterSelectItem printerSelectItem = new PrinterSelectItem();
        printerSelectItem.setType(PrinterSelectItem.PrinterSelectListType.NOT_FOUND);
        list.add(printerSelectItem);
    }

    /**
     * Checks each PRINT_LIST row whose device address equals the saved address and unchecks every
     * other row. Because the type test comes first, a NOT_FOUND row's missing device is never
     * read. Example: if the saved address matches the second of three rows, only that row ends up
     * checked.
     */
    void updateSelectedPrinter(List<PrinterSelectItem> list) {
        final SelectedPrinter selectedPrinter = PrinterController.getSelectedPrinter(getActivity(), "SELECT PRINTER");
        for (PrinterSelectItem printerSelectItem : list) {
            if (printerSelectItem.getType() == PrinterSelectItem.PrinterSelectListType.PRINT_LIST &&
                    selectedPrinter.getMacAddress().equals(printerSelectItem.getBluetoothDevice().getAddress())) {
                printerSelectItem.setChecked(true);
            } else {
                printerSelectItem.setChecked(false);
            }
        }
    }
}
