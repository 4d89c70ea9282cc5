/*
 * STAND-IN for the native engine's method on com.galvarex.AlertView: it records its call in Engine.
 */
package engine;

import com.galvarex.AlertView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AlertView.class)
public class ShadowAlertView {

	@Implementation
	protected static void nativeAlertViewResponse(int iResponse, String affirmative_message) {
		Engine.record("nativeAlertViewResponse", iResponse, affirmative_message);
	}
}
