/*
 * Only passes a String array to Age_ListView_Adapter, which does all the work.
 */
package com.syvero.adapter;

import android.content.Context;

/**
 * Single-choice list of industries: the same list as Age_ListView_Adapter.
 */
public class Industry_ListView_Adapter extends Age_ListView_Adapter {

	public Industry_ListView_Adapter(Context context, String[] industry) {
		super(context, industry);
	}

}
