/*
 * A Handler on a background looper. On message 1 it asks m.a().b() for a view, styles it black
 * with no padding, centers it at wrap-content size, and posts FlexAltAddViewTask to the main
 * looper, which attaches it to the layout.
 */
package com.velrelor.view;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.velrelor.d.m;

class FlexAltHandler extends Handler {
	
	private FlexAltLayout layout;
	
	FlexAltHandler(FlexAltLayout layout, Looper looper) {
		super(looper);
		this.layout = layout;
	}
	
	// Builds the content view on the background thread, then attaches it on the main thread
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			View view = m.a().b();
			if (view == null)
				return ;
			view.setVisibility(View.VISIBLE);
			view.setPadding(0, 0, 0, 0);
			view.setBackgroundColor(Color.BLACK);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			FlexAltAddViewTask task = new FlexAltAddViewTask(layout, view, params);
			// The attach is posted to the main looper because views may only be added to the
			// hierarchy from the UI thread.
			Handler handler = new Handler(layout.context.getMainLooper());
			handler.post(task);
			break;
		}
	}

}
