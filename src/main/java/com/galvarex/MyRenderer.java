/*
 * Bridges a GLSurfaceView render loop, plus lifecycle, touch and dialog events, to native game
 * code. Every method either logs and forwards to a native call or, for drawing, chooses between
 * rendering and shutting down. GLSurfaceView calls the surface and draw callbacks on its render
 * thread; the other forwarding methods run on whatever thread their callers use. Shutdown takes
 * two steps: cleanUp only sets a flag, and the next onDrawFrame calls nativeDone on the render
 * thread.
 */
package com.galvarex;

import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

// ------------------------------------------------------------

 class MyRenderer implements GLSurfaceView.Renderer {
	// ------------------------------------------------------------
	
	private boolean cleanup_requested = false;
	/**
	 * Set once nativeDone has run; from then on onDrawFrame does nothing, so native code is never
	 * finished twice or rendered after finishing.
	 */
	private boolean exited = false;
	
	// methods for renderer object to call on the game
	private static native void nativeInitGraphics ();
    private static native void nativeResize (int w, int h);
    private static native void nativeRender ();
    private static native void nativeTouchDown(float x, float y);
    private static native void nativeTouchUp(float x, float y);
    private static native void nativeTouchMove(float x, float y);

    public static native void nativeGenericMessage(String key, int parm);	
    public static native void nativeOnBackButtonPressed();
    public static native void nativeApplicationPaused();
    public static native void nativeApplicationResumed();
    public static native void nativeApplicationStopped();
    public static native void nativeApplicationRestarted();
    public static native void nativeOnOFDashboardAppear();
    public static native void nativeOnOFDashboardDisappear();
    public static native void nativeApplicationWindowFocusChanged(boolean hasFocus);    
    private static native void nativeDone();
    
    // ------------------------------------------------------------
    
    public void onSurfaceCreated (GL10 gl, EGLConfig config) {
		Logger.msg("onSurfaceCreated");
		// GLSurfaceView calls this whenever it creates the surface, which can happen more than
		// once in the app's life, for example after the EGL context is lost.
		nativeInitGraphics();
	}
    
    // ------------------------------------------------------------

	public void onSurfaceChanged (GL10 gl, int w, int h) {
		Logger.msg("onSurfaceChanged");
		// Passes the surface size in pixels; GLSurfaceView calls this after creation and on every
		// size change, before frames are drawn at that size.
		nativeResize(w,h);
	}
	
	// ------------------------------------------------------------
	
	public void onDrawFrame(GL10 gl) {
		// Each frame is in one of three states: render while no cleanup is requested, spend one
		// frame calling nativeDone once it is, then do nothing on every later frame.
		if (!exited) {
		    if (cleanup_requested) {
		    	Logger.msg("Calling native done");		    	
		    	nativeDone();		    
		    	exited = true;
		    }
		    else
		    	nativeRender();
		}
	}
	
	// ------------------------------------------------------------
	
	public void cleanUp() {
		// Only marks the request; the native shutdown happens on the next frame drawn on the
		// render thread.
		cleanup_requested = true;
	}
	
	// ------------------------------------------------------------

	public void onTouchEvent(MotionEvent event)
	{  
		// Only the first pointer's coordinates are sent, and any action other than plain down,
		// move or up, such as cancel or a second pointer going down, is ignored.
		if (event.getAction()==MotionEvent.ACTION_DOWN)
			nativeTouchDown(event.getX(),event.getY());
		else if (event.getAction()==MotionEvent.ACTION_MOVE)
			nativeTouchMove(event.getX(),event.getY());		
		else if (event.getAction()==MotionEvent.ACTION_UP)
			nativeTouchUp(event.getX(),event.getY());		
	}
	
	// ------------------------------------------------------------
	
	public void onBackPressed() {		
		nativeOnBackButtonPressed();		
	}
	
	// ------------------------------------------------------------
	
	public void onPause() {		
		Logger.msg("MyRenderer.onPause");
		nativeApplicationPaused();		
	}	
	
	public void onResume() {		
		nativeApplicationResumed();
	}
	
	public void onWindowFocusChanged(boolean hasFocus) {		
		nativeApplicationWindowFocusChanged(hasFocus);		
	}		
	
	public void onStopped() {
		nativeApplicationStopped();		
	}	
	
	public void onRestarted() {	    	
        nativeApplicationRestarted();        
    }

	// ------------------------------------------------------------
	
	public void onOFDashboardAppear() {		
		nativeOnOFDashboardAppear();
	}
	
	public void onOFDashboardDisappear() {		
		nativeOnOFDashboardDisappear();
	}	

	// ------------------------------------------------------------	
	
	public void alertViewResponse(int click, String affirmativeMessage) {
		Logger.msg("Alert messy "+click+", "+affirmativeMessage);		
		// Native code receives an empty string instead of null when there is no affirmative
		// message.
		AlertView.nativeAlertViewResponse(click, (null==affirmativeMessage)?"":affirmativeMessage);
	}	
	
	// ------------------------------------------------------------
	
	public void genericMessage(String key, int parm) {
		Logger.msg("Generic message: "+key+" ("+parm+")");		
		nativeGenericMessage(key, parm);
	}
	
	// ------------------------------------------------------------	
}
