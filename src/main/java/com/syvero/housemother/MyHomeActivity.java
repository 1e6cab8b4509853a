/*
 * Shows a user's profile page: a header with avatar, gender, age group, constellation, industry,
 * profession, verification badges and tags, above a paged list of that user's active roommate
 * teams. iniActionBar drives setup. intView reads the userId and userName extras, starts the
 * profile fetch (getData) and the first team page (requestData), and picks the title before the
 * action bar is built with it. The profile callback fills the header through initView. The team
 * callback adds to arrayList, which the adapter built in iniListView also holds, then refreshes
 * the list. The share button opens popupWindowWechat, which requestData creates with this userId.
 */
package com.syvero.housemother;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.adapter.MyHome_ListView_Adapter;
import com.syvero.base.MyListViewActivity;
import com.syvero.bean.BeanBase;
import com.syvero.bean.Team;
import com.syvero.bean.TeamsResponse;
import com.syvero.bean.User;
import com.syvero.bean.UserResponse;
import com.syvero.popup.PopupWindowWechat;
import com.syvero.request.Request;
import com.syvero.request.RequestCallbackInterface;
import com.syvero.utils.MultiUtils;
import com.syvero.utils.SharePreferencesUtils;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.drasalin.customView.CircleImageView;
import com.drasalin.imageDownloader.ImageSize;
import com.drasalin.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyHomeActivity extends MyListViewActivity {

	/**
	 * Reused across item clicks: created on the first click, after which only its target class and
	 * houseId extra are reset.
	 */
	private Intent itent;
	private MyHome_ListView_Adapter adapter;
	/**
	 * Backing list held by both the adapter and the team callback; page 1 clears it and every page
	 * appends to it.
	 */
	private List<Team> arrayList = new ArrayList<Team>();
	private View header;
	private CircleImageView myhome_ci_image;
	private TextView myhome_tv_name, myhome_tv_age, myhome_tv_constellation,
			myhome_tv_industry, myhome_tv_profection;
	private ImageView myhome_iv_sex;
	/**
	 * Both stay empty unless intView finds a non-empty userId; title is read when the action bar
	 * is built.
	 */
	private String userId = "", title = "";
	private LinearLayout myhome_industry_profection, myhome_ll_age_cons;
	private View myhome_ll_line;
	private ImageView myhome_iv_idCard, myhome_iv_company;
	private TextView myhome_tv_companySure, myhome_tv_nameSure,
			myhome_tv_companytip, myhome_tv_nametip;
	private User user;
	private TextView myhome_tx_lable1, myhome_tx_lable2, myhome_tx_lable3,
			myhome_tx_lable4, myhome_tx_lable5, myhome_tx_lable6;
	/**
	 * Null until requestData runs; until it exists and reports isReady, the share button does
	 * nothing.
	 */
	private PopupWindowWechat popupWindowWechat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// api is inherited; the same id is passed both to create the WeChat API object and to
		// register the app.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
	}

	@Override
	public void iniActionBar() {
		super.iniActionBar();
		// Must run before MultiUtils.iniActionBar below, because it sets title, which that call
		// reads.
		intView();
		View.OnClickListener rightImageListener = new View.OnClickListener() {
			public void onClick(View v) {
				if (popupWindowWechat != null && popupWindowWechat.isReady()) {
					if (popupWindowWechat != null
							&& popupWindowWechat.isReady()) {
						popupWindowWechat.showPop(context, parent);
					}
				}
			}
		};
		LinearLayout actionbar_head = (LinearLayout) parent
				.findViewById(R.id.actionbar_head);
		actionbar_head.setBackgroundColor(Color.parseColor("#49413C"));

		TextView midTitle = (TextView) actionbar_head
				.findViewById(R.id.tv_middleTitle);
		midTitle.setTextColor(Color.parseColor("#ffffff"));
		// Inflated without a parent and later inserted as child index 1 of parent; getData's
		// callback renders the profile into this view.
		header = getLayoutInflater().inflate(R.layout.myhome_head, null);
		MultiUtils.iniActionBar(this, parent, true, null, null, title,
				R.drawable.share_white, rightImageListener, null, null);
		// Set after MultiUtils.iniActionBar, so these are the last values applied to the left
		// image.
		ImageView leftImage = (ImageView) parent.findViewById(R.id.image_left);
		leftImage.setVisibility(View.VISIBLE);
		leftImage.setImageResource(R.drawable.back_white);
		((LinearLayout) parent).addView(header, 1);

	}

	/**
	 * Binds the header's views and fills them from user; it is called from the profile callback
	 * with header as v. The six label views are looked up from the activity's content rather than
	 * from v, so they must be reachable there.
	 */
	@SuppressWarnings("deprecation")
	private void initView(View v, User user) {

		myhome_ci_image = (CircleImageView) v.findViewById(R.id.myhome_ci_image);
		myhome_tv_name = (TextView) v.findViewById(R.id.myhome_tv_name);
		myhome_iv_sex = (ImageView) v.findViewById(R.id.myhome_iv_sex);
		myhome_tv_age = (TextView) v.findViewById(R.id.myhome_tv_age);
		myhome_tv_constellation = (TextView) v
				.findViewById(R.id.myhome_tv_constellation);
		myhome_tv_industry = (TextView) v.findViewById(R.id.myhome_tv_industry);
		myhome_tv_profection = (TextView) v
				.findViewById(R.id.myhome_tv_profection);
		myhome_industry_profection = (LinearLayout) v
				.findViewById(R.id.myhome_industry_profection);
		myhome_ll_line = v.findViewById(R.id.myhome_ll_line);
		myhome_ll_age_cons = (LinearLayout) v
				.findViewById(R.id.myhome_ll_age_cons);
		myhome_iv_idCard = (ImageView) v.findViewById(R.id.myhome_iv_idCard);
		myhome_iv_company = (ImageView) v.findViewById(R.id.myhome_iv_company);
		myhome_tv_companySure = (TextView) v
				.findViewById(R.id.myhome_tv_companySure);
		myhome_tv_companytip = (TextView) v
				.findViewById(R.id.myhome_tv_companytip);
		myhome_tv_nameSure = (TextView) v.findViewById(R.id.myhome_tv_nameSure);
		myhome_tv_nametip = (TextView) v.findViewById(R.id.myhome_tv_nametip);
		myhome_tx_lable1 = (TextView) findViewById(R.id.myhome_tx_lable1);
		myhome_tx_lable2 = (TextView) findViewById(R.id.myhome_tx_lable2);
		myhome_tx_lable3 = (TextView) findViewById(R.id.myhome_tx_lable3);
		myhome_tx_lable4 = (TextView) findViewById(R.id.myhome_tx_lable4);
		myhome_tx_lable5 = (TextView) findViewById(R.id.myhome_tx_lable5);
		myhome_tx_lable6 = (TextView) findViewById(R.id.myhome_tx_lable6);

		// Avatar is requested as a 90dp square, converted to pixels for the current device.
		MultiUtils.disPlay(
				context,
				myhome_ci_image,
				user.getAvatar(),
				new ImageSize(Utils.getInstance().getSpecificDP(90,
						context), Utils.getInstance().getSpecificDP(90, context)));

		myhome_tv_name.setText(user.getName());

		// Only "f" and "m" get an icon; null or any other value hides the icon with INVISIBLE,
		// which keeps its space in the row.
		if (user.getGender() != null) {
			if (user.getGender().equals("f")) {
				myhome_iv_sex.setImageResource(R.drawable.detail_girl);
			} else if (user.getGender().equals("m")) {
				myhome_iv_sex.setImageResource(R.drawable.detail_boy);
			} else {
				myhome_iv_sex.setVisibility(View.INVISIBLE);
			}
		} else {
			myhome_iv_sex.setVisibility(View.INVISIBLE);
		}
		// An ageGroup of 0 means no age group; if the constellation is also null or empty, the
		// whole row is removed.
		if (user.getAgeGroup() == 0 && (user.getConstellation() == null || user.getConstellation().equals(""))) {
			myhome_ll_age_cons.setVisibility(View.GONE);
		}
		if (user.getAgeGroup() == 0) {
			myhome_tv_age.setVisibility(View.GONE);
			myhome_tv_constellation.setText(user.getConstellation());
		} else if((user.getConstellation() == null || user.getConstellation().equals(""))){
			// The age group is shown with a suffix, so an ageGroup of 90 is displayed as "90后".
			myhome_tv_age.setText(user.getAgeGroup() + "后");
			myhome_tv_constellation.setVisibility(View.GONE);
		} else {
			myhome_tv_age.setText(user.getAgeGroup() + "后");
			myhome_tv_constellation.setText(user.getConstellation());
		}
		// Uses the same pattern as age: if both are empty the row is removed. If only industry is
		// present, the divider becomes INVISIBLE. If only profession is present, the industry text
		// and the divider become GONE.
		if ((user.getIndustry() == null || user.getIndustry().equals(""))
				&& (user.getProfession() == null
				|| user.getProfession().equals(""))) {
			myhome_industry_profection.setVisibility(View.GONE);
		} else {
			if (user.getProfession() == null
					|| user.getProfession().equals("")) {
				myhome_tv_industry.setText(user.getIndustry());
				myhome_ll_line.setVisibility(View.INVISIBLE);
			} else if (user.getIndustry() == null
					|| user.getIndustry().equals("")) {
				myhome_tv_industry.setVisibility(View.GONE);
				myhome_ll_line.setVisibility(View.GONE);
				myhome_tv_profection.setText(user.getProfession());
			} else {
				myhome_tv_industry.setText(user.getIndustry());
				myhome_tv_profection.setText(user.getProfession());
			}

		}
		// Each verification flag chooses a dimmed or highlighted icon, the color of the label and
		// tip, and the tip text.
		if (user.getCertification() == false) {
			myhome_iv_idCard.setImageResource(R.drawable.check_id2);
			myhome_tv_nameSure.setTextColor(Color.parseColor("#bbbbbb"));
			myhome_tv_nametip.setText("身份信息未认证通过");
			myhome_tv_nametip.setTextColor(Color.parseColor("#bbbbbb"));
		} else {
			myhome_iv_idCard.setImageResource(R.drawable.check_id);
			myhome_tv_nameSure.setTextColor(Color.parseColor("#ff766c"));
			myhome_tv_nametip.setText("身份信息已认证通过");
			myhome_tv_nametip.setTextColor(Color.parseColor("#ff766c"));
		}
		if (user.getEnterpriseAuth() == false) {
			myhome_iv_company.setImageResource(R.drawable.check_company_dim);
			myhome_tv_companySure.setTextColor(Color.parseColor("#bbbbbb"));
			myhome_tv_companytip.setText("企业信息未认证通过");
			myhome_tv_companytip.setTextColor(Color.parseColor("#bbbbbb"));
		} else {
			myhome_iv_company.setImageResource(R.drawable.check_company);
			myhome_tv_companySure.setTextColor(Color.parseColor("#ff766c"));
			myhome_tv_companytip.setText("企业信息已认证通过");
			myhome_tv_companytip.setTextColor(Color.parseColor("#ff766c"));
		}
		// Labels are filled only when exactly six tags arrive; any other count leaves all six with
		// their layout text.
		if (user.getTags() != null && user.getTags().size() > 0) {
			if(user.getTags().size() == 6){
			myhome_tx_lable1.setText(user.getTags().get(0).toString());
			myhome_tx_lable2.setText(user.getTags().get(1).toString());
			myhome_tx_lable3.setText(user.getTags().get(2).toString());
			myhome_tx_lable4.setText(user.getTags().get(3).toString());
			myhome_tx_lable5.setText(user.getTags().get(4).toString());
			myhome_tx_lable6.setText(user.getTags().get(5).toString());
			}
		}
	}

	@Override
	public void iniListView() {
		super.iniListView();
		// The adapter keeps arrayList itself, so the request callback only has to change that list
		// and call notifyDataSetChanged.
		adapter = new MyHome_ListView_Adapter(context, arrayList, userId);
		mXListView.setAdapter(adapter);
		mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (itent == null) {
					itent = new Intent();
				}
				itent.setClass(context, HouseDetailsActivity.class);
				// the list view's first row is its header, hence the offset
				if (arrayList != null) {
					itent.putExtra("houseId", arrayList.get(position - 1)
							.getHouseId());
				}
				startActivity(itent);

			}

		});
	}

	@Override
	public void requestData() {
		super.requestData();
		MultiUtils.dismissDataDownLoading(context);
		// Rebuilt on every page request, with the current userId as shareId.
		popupWindowWechat = new PopupWindowWechat(context, "user",
				new BasicNameValuePair("shareId", userId));
		Log.e("userId", userId);
		// currentPage is inherited paging state: page 1 replaces the list and higher pages append
		// to it.
		String url = "http://api.rental-app.example/v3/teams/users/" + userId + "?status=active&page=" + currentPage;
		List<NameValuePair> list = null;
		List<NameValuePair> headers = null;
		String beanClassName = TeamsResponse.class.getName();
		RequestCallbackInterface request = new RequestCallbackInterface() {

			@Override
			public void dataIsNull() {
				success(0, "室友小组数据为空");
			}

			@Override
			public void dataIsNotNull(BeanBase object) {
				if (object != null && object instanceof TeamsResponse) {
					TeamsResponse iTeamsResponse = (TeamsResponse) object;
					// Page 1 is a refresh, so old rows are removed first. For example, page 1 with
					// 5 teams leaves exactly those 5, and page 2 with 3 more gives 8.
					if (currentPage == 1) {
						arrayList.clear();
					}
					if (iTeamsResponse.getTeams() != null
							&& iTeamsResponse.getTeams().size() > 0) {
						arrayList.addAll(iTeamsResponse.getTeams());
						// Passes this page's count, not the list total, to the base success
						// handler.
						roomate_success(iTeamsResponse.getTeams().size());
					} else {
						// An empty page 1 reports an empty result with the empty-data message; an
						// empty later page instead shows a toast saying the data is already
						// current.
						if (currentPage == 1 && arrayList.size() > 0) {
							roomate_success(1);
						} else {
							roomate_success(0);
						}
						if (currentPage == 1) {
							success(0, "室友小组数据为空");
						} else {
							MultiUtils.showToast(context, "已是最新数据!",
									1);
						}
					}
				}
				// Runs for every response, even one of the wrong type, so the list redraws from
				// arrayList as it currently stands.
				adapter.notifyDataSetChanged();
			}

			@Override
			public void connectTimeOut() {
				MyHomeActivity.this.connectTimeOut();
			}
		};
		new Request(context, true).request(url, list, headers, beanClassName,
				request);
	}

	/**
	 * Fetches the profile for userId with a loading indicator. A valid user is stored in the field
	 * and rendered into header; a missing, null or wrongly typed response reports an empty result
	 * instead.
	 */
	private void getData(String userId) {
		MultiUtils.showDataDownLoading(context);
		String url = "http://api.rental-app.example/v3/users/" + userId;
		List<NameValuePair> list = null;
		List<NameValuePair> headers = null;
		String beanClassName = UserResponse.class.getName();
		RequestCallbackInterface request = new RequestCallbackInterface() {
			@Override
			public void dataIsNull() {
				success(0, "数据为空!");
			}

			@Override
			public void dataIsNotNull(BeanBase object) {
				if (object != null && object instanceof UserResponse) {
					MyHomeActivity.this.user = ((UserResponse) object).getUser();
					if (MyHomeActivity.this.user != null) {
						initView(header, MyHomeActivity.this.user);
					} else {
						success(0, "数据为空!");
					}
				} else {
					success(0, "数据为空!");
				}
			}

			@Override
			public void connectTimeOut() {
				MyHomeActivity.this.connectTimeOut();
			}
		};
		new Request(context, false).request(url, list, headers, beanClassName,
				request);
	}

	/**
	 * Reports the count to the base success overload, together with this screen's empty-state
	 * texts and the roommate placeholder image.
	 */
	private void roomate_success(int currentPageNums) {
		success(currentPageNums, "当您成为室长或加入房源小组后", "暂无室友小组", 1,
				R.drawable.roomie_default);

	}

	/**
	 * The launching intent must carry extras, because a null from getExtras() would throw here. A
	 * null or empty userId skips both fetches and leaves title empty.
	 */
	private void intView() {
		Intent intent = getIntent();
		userId = intent.getExtras().getString("userId");
		String userName = intent.getExtras().getString("userName");
		if (userId != null && !userId.equals("")) {
			getData(userId);
			requestData();
			// Own-profile title when userId matches the stored login user, or when userName is
			// null or empty ("".endsWith is true only for an empty userName); otherwise the title
			// is the name plus a suffix.
			if (userId.equals(SharePreferencesUtils.getUser(context)
					.getUserId())) {
				title = "我的主页";
			} else if (userName == null || "".endsWith(userName)) {
				title = "我的主页";
			} else {
				title = userName + "的主页";
			}
		}
	}
}
