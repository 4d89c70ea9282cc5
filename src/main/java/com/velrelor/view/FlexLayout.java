/*
 * A RelativeLayout that spins up a background HandlerThread when attached and sends message 1, so
 * FlexHandler builds one view per attach. Detaching removes a pending request and quits the
 * thread. The two- and three-argument constructors let it be inflated from XML.
 */
package com.velrelor.view;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class FlexLayout extends RelativeLayout {
	
	Context context;
	private HandlerThread thread = null;
	private Handler handler;
	
	public FlexLayout(Context context) {
		super(context);
		this.context = context;
	}

	public FlexLayout(Context context, AttributeSet attrs) {
		// Delegates with defStyle 0, so the context is stored by the three-argument constructor.
		this(context, attrs, 0);
	}
	
	public FlexLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		thread = new HandlerThread("flex-thread");
		thread.start();
		handler = new FlexHandler(this, thread.getLooper());
		handler.sendEmptyMessage(1);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// A build already running can still post its attach task after this.
		handler.removeMessages(1);
		if (thread != null) {
			thread.quit();
			thread = null;
		}
	}
}
