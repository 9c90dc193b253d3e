/*
 * An empty Fragment; the framework recreates fragments through the public no-argument constructor.
 */
package com.obvovan.ptouch.designandprint.fragments;

import androidx.fragment.app.Fragment;

public class BuyLabelFragment extends Fragment {

    public BuyLabelFragment() {}
}
