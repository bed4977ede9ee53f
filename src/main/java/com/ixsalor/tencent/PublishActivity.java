/*
 * Lets the user write a short post, optionally with an image, and send it through the Weibo SDK.
 * onCreate checks for a stored access token and starts authorization when it is missing, binds
 * views and listeners, prefills the text from the "subject" extra and sets the remaining-character
 * count. onResume uses the "imageUri" extra, the SD card and the file at XiQu.picImagePath to
 * decide whether an image preview is shown. onClick handles every button; the send button posts
 * through WeiboAPI with this activity as the HttpCallback, so onResult receives the reply. The
 * friend and topic pickers return through onActivityResult, which appends their text to the
 * editor.
 */
package com.ixsalor.tencent;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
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
import com.tencent.weibo.sdk.android.api.UserAPI;
import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import java.io.File;
import java.util.Timer;

/**
 * 微博发表页面
 */
public class PublishActivity extends Activity implements View.OnClickListener,HttpCallback{

	private ImageView backButton;
	private ImageView sendButton;
	EditText contentEdit;
	ImageView imagePreview;
	private ImageButton deleteImageButton;
	private ImageButton atFriendButton;
	private ImageButton topicButton;
	private ImageButton extraButton;
	ImageButton locationButton;
	private ImageButton restoreImageButton;
	/**
	 * Shows how many of 140 characters remain; the send case parses it as an int and refuses to
	 * send when it is negative.
	 */
	TextView wordCountView;
	Context appContext;
	
	private String accessToken;
	private UserAPI accountRequest;
	private HttpCallback callback;
	private WeiboAPI weiboApi;
	
	// 微博Dialog控件
	private ProgressDialog progressDialog;
	// 用户当前坐标
	Location location;
	
	private String attachment;
	private String subject;
	
	private int[] screenLocation = new int[2];
	/**
	 * Base text for onActivityResult to append to; only the photo and image cases copy the
	 * editor's text into it.
	 */
	String contentText = "";
	private Bitmap imageBitmap = null;
	/**
	 * Read from the launching intent on every onResume; when it is blank, the post goes without an
	 * image.
	 */
	private String imageUri = "";
	
	Handler handler = new PublishHandler(this);
	
	/**
	 * Holds the "showimage" flag, which onCreate resets to false and onResume reads.
	 */
	private SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor;

