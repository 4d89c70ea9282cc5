/*
 * Checks that alerts asked for off the main thread end up as dialogs on the main looper, and that
 * button presses report back to the engine's call record. Each test launches the activity first.
 * onEngineThread runs the request on a thread of its own and then idles the main looper, so the
 * dialog exists by the time latest() reads it.
 */
package com.galvarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import engine.Engine;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Alerts asked for from any thread show on the main thread and answer the engine. */
public class AlertTest extends GameTestCase {

	@Before
	public void launchGame() {
		launch();
	}

	private static AlertDialog latest() {
		// Robolectric keeps the most recently created alert dialog, so each lookup sees whatever
		// the last request built.
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void click(int button) {
		latest().getButton(button).performClick();
		// The click may post its reply, so the main looper is idled to let that run before the
		// engine's calls are checked.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void yesAndNoAnswerTheEngine() throws Exception {
		onEngineThread(() -> AlertView.Alert("Quit", "Leave the game?", "leave"));
		assertTrue(latest().isShowing());
		assertEquals("Yes", latest().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		click(DialogInterface.BUTTON_POSITIVE);
		// The positive button reports 0 together with the tag given to Alert.
		assertTrue(Engine.await("nativeAlertViewResponse(0, leave)"));

		onEngineThread(() -> AlertView.Alert("Quit", "Leave the game?", "leave"));
		assertEquals("No", latest().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		click(DialogInterface.BUTTON_NEGATIVE);
		// The negative button reports 1 with an empty tag, as the recorded call shows.
		assertTrue(Engine.await("nativeAlertViewResponse(1, )"));
	}

	@Test
	public void okHasOneButtonMessageNoneAndEachDialogReplacesTheLast() throws Exception {
		onEngineThread(() -> AlertView.OK("Saved", "Game saved", "saved"));
		AlertDialog ok = latest();
		assertEquals("OK", ok.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals(View.GONE, ok.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

		onEngineThread(() -> AlertView.MessageAlert("Wait", "Connecting"));
		AlertDialog message = latest();
		// Asking for a second dialog hides the first, so at most one is on screen at a time.
		assertFalse(ok.isShowing());
		assertTrue(message.isShowing());
		assertEquals(View.GONE, message.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
		assertEquals(View.GONE, message.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

		onEngineThread(() -> AlertView.Dismiss());
		assertFalse(message.isShowing());
	}
}
