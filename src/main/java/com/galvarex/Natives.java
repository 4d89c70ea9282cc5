/*
 * Holds one static reference to the running BaseActivity and offers static helpers that act
 * through it. The helpers store settings through StoredValues, read the locale language, open
 * URLs, quit, and show or dismiss the loading dialog. initialise must be called before any helper
 * that needs the activity, and CleanUp clears the reference. The launch, quit and URL helpers do
 * nothing while the reference is null, but the dialog helpers use it without a check.
 */
package com.galvarex;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.util.Locale;

public class Natives {
	
	// ------------------------------------------------------------
	
	private static BaseActivity _BaseActivity;	
	/**
	 * Stores the activity that later helpers act on; calling this again replaces it.
	 */
	public static void initialise(BaseActivity act) {	
		_BaseActivity = act;		
	}		
	
	// ------------------------------------------------------------
	
	public static BaseActivity getBaseActivity() {
		return _BaseActivity;
	}

	// ------------------------------------------------------------
	
	public static void CleanUp() {
		// After this, the launch, quit and URL helpers do nothing until initialise is called
		// again.
		_BaseActivity = null;
	}	
	
	// ------------------------------------------------------------
	
	private static void LaunchDashboard() {		
	}
	
	// ------------------------------------------------------------
	
	private static void SubmitScore(long scoreValue, String leaderboardId) {
	}
	
	// ------------------------------------------------------------
	
	private static void UnlockAchievement(String achievementId) {
	}	
	
	// ------------------------------------------------------------
	
	private static boolean IsAchievementUnlocked(String achievementId) {
		return false;
	}		
	
	// ------------------------------------------------------------
	
	private static void ShowGameFeed() {
		Logger.msg("Showing GameFeed");
	}
	
	// ------------------------------------------------------------
	
	private static void HideGameFeed() {
		Logger.msg("Hiding GameFeed");
	}
	
	
	// ------------------------------------------------------------
	
	private static int GetStoredInt(String key) {
		// Each Get/Set pair below passes the key straight to StoredValues, so key rules and the
		// result for a missing key are whatever StoredValues does.
		return StoredValues.GetStoredInt(key);
	}	
	
	// ------------------------------------------------------------
	
	private static void SetStoredInt(String key, int v) {
		StoredValues.SetStoredInt(key, v);
	}		
	
	// ------------------------------------------------------------
	
	private static float GetStoredFloat(String key) {
		return StoredValues.GetStoredFloat(key);
	}		
	
	// ------------------------------------------------------------
	
	private static void SetStoredFloat(String key, float v) {
		StoredValues.SetStoredFloat(key, v);
	}		
	
	// ------------------------------------------------------------
	
	private static boolean GetStoredBool(String key) {
		return StoredValues.GetStoredBool(key);
	}		
	
	// ------------------------------------------------------------
	
	private static void SetStoredBool(String key, boolean v) {
		StoredValues.SetStoredBool(key, v);		
	}		
	
	// ------------------------------------------------------------
	
	private static String GetStoredString(String key) {
		return StoredValues.GetStoredString(key);
	}			
	
	// ------------------------------------------------------------
	
	private static void SetStoredString(String key, String v) {
		StoredValues.SetStoredString(key, v);		
	}		
	
	// ------------------------------------------------------------
	
	private static long GetStoredLongLong(String key) {
		return StoredValues.GetStoredLongLong(key);
	}			
	
	// ------------------------------------------------------------
	
	private static void SetStoredLongLong(String key, long v) {
		StoredValues.SetStoredLongLong(key, v);		
	}			
	
	// ------------------------------------------------------------
	
	private static void RemoveStoredValue(String key) {
		StoredValues.RemoveStoredValue(key);
	}			
	
	// ------------------------------------------------------------
	
	private static String GetDefaultLocale() {
		// Returns only the language code of the default locale, for example "en" for an English
		// locale in any country, without the country or variant.
		return Locale.getDefault().getLanguage();
	}
	
	// ------------------------------------------------------------
	
	private static void LaunchMoreGames() {
		if (null != _BaseActivity)
			_BaseActivity.launchMoreGames();
	}	
	
	// ------------------------------------------------------------
	
	private static void QuitApp() {
		if (null != _BaseActivity)
			_BaseActivity.quitApp();
	}
	
	// ------------------------------------------------------------
	
	private static void OpenURL(String url) {
		if (null != _BaseActivity) {			        
	        // The URL's scheme decides which installed app receives the view intent; an http URL,
	        // for example, goes to a browser.
	        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));	        
	        _BaseActivity.startActivity(myIntent);			
		}
	}
	
	// ------------------------------------------------------------	
	
	private static void OpenUpgradeURL() {
		// If no installed app can handle the upgrade URI, the ActivityNotFoundException is logged
		// instead of thrown to the caller.
		if (null != _BaseActivity && BaseActivity.upgradeURL != "") {
			Uri uri = Uri.parse(BaseActivity.upgradeURL);			
	        Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);	        
	        try {
	        	_BaseActivity.startActivity(myIntent);
	        } catch (ActivityNotFoundException e) {
	        	Logger.msg("No app for " + BaseActivity.upgradeURL);
	        }
		}		
	}
	
	// ------------------------------------------------------------		
	
	// Dialog id 1 is the loading dialog
	private static void ShowLoadingDialog() {	
		// showDialog must run on the UI thread, so a call from any other thread posts this same
		// method there, where it runs again and takes this branch.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Logger.msg("ShowLoadingDialog");
			_BaseActivity.showDialog(1);
		} else {
			_BaseActivity.runOnUiThread(new Runnable() {
				public void run() { ShowLoadingDialog();	}
			});
		}
	}
	
	// ------------------------------------------------------------			
	
	private static void DismissLoadingDialog() {
		// Uses the same handoff as ShowLoadingDialog, so a show and then a dismiss posted from one
		// background thread still run in that order on the UI thread.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Logger.msg("DismissLoadingDialog");
			try {
				// dismissDialog throws IllegalArgumentException when dialog 1 was never created
				// through showDialog, so a dismiss with no earlier show does no harm.
				_BaseActivity.dismissDialog(1);
			}
			catch (IllegalArgumentException e) {
				// Dialog not created
			}
		} else {
			_BaseActivity.runOnUiThread(new Runnable() {
				public void run() { DismissLoadingDialog();	}
			});
		}
	}	
	
	// ------------------------------------------------------------
	
}
