/*
 * Fills one list row with the details of a single house record, covering a summary, a room
 * breakdown, facility icons, room titles with a team list, and a favorite count with user avatars.
 * getView takes the first record in the list and runs the five ini methods in a fixed order.
 * iniFour and iniBottom each start a request, and their callbacks later write into views held in
 * fields. The favorite callback stores favoriteId and wires the header toggle, which then sends
 * either the add or the delete request. A shared-preferences flag records which of those two
 * actions the next tap performs.
 */
package com.syvero.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvero.bean.BeanBase;
import com.syvero.bean.CountResponse;
import com.syvero.bean.Facilities;
import com.syvero.bean.Favorite;
import com.syvero.bean.HouseDetail;
import com.syvero.bean.HouseDetailTeams;
import com.syvero.bean.HouseDetailTeamsResponse;
import com.syvero.bean.Rooms;
import com.syvero.bean.Users;
import com.syvero.housemother.CellInformationActivity;
import com.syvero.housemother.HouseDetailsActivity;
import com.syvero.housemother.R;
import com.syvero.request.Request;
import com.syvero.request.RequestCallbackInterface;
import com.syvero.utils.MultiUtils;
import com.syvero.utils.SharePreferencesUtils;
import com.drasalin.imageDownloader.ImageSize;
import com.drasalin.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HouseDetails_adapter extends BaseAdapter {

	/**
	 * The constructor casts its Context to this activity type, so passing any other Context throws
	 * ClassCastException. The callbacks also use this activity's getHeader.
	 */
	private HouseDetailsActivity context;
	/**
	 * Layout params of the sub-room container. The more/collapse listener changes their height in
	 * place.
	 */
	private ViewGroup.LayoutParams lp;
	private List<HouseDetail> houseDetails;
	private LinearLayout housedetail_llo_subroom;
	private Housedetail_listview_subroom_adapter2 adapter;
	private ListView housedetail_listview_subroom;
	private TextView housedetail_tv_count;
	private ImageView[] housedetail_img_favorites;
	private	TextView housedetail_tv_listmore;
	private TextView housedetail_tv_non;
	/**
	 * The record currently shown, set in getView. Every section, click listener and request
	 * callback reads this field when it runs, not the value it had when the callback was created.
	 */
	private HouseDetail housedetail;
	/**
	 * Stays null until the team request's callback fills it. The more/collapse listener treats
	 * null the same as a short list.
	 */
	private List<HouseDetailTeams> teams;
	/**
	 * An empty string means the user has not favorited this house. Otherwise it holds the id that
	 * delete() puts into its request path.
	 */
	private String favoriteId = "";
	private ImageView header_img_favorite;
	/**
	 * The view given to the constructor, passed on to the team list adapter. It is not the same
	 * object as getView's parent parameter.
	 */
	private View parent;
	public HouseDetails_adapter(Context context,List<HouseDetail> houseDetails,View parent) {
		this.context = (HouseDetailsActivity) context;
		this.parent = parent;
		this.houseDetails = houseDetails;
	}

	@Override
	public int getCount() {

		// The whole detail page is one row, so the count is fixed at one no matter how many
		// records the list holds.
		return 1;
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A reused row is filled again in place. Only a missing row is inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_housedetails, null);
		}
		// With an empty list the row is returned inflated but blank. Each call runs every section,
		// including both requests, so notifyDataSetChanged in the favorite callbacks sends those
		// requests again.
		if (houseDetails.size() >0) {
			//主页第一个对象
			housedetail = houseDetails.get(0);
			//第一部分区域
			iniFirst(convertView);
			//第二部分
			iniSecondListView( convertView);
			//第三部分区域
			iniThird(convertView);
			//第四部分区域
			iniFour(convertView);
			// 底部区域
			iniBottom(convertView);
		
		}
		return convertView;
	}

	
	
	/**
	 * 第一部分区域
	 */
	private void iniFirst(View view) {
		//单元信息栏
		LinearLayout housedetail_llo_cellinformation = (LinearLayout) view.findViewById(R.id.housedetail_llo_cellinformation);
		// The click reads the field housedetail at click time. Along with the serialized record,
		// it also passes the community id as a separate extra.
		housedetail_llo_cellinformation.setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, CellInformationActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("housedetail", housedetail);
						intent.putExtras(bundle);
						intent.putExtra("communityId", housedetail.getCommunityId());
						context.startActivity(intent);

					}
				});
			// 小区名称
			TextView housedetail_tv_community = (TextView) view
					.findViewById(R.id.housedetail_tv_community);
			housedetail_tv_community.setText(housedetail.getCommunity());
			// 房租
			TextView housedetail_tv_rent = (TextView) view
					.findViewById(R.id.housedetail_tv_rent);
			// Appending "" turns the rent value into text for setText.
			housedetail_tv_rent.setText(housedetail.getSingleRentFloor() + "");
			// 区域
			TextView housedetail_tv_region = (TextView) view
					.findViewById(R.id.housedetail_tv_region);
			// For example, region "A" with 2 rooms, 1 hall, 1 toilet and area 80 gives
			// "A|2室1厅1卫|80㎡".
			housedetail_tv_region.setText(housedetail.getRegion() + "|"
					+ housedetail.getRoomNum() + "室" + housedetail.getHallNum()
					+ "厅" + housedetail.getToiletNum() + "卫" + "|"
					+ housedetail.getArea() + "㎡");
			// 可看模式
			TextView housedetail_tv_seemode = (TextView) view
					.findViewById(R.id.housedetail_tv_seemode);
			housedetail_tv_seemode.setText(housedetail.getSeemode());
			// 放盘认证
			LinearLayout housedetail_llo_check = (LinearLayout) view
					.findViewById(R.id.housedetail_llo_check);
			// INVISIBLE rather than GONE keeps the badge's space in the layout when the record is
			// not checked.
			if (housedetail.getCheck()) {
				housedetail_llo_check.setVisibility(View.VISIBLE);
			} else {
				housedetail_llo_check.setVisibility(View.INVISIBLE);
			}
			// 评价
			TextView housedetail_tv_comment = (TextView) view
					.findViewById(R.id.housedetail_tv_comment);
			housedetail_tv_comment.setText(housedetail.getComment());
			// 更多评价
			TextView housedetail_tv_more001 = (TextView) view
					.findViewById(R.id.housedetail_tv_more001);
			// The more-comments link is hidden and its listener does nothing.
			housedetail_tv_more001.setVisibility(View.INVISIBLE);
			housedetail_tv_more001.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

	}

	/**
	 * 第二部分：房源信息和房间列表
	 */
	private void iniSecondListView(View view) {
		//房源编号
		TextView housedetail_tv_sourceno = (TextView) view
				.findViewById(R.id.housedetail_tv_sourceno);
		housedetail_tv_sourceno.setText("房源编号：" + housedetail.getSourceNo());
		// 朝向
		TextView housedetail_tv_orientation = (TextView) view
				.findViewById(R.id.housedetail_tv_orientation);
		housedetail_tv_orientation.setText("朝向：" + housedetail.getOrientation());
		// 年份
		TextView housedetail_tv_decade = (TextView) view
				.findViewById(R.id.housedetail_tv_decade);
		housedetail_tv_decade.setText("年份：" + housedetail.getDecade());
		// 楼层
		TextView housedetail_tv_floor = (TextView) view
				.findViewById(R.id.housedetail_tv_floor);
		housedetail_tv_floor.setText("楼层："+housedetail.getFloorSection()+"/"+housedetail.getFloorTotal());
		// 装修
		TextView housedetail_tv_style = (TextView) view
				.findViewById(R.id.housedetail_tv_style);
		housedetail_tv_style.setText("装修："+housedetail.getStyle());
		// 卫生间
		TextView housedetail_tv_toiletnum = (TextView) view
				.findViewById(R.id.housedetail_tv_toiletnum);
		// Exactly one toilet shows the private-toilet label. Any other count, zero included, shows
		// the bare number.
		if (housedetail.getToiletNum()==1) {
			housedetail_tv_toiletnum.setText("卫生间：独卫");
		}else{
			housedetail_tv_toiletnum.setText("卫生间："+housedetail.getToiletNum());
		}
		// 付款方式
		TextView housedetail_tv_paymode = (TextView) view
				.findViewById(R.id.housedetail_tv_paymode);
		housedetail_tv_paymode.setText("付款方式："+housedetail.getPaymode());

		// 三个LinearLayout  用来展示每个房间
		// 初始化声明
		LinearLayout[] housedetail_llo_rooms=new LinearLayout[] {
				(LinearLayout) view .findViewById(R.id.housedetail_llo_room1),
				(LinearLayout) view .findViewById(R.id.housedetail_llo_room2),
				(LinearLayout) view .findViewById(R.id.housedetail_llo_room3)
				};
		//每个房间的信息  名字
		TextView[] housedetail_tv_rooms=new TextView[] {
				(TextView) view .findViewById(R.id.housedetail_tv_room1),
				(TextView) view .findViewById(R.id.housedetail_tv_room2),
				(TextView) view .findViewById(R.id.housedetail_tv_room3)
		};
		//面积
		TextView[] housedetail_tv_area=new TextView[] {
				(TextView) view .findViewById(R.id.housedetail_tv_area1),
				(TextView) view .findViewById(R.id.housedetail_tv_area2),
				(TextView) view .findViewById(R.id.housedetail_tv_area3)
		};
		//房间内物品
		TextView[] housedetail_tv_facilities=new TextView[] {
				(TextView) view .findViewById(R.id.housedetail_tv_facilities1),
				(TextView) view .findViewById(R.id.housedetail_tv_facilities2),
				(TextView) view .findViewById(R.id.housedetail_tv_facilities3)
		};
		// 装配的容器
		StringBuilder mating1 = new StringBuilder() ;
		// Each of the three room slots gets its own builder. Because the builders are local,
		// rebinding starts from empty text.
		StringBuilder mating2 = new StringBuilder() ;
		StringBuilder mating3 = new StringBuilder() ;
		StringBuilder[] mating=new StringBuilder[] {
			mating1,mating2,mating3
		};
		// Holds the separator for each slot. It is empty before a slot's first facility and
		// becomes " |" after it.
		String[] type=new String[] {
			"","",""
		};
		//房间的信息
		List<Rooms> rooms = housedetail.getRooms();
		//循环为每个房间设置值
		for (int i = 0; i < 3; i++) {
			//有这个房间才显示
			if (rooms!=null&&rooms.size()>i) {
				// Only the first three rooms are shown. Slots with no room become INVISIBLE, so
				// the layout keeps its shape.
				housedetail_llo_rooms[i].setVisibility(View.VISIBLE);
				// 房间名称
				housedetail_tv_rooms[i].setText(rooms.get(i).getName());
				// 面积
				housedetail_tv_area[i].setText(rooms.get(i).getArea() + "㎡");
				//房间内物品 List集合
				List<Facilities> facilities = rooms.get(i).getFacilities();
				//循环 把物品名称用 | 连接起来
				for (int j = 0; facilities != null && j < facilities.size(); j++) {
					if (facilities!=null&&facilities.size()>0) {
						// Facilities bed and desk, for example, give "bed |desk": the first name
						// has no separator in front of it.
						mating[i].append(type[i]).append(facilities.get(j).getName());
						type[i]=" |";
					}else {
						housedetail_tv_facilities[i].setText("");
					}
				}
				//设置值
				housedetail_tv_facilities[i].setText(mating[i]);
			
			}else{
				// Runs when rooms is null or holds i or fewer entries.
				housedetail_llo_rooms[i].setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * 第三部分区域
	 */
	private void iniThird(View view1) {
		//房间内物品 Facilities   getCount()大于0 为有这个物品   getName()为物品名称
		List<Facilities> facilities = housedetail.getFacilities();
		//循环赋值  界面上共10个
		for (int i=0;i<facilities.size();i++) {
			//初始化文字
			TextView[] mating_ptv = new TextView[] {
					(TextView) view1.findViewById(R.id.tv_bedNums),
					(TextView) view1.findViewById(R.id.tv_chuGuiNums),
					(TextView) view1.findViewById(R.id.tv_airNums),
					(TextView) view1.findViewById(R.id.tv_deskNums),
					(TextView) view1.findViewById(R.id.tv_wash),
					(TextView) view1.findViewById(R.id.tv_tvNums),
					(TextView) view1.findViewById(R.id.tv_sofaNums),
					(TextView) view1.findViewById(R.id.tv_washerNums),
					(TextView) view1.findViewById(R.id.tv_freezerNums),
					(TextView) view1.findViewById(R.id.tv_airNums2) };
			// 初始化图标
			ImageView[] mating_pimg = new ImageView[] {
					(ImageView) view1.findViewById(R.id.img_bedNums),
					(ImageView) view1.findViewById(R.id.img_chuGuiNums),
					(ImageView) view1.findViewById(R.id.img_airNums),
					(ImageView) view1.findViewById(R.id.img_deskNums),
					(ImageView) view1.findViewById(R.id.img_wash),
					(ImageView) view1.findViewById(R.id.img_tvNums),
					(ImageView) view1.findViewById(R.id.img_sofaNums),
					(ImageView) view1.findViewById(R.id.img_washerNums),
					(ImageView) view1.findViewById(R.id.img_freezerNums),
					(ImageView) view1.findViewById(R.id.img_airNums2) };
			//设置值  文字
			mating_ptv[i].setText(facilities.get(i).getName()
					.toString());
			//根据getcount   大于0  或 是 0  设置图标颜色
			if (facilities.get(i).getCount() > 0) {
				// Entry i of the facility list fills slot i of the ten view ids, so the list order
				// must match the id order. A count above zero gets the selected icon and darker
				// text; zero or less gets the muted icon and grey text.
				mating_pimg[i].setImageResource(R.drawable.details_selected);
				mating_ptv[i].setTextColor(Color.parseColor("#473e3c"));
			} else {
				mating_pimg[i].setImageResource(R.drawable.details_non);
				mating_ptv[i].setTextColor(Color.parseColor("#777777"));
			}
		
		}
	}
	
		
		/**
		 *
		 第四部分区域
		 *
		 */
		private void iniFour(View view1) {
		//三个房间的标题
					TextView [] housedetails004_tv_room=new TextView[] {
							(TextView) view1 .findViewById(R.id.housedetails004_tv_room1),
							(TextView) view1 .findViewById(R.id.housedetails004_tv_room2),
							(TextView) view1 .findViewById(R.id.housedetails004_tv_room3)
						};
			//初始化时间
			ImageView housedetails004_img_time = (ImageView) view1
					.findViewById(R.id.housedetails004_img_time);
			//判断
			List<Rooms> rooms = housedetail.getRooms();
			// The time icon shows only when at least one room exists.
			if (rooms!=null&&rooms.size()>0) {
				housedetails004_img_time.setVisibility(View.VISIBLE);
			}else {
				housedetails004_img_time.setVisibility(View.INVISIBLE);
			}
			//循环加值   最多三个
			for (int i = 0; i < 3; i++) {
				//判断
				if (rooms!=null&&rooms.size()>i) {
					// Room titles follow the same three-slot rule as the second section.
					housedetails004_tv_room[i].setVisibility(View.VISIBLE);
					housedetails004_tv_room[i].setText(rooms.get(i).getName());
				}else {
					housedetails004_tv_room[i].setVisibility(View.INVISIBLE);
				}
			}
			
			//房源数量标签 和加载更多标签
			housedetail_listview_subroom = (ListView) view1
					.findViewById(R.id.housedetail_listview_subroom);
			// The request's callback writes to housedetail_tv_non, which is assigned only below.
			// This order relies on the callback running after iniFour returns.
			requestData();
			housedetail_llo_subroom = (LinearLayout) view1
					.findViewById(R.id.housedetail_llo_subroom);
			lp = housedetail_llo_subroom
					.getLayoutParams();
			//加载更多 向下
			housedetail_tv_listmore = (TextView) view1
					.findViewById(R.id.housedetail_tv_listmore);
			
			housedetail_tv_non = (TextView) view1
					.findViewById(R.id.housedetail_tv_non);
			// Hidden by default. Only an empty team response makes it visible.
			housedetail_tv_non.setVisibility(View.GONE);
			housedetail_tv_listmore
					.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							// With two or fewer teams, or before any response, the tap shows a
							// toast and changes no height.
							if (teams == null || teams.size() <= 2) {
								MultiUtils.showToast(context, "无更多小组", 1);
							} else {
								if (housedetail_tv_listmore.getText()
										.toString().trim().equals("收起")) {
									housedetail_tv_listmore.setText("更多");
									// Collapsing resets the container to a fixed 700-pixel height.
									lp.height = 700;
								} else {
									housedetail_tv_listmore.setText("收起");
									// Expanding gives each team 350 pixels, so 4 teams give a
									// height of 1400.
									lp.height = teams.size() * 350;
								}
							}
						}
					});
		}
		
		
		/**
		 * 获取房源小组
		 */
		@SuppressWarnings("unchecked")
		private void requestData(){
			// The house id from the current record forms the request path. This request sends no
			// body parameters and no headers.
			String url = "http://api.rental.example/v3/teams/houses/"
					+ housedetail.getHouseId() + "?pageSize=5";
			List<NameValuePair> params = null;
			List<NameValuePair> headers = null;;
			String beanClassName = HouseDetailTeamsResponse.class.getName();
			RequestCallbackInterface getteamsCallback = new RequestCallbackInterface() {
				@Override
				public void dataIsNull() {

				}
				@Override
				public void dataIsNotNull(BeanBase object) {
					// Any response that is not a team response is ignored, and teams keeps its
					// earlier value.
					if(object!=null&&object instanceof HouseDetailTeamsResponse){
						teams = ((HouseDetailTeamsResponse)object).getTeams();
					// A non-empty list gets a fresh adapter. An empty one hides the list and shows
					// the no-team label instead.
					if (teams != null && teams.size() > 0) {
						adapter = new Housedetail_listview_subroom_adapter2(context,
								teams,parent);
					housedetail_listview_subroom.setAdapter(adapter);
					housedetail_tv_non.setVisibility(View.GONE);
					} else {
						housedetail_listview_subroom.setVisibility(View.GONE);
						housedetail_tv_non.setVisibility(View.VISIBLE);
					}
					
					}
				
				}
				@Override
				public void connectTimeOut() {
					
				}
			};
			
			// The false argument differs from the true passed by the add and delete requests.
			new Request(context, false).request(url, params, headers, beanClassName, getteamsCallback);
		}
		
		/**
		 * 底部区域
		 */
		private void iniBottom(View view) {
			// 地图
			view.findViewById(R.id.fragment_map);
			
			// 多少人想住
			housedetail_tv_count = (TextView) view
					.findViewById(R.id.housedetail_tv_count);
			// 用户头像
			housedetail_img_favorites = new ImageView[] {
					(ImageView) view .findViewById(R.id.housedetail_img_favorite1),
					(ImageView) view .findViewById(R.id.housedetail_img_favorite2),
					(ImageView) view .findViewById(R.id.housedetail_img_favorite3),
					(ImageView) view .findViewById(R.id.housedetail_img_favorite4),
					(ImageView) view .findViewById(R.id.housedetail_img_favorite5),
					(ImageView) view .findViewById(R.id.housedetail_img_favorite6)
			};
			// The avatar array and count view must be assigned before this call, because its
			// callback writes into them.
			requestData2();
		}

		@SuppressWarnings("unchecked")
		private void requestData2(){
			// The query carries the logged-in user's id so the response can report whether this
			// user favorited the house.
			String url = "http://api.rental.example/v3/favorites"
					+ "/houses/" + housedetail.getHouseId() + "?userId="
					+ SharePreferencesUtils.getUser(context).getUserId();
			List<NameValuePair> params = null;
			List<NameValuePair> headers = null;
			String beanClassName = CountResponse.class.getName();
			RequestCallbackInterface getCountCallback = new RequestCallbackInterface() {
				@Override
				public void dataIsNull() {
					
				}
				
				@Override
				public void dataIsNotNull(BeanBase object) {
					// Avatars are requested at the full screen width in pixels and a height of 36
					// dp converted to pixels.
					ImageSize imageSize = new ImageSize(
							Utils.getInstance()
									.getDisplayMetrics(context).widthPixels,
							Utils.getInstance().getSpecificDP(36,
									context));
					if(object != null && object instanceof CountResponse){
						Integer count = ((CountResponse)object).getCount();
					housedetail_tv_count.setText(count + "个");
					final List<Users> users = ((CountResponse)object).getUsers();
					// 个人用户收藏房源Id
					Favorite favorite = ((CountResponse)object).getFavorite();
					
					// A missing favorite resets the id to empty, so a stale id from an earlier
					// response is not kept.
					if (favorite != null) {
						favoriteId = favorite.getFavoriteId();
					}else {
						favoriteId ="";
					}
					
					//处理收藏
					View header = context.getHeader();
					// The favorite icon lives in the activity header, outside this row. It is
					// stored in a field so the add and delete callbacks can update it.
					header_img_favorite = (ImageView) header.findViewById(R.id.header_img_favorite);
					
					// 判断是否有收藏 设置图标
					if ("".equals(favoriteId)) {
						// Not favorited: empty icon, and the flag is set true so the next tap
						// sends the add request.
						header_img_favorite.setImageResource(R.drawable.home_like_non);
						SharePreferencesUtils.setselect(context, true);
						} else {
							// Favorited: filled icon, and the flag is set false so the next tap
							// sends the delete request.
							header_img_favorite.setImageResource(R.drawable.detail_like);
							SharePreferencesUtils.setselect(context, false);
							}

					// Each count response replaces the header listener, so only the most recent
					// response's listener stays active.
					header.findViewById(R.id.header_rl_favorite).setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The flag flips as soon as the request is sent, before any
									// result comes back.
									if (SharePreferencesUtils
											.getselect(context)) {
										requestData3();
										SharePreferencesUtils.setselect(context, false);
									} else {
										delete();
										SharePreferencesUtils.setselect(context, true);
									}
								}
							});

					// There are six avatar slots. Users past the sixth are not shown, and unused
					// slots become INVISIBLE.
					for (int i = 0; i < 6; i++) {
						if (users != null && users.size() > i) {
							housedetail_img_favorites[i]
									.setVisibility(View.VISIBLE);

							MultiUtils.disPlay(
									context,
									housedetail_img_favorites[i],
									users.get(i).getUserAvatar(), 
									imageSize ,
									users.get(i).getUserId(),
									users.get(i).getUserName()
									);
						} else {
							housedetail_img_favorites[i].setVisibility(View.INVISIBLE);
						}
					}
					
					
					}
			}

				@Override
				public void connectTimeOut() {
					
				}
			};
			
			new Request(context, false).request(url, params, headers, beanClassName, getCountCallback);
			
		}
		
		/**
		 * 收藏
		 */
		@SuppressWarnings("unchecked")
		private void requestData3() {
			// The add request sends userId and houseId as name-value pairs instead of in the path.
			List<NameValuePair> pa = new ArrayList<NameValuePair>();
			pa.add(new BasicNameValuePair("userId", SharePreferencesUtils.getUser(context)
					.getUserId()));
			pa.add(new BasicNameValuePair("houseId", housedetail.getHouseId()));
			RequestCallbackInterface getFavoriteCallbackInterface = new RequestCallbackInterface() {
				
				@Override
				public void dataIsNull() {
					// On an empty response or a timeout, this callback calls setGetCodeTime0 and
					// leaves the icon unchanged.
					SharePreferencesUtils.setGetCodeTime0(context);
				}
				
				@Override
				public void dataIsNotNull(BeanBase object) {
					// After success, notifyDataSetChanged runs getView again, and the count
					// request it sends stores the new favoriteId that delete() needs.
					MultiUtils.showToast(context, "收藏成功!", 0);
					header_img_favorite.setImageResource(R.drawable.detail_like);
			
					notifyDataSetChanged();
				}
				
				@Override
				public void connectTimeOut() {
					SharePreferencesUtils.setGetCodeTime0(context);
				}
			};
			new Request(context, true).request("http://api.rental.example/v3/favorites", pa, null, 
					BeanBase.class.getName(), getFavoriteCallbackInterface);
		}

		@SuppressWarnings("unchecked")
		private void delete(){
			// Uses the favoriteId from the most recent count response, so a delete depends on that
			// response having arrived.
			String url = "http://api.rental.example/v3/favorites/" + favoriteId;
			List<NameValuePair> params = null;
			List<NameValuePair> headers = null;;
			String beanClassName = BeanBase.class.getName();
			RequestCallbackInterface request2 = new RequestCallbackInterface() {
				@Override
				public void dataIsNull() {
					// The toast argument here differs from the one used for success.
					MultiUtils.showToast(context, "删除失败", 2);
				}
				@Override
				public void dataIsNotNull(BeanBase object) {
					MultiUtils.showToast(context, "删除成功", 0);
					header_img_favorite.setImageResource(R.drawable.home_like_non);
					// The icon is cleared and the row is rebound, which sends the count request
					// again and resets favoriteId.
					notifyDataSetChanged();
				}
				@Override
				public void connectTimeOut() {
					
				}
			};
			Request request = new Request(context, true);
			// Marks this request as a delete; the add request does not set this.
			request.setDeleteRequest(true);
			request.request(url, params, headers, beanClassName, request2);
		}
	
}
