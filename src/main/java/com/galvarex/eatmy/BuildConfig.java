package com.galvarex.eatmy;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
