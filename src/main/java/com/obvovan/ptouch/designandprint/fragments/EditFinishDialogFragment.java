/*
 * Shows a three-button confirmation when editing finishes. Back to home and back to previous pass
 * their button's string resource id to the host activity, which must implement
 * EditFinishDialogEventListener. Cancel only dismisses. The buttons belong to a custom layout
 * rather than to AlertDialog, so the two back buttons leave closing to the host. The dialog also
 * dismisses itself whenever the fragment pauses.
 */
package com.obvovan.ptouch.designandprint.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.obvovan.ptouch.designandprint.R;

public class EditFinishDialogFragment extends DialogFragment {
    /**
     * Assigned in onAttach and set to null in onDetach.
     */
    private EditFinishDialogEventListener mEditFinishDialogEventListener;

    public static EditFinishDialogFragment newInstance() {
        return new EditFinishDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final FragmentActivity activity = getActivity();
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.confirm_edit_finish);

        // A null root is fine here, because setView attaches the view to the dialog.
        final View view = LayoutInflater.from(activity).inflate(R.layout.edit_finish_dialog_layout, null);

        final Button backHomeButton = view.findViewById(R.id.bu_back_home);
        final Button backPreviousButton = view.findViewById(R.id.bu_back_previous);
        final Button cancelButton = view.findViewById(R.id.bu_cancel);
        backHomeButton.setOnClickListener(mOnClickBackHomeListener);
        backPreviousButton.setOnClickListener(mOnClickBackPreviousListener);
        cancelButton.setOnClickListener(mOnClickCancelListener);
        builder.setView(view);

        return builder.create();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        try {
            mEditFinishDialogEventListener = (EditFinishDialogEventListener)context;
        } catch (final ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement EditFinishDialogEventListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mEditFinishDialogEventListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        dismiss();
    }

    /**
     * The resource id of the button's label identifies which button was pressed. The dialog stays
     * open unless the host closes it.
     */
    private final View.OnClickListener mOnClickBackHomeListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            mEditFinishDialogEventListener.onClickedEditFinishDialogButton(R.string.back_to_home_screen);
        }
    };

    private final View.OnClickListener mOnClickBackPreviousListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            mEditFinishDialogEventListener.onClickedEditFinishDialogButton(R.string.back_to_previous_screen);
        }
    };

    /**
     * The only button that closes the dialog itself.
     */
    private final View.OnClickListener mOnClickCancelListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            EditFinishDialogFragment.this.dismiss();
        }
    };

    /**
     * A string resource ID is passed.
     */
    public interface EditFinishDialogEventListener {
        /**
         * Receives either R.string.back_to_home_screen or R.string.back_to_previous_screen.
         */
        void onClickedEditFinishDialogButton(int buttonTextResId);
    }
}
