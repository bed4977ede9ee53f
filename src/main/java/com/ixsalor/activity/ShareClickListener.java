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

			Intent i0 = new Intent(settingDialog, SinaPublishActivity.class);
			i0.putExtra("imageUri", "");
			String shareSubject = settingDialog.getResources().getString(
					R.string.app_share_subject);
			shareSubject += settingDialog.getResources().getString(
					R.string.app_share_content);
			shareSubject += settingDialog.shareLink;
			i0.putExtra("subject", shareSubject);
			i0.putExtra("attachment", "");
			settingDialog.startActivity(i0);
			break;
		case R.id.qq_share:
			Intent i = new Intent(settingDialog, PublishActivity.class);
			i.putExtra("imageUri", "");
			String shareSubject1 = settingDialog.getResources().getString(
					R.string.app_share_subject);
			shareSubject1 += settingDialog.getResources().getString(
					R.string.app_share_content);
			shareSubject1 += settingDialog.shareLink;
			i.putExtra("subject", shareSubject1);
			i.putExtra("attachment", "");
			settingDialog.startActivity(i);
			break;
		case R.id.wechat_friend:
			settingDialog.shareToWeChat(0);
			break;
		case R.id.wechat_timeline:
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
