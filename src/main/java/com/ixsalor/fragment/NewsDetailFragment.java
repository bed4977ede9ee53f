/*
 * Shows one article for the app's now-playing item: a title, a date and writer line, and a WebView
 * that loads the item's page, with an optional player area. onActivityCreated wires the views and
 * the options dialog, then loadArticle picks the source. When the category is "title" it uses the
 * stored detail map; otherwise, when online, it uses a URL built from nid, typeid and the item id.
 * Shared state sits mostly on the XiQu application object (now-playing map, category, collected
 * flag), and NewsDetailClickListener reads and writes this fragment's package-visible fields.
 * Sharing builds WX music or webpage messages, or starts the two publish activities.
 */
package com.ixsalor.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalor.R;
import com.ixsalor.XiQu;
import com.ixsalor.database.BitmapUtil;
import com.ixsalor.database.CommonUtil;
import com.ixsalor.database.FileDownloader;
import com.ixsalor.service.MusicService;
import com.ixsalor.sinaweibo.SinaPublishActivity;
import com.ixsalor.tencent.PublishActivity;
import com.ixsalor.view.MTScrollView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXMusicObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.umeng.analytics.MobclickAgent;

import io.vov.vitamio.widget.VideoView;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class NewsDetailFragment extends Fragment {
	
	/**
	 * Static; each onActivityCreated replaces it with a NewsDetailHandler for that page, so it
	 * refers to the most recently created one.
	 */
	public static Handler handler;
	private TextView titleView;
	private TextView infoView;
	private TextView subtitleView;
	private WebView webView;
	private View rootView;
	private ImageView noNetworkIcon;
	private TextView hintText;
	private FragmentActivity activity;
	Context context;
	private ImageView menuButton;
	SlidingMenu slidingMenu;
    XiQu app;
    private VideoView videoView;
    /**
     * Static, so newInstance sets it for whichever instance runs onActivityCreated next; it
     * decides both player visibility and whether the music service is started.
     */
    private static boolean playMusic;
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    private ImageView moreButton;
    /**
     * Built once in initViews; its three options share clickListener.
     */
    Dialog shareDialog;
    private TextView categoryOption;
    private TextView collectOption;
    private TextView shareOption;
    String playId;
    View contentView;
    MTScrollView scrollView;
	
	/**
	 * Created at construction, before any view exists; it reads the fragment's fields only when a
	 * click arrives.
	 */
	private View.OnClickListener clickListener = new NewsDetailClickListener(this);
	
	/**
	 * Returns a fresh title-less dialog inflated from the layout and pinned top-left, 38 dp below
	 * the window top; the caller keeps the returned dialog.
	 */
	private Dialog createDialog(Dialog dialog, int layout_id) {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(LayoutInflater.from(context).inflate(layout_id, 
				null));
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
    	lp.y = CommonUtil.dpToPx(context, 38);
    	window.setAttributes(lp);
		window.setGravity(Gravity.LEFT | Gravity.TOP);
		return dialog;
	}
	
	
	/**
	 * Assigned only in loadArticle's online branch; the collect option stores it as the item's
	 * "html".
	 */
	String detailUrl;

	
	public static NewsDetailFragment newInstance(boolean play) {
		NewsDetailFragment f = new NewsDetailFragment();
		playMusic = play;
		return f;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_news_detail, container, false);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		context = getActivity();
		rootView = getView();
		// 获取应用中保存的SlidingMenu对象
		slidingMenu = ((XiQu) context.getApplicationContext()).getSlidingMenu();
		// Swiping is off while this page is shown; the back button turns it on again.
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		
		// The client must exist before any share action, since shareToWx and isTimelineSupported
		// call it.
		wxApi = WXAPIFactory.createWXAPI(context, APP_ID);
		wxApi.registerApp(APP_ID);
		
		// initViews must come first, because loadArticle writes to collectOption, noNetworkIcon
		// and webView.
		initViews();
		loadArticle();
		//判断播放器可见性
		if (playMusic) {
			contentView.setVisibility(View.VISIBLE);
			restorePlayer();
		} else {
			contentView.setVisibility(View.GONE);
		}
		
		handler = new NewsDetailHandler(this);
		
	}
	
	private String buildTransaction(final String type) {
		// Gives the type followed by the current millisecond count; with a null type, only the
		// count is used.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) :
			type + String.valueOf(System.currentTimeMillis());
	}
	
	IWXAPI wxApi;
	private final static String APP_ID = "YOUR_WECHAT_APP_ID";
	
	private void initViews() {
		noNetworkIcon = (ImageView) rootView.findViewById(R.id.no_network_icon);
		noNetworkIcon.setVisibility(View.GONE);
		hintText = (TextView) rootView.findViewById(R.id.hint_text);
		menuButton = (ImageView) rootView.findViewById(R.id.menu_button);
		moreButton = (ImageView) rootView.findViewById(R.id.more_button);	
		moreButton.setImageResource(R.drawable.icon_more);
		webView = (WebView) rootView.findViewById(R.id.webview);
		titleView = (TextView) rootView.findViewById(R.id.news_title);
		infoView = (TextView) rootView.findViewById(R.id.news_info);
		subtitleView = (TextView) rootView.findViewById(R.id.news_subtitle);
		contentView = rootView.findViewById(R.id.content);
		scrollView = (MTScrollView) rootView.findViewById(R.id.scrollview);
		shareDialog = createDialog(shareDialog, R.layout.dialog_more);
		// The options are looked up in the dialog's content, not in the fragment's view.
		categoryOption = (TextView) shareDialog.findViewById(R.id.share_category_option);
		collectOption = (TextView) shareDialog.findViewById(R.id.share_collect_option);
		shareOption = (TextView) shareDialog.findViewById(R.id.share_option);
		// 设置webview背景透明
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// 设置滚动条样式
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		hintText.setText(R.string.search_result_title);
		
		menuButton.setOnClickListener(clickListener);
		moreButton.setOnClickListener(clickListener);
		noNetworkIcon.setOnClickListener(clickListener);
		categoryOption.setOnClickListener(clickListener);
		shareOption.setOnClickListener(clickListener);
		collectOption.setOnClickListener(clickListener);
		// NewsDetailLayoutListener is given this fragment and hears every layout pass of the
		// player area.
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(new NewsDetailLayoutListener(this));
	}
	
	
	/**
	 * target is passed straight through as the request scene. An item with a non-blank "myradio"
	 * is sent as a music message whose title doubles as the description. Any other item is sent as
	 * a webpage link built the same way loadArticle builds detailUrl.
	 */
	void shareToWx(int target) {
		// 初始化一个WXMusicObject，填写url
		HashMap<String, String> map = app.getNowPlayingMap();
		String litpic = map.get("litpic");
		String subject = map.get("title");
		String myradio = map.get("myradio");
		if (!CommonUtil.isBlankString(myradio)) {
			WXMusicObject music = new WXMusicObject();
			music.musicUrl = myradio;

			// 用WXMusicObject对象初始化一个WXMediaMessage对象，填写标题、描述
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = music;
			msg.title = subject;
			msg.description = subject;
			
			// The thumbnail falls back to default_icon unless litpic is non-blank, storage is
			// mounted and the file that showArticle downloads to XiQu.picImagePath exists.
			if (!CommonUtil.isBlankString(litpic)) {
				if (!CommonUtil.isSdCardMounted()) {
					Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.default_icon);
					msg.thumbData = BitmapUtil.compressBitmap(bmp);
				} else {
					File iconFile = new File(XiQu.picImagePath);
					if (iconFile.exists()) {
						Bitmap bmp = BitmapFactory.decodeFile(XiQu.picImagePath);
						msg.thumbData = BitmapUtil.compressBitmap(bmp);
					} else {
						Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.default_icon);
						msg.thumbData = BitmapUtil.compressBitmap(bmp);
					}
				}
			} else {
				Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.default_icon);
				msg.thumbData = BitmapUtil.compressBitmap(bmp);
			}
			
			// 构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The type prefix makes music and webpage transaction ids distinguishable.
			req.transaction = buildTransaction("music"); 
			req.message = msg;
			req.scene = target;

			// 调用api接口发送数据到微信
			wxApi.sendReq(req);
		} else {
			String aid = app.getItemId();
			String nid = map.get("nid");
			String typeid = map.get("typeid");
			String url = "http://xqgb.newsfm.cc/api/index.php?nid="+nid+"&typeid="+typeid+"&aid="+aid;
			
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = url;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = subject;
			if (!CommonUtil.isBlankString(litpic)) {
				if (!CommonUtil.isSdCardMounted()) {
					Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.default_icon);
					msg.thumbData = BitmapUtil.compressBitmap(bmp);
				} else {
					File iconFile = new File(XiQu.picImagePath);
					if (iconFile.exists()) {
						Bitmap bmp = BitmapFactory.decodeFile(XiQu.picImagePath);
						msg.thumbData = BitmapUtil.compressBitmap(bmp);
					} else {
						Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.default_icon);
						msg.thumbData = BitmapUtil.compressBitmap(bmp);
					}
				}
			} else {
				Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.default_icon);
				msg.thumbData = BitmapUtil.compressBitmap(bmp);
			}
			
			
			// 构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			req.scene = target;
			
			wxApi.sendReq(req);
		}
	}
	
	
	

	/**
	 * Fills the header and the WebView from one item map. A non-blank litpic is downloaded to
	 * XiQu.picImagePath, the file shareToWx later reads for its thumbnail.
	 */
	void showArticle(HashMap<String, String> oneData) {
		String title = oneData.get("title");
		String writer = oneData.get("writer");
		String source = oneData.get("source");
		String click = oneData.get("click");
		String date = oneData.get("senddate");
		String image_url = oneData.get("litpic");
		String detail = oneData.get("html");
		// 下载图片
		
		if (!CommonUtil.isBlankString(image_url)) {
			new FileDownloader(image_url, XiQu.picImagePath).start();
		} 
		
		titleView.setText(title);
		
		// With date D and writer W the line reads D, two spaces, the writer label, W. A blank date
		// leaves it starting with the two spaces; a blank writer leaves D alone.
		String subtitleText = "";
		
		if (!CommonUtil.isBlankString(date))
			subtitleText += date;

		// isAdded guards getResources, which needs an attached activity.
		if (isAdded() && !CommonUtil.isBlankString(writer))
			subtitleText += "  " + getResources().getString(R.string.news_writer_label) + writer;

		infoView.setText(subtitleText);
		subtitleView.setText("");
		
		// "html" holds a URL (loadArticle stores detailUrl there), so it is loaded rather than
		// rendered as markup.
		if (!CommonUtil.isBlankString(detail)) {
			webView.setVisibility(View.VISIBLE);
			webView.loadUrl(detail);
		} else {
			webView.setVisibility(View.GONE);
		}
	}
	
	// XiQu.collected and the collect label follow the `collected` set for the item the page shows
	final void updateCollected() {
		// A null now-playing map counts as not collected; otherwise membership of its "playId"
		// decides.
		HashMap<String, String> map = app.getNowPlayingMap();
		Set<String> collectedSet = CommonUtil.getStringSet(preferences, "collected", new HashSet<String>());
		app.collected = map != null && collectedSet.contains(map.get("playId"));
		collectOption.setText(app.collected ? R.string.share_option_collected : R.string.share_option_collect);
	}
	
	/**
	 * preferences, preferencesEditor and app must be set before updateCollected, which reads all
	 * three. Online, the URL is stored on the now-playing map under "html" before showArticle
	 * loads it, and the music service starts if playMusic is set. Offline, the cached map still
	 * fills the header, but the WebView is hidden behind the no-network icon.
	 */
	private void loadArticle() {
		preferences = context.getSharedPreferences("com.ixsalor", Context.MODE_PRIVATE);
		preferencesEditor = preferences.edit();
		app = (XiQu) context.getApplicationContext();
		updateCollected();
		if (app.collected) {
			collectOption.setText(getResources().getString(R.string.share_option_collected));
		} else {
			collectOption.setText(getResources().getString(R.string.share_option_collect));
		}

    	HashMap<String, String> oneData = app.getNowPlayingMap();
		String action = app.getCategory();
		if (action.equals("title")) {
			HashMap<String, String> map = app.getDetailMap();
			if (map != null)
				showArticle(map);
		} else {
			if (CommonUtil.getNetworkType(context) != 0) {
				
				String aid = app.getItemId();
				String nid = oneData.get("nid");
				String typeid = oneData.get("typeid");
				// For example, nid "1", typeid "5" and item id "42" end the URL with
				// nid=1&typeid=5&aid=42.
				detailUrl = "http://xqgb.newsfm.cc/api/index.php?nid="+nid+"&typeid="+typeid+"&aid="+aid;
				
				if (detailUrl != null) {
					oneData.put("html", detailUrl);
					// Writes the updated map back so the "html" URL stays with the now-playing
					// item on the app.
					app.setNowPlayingMap(oneData);
					noNetworkIcon.setVisibility(View.GONE);
					webView.setVisibility(View.VISIBLE);
				} 
				showArticle(oneData);
				if (playMusic)
					startMusicService();
			} else {
				// The header can still show cached text; the page itself needs a network, so only
				// the icon and a toast appear.
				if (oneData != null)
					showArticle(oneData);
				noNetworkIcon.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
				if (isAdded())
					Toast.makeText(context, getString(R.string.no_network_toast), 
							Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Hands this page's player layout to the app as the current view. In "title" mode it restarts
	 * the music service when a VideoView exists, or clears the saved "isPlayingId" when none does;
	 * other categories change nothing further.
	 */
	private void restorePlayer() {
		View view = rootView.findViewById(R.id.player_layout);
		app.setCurrentView(view);
		videoView = app.getVideoView();
		String action = app.getCategory();
		if (action.equals("title") && videoView != null) {
			startMusicService();
		} else if (action.equals("title") && action.equals("title") && videoView == null) {
			preferencesEditor.putString("isPlayingId", "");
			preferencesEditor.commit();
		}
	}
	
	private void startMusicService() {
    	// The fragment may already be detached when this runs, so nothing starts without an
    	// activity.
    	if (getActivity() != null) {
        	Intent intent = new Intent(getActivity(), MusicService.class);
        	getActivity().startService(intent);
        }
	}
	
	
	/**
	 * Offers four targets in a single-choice list with the first preselected; ShareDialogListener
	 * receives this fragment to run the chosen share.
	 */
	final void showShareDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("分享到");
        builder.setSingleChoiceItems(new String[] {
          "新浪微博", "腾讯微博", "微信", "朋友圈"
        }, 0, new ShareDialogListener(this));
        builder.show();
        builder.setCancelable(true);
	}
	
	/**
	 * True when the installed client reports an API level at or above this fixed threshold.
	 */
	final boolean isTimelineSupported() {
		return wxApi.getWXAppSupportAPI()
				>= 0x21020001;
	}
	
	
	/**
	 * Passes the image URI and title to SinaPublishActivity; a missing "myradio" becomes an empty
	 * attachment, so the extra is always present.
	 */
	final void shareToSinaWeibo() {
		HashMap<String, String> map = app.getNowPlayingMap();
		String litpic = map.get("litpic");
		String subject = map.get("title");
		String myradio = map.get("myradio");
		
		
		Intent intent = new Intent(context, SinaPublishActivity.class);
		intent.putExtra("imageUri", litpic);
		intent.putExtra("subject", subject);
		if (myradio != null)
			intent.putExtra("attachment", myradio);
		else
			intent.putExtra("attachment", "");
		startActivity(intent);
	}
	
	/**
	 * Same extras as shareToSinaWeibo, sent to PublishActivity.
	 */
	final void shareToTencentWeibo() {
		HashMap<String, String> map = app.getNowPlayingMap();
		String litpic = map.get("litpic");
		String subject = map.get("title");
		String myradio = map.get("myradio");
		
		
		Intent intent = new Intent(context, PublishActivity.class);
		intent.putExtra("imageUri", litpic);
		intent.putExtra("subject", subject);
		if (myradio != null)
			intent.putExtra("attachment", myradio);
		else
			intent.putExtra("attachment", "");
		startActivity(intent);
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
	public void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume, so the analytics page time covers only the time the
		// page is visible.
		MobclickAgent.onPageEnd("NewsDetailFragment");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("NewsDetailFragment");
	}
	
}
