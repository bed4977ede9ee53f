/*
 * Stand-in for the WeChat SDK's web page object (com.tencent.mm.sdk.openapi.WXWebpageObject).
 */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements IMediaObject {
	public String webpageUrl;
}
