/*
 * Stand-in for the WeChat SDK's share request (com.tencent.mm.sdk.openapi.SendMessageToWX): a message and the
 * scene it goes to (0 a friend's session, 1 the timeline).
 */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

	public static class Req extends BaseReq {
		public WXMediaMessage message;
		public int scene;
	}
}
