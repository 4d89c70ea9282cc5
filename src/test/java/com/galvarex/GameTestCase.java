package com.galvarex;

import android.content.Intent;

import com.galvarex.audio.AudioMan;
import com.galvarex.eatmy.MainActivity;

import engine.Engine;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;

/**
 * Launches the main activity as the launcher would. The singletons outlive a test in Robolectric's
 * sandbox, so each test ends with the clean-up that onDestroy runs (which ends with System.exit, so
 * it is not called here).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestCase {

	/** Drives the launched activity's lifecycle. */
	protected ActivityController<MainActivity> controller;

	@Before
	public void clearEngine() {
		Engine.clear();
	}

	@After
	public void cleanUpSingletons() {
		AudioMan.CleanUp();
		StoredValues.CleanUp();
		AlertView.CleanUp();
		Natives.CleanUp();
	}

	protected MainActivity launch(Intent intent) {
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		return controller.get();
	}

	protected MainActivity launch() {
		return launch(new Intent(Intent.ACTION_MAIN));
	}

	protected interface EngineCall {
		void run() throws Exception;
	}

	/** Makes the call on a thread of its own, as the engine may, then runs what it posted to the main thread. */
	protected static void onEngineThread(final EngineCall call) throws Exception {
		final Exception[] failure = new Exception[1];
		Thread thread = new Thread(() -> {
			try {
				call.run();
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		thread.start();
		thread.join();
		if (failure[0] != null) {
			throw failure[0];
		}
		ShadowLooper.idleMainLooper();
	}

	/** Calls one of Natives' private statics by reflection, the way the engine does through JNI. */
	protected static Object natives(String name, Object... args) throws Exception {
		for (Method method : Natives.class.getDeclaredMethods()) {
			if (method.getName().equals(name)) {
				method.setAccessible(true);
				return method.invoke(null, args);
			}
		}
		throw new NoSuchMethodException(name);
	}
}
