/*
 * Shows one rental house: it reads the house id from the launching intent, fetches that house from
 * the server and fills a list whose header holds a photo pager and up to three room tabs. The
 * fetched HouseDetail is kept in housesdetail and is read by the header, the list adapter, the
 * bottom-bar actions and the panoramic link. The room tabs filter the shared imageList, which
 * backs the pager adapter, keeping images whose classify equals the room's name. The header views
 * and imageList are created in iniListView, so update and the tab handlers need that step to have
 * run first.
 */
package com.syvero.housemother;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvero.adapter.HouseDetails_adapter;
import com.syvero.base.MyListViewActivity;
import com.syvero.bean.BeanBase;
import com.syvero.bean.HouseDetail;
import com.syvero.bean.HouseDetailResponse;
import com.syvero.bean.Images;
import com.syvero.bean.Rooms;
import com.syvero.popup.IPop;
import com.syvero.popup.PopupWindowPhone;
import com.syvero.popup.PopupWindowWantRent;
import com.syvero.popup.PopupWindowWechat;
import com.syvero.request.Request;
import com.syvero.request.RequestCallbackInterface;
import com.syvero.utils.MultiUtils;
import com.syvero.utils.SharePreferencesUtils;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.drasalin.adapter.NavigationPageAdapter;
import com.drasalin.adapter.OnNavigationPageClickListener;
import com.drasalin.imageDownloader.ImageSize;
import com.drasalin.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 房源详情
 */
public class HouseDetailsActivity extends MyListViewActivity implements View.OnClickListener {
	/**
	 * Read from the "houseId" intent extra in iniActionBar; used in the request URL and as the
	 * share popup's shareId.
	 */
	private String houseId;
	/**
	 * Backing list handed to the list adapter; update appends the fetched house to it.
	 */
	private List<HouseDetail> houseDetails = new ArrayList<HouseDetail>();
	/**
	 * Starts as an empty HouseDetail and is replaced by the server's answer in dataIsNotNull, so
	 * clicks before loading read an empty object.
	 */
	private HouseDetail housesdetail = new HouseDetail();
	/**
	 * Unfiltered images of the house, kept so each room tab can rebuild imageList from the full
	 * set.
	 */
	private List<Images> images;
	private String favoriteId = "";

	private LinearLayout bottom;

	private HouseDetails_adapter adapter;

	private NavigationPageAdapter navigationPageAdapter;
	/**
	 * Paths shown by the pager; this same list object is given to navigationPageAdapter, so it is
	 * cleared and refilled in place rather than reassigned.
	 */
	private ArrayList<String> imageList;

	private View header;
	private ImageView header_img_favorite;
	private LinearLayout header_llo_roomA;
	private TextView header_tv_roomA;
	private LinearLayout header_llo_roomB;
	private TextView header_tv_roomB;
	private LinearLayout header_llo_roomC;
	private TextView header_tv_roomC;
	private TextView header_tv_size;
	/**
	 * Index 0, 1 and 2 match tabs A, B and C and the first three entries of the house's room list.
	 */
	private LinearLayout[] header_llo_room;
	private TextView[] header_tv_room;

	private PopupWindowWechat popupWindowWechat;

