// Stand-in for the WeChat Open SDK's com.tencent.mm.sdk.modelbase.BaseResp (the WeChat app's answer).
// It travels in the returning intent's extras under the SDK's "_wxapi_" keys.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {
	private static final String KEY_COMMAND_TYPE = "_wxapi_command_type";
	private static final String KEY_ERRCODE = "_wxapi_baseresp_errcode";

	public int errCode;

	public abstract int getType();

	public void toBundle(Bundle bundle) {
		bundle.putInt(KEY_COMMAND_TYPE, getType());
		bundle.putInt(KEY_ERRCODE, errCode);
	}

	public void fromBundle(Bundle bundle) {
		errCode = bundle.getInt(KEY_ERRCODE);
	}
}
