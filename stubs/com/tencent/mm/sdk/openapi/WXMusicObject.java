/*
 * Stand-in for the WeChat SDK's music object (com.tencent.mm.sdk.openapi.WXMusicObject).
 */
package com.tencent.mm.sdk.openapi;

public class WXMusicObject implements IMediaObject {
	public String musicUrl;
}
