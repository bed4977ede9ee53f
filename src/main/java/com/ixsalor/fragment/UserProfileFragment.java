/*
 * Right-hand profile panel: shows login state, the avatar and the Sina and Tencent account names,
 * and drives avatar replacement and third-party login. onActivityCreated binds views, builds the
 * account dialog, opens the "com.ixsalor" preferences and the image loader, and fetches user info
 * when logged in. The helper classes in this package read and write this fragment's
 * package-private fields, which are therefore usable only after onActivityCreated. Avatar
 * replacement chains activity results: source dialog, then gallery (1) or camera (2), then crop
 * (3), then upload. onResume restores labels from preferences and asks Tencent for the nickname
 * again.
 */
package com.ixsalor.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixsalor.R;
import com.ixsalor.database.CommonUtil;
import com.ixsalor.tencent.TencentAuthHelper;
import com.ixsalor.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.weibo.sdk.android.api.UserAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.network.HttpCallback;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 【用户】
 */
public class UserProfileFragment extends Fragment {
	
	private View rootView;
	FragmentActivity activity;
	
	private Uri imageUri = null;
	private String tmpName = "";
	/**
	 * Set by the camera branch of the avatar source dialog and read again when request code 2
	 * returns.
	 */
	String photoPath = ""; //相机获取的user photo路径
	/**
	 * Cropped avatar from the crop result; UploadAvatarTask reads it in the background and clears
	 * the reference once the server answers.
	 */
	Bitmap avatarBitmap = null;
	
	Context context;
	/**
	 * Shared with every listener class here; keys such as "isLogin", "userid", "sina_auth",
	 * "tencent_auth" and the nicknames hold the panel's persisted state.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	
	CircleImageView avatarView;
	Button accountButton;
	private Button firstMenuButton;
	private Button secondMenuButton;
	private Button thirdMenuButton;
	private Button fourthMenuButton;
	private TextView sinaNameView;
	private TextView tencentNameView;
	private View cacheRow;
	
	/**
	 * Cached auth flags; onResume and every click reread them from preferences, so they are only
	 * as current as the last of those.
	 */
	boolean sinaAuthed;
	boolean tencentAuthed;
	
	private ProgressBar loadingBar;
	PopupWindow loadingPopup;
	/**
	 * Account dialog created once in onActivityCreated and reused; its close and logout buttons
	 * share the panel's click listener.
	 */
	Dialog avatarDialog;
	private Button logoutButton;
	private ImageButton dialogCloseButton;
	
	/**
	 * 腾讯
	 */
	private UserAPI userApi;
	private HttpCallback userInfoCallback;
	private String accessToken;
	
	private static String placeholder = "1111";
	
	/**
	 * Photo image loader
	 */
	DisplayImageOptions displayOptions;
	protected ImageLoader imageLoader;
	
	/**
	 * Click listener.
	 */
	private View.OnClickListener clickListener = new ProfileClickListener(this);

