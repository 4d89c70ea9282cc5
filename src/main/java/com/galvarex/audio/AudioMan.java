/*
 * Plays background music through one MediaPlayer and short sounds through a SoundPool, behind a
 * single lazily created instance and static entry points. Each static method does nothing, or
 * returns a default such as -1, 0 or false, when no instance exists. The music controls,
 * stopSound, stopAllSounds and setSoundPaused are posted to a Handler on the thread that created
 * the instance; loading, playing, volume, seeking and queries run at once on the caller's thread.
 * The private instance methods are synchronized so that posted and direct calls do not overlap,
 * and loaded sound ids are cached by file name.
 */
package com.galvarex.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;

import com.galvarex.Logger;

import java.util.HashMap;
import java.util.Iterator;

public class AudioMan {
	// ------------------------------------------------------------
	
	private MediaPlayer mMediaPlayer;
	private SoundPool mSoundPool;
	// Track loading sounds so we can clean them up
	private volatile HashMap<String, Integer> mSounds = new HashMap<String, Integer> ();
	private boolean musicIsPaused = false;
	
	/**
	 * One slot per pool stream; -1 marks a free slot, and any other value is the stream id of a
	 * looping sound that has not been stopped.
	 */
	private int[] mLoopingStreams;
	
	private static final int MAX_STREAMS = 8;
	
	private Context mContext;
	private static AudioMan am;
	
	/**
	 * Created in the constructor, so it posts to the Looper of whichever thread first calls
	 * getInstance; that thread must have a Looper.
	 */
	private Handler mHandler;
	
	// ------------------------------------------------------------
	
	private AudioMan(Context ctx) {
		Logger.msg("Create audio man");
		
		mHandler = new Handler();
        mContext = ctx;
        int num_streams = MAX_STREAMS;
        
        // Matching devices get a two-stream pool, and the looping array below is sized to the same
        // count.
        if (NeedsSoundLimiting()) {
            num_streams = 2; 
        }
        mSoundPool = new SoundPool(num_streams, AudioManager.STREAM_MUSIC, 0);
        mLoopingStreams = new int[num_streams];
        for (int x = 0; x < mLoopingStreams.length; x++) {
        	mLoopingStreams[x] = -1;
        }
        Logger.msg("Created audio manager with "+num_streams+" streams");
	}
	
	// ------------------------------------------------------------
	
	public static synchronized AudioMan getInstance(Context ctx) {
		// ctx is used only on first creation; later calls return the existing instance and ignore
		// it until CleanUp clears am.
		if (am == null) {
			am = new AudioMan(ctx);
		}
		return am;
	}
	
	// ------------------------------------------------------------
	
	protected void _CleanUp() {
		// Streams and music are stopped first because _stopAllSounds still needs mSoundPool and
		// mLoopingStreams, which are released and cleared right after.
		_stopAllSounds();
		_stopMusic();
		mContext = null;
		mSoundPool.release();
		mSoundPool = null;
		mLoopingStreams = null;
	}
	
	// ------------------------------------------------------------	
	
	@Override
	protected void finalize() throws Throwable {
	  _CleanUp();
	  super.finalize();
	}
	
	// ------------------------------------------------------------
	
	public static void CleanUp() {
		// Queued runnables read AudioMan.am only when they run, so they are removed before the
		// instance is torn down and am is set to null.
		if (am != null) {
			// Requests still queued on mHandler are dropped with the instance.
			am.mHandler.removeCallbacksAndMessages(null);
			am._CleanUp();
			am = null;
		}
	}
	
	// ------------------------------------------------------------
	
	private String getResName(String fileName) {
		String[] pathParts = fileName.split("/");
		// Keeps the last path segment up to its first dot, lowercased, to match a raw resource
		// name: "sfx/Laser.Big.ogg" gives "laser".
		return pathParts[pathParts.length - 1].split("\\.")[0].toLowerCase();
	}
		
	// ------------------------------------------------------------	
	
	private int getResId(String fileName) {
		// getIdentifier returns 0 when no raw resource has that name; _loadSound treats 0 as not
		// found.
		return mContext.getResources().getIdentifier(getResName(fileName),"raw",mContext.getPackageName());
	}

	// ------------------------------------------------------------	
	// MUSIC METHODS
	// ------------------------------------------------------------
	
	private synchronized void _startMusic(String fileName, boolean loop) {
		// Any current player is stopped and released first, so at most one MediaPlayer exists at a
		// time.
		if (mMediaPlayer != null) {
			_stopMusic();
		}
		
		int resId = getResId(fileName);
		// Any exception while creating, configuring or starting the player is printed and
		// swallowed; the caller gets no error.
		try {
			mMediaPlayer = MediaPlayer.create(mContext, resId);
			mMediaPlayer.setLooping(loop);
			mMediaPlayer.start();		
			musicIsPaused = false;
		} catch (Exception e) {
		  e.printStackTrace();
		}
	}

