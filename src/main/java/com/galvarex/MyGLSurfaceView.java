/*
 * Wraps a GLSurfaceView around MyRenderer and relays activity callbacks to it. Each callback is
 * wrapped in a Runnable and passed to queueEvent, so renderer methods run on the GL thread rather
 * than the UI thread. Touch events are relayed only while validated is true. Every relay checks
 * that mRenderer is not null first.
 */
package com.galvarex;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Message;
import android.view.MotionEvent;

class MyGLSurfaceView extends GLSurfaceView {
	MyRenderer mRenderer;
	public boolean validated = true;

	public MyGLSurfaceView(Context context) {
		super(context);

		// On platforms without this method, NoSuchMethodError is swallowed and the EGL context is
		// not preserved across pauses.
		try
		{
			setPreserveEGLContextOnPause(true);
		}
		catch(NoSuchMethodError e)
		{
		}

		mRenderer = new MyRenderer();
		setRenderer(mRenderer);
	}
	
	public void CleanUp()
	{
		if(mRenderer != null)
		{
			queueEvent(new Runnable() {
				public void run() {
					mRenderer.cleanUp();
				}
			});
		}
	}
	
	protected void finalize() throws Throwable 
	{
		super.finalize();
		setRenderer(null);
		mRenderer = null;
	}
	

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// Returns true only when the event was queued, so the view consumes it; false lets the
		// touch go elsewhere.
		if (validated == true && mRenderer != null)
		{
			// The framework recycles event once this returns, so the GL thread gets a copy.
			final MotionEvent copy = MotionEvent.obtain(event);
			queueEvent(new Runnable() {
				public void run() {
					mRenderer.onTouchEvent(copy);
					copy.recycle();
				}
			});
			return true;
		}
		return false;
	}

	public void onBackPressed() {
		if(mRenderer != null)
		{
			queueEvent(new Runnable() {
				public void run() {
					mRenderer.onBackPressed();
				}
			});
		}
	}
	
	/**
	 * The renderer's pause is queued before super.onPause pauses the rendering thread.
	 */
	public void onPause() {		
		
		if(mRenderer != null)
		{
			queueEvent(new Runnable() {
				public void run() {
					mRenderer.onPause();
				}
			});		
			super.onPause();
		}
	}
	
	public void onResume() {
		
		if(mRenderer != null)
		{
			queueEvent(new Runnable() {
				public void run() {
					mRenderer.onResume();
				}
			});		
			super.onResume();
		}
	}
	
	public void onWindowFocusChanged(final boolean hasFocus) {		
		if(mRenderer != null)
		{
			queueEvent(new Runnable() {
			public void run() {
				mRenderer.onWindowFocusChanged(hasFocus);
				}
			});
		}
	}
	
	public void onStopped() {		
		if(mRenderer != null)
		{
			queueEvent(new Runnable() {
			public void run() {
				mRenderer.onStopped();
				}
			});
		}
	}
	
	public void onRestarted() {		
		
		if(mRenderer != null)
		{
			queueEvent(new Runnable() {
			public void run() {
				mRenderer.onRestarted();
				}
			});
		}
	}
	
	public void onOFDashboardAppear() {
		if(mRenderer != null)
		{
			queueEvent(new Runnable() {
				public void run() {
					mRenderer.onOFDashboardAppear();
				}
			});
		}
	}
	
	public void onOFDashboardDisappear() {
		if(mRenderer != null)
		{
			queueEvent(new Runnable() {
				public void run() {
					mRenderer.onOFDashboardDisappear();
				}
			});
		}
	}
	
	/**
	 * Click code and text are copied into finals because the Looper recycles msg once dispatch
	 * returns. obj is null for a negative click.
	 */
	public void alertViewResponse(Message msg) {
		if(mRenderer != null)
		{
			Logger.msg("Alert messy " + msg.what + ", " + msg.obj);
			final String affirmative_message = (String)msg.obj;
			final int click = msg.what;
			queueEvent(new Runnable() {
				public void run() {
					mRenderer.alertViewResponse(click, affirmative_message);
				}
			});
		}
	}
	
	public void genericMessage(final String from, final int code)
	{
		if(mRenderer != null)
		{
			queueEvent(new Runnable() {
				public void run() {
					mRenderer.genericMessage(from, code);
				}
			});
		}
	}
}
