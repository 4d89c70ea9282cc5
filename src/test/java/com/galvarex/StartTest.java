/*
 * Checks the view tree the launch builds and the order of the engine calls made on start.
 */
package com.galvarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.galvarex.eatmy.MainActivity;

import engine.Engine;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The launcher starts the game and hands the engine its launch arguments. */
public class StartTest extends GameTestCase {

	@Before
	public void printLog() {
		// Sends Robolectric's log, Logger's messages included, to standard output so a failed run
		// can be read.
		ShadowLog.stream = System.out;
	}

	@Test
	public void startShowsTheGLViewAndForwardsStringAndSwitchExtras() {
		// The boolean extra is passed on as a bare switch by name even though its value is false.
		// The integer extra is not forwarded at all, as the expected calls show.
		Intent intent = new Intent(Intent.ACTION_MAIN)
			.putExtra("soak", false)
			.putExtra("sk_mode", "fast")
			.putExtra("app_code", 7)
			.putExtra("BATS_servers", "localhost:9000");
		MainActivity activity = launch(intent);

		ViewGroup content = activity.findViewById(android.R.id.content);
		assertSame(activity.root_layout, content.getChildAt(0));
		assertSame(activity.mGLView, activity.root_layout.getChildAt(0));
		assertTrue(activity.mGLView instanceof MyGLSurfaceView);

		// Only the first five calls are compared, and initBATS comes after the arguments. Without
		// extras it is not called, as the next test shows.
		assertEquals(Arrays.asList(
				"initKIK()",
				"nativeSetCommandArgSwitch(soak)",
				"nativeSetCommandArg(sk_mode, fast)",
				"nativeSetCommandArg(BATS_servers, localhost:9000)",
				"initBATS()"),
			Engine.calls().subList(0, 5));
		// The launch also registers the activity with Natives and creates the audio, stored-value
		// and alert singletons.
		assertSame(activity, Natives.getBaseActivity());
		assertNotNull(activity.mAudioManager);
		assertNotNull(activity.mStoredValues);
		assertNotNull(activity.mAlertView);
	}

	@Test
	public void startWithoutExtrasSkipsInitBATS() {
		launch();

		assertEquals("initKIK()", Engine.calls().get(0));
		assertFalse(Engine.calls().contains("initBATS()"));
	}
}
