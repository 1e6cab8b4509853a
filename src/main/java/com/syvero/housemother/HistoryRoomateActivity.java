/*
 * Shows the current user's roommate groups as a paged list, loaded from a remote endpoint, and
 * opens the house details of a tapped group. The action bar setup adds a header row and creates
 * the WeChat API handle that the list adapter is given. Each request fills arrayList, which the
 * adapter shares, and then reports the row count to the base class through roomate_success.
 */
package com.syvero.housemother;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.syvero.adapter.RoommateGroup_ListView_Adapter;
import com.syvero.base.MyListViewActivity;
import com.syvero.bean.BeanBase;
import com.syvero.bean.Team;
import com.syvero.bean.TeamsResponse;
import com.syvero.request.Request;
import com.syvero.request.RequestCallbackInterface;
import com.syvero.utils.MultiUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class HistoryRoomateActivity extends MyListViewActivity implements
		View.OnClickListener {

	private Intent itent;
	/**
	 * The adapter reads this same list object, so changes made in requestData show up once
	 * notifyDataSetChanged is called.
	 */
	private List<Team> arrayList = new ArrayList<Team>(); // 存放室友小组的数据
	private RoommateGroup_ListView_Adapter adapter;
	private IWXAPI api;

	@Override
	public void iniActionBar() {
		super.iniActionBar();
		String middleTitle = this.getResources().getString(
				R.string.title_activity_history_roomate);
		MultiUtils.iniActionBar(this, parent, true, null, null, middleTitle,
				null, null, null, null);

		// The header is inflated without a root and inserted as the second child of parent.
		View header = getLayoutInflater().inflate(R.layout.activity_roommate_group,
				null);

		((LinearLayout) parent).addView(header, 1);

		this.api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
	}

	@Override
	public void iniListView() {
		super.iniListView();
		// The adapter gets whatever api holds at this point, so the action bar setup must run
		// first for it to be non-null.
		adapter = new RoommateGroup_ListView_Adapter(context, arrayList, api, "history");
		mXListView.setAdapter(adapter);

		/** 点击项事件 */
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// One Intent is reused for every click, and each click overwrites its houseId
				// extra.
				if (itent == null)
					itent = new Intent();

				itent.setClass(context, HouseDetailsActivity.class);

				// 列表有头部，位置需减一
				if (arrayList != null)
					itent.putExtra("houseId", arrayList.get(position - 1).getHouseId());

				startActivity(itent);
			}
		});

	}

	@Override
	public void requestData() {

		super.requestData();
		// The page number goes in the query string, and both parameter lists are null, so the URL
		// carries the whole request.
		String get_roommate_group_url = "http://api.roomapp.example/v3/teams/users/"
				+ user.getUserId() + "?page=" + currentPage;

		List<NameValuePair> getParamsList = null;
		List<NameValuePair> postParamsList = null;
		String beanClassName = TeamsResponse.class.getName();
		Request httpRequst = new Request(context, true);
		// 获取用户的室友小组
		httpRequst.request(get_roommate_group_url,
				getParamsList, postParamsList, beanClassName,
				new RequestCallbackInterface() {

					@Override
					public void dataIsNull() {
						roomate_success(0);
					}

					@Override
					public void dataIsNotNull(BeanBase object) {
						// Any other response type skips the list update but still triggers the
						// adapter refresh below.
						if (object != null && object instanceof TeamsResponse) {

							TeamsResponse iTeamsResponse = (TeamsResponse) object;
							// 第一页清空数据,防止数据重复
							if (currentPage == 1)
								arrayList.clear();

							if (iTeamsResponse.getTeams() != null
									&& iTeamsResponse.getTeams().size() > 0) {
								arrayList.addAll(iTeamsResponse.getTeams());
								// Reports how many teams this page added, so 10 teams gives
								// success(10).
								roomate_success(iTeamsResponse.getTeams()
										.size());

							} else {
								// 没有数据
								if (currentPage == 1 && arrayList.size() > 0)
									roomate_success(1);
								else {
									roomate_success(0);
								}
								if (currentPage == 1) {
									roomate_success(0);
								} else {
									MultiUtils.showToast(context, "已是最新数据!",
											1);
								}
							}
						}
						adapter.notifyDataSetChanged();
					}

					@Override
					public void connectTimeOut() {
						HistoryRoomateActivity.this.connectTimeOut();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	
		default:
			break;
		}

	}

	/**
	 * Passes the fetched item count along with the empty-state texts and image used when there are
	 * no groups.
	 */
	private void roomate_success(int currentPageNums) {
		success(currentPageNums,
				"当您成为室长或加入房源小组后",
				"暂无室友小组",
				1, R.drawable.roomie_default);
	}
}
