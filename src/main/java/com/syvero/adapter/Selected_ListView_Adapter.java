/*
 * Inherits everything from Area_ListView_Adapter and, through it, from Age_ListView_Adapter; only
 * the constructor is declared here.
 */
package com.syvero.adapter;

import android.content.Context;

import java.util.List;

/**
 * Second column of the area picker (the regions of a district): the same list as
 * Area_ListView_Adapter.
 */
public class Selected_ListView_Adapter extends Area_ListView_Adapter {

	public Selected_ListView_Adapter(Context context, List<String> list) {
		super(context, list);
	}

}
