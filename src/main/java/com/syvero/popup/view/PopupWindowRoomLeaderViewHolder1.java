/*
 * Builds and shows a full-screen popup for one house listing, where the user picks among its
 * unrented rooms and enters rents that turn into an amount to pay and an offers string. createView
 * must run first: it fills the house header, shows one slot per unrented room up to three, and
 * wires every listener. Each room click flips a check flag, then visible, visible2 or visible3,
 * chosen by the room count, decides which rent inputs appear and may set pay and offers. When the
 * soft keyboard hides, the listener validates the shown rents, rebuilds offers and calls count,
 * and submit hands offers to the next popup.
 */
package com.syvero.popup.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.syvero.bean.HouseDetail;
import com.syvero.bean.Rooms;
import com.syvero.housemother.PayWebViewActivity;
import com.syvero.housemother.R;
import com.syvero.popup.IPop;
import com.syvero.popup.PopupWindowPerfectInformation;
import com.syvero.popup.view.KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener;
import com.syvero.utils.MultiUtils;
import com.drasalin.customView.SelectorTextView;
import com.drasalin.imageDownloader.ImageSize;
import com.drasalin.utils.Utils;

import java.util.List;

/**
 * One instance holds the views and selection state for one popup, so every listener below reads
 * and writes the same check flags, rents and offers fields.
 */
public class PopupWindowRoomLeaderViewHolder1 {
	private Context context;
	private PopupWindow popupWindow;
	private HouseDetail housedetail; 
	private IPop iPop;
	KeyboardListenRelativeLayout relativeLayout;
	private View parent;
	private LinearLayout wantrent_llo_explain;
	/**
	 * Index 0 to 2 of both arrays matches room slot 1 to 3 and the same position in the rooms
	 * list.
	 */
	private TextView[] roomleader_tv_rooms;
	private LinearLayout[] roomleader_llo_room;
	private TextView roomleader_tv_pay;
	/**
	 * The two rent inputs are positional, not tied to fixed rooms: which room each one prices is
	 * whatever name visible or visible2 last wrote into the matching name label below.
	 */
	private EditText roomleader_tv_roomrent1,roomleader_tv_roomrent2;
	/**
	 * These labels are read back when offers is built, so they must name the room whose rent sits
	 * in the input beside them.
	 */
	private TextView roomleader_tv_roomname1,roomleader_tv_roomname2;
	private LinearLayout roomleader_llo_roomrent1,roomleader_llo_roomrent2;
	private SelectorTextView roomleader_bt_submit;
	/**
	 * check1 to check3 start true and flip on each click of room slot 1 to 3. hasSecondRoom is set by
	 * visible() and is true while the second rent input is in use.
	 */
	private Boolean check1 = true,check2 = true,check3 = true,hasSecondRoom = true;
	private int parseInt1 = 0,parseInt2 = 0;//parseInt1为第一个房间的租价，parseInt2为第二个房间的租价
	/**
	 * The lower bound stays 300, while the upper bound is set in createView from the listing, so
	 * both are only meaningful after createView has run.
	 */
	private int MIN_MARK= 300;  
	private int MAX_MARK = 0;
	private List<Rooms> rooms;//选中房间所含的未出租房间
	/**
	 * Holds "name|rent" pairs joined by commas, for example "A|800,B|900". It is empty when no
	 * rent input is shown and null until a room click or keyboard hide first assigns it.
	 */
	private String offers;

	/**
	 * Only stores the arguments; no view exists until createView is called.
	 */
	public PopupWindowRoomLeaderViewHolder1(Context context,View parent,HouseDetail housedetail,IPop iPop) {
		this.context = context;
		this.parent = parent;
		this.housedetail = housedetail;
		this.iPop = iPop;
	}

