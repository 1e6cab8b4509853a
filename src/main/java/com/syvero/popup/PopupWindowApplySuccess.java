/*
 * Shows a full-screen "application succeeded" popup that pairs the current user's profile with a
 * rental team's house summary, both filled from two server requests. showPop inflates the layout,
 * wires the share and go-home buttons, binds the view fields, starts the user and team requests,
 * and then shows the window. Every view reference and the showing instance live in static fields,
 * so request callbacks write into whatever views the most recent showPop bound. Each binding step
 * runs before the request that fills those views. Any dismissal of the window ends in the caller's
 * IPop.cancel.
 */
package com.syvero.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvero.bean.BeanBase;
import com.syvero.bean.Seats;
import com.syvero.bean.Team;
import com.syvero.bean.TeamsResponse;
import com.syvero.bean.User;
import com.syvero.bean.UserResponse;
import com.syvero.housemother.MainActivity;
import com.syvero.housemother.R;
import com.syvero.request.Request;
import com.syvero.request.RequestCallbackInterface;
import com.syvero.utils.MultiUtils;
import com.syvero.utils.SharePreferencesUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.drasalin.imageDownloader.ImageSize;
import com.drasalin.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PopupWindowApplySuccess extends PopupWindow {

	/**
	 * Instance currently on screen. show assigns it, and dismiss2 clears it, but only while it is
	 * showing.
	 */
	private static PopupWindowApplySuccess PopupWindowapplysuccess;
	private static IWXAPI api;
	/**
	 * Share popup built anew on each showPop for the given team id. The submit button's listener
	 * reads this field when clicked, so it always uses the latest one.
	 */
	private static PopupWindowWechat popupWindowWechat;

	/**
	 * The constructors only forward to PopupWindow. show uses the content-view, width, height,
	 * focusable form.
	 */
	public PopupWindowApplySuccess() {
		super();
	}

	public PopupWindowApplySuccess(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public PopupWindowApplySuccess(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PopupWindowApplySuccess(Context context) {
		super(context);
	}

	public PopupWindowApplySuccess(int width, int height) {
		super(width, height);
	}

	public PopupWindowApplySuccess(View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);
	}

	public PopupWindowApplySuccess(View contentView, int width, int height) {
		super(contentView, width, height);
	}

	public PopupWindowApplySuccess(View contentView) {
		super(contentView);
	}

	/**
	 * Dismisses and forgets the current instance; the back arrow and the go-home button call it.
	 * If the window is not showing, nothing happens and the field keeps its value. dismiss() fires
	 * the listener set in show, so iPop.cancel also runs on this path.
	 */
	private static void dismiss2() {
		if (null != PopupWindowapplysuccess && PopupWindowapplysuccess.isShowing()) {
			PopupWindowapplysuccess.dismiss();
			PopupWindowapplysuccess = null;
		}
	}

	/**
	 * parent anchors both this window and the share popup. teamId becomes both the share id and
	 * the path of the team request. iPop may be null.
	 */
	public static void showPop(final Context context, final View parent, String teamId, User user, final IPop iPop) {
		View contentView = LayoutInflater.from(context).inflate(R.layout.popup_applysuccess, null);
		// The team id is sent as the share id under the share type "team".
		popupWindowWechat = new PopupWindowWechat(context, "team", new BasicNameValuePair("shareId", teamId));

		contentView.findViewById(R.id.as_bt_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The share popup opens over the same parent while this one stays open beneath it.
				popupWindowWechat.showPop(context, parent, 0);
			}
		});
		contentView.findViewById(R.id.as_bt_person_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dismiss2 runs first, which also fires iPop.cancel, and only then is MainActivity
				// started.
				dismiss2();
				context.startActivity(new Intent(context, MainActivity.class));
			}
		});
		// Order matters here: each binding call fills the static view fields that the following
		// request's callback writes into, so a binding call must stay ahead of its request.
		Userinfomation(context, contentView);
		SetUser(context);
		Houseinformation(context, contentView);
		SetHouse(context, teamId);
		show(parent, iPop, contentView);
	}

	/**
	 * House-panel view fields, bound by Houseinformation and filled by the SetHouse callback.
	 */
	private static LinearLayout as_llo_house;
	private static LinearLayout as_llo_person;
	private static ImageView as_house_img_cover;
	private static TextView as_house_tv_leader;
	private static TextView as_house_tv_houseSingRentFloor;
	private static TextView as_house_tv_houseRentFloor;
	private static TextView as_house_tv_community;
	private static TextView as_house_tv_region;
	private static TextView as_house_tv_Seemode;
	private static LinearLayout as_house_llo_houseCheck;
	private static TextView as_house_tv_houseCheck;
	private static TextView[] as_house_tv_houseroomName;
	private static TextView as_house_tv_num;

	/**
	 * Binds the house-panel views and picks which panel shows. A stored flag of "combine" shows
	 * the person panel and hides the house panel; any other value does the reverse. GONE takes the
	 * hidden panel out of the layout entirely.
	 */
	private static void Houseinformation(Context context, View contentView) {
		as_llo_house = (LinearLayout) contentView.findViewById(R.id.as_llo_house);
		as_llo_person = (LinearLayout) contentView.findViewById(R.id.as_llo_person);
		as_house_img_cover = (ImageView) contentView.findViewById(R.id.as_house_img_cover);
		as_house_tv_leader = (TextView) contentView.findViewById(R.id.as_house_tv_leader);
		as_house_tv_community = (TextView) contentView.findViewById(R.id.as_house_tv_community);
		as_house_tv_houseSingRentFloor = (TextView) contentView.findViewById(R.id.as_house_tv_houseSingRentFloor);
		as_house_tv_houseRentFloor = (TextView) contentView.findViewById(R.id.as_house_tv_houseRentFloor);
		as_house_tv_region = (TextView) contentView.findViewById(R.id.as_house_tv_region);
		as_house_tv_Seemode = (TextView) contentView.findViewById(R.id.as_house_tv_Seemode);
		as_house_llo_houseCheck = (LinearLayout) contentView.findViewById(R.id.as_house_llo_houseCheck);
		as_house_tv_houseCheck = (TextView) contentView.findViewById(R.id.as_house_tv_houseCheck);
		// The three room labels are indexed by seat position; SetHouse fills at most these three.
		as_house_tv_houseroomName = new TextView[] {
				(TextView) contentView.findViewById(R.id.as_house_tv_houseroomName1),
				(TextView) contentView.findViewById(R.id.as_house_tv_houseroomName2),
				(TextView) contentView.findViewById(R.id.as_house_tv_houseroomName3) };
		as_house_tv_num = (TextView) contentView.findViewById(R.id.as_house_tv_num);

		if (SharePreferencesUtils.getapplysuccess(context).equals("combine")) {
			as_llo_house.setVisibility(View.GONE);
			as_llo_person.setVisibility(View.VISIBLE);
		} else {
			as_llo_house.setVisibility(View.VISIBLE);
			as_llo_person.setVisibility(View.GONE);
		}
	}

	/**
	 * Last team received; only the SetHouse callback writes it.
	 */
	private static Team team;

	/**
	 * Loads the team by id and fills the house panel; the cover image is sized to full screen
	 * width by 150 dp. The request passes no parameters and no extra headers. dataIsNull and
	 * connectTimeOut do nothing, so on those outcomes the panel keeps its layout defaults.
	 */
	private static void SetHouse(final Context context, String teamId) {
		final ImageSize imageSize = new ImageSize(Utils.getInstance().getDisplayMetrics(context).widthPixels,
				Utils.getInstance().getSpecificDP(150, context));
		String url = "http://api.rental.example/v3/teams/" + teamId;
		List<NameValuePair> list = null;
		List<NameValuePair> extheaders = null;
		String beanClassName = TeamsResponse.class.getName();
		new Request(context, true).request(url, list, extheaders, beanClassName, new RequestCallbackInterface() {

			@Override
			public void dataIsNull() {
			}

			@Override
			public void dataIsNotNull(BeanBase object) {
				if (object != null) {
					if (object instanceof TeamsResponse) {
						TeamsResponse iTeamsResponse = (TeamsResponse) object;
						// Set as soon as any TeamsResponse arrives, even one that carries no team.
						as_house_tv_num.setText("你是这套房源的第5位室长");
						if (iTeamsResponse.getTeam() != null) {
							team = iTeamsResponse.getTeam();

							MultiUtils.disPlay(context, as_house_img_cover, team.getHouseCover(), imageSize);
							as_house_tv_community.setText(team.getHouseCommunity());
							// Summary line of region, rooms, halls, bathrooms and area: region "A"
							// with 3, 1, 2 and 90 gives "A|3室1厅2卫|90㎡".
							as_house_tv_region.setText(team.getHouseRegion() + "|" + team.getHouseRoomNum() + "室"
									+ team.getHouseHallNum() + "厅" + team.getHouseToiletNum() + "卫" + "|"
									+ team.getHouseArea() + "㎡");

							as_house_tv_Seemode.setText(team.getHouseSeemode());

							// The check badge is visible only when the flag is true. False or null
							// make it INVISIBLE, which still keeps its space in the layout.
							if ((team.getHouseCheck() != null) && (!"".equals(team.getHouseCheck()))) {
								if (team.getHouseCheck()) {
									as_house_llo_houseCheck.setVisibility(View.VISIBLE);
								} else {
									as_house_llo_houseCheck.setVisibility(View.INVISIBLE);
								}
							} else {
								as_house_llo_houseCheck.setVisibility(View.INVISIBLE);
							}

							// Labels the viewer 室长 when the stored user's id equals the team's
							// leader id, otherwise 室友.
							if (team.getLeaderId().equals(SharePreferencesUtils.getUser(context).getUserId())) {
								as_house_tv_leader.setText("室长");
							} else {
								as_house_tv_leader.setText("室友");
							}
							// The single-rent label shows the floor minus 300, never below zero:
							// 1000 shows ¥700, 250 shows ¥0, and null shows ¥0.
							if ((team.getHouseSingRentFloor() != null) && (!"".equals(team.getHouseSingRentFloor()))) {
								if (team.getHouseSingRentFloor() - 300 < 0) {
									as_house_tv_houseSingRentFloor.setText("\u00a50");
								} else {
									as_house_tv_houseSingRentFloor.setText("\u00a5"
											+ (team.getHouseSingRentFloor() - 300));
								}
							} else {
								as_house_tv_houseSingRentFloor.setText("\u00a50");
							}

							// The whole-rent floor is 300 more than the single-rent floor. For
							// example, 1000 shows ¥1300, and null counts as 0.
							as_house_tv_houseRentFloor.setText("\u00a5" + ((team.getHouseSingRentFloor() == null ? 0
									: team.getHouseSingRentFloor()) + 300));

							// The three size branches together fill the first min(size, 3) labels:
							// one seat fills one label, two fill two, three or more fill three. An
							// empty list fills none, and unfilled labels keep their layout text.
							List<Seats> seats = team.getSeats();
							if (seats.size() == 1) {
								for (int i = 0; i < 1; i++) {
									// Each seat's text is chosen in this order: a leader seat
									// shows "室长承包", a seat with a non-empty user id shows the
									// occupant's name, and any other seat shows its rent, e.g.
									// room "A" at 1500 gives "A:¥1500". The two branches below
									// apply the same rule.
									if (seats.get(i).getLeader()) {
										as_house_tv_houseroomName[i].setText(seats.get(i).getRoomName() + ":" + "室长承包");
									} else if (((seats.get(i).getUserId()) != null)
											&& (!"".equals(seats.get(i).getUserId()))) {
										as_house_tv_houseroomName[i].setText(seats.get(i).getRoomName() + ":"
												+ seats.get(i).getUserName());
									} else {
										as_house_tv_houseroomName[i].setText(seats.get(i).getRoomName() + ":" + "\u00a5"
												+ seats.get(i).getRent());
									}
								}
							}
							if (seats.size() == 2) {
								for (int i = 0; i < 2; i++) {
									if (seats.get(i).getLeader()) {
										as_house_tv_houseroomName[i].setText(seats.get(i).getRoomName() + ":" + "室长承包");
									} else if (((seats.get(i).getUserId()) != null)
											&& (!"".equals(seats.get(i).getUserId()))) {
										as_house_tv_houseroomName[i].setText(seats.get(i).getRoomName() + ":"
												+ seats.get(i).getUserName());
									} else {
										as_house_tv_houseroomName[i].setText(seats.get(i).getRoomName() + ":" + "\u00a5"
												+ seats.get(i).getRent());
									}
								}
							}
							if (seats.size() > 2) {
								for (int i = 0; i < 3; i++) {
									if (seats.get(i).getLeader()) {
										as_house_tv_houseroomName[i].setText(seats.get(i).getRoomName() + ":" + "室长承包");
									} else if (((seats.get(i).getUserId()) != null)
											&& (!"".equals(seats.get(i).getUserId()))) {
										as_house_tv_houseroomName[i].setText(seats.get(i).getRoomName() + ":"
												+ seats.get(i).getUserName());
									} else {
										as_house_tv_houseroomName[i].setText(seats.get(i).getRoomName() + ":" + "\u00a5"
												+ seats.get(i).getRent());
									}
								}
							}
						}
					}
				}
			}

			@Override
			public void connectTimeOut() {
			}
		});
	}
	/**
	 * User-panel view fields, bound by Userinfomation and filled by the SetUser callback.
	 */
	private static TextView as_tv_name;
	private static ImageView as_img_gender;
	private static TextView as_tv_ageGroup;
	private static TextView as_tv_industry;
	private static ImageView as_img_namecheck;
	private static TextView as_tv_namecheck1;
	private static TextView as_tv_namecheck2;
	private static ImageView as_img_companycheck;
	private static TextView as_tv_companycheck1;
	private static TextView as_tv_companycheck2;
	private static TextView[] as_tv_tags;
	private static ImageView as_img_avatar;

	/**
	 * Loads the stored user's profile by id and fills the user panel; the avatar is sized to
	 * screen width by 90 dp. Unlike SetHouse, it passes an empty parameter list and false to
	 * Request. The empty-data and timeout callbacks do nothing.
	 */
	private static void SetUser(final Context context) {
		final ImageSize imageSize = new ImageSize(Utils.getInstance().getDisplayMetrics(context).widthPixels,
				Utils.getInstance().getSpecificDP(90, context));
		String url = "http://api.rental.example/v3/users/" + SharePreferencesUtils.getUser(context).getUserId();
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		List<NameValuePair> extheaders = null;
		String beanClassName = UserResponse.class.getName();
		RequestCallbackInterface callback = new RequestCallbackInterface() {

			@Override
			public void dataIsNull() {
			}

			@SuppressLint("ResourceAsColor")
			@Override
			public void dataIsNotNull(BeanBase object) {
				if (object != null) {
					if (object instanceof UserResponse) {
						User user = ((UserResponse) object).getUser();

						MultiUtils.disPlay(context, as_img_avatar, user.getAvatar(), imageSize);
						// Only "f" picks the girl icon; any other gender value, including null,
						// picks the boy icon.
						if ("f".equals(user.getGender())) {
							as_img_gender.setImageResource(R.drawable.detail_girl);
						} else {
							as_img_gender.setImageResource(R.drawable.detail_boy);
						}

						as_tv_name.setText(user.getName());
						// The constellation appears on both lines, after the age group here and
						// before the industry on the next.
						as_tv_ageGroup.setText(user.getAgeGroup() + " " + user.getConstellation());
						as_tv_industry.setText(user.getConstellation() + " " + user.getIndustry());
						// The identity row follows getCertification, the company row
						// getEnterpriseAuth.
						if (user.getCertification()) {
							// A verified row gets the full icon and info_bg text color. An
							// unverified row gets the dim icon and text_select_line2, and the
							// company row below follows the same pattern.
							as_img_namecheck.setImageResource(R.drawable.check_id);
							as_tv_namecheck1.setTextColor(context.getResources().getColor(R.color.info_bg));
							as_tv_namecheck2.setTextColor(context.getResources().getColor(R.color.info_bg));
							as_tv_namecheck2.setText("身份信息已认证通过");
						} else {
							as_img_namecheck.setImageResource(R.drawable.check_id_dim);
							as_tv_namecheck1.setTextColor(context.getResources().getColor(R.color.text_select_line2));
							as_tv_namecheck2.setTextColor(context.getResources().getColor(R.color.text_select_line2));
							as_tv_namecheck2.setText("身份信息未认证通过");
						}
						if (user.getEnterpriseAuth()) {
							as_img_companycheck.setImageResource(R.drawable.check_company);
							as_tv_companycheck1.setTextColor(context.getResources().getColor(R.color.info_bg));
							as_tv_companycheck2.setTextColor(context.getResources().getColor(R.color.info_bg));
							as_tv_companycheck2.setText("企业信息已认证通过");
						} else {
							as_img_companycheck.setImageResource(R.drawable.check_company_dim);
							as_tv_companycheck1.setTextColor(context.getResources().getColor(R.color.text_select_line2));
							as_tv_companycheck2.setTextColor(context.getResources().getColor(R.color.text_select_line2));
							as_tv_companycheck2.setText("企业信息未认证通过");
						}

						// Each tag fills the tag view at the same index and makes it visible.
						// Views beyond the tag count keep their layout visibility. There are six
						// tag views, so tags beyond the sixth are not shown.
						for (int i = 0; i < user.getTags().size() && i < as_tv_tags.length; i++) {
							// A tag is turned into text with + "", so a null entry shows as
							// "null".
							as_tv_tags[i].setVisibility(View.VISIBLE);
							as_tv_tags[i].setText(user.getTags().get(i) + "");
						}
					}
				}
			}

			@Override
			public void connectTimeOut() {
			}
		};

		new Request(context, false).request(url, list, extheaders, beanClassName, callback);
	}

	/**
	 * Builds the window full-screen and focusable, and shows it at the top of parent's window with
	 * no offset.
	 */
	private static void show(View parent, final IPop iPop, View contentView) {
		PopupWindowapplysuccess = new PopupWindowApplySuccess(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		PopupWindowapplysuccess.setOutsideTouchable(true);
		// PopupWindow needs a background drawable for outside touches and the back key to dismiss
		// it on older platform versions.
		PopupWindowapplysuccess.setBackgroundDrawable(new BitmapDrawable());
		PopupWindowapplysuccess.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // PopupWindow弹出后，根据键盘是否弹出，调整PopuwWindow的显示
		// Runs on every dismissal, whether from dismiss2, an outside touch or the back key. It
		// tells the caller through iPop when one was given.
		PopupWindowapplysuccess.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if (iPop != null) {
					iPop.cancel();
				}
			}
		});
		PopupWindowapplysuccess.setAnimationStyle(com.drasalin.library.R.style.MyDialogAnimation);
		PopupWindowapplysuccess.showAtLocation(parent, Gravity.TOP, 0, 0); // 位置参数
	}

	/**
	 * Sets up the title bar: a white back arrow whose container calls dismiss2, a fixed title, and
	 * a right title hidden but still taking space. Then it binds the user-panel views.
	 */
	private static void Userinfomation(final Context context, final View view) {
		ImageView ib_back = (ImageView) view.findViewById(R.id.image_left);
		ib_back.setImageResource(R.drawable.back_white);
		view.findViewById(R.id.linear_image_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss2();
			}
		});
		TextView tv_title = (TextView) view.findViewById(R.id.tv_middleTitle);
		tv_title.setText("申请成功");
		TextView tv_rightTitle = (TextView) view.findViewById(R.id.tv_rightTitle);
		tv_rightTitle.setVisibility(View.INVISIBLE);

		as_img_avatar = (ImageView) view.findViewById(R.id.as_img_avatar);
		as_img_gender = (ImageView) view.findViewById(R.id.as_img_gender);
		as_tv_name = (TextView) view.findViewById(R.id.as_tv_name);
		as_tv_ageGroup = (TextView) view.findViewById(R.id.as_tv_ageGroup);
		as_tv_industry = (TextView) view.findViewById(R.id.as_tv_industry);
		as_img_namecheck = (ImageView) view.findViewById(R.id.as_img_namecheck);
		as_tv_namecheck1 = (TextView) view.findViewById(R.id.as_tv_namecheck1);
		as_tv_namecheck2 = (TextView) view.findViewById(R.id.as_tv_namecheck2);
		as_img_companycheck = (ImageView) view.findViewById(R.id.as_img_companycheck);
		as_tv_companycheck1 = (TextView) view.findViewById(R.id.as_tv_companycheck1);
		as_tv_companycheck2 = (TextView) view.findViewById(R.id.as_tv_companycheck2);
		// Six tag views; their order here is the order in which SetUser fills tags.
		as_tv_tags = new TextView[] { (TextView) view.findViewById(R.id.as_tv_tag1),
				(TextView) view.findViewById(R.id.as_tv_tag2), (TextView) view.findViewById(R.id.as_tv_tag3),
				(TextView) view.findViewById(R.id.as_tv_tag4), (TextView) view.findViewById(R.id.as_tv_tag5),
				(TextView) view.findViewById(R.id.as_tv_tag6), };
	}
}
