/*
 * Acts as the launch screen and branches on the "isOpen" preference. When it is false, it shows a
 * full-screen ViewPager of guide images with a row of clickable dots. Otherwise it shows a loading
 * view and, from a background thread, opens MainActivity after two seconds. Either way it stores
 * the network name in XiQu, clears "isPlayingId" and may start ChannelLoadTask. Page swipes and
 * dot taps both go through updateDots, which keeps the red dot in step with the page.
 */
package com.ixsalor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixsalor.R;
import com.ixsalor.XiQu;
import com.ixsalor.adapter.ImagePagerAdapter;
import com.ixsalor.database.CommonUtil;
import com.ixsalor.database.DatabaseHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LoadingActivity extends Activity implements ViewPager.OnPageChangeListener,
android.view.View.OnClickListener,Runnable
{
	private ViewPager viewPager;      
	private ImagePagerAdapter pagerAdapter;    
	private List<View> pageViews; 
	private Bitmap cachedBitmap = null;       
	private final int[] guideImageIds = { R.drawable.guide1, R.drawable.guide2,R.drawable.guide3, R.drawable.guide4,R.drawable.guide5};       
 
 
	private LinearLayout dotContainer;           
	/**
	 * Sized for ten dots, but only the first guideImageIds.length slots, five here, are filled.
	 */
	private ImageView[] dotViews = new ImageView[10];             
	private int pageCount = guideImageIds.length;    
	private int currentDot;                                    
	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor ;
	private boolean hasOpened = false;
	private View loadingView;
	private View guideView;
	private View.OnClickListener skipListener = new LoadingClickListener(this);
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.v("LoadingActivity", "========onCreate=======");
		setContentView(R.layout.guide);
		// bindViews must run before initPages, which uses viewPager and both container views.
		// initPrefs must run before the branch below because it sets hasOpened.
		bindViews();
		initPrefs();
		
		String netName = CommonUtil.getNetworkName(this);
		XiQu app = (XiQu) getApplicationContext();
		app.networkName = netName;
		app.addActivity(this);
		
		if (!hasOpened) {
		  	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		            WindowManager.LayoutParams.FLAG_FULLSCREEN);     

			initPages();
			loadingView.setVisibility(View.GONE);
			guideView.setVisibility(View.VISIBLE);
		}else{
			guideView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
		    new Thread(this).start();
		}
		
		prefsEditor.putString("isPlayingId", "");
		prefsEditor.commit();
		int networkType = CommonUtil.getNetworkType(this);
		// A network type of 0 skips the channel load; any other value starts it.
		if (networkType != 0) {
			new ChannelLoadTask(this).execute(new Void[0]); 
		}
		
		MobclickAgent.openActivityDurationTrack(false);
	}
	
	private void initPages()
	{ 
		// Builds one dot per guide image inside bottomContainer, each ImageView wrapped in its own
		// padded LinearLayout. initDots later finds them by child index, so bottomContainer must
		// start with no children.
		for (int i = 0; i < pageCount; i++) {
		  ImageView iv = new ImageView(this);
		  FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
		  params.leftMargin=CommonUtil.dpToPx(this, 10);
        iv.setLayoutParams(params);
			
	   	LinearLayout ll=new LinearLayout(this);
	   	ll.setPadding(3, 0, 3, 0);
	   	ll.addView(iv);
	   	LinearLayout bottomContainer = (LinearLayout)this.findViewById(R.id.bottomContainer);
	   	bottomContainer.addView(ll);
        dotViews[i] = iv; 
      }  
        
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
        			LinearLayout.LayoutParams.WRAP_CONTENT, 
        			LinearLayout.LayoutParams.WRAP_CONTENT);
		pageViews = new ArrayList<View>();
		// Only the first four images become plain image pages; the fifth page is the inflated
		// guide_end layout, which carries the skip button.
		for (int i = 0; i < guideImageIds.length-1; i++) {  
		  ImageView iv = new ImageView(this);      
	      iv.setLayoutParams(mParams);
	      iv.setImageBitmap(loadScaledBitmap(guideImageIds[i]));       
	      iv.setBackgroundColor(getResources().getColor(R.color.black));
	      pageViews.add(iv);    
        }  
		View view = this.getLayoutInflater().inflate(R.layout.guide_end, null); 
		pageViews.add(view);
		pagerAdapter = new ImagePagerAdapter(pageViews);  
		viewPager.setAdapter(pagerAdapter);  
		viewPager.setOnPageChangeListener(this);
		
		// initDots must follow the dot loop above, since it reads the dots back out of
		// dotContainer, which is the same bottomContainer view.
		this.initDots();
        ImageView skip = (ImageView) view.findViewById(R.id.iv_skip);
        skip.setOnClickListener(skipListener);
	}
	
	private void goToPage(int position){
		if(position>=0 && position<guideImageIds.length){
			viewPager.setCurrentItem(position);
		}
	}
	
	private void initPrefs() {
		prefs = getSharedPreferences("com.ixsalor",   
	            Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();

		hasOpened = prefs.getBoolean("isOpen", false);
		  
        pageViews = new ArrayList<View>();
		// The database helper is a static field on XiQu, so a new one is created here only when
		// none exists yet.
		if (XiQu.dbHelper == null) {
			XiQu.dbHelper = new DatabaseHelper(this);
		}
	}
	
	private void updateDots(int selectDot){
    // Out-of-range indexes and the dot already selected return early, so a second call for the
    // same position, as onClick and onPageSelected can both make, changes nothing.
    if(selectDot<0 || selectDot>guideImageIds.length-1 || currentDot==selectDot) return;
    dotViews[selectDot].setBackgroundDrawable(getResources().getDrawable(R.drawable.dot_red));
    dotViews[currentDot].setBackgroundDrawable(getResources().getDrawable(R.drawable.dot_grey));
    currentDot = selectDot;  
  }
	
	private Bitmap loadScaledBitmap(int resourceId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), resourceId, options);
		
		int containerWidth = CommonUtil.getScreenWidth(this);
		int containerHeight = CommonUtil.getScreenHeight(this);
		int width = options.outWidth;
		int height = options.outHeight;
		// Dividing both sides by the smaller ratio makes the image cover the screen. For example,
		// a 300x500 image on a 600x800 screen gives ratios 0.5 and 0.625, so it becomes 600x1000,
		// which the cap below turns into 600x800.
		float widthRatio = width*1.0f/containerWidth; 
		float heightRatio = height*1.0f/containerHeight;
		float w = width;
		float h = height;
		if (widthRatio < heightRatio) {
			w = w/widthRatio;
			h = h/widthRatio;
		} else {
			w = w/heightRatio;
			h = h/heightRatio;
		}
		
		// Each side is capped at the screen size; the +1 only applies when float division leaves a
		// side just short of it.
		w = w < containerWidth?w+1:containerWidth;
		h = h < containerHeight?h+1:containerHeight;
		// The full-size bitmap is decoded here and then scaled to widthInt by heightInt without
		// filtering.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
		int widthInt = (int)w;
		int heightInt = (int)h;
		try {
			cachedBitmap = Bitmap.createScaledBitmap(bitmap, widthInt, heightInt, false);
		} catch (Exception e) {
			Log.e("Exception", e.toString());
			return null;
		}
		
		return cachedBitmap;
	}
	
	private void bindViews() {
	
		viewPager = (ViewPager) findViewById(R.id.guidePages);
		dotContainer = (LinearLayout) findViewById(R.id.bottomContainer);  
		
		loadingView = findViewById(R.id.itemloading);
		guideView = findViewById(R.id.guide_container);
    }
	
	private void initDots() {
		for(int i=0;i<guideImageIds.length;i++){
			// Child i of dotContainer is the wrapper layout from initPages, and its first child is
			// the dot image.
			LinearLayout layout = (LinearLayout)dotContainer.getChildAt(i);
			dotViews[i] = (ImageView)layout.getChildAt(0);
		  dotViews[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.dot_grey));
		  dotViews[i].setOnClickListener(this);
		  dotViews[i].setTag(Integer.valueOf(i));
		} 
	    currentDot = 0;  
	    dotViews[currentDot].setBackgroundDrawable(getResources().getDrawable(R.drawable.dot_red));	
	}
	
	@Override
	public void onClick(View v) {
		int pos = (Integer)v.getTag();
		goToPage(pos);
		updateDots(pos);
	}
	
	@Override
	protected void onDestroy()
	{ 
		super.onDestroy();
		Log.v("LoadingActivity", "========onDestroy=======");
		((XiQu) getApplicationContext()).removeActivity(this);
		if (cachedBitmap != null) {
			cachedBitmap.recycle();
			cachedBitmap = null;
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int state)
	{
	}      
		 
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}      
		 
	@Override
	public void onPageSelected(int position) { 
		updateDots(position);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LoadingActivity");
        MobclickAgent.onPause(this);
    }

	@Override
	protected void onResume(){
		super.onResume();
		MobclickAgent.onPageStart("LoadingActivity");
        MobclickAgent.onResume(this);
	}

	@Override
	public void run() {
		try{  
		    // Keeps the loading view on screen for two seconds; an interruption is logged and the
		    // switch to MainActivity happens at once.
		    Thread.sleep(2000);  
        }catch (InterruptedException e){  
        	e.printStackTrace();  
        } 
		
		Intent intent = new Intent(LoadingActivity.this,MainActivity.class);
		startActivity(intent);
		this.finish();
	}
}
