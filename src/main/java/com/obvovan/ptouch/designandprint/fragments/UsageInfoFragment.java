/*
 * A settings page with an analytics opt-in checkbox and a privacy policy button. The checkbox both
 * shows and writes the app-wide analytics flag held by the BrPrintLabelApp instance. The button
 * starts AppActivity with an extra carrying the button's id.
 */
package com.obvovan.ptouch.designandprint.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.activities.AppActivity;
import com.obvovan.ptouch.designandprint.logics.BrPrintLabelApp;

public class UsageInfoFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_usage_info, container, false);

        // Analytics option
        CheckBox sendInfoCheck = (CheckBox)rootView.findViewById(R.id.send_info_check);
        // The saved state is applied before the listener is attached, so the initial setChecked
        // does not trigger a write back.
        sendInfoCheck.setChecked(BrPrintLabelApp.getInstance().isEnableAnalytics());
        sendInfoCheck.setOnCheckedChangeListener(mCheckedChangeListner);

        // Privacy Policy button
        Button privacyPolicyButton = (Button)rootView.findViewById(R.id.privacy_policy_button);
        privacyPolicyButton.setOnClickListener(mOnPrivacyPolicyClickListener);

        return rootView;
    }

    /**
     * Both listeners are field initialisers, created with the fragment and so ready before
     * onCreateView attaches them.
     */
    private View.OnClickListener mOnPrivacyPolicyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When isMultipleClicked reports true, the tap is dropped and no activity is started.
            if(BrPrintLabelApp.isMultipleClicked()){
                return;
            }
            Intent intent = new Intent(getActivity(), AppActivity.class);
            // The button's own resource id is passed as the value under this key.
            intent.putExtra("AppSettingFragmentKey", R.id.privacy_policy_button);
            startActivity(intent);
        }
    };

    private CompoundButton.OnCheckedChangeListener mCheckedChangeListner = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Every toggle writes straight to the app-wide setting; nothing is held until a save
            // step.
            BrPrintLabelApp.getInstance().setEnableAnalytics(isChecked);
        }
    };
}
