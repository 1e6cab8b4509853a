/*
 * Shows a paged list of houses under a banner header and a filter header for sort, region and
 * room/rent, and requests each page from the server with the chosen filters. iniActionBar sets up
 * the title bar and drawer toggle and inflates both headers. iniListView then wires the header
 * views, adds them to the list and attaches the adapter and the scroll listener. A floating copy
 * of the filter bar, kept in the fragment's own layout, appears once the list scrolls past the
 * headers; both copies share click handling and label text. Each filter change resets currentPage
 * to 1 and calls requestData, whose callback fills arrayList and reports the item count through
 * schedule_success.
 */
package com.syvero.housemother;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.adapter.Frist_listview_adapter;
import com.syvero.base.MyListViewFragment;
import com.syvero.bean.BeanBase;
import com.syvero.bean.HouseListWrapper;
import com.syvero.bean.HousesResponse;
import com.syvero.popup.IPop;
import com.syvero.popup.PopupWindowArea;
import com.syvero.popup.PopupWindowOrder;
import com.syvero.popup.PopupWindowRegion;
import com.syvero.popup.PopupWindowSelect;
import com.syvero.request.Request;
import com.syvero.request.RequestCallbackInterface;
import com.syvero.utils.MultiUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ContentFragment extends MyListViewFragment implements View.OnClickListener {

	/**
	 * Each label exists twice, once in the in-list filter header and once in the floating bar, and
	 * every filter change sets both so they read the same.
	 */
	private TextView frist_tv_sort, frist_tv_area, frist_tv_select,
			frist_tv_sort2, frist_tv_area2, frist_tv_select2;
	private boolean isDirection_left = false;// 打开状态
	/**
	 * True while the floating filter bar is shown; schedule_success uses it to decide which header
	 * heights to subtract from the frame.
	 */
	private boolean frist_llo_type_status = false;// 浮动显示状态
	private DrawerLayout mDrawerLayout;

	private LinearLayout left_drawer, frist_llo_type, frist_llo_bg;
	private Frist_listview_adapter adapter;
	/**
	 * Backs the adapter, so it must stay the same instance the adapter was given; the request
	 * callback clears it on page 1 and appends on later pages.
	 */
	private ArrayList<HouseListWrapper> arrayList = new ArrayList<HouseListWrapper>();
	private View frist_head, second_head;

	/**
	 * Filter state sent with every request; an empty string is still sent as an empty parameter.
	 */
	private String code = "";
	private String order = "";
	/**
	 * Zero means no room filter, and requestData then leaves roomNum out of the query.
	 */
	private Integer roomnum = 0;
	private String rent1 = "";
	private String rent2 = "";
	private String rent = "";
	/**
	 * Room label for the select filter; a roomnum outside 0 to 4 keeps the previous label.
	 */
	private String number = "";
	private AbsListView.OnScrollListener onscrollview = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Near the top the in-list filter header is visible, so the floating copy is hidden;
			// from position 2 on it is shown with a semi-transparent background (the CC alpha
			// prefix) over the list.
			if (firstVisibleItem < 2) {
				frist_llo_type.setVisibility(View.GONE);
				frist_llo_type.setBackgroundColor(Color.parseColor("#f0f0f0"));
				frist_llo_bg.setBackgroundColor(Color.parseColor("#ffffff"));
				frist_llo_type_status = false;
			} else {
				frist_llo_type.setVisibility(View.VISIBLE);
				frist_llo_type
						.setBackgroundColor(Color.parseColor("#CCf0f0f0"));
				frist_llo_type.setPadding(0, 0, 0, 0);
				frist_llo_bg.setBackgroundColor(Color.parseColor("#CCffffff"));
				frist_llo_type_status = true;
			}
		}
	};

	@Override
	public void iniActionBar() {
		super.iniActionBar();
		mDrawerLayout = (DrawerLayout) getActivity().findViewById(
				R.id.drawer_layout);
		left_drawer = (LinearLayout) getActivity()
				.findViewById(R.id.left_drawer);
		View.OnClickListener leftTitleListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Opens the drawer unless isDirection_left is true, in which case it closes it.
				if (!isDirection_left) {
					mDrawerLayout.openDrawer(left_drawer);
				} else {
					mDrawerLayout.closeDrawer(left_drawer);
				}
			}
		};

		Integer rightImageId = R.drawable.push;

		View.OnClickListener rightImageListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, RecommendActivity.class));
			}
		};

		String middleTitle = getResources().getString(R.string.hello_world);
		MultiUtils.iniActionBar(getActivity(), parent, true, "work",
				leftTitleListener, middleTitle, rightImageId,
				rightImageListener, null, null);
		// Both headers are inflated here, not in iniListView, and initView and schedule_success
		// read them, so this must run before iniListView.
		frist_head = LayoutInflater.from(context)
				.inflate(R.layout.banner, null);
		second_head = LayoutInflater.from(context).inflate(R.layout.frist_type,
				null);

	}

	private void initView() {

		LinearLayout frament_llo_search = (LinearLayout) frist_head
				.findViewById(R.id.frament_llo_search);
		frament_llo_search.setOnClickListener(this);
		LinearLayout frament_llo_region = (LinearLayout) frist_head
				.findViewById(R.id.frament_llo_region);
		frament_llo_region.setOnClickListener(this);
		EditText frament_et_search = (EditText) frist_head
				.findViewById(R.id.frament_et_search);
		frament_et_search.setOnClickListener(this);

		LinearLayout frist_llo_sort = (LinearLayout) second_head
				.findViewById(R.id.frist_llo_sort);
		frist_tv_sort = (TextView) second_head.findViewById(R.id.frist_tv_sort);
		frist_llo_sort.setOnClickListener(this);
		LinearLayout frist_llo_area = (LinearLayout) second_head
				.findViewById(R.id.frist_llo_area);
		frist_tv_area = (TextView) second_head.findViewById(R.id.frist_tv_area);
		frist_llo_area.setOnClickListener(this);
		LinearLayout frist_llo_select = (LinearLayout) second_head
				.findViewById(R.id.frist_llo_select);
		frist_tv_select = (TextView) second_head
				.findViewById(R.id.frist_tv_select);
		frist_llo_select.setOnClickListener(this);

		// The floating bar lives in the fragment's layout, not in the list, and reuses the same
		// child ids as second_head, so onClick handles its views through the same cases.
		frist_llo_type = (LinearLayout) parent.findViewById(R.id.frist_llo_type);
		frist_llo_bg = (LinearLayout) parent.findViewById(R.id.frist_llo_bg);
		LinearLayout frist_llo_sort2 = (LinearLayout) frist_llo_type
				.findViewById(R.id.frist_llo_sort);
		frist_tv_sort2 = (TextView) frist_llo_type
				.findViewById(R.id.frist_tv_sort);
		frist_llo_sort2.setOnClickListener(this);
		LinearLayout frist_llo_area2 = (LinearLayout) frist_llo_type
				.findViewById(R.id.frist_llo_area);
		frist_tv_area2 = (TextView) frist_llo_type
				.findViewById(R.id.frist_tv_area);
		frist_llo_area2.setOnClickListener(this);
		LinearLayout frist_llo_select2 = (LinearLayout) frist_llo_type
				.findViewById(R.id.frist_llo_select);
		frist_tv_select2 = (TextView) frist_llo_type
				.findViewById(R.id.frist_tv_select);
		frist_llo_select2.setOnClickListener(this);
		// Stays hidden until onScroll or a filter change shows it.
		frist_llo_type.setVisibility(View.GONE);
	}

	@Override
	public void iniListView() {
		super.iniListView();
		initView();
		adapter = new Frist_listview_adapter(context, arrayList, parent);
		// Headers are added before setAdapter, which older ListView versions require.
		mXListView.addHeaderView(frist_head);
		mXListView.addHeaderView(second_head);
		mXListView.setAdapter(adapter);
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Header and footer positions carry no house and open nothing.
				Object item = parent.getItemAtPosition(position);
				if (item instanceof HouseListWrapper)
					startActivity(new Intent(context, HouseDetailsActivity.class).putExtra("houseId",
							((HouseListWrapper) item).getHouse().getHouseId()));
			}
		});
		// This listener drives the floating filter bar's visibility.
		mXListView.setOnScrollListener(onscrollview);
	}

	@Override
	public void onClick(View v) {
		final PopupWindowOrder popupWindowOrder;
		final PopupWindowRegion popupWindowRegion;
		final PopupWindowArea popupWindowArea;
		final PopupWindowSelect popupWindowSelect;
		// Views from the in-list header and from the floating bar share ids, so each case serves
		// both copies.
		switch (v.getId()) {
		case R.id.frament_llo_search:
			Intent intent = new Intent();
			intent.setClass(context, SearchActivity.class);
			intent.putExtra("CommunityId", "");
			intent.putExtra("name", "");
			startActivity(intent);
			break;
		case R.id.frament_llo_region:
			popupWindowRegion = new PopupWindowRegion();
			popupWindowRegion.showPop(context, v, new IPop() {
				@Override
				public void submit(Object object) {

				}

				@Override
				public void cancel() {

				}
			});
			break;
		case R.id.frament_et_search:
			startActivity(new Intent(context, SearchActivity.class));
			break;
		case R.id.frist_llo_sort:
			popupWindowOrder = new PopupWindowOrder();
			// The sort popup is anchored to parent, and its chosen order is read in cancel(),
			// which is also where the list is reloaded.
			popupWindowOrder.showPop(context, parent, new IPop() {

				@Override
				public void submit(Object object) {

				}

				@Override
				public void cancel() {
					order = popupWindowOrder.getorder();
					// An empty or null order restores the default label; otherwise the popup's
					// sort name is shown on both labels.
					if ("".equals(order) || order == null) {
						frist_tv_sort.setText("排序");
						frist_tv_sort2.setText("排序");
					} else {
						frist_tv_sort.setText(popupWindowOrder.getSort());
						frist_tv_sort2.setText(popupWindowOrder.getSort());
					}
					// The floating bar is forced visible and the flag set, so schedule_success
					// subtracts only the banner height.
					frist_llo_type.setVisibility(View.VISIBLE);
					frist_llo_type_status = true;
					// Going back to page 1 makes the callback clear arrayList, so results for the
					// new filter replace the old ones instead of being appended.
					currentPage = 1;
					requestData();
					adapter.notifyDataSetChanged();
				}
			});
			break;
		case R.id.frist_llo_area:
			popupWindowArea = new PopupWindowArea();
			popupWindowArea.showPop(context, parent, new IPop() {

				@Override
				public void submit(Object object) {
				}

				@Override
				public void cancel() {
					// The region code is kept for requestData, and the area name is shown on both
					// labels.
					code = popupWindowArea.getcode();
					frist_tv_area.setText(popupWindowArea.getArea());
					frist_tv_area2.setText(popupWindowArea.getArea());
					frist_llo_type.setVisibility(View.VISIBLE);
					frist_llo_type_status = true;
					currentPage = 1;
					requestData();
					adapter.notifyDataSetChanged();
				}
			});
			break;
		case R.id.frist_llo_select:
			popupWindowSelect = new PopupWindowSelect();
			popupWindowSelect.showPop(context, parent, new IPop() {
				@Override
				public void submit(Object object) {
					rent = "";
				}

				@Override
				public void cancel() {
					// Room count and rent bounds come from static getters on PopupWindowSelect,
					// not from this instance.
					roomnum = PopupWindowSelect.getRoomnum();
					rent1 = PopupWindowSelect.getRent1();
					rent2 = PopupWindowSelect.getRent2();
					// A missing bound becomes 0 below or 5000 above: rent1 empty and rent2 "3000"
					// gives "0-3000", rent1 "1000" and rent2 empty gives "1000-5000", both empty
					// gives "0-5000".
					if (("".equals(rent1)) || rent1 == null) {
						if (("".equals(rent2)) || rent2 == null) {
							rent = "0-" + 5000;
						} else {
							rent = "0-" + rent2;
						}
					} else {
						if (("".equals(rent2)) || rent2 == null) {
							rent = rent1 + "-" + 5000;
						} else {
							rent = rent1 + "-" + rent2;
						}

					}
					if (roomnum == 0) {
						number = "全部";
					} else if (roomnum == 1) {
						number = "一室";
					} else if (roomnum == 2) {
						number = "二室";
					} else if (roomnum == 3) {
						number = "三室";
					} else if (roomnum == 4) {
						number = "四室+";
					}
					// The label is the room label, a space, then the rent range, for example the
					// label for 2 followed by " 1000-3000".
					frist_tv_select2.setText(number + " " + rent);
					frist_tv_select.setText(number + " " + rent);
					frist_llo_type.setVisibility(View.VISIBLE);
					frist_llo_type_status = true;
					currentPage = 1;
					requestData();
					adapter.notifyDataSetChanged();
				}
			});
			break;
		default:
			break;
		}
	}


	/**
	 * 请求网络，加载数据
	 */
	@Override
	public void requestData() {
		// Builds the query from the current filter fields and currentPage, then hands the URL and
		// the bean class to Request, which answers through the callback below.
		String url = "http://api.rentals.example/v3/houses/app";
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("cityCode", "3502"));
		parameters.add(new BasicNameValuePair("regionCode", code));
		parameters.add(new BasicNameValuePair("rent", rent));
		parameters.add(new BasicNameValuePair("order", order));
		// roomNum is sent only for a nonzero room filter.
		if (roomnum != 0)
			parameters.add(new BasicNameValuePair("roomNum", roomnum + ""));
		parameters.add(new BasicNameValuePair("page", currentPage + ""));

		url = MultiUtils.appRequestUrl(url, parameters);
		List<NameValuePair> headers = null;
		String beanClassName = HousesResponse.class.getName();

		RequestCallbackInterface request = new RequestCallbackInterface() {

			@Override
			public void dataIsNull() {
				// An empty response reports zero items.
				schedule_success(0);

			}

			@Override
			public void dataIsNotNull(BeanBase object) {

				if (object instanceof HousesResponse) {
					HousesResponse iHousesResponse = (HousesResponse) object;

					// Page 1 starts a fresh list; later pages append to it.
					if (currentPage == 1) {
						arrayList.clear();
					}
					if (iHousesResponse.getHouses() != null
							&& iHousesResponse.getHouses().size() > 0) {

						// A non-empty page is appended and its size reported.
						arrayList.addAll(iHousesResponse.getHouses());
						schedule_success(iHousesResponse.getHouses().size());

					} else {
						if (currentPage == 1 && arrayList.size() > 0) {
							schedule_success(1);
						} else {
							schedule_success(0);
						}
						// A later page with no houses shows a toast and leaves the houses already
						// listed in place.
						if (currentPage != 1) {
							MultiUtils.showToast(context, "已是最新数据!",
									0);
						} else {
							schedule_success(0);
						}
					}
				}

				adapter.notifyDataSetChanged();

				// Page 1 scrolls to the top; later pages set the selection to the index of the
				// last loaded house.
				if (currentPage == 1) {

					mXListView.setSelection(0);

				} else {

					/**
					 * setSelection方法参数int position表示当前可见的Item的list
					 */

					if (arrayList.size() > 0)
						mXListView.setSelection(arrayList.size() - 1);
				}
			}

			@Override
			public void connectTimeOut() {
				// Timeouts are passed on to the base class's handler.
				ContentFragment.this.connectTimeOut();
			}
		};
		new Request(context, false).request(url, null, headers,
				beanClassName, request);

	}

	/**
	 * Works out how much of the frame is left below the headers for the empty-state view, and
	 * passes that and the headers' total height to the base class's success.
	 */
	private void schedule_success(int currentPageNums) {
		FrameLayout layout = (FrameLayout) parent.findViewById(R.id.frame);
		int height = layout.getHeight();
		int layoutHeight = 0;
		// UNSPECIFIED specs measure each header at its natural size, whether or not it has been
		// laid out yet.
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		frist_head.measure(widthMeasureSpec, heightMeasureSpec);
		second_head.measure(widthMeasureSpec, heightMeasureSpec);
		int headHeight = frist_head.getMeasuredHeight();
		int typeHeight = second_head.getMeasuredHeight();
		// With the floating bar shown only the banner is subtracted; otherwise both headers are.
		// For a 1200 px frame, a 300 px banner and a 100 px filter header, shown gives height 900
		// and layoutHeight 300, and hidden gives 800 and 400.
		if (frist_llo_type_status) {
			layoutHeight = layoutHeight + headHeight;
			height = height - headHeight;
		}
		if (!frist_llo_type_status) {
			layoutHeight = layoutHeight + headHeight;
			height = height - headHeight;
			layoutHeight = layoutHeight + typeHeight;
			height = height - typeHeight;
		}
		success(currentPageNums,height,layoutHeight, "", "暂无搜索房源", 5,
				R.drawable.home_select_house);
	}

}
