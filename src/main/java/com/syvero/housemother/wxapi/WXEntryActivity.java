/*
 * Receives WeChat SDK callbacks and completes WeChat login against the app's own server. On a
 * successful authorization, getResult trades the returned code for an openid and access token on a
 * background thread. The handler then starts getUID to fetch the WeChat profile, and the handler's
 * post method sends the openid, token and profile to the users endpoint. Worker threads report
 * back only through handler messages, and any failure becomes RETURN_FAILED, which returns to
 * WeChatLoginActivity. The server reply chooses between MainActivity with the user saved and
 * LoginMoreActivity.
 */
package com.syvero.housemother.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import com.syvero.base.BaseActivity;
import com.syvero.bean.BeanBase;
import com.syvero.bean.User;
import com.syvero.bean.UserResponse;
import com.syvero.housemother.LoginMoreActivity;
import com.syvero.housemother.MainActivity;
import com.syvero.housemother.WeChatLoginActivity;
import com.syvero.request.Request;
import com.syvero.request.RequestCallbackInterface;
import com.syvero.utils.JsonUtils;
import com.syvero.utils.MultiUtils;
import com.syvero.utils.SharePreferencesUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends BaseActivity implements
		IWXAPIEventHandler {

	private IWXAPI mWeixinAPI;
	private static String TAG = WXEntryActivity.class.getSimpleName();
	/**
	 * Bare content view. It shows "no code" until an auth response clears it.
	 */
	private TextView mTvCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "onCreate<-----------------------------");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mTvCode = new TextView(this);
		mTvCode.setText("no code");
		setContentView(mTvCode);
		//微信授权登录
		mWeixinAPI = WXAPIFactory.createWXAPI(this,
				WeChatLoginActivity.WEIXIN_APP_ID, false);
		// handleIntent gives the launching intent to the SDK with this activity as event handler,
		// so callbacks arrive in onReq or onResp.
		mWeixinAPI.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.i(TAG, "onNewIntent<-----------------------------");
		super.onNewIntent(intent);
