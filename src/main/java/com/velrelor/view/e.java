package com.velrelor.view;

import android.view.View;
import android.widget.RelativeLayout.LayoutParams;

/**
 * Puts the view built by FlexAltHandler into its layout; posted to the main looper.
 */
class e implements Runnable {

	private FlexAltLayout layout;
	private View view;
	private LayoutParams params;

	e(FlexAltLayout layout, View view, LayoutParams params) {
		this.layout = layout;
		this.view = view;
		this.params = params;
	}

	@Override
	public void run() {
		layout.addView(view, params);
	}
}
