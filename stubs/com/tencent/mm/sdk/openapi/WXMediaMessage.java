/*
 * Stand-in for the WeChat SDK's message (com.tencent.mm.sdk.openapi.WXMediaMessage): title, description,
 * thumbnail bytes and the media object it carries.
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
