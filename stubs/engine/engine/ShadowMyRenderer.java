/*
 * STAND-IN for the native engine's methods on com.galvarex.MyRenderer: each records its call in
 * Engine.
 */
package engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.galvarex.MyRenderer")
public class ShadowMyRenderer {

	@Implementation
	protected static void nativeInitGraphics() {
		Engine.record("nativeInitGraphics");
	}

	@Implementation
	protected static void nativeResize(int w, int h) {
		Engine.record("nativeResize", w, h);
	}

	@Implementation
	protected static void nativeRender() {
		Engine.record("nativeRender");
	}

	/**
	 * Nothing reaches the native engine: the touch is only recorded, and its floats print with a
	 * decimal, so a touch at 10, 20 reads nativeTouchDown(10.0, 20.0).
	 */
	@Implementation
	protected static void nativeTouchDown(float x, float y) {
		Engine.record("nativeTouchDown", x, y);
	}

	@Implementation
	protected static void nativeTouchUp(float x, float y) {
		Engine.record("nativeTouchUp", x, y);
	}

	@Implementation
	protected static void nativeTouchMove(float x, float y) {
		Engine.record("nativeTouchMove", x, y);
	}

	@Implementation
	protected static void nativeGenericMessage(String key, int parm) {
		Engine.record("nativeGenericMessage", key, parm);
	}

	@Implementation
	protected static void nativeOnBackButtonPressed() {
		Engine.record("nativeOnBackButtonPressed");
	}

	@Implementation
	protected static void nativeApplicationPaused() {
		Engine.record("nativeApplicationPaused");
	}

	@Implementation
	protected static void nativeApplicationResumed() {
		Engine.record("nativeApplicationResumed");
	}

	@Implementation
	protected static void nativeApplicationStopped() {
		Engine.record("nativeApplicationStopped");
	}

	@Implementation
	protected static void nativeApplicationRestarted() {
		Engine.record("nativeApplicationRestarted");
	}

	@Implementation
	protected static void nativeOnOFDashboardAppear() {
		Engine.record("nativeOnOFDashboardAppear");
	}

	@Implementation
	protected static void nativeOnOFDashboardDisappear() {
		Engine.record("nativeOnOFDashboardDisappear");
	}

	@Implementation
	protected static void nativeApplicationWindowFocusChanged(boolean hasFocus) {
		Engine.record("nativeApplicationWindowFocusChanged", hasFocus);
	}

	@Implementation
	protected static void nativeDone() {
		Engine.record("nativeDone");
	}
}
