/*
 * Routes taps from the share sheet by view id. The two publish targets get an intent whose subject
 * is the app's share subject, share content and link joined with no separator, plus empty imageUri
 * and attachment extras; the WeChat targets call back into the dialog with scene 0 or 1.
 */
package com.ixsalor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ixsalor.R;
import com.ixsalor.sinaweibo.SinaPublishActivity;
import com.ixsalor.tencent.PublishActivity;

class ShareClickListener implements View.OnClickListener {
    final SettingRecommendDialog settingDialog;

    ShareClickListener(SettingRecommendDialog settingDialog) {
        this.settingDialog = settingDialog;
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sina_share:

			Intent sinaIntent = new Intent(settingDialog, SinaPublishActivity.class);
			sinaIntent.putExtra("imageUri", "");
			String sinaSubject = settingDialog.getResources().getString(
					R.string.app_share_subject);
			sinaSubject += settingDialog.getResources().getString(
					R.string.app_share_content);
			sinaSubject += settingDialog.shareLink;
			sinaIntent.putExtra("subject", sinaSubject);
			sinaIntent.putExtra("attachment", "");
			settingDialog.startActivity(sinaIntent);
			break;
		case R.id.qq_share:
			Intent qqIntent = new Intent(settingDialog, PublishActivity.class);
			qqIntent.putExtra("imageUri", "");
			String qqSubject = settingDialog.getResources().getString(
					R.string.app_share_subject);
			qqSubject += settingDialog.getResources().getString(
					R.string.app_share_content);
			qqSubject += settingDialog.shareLink;
			qqIntent.putExtra("subject", qqSubject);
			qqIntent.putExtra("attachment", "");
			settingDialog.startActivity(qqIntent);
			break;
		case R.id.wechat_friend:
			// The friend target skips both checks that the timeline target makes.
			settingDialog.shareToWeChat(0);
			break;
		case R.id.wechat_timeline:
			// Timeline sharing first requires WeChat to be installed and then to support timeline
			// posts; each failed check shows a long toast and shares nothing.
			if (!settingDialog.wxApi.isWXAppInstalled()) {
				Toast.makeText(settingDialog,
						settingDialog.getString(R.string.toast_wechat_not_installed),
						Toast.LENGTH_LONG)
                        .show();
				break;
			}
			if (!settingDialog.isTimelineSupported()) {
				Toast.makeText(
						settingDialog,
						settingDialog.getString(R.string.toast_wechat_timeline_not_support),
						Toast.LENGTH_LONG).show();
				break;
			}
			settingDialog.shareToWeChat(1);
			break;
		}
	}
}
