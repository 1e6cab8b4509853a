/*
 * Lists the current user's favorite houses, fetched page by page from the server and shown through
 * Follow_listview_adapter. iniListView creates arrayList and the adapter; requestData's callback
 * then fills the list, clearing it on page 1 and appending later pages, and notifies the adapter.
 * follow_success reports the count together with the empty-state text and image.
 */
package com.syvero.housemother;

import com.syvero.adapter.Follow_listview_adapter;
import com.syvero.base.MyListViewActivity;
import com.syvero.bean.BeanBase;
import com.syvero.bean.Favorites;
import com.syvero.bean.FavoritesResponse;
import com.syvero.request.Request;
import com.syvero.request.RequestCallbackInterface;
import com.syvero.utils.MultiUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FollowActivity extends MyListViewActivity {

	private Follow_listview_adapter adapter;
	private ArrayList<Favorites> arrayList;

	@Override
	public void iniActionBar() {
		super.iniActionBar();
		String middleTitle = getResources().getString(
				R.string.title_activity_follow);
		MultiUtils.iniActionBar(this, parent, true, null, null, middleTitle,
				null, null, null, null);
	}

	@Override
	public void iniListView() {
		super.iniListView();
		// The list and adapter are created here, so requestData's callback depends on iniListView
		// having run first.
		arrayList = new ArrayList<Favorites>();
		adapter = new Follow_listview_adapter(context, arrayList, parent);
		mXListView.setAdapter(adapter);

	}

	/**
	 * 请求网络，加载数据
	 */
	@Override
	public void requestData() {
		super.requestData();
		// currentPage is sent as the page, and also decides whether the list is cleared before
		// appending.
		String url = "http://api.rentals.example/v3/favorites/users/" + user.getUserId();
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("cityCode", "3502"));
		parameters.add(new BasicNameValuePair("page", currentPage + ""));
		url = MultiUtils.appRequestUrl(url, parameters);
		List<NameValuePair> headers = null;
		String beanClassName = FavoritesResponse.class.getName();

		RequestCallbackInterface request = new RequestCallbackInterface() {

			@Override
			public void dataIsNull() {
				// An empty response reports zero items.
				follow_success(0);
			}

			@Override
			public void dataIsNotNull(BeanBase object) {

				if (object instanceof FavoritesResponse) {
					FavoritesResponse iHousesResponse = (FavoritesResponse) object;

					if (currentPage == 1) {
						arrayList.clear();
					}
					if (iHousesResponse.getFavorites() != null
							&& iHousesResponse.getFavorites().size() > 0) {

						// A non-empty page is appended and its size reported.
						arrayList.addAll(iHousesResponse.getFavorites());
						follow_success(iHousesResponse.getFavorites().size());

					} else {
						if (currentPage == 1 && arrayList.size() > 0) {
							follow_success(1);
						} else {
							follow_success(0);
						}
						// A later page with no favorites shows a toast and leaves the favorites
						// already listed in place.
						if (currentPage != 1) {
							MultiUtils.showToast(context, "已是最新数据!",
									1);
						} else {
							follow_success(0);
						}
					}
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void connectTimeOut() {
				FollowActivity.this.connectTimeOut();
			}
		};
		new Request(context, false).request(url, null, headers,
				beanClassName, request);

	}

	private void follow_success(int currentPageNums) {
		// Passes the hint, the empty-state message and the image shown when there are no
		// favorites.
		success(currentPageNums,"点击房源照片上的关注房源吧", "暂无关注房源", 4,
				R.drawable.like_default);
	}

}
