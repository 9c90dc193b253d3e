/*
 * Shows a dialog asking the user to review the app and records the answer in default shared
 * preferences through Review. It also reports the answer to the host activity. OK opens the store
 * listing and, like Cancel, marks the dialog never to show again. Remind, the back key and pausing
 * the dialog mark it to be shown again later. The host must implement ReviewDialogEventListener,
 * which onAttach enforces.
 */
package com.obvovan.ptouch.designandprint.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.logics.Review;

public class ReviewDialogFragment extends DialogFragment {

    /**
     * Store listing opened with ACTION_VIEW by the OK button.
     */
    private static final String REVIEW_ADDRESS = "https://play.google.com/store/apps/details?id=com.obvovan.ptouch.designandprint";

    private ReviewDialogEventListener mReviewDialogEventListener;

    /**
     * Set in onCreateDialog; the button listeners and onPause read it.
     */
    private SharedPreferences mSharedPreferences;

    /** OK button on the show review dialog. */
    private final View.OnClickListener mOnClickReviewOKListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Uri uri = Uri.parse(REVIEW_ADDRESS);
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            Review.setNeverShowReviewDialog(mSharedPreferences);
            mReviewDialogEventListener.onClickedReviewButton(ReviewDialogResponse.OK);
            dismiss();
        }
    };

    /** Remind button that shows the review dialog again later. */
    private final View.OnClickListener mOnClickReviewRemindListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Review.setRemindReviewDialog(mSharedPreferences);
            mReviewDialogEventListener.onClickedReviewButton(ReviewDialogResponse.Remind);
            dismiss();
        }
    };

    /** Cancel button that never shows the review dialog again. */
    private final View.OnClickListener mOnClickCancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Review.setNeverShowReviewDialog(mSharedPreferences);
            mReviewDialogEventListener.onClickedReviewButton(ReviewDialogResponse.Cancel);
            dismiss();
        }
    };

    /**
     * Create the ReviewDialogFragment.
     * @return ReviewDialogFragment
     */
    public static ReviewDialogFragment newInstance() {
        return new ReviewDialogFragment();
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context context = getContext();
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent because the AlertDialog supplies the container once setView is
        // called.
        final View dialogView = inflater.inflate(R.layout.review_dialog_layout, null);

        final Button reviewButton = dialogView.findViewById(R.id.bu_evaluation);
        final Button remindButton = dialogView.findViewById(R.id.bu_after);
        final Button cancelButton = dialogView.findViewById(R.id.bu_not_displayed);

        reviewButton.setOnClickListener(mOnClickReviewOKListener);
        remindButton.setOnClickListener(mOnClickReviewRemindListener);
        cancelButton.setOnClickListener(mOnClickCancelListener);

        builder.setView(dialogView);
        // Not cancelable, so back presses and outside touches do not dismiss the dialog; the key
        // listener below handles back itself.
        setCancelable(false);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the first back event counts, not auto-repeats; returning true consumes
                // every key so the dialog never handles keys itself.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    Review.setRemindReviewDialog(mSharedPreferences);
                    mReviewDialogEventListener.onClickedReviewButton(ReviewDialogResponse.Remind);
                    dismiss();
                }
                return true;
            }
        });

        return alertDialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host cannot receive the answer.
        if (context instanceof ReviewDialogEventListener) {
            mReviewDialogEventListener = (ReviewDialogEventListener)  context;
        } else {
            throw new ClassCastException(context.toString()
                    + " must implement ReviewDialogEventListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment keeps no reference to the activity.
        mReviewDialogEventListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the dialog counts as Remind without notifying the listener, and dismissing it
        // keeps it from reappearing on resume.
        Review.setRemindReviewDialog(mSharedPreferences);
        dismiss();
    }

    public interface ReviewDialogEventListener {
        void onClickedReviewButton(ReviewDialogResponse response);
    }

    /**
     * Answer passed to the host; Remind also covers the back key.
     */
    public enum ReviewDialogResponse {
        OK,
        Cancel,
        Remind
    }
}