	/**
	 * Sina auth Handler.
	 */
	private Handler authHandler = new SinaAuthHandler(this);
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		// Only inflates the layout; all view lookups wait for onActivityCreated, where getView()
		// returns this view.
		return inflater.inflate(
				R.layout.right_menu_frame_layout, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {		
		super.onActivityCreated(savedInstanceState);		
		// activity and context refer to the same object; the helper classes use context for
		// dialogs, toasts and the token stores.
		activity = getActivity();
		context = getActivity();
		rootView = getView();
		
		avatarView = (CircleImageView) rootView.findViewById(R.id.profile_avatar);
		accountButton = (Button) rootView.findViewById(R.id.profile_account);
		firstMenuButton = (Button) rootView.findViewById(R.id.first_menu_button);
		secondMenuButton = (Button) rootView.findViewById(R.id.second_menu_button);
		thirdMenuButton = (Button) rootView.findViewById(R.id.third_menu_button);
		fourthMenuButton = (Button) rootView.findViewById(R.id.fourth_menu_button);
		sinaNameView = (TextView) rootView.findViewById(R.id.weibo_name);
		tencentNameView = (TextView) rootView.findViewById(R.id.weixin_name);
		cacheRow = rootView.findViewById(R.id.cache_item);

		/** dialog */
		avatarDialog = this.createTopDialog(R.layout.reader_dialog);

		// These lookups search the dialog's own layout rather than rootView, so avatarDialog must
		// already exist.
		dialogCloseButton = (ImageButton) avatarDialog.findViewById(R.id.dialog_cancel_btn);
		logoutButton = (Button) avatarDialog.findViewById(R.id.dialog_logout_btn);
		
		/**
		 * Bind click listener.
		 */
		avatarView.setOnClickListener(clickListener);
		accountButton.setOnClickListener(clickListener);
		firstMenuButton.setOnClickListener(clickListener);
		secondMenuButton.setOnClickListener(clickListener);
		thirdMenuButton.setOnClickListener(clickListener);
		fourthMenuButton.setOnClickListener(clickListener);
		sinaNameView.setOnClickListener(clickListener);
		tencentNameView.setOnClickListener(clickListener);
		cacheRow.setOnClickListener(clickListener);
		dialogCloseButton.setOnClickListener(clickListener);
		logoutButton.setOnClickListener(clickListener);
		
		/**
		 * Preferences.
		 */
		prefs = context.getSharedPreferences(
				"com.ixsalor", Context.MODE_PRIVATE);
		// prefs and prefsEditor are set before this method returns, and clicks can only be handled
		// after that, so ProfileClickListener always finds them.
		prefsEditor = prefs.edit();
		
		/**
		 * 头像
		 */
		displayOptions = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.default_cover)
			.cacheInMemory()
			.cacheOnDisc()
			.build();
		imageLoader = ImageLoader.getInstance();		
		// ImageLoader is a process-wide singleton; it is given the default configuration only if
		// no other code has initialized it.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		}
		
		/**
		 * 检测是否已经登陆 且 当前有网络才会尝试读取user info
		 */
		boolean isLogin = prefs.getBoolean("isLogin", false);
		if (isLogin) {
			String accountName = prefs.getString("accountName", "");
			accountButton.setText(accountName);
			
			/**
			 * 检测网络状态
			 */
			int userId = prefs.getInt("userid", -1);
			int ifNet = CommonUtil.getNetworkType(context);
			// Both a connection and a stored id are needed; -1 is the default that means no id was
			// saved.
			if (ifNet != 0 && userId != -1) {
				new FetchUserInfoTask(this).execute();
			}
		} else {
			accountButton.setText(R.string.title_login);
		}
	}
	
