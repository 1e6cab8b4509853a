/*
 * Static entry point that builds a PopupWindowRoomLeaderViewHolder1 from the caller's context,
 * anchor view, house detail and callback, then asks it to create its view.
 */
package com.syvero.popup;

import android.content.Context;
import android.view.View;

import com.syvero.bean.HouseDetail;
import com.syvero.popup.view.PopupWindowRoomLeaderViewHolder1;

public class PopupWindowRoomLeader {

	public static void showPop(Context context, View parent, HouseDetail housedetail, final IPop iPop) {

		PopupWindowRoomLeaderViewHolder1 viewHolder = new PopupWindowRoomLeaderViewHolder1(context, parent, housedetail, iPop);
		viewHolder.createView();

	}

}
