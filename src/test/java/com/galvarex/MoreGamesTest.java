/*
 * Drives the "more games" web activity and the URL entry points in Natives. openPage launches the
 * main activity and asks Natives to open the page. It then takes the intent that was started and
 * builds that activity from it, so each test works on the page's own WebView and client. Started
 * activities are read back from Robolectric's queue, one for each call to nextStarted.
 */
package com.galvarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvarex.eatmy.MainActivity;
import com.galvarex.eatmy.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/** The "more games" page, and the URLs handed to the system. */
public class MoreGamesTest extends GameTestCase {

	/**
	 * These must match the URLs that MainActivity.onCreate hands to MyWebView.
	 */
	private static final String ONLINE = "http://www.gamestudio.example/moregames";
	private static final String OFFLINE = "file:///android_asset/moregames_offline.html";

	private MyWebView page;
	private WebView webView;

	/** Launches the page the way the engine does, through Natives.LaunchMoreGames. */
	private void openPage() throws Exception {
		MainActivity activity = launch();
		natives("LaunchMoreGames");
		// The launch request is posted to the main looper, so it has to run before the started
		// intent can be read.
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyWebView.class.getName(), started.getComponent().getClassName());
		page = Robolectric.buildActivity(MyWebView.class, started).setup().get();
		webView = page.findViewById(R.id.webview1);
	}

	private WebViewClient client() {
		return shadowOf(webView).getWebViewClient();
	}

	private Intent nextStarted() {
		return shadowOf(page).getNextStartedActivity();
	}

	@Test
	public void launchMoreGamesOpensTheOnlinePage() throws Exception {
		openPage();
		assertEquals(ONLINE, shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void marketLinksGoToTheSystemAndOtherLinksLoadInThePage() throws Exception {
		openPage();
		ShadowWebView shadow = shadowOf(webView);

		// Store links return true and go to the system as a view intent, while the page keeps its
		// last loaded URL.
		assertTrue(client().shouldOverrideUrlLoading(webView, "market://details?id=a.game"));
		Intent market = nextStarted();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(Uri.parse("market://details?id=a.game"), market.getData());
		assertEquals(ONLINE, shadow.getLastLoadedUrl());

		// Other links also return true but load inside the WebView and start no activity.
		assertTrue(client().shouldOverrideUrlLoading(webView, "http://www.gamestudio.example/game2"));
		assertEquals("http://www.gamestudio.example/game2", shadow.getLastLoadedUrl());
		assertNull(nextStarted());

		// A market page reached by redirect is handed on too, and the page closes.
		client().onPageStarted(webView, "http://market.android.com/details?id=a.game", null);
		assertEquals(Uri.parse("http://market.android.com/details?id=a.game"), nextStarted().getData());
		assertTrue(page.isFinishing());
	}

	@Test
	public void withNoStoreAppMarketLinksKeepThePageOpen() throws Exception {
		openPage();
		// From here Robolectric throws ActivityNotFoundException for an intent that nothing
		// handles, as on a device with no store app. The calls below must not fail, and the page
		// stays open.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

		assertTrue(client().shouldOverrideUrlLoading(webView, "market://details?id=a.game"));
		client().onPageStarted(webView, "market://details?id=a.game", null);
		assertFalse(page.isFinishing());
		// The upgrade link fails to resolve in the same way and starts nothing.
		natives("OpenUpgradeURL");
		assertNull(nextStarted());
	}

	@Test
	public void anErrorOnTheStudioHostFallsBackToTheOfflinePage() throws Exception {
		openPage();
		// An error on any other host leaves the loaded page as it is.
		client().onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", "http://elsewhere.example/");
		assertEquals(ONLINE, shadowOf(webView).getLastLoadedUrl());

		client().onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", ONLINE);
		// An error on the page's own online URL switches to the bundled offline page.
		assertEquals(OFFLINE, shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void openURLAndOpenUpgradeURLStartViewIntents() throws Exception {
		MainActivity activity = launch();

		natives("OpenURL", "http://www.gamestudio.example/news");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("http://www.gamestudio.example/news"), view.getData());

		natives("OpenUpgradeURL");
		Intent upgrade = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, upgrade.getAction());
		// The upgrade link is the store page for this app's own package, built in
		// MainActivity.onCreate.
		assertEquals(Uri.parse("market://details?id=com.galvarex.eatmy"), upgrade.getData());
	}
}