	/**
	 * One toggle flag per room tab: true means the next click selects that tab and filters photos,
	 * false means the next click clears every tab and shows all photos again.
	 */
	private Boolean roomAUnselected = true;
	private Boolean roomBUnselected = true;
	private Boolean roomCUnselected = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Creates and registers the WeChat API object held in the inherited api field.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
	}

	@Override
	public void iniActionBar() {
		super.iniActionBar();

		houseId = getIntent().getStringExtra("houseId");

		int rightImageId = R.drawable.detail_share;
		View.OnClickListener rightImageListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The share popup is created in requestData; until its link has loaded the click
				// does nothing.
				if (popupWindowWechat.isReady()) popupWindowWechat.showPop(context, parent);
			}
		};

		String middleTitle = getResources().getString(R.string.title_activity_house_details);
		MultiUtils.iniActionBar(this, parent, true, null, null, middleTitle, rightImageId, rightImageListener, null, null);

		// The bottom action bar is appended as the last child of parent, after the action bar has
		// been set up.
		bottom = (LinearLayout) getLayoutInflater().inflate(R.layout.item_housedetails_bottom, null);
		((LinearLayout) parent).addView(bottom);

		initView();
	}

	/**
	 * All three bottom buttons share this activity's onClick, which tells them apart by view id.
	 */
	private void initView() {
		LinearLayout detialbottom_llo_phone = (LinearLayout) bottom.findViewById(R.id.detialbottom_llo_phone);
		LinearLayout detialbottom_llo_village = (LinearLayout) bottom.findViewById(R.id.detialbottom_llo_village);
		LinearLayout detialbottom_llo_want = (LinearLayout) bottom.findViewById(R.id.detialbottom_llo_want);
		detialbottom_llo_phone.setOnClickListener(this);
		detialbottom_llo_village.setOnClickListener(this);
		detialbottom_llo_want.setOnClickListener(this);

	}

	@Override
	public void iniListView() {
		super.iniListView();

		// The header is built before the adapter is set so that it sits above the single house
		// row.
		header = getLayoutInflater().inflate(R.layout.header_housedetails, null);
		iniHeaderView(header);

		mXListView.setBackgroundResource(R.color.White);
		mXListView.addHeaderView(header);
		adapter = new HouseDetails_adapter(context, houseDetails, parent);
		mXListView.setAdapter(adapter);

	}

	public View getHeader() {
		return header;
	}

	@Override
	public void requestData() {
		super.requestData();

		// The share popup is rebuilt on every request with the house id as its shareId; the
		// action-bar share button reads this field, so it has to exist before that button is
		// tapped.
		popupWindowWechat = new PopupWindowWechat(context, "house", new BasicNameValuePair("shareId", houseId));

		String url = "http://api.housing.example/v3/houses/" + houseId;
		List<NameValuePair> param = null;
		List<NameValuePair> headers = null;
		String beanClassName = HouseDetailResponse.class.getName();

		RequestCallbackInterface request = new RequestCallbackInterface() {
			@Override
			public void dataIsNull() {
				success(0, "房源详情为空!");
			}

			@Override
			public void dataIsNotNull(BeanBase object) {
				// A non-null answer of another class is handled the same way as no data.
				if ((object == null) || !(object instanceof HouseDetailResponse)) {
					success(0, "房源详情为空!");
					return;
				}

				// Order matters: update fills the header and the list before success reports state
				// 1, and pull-to-refresh is switched off afterwards.
				housesdetail = ((HouseDetailResponse) object).getHouse();
				update();
				success(1, "房源详情为空!");

				mXListView.setPullRefreshEnable(false);
			}

			@Override
			public void connectTimeOut() {
				HouseDetailsActivity.this.connectTimeOut();
			}
		};

		new Request(context, false).request(url, param, headers, beanClassName, request);

	}

	/**
	 * Rebuilds the pager from all usable images, shows or hides the room tabs and adds the house
	 * to the list; it relies on iniHeaderView having created imageList, navigationPageAdapter and
	 * the tab arrays.
	 */
	protected void update() {
		images = housesdetail.getImages();
		if (images != null) {
			imageList.clear();
			for (int i = 0; i < images.size(); i++) {
				Images images2 = images.get(i);
				// Null entries and empty paths are skipped. The counter is rewritten on each add
				// and ends at the final count: with 5 images, one with an empty path, it reads
				// "1/4". If none qualify, the counter keeps its previous text.
				if (images2 != null && !TextUtils.isEmpty(images2.getPath())) {
					imageList.add(images2.getPath());

					header_tv_size.setText("1/" + imageList.size());
				}
			}
			navigationPageAdapter.notifyDataSetChanged();
		}

		List<Rooms> rooms = housesdetail.getRooms();
		// Only three tab slots exist: with 2 rooms, slots 0 and 1 show room names and slot 2 is
		// INVISIBLE, which keeps its space in the layout; rooms past the third get no tab.
		for (int i = 0; i < 3; i++) {
			if ((rooms != null) && (rooms.size() > i)) {
				header_llo_room[i].setVisibility(View.VISIBLE);
				header_tv_room[i].setText(housesdetail.getRooms().get(i).getName());
			} else {
				header_llo_room[i].setVisibility(View.INVISIBLE);
			}
		}

		// houseDetails gains one entry on each call.
		houseDetails.add(housesdetail);
		adapter.notifyDataSetChanged();

	}

	private void iniHeaderView(View header) {
		ViewPager headerViewPager = (ViewPager) header.findViewById(R.id.headerViewPager);
		header_llo_roomA = (LinearLayout) header.findViewById(R.id.header_llo_roomA);
		header_tv_roomA = (TextView) header.findViewById(R.id.header_tv_roomA);
		// The arrays point at the same views as the single fields, so update and the click
		// handlers change the same widgets.
		header_tv_room = new TextView[] { (TextView) header.findViewById(R.id.header_tv_roomA), (TextView) header.findViewById(R.id.header_tv_roomB),
				(TextView) header.findViewById(R.id.header_tv_roomC) };
		header_llo_room = new LinearLayout[] { (LinearLayout) header.findViewById(R.id.header_llo_roomA), (LinearLayout) header.findViewById(R.id.header_llo_roomB),
				(LinearLayout) header.findViewById(R.id.header_llo_roomC) };
		header_llo_roomB = (LinearLayout) header.findViewById(R.id.header_llo_roomB);
		header_tv_roomB = (TextView) header.findViewById(R.id.header_tv_roomB);
		header_llo_roomC = (LinearLayout) header.findViewById(R.id.header_llo_roomC);
		header_tv_roomC = (TextView) header.findViewById(R.id.header_tv_roomC);
		// Tab A toggles between showing only room 0's photos and showing all photos.
		header_llo_roomA.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (roomAUnselected) {
					header_tv_roomA.setBackgroundResource(R.drawable.text_norounded_bg_redline);
					header_tv_roomB.setBackgroundResource(R.drawable.text_norounded_bg_whiteline);
					header_tv_roomC.setBackgroundResource(R.drawable.text_norounded_bg_whiteline);
					header_tv_roomA.setTextColor(Color.parseColor("#ff766c"));
					header_tv_roomB.setTextColor(Color.parseColor("#ffffff"));
					header_tv_roomC.setTextColor(Color.parseColor("#ffffff"));
					if (images != null) {
						imageList.clear();
						for (int i = 0; i < images.size(); i++) {
							Images images2 = images.get(i);
							if (images2 != null && !TextUtils.isEmpty(images2.getPath())) {
								// Keeps an image only when its classify text equals the first
								// room's name exactly; a tab with no matching images leaves the
								// pager empty and the counter unchanged.
								if (TextUtils.equals(images2.getClassify(), housesdetail.getRooms().get(0).getName())) {
									imageList.add(images2.getPath());
									header_tv_size.setText("1/" + imageList.size());
								}
							}
						}
						navigationPageAdapter.notifyDataSetChanged();
					}
					// The three flags are separate: selecting B afterwards leaves roomAUnselected
					// false, so the next click on A takes the reset branch.
					roomAUnselected = false;
				} else {
					// Reset branch: every tab goes back to the white style and the pager gets the
					// full image set, as in update.
					header_tv_roomA.setBackgroundResource(R.drawable.text_norounded_bg_whiteline);
					header_tv_roomB.setBackgroundResource(R.drawable.text_norounded_bg_whiteline);
					header_tv_roomC.setBackgroundResource(R.drawable.text_norounded_bg_whiteline);
					header_tv_roomA.setTextColor(Color.parseColor("#ffffff"));
					header_tv_roomB.setTextColor(Color.parseColor("#ffffff"));
					header_tv_roomC.setTextColor(Color.parseColor("#ffffff"));
					if (images != null) {
						imageList.clear();
						for (int i = 0; i < images.size(); i++) {
							Images images2 = images.get(i);
							if (images2 != null && !TextUtils.isEmpty(images2.getPath())) {
								imageList.add(images2.getPath());
								header_tv_size.setText("1/" + imageList.size());
							}
						}
						navigationPageAdapter.notifyDataSetChanged();
					}
					roomAUnselected = true;
				}

			}
		});
		// Same toggle as tab A, filtering by the second room's name and using roomBUnselected.
		header_llo_roomB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (roomBUnselected) {
					header_tv_roomB.setBackgroundResource(R.drawable.text_norounded_bg_redline);
					header_tv_roomA.setBackgroundResource(R.drawable.text_norounded_bg_whiteline);
					header_tv_roomC.setBackgroundResource(R.drawable.text_norounded_bg_whiteline);
					header_tv_roomB.setTextColor(Color.parseColor("#ff766c"));
					header_tv_roomA.setTextColor(Color.parseColor("#ffffff"));
					header_tv_roomC.setTextColor(Color.parseColor("#ffffff"));
					if (images != null) {
						imageList.clear();
						for (int i = 0; i < images.size(); i++) {
							Images images2 = images.get(i);
							if (images2 != null && !TextUtils.isEmpty(images2.getPath())) {
								if (TextUtils.equals(images2.getClassify(), housesdetail.getRooms().get(1).getName())) {
									imageList.add(images2.getPath());
									header_tv_size.setText("1/" + imageList.size());
								}
							}
						}
						navigationPageAdapter.notifyDataSetChanged();
					}
					roomBUnselected = false;
				} else {
					header_tv_roomA.setBackgroundResource(R.drawable.text_norounded_bg_whiteline);
					header_tv_roomB.setBackgroundResource(R.drawable.text_norounded_bg_whiteline);
					header_tv_roomC.setBackgroundResource(R.drawable.text_norounded_bg_whiteline);
					header_tv_roomA.setTextColor(Color.parseColor("#ffffff"));
					header_tv_roomB.setTextColor(Color.parseColor("#ffffff"));
					header_tv_roomC.setTextColor(Color.parseColor("#ffffff"));
					if (images != null) {
						imageList.clear();
						for (int i = 0; i < images.size(); i++) {
							Images images2 = images.get(i);
							if (images2 != null && !TextUtils.isEmpty(images2.getPath())) {
								imageList.add(images2.getPath());
								header_tv_size.setText("1/" + imageList.size());
							}
						}
						navigationPageAdapter.notifyDataSetChanged();
					}
					roomBUnselected = true;
				}

			}
		});
		// Same toggle as tab A, filtering by the third room's name and using roomCUnselected.
		header_llo_roomC.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (roomCUnselected) {
					header_tv_roomC.setBackgroundResource(R.drawable.text_norounded_bg_redline);
					header_tv_roomB.setBackgroundResource(R.drawable.text_norounded_bg_whiteline);
					header_tv_roomA.setBackgroundResource(R.drawable.text_norounded_bg_whiteline);
					header_tv_roomC.setTextColor(Color.parseColor("#ff766c"));
					header_tv_roomB.setTextColor(Color.parseColor("#ffffff"));
					header_tv_roomA.setTextColor(Color.parseColor("#ffffff"));
					if (images != null) {
						imageList.clear();
						for (int i = 0; i < images.size(); i++) {
							Images images2 = images.get(i);
							if (images2 != null && !TextUtils.isEmpty(images2.getPath())) {
								if (TextUtils.equals(images2.getClassify(), housesdetail.getRooms().get(2).getName())) {
									imageList.add(images2.getPath());
									header_tv_size.setText("1/" + imageList.size());
								}
							}
						}
						navigationPageAdapter.notifyDataSetChanged();
					}
					roomCUnselected = false;
				} else {
					header_tv_roomA.setBackgroundResource(R.drawable.text_norounded_bg_whiteline);
					header_tv_roomB.setBackgroundResource(R.drawable.text_norounded_bg_whiteline);
					header_tv_roomC.setBackgroundResource(R.drawable.text_norounded_bg_whiteline);
					header_tv_roomA.setTextColor(Color.parseColor("#ffffff"));
					header_tv_roomB.setTextColor(Color.parseColor("#ffffff"));
					header_tv_roomC.setTextColor(Color.parseColor("#ffffff"));
					if (images != null) {
						imageList.clear();
						for (int i = 0; i < images.size(); i++) {
							Images images2 = images.get(i);
							if (images2 != null && !TextUtils.isEmpty(images2.getPath())) {
								imageList.add(images2.getPath());
								header_tv_size.setText("1/" + imageList.size());
							}
						}
						navigationPageAdapter.notifyDataSetChanged();
					}
					roomCUnselected = true;
				}

			}
		});
		header_tv_size = (TextView) header.findViewById(R.id.header_tv_size);
		TextView header_tv_more = (TextView) header.findViewById(R.id.header_tv_more);
		header_tv_more.setOnClickListener(this);

		// Pager images are sized to the full screen width and 200 dp high, with default_room shown
		// as the fallback image.
		ImageSize imageSize = new ImageSize(Utils.getInstance().getDisplayMetrics(context).widthPixels, Utils.getInstance().getSpecificDP(200, context));
		imageSize.setDefaultImageResourceId(R.drawable.default_room);

		// Created here, before the pager adapter that keeps a reference to it.
		imageList = new ArrayList<String>();

		// Page taps are received but do nothing.
		navigationPageAdapter = new NavigationPageAdapter(context, imageList, new OnNavigationPageClickListener() {
			public void onPageClicked(int position) {
			}

		}, imageSize);

		headerViewPager.setAdapter(navigationPageAdapter);
		headerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The modulo maps any pager position back onto the list: with 4 images, position 6
				// gives 6 % 4 + 1 = 3, shown as "3/4".
				int seleted = position % imageList.size() + 1;
				header_tv_size.setText(seleted + "/" + imageList.size());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

	}

	/**
	 * Handles the panoramic link in the header and the three bottom buttons, matched by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_tv_more:
			Intent intent2 = new Intent(context, PanoramicViewActivity.class);
			// The panoramic URL takes the id from housesdetail, not from the houseId field, so it
			// depends on the loaded house.
			intent2.putExtra("url", "http://m.housing.example/app/client/panoramic/" + housesdetail.getHouseId());
			intent2.putExtra("title", "全景看房");
			startActivity(intent2);
			break;
		case R.id.detialbottom_llo_phone:
			showPhone();
			break;
		case R.id.detialbottom_llo_village:
			Intent intent = new Intent();
			intent.setClass(context, CellInformationActivity.class);
			// The community id comes from the loaded house, so before loading it is whatever the
			// empty HouseDetail returns.
			intent.putExtra("communityId", housesdetail.getCommunityId());
			startActivity(intent);
			break;
		case R.id.detialbottom_llo_want:
			showWantRent();
			break;
		}
	}

	/**
	 * Opens the phone popup anchored to the bottom bar; its submit and cancel callbacks do nothing
	 * here.
	 */
	private void showPhone() {
		PopupWindowPhone.showPop(context, bottom, new IPop() {

			@Override
			public void submit(Object object) {
			}

			@Override
			public void cancel() {
			}
		});
	}

	/** 想要租 */
	private void showWantRent() {
		// Both stored values are cleared before the popup opens, so the form does not show an
		// earlier entry; the popup gets the whole house and the "want" mode.
		SharePreferencesUtils.setwantrentname(context, "");
		SharePreferencesUtils.setwantrentnum(context, "");
		PopupWindowWantRent.showPop(context, bottom, housesdetail, "want", new IPop() {

			@Override
			public void submit(Object object) {
			}

			@Override
			public void cancel() {

			}
		});
	}
}
