/*
 * Only passes a String array to Age_ListView_Adapter, which wraps it in a fixed-size list and does
 * all the work.
 */
package com.syvero.adapter;

import android.content.Context;

/**
 * Single-choice list of constellations: the same list as Age_ListView_Adapter.
 */
public class Constellation_ListView_Adapter extends Age_ListView_Adapter {

	public Constellation_ListView_Adapter(Context context, String[] constellation) {
		super(context, constellation);
	}

}
