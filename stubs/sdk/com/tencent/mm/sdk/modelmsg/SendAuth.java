// Stand-in for the WeChat Open SDK's com.tencent.mm.sdk.modelmsg.SendAuth: the sign-in request to the
// WeChat app and its answer carrying the authorization code.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {
	private SendAuth() {
	}

	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}

	public static class Resp extends BaseResp {
		private static final String KEY_TOKEN = "_wxapi_sendauth_resp_token";
		private static final String KEY_STATE = "_wxapi_sendauth_resp_state";

		public String code;
		public String state;

		public Resp() {
		}

		public Resp(Bundle bundle) {
			fromBundle(bundle);
		}

		/** The SDK's command type of a sign-in, which WXEntryActivity compares. */
		@Override
		public int getType() {
			return 1;
		}

		@Override
		public void toBundle(Bundle bundle) {
			super.toBundle(bundle);
			bundle.putString(KEY_TOKEN, code);
			bundle.putString(KEY_STATE, state);
		}

		@Override
		public void fromBundle(Bundle bundle) {
			super.fromBundle(bundle);
			code = bundle.getString(KEY_TOKEN);
			state = bundle.getString(KEY_STATE);
		}
	}
}
