/*
 * Shows a one-button alert whose message is passed through the fragment arguments, so instances
 * must come from newInstance. Pressing OK or any key reports RESULT_OK with the target request
 * code to the target fragment's onActivityResult, then dismisses. Touches outside the dialog do
 * not dismiss it.
 */
package com.obvovan.ptouch.designandprint.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

public class ErrorDialogFragment extends DialogFragment {
    /**
     * Argument bundle key holding the message text.
     */
    private static final String ARGS_MESSAGE = "message";
    /**
     * Tag that callers use when adding this dialog to a fragment manager.
     */
    public static final String ERROR_DIALOG = "ERROR_DIALOG";

    /**
     * Kept so notifyPositiveEvent can check that the dialog is still showing.
     */
    private Dialog mDialog;

    /**
     * Creates a new instance.
     *
     * @param message Character string of the message to be displayed
     */
    public static ErrorDialogFragment newInstance(String message) {
        ErrorDialogFragment fragment = new ErrorDialogFragment();

        Bundle args = new Bundle();
        args.putString(ARGS_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Notify the positive element event.
     */
    private void notifyPositiveEvent(DialogInterface dialog) {
        // Events that arrive after the dialog is gone are ignored, so the target is told only
        // once.
        if (mDialog != null && mDialog.isShowing()) {
            Fragment frag = this.getTargetFragment();
            if (frag != null) {
                // Passes back the request code the caller chose with setTargetFragment, and no
                // intent data.
                frag.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
            }
            dialog.dismiss();
        } else {
            // Do nothing
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The message defaults to empty when there are no arguments. If arguments exist but lack
        // the key, getString returns null instead.
        String msg = "";
        Bundle args = getArguments();
        if (args != null) {
            msg = args.getString(ARGS_MESSAGE);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage(msg).setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        notifyPositiveEvent(dialog);
                    }
                });

        // Every key event counts as OK, back included. Returning true consumes it, so back cannot
        // cancel the dialog silently. A key press sends both down and up events; the isShowing
        // check lets only the first one report.
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                //Disable back key
                notifyPositiveEvent(dialog);
                return true;
            }
        });

        mDialog = builder.create();
        // Without this, a touch outside would dismiss the dialog with no result sent to the
        // target.
        mDialog.setCanceledOnTouchOutside(false);

        return mDialog;
    }
}