	public static void startMusic(final String fileName, final boolean loop) {
		if (am != null) {
			// post returns false when the handler's looper is exiting; the request is then only
			// logged and never runs.
			boolean ok = am.mHandler.post(new Runnable() {
				public void run() {
					AudioMan.am._startMusic(fileName,loop);
				}
			});
			if (!ok) {
				Logger.msg("Runnable queueing failed");
			}
		}
	}
	
	// ------------------------------------------------------------	
	
	private synchronized void _stopMusic() {
		// Stop is tried only while the player is playing, and reset is tried if that throws; in
		// every case the player is then released and cleared.
		if (mMediaPlayer != null) {
			try {
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.stop();
				}
			} catch (Exception err) {
				try {
					mMediaPlayer.reset();
				} catch (Exception err2) {
					
				}					
			}			
			musicIsPaused = false;
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	public static void stopMusic() {
		if (am != null) {
			am.mHandler.post(new Runnable() {
				public void run() {
					AudioMan.am._stopMusic();
				}
			});
		}
	}
	
	// ------------------------------------------------------------	
	
	private synchronized void _pauseMusic(boolean paused) {
		// A request matching the current state is skipped, and musicIsPaused changes only after
		// pause or start succeeds.
		if (mMediaPlayer != null && paused != _isMusicPaused()) {
			try {
				if (paused) {
					mMediaPlayer.pause();
				} else {
					mMediaPlayer.start();
				}
				musicIsPaused = paused;
			} catch (Exception e) {
			  e.printStackTrace();
			}		
		}
	}

	public static void pauseMusic(final boolean paused) {
		if (am != null) {
			am.mHandler.post(new Runnable() {
				public void run() {
					AudioMan.am._pauseMusic(paused);
				}
			});
		}
	}
	
	// ------------------------------------------------------------	
	
	private synchronized boolean _isMusicPaused() {
		return mMediaPlayer == null ? false : musicIsPaused;
	}

	public static boolean isMusicPaused() {
		return am == null ? false : am._isMusicPaused();
	}
	
	// ------------------------------------------------------------	
	
	private synchronized boolean _isMusicPlaying() {
		boolean running = false;
		if (mMediaPlayer == null) {
			running = false;
		} else {
			// If isPlaying throws, the player is reset and false is reported.
			try {
				running = mMediaPlayer.isPlaying();
			} catch (Exception err) {
				try {
					mMediaPlayer.reset();
				} catch (Exception err2) {
					
				}					
			}			
		}
		return running;
	}

	public static boolean isMusicPlaying() {
		return am == null ? false : am._isMusicPlaying();
	}
	
	// ------------------------------------------------------------	
	
	private synchronized void _setMusicCurrentTime(float t) {
		if (mMediaPlayer != null) {
			// Converts seconds to milliseconds, truncating: 1.2345f becomes 1234.
			int mt = (int)(t * 1000.0f);
			try {
				mMediaPlayer.seekTo(mt);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void setMusicCurrentTime(final float t) {
		if (am != null) {
			am._setMusicCurrentTime(t);
		}
	}
	
	// ------------------------------------------------------------	
	
	private synchronized float _getMusicCurrentTime() {
		// Converts milliseconds to seconds, so 2500 gives 2.5; a paused or stopped player reports
		// 0 instead of its position.
		return mMediaPlayer == null || !_isMusicPlaying() ? 0 : mMediaPlayer.getCurrentPosition() / 1000.0f;
	}

	public static float getMusicCurrentTime() {
		return am == null ? 0 : am._getMusicCurrentTime();
	}

	// ------------------------------------------------------------	
	// SOUND METHODS
	// ------------------------------------------------------------
	
	private synchronized int _loadSound(String fileName) {
		Integer cachedId = mSounds.get(fileName);
		
		int sid;
		// A cached id of 0 marks a sound freed by _freeSound, so it is loaded again instead of
		// reused.
		if (cachedId != null && cachedId != 0) {
			sid = cachedId;
		}
		else {
			int resId = getResId(fileName);
			if (resId == 0) {
				Logger.msg("Cant load sound: "+fileName);
				// Returns 0 for a missing resource, unlike the -1 that loadSound returns when no
				// instance exists.
				sid = 0;
			} else {
				sid = mSoundPool.load(mContext, getResId(fileName), 1);
				// Remember this sound so we can clean it up
				mSounds.put(fileName, sid);
			}
		}
		return sid;
	}

	public static int loadSound(String fileName) {
		return am == null ? -1 : am._loadSound(fileName);
	}
	
	// ------------------------------------------------------------	
	
	private void addLoopingStream(int stream) {
		// If every slot is taken, the id is not recorded, so _stopAllSounds and pre-Froyo pausing
		// will not reach that stream; a third looping sound in a two-stream pool is an example.
		int count = mLoopingStreams.length;
		for (int x = 0; x < count; x++) {
			if (mLoopingStreams[x] < 0) {
				mLoopingStreams[x] = stream;
				break;
			}
		}
	}
	
	// ------------------------------------------------------------	
	
	private void removeLoopingStream(int stream) {
		int count = mLoopingStreams.length;
		for (int x = 0; x < count; x++) {
			if (mLoopingStreams[x] == stream) {
				mLoopingStreams[x] = -1;
				break;
			}
		}
	}
	
	// ------------------------------------------------------------	
	
	private synchronized int _playSound(int soundId, int loop, float rate, float volume) {
		// loop goes straight to SoundPool: 0 plays once, -1 loops until stopped, and n repeats n
		// more times. Priority is 1 and both channels get the same volume; any nonzero loop is
		// tracked as a looping stream.
		int sid = mSoundPool.play(soundId, volume, volume, 1, loop, rate);
		if (loop != 0) {
			addLoopingStream(sid);
		}
		return sid;
	}
	
	// ------------------------------------------------------------	

	public static int playSound(int soundId, int loop, float rate, float volume) {
		return am == null ? -1 : am._playSound(soundId, loop, rate, volume);
	}

	// ------------------------------------------------------------	
	
	private synchronized void _stopSound(final int streamId) {
		mSoundPool.stop(streamId);
		removeLoopingStream(streamId);
	}

	public static void stopSound(final int streamId) {
		if (am != null) {
			am.mHandler.post(new Runnable() {
				public void run() {
					AudioMan.am._stopSound(streamId);
				}
			});
		}
	}
	
	// ------------------------------------------------------------	
	
	private synchronized void _stopAllSounds() {
		// Only tracked looping streams are stopped; one-shot sounds play to their end.
		for (int i = 0; i < mLoopingStreams.length; i++) {
			if (mLoopingStreams[i] >= 0) {
				_stopSound(mLoopingStreams[i]);
			}
		}
	}

	public static void stopAllSounds() {
		if (am != null) {
			am.mHandler.post(new Runnable() {
				public void run() {
					AudioMan.am._stopAllSounds();
				}
			});
		}
	}
	
	// ------------------------------------------------------------	
	
	private synchronized void _setSoundVolume(int soundId, float volume) {
		// SoundPool.setVolume acts on a stream id as returned by playSound, with the same volume
		// for both channels.
		mSoundPool.setVolume(soundId, volume, volume);
	}

	public static void setSoundVolume(int soundId, float volume) {
		if (am != null) {
			am._setSoundVolume(soundId, volume);
		}
	}

	// ------------------------------------------------------------	
	
	private synchronized boolean _freeSound(int soundId) {
		// Every cache entry holding this id is set to 0, so a later loadSound reloads the file
		// instead of returning the unloaded id.
		Iterator<String> keys = mSounds.keySet().iterator();
		while (keys.hasNext()) {
			String k = keys.next();
			if (mSounds.get(k) == soundId) {
				mSounds.put(k, 0);
			}
		}
		return mSoundPool.unload(soundId);
	}
	
	// ------------------------------------------------------------

	public static boolean freeSound(int soundId) {
		return am == null ? false : am._freeSound(soundId);
	}	
	
	// ------------------------------------------------------------	
	
	private synchronized void _setSoundPaused(boolean paused) {
		// Before Froyo, only the tracked looping streams are paused or resumed; from Froyo on,
		// autoPause and autoResume cover every active stream in the pool.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			// autoPause/autoResume are not available, so handle looping streams one by one
			for (int i = 0; i < mLoopingStreams.length; i++) {
				if (mLoopingStreams[i] >= 0) {
					if (paused) {
						mSoundPool.pause(mLoopingStreams[i]);
					} else {
						mSoundPool.resume(mLoopingStreams[i]);
					}
				}
			}
		} else {
			if (paused) {
				mSoundPool.autoPause();
			} else {
				mSoundPool.autoResume();
			}
		}
	}

	public static void setSoundPaused(final boolean paused) {
		if (am != null) {
			am.mHandler.post(new Runnable() {
				public void run() {
					AudioMan.am._setSoundPaused(paused);
				}
			});
		}
	}
	
	// ------------------------------------------------------------	
	// DEVICE CHECKS
	// ------------------------------------------------------------	
	
	public static boolean NeedsSoundLimiting() {
		// True only when the device name contains this model string and the release is 2.2.x, or
		// 2.3.x below 2.3.5: "2.3.4" has '4' at index 4 and matches, while "2.3.5" does not.
		boolean needsIt = Build.DEVICE.contains("I9100");
		if (needsIt) {
			String version = Build.VERSION.RELEASE;
			
			if (version.startsWith("2.2.") || (version.startsWith("2.3.") && version.charAt(4) < '5')) {
				// Device has to be one of the GT-i9100, so now check android versions.
				return true;
			}
		}
		return false;
	}
}
