/*
 * Lists the app's license texts, read from assets, as numbered text views, and closes the activity
 * when OK is pressed. onCreateView asks Storage for the license entries, and createLicenseView
 * builds each entry's text from its title, its main file and any extra files.
 */
package com.obvovan.ptouch.designandprint.fragments;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.entities.LicenseFile;
import com.obvovan.ptouch.designandprint.logics.Storage;

public class LicenseFragment extends Fragment {

    public LicenseFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_license, container, false);

        Button btnOk = (Button)view.findViewById(R.id.button_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }
        });

        AssetManager assetManager = getResources().getAssets();

        LinearLayout mLicenseList = (LinearLayout) view.findViewById(R.id.license_list);
        // Numbering starts at 1 and advances once per entry returned by Storage.
        int counter = 1;
        for (LicenseFile licenseFile : Storage.getLicensesInAsset(assetManager)) {
            TextView licenseView = createLicenseView(assetManager, licenseFile, counter++);
            if (licenseView != null) {
                mLicenseList.addView(licenseView);
            }
        }
        return view;
    }

    /**
     * Builds "N. title", a blank line, then each non-empty file text followed by a blank line;
     * with counter 2, the text begins "2. " plus the title.
     */
    private TextView createLicenseView(final AssetManager assets, final LicenseFile licenseFile, int counter) {
        StringBuffer sb = new StringBuffer();
        sb.append(Integer.toString(counter));
        sb.append(". ");
        sb.append(licenseFile.mTitle);
        sb.append("\n\n");
        try {
            String text = Storage.getFileContents(assets, licenseFile.mLicenseFilePath);
            // Files whose contents are empty add nothing, not even the blank-line separator.
            if (!"".equals(text)) {
                sb.append(text);
                sb.append("\n\n");
            }
            // Extra files are optional; a null list means only the main license file is shown.
            if (licenseFile.mExtraPath != null) {
                for (String path : licenseFile.mExtraPath) {
                    text = Storage.getFileContents(assets, path);
                    if (!"".equals(text)) {
                        sb.append(text);
                        sb.append("\n\n");
                    }
                }
            }
        } catch (Exception e) {
            // A read failure stops appending the remaining files but still returns a view with
            // whatever text was built so far.
            e.printStackTrace();
        }
        // The cast requires the root of view_license to be a TextView; inflating with a null
        // parent means its layout attributes are not applied at inflation.
        TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_license, null);
        textView.setText(sb);
        return textView;
    }
}
