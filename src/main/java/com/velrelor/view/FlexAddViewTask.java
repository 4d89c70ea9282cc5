package com.velrelor.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

/**
 * Puts the view built by FlexHandler into its layout; posted to the main looper.
 */
class FlexAddViewTask implements Runnable {

	private RelativeLayout layout;
	private View view;
	private LayoutParams params;

	FlexAddViewTask(RelativeLayout layout, View view, LayoutParams params) {
		this.layout = layout;
		this.view = view;
		this.params = params;
	}

	@Override
	public void run() {
		layout.addView(view, params);
	}
}
