/*
 * Checks the selected printer's firmware against the versions FirmUpdater supplies and, on
 * request, installs the differing ones. onCreateView starts FirmVerTask, which polls FirmUpdater,
 * opens the printer and fills firmInfoList through getFirmInfoList. updateView then shows a
 * confirm dialog, the update button or an ErrorDialogFragment. The update button runs
 * UpdateFirmTask over firmInfoList. Dialogs report back through onActivityResult using the FINISH,
 * ERROR and CONFIRM_UPDATE request codes, and FINISH or ERROR ends the flow by notifying mListener
 * and removing this fragment. The static isUpdating flag is set while either task runs.
 */
package com.obvovan.ptouch.designandprint.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.entities.Error;
import com.obvovan.ptouch.designandprint.entities.FirmInfo;
import com.obvovan.ptouch.designandprint.entities.PrinterCommunicationNotification;
import com.obvovan.ptouch.designandprint.logics.SelectedPrinter;
import com.obvovan.ptouch.designandprint.manager.PrinterController;
import com.obvovan.ptouch.designandprint.network.FirmUpdater;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Firmware update class.
 */
public class FirmUpdateFragment extends Fragment {
    /**
     * Static, so it is one flag for all instances. It is set when a task starts and cleared in
     * that task's onPostExecute.
     */
    private static boolean isUpdating = false;
    public static boolean isUpdating() {
        return isUpdating;
    }

    /** Success of firmware update process */
    private final int FINISH = 1;

    /** Error message */
    private final int ERROR = 2;

    /** Display firmware confirmation dialog */
    private final int CONFIRM_UPDATE = 6;

    /**
     * Argument key. When false, FirmUpdater.start is skipped and a version difference shows the
     * update button directly instead of the confirm dialog.
     */
    public static final String NEED_CHECK_FIRM = "NEED_CHECK_FIRM";

    /** Firmware update progress bar */
    private FrameLayout firmUpdateProgressBar;

    /** Firmware update layout */
    private LinearLayout firmUpdateLayout;

    /** Firmware update button */
    private Button firmUpdateButton;

    /** Firmware comparison */
    private boolean mCheckFirmVer = true;

    /** Activity communication */
    private static PrinterCommunicationNotification mListener;
    /** Printer controller */
    private final PrinterController mPrinterController = new PrinterController(null);

    /** Firmware details */
    private final List<FirmInfo> firmInfoList = new ArrayList<>();

    /**
     * Created in onCreateView on the main thread and handed to FirmUpdater.start.
     */
    private Handler handler;

    private SelectedPrinter mSelectedPrinter;

    /** Error message dialog */
    private ErrorDialogFragment mErrorDialog;

    /** Progress bar dialog */
    private PrinterControllerDialogFragment mDialogFragment;

