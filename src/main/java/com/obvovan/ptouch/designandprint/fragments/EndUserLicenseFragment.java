/*
 * Shows the end-user license screen by inflating a fixed layout; the fragment adds no listeners
 * and keeps no state of its own.
 */
package com.obvovan.ptouch.designandprint.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obvovan.ptouch.designandprint.R;

public class EndUserLicenseFragment extends Fragment {

    /**
     * Create and return a screen layout.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.end_fragment_license, container, false);
    }

}
