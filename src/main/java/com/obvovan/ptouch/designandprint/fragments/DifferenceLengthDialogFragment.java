/*
 * Shows a one-button notice whose message includes the maximum paper length from
 * SelectLabelLength. OK reports RESULT_OK and any key event reports RESULT_CANCELED to the target
 * fragment through onActivityResult, then the dialog is dismissed.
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
import com.obvovan.ptouch.designandprint.logics.BrPrintLabelApp;
import com.obvovan.ptouch.designandprint.logics.SelectLabelLength;

/**
 * The dialog for notifying user different length of cassette.
 */
public class DifferenceLengthDialogFragment extends DialogFragment {
    public static final String DIFFERENCE_LENGTH_DIALOG = "DifferenceLengthDialogFragment";

    /**
     * Holds no options and only creates a plain instance.
     */
    public static class Builder {

        public Builder() {
        }

        public DifferenceLengthDialogFragment build() {
            return new DifferenceLengthDialogFragment();
        }
    }

    private Dialog mDialog;

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inch countries show the value in full through String.valueOf. Elsewhere the int cast
        // truncates it; a fractional value such as 12.5 would show as "12.5" or as "12".
        if (BrPrintLabelApp.isUsingInchCountry()) {
            // The string resource is the format, so it needs a placeholder that accepts a string
            // argument, such as %s.
            builder.setMessage(String.format(
                    getString(R.string.message_length_not_match_cassette),
                    String.valueOf(SelectLabelLength.getPaperMaxLength())));
        } else {
            builder.setMessage(String.format(
                    getString(R.string.message_length_not_match_cassette),
                    Integer.toString((int)SelectLabelLength.getPaperMaxLength())));
        }
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        notifyEvent(dialog, Activity.RESULT_OK);
                    }
                })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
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
     * Returns early once the dialog is gone, so a second key event, such as the up event after a
     * down, does not report twice. With no target fragment it still dismisses.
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
