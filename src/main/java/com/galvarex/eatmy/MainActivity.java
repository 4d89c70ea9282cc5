package com.galvarex.eatmy;

import com.galvarex.BaseActivity;

/**
 * The game's launcher activity.
 */
public class MainActivity extends BaseActivity
{
	static {
		// The game's own engine library, loaded after BaseActivity's stlport_shared.
		System.loadLibrary("eatmy");
	}
}
