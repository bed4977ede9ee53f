package com.ixsalor.tencent;

/**
 * 腾讯微博授权结果监听
 */
public interface TencentAuthListener {

	/** 未安装腾讯微博客户端 */
	void onClientMissing();

	/** 腾讯微博客户端版本过低 */
	void onClientUnsupported();

	/** 授权失败 */
	void onAuthFailed(int errCode, String msg);

	/** 授权成功 */
	void onAuthPassed(String openId, TencentToken token);
}
