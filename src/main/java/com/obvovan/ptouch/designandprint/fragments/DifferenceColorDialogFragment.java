/*
 * Asks whether to print anyway or to deal with a colour mismatch, and reports the answer to the
 * target fragment through onActivityResult. In multiple-print mode it shows a plain message with
 * Print and Cancel. Otherwise it shows a custom view with Print and Match Colour, a key listener,
 * and a checkbox that saves a colour setting into the stored selected printer. Print returns
 * RESULT_OK, the other button RESULT_FIRST_USER, and a key press RESULT_CANCELED. setMultiplePrint
 * must be called before the dialog is created.
 */
package com.obvovan.ptouch.designandprint.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.logics.SelectedPrinter;
import com.obvovan.ptouch.designandprint.manager.PrinterController;

/**
 * The dialog for notifying user different color.
 */
public class DifferenceColorDialogFragment extends DialogFragment {
    public static final String DIFFERENCE_COLOR_DIALOG = "DifferenceColorDialogFragment";

    /**
     * Read only in onCreateDialog. It is not saved in the arguments, so a recreated fragment falls
     * back to false.
     */
    public boolean multiplePrint = false;

    public void setMultiplePrint(final boolean b) {
        multiplePrint = b;
    }

    /**
     * Holds no options; the fragment it builds still needs setMultiplePrint for the multiple-print
     * layout.
     */
    public static class Builder {
        public Builder() {
        }

        public DifferenceColorDialogFragment build() {
            return new DifferenceColorDialogFragment();
        }
    }

    /**
     * Kept so notifyEvent can check whether the dialog is still showing.
     */
    private Dialog mDialog;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (multiplePrint) {
            builder.setMessage(R.string.message_colour_not_recognized3)
                    .setPositiveButton(R.string.message_print, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            notifyEvent(dialog, Activity.RESULT_OK);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            notifyEvent(dialog, Activity.RESULT_FIRST_USER);
                        }
                    });
        } else {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view = inflater.inflate(R.layout.fragment_diffrence_color_dialog, null);
            builder.setView(view).setPositiveButton(R.string.message_print, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    notifyEvent(dialog, Activity.RESULT_OK);
                }
            }).setNegativeButton(R.string.message_match_color, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    notifyEvent(dialog, Activity.RESULT_FIRST_USER);
                }
            });
            // Fires for every key event, including Back and both the down and up events, and
            // consumes it. The first event dismisses the dialog, and the isShowing check in
            // notifyEvent drops the later ones.
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    notifyEvent(dialog, Activity.RESULT_CANCELED);
                    return true;
                }
            });
            // Only the single-print layout has the checkbox and message text that createCheckColor
            // wires up.
            createCheckColor(view);

        }
        mDialog = builder.create();
        // A touch outside the dialog does not close it.
        mDialog.setCanceledOnTouchOutside(false);
        return mDialog;
    }

    /**
     * Reports only while the dialog is showing, so events that arrive after dismissal are dropped.
     * Sends the target request code with null data. It dismisses even when no target fragment is
     * set.
     */
    private void notifyEvent(DialogInterface dialog, int resultCode) {
        if (mDialog != null && mDialog.isShowing()) {
            Fragment targetFragment = getTargetFragment();
            if (targetFragment != null) {
                targetFragment.onActivityResult(getTargetRequestCode(), resultCode, null);
            }
            dialog.dismiss();
        }
    }

    /**
     * The checkbox is the inverse of setGettingColor: checked stores false and unchecked stores
     * true. Each change loads the selected printer stored under "SELECT PRINTER", updates it and
     * saves it back.
     */
    private void createCheckColor(View view) {
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
        // Always starts unchecked, whatever value is stored.
        checkBox.setChecked(false);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SelectedPrinter selectedPrinter = PrinterController.getSelectedPrinter(getContext(), "SELECT PRINTER");
                selectedPrinter.setGettingColor(!isChecked);
                PrinterController.saveSelectedPrinter(getContext(), selectedPrinter, "SELECT PRINTER");
            }
        });
        TextView recognizedText = (TextView) view.findViewById(R.id.messageRecognized);
        // Tapping the message text toggles the checkbox. setChecked already fires the checkbox
        // listener, which saves the setting; this handler then writes the same value once more.
        recognizedText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SelectedPrinter selectedPrinter = PrinterController.getSelectedPrinter(getContext(), "SELECT PRINTER");
                checkBox.setChecked(!checkBox.isChecked());
                selectedPrinter.setGettingColor(!checkBox.isChecked());
                PrinterController.saveSelectedPrinter(getContext(), selectedPrinter, "SELECT PRINTER");
            }
        });
    }
}
