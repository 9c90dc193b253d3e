/*
 * Shows the privacy policy text supplied by BrPrintLabelApp and makes the web addresses in it
 * tappable links.
 */
package com.obvovan.ptouch.designandprint.fragments;

import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.text.util.LinkifyCompat;
import androidx.fragment.app.Fragment;

import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.logics.BrPrintLabelApp;

public class PrivacyPolicyFragment extends Fragment {

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_privacy_policy, container, false);

        TextView textView = view.findViewById(R.id.privacy_policy_text);
        textView.setText(BrPrintLabelApp.getPrivacyPolicyText());
        // Linkify scans the text already set, so it must run after setText; only web addresses are
        // linked, not emails or phone numbers.
        LinkifyCompat.addLinks(textView, Linkify.WEB_URLS);

        return view;
    }
}
