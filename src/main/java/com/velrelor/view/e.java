package com.velrelor.view;

import android.view.View;
import android.widget.RelativeLayout.LayoutParams;

/**
 * Puts the view built by FlexAltHandler into its layout, as b does for FlexLayout.
 */
class e extends b {

	e(FlexAltLayout layout, View view, LayoutParams params) {
		super(layout, view, params);
	}
}
