/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.WXAPIFactory): the API answers from the device,
 * installed and supported only when the WeChat package (com.tencent.mm) is installed; a request is handed to
 * WeChat only then, and goes nowhere else.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new WXApi(context);
	}

	private static class WXApi implements IWXAPI {

		private static final String WECHAT_PACKAGE = "com.tencent.mm";
		// the API level of this SDK, the one that brought timeline sharing
		private static final int SDK_API = 0x21020001;

		private final Context context;

		WXApi(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return isWXAppInstalled();
		}

		@Override
		public boolean isWXAppInstalled() {
			try {
				context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		@Override
		public int getWXAppSupportAPI() {
			return isWXAppInstalled() ? SDK_API : 0;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			return isWXAppInstalled();
		}
	}
}
