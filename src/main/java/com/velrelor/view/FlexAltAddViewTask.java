package com.velrelor.view;

import android.view.View;
import android.widget.RelativeLayout.LayoutParams;

/**
 * Puts the view built by FlexAltHandler into its layout, as FlexAddViewTask does for FlexLayout.
 */
class FlexAltAddViewTask extends FlexAddViewTask {

	FlexAltAddViewTask(FlexAltLayout layout, View view, LayoutParams params) {
		super(layout, view, params);
	}
}
