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

import java.lang.reflect.Method;

/**
 * Launches the main activity as the launcher would. The singletons outlive a test in Robolectric's
 * sandbox, so each test ends with the clean-up that onDestroy runs (which ends with System.exit, so
 * it is not called here).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestCase {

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

	protected static MainActivity launch(Intent intent) {
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	protected static MainActivity launch() {
		return launch(new Intent(Intent.ACTION_MAIN));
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
