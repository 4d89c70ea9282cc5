/*
 * Starts a fresh background HandlerThread each time the layout is attached and sends message 1, so
 * each attach asks FlexAltHandler for one view. Detaching drops a pending request and quits the
 * thread.
 */
package com.velrelor.view;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.RelativeLayout;

public class FlexAltLayout extends RelativeLayout {
	
	Context context;
	private HandlerThread thread = null;
	private Handler handler;

	public FlexAltLayout(Context context) {
		super(context);
		this.context = context;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		thread = new HandlerThread("flex-thread");
		thread.start();
		handler = new FlexAltHandler(this, thread.getLooper());
		handler.sendEmptyMessage(1);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// This removes a build that has not started; one already running can still post its attach
		// task.
		handler.removeMessages(1);
		if (thread != null) {
			thread.quit();
			thread = null;
		}
	}
}
