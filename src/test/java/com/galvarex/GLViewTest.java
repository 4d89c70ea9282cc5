package com.galvarex;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.galvarex.eatmy.MainActivity;

import engine.Engine;

import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;

/**
 * Input, lifecycle and frames go through the GL view and its renderer to the engine.
 * Work queued to the GL thread runs in order, so a back press queued last shows that all before it
 * has run.
 */
public class GLViewTest extends GameTestCase {

	private MainActivity activity;

	@Before
	public void launchAndSettle() throws Exception {
		activity = launch();
		// The launch's onResume queued a resume for the engine; the tests start after it.
		assertTrue(Engine.await("nativeApplicationResumed()"));
		Engine.clear();
	}

	private static MotionEvent touch(int action, float x, float y) {
		return MotionEvent.obtain(0, 0, action, x, y, 0);
	}

	private void awaitQueuedWork() throws InterruptedException {
		activity.onBackPressed();
		assertTrue(Engine.await("nativeOnBackButtonPressed()"));
	}

	@Test
	public void touchesReachTheEngineOnlyWhileValidated() throws Exception {
		MyGLSurfaceView view = activity.mGLView;
		// The GL thread is held while the touches queue, and each event is then reused as the
		// framework reuses a recycled one.
		CountDownLatch held = new CountDownLatch(1);
		view.queueEvent(() -> {
			try {
				held.await();
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		});
		MotionEvent event = touch(MotionEvent.ACTION_DOWN, 10, 20);
		assertTrue(view.onTouchEvent(event));
		event.setAction(MotionEvent.ACTION_MOVE);
		event.setLocation(15, 25);
		assertTrue(view.onTouchEvent(event));
		event.setAction(MotionEvent.ACTION_CANCEL);
		assertTrue(view.onTouchEvent(event));
		event.setAction(MotionEvent.ACTION_UP);
		event.setLocation(20, 30);
		assertTrue(view.onTouchEvent(event));
		event.setLocation(0, 0);
		held.countDown();

		activity.setGLViewValidated(false);
		assertFalse(view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 1, 2)));
		awaitQueuedWork();

		assertEquals(asList(
				"nativeTouchDown(10.0, 20.0)",
				"nativeTouchMove(15.0, 25.0)",
				"nativeTouchUp(20.0, 30.0)",
				"nativeOnBackButtonPressed()"),
			Engine.calls());
	}

	@Test
	public void lifecycleFocusAndMessagesReachTheEngine() throws Exception {
		controller.pause().stop().restart().resume();
		activity.onWindowFocusChanged(true);
		activity.genericMessage("store", 3);
		activity.onOFDashboardAppear();
		activity.onOFDashboardDisappear();
		activity.callOnPause();
		awaitQueuedWork();

		assertEquals(asList(
				"nativeApplicationPaused()",
				"nativeApplicationStopped()",
				"nativeApplicationRestarted()",
				"nativeApplicationResumed()",
				"nativeApplicationWindowFocusChanged(true)",
				"nativeGenericMessage(store, 3)",
				"nativeOnOFDashboardAppear()",
				"nativeOnOFDashboardDisappear()",
				"nativeApplicationPaused()",
				"nativeOnBackButtonPressed()"),
			Engine.calls());
	}

	@Test
	public void framesRenderUntilCleanUpThenOneDone() throws Exception {
		MyRenderer renderer = activity.mGLView.mRenderer;
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, 320, 480);
		renderer.onDrawFrame(null);
		activity.mGLView.CleanUp();
		awaitQueuedWork();
		renderer.onDrawFrame(null);
		renderer.onDrawFrame(null);

		assertEquals(asList(
				"nativeInitGraphics()",
				"nativeResize(320, 480)",
				"nativeRender()",
				"nativeOnBackButtonPressed()",
				"nativeDone()"),
			Engine.calls());
	}
}
