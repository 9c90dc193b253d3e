/*
 * Shows a spinner ProgressDialog with a message taken from the fragment arguments, and turns off
 * cancelling. The dialog is kept in a static field, so setMessage and getDialog act on the most
 * recently created dialog from any instance. onCreateDialog has to run before those two are
 * called, and onDestroy sets the field back to null.
 */
package com.obvovan.ptouch.designandprint.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

public class PrinterControllerDialogFragment extends DialogFragment{
    public static final String PRINTER_CONTROLLER_DIALOG = "PRINTER_CONTROLLER_DIALOG";
    private static final String ARGS_MESSAGE = "message";

    /**
     * Static, so it is shared by every instance and replaced each time onCreateDialog runs.
     */
    private static ProgressDialog progressDialog;

    /**
     * The message goes into the arguments so that a recreated fragment shows it again.
     */
    public static PrinterControllerDialogFragment newInstance(String message){
        PrinterControllerDialogFragment fragment = new PrinterControllerDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putString(ARGS_MESSAGE, message);
        fragment.setArguments(bundle);

        return fragment;
    }
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle saveInstanceState) {
        Bundle bundle = getArguments();
        // Stays empty when the fragment has no arguments.
        String args = "";

        if(null != bundle) {
            args = bundle.getString(ARGS_MESSAGE);
        }

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(args);

        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Applies to the DialogFragment, so neither back nor an outside tap dismisses the dialog.
        setCancelable(false);

        return progressDialog;
    }

    /**
     * Changes only the live dialog's text; the arguments still hold the newInstance message, so a
     * recreated dialog shows that one.
     */
    public void setMessage(String message){
        progressDialog.setMessage(message);
        Bundle bundle = new Bundle();
        bundle.putString(ARGS_MESSAGE, message);
    }

    @Override
    public Dialog getDialog(){
        return progressDialog;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // After this, setMessage or getDialog on any instance sees null until a new dialog is
        // created.
        progressDialog = null;
    }
}
