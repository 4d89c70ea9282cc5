/*
 * STAND-IN for the ad SDK's core (com.velrelor.d.m), an ad service that is not part of this
 * project. It fetches and shows no ads: it hands FlexHandler and FlexAltHandler a plain placeholder
 * view so that FlexLayout and FlexAltLayout can be run and tested.
 */
package com.velrelor.d;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

public class m {

	private static final m instance = new m();

	private volatile Context lastContext;

	/** The one instance. */
	public static m a() {
		return instance;
	}

	/** A new placeholder view for this context, which b() then uses too. */
	public View a(Context context) {
		lastContext = context;
		return b();
	}

	/** A new placeholder view on the context last given to a(Context), or null before any. */
	public View b() {
		Context context = lastContext;
		if (context == null)
			return null;
		TextView view = new TextView(context);
		view.setText("Ad");
		view.setTextColor(Color.WHITE);
		return view;
	}
}
