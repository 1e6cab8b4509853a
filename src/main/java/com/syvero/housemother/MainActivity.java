/*
 * Hosts the main screen: a content fragment in the centre and a left navigation drawer whose list
 * rows and profile header open other activities. onCreate builds the drawer, registers the push
 * alias for the stored user and sets the identity badge. onResume refreshes the name, the balance
 * line and the avatar, and starts a balance request whose result is written back to user and to
 * stored preferences. onStart creates the static location client, and onResume and onPause pass
 * lifecycle events to JPush.
 */
package com.syvero.housemother;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.amap.api.location.AMapLocationClient;
import com.syvero.adapter.Menu_ListView_Adapter;
import com.syvero.base.BaseActivity;
import com.syvero.bean.Account;
import com.syvero.bean.AccountResponse;
import com.syvero.bean.BeanBase;
import com.syvero.request.Request;
import com.syvero.request.RequestCallbackInterface;
import com.syvero.utils.MultiUtils;
import com.syvero.utils.SharePreferencesUtils;
import com.drasalin.customView.CircleImageView;
import com.drasalin.imageDownloader.ImageSize;
import com.drasalin.utils.Utils;

import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;

public class MainActivity extends BaseActivity implements View.OnClickListener {
	private DrawerLayout mDrawerLayout;
	private LinearLayout left_drawer;
	/**
	 * True while the left drawer is fully open and false after it closes;
	 * DrawerLayoutStateListener keeps it.
	 */
	private boolean isDirection_left = false;
	private ListView listView_menu;
	private LinearLayout menu_ll_head,menu_ll_allhead;
	// 左则菜单数据
	private int[] image = { R.drawable.roomie, R.drawable.schedule, R.drawable.message, R.drawable.like,R.drawable.publish,R.drawable.need,R.drawable.set };
	private String[] menu = {"室友小组","看房行程", "消息中心", "关注房源","发布房源","租房需求","设置" };
	private String[] menu_detial = {"加入寝室管理","","","","","","" };
	private ImageSize imgesize;
	private CircleImageView main_headImage;
	private TextView main_tv_name,main_tv_account;
	private ImageView main_iv_idCard;
	/**
	 * Public and static so other classes can reach the client; onStart replaces it with a new
	 * instance on every start.
	 */
	public static AMapLocationClient mLocationClient = null;
												
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity with MultiUtils before any view is built.
		MultiUtils.setMainActivity(this);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		left_drawer = (LinearLayout) findViewById(R.id.left_drawer);
		left_drawer.setBackgroundResource(R.drawable.broadside_bg);

		listView_menu = (ListView) left_drawer.findViewById(R.id.all_menu);
		listView_menu.setDividerHeight(0);

		// 设置抽屉的背景阴影
		mDrawerLayout.setDrawerShadow(R.color.menu_bg_black, Gravity.START);

		// DrawerListener
		mDrawerLayout.setDrawerListener(new DrawerLayoutStateListener());

		// 将主界面内容Fragment添加到FrameLayout中
		ContentFragment lf = new ContentFragment();
		FragmentManager maimFragmentManager = MainActivity.this
				.getSupportFragmentManager();

		// replace rather than add, so content_frame holds only this one ContentFragment.
		maimFragmentManager.beginTransaction()
				.replace(R.id.content_frame,lf).commit();

		mDrawerLayout.closeDrawer(left_drawer);

		// 填充左则菜单数据并绑定点击响应事件
		listView_menu.setAdapter(new Menu_ListView_Adapter(MainActivity.this,image, menu,menu_detial));
		listView_menu.setOnItemClickListener(new MyOnItemClickListener());

		
		menu_ll_head = (LinearLayout) left_drawer.findViewById(R.id.menu_ll_head);
		menu_ll_head.setOnClickListener(this);
		menu_ll_allhead = (LinearLayout) left_drawer.findViewById(R.id.menu_ll_allhead);
		menu_ll_allhead.setOnClickListener(this);
		main_headImage = (CircleImageView) left_drawer.findViewById(R.id.main_headImage);
		main_iv_idCard = (ImageView) left_drawer.findViewById(R.id.main_iv_idCard);
		main_tv_name = (TextView) left_drawer.findViewById(R.id.main_tv_name);
		main_tv_account = (TextView) left_drawer.findViewById(R.id.main_tv_account);
		
