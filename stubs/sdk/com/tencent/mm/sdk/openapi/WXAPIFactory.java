// Stand-in for the WeChat Open SDK's com.tencent.mm.sdk.openapi.WXAPIFactory, and, through the IWXAPI it
// makes, for the WeChat app itself: the app counts as installed, a sent request is kept in lastRequest
// (nothing is sent anywhere), and handleIntent turns the intent the WeChat app would send back into onResp.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {
	/** The last request any IWXAPI sent to the stand-in WeChat app. */
	public static BaseReq lastRequest;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	/**
	 * checkSignature is ignored here, unlike the SDK.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				lastRequest = req;
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				Bundle extras = intent == null ? null : intent.getExtras();
				if (extras == null || handler == null) {
					return false;
				}
				// Command type 1: the answer to a sign-in (SendAuth) request.
				if (extras.getInt("_wxapi_command_type") == 1) {
					handler.onResp(new SendAuth.Resp(extras));
					return true;
				}
				// Other answers, such as shares, are dropped here; the SDK hands them to onResp
				// too.
				return false;
			}
		};
	}
}
