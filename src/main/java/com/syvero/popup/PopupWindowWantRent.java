/*
 * Builds and shows a full-screen "want to rent" popup for one house, keeping the window and its
 * key views in static fields so that listeners and network callbacks can reach them. showPop first
 * inflates and fills the layout through initView, which also requests the house's roommate teams
 * and fills the list when the answer arrives. It then uses type to choose which bottom section is
 * visible, wires the whole-rent toggle and opens the window. Tapping a seat in the list or the
 * whole-rent toggle later switches among three bottom sections, and their buttons close this popup
 * and open a follow-up popup.
 */
package com.syvero.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syvero.adapter.Housedetail_listview_subroom_adapter;
import com.syvero.bean.BeanBase;
import com.syvero.bean.HouseDetail;
import com.syvero.bean.HouseDetailTeams;
import com.syvero.bean.HouseDetailTeamsResponse;
import com.syvero.bean.Rooms;
import com.syvero.bean.Seats;
import com.syvero.housemother.R;
import com.syvero.request.Request;
import com.syvero.request.RequestCallbackInterface;
import com.syvero.utils.MultiUtils;
import com.syvero.utils.SharePreferencesUtils;
import com.drasalin.customView.SelectorTextView;
import com.drasalin.imageDownloader.ImageSize;
import com.drasalin.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 我要租房
 *
 */
public class PopupWindowWantRent extends PopupWindow {
	/**
	 * The one window currently shown; show assigns it and dismiss2 clears it, so each showPop call
	 * replaces the previous reference.
	 */
	private static PopupWindowWantRent popupWindowWantRent;
	/**
	 * These view references are reassigned on every showPop, so anonymous listeners and the
	 * request callback always act on the most recently inflated layout.
	 */
	private static ListView listView_subroom;
	private static Housedetail_listview_subroom_adapter adapter;
	private static LinearLayout llo_combine;
	private static LinearLayout llo_submit;
	private static TextView tv_non;
	/**
	 * teamId, roomname, roomrent, num and seatId hold whatever the setters last stored; showPop
	 * reads them only for type "join", and they persist between popups because they are static.
	 */
	private static String teamId;
	private static String roomname;
	private static Integer roomrent;
	private static String num;
	private static String seatId;
	private static TextView tv_wholeclick;
	private static LinearLayout llo_whole;
	private static TextView tv_leader;
	private static ScrollView scrollView;
	/**
	 * Layout params of the sub-room container, kept so the request callback can set its height
	 * once the team count is known.
	 */
	private static ViewGroup.LayoutParams lp;

	/**
	 * The constructors only pass through to PopupWindow; show uses the content-view, width, height
	 * and focusable form.
	 */
	public PopupWindowWantRent() {
	}

