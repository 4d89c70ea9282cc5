/*
 * Same flow as FlexAltHandler but for FlexLayout. On message 1 it gets a view from m.a().a with
 * the layout's context, styles it black with no padding, centers it at full width, and posts
 * FlexAddViewTask to the main looper to attach it.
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

class FlexHandler extends Handler {
	
	private FlexLayout layout;
	
	FlexHandler(FlexLayout layout, Looper looper) {
		super(looper);
		this.layout = layout;
	}
	
	// Builds the content view on the background thread, then attaches it on the main thread
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			View view = m.a().a(layout.context);
			// A null view ends this message with nothing attached, and it is not retried.
			if (view == null)
				return ;
			view.setVisibility(View.VISIBLE);
			view.setPadding(0, 0, 0, 0);
			view.setBackgroundColor(Color.BLACK);
			// Fills the parent's width and wraps height, unlike the alt variant, which wraps both.
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			FlexAddViewTask task = new FlexAddViewTask(layout, view, params);
			Handler handler = new Handler(layout.context.getMainLooper());
			handler.post(task);
			break;
		}
	}

}
