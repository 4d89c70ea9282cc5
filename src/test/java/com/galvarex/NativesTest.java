/*
 * Covers quitting, the locale string handed to the engine, and how the static entry points behave
 * once every singleton has been cleared.
 */
package com.galvarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.galvarex.audio.AudioMan;
import com.galvarex.eatmy.MainActivity;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Quitting, the locale, and what teardown leaves behind. */
public class NativesTest extends GameTestCase {

	@Test
	public void quitAppFinishesTheActivity() throws Exception {
		MainActivity activity = launch();
		onEngineThread(() -> natives("QuitApp"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void defaultLocaleIsTheLanguageAlone() throws Exception {
		Locale before = Locale.getDefault();
		try {
			Locale.setDefault(Locale.US);
			// For a language-and-country locale, only the language part is returned.
			assertEquals("en", natives("GetDefaultLocale"));
		} finally {
			Locale.setDefault(before);
		}
	}

	/** The clean-ups of onDestroy, whose System.exit would end the test run. */
	@Test
	public void afterCleanUpTheStaticEntryPointsDoNothing() throws Exception {
		MainActivity activity = launch();
		// Runs the per-test clean-up early, leaving the activity alive with every singleton
		// cleared.
		cleanUpSingletons();

		// With no instance, AudioMan returns -1 for loads and plays, unlike the 0 it returns for
		// an unknown file.
		assertEquals(-1, AudioMan.loadSound("sfx/Jump.ogg"));
		assertEquals(-1, AudioMan.playSound(1, -1, 1, 1));
		AudioMan.startMusic("music/Theme.ogg", true);
		AudioMan.setSoundPaused(true);
		assertFalse(AudioMan.isMusicPlaying());
		natives("SetStoredInt", "score", 5);
		// With no instance, writes are dropped and reads give the type's default.
		assertEquals(0, natives("GetStoredInt", "score"));
		AlertView.Alert("Quit", "Leave the game?", "leave");
		natives("LaunchMoreGames");
		natives("OpenURL", "http://www.gamestudio.example/");
		natives("QuitApp");
		ShadowLooper.idleMainLooper();

		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// None of the calls above shows a dialog, starts an activity or finishes the activity.
		assertFalse(activity.isFinishing());
	}
}
