package com.ixsalor.fragment;

import android.content.Intent;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.ixsalor.R;
import com.ixsalor.activity.MainActivity;
import com.ixsalor.activity.SinaAuthActivity;
import com.ixsalor.database.CommonUtil;

/**
 * 点击事件
 * 
 */
class ProfileClickListener implements View.OnClickListener {

	final UserProfileFragment inner;

	ProfileClickListener(UserProfileFragment inner) {
		this.inner = inner;
	}

	@Override
	public void onClick(View view) {
		inner.sinaAuthed = inner.prefs.getBoolean("sina_auth", false);
		inner.tencentAuthed = inner.prefs.getBoolean("tencent_auth", false);

		// login status
		boolean isLogin = inner.prefs.getBoolean("isLogin", false);
		switch (view.getId()) {
		case R.id.profile_avatar:
			if (isLogin) {
				inner.showAvatarOptions();
			} else {
				((MainActivity) inner.getActivity()).showLogin();
			}
			
			break;
		case R.id.profile_account:
			if (isLogin) {
				if (inner.avatarDialog != null) {
					inner.avatarDialog.show();
					Display display = inner.activity.getWindowManager().getDefaultDisplay();
					WindowManager.LayoutParams lp = inner.avatarDialog.getWindow().getAttributes();
					lp.width = display.getWidth();
					inner.avatarDialog.getWindow().setAttributes(lp);
				}
			} else {
				((MainActivity) inner.getActivity()).showLogin();
			}
			
			break;
		case R.id.first_menu_button:
			/**
			 * 左侧歌词	
			 */
			((MainActivity) inner.getActivity()).showAbout();
			((MainActivity) inner.getActivity()).resetSlidingMenu();
			break;
		case R.id.second_menu_button:
			/**
			 * 节目单	
			 */
			((MainActivity) inner.getActivity()).showHelp();
			((MainActivity) inner.getActivity()).resetSlidingMenu();
			break;
		case R.id.third_menu_button:
			/**
			 * 排行榜	
			 */
			((MainActivity) inner.getActivity()).showRecommend();
			((MainActivity) inner.getActivity()).resetSlidingMenu();
			break;
		case R.id.fourth_menu_button:
			/**
			 * 频道列表	
			 */
			((MainActivity) inner.getActivity()).showFeedback();
			((MainActivity) inner.getActivity()).resetSlidingMenu();
			break;
		case R.id.weibo_name:
			/**
			 * 处理新浪微博登录退出
			 */
			int ifNet = CommonUtil.getNetworkType(inner.context);
			if (ifNet != 0) { // has network
				if (!inner.sinaAuthed) {
					Intent intent = new Intent();
					intent.setClass(inner.context, SinaAuthActivity.class);
					inner.startActivity(intent);

				} else {
					inner.confirmSinaLogout();
				}

			} else {
				if (inner.isAdded()) {
					Toast.makeText(inner.context, inner.getString(R.string.nonet), Toast.LENGTH_LONG).show();
				}
			}
			
			break;
		case R.id.weixin_name:
			/**
			 * 腾讯处理
			 */
			int ifNet0 = CommonUtil.getNetworkType(inner.context);
			if (ifNet0 != 0) { // has network
				if (!inner.tencentAuthed) {
					inner.startTencentAuth();

				} else {// 腾讯微博注销auth
					inner.confirmTencentLogout();
				}
			} else {
				if (inner.isAdded()) {
					Toast.makeText(inner.context, inner.getString(R.string.nonet), Toast.LENGTH_LONG).show();
				}
			}
			
			break;
		case R.id.cache_item:
			((MainActivity) inner.getActivity()).showSettings();
			((MainActivity) inner.getActivity()).resetSlidingMenu();
			break;	
		case R.id.dialog_cancel_btn:
			/**
			 * 个人用户 退出登录框.
			 */
			inner.avatarDialog.dismiss();
			break;
			
		case R.id.dialog_logout_btn:
			/**
			 * 个人用户 退出.
			 */
			if (inner.avatarDialog != null) {
				inner.avatarDialog.dismiss();
			}

			inner.accountButton.setText(R.string.title_login);

			inner.prefsEditor.putBoolean("isLogin", false);
			inner.prefsEditor.commit();
			inner.avatarView.setImageResource(R.drawable.default_cover);
			break;
		}
	}
}
