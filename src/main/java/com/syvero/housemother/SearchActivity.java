/*
 * Searches house listings by a typed keyword, or by a community passed in the intent, and keeps a
 * search history. iniActionBar reads the CommunityId and name extras and replaces the action bar
 * with a search header. initView then binds the views and the history list, and initData wires the
 * text and keyboard listeners. The field change holds the current query; requestData2 sends it and
 * fills arrayList, which the results adapter from iniListView displays. CommunityId and name are
 * cleared after every response, so only the first search is filtered by community.
 */
package com.syvero.housemother;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvero.adapter.Frist_listview_adapter;
import com.syvero.adapter.History_listview_adapter;
import com.syvero.base.MyListViewActivity;
import com.syvero.bean.BeanBase;
import com.syvero.bean.HouseListWrapper;
import com.syvero.bean.HousesResponse;
import com.syvero.request.Request;
import com.syvero.request.RequestCallbackInterface;
import com.syvero.utils.MultiUtils;
import com.syvero.utils.SharePreferencesUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SearchActivity extends MyListViewActivity implements
		View.OnClickListener {

	private Frist_listview_adapter adapter;
	private History_listview_adapter adapter2;
	private EditText main_edit_search;
	private LinearLayout search_llo_delete;
	private ImageView search_iv_delete;
	private TextView search_tv_cancel;
	private ListView search_listview_history;
	private Handler delayHandle = new Handler();
	private View frist_head;
	/**
	 * Current query: the trimmed edit text, a tapped history entry, or the community id.
	 */
	private String change;
	private ArrayList<HouseListWrapper> arrayList = new ArrayList<HouseListWrapper>();
	private List<String> list2;
	/**
	 * Set from intent extras. When non-empty, they make the next search send the community id
	 * instead of a keyword.
	 */
	private String CommunityId="";
	private String name="";

	@Override
	public void iniActionBar() {
		super.iniActionBar();
		CommunityId=getIntent().getStringExtra("CommunityId");
		name=getIntent().getStringExtra("name");
		findViewById(R.id.linear_actionbar).setVisibility(View.GONE);
		frist_head = LayoutInflater.from(context).inflate(
				R.layout.serach_activity_head, null);
		((LinearLayout) parent).addView(frist_head, 1);
		initView();
		initData();
	}

	private void initView() {
		main_edit_search = (EditText) frist_head
				.findViewById(R.id.main_edit_search);
		main_edit_search.setFocusable(true);
		main_edit_search.setFocusableInTouchMode(true);
		main_edit_search.requestFocus();
		// The keyboard is requested 500 ms later on a timer thread, after the field has taken
		// focus.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) main_edit_search
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(main_edit_search, 0);
			}
		}, 500);

		search_iv_delete = (ImageView) frist_head
				.findViewById(R.id.search_iv_delete);
		search_iv_delete.setOnClickListener(this);
		search_tv_cancel = (TextView) frist_head
				.findViewById(R.id.search_tv_cancel);
		search_tv_cancel.setOnClickListener(this);
		search_llo_delete = (LinearLayout) frist_head
				.findViewById(R.id.search_llo_delete);
		search_llo_delete.setOnClickListener(this);
		search_listview_history = (ListView) frist_head
				.findViewById(R.id.search_listview_history);
		// On a read failure the error is printed and list2 stays null, and the history adapter is
		// given whatever was read.
		try {
			list2 = SharePreferencesUtils.get(context);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		adapter2 = new History_listview_adapter(context, list2, parent);
		search_listview_history.setAdapter(adapter2);
		search_listview_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Tapping a history entry searches it directly, without changing the edit text.
				change = list2.get(position);
				requestData2();
			}
		});
	}

	@Override
	public void iniListView() {
		super.iniListView();
		adapter = new Frist_listview_adapter(context, arrayList, parent);
		mXListView.setAdapter(adapter);

	}

	private void initData() {

		main_edit_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only onTextChanged does work here: it keeps change in step with the field, so
				// clearing the text also empties the query.
				change = s.toString().trim();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		main_edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// The keyboard is hidden for any editor action, but only the search action records
				// history and runs the query.
				InputMethodManager imm = (InputMethodManager) v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
							0);
				}
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					MultiUtils.showDataDownLoading(context);
					List<String> list = null;
					try {
						list = SharePreferencesUtils.get(context);
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// The query is prepended, so the newest search comes first. With no stored
					// list, a new one-element list is saved.
					if (list == null) {
						List<String> list1 = new ArrayList<String>();
						list1.add(0, change);
						SharePreferencesUtils.set(context, list1);
					} else {
						list.add(0, change);
						SharePreferencesUtils.set(context, list);
					}
					requestData2();
					return true;
				}
				return false;
			}
		});
		
		//小区跳过来查找时
		if(!"".equals(name)&&name!=null){
			
				// Opened from a community: setText fires the TextWatcher, which overwrites change
				// with the trimmed name. The request still filters by CommunityId because that
				// field is non-empty, so change only has to be non-empty here.
				change=CommunityId;
				main_edit_search.setText(name);
				requestData2();
		}

	}

	private void requestData2() {
		// A null or empty query skips the network: the results list is hidden and detached and the
		// empty state is shown.
		if (change != null && change.length() > 0) {

			// 第一部分url
			String url = "http://api.roomshare.example/v3/houses/app";
			List<NameValuePair> listNameValues = new ArrayList<NameValuePair>();
			// The city code is fixed. A non-empty CommunityId takes precedence, so a search opened
			// from a community sends communityId and no keyword.
			listNameValues.add(new BasicNameValuePair(
					"cityCode","3502"));
			if(!"".equals(CommunityId)&&CommunityId!=null){
				listNameValues.add(new BasicNameValuePair(
						"communityId", CommunityId));
			}else{
				listNameValues.add(new BasicNameValuePair(
						"keyword", change));
			}
			
			// appRequestUrl puts the pairs into the URL, so the request itself gets no GET or POST
			// parameters.
			url = MultiUtils.appRequestUrl(url, listNameValues);

			// 请求参数
			List<NameValuePair> postParams = null;

			String beanClassName = HousesResponse.class.getName();

			RequestCallbackInterface requestCallbackInterface = new RequestCallbackInterface() {

				@Override
				public void dataIsNull() {
					MultiUtils.showToast(context, "房源信息为空!", 2);
					// Every outcome clears CommunityId and name, so later searches fall back to
					// keywords.
					CommunityId="";
					name="";
				}

				@Override
				public void dataIsNotNull(BeanBase object) {
					MultiUtils.dismissDataDownLoading(context);
					if (object instanceof HousesResponse) {
						final HousesResponse iHousesResponse = (HousesResponse) object;
						// Page 1 replaces the results, and later pages append to them.
						if (currentPage == 1) {
							arrayList.clear();
						}
						if (iHousesResponse.getHouses() != null
								&& iHousesResponse.getHouses().size() > 0) {
							mXListView.setVisibility(View.VISIBLE);
							// The adapter is reattached because an empty query sets the list's
							// adapter to null.
							mXListView.setAdapter(adapter);
							search_iv_delete.setVisibility(View.VISIBLE);
							arrayList.addAll(iHousesResponse.getHouses());
							success(iHousesResponse.getHouses().size(),
									"暂时没有内容");
						} else {
							if (currentPage == 1 && arrayList.size() > 0) {
								success(1, "暂时没有内容");
							} else {
								success(0, "暂时没有内容");
							}
							// An empty first page shows a no-content toast, and an empty later
							// page shows an already-latest toast.
							if (currentPage == 1) {
								MultiUtils.showToast(context, "暂时没有内容",
										2);
							} else {
								MultiUtils.showToast(context, "已是最新数据!",
										1);
							}
						}
						adapter.notifyDataSetChanged();
					}
					CommunityId="";
					name="";
					
				}

				@Override
				public void connectTimeOut() {
					SearchActivity.this.connectTimeOut();
					CommunityId="";
					name="";
				}
			};
			Request request = new Request(context, false);
			request.request(url, null, postParams, beanClassName,
					requestCallbackInterface);
		} else {
			MultiUtils.dismissDataDownLoading(context);
			search_iv_delete.setVisibility(View.GONE);
			mXListView.setVisibility(View.GONE);
			mXListView.setAdapter(null);
			success(0, "暂无搜索结果");
		}
	}

	/**
	 * The base list's own data request only ends loading and shows the empty state; searches run
	 * through requestData2 instead.
	 */
	@Override
	public void requestData() {

		super.requestData();
		MultiUtils.dismissDataDownLoading(context);
		success(0, "暂无搜索结果");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_iv_delete:
			// Clearing the text also empties change through the TextWatcher.
			main_edit_search.setText("");
			search_iv_delete.setVisibility(View.GONE);
			break;
		case R.id.search_tv_cancel:

			finish();

			break;
		case R.id.search_llo_delete:
			// list2 is the history read in initView, so searches saved since then are not counted
			// in this check.
			if (list2 != null && list2.size() > 0) {
				SharePreferencesUtils.delete(context);
				search_listview_history.setAdapter(null);
				search_listview_history.setVisibility(View.GONE);
			} else {
				MultiUtils.showToast(context, "无搜索结果", 1);
			}
			break;
		default:
			break;
		}
	}

}
