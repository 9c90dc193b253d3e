package com.obvovan.ptouch.designandprint.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.obvovan.ptouch.designandprint.R;

/**
 * Spinner shown while a template the user asked for is downloaded; it can't be cancelled.
 */
public class TemplateDownloadDialog extends DialogFragment {

    public static TemplateDownloadDialog newInstance() {
        return new TemplateDownloadDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.template_downloading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        setCancelable(false);
        return progressDialog;
    }
}