	@Override
	public void onClick(View view) {
		// Fetched first because several cases hide the soft keyboard before finishing or moving to
		// another screen.
		InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		switch (view.getId()) {
			// 返回按钮
		case R.id.broadcast_back:
			manager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
			finish();
			break;
			// 发送按钮
		case R.id.broadcast_send:
			// The token and WeiboAPI are rebuilt on every send, so a token stored by authorization
			// after onCreate is picked up.
			accessToken = Util.getSharePersistent(getApplicationContext(), "ACCESS_TOKEN");
			AccountModel model = new AccountModel(accessToken);
			weiboApi = new WeiboAPI(model);
			String myContent = contentEdit.getText().toString();
			// Sending is refused only when the text is empty and the preview is hidden, so an
			// image alone is enough to send.
			if ("".equals(myContent) && imagePreview.getVisibility() == View.GONE) {
				Toast.makeText(this, "无内容发送", Toast.LENGTH_SHORT)
						.show();
				break;
			} else {
				if (progressDialog != null && !progressDialog.isShowing()) {
					progressDialog.show();
				}
				// The counter holds 140 minus the text length, so a negative value means the text
				// is over the limit, and the dialog just shown is dismissed again.
				if (Integer.parseInt(wordCountView.getText().toString()) < 0) {
					progressDialog.dismiss();
					Toast.makeText(this, "请重新输入少于140个字的内容", Toast.LENGTH_SHORT)
							.show();
				}else{
					if (this.location != null) {
						this.location.getLongitude();
						this.location.getLatitude();
					}
					attachment=this.getIntent().getStringExtra("attachment");
					// The image path is passed only when imageUri is set and the preview is on
					// screen, so a deleted image is left out; both calls add the download tip to
					// the text and report to onResult through this.
					if(CommonUtil.isBlankString(imageUri)||!imagePreview.isShown()){
						weiboApi.reAddWeibo(getApplicationContext(), myContent+getString(R.string.app_download_url_tip), "", "", attachment, subject, getString(R.string.post_type_news), this, null, 4);
					}else{
						weiboApi.reAddWeibo(getApplicationContext(), myContent+getString(R.string.app_download_url_tip), imageUri, "", attachment, subject, getString(R.string.post_type_news), this, null, 4);
					}
				}
			}
			manager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
			break;
			// 拍照键
		case 5014:
			// Keeps the current text so a later append in onActivityResult starts from it.
			contentText = this.contentEdit.getText().toString();
			Intent image_capture_intent = new Intent("android.media.action.IMAGE_CAPTURE");
			startActivityForResult(image_capture_intent, 2000);
			break;
			// 插入图片键
		case 5015:
			contentText = this.contentEdit.getText().toString();
			Intent pick_image_intent = new Intent(
					Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			this.startActivityForResult(pick_image_intent, 1000);
			break;
			//插入@好友
		case R.id.o6:
			manager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
			Intent intent = new Intent();
			intent.setClass(this, FriendActivity.class);
			intent.putExtra("page", "tencent");
			startActivityForResult(intent, 5006);
			break;
			//插入话题
		case R.id.o7:
			manager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
			Intent topicIntent = new Intent();
			topicIntent.setClass(this, ConversationActivity.class);
			startActivityForResult(topicIntent, 5007);
			break;
			//插入定位信息
		case R.id.o8:
			// Runs PublishRunnable on a new thread, off the UI thread.
			new Thread(new PublishRunnable(this)).start();
			break;
			// 删除图片键
		case R.id.o10:
			// Deleting only hides the preview and drops the bitmap; imageUri is kept, and the send
			// case checks isShown to leave the image out.
			imagePreview.setVisibility(View.GONE);
			deleteImageButton.setVisibility(View.GONE);
			restoreImageButton.setVisibility(View.VISIBLE);
			imageBitmap = null;
			break;
			//恢复图片键
		case R.id.o11:
			// Restoring shows the preview again with whatever image it still holds.
			imagePreview.setVisibility(View.VISIBLE);
			deleteImageButton.setVisibility(View.VISIBLE);
			restoreImageButton.setVisibility(View.GONE);
			break;
		}
	}
	

	/**
	 * Must run after setContentView, because findViewById searches the inflated layout; it sets
	 * every field that bindListeners uses.
	 */
	private void bindViews() {
		// 返回、发送
		this.backButton = (ImageView) findViewById(R.id.broadcast_back);
		this.sendButton = (ImageView) findViewById(R.id.broadcast_send);
		// 正文输入欄、图片预览
		this.contentEdit = (EditText) findViewById(R.id.content);
		this.imagePreview = (ImageView) findViewById(R.id.iiewPreview);
		// 删除图片、恢复图片
		this.deleteImageButton = (ImageButton) findViewById(R.id.o10);
		this.restoreImageButton = (ImageButton) findViewById(R.id.o11);
		// 提示字数、@、话题、扩展、定位
		this.wordCountView = (TextView) findViewById(R.id.wordsAmount);
		this.atFriendButton = (ImageButton) findViewById(R.id.o6);
		this.topicButton = (ImageButton) findViewById(R.id.o7);
		this.extraButton = (ImageButton) findViewById(R.id.o4);
		this.locationButton = (ImageButton) findViewById(R.id.o8);
		
		sendButton.setImageResource(R.drawable.v2_bt_publish_send);
	}
	
	private void startAuthorize(long appKey, String appSecret){
		Context context = this.getApplicationContext();
		TencentAuthHelper.register(this, appKey, appSecret, new PublishAuthListener(this, context));
		TencentAuthHelper.auth(this, "");
	}

	/**
	 * Depends on bindViews having filled the fields; all buttons share onClick, which tells them
	 * apart by view id.
	 */
	private void bindListeners() {
		// 设置发送按钮监听
		sendButton.setOnClickListener(this);
		// 设置返回按钮监听
		backButton.setOnClickListener(this);
		// 设置文字监听
		ContentWatcher contentWather = new ContentWatcher(this);

		contentEdit.addTextChangedListener(contentWather);
		// 设置地点按钮监听
		locationButton.setOnClickListener(this);
		// 设置插入话题监听
		topicButton.setOnClickListener(this);
		// 设置插入@按钮监听
		atFriendButton.setOnClickListener(this);
		// 设置扩展按钮监听
		extraButton.setOnClickListener(this);
		// 设置删除图片监听
		deleteImageButton.setOnClickListener(this);
		//设置恢复图片监听
		restoreImageButton.setOnClickListener(this);
	}


	/**
	 * With a non-empty stored token it requests the user's info as JSON, which is handled by
	 * UserInfoCallback; with no token the activity closes.
	 */
	final void checkAccessToken(){
		accessToken = Util.getSharePersistent(getApplicationContext(), "ACCESS_TOKEN");
		if(accessToken!=null && !"".equals(accessToken)){
			AccountModel model = new AccountModel(accessToken);
			accountRequest = new UserAPI(model);
			callback = new UserInfoCallback(this);
			accountRequest.getUserInfo(this, "json", callback, null, 4);
		}else{
			finish();
		}
	}


	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Appends the "conversation" extra (5007), or "@" plus the "firend" extra (5006), to
        // contentText rather than to the editor's current text, then puts the cursor at the end;
        // cancelled or data-less results change nothing.
        if(requestCode==5007&&resultCode==RESULT_OK&&data!=null){  
        	this.contentText=this.contentText+data.getStringExtra("conversation");
    		this.contentEdit.setText(this.contentText);
    		this.contentEdit.setSelection(this.contentText.length());
        }else if(requestCode==5006&&resultCode==RESULT_OK&&data!=null){
        	this.contentText=this.contentText+"@"+data.getStringExtra("firend");
    		this.contentEdit.setText(this.contentText);
    		this.contentEdit.setSelection(this.contentText.length());
        }
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("PublishActivity", "===========onCreate==============");
		// Has to come before setContentView, because Android rejects window feature requests after
		// the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		accessToken = Util.getSharePersistent(getApplicationContext(), "ACCESS_TOKEN");
		if(accessToken==null || "".equals(accessToken)){
			Toast.makeText(this, "请先授权", Toast.LENGTH_SHORT).show();
			// Without a token the user is told to authorize, and authorization starts with the key
			// and secret from the SDK config; the rest of onCreate still runs.
			startAuthorize(Long.valueOf(Util.getConfig().getProperty("APP_KEY")), Util.getConfig().getProperty("APP_KEY_SEC"));
		}
		appContext = this.getApplicationContext();
		// Created here, so the send case can assume progressDialog is non-null.
		this.progressDialog = new ProgressDialog(this);
		this.progressDialog.setMessage("正在发送请稍后......");
		setContentView(R.layout.xiqu_broadcast_publish);
		bindViews();
		bindListeners();
		Timer timer = new Timer();
		// PublishTimerTask runs once, 400 ms later, on the Timer's own thread.
		timer.schedule(new PublishTimerTask(this), 400);
		preferences=this.getSharedPreferences("com.ixsalor",MODE_PRIVATE);
		preferencesEditor=preferences.edit();
		// Resetting showimage to false means the first onResume shows the preview rather than the
		// restore button.
		preferencesEditor.putBoolean("showimage", false);
		preferencesEditor.commit();
		subject=this.getIntent().getStringExtra("subject");
		// Example: subject "news" gives "【news】", which is six characters, so the counter starts
		// at 134; a missing extra gives "【null】", which also gives 134.
		contentEdit.setText("【"+subject+"】");
		int lengthInt=140-contentEdit.length();
		wordCountView.setText(lengthInt+"");
	}



