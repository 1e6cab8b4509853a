// Stand-in for the WeChat Open SDK's com.tencent.mm.sdk.modelmsg.WXMediaMessage (the shared item).
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
	/** What a message can carry, e.g. a web page. */
	public interface IMediaObject {
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
