package com.galvarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.galvarex.eatmy.MainActivity;
import com.velrelor.view.FlexAltLayout;
import com.velrelor.view.FlexLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/**
 * The ad layouts build the ad SDK's view on their own thread and add it on the main one.
 * The SDK (its stand-in) keeps the last context it was given for good; no other test gives it one.
 */
public class FlexLayoutTest extends GameTestCase {

	/** The layout's first child once the main looper has added it, or null after two seconds. */
	private static View shownIn(ViewGroup layout) throws InterruptedException {
		for (int i = 0; i < 200 && layout.getChildCount() == 0; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		return layout.getChildAt(0);
	}

	@Test
	public void layoutsShowTheAdViewOnceTheSDKHasAContext() throws Exception {
		MainActivity activity = launch();
		FlexAltLayout early = new FlexAltLayout(activity);
		activity.root_layout.addView(early);
		assertNull(shownIn(early));

		FlexLayout layout = new FlexLayout(activity);
		activity.root_layout.addView(layout);
		View ad = shownIn(layout);
		assertNotNull(ad);
		assertEquals(LayoutParams.MATCH_PARENT, ad.getLayoutParams().width);

		FlexAltLayout alt = new FlexAltLayout(activity);
		activity.root_layout.addView(alt);
		View altAd = shownIn(alt);
		assertNotNull(altAd);
		assertEquals(LayoutParams.WRAP_CONTENT, altAd.getLayoutParams().width);
	}
}
