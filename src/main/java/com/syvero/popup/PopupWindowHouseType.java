/*
 * Shows a full-screen filter popup where the user picks a room, hall and bathroom count from three
 * lists. Each pick goes into a static field that outlives the window. showPop inflates the layout
 * and wires a back button and a confirm title that both close the window through dismiss2. It
 * binds each list to its own adapter, then stores a new instance in the shared static reference
 * and shows it at the top of the screen. Callers read the last picks through the static getters
 * even after the popup is gone, and every dismissal calls iPop.cancel.
 */
package com.syvero.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvero.adapter.Age_ListView_Adapter;
import com.syvero.housemother.R;

/** 户型筛选
 */
public class PopupWindowHouseType extends PopupWindow{
	/**
	 * Holds the window currently on screen. showPop replaces it on every call and dismiss2 clears
	 * it, so only one window is tracked at a time.
	 */
	private static PopupWindowHouseType PopupWindowhousetype;
	/**
	 * Row labels. A row's position plus one becomes the stored count, so the last label stands for
	 * that count or more.
	 */
	private static String[] roomNum = new String[] {
			"一室  ", "二室  ", "三室  ", "四室+"
	};
	private static String[] hallNum = new String[] {
			"一厅  ", "二厅  ", "三厅+"
	};
	private static String[] toiletNum = new String[] {
			"一卫  ", "二卫  ", "三卫+"
	};
	
	/**
	 * Selected counts. They start at 1 and, being static, carry over from one popup to the next.
	 * The list taps write position + 1 here; tapping the fourth room row stores 4.
	 */
	private static Integer roomnum=1;
	private static Integer hallnum=1;
	private static Integer toiletnum=1;
	
	public static Integer getRoomnum(){
		return roomnum;
	}
	public static void setRoomnum(Integer roomnum){
		PopupWindowHouseType.roomnum=roomnum;
	}
	public static Integer getHallnum(){
		return hallnum;
	}
	public static void setHallnum(Integer hallnum){
		PopupWindowHouseType.hallnum=hallnum;
	}
	public static Integer getToiletnum(){
		return toiletnum;
	}
	public static void setToiletnum(Integer toiletnum){
		PopupWindowHouseType.toiletnum=toiletnum;
	}
	
	public PopupWindowHouseType() {
		super();
	}

	public PopupWindowHouseType(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public PopupWindowHouseType(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PopupWindowHouseType(Context context) {
		super(context);
	}

	public PopupWindowHouseType(int width, int height) {
		super(width, height);
	}

	public PopupWindowHouseType(View contentView, int width, int height,
			boolean focusable) {
		super(contentView, width, height, focusable);
	}

	public PopupWindowHouseType(View contentView, int width, int height) {
		super(contentView, width, height);
	}

	public PopupWindowHouseType(View contentView) {
		super(contentView);
	}
	
	/**
	 * Closes and forgets the tracked window only while it is still showing. If an outside touch or
	 * the back key already closed it, the reference stays set until the next showPop overwrites
	 * it.
	 */
	private static void dismiss2() {
		if (PopupWindowhousetype != null && PopupWindowhousetype.isShowing()) {
			PopupWindowhousetype.dismiss();
			PopupWindowhousetype = null;
		}
	}
	
	/**
	 * Builds a fresh content view and a fresh window on each call, even though this is an instance
	 * method; the receiver itself is never shown. iPop may be null, and then dismissal notifies
	 * nobody.
	 */
	public void showPop(Context context, View parent,final IPop iPop) {
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.popup_housetype, null);
		ImageView leftImage = ((ImageView)contentView.findViewById(R.id.image_left));  
		leftImage.setImageResource(R.drawable.back_x);
		contentView.findViewById(R.id.linear_image_left).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss2();
			}
		});
		((TextView)contentView.findViewById(R.id.tv_middleTitle)).setText("筛选"); 
	    final TextView rightText = (TextView) contentView
		            .findViewById(R.id.tv_rightTitle);
	    rightText.setVisibility(View.VISIBLE);
	    
	
		// Confirm only closes the window, because each tap has already written its pick to the
		// static fields. Closing fires the dismiss listener below, so iPop.cancel runs on confirm
		// as well.
		rightText.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				getRoomnum();
				getHallnum();
				getToiletnum(); 
				dismiss2();
				}
		});
		ListView housetype_listview_roomNum = (ListView) contentView.findViewById(R.id.housetype_listview_roomNum);
		housetype_listview_roomNum.setDividerHeight(0);
		// Each list gets its own adapter instance, so highlighting a row in one list leaves the
		// other two unchanged.
		final Age_ListView_Adapter roomNumadapter = new Age_ListView_Adapter(context, roomNum);
		housetype_listview_roomNum.setAdapter(roomNumadapter);
		housetype_listview_roomNum.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						roomNumadapter.setSelectPosition(position);
						roomNumadapter.notifyDataSetChanged();
						// Maps the zero-based row to a count: position 0 gives 1 and position 3
						// gives 4.
						roomnum=position+1;
					}
				});
		ListView housetype_listview_hallNum = (ListView) contentView.findViewById(R.id.housetype_listview_hallNum);
		housetype_listview_hallNum.setDividerHeight(0);
		final Age_ListView_Adapter hallNumadapter = new Age_ListView_Adapter(context, hallNum);
		housetype_listview_hallNum.setAdapter(hallNumadapter);
		housetype_listview_hallNum.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						hallNumadapter.setSelectPosition(position);
						hallNumadapter.notifyDataSetChanged();
						hallnum=position+1;
					}
				});
		ListView housetype_listview_toiletNum = (ListView) contentView.findViewById(R.id.housetype_listview_toiletNum);
		housetype_listview_toiletNum.setDividerHeight(0);
		final Age_ListView_Adapter toiletNumadapter = new Age_ListView_Adapter(context, toiletNum);
		housetype_listview_toiletNum.setAdapter(toiletNumadapter);
		housetype_listview_toiletNum.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						toiletNumadapter.setSelectPosition(position);
						toiletNumadapter.notifyDataSetChanged();
						toiletnum=position+1;
					}
				});
		
		 
		// The window is full-screen and focusable so the lists and title buttons receive touches.
		// The new window replaces any earlier one in the static reference.
		PopupWindowhousetype = new PopupWindowHouseType(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		PopupWindowhousetype.setOutsideTouchable(true);
		// A background is set so outside touches and the back key can close the window; on older
		// platform versions a popup without one ignores them.
		PopupWindowhousetype.setBackgroundDrawable(new BitmapDrawable());
		PopupWindowhousetype.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		 // Runs on every dismissal path: the back button, confirm, an outside touch and the back
		 // key.
		 PopupWindowhousetype.setOnDismissListener(new OnDismissListener() {  
             @Override  
             public void onDismiss() {  
                 if (iPop != null) {  
         			iPop.cancel();  
        }  
             }  
         }); 
		 PopupWindowhousetype.setAnimationStyle(com.drasalin.library.R.style.MyDialogAnimation);
		// Anchored to the top of the window that holds parent, with no offset.
		PopupWindowhousetype.showAtLocation(parent, Gravity.TOP, 0, 0);
	}
}
