package com.galvarex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Job 10: the loading dialog, shown and dismissed from the engine's thread. */
public class LoadingDialogTest extends GameTestCase {

	private static void onEngineThread(final String method) throws InterruptedException {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					natives(method);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		thread.start();
		thread.join();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void showThenDismissFromAnotherThread() throws Exception {
		launch();
		natives("DismissLoadingDialog");

		onEngineThread("ShowLoadingDialog");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ProgressDialog);
		assertTrue(dialog.isShowing());

		onEngineThread("DismissLoadingDialog");
		assertFalse(dialog.isShowing());
	}
}