	/**
	 * 绑定弹出窗口
	 * 
	 * @return
	 */
	private Dialog createTopDialog(int layoutId) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflater = LayoutInflater.from(context);
		View main = inflater.inflate(layoutId, null);
		dialog.setContentView(main);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// Places the dialog 38 dp below the top edge; dpToPx converts that to pixels for this
		// screen's density.
		wl.y = CommonUtil.dpToPx(context, 38);
		window.setAttributes(wl);
		window.setGravity(Gravity.TOP | Gravity.LEFT);
		return dialog;
	}

	/**
	 * 更换头像选择：相册、相机
	 */
	final void showAvatarOptions() {
		

		// AvatarSourceListener treats index 0 as camera and 1 as gallery, so the order of
		// R.array.select_picture must match.
		new AlertDialog.Builder(context).setTitle(R.string.title_img_source).setIcon(android.R.drawable.ic_dialog_info)
				.setItems(R.array.select_picture, new AvatarSourceListener(this))
				.setOnCancelListener(new DismissOnCancelListener(this)).show();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// Gallery result: only data is checked, not resultCode, so a cancelled pick that
			// returns no data is ignored.
			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					cropImage(uri);
				}
			}
			break;
		case 2:
			// The camera result carries no data because the photo was written to photoPath; only
			// RESULT_OK goes on to cropping.
			if (resultCode != Activity.RESULT_OK)
				break;
			File file = new File(photoPath);
			Uri uri2 = Uri.fromFile(file);
			cropImage(uri2);
			break;

		case 3:
			// The cropped bitmap arrives in the extras because cropImage sets return-data.
			if (data != null) {
				handleCropResult(data);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 腾讯微博授权
	 * 
	 * @param appId
	 * @param appKey
	 */
	private void authorizeTencent(long appId, String appKey) {
		// The listener saves tokens with the application context, which is where
		// refreshTencentUser later reads them; registration and auth use the activity context.
		Context appContext = context.getApplicationContext();
		TencentAuthHelper.register(context, appId, appKey, new ProfileTencentAuthListener(this, appContext));
		TencentAuthHelper.auth(context, "");
	}

	/**
	 * 处理返回头像
	 * 
	 * @param data
	 */
	private void handleCropResult(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			// If extras are null, avatarBitmap keeps its previous value, and the upload below may
			// still send that older bitmap.
			avatarBitmap = extras.getParcelable("data");
			avatarView.setImageBitmap(avatarBitmap);
		}
		
		/**
		 * 上传头像
		 */
		int userId = prefs.getInt("userid", -1);
		// The upload runs only with a stored user id; without one, the new image is shown locally
		// but not sent.
		if (userId != -1) {
			new UploadAvatarTask(this).execute();
		}
	}
	
	/**
	 * 
	 * @param uri
	 */
	public void cropImage(Uri uri) {
		// Asks a crop activity for a square 150x150 image returned inline in the result intent; it
		// comes back as request code 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}	
	
	@Override
	public void onResume() {
		super.onResume();
		// Starts page tracking; onPause ends it under the same page name.
		MobclickAgent.onPageStart("RightFragment");

		/**
		 * Update auth labels.
		 */
		String sinaName = prefs.getString("sina_nickname", null);
		String tencentName = prefs.getString("tencent_nickname", null);
		sinaAuthed = prefs.getBoolean("sina_auth", false);
		tencentAuthed = prefs.getBoolean("tencent_auth", false);
		// Each label shows the stored nickname only when the name exists and its auth flag is
		// true; otherwise it shows the default text.
		if (sinaName != null && !sinaName.equals(null) && sinaAuthed) {
			updateAuthLabels(true, true, sinaName, "");
		} else {
			updateAuthLabels(true, false, "", "");
		}
		if (tencentName != null && !tencentName.equals(null) && tencentAuthed) {
			updateAuthLabels(false, true, "", tencentName);
		} else {
			updateAuthLabels(false, false, "", "");
		}

		/**
		 * 若自动登陆状态读取腾讯nick
		 */
		refreshTencentUser();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RightFragment");
	}
		
	/**
	 * Update auth labels, 用户信息更新，微信微博等第三方按钮都会调。
	 * 
	 * @param isSina
	 *            true means update Sina label
	 * @param authorized
	 *            true means authorized
	 * @param sinaName
	 *            Sina nickname
	 * @param tencentName
	 *            Tencent nickname
	 */
	final void updateAuthLabels(boolean isSina, boolean authorized, String sinaName, String tencentName) {
		// isSina picks the label to change; only the matching name argument is used and the other
		// is ignored.
		if (isSina) {
			if (authorized) {
				sinaNameView.setText(sinaName);
			} else {
				sinaNameView.setText(R.string.weibo);
			}
		} else {
			if (authorized) {
				tencentNameView.setText(tencentName);
			} else {
				tencentNameView.setText(R.string.weixin);
			}
		}
	}
	
	/**
	 * Confirm Sina logout.
	 */
	final void confirmSinaLogout() {
		// Positive button runs SinaLogoutListener; the negative button leaves everything as is.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(getResources().getString(R.string.title_logout_sina_confirm));
		builder.setPositiveButton(getResources().getString(R.string.confirm),
				new SinaLogoutListener(this));
		builder.setNegativeButton(getResources().getString(R.string.cancel),
				new SinaLogoutCancelListener(this));
		builder.show();
	}
	
	/**
	 * Confirm Tencent logout.
	 */
	final void confirmTencentLogout() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(getResources().getString(R.string.title_logout_weixin_confirm));
		builder.setPositiveButton(getResources().getString(R.string.confirm),
				new TencentLogoutListener(this));
		builder.setNegativeButton(getResources().getString(R.string.cancel),
				new TencentLogoutCancelListener(this));
		builder.show();
	}
	
	/**
	 * Check Tencent user.
	 */
	final void refreshTencentUser() {
		// pop-up loading
		loadingBar = new ProgressBar(context);
		// A 100 by 100 pixel popup wrapping the progress bar, created again on every call.
		loadingPopup = new PopupWindow(loadingBar, 100, 100);
		// get user info
		accessToken = Util.getSharePersistent(context.getApplicationContext(), "ACCESS_TOKEN");
		// Without a saved token nothing is requested, so the Tencent label keeps whatever onResume
		// set from preferences.
		if (accessToken != null && !"".equals(accessToken)) {
			AccountModel account = new AccountModel(accessToken);
			userApi = new UserAPI(account);
			userInfoCallback = new TencentUserInfoCallback(this);
			userApi.getUserInfo(context, "json", userInfoCallback, null, 4);
		}
	}
	
	/**
	 * 腾讯微博授权
	 * 
	 */
	final void startTencentAuth() {
		// APP_KEY is parsed as the numeric app id; a missing or non-numeric value makes
		// Long.valueOf throw.
		String appKeyStr = Util.getConfig().getProperty("APP_KEY");
		String appSecretStr = Util.getConfig().getProperty("APP_KEY_SEC");		
		authorizeTencent(Long.valueOf(appKeyStr), appSecretStr);
	}	
}
