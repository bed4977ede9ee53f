/*
 * One click handler serves every clickable view in the profile panel and dispatches on view id. On
 * each click it rereads the login flag and the two third-party auth flags from preferences, so it
 * acts on the latest stored state. Avatar and account clicks need a login and otherwise ask the
 * activity for its login screen. Menu rows open activity screens and then reset the sliding menu.
 * The Sina and Tencent labels start authorization or confirm logout, but only when a network is
 * present.
 */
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

	final UserProfileFragment fragment;

	ProfileClickListener(UserProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		// Refreshed here because the Sina and Tencent branches below use these fields to choose
		// between authorizing and logging out.
		fragment.sinaAuthed = fragment.prefs.getBoolean("sina_auth", false);
		fragment.tencentAuthed = fragment.prefs.getBoolean("tencent_auth", false);

		// login status
		boolean isLogin = fragment.prefs.getBoolean("isLogin", false);
		switch (view.getId()) {
		case R.id.profile_avatar:
			if (isLogin) {
				fragment.showAvatarOptions();
			} else {
				((MainActivity) fragment.getActivity()).showLogin();
			}
			
			break;
		case R.id.profile_account:
			if (isLogin) {
				// The dialog is created in onActivityCreated, so it is null only before that has
				// run.
				if (fragment.avatarDialog != null) {
					fragment.avatarDialog.show();
					Display display = fragment.activity.getWindowManager().getDefaultDisplay();
					WindowManager.LayoutParams lp = fragment.avatarDialog.getWindow().getAttributes();
					// Stretches the account dialog to the full display width, replacing the
					// window's default width.
					lp.width = display.getWidth();
					fragment.avatarDialog.getWindow().setAttributes(lp);
				}
			} else {
				((MainActivity) fragment.getActivity()).showLogin();
			}
			
			break;
		case R.id.first_menu_button:
			/**
			 * 关于	
			 */
			((MainActivity) fragment.getActivity()).showAbout();
			((MainActivity) fragment.getActivity()).resetSlidingMenu();
			break;
		case R.id.second_menu_button:
			/**
			 * 帮助	
			 */
			((MainActivity) fragment.getActivity()).showHelp();
			((MainActivity) fragment.getActivity()).resetSlidingMenu();
			break;
		case R.id.third_menu_button:
			/**
			 * 推荐	
			 */
			((MainActivity) fragment.getActivity()).showRecommend();
			((MainActivity) fragment.getActivity()).resetSlidingMenu();
			break;
		case R.id.fourth_menu_button:
			/**
			 * 意见反馈	
			 */
			((MainActivity) fragment.getActivity()).showFeedback();
			((MainActivity) fragment.getActivity()).resetSlidingMenu();
			break;
		case R.id.weibo_name:
			/**
			 * 处理新浪微博登录退出
			 */
			int ifNet = CommonUtil.getNetworkType(fragment.context);
			if (ifNet != 0) { // has network
				if (!fragment.sinaAuthed) {
					Intent intent = new Intent();
					intent.setClass(fragment.context, SinaAuthActivity.class);
					fragment.startActivity(intent);

				} else {
					fragment.confirmSinaLogout();
				}

			} else {
				// getString needs the fragment attached to an activity, so the toast is shown only
				// while isAdded is true.
				if (fragment.isAdded()) {
					Toast.makeText(fragment.context, fragment.getString(R.string.nonet), Toast.LENGTH_LONG).show();
				}
			}
			
			break;
		case R.id.weixin_name:
			/**
			 * 腾讯处理
			 */
			int netType = CommonUtil.getNetworkType(fragment.context);
			if (netType != 0) { // has network
				if (!fragment.tencentAuthed) {
					fragment.startTencentAuth();

				} else {// 腾讯微博注销auth
					fragment.confirmTencentLogout();
				}
			} else {
				if (fragment.isAdded()) {
					Toast.makeText(fragment.context, fragment.getString(R.string.nonet), Toast.LENGTH_LONG).show();
				}
			}
			
			break;
		case R.id.cache_item:
			((MainActivity) fragment.getActivity()).showSettings();
			((MainActivity) fragment.getActivity()).resetSlidingMenu();
			break;	
		case R.id.dialog_cancel_btn:
			/**
			 * 个人用户 退出登录框.
			 */
			fragment.avatarDialog.dismiss();
			break;
			
		case R.id.dialog_logout_btn:
			/**
			 * 个人用户 退出.
			 */
			if (fragment.avatarDialog != null) {
				fragment.avatarDialog.dismiss();
			}

			// Logout resets only the button text, the isLogin flag and the avatar image; other
			// stored values such as userid stay in preferences.
			fragment.accountButton.setText(R.string.title_login);

			fragment.prefsEditor.putBoolean("isLogin", false);
			fragment.prefsEditor.commit();
			fragment.avatarView.setImageResource(R.drawable.default_cover);
			break;
		}
	}
}
