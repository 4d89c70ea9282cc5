/*
 * Shows and hides the loading dialog from a thread other than the main one, calling through
 * Natives as the engine does.
 */
package com.galvarex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The loading dialog, shown and dismissed from the engine's thread. */
public class LoadingDialogTest extends GameTestCase {

	@Test
	public void showThenDismissFromAnotherThread() throws Exception {
		launch();
		// Dismissing when no dialog is shown must not fail, which is checked before any show.
		natives("DismissLoadingDialog");

		onEngineThread(() -> natives("ShowLoadingDialog"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ProgressDialog);
		assertTrue(dialog.isShowing());

		onEngineThread(() -> natives("DismissLoadingDialog"));
		assertFalse(dialog.isShowing());
	}
}