	public PopupWindowWantRent(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public PopupWindowWantRent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PopupWindowWantRent(Context context) {
		super(context);
	}

	public PopupWindowWantRent(int width, int height) {
		super(width, height);
	}

	public PopupWindowWantRent(View contentView, int width, int height,
			boolean focusable) {
		super(contentView, width, height, focusable);
	}

	public PopupWindowWantRent(View contentView, int width, int height) {
		super(contentView, width, height);
	}

	public PopupWindowWantRent(View contentView) {
		super(contentView);
	}

	/**
	 * Closes and forgets the window only while it is showing; a window that is not showing keeps
	 * its reference. Dismissing also fires the listener set in show, so iPop.cancel runs.
	 */
	static void dismiss2() {
		if (popupWindowWantRent != null && popupWindowWantRent.isShowing()) {
			popupWindowWantRent.dismiss();
			popupWindowWantRent = null;
		}
	}

	public static void setTeamId(String teamId) {
		PopupWindowWantRent.teamId = teamId;
	}

	public static void setRoomname(String roomname) {
		PopupWindowWantRent.roomname = roomname;
	}

	public static void setRoomrent(Integer roomrent) {
		PopupWindowWantRent.roomrent = roomrent;
	}

	public static void setNum(String num) {
		PopupWindowWantRent.num = num;
	}

	public static void setSeatId(String seatId) {
		PopupWindowWantRent.seatId = seatId;
	}

	/**
	 * 第一，需要加载数据。第二，需要的合租床铺，然后继续继承入住。第三，底部有一个整租床铺
	 * 
	 * @param type
	 *            "join" 或 "want"
	 */
	public static void showPop(Context context, View parent, HouseDetail housedetail, String type, IPop iPop) {
		// initView must run first: it inflates the layout these lookups search and assigns
		// adapter, which the whole-rent click later refreshes.
		View contentView = initView(context, parent, housedetail);
		llo_submit = (LinearLayout) contentView
				.findViewById(R.id.wantrent_llo_submit);
		llo_combine = (LinearLayout) contentView
				.findViewById(R.id.wantrent_llo_combine);
		llo_whole = (LinearLayout) contentView
				.findViewById(R.id.wantrent_llo_whole);
		// The two checks are independent, and at most one can match; any other type leaves the
		// three bottom sections as the layout declares them.
		if ("join".equals(type)) {
			showjoin(context, parent, roomname, roomrent, num, seatId,teamId,contentView);
		}
		if ("want".equals(type)) {
			showwant(context, contentView);
		}
		// The whole-rent toggle is wired for every type, so the user can switch to whole rent from
		// either mode.
		showwhole(context, parent, housedetail, contentView);
		show(parent, iPop, contentView);
	}

	/**
	 * Shows only the submit section, whose button asks the user to pick a room from the list.
	 */
	private static void showwant(Context context,
			View contentView) {
		llo_submit.setVisibility(View.VISIBLE);
		llo_combine.setVisibility(View.GONE);
		llo_whole.setVisibility(View.GONE);
		addRoom(context, contentView);
	}

	/**
	 * Called both by showPop with the stored static values and by the seat-tap listener with the
	 * tapped seat's values, so the join section always shows the most recent choice.
	 */
	public static void showjoin(final Context context, final View parent,
			final String roomname, final Integer roomrent, final String num,
			final String seatId, final String teamId, View contentView) {
		llo_combine.setVisibility(View.VISIBLE);
		llo_submit.setVisibility(View.GONE);
		llo_whole.setVisibility(View.GONE);
		wantjoin(context,parent,roomname,roomrent,num,seatId,teamId,contentView);
	}

	/**
	 * Shows only the whole-rent section; reached only through the whole-rent toggle's click.
	 */
	private static void showwhole2(final Context context, final View parent,
			final HouseDetail housedetail, View contentView) {
		llo_whole.setVisibility(View.VISIBLE);
		llo_combine.setVisibility(View.GONE);
		llo_submit.setVisibility(View.GONE);
		wantWhole(context, parent, housedetail, contentView);
	}

	/**
	 * The button closes this popup before opening the information popup for the whole house,
	 * passing an empty string as the second identifier and listeners that do nothing.
	 */
	private static void wantWhole(final Context context, final View parent,
			final HouseDetail housedetail, View contentView) {
		LinearLayout llo_wantwhole = (LinearLayout) contentView
				.findViewById(R.id.detialbottom_llo_wantwhole);
		llo_wantwhole.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				PopupWindowWantRent.dismiss2();
				PopupWindowPerfectInformation.showPop2(context, parent,
						housedetail.getHouseId(), "", new IPop() {

							@Override
							public void submit(Object object) {
							}

							@Override
							public void cancel() {
							}
						});
			}
		});
		TextView tv_wholerent = (TextView) contentView
				.findViewById(R.id.wantrent_tv_wholerent);
		// The whole-house rent is shown after a yen sign, e.g. rent 3000 gives "¥3000".
		tv_wholerent.setText("¥" + housedetail.getRent());
	}

	/**
	 * The join button closes this popup and opens the information popup with the chosen seat and
	 * team ids; the row shows the number and room name joined by a dash, e.g. num "2" and roomname
	 * "A" give "2-A".
	 */
	private static void wantjoin(final Context context, final View parent,
			final String roomname, final Integer roomrent, final String num,
			final String seatId, final String teamId, View contentView) {
		LinearLayout llo_want = (LinearLayout) contentView
				.findViewById(R.id.detialbottom_llo_want);
		llo_want.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				PopupWindowWantRent.dismiss2();
				PopupWindowPerfectInformation.showPop(context, parent,
						seatId, teamId, new IPop() {

							@Override
							public void submit(Object object) {
							}

							@Override
							public void cancel() {
							}
						});
			}
		});
		TextView join_roomname = (TextView) contentView
				.findViewById(R.id.wantrent_tv_join_roomname);
		join_roomname.setText(num + "-" + roomname);
		TextView join_roomrent = (TextView) contentView
				.findViewById(R.id.wantrent_tv_join_roomrent);
		join_roomrent.setText("¥" + roomrent);
	}

	/**
	 * Gives the submit button the shared background colour list; tapping it only shows a toast
	 * asking the user to choose a room, because joining happens through a seat in the list.
	 */
	private static void addRoom(final Context context, View contentView) {
		int[] ColorList = MultiUtils
				.getBgColorList(context.getResources());
		SelectorTextView tv_submit = (SelectorTextView) contentView
				.findViewById(R.id.wantrent_bt_submit);
		tv_submit.setBgColorList(ColorList);
		tv_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				MultiUtils.showToast(context,
						"请选择要加入的房间", 1);
			}
		});
	}

	/**
	 * Each time the popup opens, the toggle is drawn unselected (white rounded background, #ff766c
	 * text); the seat listener in initView restores the same look when a seat is chosen.
	 */
	private static void showwhole(final Context context, final View parent,
			final HouseDetail housedetail, final View contentView) {
		LinearLayout llo_wholeclick = (LinearLayout) contentView
				.findViewById(R.id.wantrent_llo_wholeclick);
		tv_wholeclick = (TextView) contentView
				.findViewById(R.id.wantrent_tv_wholeclick);
		tv_wholeclick.setBackgroundResource(R.drawable.rounded_white_bg);
		tv_wholeclick.setTextColor(Color.parseColor("#ff766c"));
		llo_wholeclick.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The stored want-rent name and number are cleared before the list is refreshed,
				// then the toggle is drawn selected (rounded background, white text) and the
				// whole-rent section replaces the others.
				SharePreferencesUtils.setwantrentname(context,"");
				SharePreferencesUtils.setwantrentnum(context,"");
				tv_wholeclick
						.setBackgroundResource(R.drawable.rounded_bg);
				tv_wholeclick.setTextColor(Color
						.parseColor("#ffffff"));
				adapter.notifyDataSetChanged();
				PopupWindowWantRent.showwhole2(context, parent,
						housedetail, contentView);
			}
		});
	}

	/**
	 * A new focusable window is created on every call, filling the parent in both directions.
	 */
	private static void show(final View parent, final IPop iPop,
			View contentView) {
		popupWindowWantRent = new PopupWindowWantRent(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

		popupWindowWantRent.setOutsideTouchable(true);
		// A background drawable lets PopupWindow dismiss on outside touches and the back key.
		popupWindowWantRent.setBackgroundDrawable(new BitmapDrawable());
		popupWindowWantRent.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// Every dismissal, whether from dismiss2, an outside touch or the back key, reports cancel
		// to the caller; submit is never called from here.
		popupWindowWantRent.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				if (iPop != null) {
					iPop.cancel();
				}
			}
		});
		popupWindowWantRent
				.setAnimationStyle(com.drasalin.library.R.style.MyDialogAnimation);
		// Anchored to the top of the parent's window with no offset; the window fills the screen.
		popupWindowWantRent.showAtLocation(parent, Gravity.TOP, 0, 0);
	}

	private static View initView(final Context context, final View parent,
			final HouseDetail housedetail) {
		final View contentView = LayoutInflater.from(context).inflate(
				R.layout.popup_wantrent, null);
		ImageView tv_cover = (ImageView) contentView
				.findViewById(R.id.wantrent_img_cover);
		// The cover image is requested at the full screen width and 140 dp of height converted to
		// pixels.
		ImageSize imageSize = new ImageSize(Utils.getInstance()
				.getDisplayMetrics(context).widthPixels, Utils.getInstance()
				.getSpecificDP(140, context));
		MultiUtils.disPlay(context, tv_cover,
				housedetail.getCover(), imageSize);
		TextView tv_community = (TextView) contentView
				.findViewById(R.id.wantrent_tv_community);
		tv_community.setText(housedetail.getCommunity());
		TextView tv_region = (TextView) contentView
				.findViewById(R.id.wantrent_tv_region);
		// Builds the summary line, e.g. region "X", 3 rooms, 1 hall, 1 toilet and area 89 give
		// "X|3室1厅1卫|89㎡".
		tv_region.setText(housedetail.getRegion() + "|"
				+ housedetail.getRoomNum() + "室"
				+ housedetail.getHallNum() + "厅"
				+ housedetail.getToiletNum() + "卫" + "|"
				+ housedetail.getArea() + "㎡");
		tv_leader = (TextView) contentView
				.findViewById(R.id.wantrent_tv_leader);
		TextView[] textView = {
				(TextView) contentView
						.findViewById(R.id.wantrent_tv_room1),
				(TextView) contentView
						.findViewById(R.id.wantrent_tv_room2),
				(TextView) contentView
						.findViewById(R.id.wantrent_tv_room3) };
		List<Rooms> rooms = housedetail.getRooms();
		// Three fixed slots show at most the first three room names, e.g. two rooms fill slots 0
		// and 1 and hide slot 2; INVISIBLE keeps each slot's space in the row.
		for (int i = 0; i < 3; i++) {
			if (rooms == null) {
				textView[i].setVisibility(View.INVISIBLE);
			} else if (rooms.size() > i) {
				textView[i].setVisibility(View.VISIBLE);
				textView[i].setText(rooms.get(i).getName());
			} else {
				textView[i].setVisibility(View.INVISIBLE);
			}
		}
		contentView.findViewById(R.id.linear_image_left)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						PopupWindowWantRent.dismiss2();
					}
				});
		contentView.findViewById(R.id.wantrent_llo_roomleader)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						PopupWindowWantRent.dismiss2();
						PopupWindowRoomLeader.showPop(context, parent,
								housedetail, new IPop() {

									@Override
									public void submit(Object object) {
									}

									@Override
									public void cancel() {
									}
								});
					}
				});
		TextView middleTitle = (TextView) contentView
				.findViewById(R.id.tv_middleTitle);
		middleTitle.setText("我要租房");
		TextView tv_right = (TextView) contentView
				.findViewById(R.id.tv_rightTitle);
		tv_right.setVisibility(View.INVISIBLE);
		scrollView = (ScrollView) contentView
				.findViewById(R.id.wantrent_scrollview);
		listView_subroom = (ListView) contentView
				.findViewById(R.id.wantrent_listview_subroom);
		tv_non = (TextView) contentView.findViewById(R.id.wantrent_tv_non);
		tv_non.setVisibility(View.GONE);
		// Tapping a seat resets the whole-rent toggle to its unselected look and switches to the
		// join section with that seat's room name, rent and id plus the tapped team's id and
		// number; the static setter fields are not updated.
		Housedetail_listview_subroom_adapter.RoommateTextViewClickListener roommateTextViewClickListener = new Housedetail_listview_subroom_adapter.RoommateTextViewClickListener() {

			@Override
			public void onClickListener(String teamId, String num, Seats seats) {
				Log.i("test", "....." + teamId + " " + num + " "
						+ JSONObject.toJSONString(seats));
				tv_wholeclick
						.setBackgroundResource(R.drawable.rounded_white_bg);
				tv_wholeclick.setTextColor(Color.parseColor("#ff766c"));
				PopupWindowWantRent.showjoin(context, parent,
						seats.getRoomName(), seats.getRent(), num, seats.getSeatId(), teamId, contentView);

			}
		};
		// The adapter and the request callback share this list, which starts empty and is filled
		// only when the response arrives.
		final List<HouseDetailTeams> teams = new ArrayList<HouseDetailTeams>();
		adapter = new Housedetail_listview_subroom_adapter(context,
				teams, parent, roommateTextViewClickListener);
		listView_subroom.setAdapter(adapter);
		LinearLayout llo_subroom = (LinearLayout) contentView
				.findViewById(R.id.wantrent_llo_subroom);
		lp = llo_subroom.getLayoutParams();
		// Requests at most five teams for this house, with no parameters or headers.
		String url = "http://api.rental.example/v3/teams/houses/"
				+ housedetail.getHouseId() + "?pageSize=5";
		List<NameValuePair> params = null;
		List<NameValuePair> headers = null;
		String beanClassName = HouseDetailTeamsResponse.class.getName();
		// The loading indicator stays up until dataIsNotNull runs.
		MultiUtils.showDataDownLoading(context);
		RequestCallbackInterface callback = new RequestCallbackInterface() {

			@Override
			public void dataIsNull() {
			}

			@Override
			public void dataIsNotNull(BeanBase object) {
				MultiUtils.dismissDataDownLoading(context);
				if (object != null
						&& object instanceof HouseDetailTeamsResponse) {
					List<HouseDetailTeams> newTeams = ((HouseDetailTeamsResponse) object).getTeams();
					// A null or empty team list hides the list, shows the empty-state text and
					// scrolls the page back to the top.
					if (newTeams == null || "".equals(newTeams) || !(newTeams.size() > 0)) {
					    listView_subroom.setVisibility(View.GONE);
						tv_non.setVisibility(View.VISIBLE);
						scrollView.smoothScrollTo(0, 0);
					}else{
						// New teams are appended, and the container is then sized at 350 pixels
						// per team, e.g. three teams give 1050.
						teams.addAll(newTeams);
					    listView_subroom.setVisibility(View.VISIBLE);
					    // the list sits in a ScrollView, so its height is sized to the teams by hand
					    lp.height = teams.size()*350;
					    tv_non.setVisibility(View.GONE);  
					    scrollView.smoothScrollTo(0, 0);
					}
					// Runs in both branches, so an empty response shows a count of 0, e.g.
					// "库存0个室长".
					tv_leader.setText("库存" + teams.size() + "个室长");
				}
				// The list is refreshed even when the response is not a teams response, leaving
				// the adapter's list unchanged.
				adapter.notifyDataSetChanged();
			}

			@Override
			public void connectTimeOut() {
			}
		};
		// The request runs asynchronously, so initView returns the view before any team data
		// arrives.
		Request mRequest = new Request(context, false);
		mRequest.request(url, params, headers, beanClassName, callback);
		return contentView;
	}
}
