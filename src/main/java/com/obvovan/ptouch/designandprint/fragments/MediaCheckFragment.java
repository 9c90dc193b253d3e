/*
 * Runs a media check against the saved printer on a background task and shows a progress dialog
 * while it runs. onCreateView loads the selected printer and starts MediaCheckTask. On success the
 * task shows a toast and calls finishProcess. On error it shows an error dialog whose result comes
 * back through onActivityResult with request code ERROR and also ends in finishProcess.
 * finishProcess notifies the listener, closes dialogs and removes this fragment. The listener is a
 * static field, so it is shared by every instance and holds whichever one attached last.
 */
package com.obvovan.ptouch.designandprint.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.entities.Error;
import com.obvovan.ptouch.designandprint.entities.PrinterCommunicationNotification;
import com.obvovan.ptouch.designandprint.logics.BrPrintLabelApp;
import com.obvovan.ptouch.designandprint.logics.SelectedPrinter;
import com.obvovan.ptouch.designandprint.manager.PrinterController;

/**
 * Fragment to check media of the selected printer.
 */
public class MediaCheckFragment extends Fragment {
    /**
     * Request code given to the error dialog as its target; onActivityResult matches it to end the
     * process.
     */
    private final int ERROR = 4;
    private PrinterController mPrinterController;
    private SelectedPrinter mSelectedPrinter;
    private PrinterControllerDialogFragment mDialogFragment;
    private ErrorDialogFragment mErrorDialog;
    private static PrinterCommunicationNotification mListener;

    /**
     * Takes the target fragment, the parent fragment or the context as the listener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        final Fragment targetFragment = getTargetFragment();
        final Object parentFragment = getParentFragment();
        try {
            // Precedence is target fragment, then parent fragment, then context; whichever is
            // chosen must implement PrinterCommunicationNotification or attach fails.
            mListener = (PrinterCommunicationNotification) (targetFragment != null ? targetFragment : (parentFragment != null ? parentFragment : context));
        } catch (final ClassCastException e) {
            throw new ClassCastException("Don't implement OnCustomDialogListener.");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base, container, false);
        // Reads the printer stored under the same key that the background task saves it back to.
        mSelectedPrinter = PrinterController.getSelectedPrinter(getContext(), "SELECT PRINTER");
        mPrinterController = new PrinterController(null);
        // A new check starts every time the view is created.
        startCheckMedia();
        return view;
    }

    private void showCheckMediaProgressDialog() {
        mDialogFragment = PrinterControllerDialogFragment.newInstance(getActivity().getString(R.string.searching));
        // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws after the
        // activity's state has been saved.
        getActivity().getSupportFragmentManager().beginTransaction().add(mDialogFragment, "PRINTER_CONTROLLER_DIALOG").commitAllowingStateLoss();
    }

    /**
     * Dismisses whichever dialogs are open and clears their references, so a repeated call skips
     * dialogs already closed.
     */
    private void closeDialog() {
        if (mDialogFragment != null) {
            mDialogFragment.getDialog().dismiss();
            mDialogFragment = null;
        }
        if (mErrorDialog != null) {
            mErrorDialog.getDialog().dismiss();
            mErrorDialog = null;
        }
    }

    /**
     * The listener is told first, then dialogs close, then this fragment removes itself from its
     * own fragment manager.
     */
    private void finishProcess() {
        mListener.notifyPrinterCommunicationSuccess();
        closeDialog();
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    private void startCheckMedia() {
        MediaCheckTask task = new MediaCheckTask();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void showErrorView(Error error) {
        mErrorDialog = ErrorDialogFragment.newInstance(getActivity().getString(error.getMessageID()));
        mErrorDialog.setTargetFragment(this, ERROR);
        getActivity().getSupportFragmentManager().beginTransaction().add(mErrorDialog, "ERROR_DIALOG").commitAllowingStateLoss();
    }

    /**
     * Only the error dialog's request code is handled; whatever the result code, it leads to the
     * same finishProcess as a successful check.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ERROR:
                finishProcess();
                break;
            default:
                break;
        }
    }

    private class MediaCheckTask extends AsyncTask<Void, Void, Error> {
        /**
         * Captured when the task is constructed on the UI thread, so doInBackground can save the
         * printer without calling getActivity from the worker thread.
         */
        private final FragmentActivity mActivity = getActivity();
        @Override
        protected void onPreExecute() {
            showCheckMediaProgressDialog();
            super.onPreExecute();
        }

        @Override
        protected Error doInBackground(Void... params) {
            Error gettingColorResult;
            // Reads the label type before checkMedia; if the printer is not in color-getting state
            // afterwards, its original label type is set back from this earlier value.
            SelectedPrinter.OriginalLabelType originalLabelType = mSelectedPrinter.getOriginalLabelType();
            gettingColorResult = mPrinterController.checkMedia(mSelectedPrinter);
            if (!mSelectedPrinter.isGettingColor()) {
                mSelectedPrinter.setOriginalLabelType(originalLabelType.getLabelType());
            }
            // A color that is not recognized still saves the printer before the error is returned;
            // every other error returns without saving.
            if (gettingColorResult == Error.ERROR_COLOR_NOT_RECOGNIZED) {
                PrinterController.saveSelectedPrinter(mActivity, mSelectedPrinter, "SELECT PRINTER");
            }
            if (gettingColorResult != Error.ERROR_NONE) {
                return gettingColorResult;
            }
            // Reached only when checkMedia returned ERROR_NONE.
            PrinterController.saveSelectedPrinter(mActivity, mSelectedPrinter, "SELECT PRINTER");
            return Error.ERROR_NONE;
        }

        @Override
        protected void onPostExecute(Error errorResult) {
            // Runs on the UI thread, so it can safely show toasts and dialogs.
            if (errorResult == Error.ERROR_NONE) {
                notifyCheckMediaSuccess();
            } else {
                notifyCheckMediaError(errorResult);
            }
            super.onPostExecute(errorResult);
        }
    }

    private void notifyCheckMediaSuccess() {
        BrPrintLabelApp.showCenteredToast(getContext(), R.string.message_media_detected);
        finishProcess();
    }

    private void notifyCheckMediaError(Error errorResult) {
        // The progress dialog is closed before the error dialog is created, so closeDialog does
        // not dismiss the new error dialog.
        closeDialog();
        showErrorView(errorResult);
    }

}
