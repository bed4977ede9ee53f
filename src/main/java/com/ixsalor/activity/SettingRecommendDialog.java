/*
 * Shows a share sheet for the link passed in the link extra, with four targets wired to one
 * ShareClickListener: two open publish activities, and two send a web-page message to WeChat
 * through wxApi, which onCreate creates with the app id. Touching the activity outside its child
 * views closes it, and it joins and leaves the application's activity registry like the other
 * screens.
 */
package com.ixsalor.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.TextView;

import com.ixsalor.R;
import com.ixsalor.XiQu;
import com.ixsalor.database.BitmapUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.umeng.analytics.MobclickAgent;

public class SettingRecommendDialog extends Activity {

	private ShareClickListener clickListener = new ShareClickListener(this);

	private TextView sinaShareView;
	private TextView qqShareView;
	private TextView wechatFriendView;
	private TextView wechatTimelineView;

	String shareLink;
	IWXAPI wxApi; // 微信分享相关

	/**
	 * Builds a request tag from the type plus the current millisecond count, so "webpage" becomes
	 * "webpage" followed by the millis; a null type gives the millis alone.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	// 微信分享
	void shareToWeChat(int scene) {

		// Registers the app id on every share, before the authorization request and the message
		// are sent.
		wxApi.registerApp("YOUR_WECHAT_APP_ID"); // 注册APPID

		final SendAuth.Req req = new SendAuth.Req();
		req.scope = "post_timeline";
		req.state = "none";
		wxApi.sendReq(req);
		WXWebpageObject webpageObject = new WXWebpageObject();
		webpageObject.webpageUrl = shareLink;

		WXMediaMessage msg = new WXMediaMessage(webpageObject);
		String shareSubject = getResources().getString(R.string.app_share_subject);
		msg.title = shareSubject;
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		// The launcher icon is decoded on each call and passed through BitmapUtil.compressBitmap
		// to become the message thumbnail bytes.
		msg.thumbData = BitmapUtil.compressBitmap(bmp);
		final SendMessageToWX.Req messageReq = new SendMessageToWX.Req();
		messageReq.transaction = buildTransaction("webpage");
		messageReq.message = msg;
		// The scene comes from the listener: 0 for the wechat_friend target, 1 for the
		// wechat_timeline target.
		messageReq.scene = scene;
		wxApi.sendReq(messageReq);
	}

	final boolean isTimelineSupported() {
		// True only when the WeChat app reports an API level at or above this fixed constant; the
		// listener checks it before sharing to the timeline.
		return (wxApi.getWXAppSupportAPI() >= 0x21020001);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_setting_recommend);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

		XiQu application = (XiQu) getApplicationContext();
		application.addActivity(this);

		sinaShareView = (TextView) findViewById(R.id.sina_share);
		qqShareView = (TextView) findViewById(R.id.qq_share);
		wechatFriendView = (TextView) findViewById(R.id.wechat_friend);
		wechatTimelineView = (TextView) findViewById(R.id.wechat_timeline);

		// Null when the extra is missing, and string concatenation in the listener then ends the
		// share text with the word null.
		shareLink = getIntent().getStringExtra("link");

		sinaShareView.setOnClickListener(clickListener);
		qqShareView.setOnClickListener(clickListener);
		wechatFriendView.setOnClickListener(clickListener);
		wechatTimelineView.setOnClickListener(clickListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SettingRecommendDialog");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SettingRecommendDialog");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		((XiQu) getApplicationContext()).removeActivity(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}
}