	@Override
	public void onResult(Object object) {
		// The dialog is closed first whatever the outcome; a null reply does nothing else.
		if (this.progressDialog != null && this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
		}
		if (object != null) {
			ModelResult result = (ModelResult)object;
			// An expired token and a plain failure both show the server's error message; only
			// success closes the screen.
			if(result.isExpires()){
				Toast.makeText(this, result.getError_message(), Toast.LENGTH_SHORT).show();
			}else if(result.isSuccess()){
				Toast.makeText(this, "发送成功", Toast.LENGTH_LONG).show();
				Log.d("发送成功", object.toString());
				finish();
			}else
				Toast.makeText(this, result.getError_message(), Toast.LENGTH_LONG).show();
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		Log.v("PublishActivity", "===========onResume==============");
		// imageUri only decides whether to look for an image; the bitmap itself is loaded from
		// XiQu.picImagePath.
		this.imageUri = this.getIntent().getStringExtra("imageUri");
		boolean showImage = preferences.getBoolean("showimage", false);
		if(!CommonUtil.isBlankString(imageUri)){
			// With no SD card, with a missing file or with no imageUri, all three image views are
			// hidden and the editor gets 8 dp of padding on every side.
			if(!CommonUtil.isSdCardMounted()){
				restoreImageButton.setVisibility(View.GONE);
				imagePreview.setVisibility(View.GONE);
				deleteImageButton.setVisibility(View.GONE);
				int dpToPixel = CommonUtil.dpToPx(this, (float)8);
				contentEdit.setPadding(dpToPixel, dpToPixel, dpToPixel, dpToPixel);
			}else if(new File(XiQu.picImagePath).exists()){
				imageBitmap = BitmapUtil.loadBitmap(XiQu.picImagePath);
				imagePreview.setImageBitmap(imageBitmap);
			    restoreImageButton.setImageBitmap(imageBitmap);
				// When showimage is false, the preview and its delete button are shown; when it is
				// true, only the restore button is shown, and it carries the same bitmap.
				if(!showImage){
					imagePreview.setVisibility(View.VISIBLE);
					deleteImageButton.setVisibility(View.VISIBLE);
					restoreImageButton.setVisibility(View.GONE);
				}else{
					restoreImageButton.setVisibility(View.VISIBLE);
					imagePreview.setVisibility(View.GONE);
					deleteImageButton.setVisibility(View.GONE);
				}
			}else{
				restoreImageButton.setVisibility(View.GONE);
				imagePreview.setVisibility(View.GONE);
				deleteImageButton.setVisibility(View.GONE);
				int dpToPixel = CommonUtil.dpToPx(this, (float)8);
				contentEdit.setPadding(dpToPixel, dpToPixel, dpToPixel, dpToPixel);
			}
		}else{
			restoreImageButton.setVisibility(View.GONE);
			imagePreview.setVisibility(View.GONE);
			deleteImageButton.setVisibility(View.GONE);
			int dpToPixel = CommonUtil.dpToPx(this, (float)8);
			contentEdit.setPadding(dpToPixel, dpToPixel, dpToPixel, dpToPixel);
		}
	}

}
