/*
 * Stand-in for the WeChat SDK's media object type (com.tencent.mm.sdk.openapi.IMediaObject): what a
 * WXMediaMessage carries.
 */
package com.tencent.mm.sdk.openapi;

public interface IMediaObject {
}
