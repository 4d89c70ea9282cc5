package com.galvarex.eatmy;

import android.os.Bundle;

import com.galvarex.BaseActivity;
import com.galvarex.MyWebView;

/**
 * The game's launcher activity.
 */
public class MainActivity extends BaseActivity
{
	static {
		// The game's own engine library, loaded after BaseActivity's stlport_shared.
		System.loadLibrary("eatmy");
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The "more games" page and the upgrade link read these; they are set before anything can
		// launch either.
		MyWebView.webviewLayout = R.layout.webview;
		MyWebView.webviewId = R.id.webview1;
		MyWebView.onlineURL = "http://www.gamestudio.example/moregames";
		MyWebView.offlineURL = "file:///android_asset/moregames_offline.html";
		upgradeURL = "market://details?id=" + getPackageName();

		super.onCreate(savedInstanceState);
	}
}
