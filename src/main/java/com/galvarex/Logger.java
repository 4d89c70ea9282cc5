package com.galvarex;

import android.util.Log;

/**
 * Writes the game's messages to the Android log under one tag.
 */
public class Logger
{
	private static final String TAG = "galvarex";

	public static void msg(String message)
	{
		Log.d(TAG, message);
	}
}
