package com.galvarex;

import android.content.SharedPreferences;

/**
 * Values the engine keeps between runs, in the preferences given to the first getInstance. The
 * static entry points return the type's default, or do nothing, when no instance exists; a missing
 * key reads the type's default too. Every write is committed at once.
 */
public class StoredValues
{
	private static StoredValues sv;

	private SharedPreferences mPreferences;

	private StoredValues(SharedPreferences preferences)
	{
		mPreferences = preferences;
	}

	/**
	 * The first preferences passed in are kept; later calls return the same instance until CleanUp
	 * clears it.
	 */
	public static synchronized StoredValues getInstance(SharedPreferences preferences)
	{
		if(sv == null)
		{
			sv = new StoredValues(preferences);
		}
		return sv;
	}

	public static void CleanUp()
	{
		sv = null;
	}

	public static int GetStoredInt(String key)
	{
		return sv == null ? 0 : sv.mPreferences.getInt(key, 0);
	}

	public static void SetStoredInt(String key, int v)
	{
		if(sv != null)
		{
			sv.mPreferences.edit().putInt(key, v).commit();
		}
	}

	public static float GetStoredFloat(String key)
	{
		return sv == null ? 0 : sv.mPreferences.getFloat(key, 0);
	}

	public static void SetStoredFloat(String key, float v)
	{
		if(sv != null)
		{
			sv.mPreferences.edit().putFloat(key, v).commit();
		}
	}

	public static boolean GetStoredBool(String key)
	{
		return sv == null ? false : sv.mPreferences.getBoolean(key, false);
	}

	public static void SetStoredBool(String key, boolean v)
	{
		if(sv != null)
		{
			sv.mPreferences.edit().putBoolean(key, v).commit();
		}
	}

	public static String GetStoredString(String key)
	{
		return sv == null ? null : sv.mPreferences.getString(key, null);
	}

	public static void SetStoredString(String key, String v)
	{
		if(sv != null)
		{
			sv.mPreferences.edit().putString(key, v).commit();
		}
	}

	public static long GetStoredLongLong(String key)
	{
		return sv == null ? 0 : sv.mPreferences.getLong(key, 0);
	}

	public static void SetStoredLongLong(String key, long v)
	{
		if(sv != null)
		{
			sv.mPreferences.edit().putLong(key, v).commit();
		}
	}

	public static void RemoveStoredValue(String key)
	{
		if(sv != null)
		{
			sv.mPreferences.edit().remove(key).commit();
		}
	}
}
