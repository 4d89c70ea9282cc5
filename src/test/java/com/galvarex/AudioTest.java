/*
 * Exercises AudioMan's sound and music calls against Robolectric's media shadows. A SoundPool
 * shadow hands out a distinct stream id for each play and records every stop call. Each test
 * builds a fresh AudioMan through startAudio after setting any device state it needs. Music
 * requests are posted to the main looper, so the tests idle it before checking the playing, paused
 * or time state.
 */
package com.galvarex;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;
import android.media.SoundPool;

import com.galvarex.audio.AudioMan;
import com.galvarex.eatmy.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Music and sound effects, named by file name. The app has no raw sounds of its own
 * (one would change the R ids), so AudioMan is given a context whose package is "android", and the
 * framework's raw/fallbackring serves as the sound.
 */
@Config(shadows = AudioTest.ShadowStreamsSoundPool.class)
public class AudioTest extends GameTestCase {

	/** Robolectric's SoundPool, with a stream id of its own for each play and a record of stops. */
	@Implements(SoundPool.class)
	public static class ShadowStreamsSoundPool extends ShadowSoundPool {
		/**
		 * It is static so the test body can read it without a handle on the shadow instance, and
		 * launchGame clears it before each test.
		 */
		static final List<Integer> stopped = new ArrayList<Integer>();
		private int streams;

		@Override
		@Implementation
		protected int _play(int soundID, float left, float right, int priority, int loop, float rate) {
			super._play(soundID, left, right, priority, loop, rate);
			// The first play gets stream 1, the second stream 2 and so on, so the assertions can
			// tell which stream was stopped.
			return ++streams;
		}

		@Implementation
		protected void stop(int streamID) {
			stopped.add(streamID);
		}
	}

	private MainActivity activity;

	@Before
	public void launchGame() {
		activity = launch();
		ShadowStreamsSoundPool.stopped.clear();
	}

	/** A new AudioMan on the framework's sounds, made under the device that the test has set. */
	private void startAudio() {
		AudioMan.CleanUp();
		// Reporting the "android" package makes raw resource lookups resolve against the
		// framework's own resources.
		AudioMan.getInstance(new ContextWrapper(activity) {
			@Override
			public String getPackageName() {
				return "android";
			}
		});
	}

	@Test
	public void soundsLoadByFileNameAndReloadOnceFreed() {
		startAudio();
		int sound = AudioMan.loadSound("sfx/FallbackRing.ogg");
		assertTrue(sound > 0);
		// Loading the same file twice returns the cached id rather than a new one.
		assertEquals(sound, AudioMan.loadSound("sfx/FallbackRing.ogg"));
		// A file with no matching resource yields 0.
		assertEquals(0, AudioMan.loadSound("sfx/NoSuchSound.ogg"));

		AudioMan.freeSound(sound);
		// After freeSound the cached entry is gone, so a reload gets a new pool id.
		assertNotEquals(sound, AudioMan.loadSound("sfx/FallbackRing.ogg"));
	}

	@Test
	public void stopAllSoundsStopsTheLoopingStreams() {
		startAudio();
		int sound = AudioMan.loadSound("sfx/FallbackRing.ogg");
		AudioMan.playSound(sound, 0, 1, 1);
		int looping = AudioMan.playSound(sound, -1, 1, 1);
		AudioMan.stopAllSounds();
		// The second call adds nothing to the record: only the looping stream (loop -1) is
		// stopped, and it is stopped only once.
		AudioMan.stopAllSounds();
		ShadowLooper.idleMainLooper();
		assertEquals(asList(looping), ShadowStreamsSoundPool.stopped);
	}

	@Test
	public void limitedDevicesTrackTwoLoopingStreams() {
		ShadowBuild.setDevice("GT-I9100");
		// On this device the two earlier releases need limiting and the two later ones do not, and
		// the other device model never needs it.
		for (String release : asList("2.2.1", "2.3.4")) {
			ShadowBuild.setVersionRelease(release);
			assertTrue(release, AudioMan.NeedsSoundLimiting());
		}
		for (String release : asList("2.3.6", "4.0.4")) {
			ShadowBuild.setVersionRelease(release);
			assertFalse(release, AudioMan.NeedsSoundLimiting());
		}
		ShadowBuild.setDevice("GT-I9300");
		ShadowBuild.setVersionRelease("2.3.4");
		assertFalse(AudioMan.NeedsSoundLimiting());

		ShadowBuild.setDevice("GT-I9100");
		startAudio();
		int sound = AudioMan.loadSound("sfx/FallbackRing.ogg");
		int first = AudioMan.playSound(sound, -1, 1, 1);
		int second = AudioMan.playSound(sound, -1, 1, 1);
		// With limiting on, only two looping streams are tracked, so the third play is missing
		// from the stopped list.
		AudioMan.playSound(sound, -1, 1, 1);
		AudioMan.stopAllSounds();
		ShadowLooper.idleMainLooper();
		assertEquals(asList(first, second), ShadowStreamsSoundPool.stopped);
	}

	@Test
	public void musicStartsPausesSeeksAndStops() {
		// Every media source reports a duration of 60000 ms, so seeking to 2.5 s is in range.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		startAudio();
		AudioMan.startMusic("music/FallbackRing.mp3", true);
		ShadowLooper.idleMainLooper();
		assertTrue(AudioMan.isMusicPlaying());
		assertFalse(AudioMan.isMusicPaused());

		AudioMan.setMusicCurrentTime(2.5f);
		ShadowLooper.idleMainLooper();
		assertEquals(2.5f, AudioMan.getMusicCurrentTime(), 0.01f);

		AudioMan.pauseMusic(true);
		ShadowLooper.idleMainLooper();
		assertTrue(AudioMan.isMusicPaused());
		assertFalse(AudioMan.isMusicPlaying());
		// While the music is paused, the current time reads 0 in this setup.
		assertEquals(0, AudioMan.getMusicCurrentTime(), 0);

		AudioMan.pauseMusic(false);
		ShadowLooper.idleMainLooper();
		assertTrue(AudioMan.isMusicPlaying());

		AudioMan.stopMusic();
		ShadowLooper.idleMainLooper();
		assertFalse(AudioMan.isMusicPlaying());
		assertFalse(AudioMan.isMusicPaused());

		// A request still queued when CleanUp runs is dropped.
		AudioMan.startMusic("music/FallbackRing.mp3", true);
		// CleanUp runs before the looper drains, so the queued start never takes effect.
		AudioMan.CleanUp();
		ShadowLooper.idleMainLooper();
		assertFalse(AudioMan.isMusicPlaying());
	}
}
