/*
 * STAND-IN for the native engine's methods on com.galvarex.BaseActivity: each records its call in
 * Engine.
 */
package engine;

import com.galvarex.BaseActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Each method here only records its call in Engine; nothing reaches the native engine.
 */
@Implements(BaseActivity.class)
public class ShadowBaseActivity extends ShadowActivity {

	@Implementation
	protected void nativeSetCommandArg(String key, String value) {
		Engine.record("nativeSetCommandArg", key, value);
	}

	@Implementation
	protected void nativeSetCommandArgSwitch(String key) {
		Engine.record("nativeSetCommandArgSwitch", key);
	}

	@Implementation
	protected void initBATS() {
		Engine.record("initBATS");
	}

	@Implementation
	protected void initKIK(String pathToData) {
		Engine.record("initKIK", pathToData);
	}
}
