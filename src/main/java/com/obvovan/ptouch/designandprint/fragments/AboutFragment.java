package com.obvovan.ptouch.designandprint.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obvovan.ptouch.designandprint.R;
import com.obvovan.ptouch.designandprint.logics.BrPrintLabelApp;

public class AboutFragment extends Fragment {

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_about, container, false);



		TextView aboutTextView = view.findViewById(R.id.about_text_view);
		String	sAbout = getString(R.string.app_name) + " " + BrPrintLabelApp.getVersionName(getContext()) + "\n" +getString(R.string.about_copy_right);
		aboutTextView.setText(sAbout);



		return view;
	}
}
