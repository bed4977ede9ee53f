/*
 * Composes and sends a Sina Weibo post from a prefilled subject, an optional picture and
 * @-mentions of friends. onCreate reads the stored OAuth token through checkAuthorization and then
 * builds the views. It prefills the text with the subject from the intent, shows the remaining
 * word count and decides whether the picture preview is visible. Tapping send runs sendWeibo,
 * which checks the network and text length, queues a PublishRequest with the stored token and
 * starts a ShareTask on a background thread while a progress dialog is shown. onActivityResult
 * receives the SSO login result and the friend picked for a mention.
 */
package com.ixsalor.sinaweibo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalor.R;
import com.ixsalor.XiQu;
import com.ixsalor.database.BitmapUtil;
import com.ixsalor.database.CommonUtil;
import com.ixsalor.tencent.FriendActivity;
import com.weibo.sdk.android.Oauth2AccessToken;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SinaPublishActivity extends Activity implements View.OnClickListener {
	private ImageView titleBarBack;
	private ImageView sendIcon;
	EditText contentEdit;
	private ImageButton removeImageButton;
	ImageView imagePreview;
	private ImageButton addImageButton;
	TextView wordCountText;
	private TextView titleText;
	private ImageView titleBarBackImage;
	private ImageButton atFriendButton;
	private SharedPreferences appPrefs;
	private SharedPreferences.Editor prefsEditor;
	String mentionText = "";
	private Bitmap selectedBitmap = null;
	private Activity activity = null;
	Context appContext = null;
	private SharedPreferences weiboPrefs = null;
	private String accessToken;
	private long tokenExpiresAt;
	private Oauth2AccessToken oauthToken;
	String attachment;
	ProgressDialog progressDialog = null;
	String imageUri = "";
	/**
	 * Constructed with this activity as its argument.
	 */
	Handler handler = new ShareResultHandler(this);
	
    /**
     * Decides which of the preview, remove and add buttons are visible, and the picture preview
     * follows the showimage preference. When any of the three "hide all" branches is taken, the
     * edit box gets an 8dp padding on every side instead.
     */
    private void updateImagePreview() {
    	imageUri += getIntent().getStringExtra("imageUri");
    	attachment = getIntent().getStringExtra("attachment");
		
		// onCreate writes false to this key just before calling here, so on that path the picture
		// is shown.
		boolean onlyTextWrap = appPrefs.getBoolean("showimage", false);
		// The intent's imageUri only decides whether a picture is wanted. The bitmap itself is
		// always loaded from XiQu.picImagePath.
		if (!CommonUtil.isBlankString(imageUri)) {
			if (!CommonUtil.isSdCardMounted()) {
				// if sd card not mounted, need to reset the addImage button and
				// imagePreview.
				removeImageButton.setVisibility(View.GONE);
				imagePreview.setVisibility(View.GONE);
				addImageButton.setVisibility(View.GONE);
				int paddingInPx = CommonUtil.dpToPx(this, 8.0F);
				contentEdit.setPadding(paddingInPx, paddingInPx, paddingInPx,
						paddingInPx);
			} else {
				// A missing picture file is handled the same way as having no picture.
				File file = new File(XiQu.picImagePath);
				if(file.exists())
				{
					selectedBitmap = BitmapUtil.loadBitmap(XiQu.picImagePath);
					imagePreview.setImageBitmap(selectedBitmap);
					// The add button shows the same bitmap as a thumbnail, so the user can bring
					// the preview back after removing it.
					addImageButton.setImageBitmap(selectedBitmap);
					if (!onlyTextWrap) {
						// onlyTextWrap is false, show image.
						imagePreview.setVisibility(View.VISIBLE);
						removeImageButton.setVisibility(View.VISIBLE);
						addImageButton.setVisibility(View.GONE);
					} else {
						// onlyTextWrap is true, don't show image.
						addImageButton.setVisibility(View.VISIBLE);
						imagePreview.setVisibility(View.GONE);
						removeImageButton.setVisibility(View.GONE);
					}
				}else{
					removeImageButton.setVisibility(View.GONE);
					imagePreview.setVisibility(View.GONE);
					addImageButton.setVisibility(View.GONE);
					int paddingInPx = CommonUtil.dpToPx(this, 8.0F);
					contentEdit.setPadding(paddingInPx, paddingInPx, paddingInPx,
							paddingInPx);
				}
			}
		} else {
			removeImageButton.setVisibility(View.GONE);
			imagePreview.setVisibility(View.GONE);
			addImageButton.setVisibility(View.GONE);
			int paddingInPx = CommonUtil.dpToPx(this, 8.0F);
			contentEdit.setPadding(paddingInPx, paddingInPx, paddingInPx,
					paddingInPx);
		}
	}
    
	/**
	 * Must run after setContentView, because every lookup here depends on that layout. The
	 * progress dialog is created here and reused for each send.
	 */
	private void initViews() {
		titleBarBack = (ImageView) findViewById(R.id.sina_publish_weibo_title_bar_back);
		sendIcon = (ImageView) findViewById(R.id.sina_publish_weibo_title_bar_send_icon);
		sendIcon.setImageResource(R.drawable.navigationbar_publish_icon);
		contentEdit = (EditText) findViewById(R.id.sina_publish_weibo_content_edit);
		imagePreview = (ImageView) findViewById(R.id.sina_publish_weibo_image_preview);
		removeImageButton = (ImageButton) findViewById(R.id.sina_publish_weibo_remove_image_button);
		addImageButton = (ImageButton) findViewById(R.id.sina_publish_weibo_add_image_button);
		
		wordCountText = (TextView) findViewById(R.id.sina_publish_weibo_word_count_text);
		titleText = (TextView) findViewById(R.id.sina_title_bar_text);
		// Same view id as titleBarBack, so both fields refer to one view and point at the same
		// click handler.
		titleBarBackImage = (ImageView) findViewById(R.id.sina_publish_weibo_title_bar_back);
		atFriendButton = (ImageButton) findViewById(R.id.sina_publish_weibo_add_mention_button);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(R.string.public_sina_label);
		progressDialog = new ProgressDialog(this);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
	}
	
	private void bindListeners(){
		titleBarBack.setOnClickListener(this);
		sendIcon.setOnClickListener(this);
		titleBarBackImage.setOnClickListener(this);
		atFriendButton.setOnClickListener(this);
		contentEdit.addTextChangedListener(new WordCountWatcher(this));
		removeImageButton.setOnClickListener(this);
		addImageButton.setOnClickListener(this);
	}
	
	/**
	 * Needs tokenExpiresAt to be set first. That happens only in checkAuthorization, which
	 * onCreate skips when there is no network, leaving the field at 0.
	 */
	private void sendWeibo() {
		if (CommonUtil.getNetworkType(appContext) != 0) {
			if (!isContentValid()) {
				return;
			}
				// The auth provider is installed before the request is queued, so the request can
				// be authorised when it is processed.
				RequestQueue.setAuthProvider(new AuthTokenProvider());
				accessToken = SinaTokenStore.getInstance(this).getString(SinaPrefKeys.KEY_ACCESS_TOKEN,
						"");
				PublishRequest request = new PublishRequest(accessToken,
						SinaPrefKeys.getRedirectUrl());
				request.setTokenExpiresAt(tokenExpiresAt);
				SinaPrefKeys.getRequestManager().addRequest(request);
				progressDialog.setMessage("分享中...");
				progressDialog.show();
				// The dialog is shown before the thread starts, so it is already up while the
				// share runs off the UI thread.
				new Thread(new ShareTask(this)).start();
		} else {
			Toast.makeText(appContext, getString(R.string.network_not_connected),
					Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Returns false, after a toast, when the typed text is blank or too long. The app short link
	 * is added before counting, so it uses part of the 130-word limit.
	 */
	private boolean isContentValid() {
		String contentText = contentEdit.getText().toString() + "  "
				+ getString(R.string.app_shortlink);
		if (CommonUtil.isBlankString(contentEdit.getText().toString())) {
			Toast.makeText(appContext, "说点什么吧。", Toast.LENGTH_SHORT).show();
		} else {
			int wordCount;
			try {
				wordCount = contentText.getBytes("gbk").length / 2;
				if (wordCount > 130) {
					Toast.makeText(appContext,
							"已超出" + (wordCount - 130) + "字。",
							Toast.LENGTH_SHORT).show();
					return false;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Rebuilds an access token from the stored token string and expiry time, then reports through
	 * the callback whether the session is still valid. The callback runs synchronously. From
	 * onCreate this happens before setContentView, so the view fields are still null at that
	 * point.
	 */
	public void checkAuthorization(final LogoutCallback callback) {
		String uid = SinaTokenStore.getInstance(appContext).getString(SinaPrefKeys.KEY_UID, "");
		String userName = SinaTokenStore.getInstance(appContext).getString(SinaPrefKeys.KEY_USER_NAME, "");
		String remindIn = SinaTokenStore.getInstance(appContext).getString(SinaPrefKeys.KEY_REMIND_IN, "");
		accessToken = SinaTokenStore.getInstance(this).getString(SinaPrefKeys.KEY_ACCESS_TOKEN, "");
		// Defaults to 0 when nothing is stored, so the session counts as invalid.
		tokenExpiresAt = SinaTokenStore.getInstance(this).getLong(SinaPrefKeys.KEY_EXPIRES_AT, 0L);
		oauthToken = new Oauth2AccessToken();
		oauthToken.setToken(accessToken);
		oauthToken.setExpiresTime(tokenExpiresAt);
		if (oauthToken.isSessionValid()) {
			SimpleDateFormat   sdf   =  new SimpleDateFormat("yyyy/MM/dd hh:mm:ss");
			String   date = sdf.format(new   Date(oauthToken.getExpiresTime()));
			Log.v("11", "access_token 仍在有效期内,无需再次登录: \n"
					  +"有效期："+ date+"\n"
					  +"uid:"+uid+"\n"
					  +"userName:"+userName+ "\n"
				      +"remindIn:"+remindIn);
			callback.onValidityChecked(true);
		}else{
            Log.v("11", "使用SSO登录前，请检查手机上是否已经安装新浪微博客户端，目前仅3.0.0及以上微博客户端版本支持SSO；如果未安装，将自动转为Oauth2.0进行认证");
            callback.onValidityChecked(false);
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.v("111", "===================onActivityResult===========requestCode = "
				+ requestCode);
		// The SSO result is handed to the account manager first. The nickname and auth flag are
		// then saved to the app preferences.
		if (requestCode == SinaAccountManager.REQUEST_CODE_SSO
				&& data != null) {
			SinaAccountManager.getInstance(this).handleAuthResult(requestCode,
					resultCode, data);
			String nickname = data.getStringExtra("userName");
			prefsEditor.putString("sina_nickname", nickname);
			prefsEditor.putBoolean("sina_auth", true);
			prefsEditor.commit();
		}else if (requestCode == 5006
				&& resultCode == Activity.RESULT_OK) {
			if (data != null) {
				mentionText = contentEdit.getText().toString() + "@" + data.getStringExtra("firend");
				contentEdit.setText(mentionText);
				contentEdit.setSelection(mentionText.length());
			}
		}
	}
	
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		switch (v.getId()) {
		case R.id.sina_publish_weibo_title_bar_back:
			imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
			finish();
			break;
		case R.id.sina_publish_weibo_title_bar_send_icon:
			sendWeibo();
			// The keyboard is hidden only after sendWeibo returns, so validation toasts appear
			// while it is still up.
			imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
			break;
		case R.id.sina_publish_weibo_remove_image_button:
			imagePreview.setVisibility(View.GONE);
			removeImageButton.setVisibility(View.GONE);
			addImageButton.setVisibility(View.VISIBLE);
			// Dropping the bitmap reference does not clear imagePreview, so tapping the add button
			// shows the same picture again.
			selectedBitmap = null;
			break;
		case R.id.sina_publish_weibo_add_image_button:
			imagePreview.setVisibility(View.VISIBLE);
			removeImageButton.setVisibility(View.VISIBLE);
			addImageButton.setVisibility(View.GONE);
			break;
		case R.id.sina_publish_weibo_add_mention_button:
			imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
			Intent intent = new Intent();
			intent.setClass(this, FriendActivity.class);
			// Tells FriendActivity which platform's friend list to show.
			intent.putExtra("page", "sina");
			startActivityForResult(intent,
					5006);
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("PublishActivity", "===========onCreate==============");
		activity = this;
		appContext = getApplicationContext();
		weiboPrefs = getSharedPreferences("Weibo", Context.MODE_PRIVATE);
		if (CommonUtil.getNetworkType(appContext) != 0)
		{
			checkAuthorization(new SsoAuthCallback(this));
			
		}
		else
		{
			Toast.makeText(appContext, getString(R.string.network_not_connected), Toast.LENGTH_LONG).show();
		}
		setContentView(R.layout.sina_publish_weibo_activity);
		initViews();

		// showimage is reset to false on every launch, before updateImagePreview reads it.
		appPrefs = getSharedPreferences("com.ixsalor", Context.MODE_PRIVATE);
		prefsEditor = appPrefs.edit();
		prefsEditor.putBoolean("showimage", false);
		prefsEditor.commit();
		
		String subject = getIntent().getStringExtra("subject");
		// Runs after initViews, which makes sure contentEdit exists. A missing subject extra shows
		// as "null" inside the brackets.
		contentEdit.setText("【" + subject + "】");

		String contentText = contentEdit.getText().toString() + "  "
				+ getString(R.string.app_shortlink);
		int wordCount = 130;
		try {
			// Uses the same GBK byte count as isContentValid, so the counter starts at the number
			// of words left. For example, a 4-character subject plus the 2 brackets gives 12
			// bytes, so 130 - (12 + link bytes)/2.
			wordCount -= contentText.getBytes("gbk").length / 2;
			wordCountText.setText(String.valueOf(wordCount));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		bindListeners();
		// Has to come after appPrefs is assigned, because it reads the showimage flag from it.
		updateImagePreview();
	}
	@Override
	protected void onResume() {
		super.onResume();
		Log.v("PublishActivity", "===========onResume==============");
	}
}
