// Stand-in for the WeChat Open SDK's com.tencent.mm.sdk.modelmsg.SendMessageToWX: a share sent to the
// WeChat app (scene 0 = a chat, 1 = Moments).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendMessageToWX {
	private SendMessageToWX() {
	}

	public static class Req extends BaseReq {
		public WXMediaMessage message;
		public int scene;
	}
}