//		At this point, the intent the activity was started with is still returned by getIntent(). If an activity wants to use the new intent that triggered it, you can change the intent returned by calling setIntent(Intent).
//		You can call getIntent() to retrieve the Intent that started the activity,
//		Inherited activities can call setIntent() to update the Intent returned by getIntent()
		setIntent(intent);
		mWeixinAPI.handleIntent(intent, this);
		// The activity finishes straight after passing the new intent to the SDK, whatever
		// callback that produced.
		finish();
	}

	@Override
	public void onReq(BaseReq arg0) {
		Log.i(TAG, "onReq<-----------------------------");
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.i(TAG, "onResp<-----------------------------");

		// Type 2 responses only close the screen, and type 1 is handled as login; any other type
		// leaves the activity open.
		if(2==resp.getType()){//发送消息到微信
			finish();
		}else if (1 == resp.getType()) {//微信授权登录
			SendAuth.Resp sendAuthResp = (SendAuth.Resp) resp;
			String code =sendAuthResp.code;
			mTvCode.setText("");
			int errCode=resp.errCode;
			
			// Any non-zero errCode takes the failure path; the code is used only when errCode is
			// 0.
			if(errCode!=0){//用户拒绝或取消授权
				handler.sendEmptyMessage(RETURN_FAILED);
			}else{
				getResult(code);
			}
			
		}
	}

	/**
	 * Runs the code-for-token exchange on a new Thread so the blocking request stays off the main
	 * thread. Nothing is returned: the openid and access token are posted to handler in a Bundle
	 * as RETURN_OPENID_ACCESSTOKEN, or RETURN_FAILED is sent.
	 */
	private void getResult(final String code) {
		new Thread(){
			public void run() {
				String url="https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WEIXIN_APP_ID&secret=YOUR_WEIXIN_APP_SECRET&code="+code+"&grant_type=authorization_code";
				try{
					JSONObject  json =JsonUtils.initSSLWithHttpClinet(url);
						if(json!=null){
						// getString throws JSONException when a field is absent, which the catch
						// below reports as RETURN_FAILED.
						String openid = json.getString("openid").trim();
						String access_token = json.getString("access_token").trim();
						Log.i(TAG, "openid = "+openid);
						Message msg =handler.obtainMessage();
						msg.what=RETURN_OPENID_ACCESSTOKEN;
						Bundle  bundle=new Bundle();
						bundle.putString("openid", openid);
						bundle.putString("access_token", access_token);
						msg.obj=bundle;
						handler.sendMessage(msg);
						
					}else{
						handler.sendEmptyMessage(RETURN_FAILED);
					}
				}catch(ClientProtocolException e){
					e.printStackTrace();
					handler.sendEmptyMessage(RETURN_FAILED);
				}catch(IOException e){
					e.printStackTrace();
					handler.sendEmptyMessage(RETURN_FAILED);
				}catch(JSONException e){
					e.printStackTrace();
					handler.sendEmptyMessage(RETURN_FAILED);
				}
			};
		}.start();
	}

	/**
	 * Message codes for handler. The two success codes carry a Bundle in msg.obj; RETURN_FAILED
	 * carries nothing.
	 */
	protected static final int RETURN_OPENID_ACCESSTOKEN=0;
	protected static final int RETURN_NICKNAME_UID=1;
	protected static final int RETURN_FAILED=2;
	/**
	 * Created during activity construction with the no-argument constructor, so it is bound to the
	 * main thread's looper. That is why handleMessage may show toasts and start activities even
	 * though the messages are sent from worker threads.
	 */
	private Handler handler=new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RETURN_OPENID_ACCESSTOKEN://返回的openid和access_token
				Bundle bundle=(Bundle)msg.obj;
				String accessToken=bundle.getString("access_token");
				String openId=bundle.getString("openid");
				// Second step: fetches the profile with the pair returned by the token exchange.
				getUID(openId,accessToken);
				break;
			case RETURN_NICKNAME_UID:
				Bundle bundle1=(Bundle)msg.obj;
				String nickname=bundle1.getString("nickname");
				String uid=bundle1.getString("unionid");
				Integer sex=bundle1.getInt("sex");
				String city=bundle1.getString("city");
				String province=bundle1.getString("province");
				String	country=bundle1.getString("country");
				String headimgurl=bundle1.getString("headimgurl");
				//接口请求该字段需要
				String openId1=bundle1.getString("openId");
				// These keys are the camelCase ones getUID writes, unlike the lowercase keys in
				// getResult's Bundle.
				String accessToken1=bundle1.getString("accessToken");
				
				post(openId1,accessToken1,nickname,uid,sex,city,province,country,headimgurl);
				break;
			case RETURN_FAILED://授权或换取access_token、用户信息失败,回到微信登录页
				MultiUtils.showToast(context, "微信登录失败!", 2);
				startActivity(new Intent(context, WeChatLoginActivity.class));
				finish();
				break;
			default:
				break;
				
			}
		}

		// Builds the form for the users endpoint. WeChat sex 2 maps to gender "f" and every other
		// value to "m", so sex 1 or 0 is sent as "m". Because sex is an Integer, the comparison
		// unboxes it.
		private void post(String openId1, String accessToken1,
				String nickname, String uid, Integer sex, String city,
				String province, String country, String headimgurl) {
			final List<NameValuePair> sentData=new ArrayList<NameValuePair>();
			sentData.add(new BasicNameValuePair("openid",openId1));
			sentData.add(new BasicNameValuePair("oauth", "wx_app"));
			sentData.add(new BasicNameValuePair("accessToken",accessToken1));
			sentData.add(new BasicNameValuePair("name",nickname));
			sentData.add(new BasicNameValuePair("avatar",headimgurl));
			if(sex==2){
				sentData.add(new BasicNameValuePair("gender", "f"));
			}else{
				sentData.add(new BasicNameValuePair("gender", "m"));
			}
			sentData.add(new BasicNameValuePair("country",country));
			sentData.add(new BasicNameValuePair("province",province));
			sentData.add(new BasicNameValuePair("city", city));
			String beanClassName = UserResponse.class.getName();
			
			new Request(context,true).request("https://api.app.example/v3/users", sentData, null, beanClassName,
					new RequestCallbackInterface() {
				
				@Override
				public void dataIsNull() {
		
					
				}
				
				@Override
				public void dataIsNotNull(BeanBase object) {
					// Replies of any other type are ignored.
					if(object instanceof UserResponse){
						UserResponse response=(UserResponse)object;
						// Each profile field is copied from the returned user into the activity's
						// user object before the token is checked.
						User iuser=response.getUser();
						if(iuser!=null){
							user.setUserId(iuser.getUserId());
							user.setMobile(iuser.getMobile());
							user.setName(iuser.getName());
							user.setFullName(iuser.getFullName());
							user.setAvatar(iuser.getAvatar());
							user.setGender(iuser.getGender());
							user.setConstellation(iuser.getConstellation());
							user.setAgeGroup(iuser.getAgeGroup());
							user.setCountry(iuser.getCountry());
							user.setProvince(iuser.getProvince());
							user.setCity(iuser.getCity());
							user.setIndustry(iuser.getIndustry());
							user.setCompany(iuser.getCompany());
							user.setCompanyMail(iuser.getCompanyMail());
							user.setProfession(iuser.getProfession());
							user.setIdentityCard(iuser.getIdentityCard());
							user.setCertification(iuser.getCertification());
							user.setEnterpriseAuth(iuser.getEnterpriseAuth());
							user.setTags(iuser.getTags());
						}
						String token=response.getToken();
						// Only a non-empty token causes the user to be saved to preferences and
						// MainActivity to be opened.
						if(!TextUtils.isEmpty(token)){
							user.setToken(token);
					
							SharePreferencesUtils.setUser(context, user);
							startActivity(new Intent(context, MainActivity.class));
							finish();
						}
						// When the reply holds no user, LoginMoreActivity is opened with the
						// response's oauthId as the "oauthId" extra.
						if(iuser==null){
							Intent intent=new Intent();
							intent.setClass(context, LoginMoreActivity.class);
							intent.putExtra("oauthId", response.getOauthId());
							startActivity(intent);
							finish();
						}
					}
					
				}
			
				
				@Override
				public void connectTimeOut() {
					

				}
			});
			
		}
	};

	/**
	 * Background profile step: fetches the WeChat user info for the openid and access token. It
	 * posts them back with the nickname, unionid, sex, location and avatar under the keys
	 * handleMessage reads for RETURN_NICKNAME_UID.
	 */
	private void getUID(final String openId, final String accessToken) {
		new Thread(){
			public void run() {
		
				String url="https://api.weixin.qq.com/sns/userinfo?access_token="+accessToken+"&openid="+openId+"&lang=zh_CN";
				try{
					JSONObject  json=JsonUtils.initSSLWithHttpClinet(url);
					if(json!=null){
						String nickname=json.getString("nickname");
						String uid=json.getString("unionid");
						// getInt throws if sex is missing or not numeric, and that is reported as
						// RETURN_FAILED just like a missing string field.
						Integer sex=json.getInt("sex");
						String city=json.getString("city");
						String province=json.getString("province");
						String	country=json.getString("country");
						String headimgurl=json.getString("headimgurl");
						
						Message msg=handler.obtainMessage();
						msg.what=RETURN_NICKNAME_UID;
						Bundle bundle=new Bundle();
						bundle.putString("openId", openId);
						bundle.putString("accessToken", accessToken);
						bundle.putString("nickname", nickname);
						bundle.putString("unionid", uid);
						bundle.putInt("sex", sex);
						bundle.putString("city", city);
						bundle.putString("province", province);
						bundle.putString("country", country);
						bundle.putString("headimgurl", headimgurl);
						msg.obj=bundle;
						handler.sendMessage(msg);
					
					}else{
						handler.sendEmptyMessage(RETURN_FAILED);
					}
				}catch(ClientProtocolException e){
					e.printStackTrace();
					handler.sendEmptyMessage(RETURN_FAILED);
				}catch(IOException e){
					e.printStackTrace();
					handler.sendEmptyMessage(RETURN_FAILED);
				}catch(JSONException e){
					e.printStackTrace();
					handler.sendEmptyMessage(RETURN_FAILED);
				}
			};
			
		}.start();
	}

	
}
