/*
 * Shows a full-screen popup for renting the rooms of one house. createView fills the house summary
 * and shows one selectable row per room, up to three. Tapping a row flips its check flag and,
 * based on the room count, calls visible, visible2 or visible3. These choose which of two rent
 * panels to show, reset the amounts through count or count2, and set the pay label to the rent
 * minus those amounts. The +/- buttons bound by count and count2 move parseInt1 and parseInt2 in
 * steps of 50 and rebuild offers, which the submit button hands to
 * PopupWindowPerfectInformation.showPop2 along with the house id.
 */
package com.syvero.popup.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.syvero.bean.HouseDetail;
import com.syvero.bean.Rooms;
import com.syvero.housemother.PayWebViewActivity;
import com.syvero.housemother.R;
import com.syvero.popup.IPop;
import com.syvero.popup.PopupWindowPerfectInformation;
import com.syvero.utils.MultiUtils;
import com.drasalin.customView.SelectorTextView;
import com.drasalin.imageDownloader.ImageSize;
import com.drasalin.utils.Utils;

import java.util.List;

/**
 * 我要租房
 */
public class PopupWindowRoomLeaderViewHolder {
	private Context context;
	private PopupWindow popupWindow;
	private View parent;
	private HouseDetail housedetail;
	private IPop iPop;
	/**
	 * Row labels and row containers indexed 0 to 2, matching rooms.get(i); they are filled in
	 * createView, so no row handler or visible method can run before it.
	 */
	private TextView[] roomleader_tv_rooms = null;
	private LinearLayout[] roomleader_llo_room = null;
	
	private LinearLayout roomleader_llo_roomrent1;
	private LinearLayout roomleader_llo_roomrent2;
	private TextView roomleader_tv_roomrent1;
	private TextView roomleader_tv_roomrent2;
	private TextView roomleader_tv_roomname1;
	private TextView roomleader_tv_roomname2;
	private ImageView roomleader_img_roomrentminus1;
	private ImageView roomleader_img_roomrentadd1;
	private ImageView roomleader_img_roomrentminus2;
	private ImageView roomleader_img_roomrentadd2;
	private TextView roomleader_tv_pay;
	
	
	/**
	 * Comma-separated "name|amount" pairs handed to showPop2 on submit; it stays null until a row
	 * tap runs a visible method, and is set to "" when nothing is offered.
	 */
	private String offers;
	/**
	 * Read once from housedetail in createView; on each row tap its size picks visible, visible2
	 * or visible3.
	 */
	private List<Rooms> rooms;
	
	/**
	 * true means the row has not been toggled. hasSecondRoom tells count() whether the second panel
	 * gets a starting amount.
	 */
	private Boolean check1=true;
	private Boolean check2=true;
	private Boolean check3=true;
	private Boolean hasSecondRoom=true;
	/**
	 * Amounts shown in the first and second rent panels, in the same unit as getRent; the pay
	 * label is the rent minus these.
	 */
	private int parseInt1=0;
	private int parseInt2=0;
	
	/**
	 * Only stores the arguments; nothing is shown until createView is called. iPop may be null,
	 * and then dismissal notifies no one.
	 */
	public PopupWindowRoomLeaderViewHolder(Context context, View parent, HouseDetail housedetail, IPop iPop) {
		super();
		this.context = context;
		this.parent = parent;
		this.housedetail = housedetail;
		this.iPop = iPop;
	}

