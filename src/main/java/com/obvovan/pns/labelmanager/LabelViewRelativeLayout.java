/*
 * Container that builds a LabelView on request. createLabelView inflates labelview_layout, adds it
 * as a child, places a new LabelView inside that layout's edit_main_layout group, and keeps it in
 * mLabelView. Each of the three constructors prepares the inflater that createLabelView needs.
 */
package com.obvovan.pns.labelmanager;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvovan.pns.lbxlibrarymanager.LBXFileWrapper;
import com.obvovan.ptouch.esjlabelview.R;

public class LabelViewRelativeLayout extends RelativeLayout {
	LabelView mLabelView;
	LayoutInflater mLayoutInflater;

	public LabelViewRelativeLayout(Context context) {
		super(context);
		mLayoutInflater = LayoutInflater.from(context);
	}

	public LabelViewRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLayoutInflater = LayoutInflater.from(context);
	}

	public LabelViewRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mLayoutInflater = LayoutInflater.from(context);
	}

	public LabelView createLabelView(Activity activity, LBXFileWrapper lbx, LabelView.LabelViewListener listener,
			String fontPath, Util.Type type) {

		// Inflated with no parent, so the XML root's layout parameters are ignored and addView
		// gives it this layout's defaults.
		View view = mLayoutInflater.inflate(R.layout.labelview_layout, null);
		addView(view);
		// The font path is passed in the fontPath parameter.
		mLabelView = new LabelView(activity, lbx, listener, fontPath, type);
		((ViewGroup) view.findViewById(R.id.edit_main_layout)).addView(mLabelView);

		return mLabelView;
	}

}
