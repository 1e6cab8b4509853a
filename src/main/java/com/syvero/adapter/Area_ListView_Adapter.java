/*
 * Adds nothing to its parent but a constructor that takes a List; rows and selection come from
 * Age_ListView_Adapter.
 */
package com.syvero.adapter;

import android.content.Context;

import java.util.List;

/**
 * Single-choice list of names (the communities of the schedules, the regions of a district): the
 * same list as Age_ListView_Adapter.
 */
public class Area_ListView_Adapter extends Age_ListView_Adapter {

	public Area_ListView_Adapter(Context context, List<String> area) {
		super(context, area);
	}

}
