/*
 * Discovers Bluetooth printers, lists them, and pairs with the one the user taps, reporting each
 * step to the host through mListener. The event field acts as a state machine. IDLE lets a search
 * start, SEARCHING lasts until a found or error callback, and PARING blocks search callbacks and
 * further taps; initState returns it to IDLE. A tap runs BluetoothParingTask, which asks
 * PrinterController to bond and waits for mPrinterParingNotification to flag the outcome. On
 * success the task opens a connection, reads the serial number and saves the printer. View changes
 * from callbacks are posted with runOnUiThread.
 */
package com.obvovan.ptouch.designandprint.fragments;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.entities.PrinterFoundNotification;
import com.obvovan.ptouch.designandprint.entities.PrinterParingNotification;
import com.obvovan.ptouch.designandprint.entities.PrinterSelectNotification;
import com.obvovan.ptouch.designandprint.logics.BrPrintLabelApp;
import com.obvovan.ptouch.designandprint.logics.EventLogger;
import com.obvovan.ptouch.designandprint.logics.Preference;
import com.obvovan.ptouch.designandprint.logics.SelectedPrinter;
import com.obvovan.ptouch.designandprint.manager.PrinterController;
import com.obvovan.ptouch.designandprint.views.adapters.PrinterSelectAdapter;

import java.util.List;

public class PrinterSelectFragment extends PrinterSelectBaseFragment {