    /**
     * Each new instance clears the shared flag, even if another instance's task is still running.
     */
    public FirmUpdateFragment() {
        // every new instance resets the shared update flag
        isUpdating = false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The listener is looked up in this order: target fragment, then parent fragment, then the
        // hosting context. A failed cast is rethrown with its own message.
        Fragment fragment = getTargetFragment();
        if (fragment == null) {
            fragment = getParentFragment();
        }

        try {
            mListener = (fragment != null) ? (PrinterCommunicationNotification) fragment :
                    (PrinterCommunicationNotification) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Don't implement OnCustomDialogListener.");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The selected printer is read again each time the view is built.
        mSelectedPrinter = PrinterController.getSelectedPrinter(getContext(), "SELECT PRINTER");
        handler = new Handler();

        // get transition data
        Bundle args = getArguments();
        if (args != null) {
            mCheckFirmVer = args.getBoolean(NEED_CHECK_FIRM, true);
        }

        // The layout is inflated before the check starts so that the visibility setters find their
        // views.
        View vw = createDescriptionFragment(inflater, container);
        // display firmware comparison process
        showVersionProgressDialog();
        return vw;
    }


    /**
     * Create fragment.
     */
    private View createDescriptionFragment(LayoutInflater inflater, ViewGroup container) {

        View vw = inflater.inflate(R.layout.fragment_update_firm, container, false);

        // get progress bar
        firmUpdateProgressBar =
                (FrameLayout) vw.findViewById(R.id.progressbar_searching);
        // get firmware update layout
        firmUpdateLayout = (LinearLayout) vw.findViewById(R.id.layout_firm_update);

        firmUpdateButton = (Button) vw.findViewById(R.id.button_firm_update);
        firmUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // update firmware
                startFirmUpdate();
            }
        });

        return vw;
    }


    /**
     * Display firmware comparison progress dialog.
     */
    private void showVersionProgressDialog() {

        // Hides the button and layout and shows the progress bar. Each setter does nothing if its
        // view was not found.
        setFirmUpdateButtonVisibility(View.GONE);
        setFirmUpdateLayoutVisibility(View.GONE);
        setFirmUpdateProgressBarVisibility(View.VISIBLE);
        isUpdating = true;
        // THREAD_POOL_EXECUTOR runs the task in parallel instead of queueing it behind other
        // AsyncTasks.
        new FirmVerTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Display firmware comparison screen.
     */
    private void showOldFirmVersion() {

        // Reached when versions differ without a confirm step, or after the confirm dialog returns
        // CONFIRM_UPDATE.
        setFirmUpdateButtonVisibility(View.VISIBLE);
        setFirmUpdateLayoutVisibility(View.VISIBLE);
        setFirmUpdateProgressBarVisibility(View.GONE);
    }


    /**
     * Display firmware updated dialog.
     */
    private void showNewFirmVersionDialog() {

        // The FINISH request code means dismissing this message leads to finishSuccess.
        mErrorDialog = ErrorDialogFragment.newInstance(getActivity().getString(R.string
                .firm_update_latest_description));
        mErrorDialog.setTargetFragment(this, FINISH);
        getActivity().getSupportFragmentManager().beginTransaction().add(mErrorDialog,
                ErrorDialogFragment.ERROR_DIALOG).commitAllowingStateLoss();
    }


    /**
     * Change button display settings.
     */
    private void setFirmUpdateButtonVisibility(int visibility) {

        if (firmUpdateButton != null) {
            firmUpdateButton.setVisibility(visibility);
        } else {
            // Do nothing
        }
    }


    /**
     * Change layout display settings.
     */
    private void setFirmUpdateLayoutVisibility(int visibility) {

        if (firmUpdateLayout != null) {
            firmUpdateLayout.setVisibility(visibility);
        } else {
            // Do nothing
        }
    }


    /**
     * Change progress bar display settings.
     */
    private void setFirmUpdateProgressBarVisibility(int visibility) {

        if (firmUpdateProgressBar != null) {
            firmUpdateProgressBar.setVisibility(visibility);
        } else {
            // Do nothing
        }
    }


    /**
     * Update firmware display.
     */
    private void updateView(Error error) {

        // getActivity() is used without a null check, so this requires the fragment to still be
        // attached.
        if (getActivity().isFinishing()) {
            return;
        } else {
            // Do nothing
        }

        // ERROR_DIFFERENCE_FIRM_VER leads to the confirm dialog or the update screen.
        // ERROR_SAME_VER shows the latest-version message. Anything else, such as
        // ERROR_LOADING_FAILED, shows that error's own message text.
        if (error == Error.ERROR_DIFFERENCE_FIRM_VER) {
            if (mCheckFirmVer) {
                showFirmUpdateConfirmDialog();
            } else {
                showOldFirmVersion();
            }
        } else if (error == Error.ERROR_SAME_VER) {
            showNewFirmVersionDialog();
        } else {
            mErrorDialog = ErrorDialogFragment.newInstance(getActivity().getString(error
                    .getMessageID()));
            // The error message also uses FINISH, so dismissing it takes the finishSuccess path.
            mErrorDialog.setTargetFragment(this, FINISH);
            getActivity().getSupportFragmentManager().beginTransaction().add(mErrorDialog,
                    ErrorDialogFragment.ERROR_DIALOG).commitAllowingStateLoss();
        }
    }


    /**
     * Display progress bar.
     */
    private void showProgressDialog() {

        if (getActivity().isFinishing()) {
            return;
        } else {
            // Do nothing
        }

        // The progress dialog is created once; later calls only reset its message.
        if (mDialogFragment == null) {
            mDialogFragment = PrinterControllerDialogFragment.newInstance(getActivity().getString
                    (R.string.firm_update_message_updating));
            getActivity().getSupportFragmentManager().beginTransaction().add(mDialogFragment,
                    "PRINTER_CONTROLLER_DIALOG")
                    .commitAllowingStateLoss();
        } else {
            mDialogFragment.setMessage(getActivity().getString(R.string
                    .firm_update_message_updating));
        }

    }


    /**
     * Close dialog.
     */
    private void closeDialog() {

        if (getActivity().isFinishing()) {
            return;
        } else {
            // Do nothing
        }

        // Each reference is cleared after dismissal, so a second call skips dialogs that are
        // already closed.
        if (mDialogFragment != null) {
            mDialogFragment.getDialog().dismiss();
            mDialogFragment = null;
        } else {
            // Do nothing
        }

        if (mErrorDialog != null) {
            mErrorDialog.getDialog().dismiss();
            mErrorDialog = null;
        } else {
            // Do nothing
        }
    }


    /**
     * End firmware check.
     */
    private void finishSuccess() {
        // Closes the dialogs, tells the listener the flow succeeded, then removes this fragment.
        closeDialog();
        mListener.notifyPrinterCommunicationSuccess();
        getFragmentManager().beginTransaction().remove(this).commit();
    }

    /**
     * End with error.
     */
    private void finishError() {
        closeDialog();
        // The listener always receives ERROR_NONE here, whatever error was shown.
        mListener.notifyPrinterCommunicationError(Error.ERROR_NONE);
        getFragmentManager().beginTransaction().remove(this).commit();
    }


    /**
     * Start firmware update.
     */
    private void startFirmUpdate() {
        // The update button can be tapped again while a task runs; each tap starts another task.
        isUpdating = true;
        new UpdateFirmTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Display the content of the error.
     */
    private void showFinishView(Error error) {

        if (getActivity().isFinishing()) {
            return;
        } else {
            // Do nothing
        }

        // Low battery shows the low battery message, ERROR_NONE shows the completion message,
        // any other error shows the failure message.
        if (error == Error.ERROR_BATTERY_WEAK || error == Error.ERROR_BATTERY_WEAK_300) {
            // Both low-battery codes use ERROR, so closing the message ends through finishError.
            mErrorDialog = ErrorDialogFragment.newInstance(getActivity().getString(R.string
                    .firm_update_message_low_battery));
            mErrorDialog.setTargetFragment(this, ERROR);
        } else if (error == Error.ERROR_NONE) {
            mErrorDialog = ErrorDialogFragment.newInstance(getActivity().getString(R.string
                    .firm_update_complete));
            mErrorDialog.setTargetFragment(this, FINISH);
        } else {
            mErrorDialog = ErrorDialogFragment.newInstance(getActivity().getString(R.string
                    .firm_update_failed));
            mErrorDialog.setTargetFragment(this, ERROR);
        }

        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state.
        getActivity().getSupportFragmentManager().beginTransaction().add(mErrorDialog,
                ErrorDialogFragment.ERROR_DIALOG).commitAllowingStateLoss();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case FINISH:
                finishSuccess();
                break;

            case ERROR:
                finishError();
                break;

            // resultCode is not checked, so any result from the confirm dialog reveals the update
            // screen.
            case CONFIRM_UPDATE:
                showOldFirmVersion();
                break;

            default:
                // nop
                break;
        }
    }


    /**
     * Display confirmation dialog to verify firmware update.
     */
    private void showFirmUpdateConfirmDialog() {

        // The confirm dialog targets this fragment with CONFIRM_UPDATE so its answer reaches
        // onActivityResult.
        DialogFragment dialog = FirmUpdateConfirmDialogFragment.newInstance();
        dialog.setTargetFragment(this, CONFIRM_UPDATE);

        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(dialog, "FIRM_UPDATE_CONFIRM_DIALOG").commitAllowingStateLoss();
    }

    /**
     * Retrieve the latest firmware list.
     */
    public Error getFirmInfoList(Context context, PrinterController printerController,
            SelectedPrinter selectedPrinter) {

        // Runs on the background thread. It first asks FirmUpdater for the model's firmware map,
        // then checks battery and boot mode, reads the printer versions, and compares them.
        FirmUpdater firmUpdater = new FirmUpdater(context);
        ConcurrentHashMap<String, FirmInfo> firmInfoMap =
                firmUpdater.getFirmInfoMap(selectedPrinter.getModelNameForFirm());
        // A null map means the firmware list could not be loaded.
        if (firmInfoMap == null) {
            return Error.ERROR_LOADING_FAILED;
        } else {
            // Do nothing
        }

        // An empty map is treated as "already up to date" before the printer is queried at all.
        if (firmInfoMap.isEmpty()) { // latest firmware version
            return Error.ERROR_SAME_VER;
        } else {
            // Do nothing
        }

        // Check battery
        Error result = printerController.getBatteryWeak(selectedPrinter.getModel());
        if (result != Error.ERROR_NONE) {
            return result;
        } else {
            // Do nothing
        }

        // Get current firmware version
        String fpMedi = "";
        String fpMain = "";
        // ERROR_COMMUNICATION aborts the check. ERROR_SYSTEM skips the version reads and leaves
        // both versions empty, so every FP-MAIN or FP-MEDI entry with a non-empty version counts
        // as different.
        result = printerController.getBootMode();
        if (result == Error.ERROR_COMMUNICATION) {
            return result;
        } else if (result == Error.ERROR_SYSTEM) {
            // Do nothing
        } else {
            fpMedi = printerController.getMediaVersion(selectedPrinter);
            // An empty version read from the printer is treated as a communication failure.
            if (fpMedi.equals("")) {
                return Error.ERROR_COMMUNICATION;
            } else {
                // Do nothing
            }

            fpMain = printerController.getFirmVersion(selectedPrinter);
            if (fpMain.equals("")) {
                return Error.ERROR_COMMUNICATION;
            } else {
                // Do nothing
            }
        }

        for (Map.Entry<String, FirmInfo> entry : firmInfoMap.entrySet()) {
            FirmInfo firmInfo = entry.getValue();
            String key = entry.getKey();
            // Only the FP-MAIN and FP-MEDI keys are considered. Either one without a path ends the
            // check with ERROR_COMMUNICATION.
            if ("FP-MAIN".equals(key) || "FP-MEDI".equals(key)) {
                if (firmInfo.getPath() == null || firmInfo.getPath().equals("")) {
                    return Error.ERROR_COMMUNICATION;
                } else {
                    // Do nothing
                }

                // Example: a server FP-MAIN version of "1.2" against a printer version of "1.1"
                // adds that entry, while an FP-MEDI entry equal to the printer's value is skipped.
                if ((key.equals("FP-MEDI") && !firmInfo.getVersion().equals(fpMedi))
                        || (key.equals("FP-MAIN") && !firmInfo.getVersion().equals(fpMain))) {
                    firmInfoList.add(entry.getValue());
                } else {
                    // Do nothing
                }
            } else {
                // nop
            }
        }

        // The result depends on whether any differing entry was collected.
        return firmInfoList.isEmpty() ? Error.ERROR_SAME_VER : Error.ERROR_DIFFERENCE_FIRM_VER;
    }

    /**
     * Asynchronous task to check the version on the printer side and the version on the server
     * side to determine if there is a difference.
     */
    private class FirmVerTask extends AsyncTask<Void, Void, Error> {
        @Override
        protected void onPreExecute() {
            // FirmUpdater is started only when a check was requested; the polling below reads its
            // status either way.
            if (mCheckFirmVer) {
                FirmUpdater.start(getActivity(), handler);
            } else {
                // Do nothing
            }
            super.onPreExecute();
        }

        @Override
        protected synchronized Error doInBackground(Void... params) {
            // Polls every 300 ms while FirmUpdater reports RUNNING, stopping early if the activity
            // is gone. An interrupt is printed and the polling continues.
            while (FirmUpdater.getProcessStatus() == Status.RUNNING) {
                // Activity was interrupted.
                FragmentActivity activity = getActivity();
                if (activity == null || activity.isFinishing()) {
                    break;
                } else {
                    // already error handling
                }

                try { // continue checking
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Activity was interrupted.
            FragmentActivity activity = getActivity();
            // If the activity went away, the task returns before the printer is contacted.
            if (activity == null || activity.isFinishing()) {
                return Error.ERROR_COMMUNICATION;
            } else {
                // already error handling
            }

            // A connection that cannot be opened is reported as ERROR_COMMUNICATION; endPrint
            // still runs in onPostExecute.
            if (!mPrinterController.startPrint(mSelectedPrinter)) {
                return Error.ERROR_COMMUNICATION;
            } else {
                // Do nothing
            }

            return getFirmInfoList(activity, mPrinterController, mSelectedPrinter);
        }

        @Override
        protected void onPostExecute(Error result) {
            super.onPostExecute(result);

            // endPrint runs before the activity check so the connection is closed even when the
            // screen is gone.
            mPrinterController.endPrint();

            // Activity was interrupted.
            FragmentActivity activity = getActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            } else {
                // already error handling
            }

            updateView(result);
            // The flag is cleared only after updateView. The early return above leaves it set.
            isUpdating = false;
        }
    }

    /**
    *
    * An asynchronous task for updating firmware.
    */
    private class UpdateFirmTask extends AsyncTask<Void, Void, Error> {

        @Override
        protected void onPreExecute() {
            // The selected printer is read again in case the selection changed while the update
            // screen was shown.
            mSelectedPrinter = PrinterController.getSelectedPrinter(getContext(), "SELECT PRINTER");
            showProgressDialog();
            super.onPreExecute();
        }

        @Override
        protected synchronized Error doInBackground(Void... params) {
            if (!mPrinterController.startPrint(mSelectedPrinter)) {
                return Error.ERROR_COMMUNICATION;
            } else {
                // Do nothing
            }
            // Starts at ERROR_NONE; entries with other ids leave it unchanged, so an empty list
            // returns ERROR_NONE.
            Error result = Error.ERROR_NONE;

            // Every FP-MEDI entry is installed before any FP-MAIN entry. For a list [FP-MAIN,
            // FP-MEDI], FP-MEDI goes first, and a media failure means FP-MAIN is never attempted.
            for (FirmInfo info : firmInfoList) {
                if (info.getId().equals("FP-MEDI")) {
                    result = mPrinterController.updateMedia(info.getPath(), mSelectedPrinter);
                } else {
                    // nop
                }

                // stop at the first media update error
                if (result != Error.ERROR_NONE) {
                    return result;
                } else {
                    // Do nothing
                }
            }

            for (FirmInfo info : firmInfoList) {
                if (info.getId().equals("FP-MAIN")) {
                    result = mPrinterController.updateFirm(info.getPath(), mSelectedPrinter);
                } else {
                    // nop
                }
                // stop at the first firmware update error
                if (result != Error.ERROR_NONE) {
                    return result;
                } else {
                    // Do nothing
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Error result) {
            // The connection is closed before the result dialog is shown and the flag is cleared.
            mPrinterController.endPrint();
            showFinishView(result);
            isUpdating = false;
            super.onPostExecute(result);
        }
    }
}
