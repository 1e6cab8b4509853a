/*
 * Shows the user's recommended people in one list with pull-to-refresh and load-more turned off.
 * requestData() sends a GET with the user id in the query string and copies the results into
 * arrayList, the same list the adapter displays. schedule_success() passes each result count to
 * the base list class together with a fixed empty-state prompt and image.
 */
package com.syvero.housemother;

import android.view.View;

import com.syvero.adapter.Recommend_People_ListView_Adapter;
import com.syvero.base.MyListViewActivity;
import com.syvero.bean.BeanBase;
import com.syvero.bean.Recommends;
import com.syvero.bean.RecommendsResponse;
import com.syvero.request.Request;
import com.syvero.request.RequestCallbackInterface;
import com.syvero.utils.MultiUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class RecommendActivity extends MyListViewActivity implements
		View.OnClickListener {
	/**
	 * The adapter holds this very list, so changing it and then calling notifyDataSetChanged() is
	 * how rows update.
	 */
	private List<Recommends> arrayList = new ArrayList<Recommends>();
	private Recommend_People_ListView_Adapter adapter;

	@Override
	public void iniActionBar() {
		super.iniActionBar();
		String middleTitle = getResources().getString(
				R.string.title_activity_recommend);

		MultiUtils.iniActionBar(this, parent, true, null, null, middleTitle,
				null, null, null, null);
	}

	@Override
	public void iniListView() {
		super.iniListView();
		mXListView.setBackgroundResource(R.color.White);
		mXListView.setAdapter(null);
		mXListView.setPullRefreshEnable(false);
		mXListView.setPullLoadEnable(false);
		adapter = new Recommend_People_ListView_Adapter(context, arrayList,
				parent);
		mXListView.setAdapter(adapter);

	}

	@Override
	public void requestData() {
		super.requestData();
		// The user id goes in the query string, so the body list and headers stay null.
		String url = "https://api.rental.example/v3/recommends" + "?userId=" + user.getUserId();
		List<NameValuePair> list = null;
		List<NameValuePair> headers = null;
		String classname = RecommendsResponse.class.getName();
		RequestCallbackInterface request = new RequestCallbackInterface() {
			@Override
			public void dataIsNull() {
				schedule_success(0);
			}

			@Override
			public void dataIsNotNull(BeanBase object) {
				if (object != null
						&& object instanceof RecommendsResponse) {
					RecommendsResponse iRecommendResponse = (RecommendsResponse) object;
					List<Recommends> newArrayList = iRecommendResponse
							.getRecommends();
										
					// Page 1 replaces the list; later pages append to it.
					if (currentPage == 1) {
						arrayList.clear();
					}
					if (newArrayList != null && newArrayList.size() > 0) {
						arrayList.addAll(newArrayList);
						schedule_success(newArrayList.size());

					} else {
						// On page 1 the list was just cleared, so an empty result reports 0; on
						// later pages it reports 0 and shows the "已是最新数据!" toast.
						if (currentPage == 1 && arrayList.size() > 0)
							schedule_success(1);
						else
							schedule_success(0);
						if (currentPage == 1) {
							schedule_success(0);
						} else {
							MultiUtils.showToast(context, "已是最新数据!", 1);
						}
					}
				}
				// Runs even when the response is not a RecommendsResponse, leaving the list as it
				// was.
				adapter.notifyDataSetChanged();
			}
			@Override
			public void connectTimeOut() {
				// Timeouts are handed to the base class's own handler.
				RecommendActivity.this.connectTimeOut();
			}
		};
		new Request(context, false).request(url, list, headers, classname,
				request);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		}
	}

	private void schedule_success(int currentPageNums) {
		// Every result count goes through here with the same prompt, action label, 6 and default
		// image.
		success(currentPageNums, "将会获得更多匹配的室长和房源", "完善个人信息", 6,
				R.drawable.rec_default1);
	}
}