	/**
	 * <p>
	 * 创建pop_view
	 */
	public void createView() {
		View contentView = LayoutInflater.from(context).inflate(R.layout.popup_roomleader, null);
		contentView.findViewById(R.id.linear_image_left).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// popupWindow is assigned near the end of createView, before the window is shown,
				// so it is set by the time this listener can fire.
				popupWindow.dismiss();
			}
		});
		
		/** 什么是室长 */
		contentView.findViewById(R.id.wantrent_llo_explain).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens PayWebViewActivity with the page address and the title passed as the "url"
				// and "title" extras.
				Intent intent = new Intent(context, PayWebViewActivity.class);
				intent.putExtra("url", "http://m.housing.example/app/client/about/chief/");
				intent.putExtra("title", "什么是室长");
				context.startActivity(intent);
			}
		});
		
		
		((TextView)contentView.findViewById(R.id.tv_middleTitle)).setText("我要租房");
		((TextView)contentView.findViewById(R.id.tv_rightTitle)).setVisibility(View.INVISIBLE);
		
		ImageView roomleader_img_cover = (ImageView) contentView.findViewById(R.id.roomleader_img_cover);
		TextView roomleader_tv_community = (TextView) contentView.findViewById(R.id.roomleader_tv_community);
		TextView roomleader_tv_region = (TextView) contentView.findViewById(R.id.roomleader_tv_region);
		TextView roomleader_tv_rent = (TextView) contentView.findViewById(R.id.roomleader_tv_rent);
		
		// The cover is requested at the full screen width and 140dp high.
		ImageSize imageSize = new ImageSize(Utils.getInstance().getDisplayMetrics(context).widthPixels, Utils.getInstance().getSpecificDP(140, context));
		MultiUtils.disPlay(context, roomleader_img_cover, housedetail.getCover(), imageSize);
		roomleader_tv_community.setText(housedetail.getCommunity());
		// For example, region R with 3 rooms, 1 hall, 2 toilets and area 89 shows "R|3室1厅2卫|89㎡".
		roomleader_tv_region.setText(housedetail.getRegion() + "|" + housedetail.getRoomNum()+ "室" + housedetail.getHallNum()+ "厅" + housedetail.getToiletNum()+ "卫" + "|" + housedetail.getArea() + "㎡");
		roomleader_tv_rent.setText("¥"+housedetail.getRent() + "/整租");
		
		roomleader_tv_rooms = new TextView[] {
				(TextView) contentView.findViewById(R.id.roomleader_tv_room1), 
				(TextView) contentView.findViewById(R.id.roomleader_tv_room2),
				(TextView) contentView.findViewById(R.id.roomleader_tv_room3)
				};
		roomleader_llo_room = new LinearLayout[] {
				(LinearLayout) contentView.findViewById(R.id.roomleader_llo_room1), 
				(LinearLayout) contentView.findViewById(R.id.roomleader_llo_room2),
				(LinearLayout) contentView.findViewById(R.id.roomleader_llo_room3)
				};
		
		rooms = housedetail.getRooms();
		// Rows past the room count are hidden, so a house with two rooms shows rows 1 and 2 and
		// hides row 3; the toast is shown only when the list is null or empty.
		for (int i = 0; i < 3; i++) {
			if (rooms != null && rooms.size() > i) {
				roomleader_llo_room[i].setVisibility(View.VISIBLE);
				roomleader_tv_rooms[i].setText(rooms.get(i).getName());
			} else {
				if (rooms == null || rooms.size() <= 0) {
					MultiUtils.showToast(context, "无可租房间", 1);
				}
				roomleader_llo_room[i].setVisibility(View.GONE);
			}
		}
		
		roomleader_llo_roomrent1 = (LinearLayout) contentView.findViewById(R.id.roomleader_llo_roomrent1);
		roomleader_llo_roomrent2 = (LinearLayout) contentView.findViewById(R.id.roomleader_llo_roomrent2);
		roomleader_tv_roomrent1 = (TextView) contentView.findViewById(R.id.roomleader_tv_roomrent1);
		roomleader_tv_roomrent2 = (TextView) contentView.findViewById(R.id.roomleader_tv_roomrent2);
		roomleader_tv_roomname1 = (TextView) contentView.findViewById(R.id.roomleader_tv_roomname1);
		roomleader_tv_roomname2 = (TextView) contentView.findViewById(R.id.roomleader_tv_roomname2);
		roomleader_img_roomrentminus1 = (ImageView) contentView.findViewById(R.id.roomleader_img_roomrentminus1);
		roomleader_img_roomrentadd1 = (ImageView) contentView.findViewById(R.id.roomleader_img_roomrentadd1);
		roomleader_img_roomrentminus2 = (ImageView) contentView.findViewById(R.id.roomleader_img_roomrentminus2);
		roomleader_img_roomrentadd2 = (ImageView) contentView.findViewById(R.id.roomleader_img_roomrentadd2);
		
		roomleader_tv_pay = (TextView) contentView.findViewById(R.id.roomleader_tv_pay);
		// Pay starts at ¥0, the same value visible and visible2 show while no row has been
		// toggled.
		roomleader_tv_pay.setText("¥0/月");
		
		contentView.findViewById(R.id.roomleader_tv_room1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap flips the flag and swaps the row background before the panels are
				// recomputed from all three flags.
				if(check1) {
					roomleader_llo_room[0].setBackgroundResource(R.drawable.rounded_bg_noline);
					check1=false;
				}else {
					check1=true;
					roomleader_llo_room[0].setBackgroundResource(R.drawable.text_rounded_bg_garyline);
				}
				// Three or more rooms use visible, two use visible2 and one uses visible3. Row 2
				// is visible only with two or more rooms, so its handler has no one-room branch.
				if (rooms.size() >= 3) {
					visible(housedetail);
				} else if (rooms.size() == 2) {
					visible2(housedetail);
				} else if (rooms.size() == 1) {
					visible3(housedetail);
				}
			}
		});
		contentView.findViewById(R.id.roomleader_tv_room2).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(check2) {
					roomleader_llo_room[1].setBackgroundResource(R.drawable.rounded_bg_noline);
					check2=false;
				}else {
					check2=true;
					roomleader_llo_room[1].setBackgroundResource(R.drawable.text_rounded_bg_garyline);
				}
				if (rooms.size() >= 3) {
					visible(housedetail);
				} else if (rooms.size() == 2) {
					visible2(housedetail);
				}
			}
		});
		contentView.findViewById(R.id.roomleader_tv_room3).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(check3) {
					roomleader_llo_room[2].setBackgroundResource(R.drawable.rounded_bg_noline);
					check3=false;
				}else {
					check3=true;
					roomleader_llo_room[2].setBackgroundResource(R.drawable.text_rounded_bg_garyline);
				}
				// Row 3 is visible only with three or more rooms, so it calls visible directly.
				visible(housedetail);
			}
		});
		
		/** 按钮点击颜色显示 */
		int[] bgColorList = MultiUtils.getBgColorList(context.getResources());
		/* 提交 */
		SelectorTextView roomleader_bt_submit = (SelectorTextView) contentView.findViewById(R.id.roomleader_bt_submit);
		roomleader_bt_submit.setBgColorList(bgColorList);
		roomleader_bt_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the current offers with empty callbacks, so the outcome of the next popup
				// does not come back to this class.
				PopupWindowPerfectInformation.showPop2(context, parent, housedetail.getHouseId(), offers, new IPop(){
					@Override
					public void submit(Object object) {
					}
					@Override
					public void cancel() {
					}
				});
			}
		});
		
		// Full-screen and focusable through the last argument, so the window receives key input
		// such as back.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so that outside touches and the back key can dismiss the
		// PopupWindow.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Every dismissal, whether by back, an outside touch or the back arrow, reports cancel to
		// the caller's iPop.
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if (iPop != null) {
					iPop.cancel();
				}
			}
		});
		popupWindow.setAnimationStyle(com.drasalin.library.R.style.MyDialogAnimation);
		popupWindow.showAtLocation(parent, Gravity.TOP , 0, 0);
	}
	
	/**
	 * Handles three or more rooms. The panels list the rooms whose flag is still true, but only
	 * once at least one row has been toggled. With all flags true there are no panels and pay is
	 * ¥0; with all false there are no panels and pay is the full rent. Two true rooms fill both
	 * panels, and one fills panel 1 only. count runs before offers and pay are built because it
	 * resets the amounts to the floor price.
	 */
	private void visible(final HouseDetail housedetail) {
		if(check1){
			if(check2) {
				if(check3) {
					roomleader_llo_roomrent1.setVisibility(View.GONE);
					roomleader_llo_roomrent2.setVisibility(View.GONE);
					roomleader_tv_pay.setText("¥0/月");
					offers = "";
				} else {
					roomleader_llo_roomrent1.setVisibility(View.VISIBLE);
					roomleader_llo_roomrent2.setVisibility(View.VISIBLE);
					roomleader_tv_roomrent1.setText(housedetail.getSingleRentFloor()+"");
					roomleader_tv_roomname1.setText(rooms.get(0).getName());
					roomleader_tv_roomrent2.setText(housedetail.getSingleRentFloor()+"");
					roomleader_tv_roomname2.setText(rooms.get(1).getName());
					hasSecondRoom=true;
					count();
					// offers has the form "name|amount,name|amount", built from the amounts that
					// count() has just set.
					offers = rooms.get(0).getName()+"|"+parseInt1+","+rooms.get(1).getName()+"|"+parseInt2;
					// Example: rent 3000, floor 1000 and only row 3 toggled give both panels 1000,
					// pay ¥1000/月 and offers "room1|1000,room2|1000".
					roomleader_tv_pay.setText("¥"+(housedetail.getRent()-parseInt1-parseInt2)+"/月");
				}
			}else {
				if(check3) {
					roomleader_llo_roomrent1.setVisibility(View.VISIBLE);
					roomleader_llo_roomrent2.setVisibility(View.VISIBLE);
					roomleader_tv_roomrent1.setText(housedetail.getSingleRentFloor()+"");
					roomleader_tv_roomname1.setText(rooms.get(0).getName());
					roomleader_tv_roomrent2.setText(housedetail.getSingleRentFloor()+"");
					roomleader_tv_roomname2.setText(rooms.get(2).getName());
					hasSecondRoom=true;
					count();
					offers = rooms.get(0).getName()+"|"+parseInt1+","+rooms.get(2).getName()+"|"+parseInt2;
					roomleader_tv_pay.setText("¥"+(housedetail.getRent()-parseInt1-parseInt2)+"/月");
				} else {
					roomleader_llo_roomrent1.setVisibility(View.VISIBLE);
					roomleader_llo_roomrent2.setVisibility(View.GONE);
					roomleader_tv_roomrent1.setText(housedetail.getSingleRentFloor()+"");
					roomleader_tv_roomname1.setText(rooms.get(0).getName());
					// With hasSecondRoom false, count zeroes parseInt2, so the hidden second panel
					// subtracts nothing from pay.
					hasSecondRoom=false;
					count();
					offers = rooms.get(0).getName()+"|"+parseInt1;
					roomleader_tv_pay.setText("¥"+(housedetail.getRent()-parseInt1)+"/月");
				}
			}
		}else {
			if(check2) {
				if(check3) {
					roomleader_llo_roomrent1.setVisibility(View.VISIBLE);
					roomleader_llo_roomrent2.setVisibility(View.VISIBLE);
					roomleader_tv_roomrent1.setText(housedetail.getSingleRentFloor()+"");
					roomleader_tv_roomname1.setText(rooms.get(1).getName());
					roomleader_tv_roomrent2.setText(housedetail.getSingleRentFloor()+"");
					roomleader_tv_roomname2.setText(rooms.get(2).getName());
					hasSecondRoom=true;
					count();
					offers = rooms.get(1).getName()+"|"+parseInt1+","+rooms.get(2).getName()+"|"+parseInt2;
					roomleader_tv_pay.setText("¥"+(housedetail.getRent()-parseInt1-parseInt2)+"/月");
				} else {
					roomleader_llo_roomrent1.setVisibility(View.VISIBLE);
					roomleader_llo_roomrent2.setVisibility(View.GONE);
					roomleader_tv_roomrent1.setText(housedetail.getSingleRentFloor()+"");
					roomleader_tv_roomname1.setText(rooms.get(1).getName());
					hasSecondRoom=false;
					count();
					offers = rooms.get(1).getName()+"|"+parseInt1;
					roomleader_tv_pay.setText("¥"+(housedetail.getRent()-parseInt1)+"/月");
				}
			}else {
				if(check3) {
					roomleader_llo_roomrent1.setVisibility(View.VISIBLE);
					roomleader_llo_roomrent2.setVisibility(View.GONE);
					roomleader_tv_roomrent1.setText(housedetail.getSingleRentFloor()+"");
					roomleader_tv_roomname1.setText(rooms.get(2).getName());
					hasSecondRoom=false;
					count();
					offers = rooms.get(2).getName()+"|"+parseInt1;
					roomleader_tv_pay.setText("¥"+(housedetail.getRent()-parseInt1)+"/月");
				} else {
					roomleader_llo_roomrent1.setVisibility(View.GONE);
					roomleader_llo_roomrent2.setVisibility(View.GONE);
					roomleader_tv_pay.setText("¥"+housedetail.getRent()+"/月");
					offers = "";
				}
			}
		}
	}
	
	/**
	 * Handles exactly two rooms, with at most one panel shown: it holds the room still flagged
	 * true once the other has been toggled. Pay is written as the rent minus the floor price
	 * before count2 resets parseInt1 to that same price. count2 binds the single-panel adjusters,
	 * whose pay leaves out parseInt2.
	 */
	private void visible2(HouseDetail housedetail) {
		if(check1){
			if(check2) {
				roomleader_llo_roomrent1.setVisibility(View.GONE);
				roomleader_llo_roomrent2.setVisibility(View.GONE);
				roomleader_tv_pay.setText("¥0/月");
				offers = "";
				count2();
			}else {
				roomleader_llo_roomrent1.setVisibility(View.VISIBLE);
				roomleader_llo_roomrent2.setVisibility(View.GONE);
				roomleader_tv_roomrent1.setText(housedetail.getSingleRentFloor()+"");
				roomleader_tv_roomname1.setText(rooms.get(0).getName());
				// Example: rent 2000, floor 800 and row 2 toggled give panel 1 holding room 1 at
				// 800 and pay ¥1200/月.
				roomleader_tv_pay.setText("¥"+(housedetail.getRent()-housedetail.getSingleRentFloor())+"/月");
				hasSecondRoom=true;
				count2();
				offers = rooms.get(0).getName()+"|"+parseInt1;
			}
		}else {
			if(check2) {
				roomleader_llo_roomrent1.setVisibility(View.VISIBLE);
				roomleader_llo_roomrent2.setVisibility(View.GONE);
				roomleader_tv_roomrent1.setText(housedetail.getSingleRentFloor()+"");
				roomleader_tv_roomname1.setText(rooms.get(1).getName());
				roomleader_tv_pay.setText("¥"+(housedetail.getRent()-housedetail.getSingleRentFloor())+"/月");
				hasSecondRoom=true;
				count2();
				offers = rooms.get(1).getName()+"|"+parseInt1;
			}else {
				roomleader_llo_roomrent1.setVisibility(View.GONE);
				roomleader_llo_roomrent2.setVisibility(View.GONE);
				roomleader_tv_pay.setText("¥"+housedetail.getRent()+"/月");
				// Both rows toggled: pay is the full rent and offers is emptied.
				offers = "";
				hasSecondRoom=true;
			}
		}
	}
	
	/**
	 * Handles one room. Panel 1 is filled with the whole rent and pay always shows the full rent.
	 * offers stays "name|rent" only while the row is toggled (check1 false); otherwise the panel
	 * is hidden and offers is emptied. It calls neither count nor count2, so it binds no adjusters
	 * and leaves parseInt1 as it was.
	 */
	private void visible3(HouseDetail housedetail) {
			roomleader_tv_roomrent1.setText(housedetail.getRent()+"");
			roomleader_tv_roomname1.setText(rooms.get(0).getName());
			roomleader_tv_pay.setText("¥"+housedetail.getRent()+"/月");
			offers = rooms.get(0).getName()+"|"+housedetail.getRent();
			if(check1) {
				roomleader_llo_roomrent1.setVisibility(View.GONE);
				offers = "";
			}else {
				roomleader_llo_roomrent1.setVisibility(View.VISIBLE);
			}
	}
	
	/**
	 * Resets both amounts to the floor price, or only parseInt1 when hasSecondRoom is false. It then
	 * rebinds all four buttons. setOnClickListener replaces any earlier listener, so repeated
	 * calls never stack handlers.
	 */
	private void count() {
		parseInt1 = housedetail.getSingleRentFloor();
		if(hasSecondRoom) {
			parseInt2 = housedetail.getSingleRentFloor();
		} else {
			parseInt2 = 0;
		}
		roomleader_img_roomrentminus1.setOnClickListener(new RoomrentBtnOnclick(1));
		roomleader_img_roomrentadd1.setOnClickListener(new RoomrentBtnOnclick(2));
		roomleader_img_roomrentminus2.setOnClickListener(new RoomrentBtnOnclick(3));
		roomleader_img_roomrentadd2.setOnClickListener(new RoomrentBtnOnclick(4));
	}
	
	/**
	 * Single-panel form of count: parseInt1 starts at the floor price, parseInt2 is zeroed, and
	 * only panel 1's buttons are bound, with indices 5 and 6, whose pay ignores parseInt2.
	 */
	private void count2() {
		parseInt1 = housedetail.getSingleRentFloor();
		parseInt2 = 0;
		roomleader_img_roomrentminus1.setOnClickListener(new RoomrentBtnOnclick(5));
		roomleader_img_roomrentadd1.setOnClickListener(new RoomrentBtnOnclick(6));
	}
	
	/**
	 * One listener class serves every adjuster button, and btnIndex picks the action. Indices 1 to
	 * 4 belong to the two-panel mode set up by count, and 5 and 6 to the single-panel mode set up
	 * by count2. Any other index only rebuilds offers.
	 */
	private class RoomrentBtnOnclick implements OnClickListener {
		
		private int btnIndex = 0;
		
		public RoomrentBtnOnclick(int btnIndex) {
			super();
			this.btnIndex = btnIndex;
		}

		@Override
		public void onClick(View v) {
			switch (btnIndex) {
			case 1:
				roomleader_img_roomrentminus1_click();
				break;
			case 2:
				roomleader_img_roomrentadd1_click();
				break;
			case 3:
				roomleader_img_roomrentminus2_click();
				break;
			case 4:
				roomleader_img_roomrentadd2_click();
				break;
			case 5:
				roomleader_img_roomrentminus1_click2();
				break;
			case 6:
				roomleader_img_roomrentadd1_click2();
				break;

			default:
				break;
			}
			// The offer follows the amounts that the shown panels now hold.
			offers = roomleader_tv_roomname1.getText()+"|"+parseInt1+(roomleader_llo_roomrent2.getVisibility()==View.VISIBLE ? ","+roomleader_tv_roomname2.getText()+"|"+parseInt2 : "");
		}
		
		/**
		 * Each step moves the amount by 50, and nothing limits it in either direction. Pay is
		 * recomputed as the rent minus both amounts: with rent 3000 and panel 2 at 1000, raising
		 * panel 1 from 1000 to 1050 shows ¥950/月.
		 */
		private void roomleader_img_roomrentminus1_click(){
			parseInt1 = parseInt1 - 50;
			roomleader_tv_roomrent1.setText(parseInt1 + "");
			roomleader_tv_pay.setText("¥"+(housedetail.getRent()-parseInt1-parseInt2)+"/月");
			Log.i("test", " roomleader_img_roomrentminus1_click => " + parseInt1 + " " + parseInt2);
		}
		
		private void roomleader_img_roomrentadd1_click(){
			parseInt1 = parseInt1 + 50;
			roomleader_tv_roomrent1.setText(parseInt1 + "");
			roomleader_tv_pay.setText("¥"+(housedetail.getRent()-parseInt1-parseInt2)+"/月");
			Log.i("test", " roomleader_img_roomrentadd1_click => " + parseInt1 + " " + parseInt2);
		}
		
		private void roomleader_img_roomrentminus2_click(){
			parseInt2 = parseInt2 - 50;
			roomleader_tv_roomrent2.setText(parseInt2 + "");
			roomleader_tv_pay.setText("¥"+(housedetail.getRent()-parseInt1-parseInt2)+"/月");
			Log.i("test", " roomleader_img_roomrentminus2_click => " + parseInt1 + " " + parseInt2);
		}
		
		private void roomleader_img_roomrentadd2_click(){
			parseInt2 = parseInt2 + 50;
			roomleader_tv_roomrent2.setText(parseInt2 + "");
			roomleader_tv_pay.setText("¥"+(housedetail.getRent()-parseInt1-parseInt2)+"/月");
			Log.i("test", " roomleader_img_roomrentadd2_click => " + parseInt1 + " " + parseInt2);
		}
		
		/**
		 * Single-panel steps subtract only parseInt1 from the rent, so a leftover parseInt2 does
		 * not affect pay.
		 */
		private void roomleader_img_roomrentminus1_click2(){
			parseInt1 = parseInt1 - 50;
			roomleader_tv_roomrent1.setText(parseInt1 + "");
			roomleader_tv_pay.setText("¥"+(housedetail.getRent()-parseInt1)+"/月");
			Log.i("test", " roomleader_img_roomrentminus1_click2 => " + parseInt1 + " " + parseInt2);
		}
		
		private void roomleader_img_roomrentadd1_click2(){
			parseInt1 = parseInt1 + 50;
			roomleader_tv_roomrent1.setText(parseInt1 + "");
			roomleader_tv_pay.setText("¥"+(housedetail.getRent()-parseInt1)+"/月");
			Log.i("test", " roomleader_img_roomrentadd1_click2 => " + parseInt1 + " " + parseInt2);
		}

	}
}
