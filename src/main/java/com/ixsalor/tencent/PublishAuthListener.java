/*
 * Handles the result of a Tencent authorization attempt started from the publish screen. A missing
 * or unsupported client opens the Authorize activity and closes the publish screen, while a
 * failure only closes it. On success, the token fields are saved to shared persistence and the
 * activity is asked to recheck the token.
 */
package com.ixsalor.tencent;

import android.content.Context;
import android.content.Intent;

import com.tencent.weibo.sdk.android.api.util.Util;

/**
 * 从认证页面返回之后的逻辑
 */
class PublishAuthListener implements TencentAuthListener {

    final PublishActivity activity;
    private final Context context;

    PublishAuthListener(PublishActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClientMissing() {
        Intent intent = new Intent(context, Authorize.class);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onAuthFailed(final int errCode, final String msg) {
        // The error code and message are ignored; the screen just closes.
        activity.finish();
    }

    @Override
    public void onAuthPassed(String openId, TencentToken token) {
        //授权成功，保存token信息后检查token
        Util.saveSharePersistent(context, "ACCESS_TOKEN", token.accessToken);
        Util.saveSharePersistent(context, "EXPIRES_IN", String.valueOf(token.expiresIn));
        Util.saveSharePersistent(context, "OPEN_ID", token.openId);
        // The refresh token is stored as an empty string rather than taken from the token.
        Util.saveSharePersistent(context, "REFRESH_TOKEN", "");
        Util.saveSharePersistent(context, "CLIENT_ID", Util.getConfig().getProperty("APP_KEY"));
        // The time is stored in whole seconds, so 1700000000123 ms becomes "1700000000".
        Util.saveSharePersistent(context, "AUTHORIZETIME", String.valueOf(System.currentTimeMillis() / 1000L));
        // This runs only after all the values above have been saved.
        activity.checkAccessToken();
    }

    @Override
    public void onClientUnsupported() {
        Intent intent = new Intent(context, Authorize.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