	public void createView() {
		View view = LayoutInflater.from(context).inflate(R.layout.popup_wantrent1, null);
		relativeLayout = (KeyboardListenRelativeLayout) view.findViewById(R.id.keyboardRelativeLayout);
		wantrent_llo_explain = (LinearLayout) view.findViewById(R.id.wantrent_llo_explain);
		view.findViewById(R.id.linear_image_left).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing here also runs the dismiss listener set below, so iPop.cancel fires
				// for this button too.
				PopupWindowRoomLeaderViewHolder1.this.popupWindow.dismiss();
			}
		});
		
		wantrent_llo_explain.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PayWebViewActivity.class);
				intent.putExtra("url","http://m.rental-app.example/app/client/about/chief/");
				intent.putExtra("title","什么是室长");
				context.startActivity(intent);
			}
		});
		
		((TextView) view.findViewById(R.id.tv_middleTitle)).setText("我要租房");
		((TextView) view.findViewById(R.id.tv_rightTitle)).setVisibility(View.INVISIBLE);
		
		
		ImageView roomleader_img_cover = (ImageView) view.findViewById(R.id.roomleader_img_cover);
		TextView roomleader_tv_community = (TextView) view.findViewById(R.id.roomleader_tv_community);
		TextView roomleader_tv_region = (TextView) view.findViewById(R.id.roomleader_tv_region);
		TextView roomleader_tv_rent = (TextView) view.findViewById(R.id.roomleader_tv_rent);
		
		// Decodes the cover at full screen width and 140 dp of height converted to pixels.
		ImageSize targetSize = new ImageSize(Utils.getInstance().getDisplayMetrics(context).widthPixels, Utils.getInstance().getSpecificDP(140, context));
		MultiUtils.disPlay(context, roomleader_img_cover, housedetail.getCover(), targetSize);
		roomleader_tv_community.setText(housedetail.getCommunity());
		// For region "X", 3 rooms, 1 hall, 1 toilet and area 89 the line reads "X|3室1厅1卫|89㎡".
		roomleader_tv_region.setText(housedetail.getRegion()+"|"+housedetail.getRoomNum()+"室"+housedetail.getHallNum()+"厅"+housedetail.getToiletNum()+"卫|"+housedetail.getArea()+"㎡");
		roomleader_tv_rent.setText("¥"+housedetail.getRent()+ "/整租");
		// With a single-rent floor of 1200 this gives 1500, so accepted rents run from 300 to
		// 1500, the same range the input hints show.
		MAX_MARK = housedetail.getSingleRentFloor()+300;

		//显示未出租的房间
		roomleader_tv_rooms = new TextView[]{(TextView) view.findViewById(R.id.roomleader_tv_room1),(TextView) view.findViewById(R.id.roomleader_tv_room2),(TextView) view.findViewById(R.id.roomleader_tv_room3)};
		roomleader_llo_room = new LinearLayout[]{(LinearLayout) view.findViewById(R.id.roomleader_llo_room1),(LinearLayout) view.findViewById(R.id.roomleader_llo_room2),(LinearLayout) view.findViewById(R.id.roomleader_llo_room3)};
		rooms = housedetail.getRooms();
		// Always makes three passes: slot i shows when the list has an element at i, so two rooms
		// show slots 1 and 2 and hide slot 3. A null or empty list hides all three and raises the
		// toast on each pass.
		for (int i = 0; i < 3; i++) {
			if( rooms!=null && rooms.size()>i ){
				roomleader_llo_room[i].setVisibility(View.VISIBLE);
				roomleader_tv_rooms[i].setText(rooms.get(i).getName());
			}else{
				if( rooms!=null && rooms.size()>0 ){
					
				}else{
					MultiUtils.showToast(context, "无可租房间", 1);
				}
				roomleader_llo_room[i].setVisibility(View.GONE);
			}
		}
			
		roomleader_llo_roomrent1 = (LinearLayout) view.findViewById(R.id.roomleader_llo_roomrent1);
		roomleader_llo_roomrent2 = (LinearLayout) view.findViewById(R.id.roomleader_llo_roomrent2);
		// Both rent rows start hidden and appear only when a visible method decides a rent is
		// needed.
		roomleader_llo_roomrent1.setVisibility(View.GONE);
		roomleader_llo_roomrent2.setVisibility(View.GONE);
		roomleader_tv_roomrent1 = (EditText) view.findViewById(R.id.roomleader_tv_roomrent1);
		roomleader_tv_roomrent2 = (EditText) view.findViewById(R.id.roomleader_tv_roomrent2);
		roomleader_tv_roomname1 = (TextView) view.findViewById(R.id.roomleader_tv_roomname1);
		roomleader_tv_roomname2 = (TextView) view.findViewById(R.id.roomleader_tv_roomname2);
		
		// The submit button and pay view used in this listener are assigned further down
		// createView; they are in place by the time keyboard events arrive after the popup is
		// shown.
		relativeLayout.setOnKeyboardStateChangedListener(new IOnKeyboardStateChangedListener() {
			@Override
			public void onKeyboardStateChanged(int state) {
				 switch (state) {
				case KeyboardListenRelativeLayout.KEYBOARD_STATE_HIDE://显示说明和提交按钮，校验租价并计算应付金额
					wantrent_llo_explain.setVisibility(View.VISIBLE);
					roomleader_bt_submit.setVisibility(View.VISIBLE);
					// Breaking here skips validation and count, so the pay text and offers set by
					// the last visible call stand unchanged.
					if( roomleader_llo_roomrent1.getVisibility()!=View.VISIBLE ){//租价输入隐藏时，应付与offers已由visible()给出
						break;
					}
					if( rooms.size()>=3 ){
						if( "".equals(roomleader_tv_roomrent1.getText().toString()) ){
							roomleader_tv_roomrent1.setText("0");
						}else{
							// With bounds 300 to 1500, an entry of 200 fails the check, so the
							// text becomes "0" and a toast shows the range; the 0 is then what
							// gets parsed below.
							if( Integer.parseInt(roomleader_tv_roomrent1.getText().toString())>MAX_MARK  || Integer.parseInt(roomleader_tv_roomrent1.getText().toString())<MIN_MARK ){
								roomleader_tv_roomrent1.setText("0");
								Toast.makeText(context, "输入金额为"+MIN_MARK+"-"+MAX_MARK+"之间", Toast.LENGTH_SHORT).show();
							}
						}
						// The second input is checked even while its row is hidden; its value is
						// ignored when hasSecondRoom is false.
						if( "".equals(roomleader_tv_roomrent2.getText().toString()) ){
							roomleader_tv_roomrent2.setText("0");
						}else{
							if( Integer.parseInt(roomleader_tv_roomrent2.getText().toString())>MAX_MARK  || Integer.parseInt(roomleader_tv_roomrent2.getText().toString())<MIN_MARK ){
								roomleader_tv_roomrent2.setText("0");
								Toast.makeText(context, "输入金额为"+MIN_MARK+"-"+MAX_MARK+"之间", Toast.LENGTH_SHORT).show();
							}
						}
						
						// With one input in use, only the first rent counts and offers carries a
						// single pair.
						if( !hasSecondRoom ){//第二个房间不选中时，相当于只选中了第一个
							parseInt2 = 0;
							parseInt1 = Integer.parseInt(roomleader_tv_roomrent1.getText().toString());
							offers = roomleader_tv_roomname1.getText().toString()+"|"+parseInt1;
						}else{//第二个房间选中时
							// The checks above replace empty text with "0", so inputs "800" and ""
							// reach here as "800" and "0" and give offers "A|800,B|0".
							if( "".equals(roomleader_tv_roomrent2.getText().toString()) ){//第二个房间的租价为空时
								parseInt2 = 0;
								if( "".equals(roomleader_tv_roomrent2.getText().toString()) ){
									parseInt1 = 0;
									offers = "";
								}else{
									parseInt1 = Integer.parseInt(roomleader_tv_roomrent1.getText().toString());
									offers = roomleader_tv_roomname1.getText().toString()+"|"+parseInt1;
								}
							}else{
								parseInt2 = Integer.parseInt(roomleader_tv_roomrent2.getText().toString());
								if( "".equals(roomleader_tv_roomrent2.getText().toString()) ){
									parseInt1 = 0;
									offers = roomleader_tv_roomname2.getText().toString()+"|"+parseInt1;
								}else{
									parseInt1 = Integer.parseInt(roomleader_tv_roomrent1.getText().toString());
									offers = roomleader_tv_roomname1.getText().toString()+"|"+parseInt1+
											","+roomleader_tv_roomname2.getText().toString()+"|"+parseInt2;
								}
							}
						}
					}else if( rooms.size()==2 ){
						// With two rooms visible2 never shows the second input, so only the first
						// rent is checked and used.
						if( "".equals(roomleader_tv_roomrent1.getText().toString()) ){
							roomleader_tv_roomrent1.setText("0");
						}else{
							if( Integer.parseInt(roomleader_tv_roomrent1.getText().toString())>MAX_MARK  || Integer.parseInt(roomleader_tv_roomrent1.getText().toString())<MIN_MARK ){
								roomleader_tv_roomrent1.setText("0");
								Toast.makeText(context, "输入金额为"+MIN_MARK+"-"+MAX_MARK+"之间", Toast.LENGTH_SHORT).show();
							}
						}
						// Clearing the second rent keeps a value left over from an earlier
						// three-room state out of count.
						parseInt2 = 0;
						parseInt1 = Integer.parseInt(roomleader_tv_roomrent1.getText().toString());
						offers = roomleader_tv_roomname1.getText().toString()+"|"+parseInt1;
					}
					// Pay is recalculated each time the hide state arrives while a rent input is
					// shown, using the rents just validated.
					count(parseInt1, parseInt2);
					break;
				case KeyboardListenRelativeLayout.KEYBOARD_STATE_SHOW://隐藏说明和提交按钮
					wantrent_llo_explain.setVisibility(View.GONE);
					roomleader_bt_submit.setVisibility(View.GONE);
					break;
				}
			}
		});
		
		roomleader_tv_pay = (TextView) view.findViewById(R.id.roomleader_tv_pay);
		// Starting at "0" matches the initial state where all check flags are true and no rent is
		// shown.
		roomleader_tv_pay.setText("0");
		//点击房间
		view.findViewById(R.id.roomleader_tv_room1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click flips the flag and swaps the slot background, gray-line style while
				// true and no-line style while false; the other two room handlers follow the same
				// pattern.
				if( check1 ){
					roomleader_llo_room[0].setBackgroundResource(R.drawable.rounded_bg_noline);
					check1 = false;
				}else{
					check1 = true;
					roomleader_llo_room[0].setBackgroundResource(R.drawable.text_rounded_bg_garyline);
				}
				// The visible method is picked by room count, so a slot index past the list end is
				// never read; with an empty list nothing runs.
				if( rooms.size()>=3 ){
					visible(housedetail);
				}else if( rooms.size()==2 ){
					visible2(housedetail);
				}else if( rooms.size()==1 ){
					visible3(housedetail);
				}
			}
		});
		
		view.findViewById(R.id.roomleader_tv_room2).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if( check2 ){
					roomleader_llo_room[1].setBackgroundResource(R.drawable.rounded_bg_noline);
					check2 = false;
				}else{
					check2 = true;
					roomleader_llo_room[1].setBackgroundResource(R.drawable.text_rounded_bg_garyline);
				}
				// There is no one-room branch because slot 2 is hidden when only one room exists.
				if( rooms.size()>=3 ){
					visible(housedetail);
				}else if( rooms.size()==2 ){
					visible2(housedetail);
				}
			}
		});
		
		view.findViewById(R.id.roomleader_tv_room3).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if( check3 ){
					roomleader_llo_room[2].setBackgroundResource(R.drawable.rounded_bg_noline);
					check3 = false;
				}else{
					check3 = true;
					roomleader_llo_room[2].setBackgroundResource(R.drawable.text_rounded_bg_garyline);
				}
				visible(housedetail);//第三个房间只在有三个及以上房间时显示
			}
		});
		
		// The submit button takes its color states from the shared list returned for these
		// resources.
		int[] bgColorList = MultiUtils.getBgColorList(context.getResources());
		roomleader_bt_submit = (SelectorTextView) view.findViewById(R.id.roomleader_bt_submit);
		roomleader_bt_submit.setBgColorList(bgColorList);
		roomleader_bt_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//第二步
				PopupWindowPerfectInformation.showPop2(context, parent, housedetail.getHouseId(), offers, new IPop() {
							@Override
							public void submit(Object data) {
							}

							@Override
							public void cancel() {
								
							}
				});
			}
		});
		
		// Full-screen size with focusable set to true, which lets the rent inputs take keyboard
		// focus inside the popup.
		popupWindow = new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		popupWindow.setOutsideTouchable(true);
		// On older platform releases a PopupWindow reacts to outside touches and the back key only
		// when it has a background, so one is set even though it draws nothing.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Resizing the content when the soft keyboard opens keeps the rent inputs above it instead
        // of covered.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// iPop may be null; when present it is told of every dismiss, whatever caused it.
				if (iPop != null) {
					iPop.cancel();
				}
			}
		});
		popupWindow.setAnimationStyle(com.drasalin.library.R.style.MyDialogAnimation);
		popupWindow.showAtLocation(parent, Gravity.TOP, 0, 0);
	}

	//有三个及以上房间
	private void visible(HouseDetail housedetail) {
		// A rent input appears for each slot whose flag is still true, but only once at least one
		// flag is false; all true hides the inputs with pay 0, and all false hides them with pay
		// set to the full rent.
		if( check1 ){
			if( check2 ){
				if( check3 ){//check1、check2、check3都为true，隐藏租价输入，应付为0
					roomleader_llo_roomrent1.setVisibility(View.GONE);
					roomleader_llo_roomrent2.setVisibility(View.GONE);
					roomleader_tv_pay.setText("0");
					offers = "";
				}else{//check3为false，显示房间1、2的租价输入
					roomleader_llo_roomrent1.setVisibility(View.VISIBLE);
					roomleader_llo_roomrent2.setVisibility(View.VISIBLE);
					roomleader_tv_roomrent1.setHint("建议价格300-"+(housedetail.getSingleRentFloor()+300));
					// The first input takes the lowest true slot and the second input the next
					// one, for example slots 1 and 3 when only check2 is false.
					roomleader_tv_roomname1.setText(rooms.get(0).getName());
					roomleader_tv_roomrent2.setHint("建议价格300-"+(housedetail.getSingleRentFloor()+300));
					roomleader_tv_roomname2.setText(rooms.get(1).getName());
					hasSecondRoom = true;
				}
			}else{
				if( check3 ){//check2为false，显示房间1、3的租价输入
					roomleader_llo_roomrent1.setVisibility(View.VISIBLE);
					roomleader_llo_roomrent2.setVisibility(View.VISIBLE);
					roomleader_tv_roomrent1.setHint("建议价格300-"+(housedetail.getSingleRentFloor()+300));
					roomleader_tv_roomname1.setText(rooms.get(0).getName());
					roomleader_tv_roomrent2.setHint("建议价格300-"+(housedetail.getSingleRentFloor()+300));
					roomleader_tv_roomname2.setText(rooms.get(2).getName());
					hasSecondRoom = true;
				}else{//只显示房间1的租价输入
					roomleader_llo_roomrent1.setVisibility(View.VISIBLE);
					roomleader_llo_roomrent2.setVisibility(View.GONE);
					roomleader_tv_roomrent1.setHint("建议价格300-"+(housedetail.getSingleRentFloor()+300));
					roomleader_tv_roomname1.setText(rooms.get(0).getName());
					hasSecondRoom = false;
				}
			}
		}else{
			if( check2 ){
				if( check3 ){//显示房间2、3的租价输入
					roomleader_llo_roomrent1.setVisibility(View.VISIBLE);
					roomleader_llo_roomrent2.setVisibility(View.VISIBLE);
					roomleader_tv_roomrent1.setHint("建议价格300-"+(housedetail.getSingleRentFloor()+300));
					roomleader_tv_roomname1.setText(rooms.get(1).getName());
					roomleader_tv_roomrent2.setHint("建议价格300-"+(housedetail.getSingleRentFloor()+300));
					roomleader_tv_roomname2.setText(rooms.get(2).getName());
					hasSecondRoom = true;
				}else{//只显示房间2的租价输入
					roomleader_llo_roomrent1.setVisibility(View.VISIBLE);
					roomleader_llo_roomrent2.setVisibility(View.GONE);
					roomleader_tv_roomrent1.setHint("建议价格300-"+(housedetail.getSingleRentFloor()+300));
					roomleader_tv_roomname1.setText(rooms.get(1).getName());
					// offers is filled from the current parseInt1 field here and is rebuilt from
					// the entered rent on the next keyboard hide while the input shows.
					offers = rooms.get(1).getName()+"|"+parseInt1;
					hasSecondRoom = false;
				}
			}else{
				if( check3 ){//只显示房间3的租价输入
					roomleader_llo_roomrent1.setVisibility(View.VISIBLE);
					roomleader_llo_roomrent2.setVisibility(View.GONE);
					roomleader_tv_roomrent1.setHint("建议价格300-"+(housedetail.getSingleRentFloor()+300));
					roomleader_tv_roomname1.setText(rooms.get(2).getName());
					hasSecondRoom = false;
				}else{//check1、check2、check3都为false，隐藏租价输入，显示整租价格
					roomleader_llo_roomrent1.setVisibility(View.GONE);
					roomleader_llo_roomrent2.setVisibility(View.GONE);
					// With every slot false no rent is deducted, so the pay text is the whole rent
					// and offers is empty.
					roomleader_tv_pay.setText(""+housedetail.getRent());
					offers = "";
				}
			}
		}
	}
	
	//有两个房间
	private void visible2(HouseDetail housedetail) {
		// Applies the same show-the-true-slots rule to two slots, using only the first input.
		// hasSecondRoom is left as it was, which is harmless because the two-room keyboard branch
		// zeroes the second rent itself.
		if( check1 ){
			if( check2 ){
				roomleader_llo_roomrent1.setVisibility(View.GONE);
				roomleader_llo_roomrent2.setVisibility(View.GONE);
				roomleader_tv_pay.setText("0");
				offers = "";
			}else{
				roomleader_llo_roomrent1.setVisibility(View.VISIBLE);
				roomleader_llo_roomrent2.setVisibility(View.GONE);
				roomleader_tv_roomrent1.setHint("建议价格300-"+(housedetail.getSingleRentFloor()+300));
				roomleader_tv_roomname1.setText(rooms.get(0).getName());
			}
		}else{
			if( check2 ){
				roomleader_llo_roomrent1.setVisibility(View.VISIBLE);
				roomleader_llo_roomrent2.setVisibility(View.GONE);
				roomleader_tv_roomrent1.setHint("建议价格300-"+(housedetail.getSingleRentFloor()+300));
				roomleader_tv_roomname1.setText(rooms.get(1).getName());
			}else{
				roomleader_llo_roomrent1.setVisibility(View.GONE);
				roomleader_llo_roomrent2.setVisibility(View.GONE);
				offers = "";
				roomleader_tv_pay.setText(""+housedetail.getRent());
			}
		}
	}
	
		//只有一个room
		private void visible3(HouseDetail housedetail) {
			// With one room "A" and rent 2500 this sets the input to 2500, pay to 2500 and offers
			// to "A|2500", whatever the flag, before deciding below whether the input row is
			// visible.
			roomleader_tv_roomrent1.setText(""+housedetail.getRent());
			roomleader_tv_roomname1.setText(rooms.get(0).getName());
			roomleader_tv_pay.setText(""+housedetail.getRent());
			offers = rooms.get(0).getName()+"|"+ roomleader_tv_roomrent1.getText().toString();
			// The single room's input shows only after its slot has been clicked to false; it is
			// hidden again on the next click.
			if( check1 ){
				roomleader_llo_roomrent1.setVisibility(View.GONE);
			}else{
				roomleader_llo_roomrent1.setVisibility(View.VISIBLE);
			}
		}
			
	/**
	 * The parameters shadow the fields, so clearing parseInt2 here leaves the field unchanged. For
	 * example, rent 3000 with 800 and 900 pays 1300, and with hasSecondRoom false pays 2200.
	 */
	private void count(int parseInt1,int parseInt2) {
		// Only clears the local copy; the three-room branch already passes 0 in this case, so this
		// matters for other callers.
		if( !hasSecondRoom ){
			parseInt2 = 0;
		}
		roomleader_tv_pay.setText(""+(housedetail.getRent()-parseInt1-parseInt2));
	}
}