		//注册推送
		JPushInterface.setDebugMode(true); 	// 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);     		// 初始化 JPush
        // The push alias is the user id read from stored preferences; the callback only logs the
        // response code.
        JPushInterface.setAlias(context, SharePreferencesUtils.getUser(context).getUserId(), new TagAliasCallback(){
			@Override
			public void gotResult(int responseCode, String alias, Set<String> tags) {
				
				Log.i("JPush", "Jpush status: "+responseCode);
			}
        });
        // A null certification hides the badge entirely; true shows check_id and false shows
        // check_id2.
        if(user.getCertification()!=null){
	        if(user.getCertification()){
	        	main_iv_idCard.setImageResource(R.drawable.check_id);
	        }else{
	        	main_iv_idCard.setImageResource(R.drawable.check_id2);
	        }
        }else{
        	main_iv_idCard.setVisibility(View.GONE);
        }
	}
	
	@Override
	protected void onResume() {
		// The labels below read user as it is when this line returns; getBalance changes user only
		// through its success callback.
		getBalance();
		main_tv_name.setText(user.getName());
		// The shown balance is balance minus trustee fee, each taken as intValue, e.g. 500 and 120
		// give parseAccount(380); if either is null the line reads ￥0.
		if(user.getAccount().getBalance()==null||user.getAccount().getTrusteeFee()==null){
			main_tv_account.setText("账户余额：￥0");
		}else{
			main_tv_account.setText("账户余额：￥"+MultiUtils.parseAccount(user.getAccount().getBalance().intValue()-user.getAccount().getTrusteeFee().intValue()));
		}
		
		// The avatar size is 65 by 65 as returned by getSpecificDP; the user id and name go to
		// MultiUtils.disPlay together with the avatar.
		imgesize = new ImageSize(Utils.getInstance().getSpecificDP(65,context), Utils.getInstance().getSpecificDP(65,context));// 加载图片的大小
		MultiUtils.disPlay(context, main_headImage, user.getAvatar(),imgesize,user.getUserId(),user.getName());// 加载头像

		//激发jpush
		JPushInterface.onResume(context);
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		mLocationClient = new AMapLocationClient(context);
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();	
		
		// Pairs with JPushInterface.onResume in onResume.
		JPushInterface.onPause(context);//结束推送
	}
	
	// 实现DrawerListener接口，监听抽屉
	private class DrawerLayoutStateListener extends DrawerLayout.SimpleDrawerListener {
		@Override
		public void onDrawerSlide(View drawerView, float slideOffset) {
		}

		@Override
		public void onDrawerOpened(View drawerView) {
			// Only the left drawer changes isDirection_left; other drawer views are ignored.
			if (drawerView == left_drawer) {
				isDirection_left = true;
			}
		}

		@Override
		public void onDrawerClosed(View drawerView) {
			if (drawerView == left_drawer) {
				isDirection_left = false;
			}
		}
	}

	// 左则listview的点击事件
	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Positions follow the order of the menu array, 0 being the roommate group and 6 being
			// settings; any other position starts nothing.
			switch (position) {
			
			case 0://室友小组
				startActivity(new Intent(getApplicationContext(), RoommateGroupActivity.class));
				break;
				
			case 1://看房行程
				startActivity(new Intent(getApplicationContext(), ScheduleActivity.class));
				break;
				
			case 2://消息中心
				startActivity(new Intent(getApplicationContext(), MessageActivity.class));
				break;
				
			case 3://关注房源
				startActivity(new Intent(getApplicationContext(), FollowActivity.class));
				break;
				
			case 4://发布房源
				startActivity(new Intent(getApplicationContext(), PublishHouseActivity.class));
				break;
				
			case 5://租房需求
				startActivity(new Intent(getApplicationContext(), RequireActivity.class));
				break;
				
			case 6://设置
				startActivity(new Intent(getApplicationContext(), SetActivity.class));
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only menu_ll_head opens PersonalActivity; clicks reported for other ids, menu_ll_allhead
		// included, do nothing.
		switch (v.getId()) {
		case R.id.menu_ll_head://点击头像
			startActivity(new Intent(getApplicationContext(), PersonalActivity.class));
		}
	}
	
	private void getBalance(){// 获取余额
		// Queries the payments account for the current user id; no body and no extra headers are
		// sent, and the reply bean type is given to Request as AccountResponse's class name.
		String url = "https://api.rental.example/v3/payments/accounts?userId=" + user.getUserId();
		List<NameValuePair> sendList = null;
		List<NameValuePair> headsList = null;
		String beanName = AccountResponse.class.getName();

		Request request = new Request(context, true);

		request.request(url, sendList, headsList, beanName,
				new RequestCallbackInterface() {

					@Override
					public void dataIsNull() {
					}

					@Override
					public void dataIsNotNull(BeanBase object) {
						AccountResponse accountResponse = (AccountResponse) object;
						Account account = accountResponse.getAccount();
						// Only a non-null account replaces user's account and is saved to
						// preferences; an empty reply or a timeout keeps the old one.
						if (account != null) {
							user.setAccount(account);
							SharePreferencesUtils.setUser(context, user);
						}
					}

					@Override
					public void connectTimeOut() {
					}

				});
	}
}
