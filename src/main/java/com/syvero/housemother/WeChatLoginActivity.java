/*
 * Login screen that starts WeChat authorization. The login row sends a SendAuth request through
 * the WeChat SDK, while the other rows open LoginMoreActivity or go back to MainActivity. Every
 * onClick branch finishes this screen, so the authorization result is received by WXEntryActivity,
 * which builds its own API object from the same app id.
 */
package com.syvero.housemother;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.syvero.base.BaseActivity;
import com.syvero.utils.MultiUtils;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeChatLoginActivity extends BaseActivity implements
		View.OnClickListener {
	public static final String WEIXIN_APP_ID="YOUR_WEIXIN_APP_ID";
	private IWXAPI mWeixinAPI;
	private LinearLayout wechat_llo_login;
	private LinearLayout wechat_more;
	private LinearLayout wechat_ll_back;
	private View parent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		parent=getLayoutInflater().inflate(R.layout.activity_we_chat_login, null);
		setContentView(parent);
		setParent(parent);
		
		initView(parent);
	}

	/**
	 * The API object is created on the first tap and reused after that. If WeChat is not
	 * installed, only a toast is shown. Otherwise the app id is registered and an auth request
	 * with the user-info scope and a fixed state string is sent, which hands control to the WeChat
	 * app.
	 */
	private void loginWithWeixin() {
		if(mWeixinAPI==null){
			mWeixinAPI=WXAPIFactory.createWXAPI(this, WEIXIN_APP_ID, true);
		}
		boolean isSup=mWeixinAPI.isWXAppInstalled();
		if(!isSup){
			MultiUtils.showToast(context, "请先安装微信应用", 1);
		}else{
			//微信登录
			mWeixinAPI.registerApp(WEIXIN_APP_ID);
			SendAuth.Req req =new SendAuth.Req();
			req.scope="snsapi_userinfo";
			req.state="app-user-android";
			mWeixinAPI.sendReq(req);
		}
	}

	private void initView(View v) {
		wechat_more=(LinearLayout) v.findViewById(R.id.wechat_more);
		wechat_more.setOnClickListener(this);
		
		wechat_ll_back=(LinearLayout) v.findViewById(R.id.wechat_ll_back);
		wechat_ll_back.setOnClickListener(this);
		
		wechat_llo_login=(LinearLayout) v.findViewById(R.id.wechat_llo_login);
		wechat_llo_login.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.wechat_llo_login:
			loginWithWeixin();
			// finish runs right after loginWithWeixin returns, on both the installed and
			// not-installed paths, so this screen is closed when the user comes back.
			finish();
			break;
		case R.id.wechat_more:
			startActivity(new Intent(getApplicationContext(), LoginMoreActivity.class));
			finish();
			break;
		case R.id.wechat_ll_back:
			startActivity(new Intent(getApplicationContext(),MainActivity.class));
			finish();
			break;
		}
	}

	
	

}
