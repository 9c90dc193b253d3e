/*
 * Warns that the cassette width does not match, and reports the user's choice to the target
 * fragment through onActivityResult. In multiple-print mode it offers only OK, with a different
 * message. Otherwise it offers OK and Cancel. In both modes any key event reports RESULT_CANCELED,
 * and a guard stops a result being reported after the dialog has closed.
 */
package com.obvovan.ptouch.designandprint.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.obvovan.ptouch.designandprint.R;

/**
 * The dialog for notifying user different width of cassette.
 */
public class DifferenceWidthDialogFragment extends DialogFragment {
    public static final String DIFFERENCE_WIDTH_DIALOG = "DifferenceWidthDialogFragment";

    public static class Builder {
        public Builder() {
        }

        public DifferenceWidthDialogFragment build() {
            return new DifferenceWidthDialogFragment();
        }
    }

    /**
     * Kept so notifyEvent can check whether the dialog is still showing.
     */
    private Dialog mDialog;
    /**
     * Read only in onCreateDialog, so it must be set before the dialog is shown. It is not saved
     * in the arguments, so a recreated fragment falls back to false.
     */
    private boolean multiplePrint = false;

    public void setMultiplePrint(final boolean b) {
        multiplePrint = b;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Multiple-print mode gives no Cancel button; only OK or a key press can close the dialog.
        if (multiplePrint) {
            builder.setMessage(R.string.message_not_match_cassette1)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            notifyEvent(dialog, Activity.RESULT_OK);
                        }
                    });
        } else {
            builder.setMessage(R.string.message_not_match_cassette)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            notifyEvent(dialog, Activity.RESULT_OK);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        // Cancel uses RESULT_CANCELED, the same code as a key press, so the target
                        // cannot tell the two apart.
                        public void onClick(final DialogInterface dialog, final int id) {
                            notifyEvent(dialog, Activity.RESULT_CANCELED);
                        }
                    });
        }

        // Set in both modes. It consumes every key, including Back, and reports cancellation.
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
                notifyEvent(dialog, Activity.RESULT_CANCELED);
                return true;
            }
        });

        mDialog = builder.create();
        // A touch outside the dialog does not close it.
        mDialog.setCanceledOnTouchOutside(false);
        return mDialog;
    }

    /**
     * Returns early once the dialog is gone, so repeated key events report only once. With no
     * target fragment it still dismisses.
     */
    private void notifyEvent(final DialogInterface dialog, final int resultCode) {
        if (mDialog == null || !mDialog.isShowing()) {
            return;
        }
        final Fragment targetFragment = getTargetFragment();
        if (targetFragment != null) {
            targetFragment.onActivityResult(getTargetRequestCode(), resultCode, null);
        }
        dialog.dismiss();
    }
}
