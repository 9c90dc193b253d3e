/*
 * Tab indicator content that inflates a single image layout and shows the given drawable in it.
 */
package com.obvovan.ptouch.designandprint.views.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvovan.ptouch.designandprint.R;

/**
 * View para ser adicionada na view de indicação da guia
 */
public class LauncherCustomTabContentView extends FrameLayout {
	/**
	 * Obtained from the application context in the base constructor, before the two-argument
	 * constructor uses it.
	 */
	LayoutInflater inflater;

	public LauncherCustomTabContentView(Context context) {
		super(context);
		inflater = (LayoutInflater) getContext().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public LauncherCustomTabContentView(Context context, int drawableResId) {
		// Chaining to the one-argument constructor sets the inflater before inflate runs.
		this(context);
		View v = inflater.inflate(R.layout.launcher_tab_widget, null);

		ImageView tabImageView = (ImageView) v.findViewById(R.id.launcher_tab_iamgeview);

		tabImageView.setImageResource(drawableResId);

		addView(v);
	}

}