    /**
     * Request code given to the error dialog; onActivityResult matches it to dismiss that dialog.
     */
    private final int ERROR = 1;
    private BluetoothParingTask mBluetoothParingTask;
    private PrinterSelectNotification.PrinterSelectEvent event;
    private ProgressBar mSearchingProgressBar;
    private ErrorDialogFragment mErrorDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes, so event, the row list and the task survive
        // activity recreation while onCreateView rebuilds the views.
        setRetainInstance(true);
    }

    private void initState() {
        event = PrinterSelectNotification.PrinterSelectEvent.IDLE;
        // Keeps the local state and the listener's view of it in step.
        mListener.notifyPrinterSelectEvent(PrinterSelectNotification.PrinterSelectEvent.IDLE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Unlike the base class, a context lacking PrinterSelectNotification is fatal here:
            // the exception is rethrown.
            mListener = (PrinterSelectNotification) (context);
        } catch (ClassCastException e) {
            e.printStackTrace();
            throw new ClassCastException();
        }
    }

    @Override
    public void onDestroyView() {
        if (mBluetoothParingTask != null) {
            // Calling onCancelled directly only sets the task's isCanceled flag, so the background
            // wait loop stops within about 200 ms.
            mBluetoothParingTask.onCancelled();
        }
        // Stops discovery so no search callback tries to update views that are being destroyed.
        PrinterController.cancelDeviceSearch(getContext());
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, final ViewGroup viewGroup, Bundle bundle) {
        // Reset to IDLE so that createSearchingView starts a fresh search each time the view is
        // built.
        event = PrinterSelectNotification.PrinterSelectEvent.IDLE;
        final View view = createPrinterSelectView(layoutInflater, viewGroup);
        createSearchingView();
        EventLogger.sendTapPtouchSelectEvent();
        return view;
    }

    /**
     * The spinner stays visible and the list hidden until results arrive; the adapter reports row
     * taps and re-search requests through adapterEvent.
     */
    private View createPrinterSelectView(LayoutInflater layoutInflater, final ViewGroup parent) {
        final View view = layoutInflater.inflate(R.layout.fragment_searching_printer, parent, false);
        mSearchingProgressBar = (ProgressBar) view.findViewById(R.id.progressbar_searching);
        mSearchingProgressBar.setVisibility(View.VISIBLE);
        mSearchingListView = (ListView) view.findViewById(android.R.id.list);
        mSearchingListView.setVisibility(View.GONE);
        mAdapter = new PrinterSelectAdapter(layoutInflater, adapterEvent);
        mSearchingListView.setAdapter(mAdapter);
        return view;
    }

    /**
     * Receives the bonding outcome from PrinterController.createBond; setting a flag on the
     * running task ends its wait loop in doInBackground.
     */
    private final PrinterParingNotification mPrinterParingNotification = new PrinterParingNotification() {
        @Override
        public void notifyError() {
            if (mBluetoothParingTask != null) {
                mBluetoothParingTask.setError();
            }
            // Back to IDLE so taps and searches work again after a failed pair.
            initState();
        }

        @Override
        public void notifySuccess(SelectedPrinter selectedPrinter) {
            if (selectedPrinter.getModel() == SelectedPrinter.PrinterModel.PT_P715EBT) {
                // Is PT_P715EBT connected? In the case of connected, set Preference isPT715ENeverConnected false.
                final SharedPreferences.Editor editor =
                        PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                editor.putBoolean(Preference.PreferenceKey.IS_PT715E_NEVER_CONNECTED.name(), false);
                editor.apply();
            }
            // Saves the address and name before releasing the task, because the task reads this
            // record back right after its wait loop ends.
            saveSelectPrinter(getActivity(), selectedPrinter);
            if (mBluetoothParingTask != null) {
                // Releases the wait loop; the task then opens the connection using the record
                // saved just above.
                mBluetoothParingTask.setSucceed();
            }
            initState();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateView();
                }
            });

        }
    };

    /**
     * Search callbacks. All three are ignored while pairing, so results arriving then neither
     * overwrite the list nor reset state mid-pair.
     */
    private final PrinterFoundNotification mBluetoothFoundEvent = new PrinterFoundNotification() {
        @Override
        public void notifySuccess() {
            if (event == PrinterSelectNotification.PrinterSelectEvent.PARING) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Leaving SEARCHING lets updateView show either the rows or the not-found row
                    // instead of the spinner.
                    initState();
                    updateView();
                }
            });

        }


        @Override
        public void notifyError() {
            if (event == PrinterSelectNotification.PrinterSelectEvent.PARING) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initState();
                    // An empty list outside SEARCHING makes updateView show the not-found row.
                    printerSelectAdapterList.clear();
                    updateView();
                }
            });

        }

        @Override
        public void notifyFoundDevice(List<BluetoothDevice> bluetoothDeviceList) {
            if (event == PrinterSelectNotification.PrinterSelectEvent.PARING) {
                return;
            }
            // Fills the rows before posting. Event stays SEARCHING, so updateView shows the rows,
            // or keeps the spinner if the device list was empty.
            updatePrinterList(printerSelectAdapterList, bluetoothDeviceList);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mListener.notifyPrinterSelectEvent(PrinterSelectNotification.PrinterSelectEvent.FOUND_PRINTER);
                    updateView();
                }
            });

        }
    };
    /**
     * Synchronized, so two quick taps cannot both pass the PARING check.
     */
    private final PrinterSelectAdapter.PrinterSelectedNotification adapterEvent = new PrinterSelectAdapter.PrinterSelectedNotification() {

        @Override
        public synchronized void select(final BluetoothDevice device) {
            if (device == null) {
                return;
            }
            if (event == PrinterSelectNotification.PrinterSelectEvent.PARING) {
                return;
            }
            // Set before pairing starts, so concurrent taps and search callbacks are ignored from
            // this point on.
            event = PrinterSelectNotification.PrinterSelectEvent.PARING;
            mListener.notifyPrinterSelectEvent(PrinterSelectNotification.PrinterSelectEvent.PARING);
            paring(device);
        }

        @Override
        public synchronized void startSearching() {
            // A new search can start only from IDLE; requests made during a search or a pair are
            // dropped.
            if (event != PrinterSelectNotification.PrinterSelectEvent.IDLE) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    createSearchingView();
                }
            });
        }
    };

    /**
     * Dismisses the error dialog if one is showing; reached from onActivityResult with the ERROR
     * code.
     */
    private void finishError() {
        if (mErrorDialog != null) {
            mErrorDialog.getDialog().dismiss();
            mErrorDialog = null;
        }
    }

    /**
     * Always shows the spinner, but starts a search only from IDLE, clearing old rows first. If
     * searchPrinters returns false, showError resets the state to IDLE and the not-found row
     * replaces the spinner.
     */
    private void createSearchingView() {

        mSearchingProgressBar.setVisibility(View.VISIBLE);
        mSearchingListView.setVisibility(View.GONE);
        if (PrinterSelectNotification.PrinterSelectEvent.IDLE == event) {
            event = PrinterSelectNotification.PrinterSelectEvent.SEARCHING;
            printerSelectAdapterList.clear();
            mListener.notifyPrinterSelectEvent(PrinterSelectNotification.PrinterSelectEvent.SEARCHING);
            if (!PrinterController.searchPrinters(getActivity(), mBluetoothFoundEvent)) {
                showError(com.obvovan.ptouch.designandprint.entities.Error.ERROR_COMMUNICATION);
                setNotFound();
            }
        }
    }

    /**
     * Chooses the view from the rows and the state. Rows present: show the list. Empty and
     * SEARCHING: keep the spinner. Empty otherwise: show the not-found row. Example: a search
     * error clears the list and sets IDLE, which gives the not-found row.
     */
    private void updateView() {
        // update connection information.
        PrinterController.updateConnectionInfo(getContext());
        if (!printerSelectAdapterList.isEmpty()) {
            setPrinterList();
        } else if (PrinterSelectNotification.PrinterSelectEvent.SEARCHING == event &&
                printerSelectAdapterList.isEmpty()) {
            createSearchingView();
        } else if (PrinterSelectNotification.PrinterSelectEvent.SEARCHING != event &&
                printerSelectAdapterList.isEmpty()) {
            setNotFound();
        }
    }

    private void setNotFound() {
        // mAdapter is null until onCreateView has run, so calls made earlier do nothing.
        if (mAdapter == null) {
            return;
        }
        mSearchingProgressBar.setVisibility(View.GONE);
        mSearchingListView.setVisibility(View.VISIBLE);
        printerSelectAdapterList.clear();
        addNotFoundItem(printerSelectAdapterList);
        mAdapter.setDeviceList(printerSelectAdapterList);
        mAdapter.notifyDataSetChanged();
    }

    private void setPrinterList() {
        if (mAdapter == null) {
            return;
        }
        mSearchingProgressBar.setVisibility(View.GONE);
        mSearchingListView.setVisibility(View.VISIBLE);
        // Marks the saved printer before the adapter redraws.
        updateSelectedPrinter(printerSelectAdapterList);
        mAdapter.setDeviceList(printerSelectAdapterList);
        mAdapter.notifyDataSetChanged();
    }

    private void paring(BluetoothDevice device) {
        // update connection information.
        PrinterController.updateConnectionInfo(getContext());

        // Tapping the printer that is already saved finishes at once, without pairing again.
        if (PrinterController.getSelectedPrinter(getContext(), "SELECT PRINTER").getMacAddress().equals(device.getAddress())) {
            mListener.notifyPrinterSelectEvent(PrinterSelectNotification.PrinterSelectEvent.FINISH);
            return;
        }
        // isProcessing is set in onPreExecute and cleared at the end of onPostExecute, so a second
        // tap during a running pair shows an error instead.
        if (mBluetoothParingTask != null && mBluetoothParingTask.getProcessing()) {
            showError(com.obvovan.ptouch.designandprint.entities.Error.ERROR_UNKNOWN);
            return;
        }
        mBluetoothParingTask = new BluetoothParingTask();
        mBluetoothParingTask.setBluetoothDevice(device);
        // The thread-pool executor lets the task run without queuing behind other AsyncTasks on
        // the default serial executor.
        mBluetoothParingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the ERROR request code is handled; every other code is ignored.
        switch (requestCode) {
            case ERROR:
                finishError();
                break;
        }
    }


    private void showError(com.obvovan.ptouch.designandprint.entities.Error error) {
        mErrorDialog = ErrorDialogFragment.newInstance(getActivity().getString(error.getMessageID()));
        mErrorDialog.setTargetFragment(getTargetFragment(), ERROR);
        // Committing with state loss allowed lets the dialog be added even after the activity has
        // saved its state.
        getActivity().getSupportFragmentManager().beginTransaction().add(mErrorDialog, "ERROR_DIALOG").commitAllowingStateLoss();
        // Every error also returns the state to IDLE, which re-enables taps and searches.
        initState();
    }

    /**
     * Pairs with one device off the UI thread while a "connecting" dialog is shown, then reports
     * the result on the UI thread.
     */
    class BluetoothParingTask extends AsyncTask<Void, Void, Void> {

        BluetoothDevice device;
        /**
         * isProcessing guards against overlapping tasks, isCanceled ends the wait loop, and
         * succeed carries the outcome to onPostExecute. Both setSucceed and setError set
         * isCanceled.
         */
        private boolean isProcessing, isCanceled, succeed;
        private PrinterController mPrinterController;
        PrinterControllerDialogFragment mDialogFragment;

        boolean getProcessing() {
            return isProcessing;
        }

        void setSucceed() {
            succeed = true;
            isCanceled = true;
        }

        void setError() {
            isCanceled = true;
            succeed = false;
        }

        @Override
        protected void onPreExecute() {
            isProcessing = true;
            super.onPreExecute();
            showPrintAlert();
            // Reset on the UI thread before doInBackground starts bonding, so no pairing callback
            // can be overwritten.
            succeed = false;
            isCanceled = false;
            mPrinterController = new PrinterController(null);
        }


        void setBluetoothDevice(BluetoothDevice device) {
            this.device = device;
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (isCancelled()) {
                return null;
            }
            // Pairing with Printer
            if (!PrinterController.createBond(getActivity(), device, mPrinterParingNotification)) {
                // Bonding could not start; onPostExecute shows a communication error.
                succeed = false;
                return null;
            }
            // Polls every 200 ms until a pairing callback or onCancelled sets isCanceled, or the
            // AsyncTask itself is cancelled.
            while (!isCanceled && !isCancelled()) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (succeed) {
                SelectedPrinter selectedPrinter = PrinterController.getSelectedPrinter(getActivity(), "SELECT PRINTER");
                // If the connection cannot be opened, the task returns without saving and reports
                // failure.
                if (!mPrinterController.startPrint(selectedPrinter)) {
                    succeed = false;
                    return null;
                }
                // If reading the serial number fails, the result is a failure and the address is
                // cleared, but the record is still saved, so it no longer matches any listed
                // device.
                if (mPrinterController.setSerialNo(selectedPrinter) != com.obvovan.ptouch.designandprint.entities.Error.ERROR_NONE) {
                    succeed = false;
                    // Fail to obtain serial number. In the case of occurring, clear `Mac Address`
                    selectedPrinter.setMacAddress("");
                }
                PrinterController.saveSelectedPrinter(getActivity(), selectedPrinter, "SELECT PRINTER");
                mPrinterController.endPrint();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            dismissPrintAlert();
            // Nothing further is shown if the task was cancelled through AsyncTask or no listener
            // is set.
            if (isCancelled() || null == mListener) {
                return;
            }
            if (!succeed) {
                // showError also resets the state to IDLE; on success the host gets FINISH.
                showError(com.obvovan.ptouch.designandprint.entities.Error.ERROR_COMMUNICATION);
            } else {
                BrPrintLabelApp.showCenteredToast(getActivity(), R.string.bt_connect_succeeded);
                mListener.notifyPrinterSelectEvent(PrinterSelectNotification.PrinterSelectEvent.FINISH);
            }

            super.onPostExecute(aVoid);
            isProcessing = false;
        }

        private void showPrintAlert() {
            final FragmentActivity activity = getActivity();
            // Creates the dialog once and only updates its message on later calls.
            if (mDialogFragment == null) {
                mDialogFragment = PrinterControllerDialogFragment.newInstance(activity.getString(R.string.connecting));
                mDialogFragment.show(activity.getSupportFragmentManager(), "PRINTER_CONTROLLER_DIALOG");
            } else {
                mDialogFragment.setMessage(activity.getString(R.string.connecting));
            }
        }

        private void dismissPrintAlert() {
            if (mDialogFragment != null && mDialogFragment.getDialog() != null) {
                mDialogFragment.getDialog().dismiss();
                // Cleared so the next showPrintAlert creates a new dialog.
                mDialogFragment = null;
            }
        }

        @Override
        protected void onCancelled() {
            isCanceled = true;
        }
    }


}
