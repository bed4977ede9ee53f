/*
 * Holds state shared by the activities of one process. On creation it creates the storage
 * directories. It keeps a list of live activities so that all of them can be finished together. It
 * also carries the playback objects, playlist, selected item and assorted UI flags through plain
 * setters, getters and public fields. The adapters write the playlist, now-playing map, category
 * and item id here just before they ask MainActivity to switch screens, so the screen that opens
 * can read them back. None of the members are synchronized.
 */
package com.ixsalor;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.view.View;

import com.ixsalor.database.DatabaseHelper;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class XiQu extends Application {

	/**
	 * Computed once, when the class loads, from the external storage directory; the other three
	 * paths sit under this one.
	 */
	public static final String rootDir = Environment.getExternalStorageDirectory() + "/IxsaLor";
	public static final String imageCacheDir = rootDir + "/imgcache";
	public static final String startupImagePath = rootDir + "/startup.jpg";
	public static final String picImagePath = rootDir + "/pic.jpg";
	
	/**
	 * Raw list of Activity objects kept in insertion order. Activities are added and removed only
	 * through addActivity and removeActivity, and finishAllActivities walks it in that order.
	 */
	private List activityStack  = new ArrayList();
	private View currentView;
	private MediaController mediaController;
	private VideoView videoView;
	public SlidingMenu slidingMenu;
	public ArrayList playList;
	private HashMap nowPlayingMap;
	private HashMap detailMap;
	private String itemId;
	
	public boolean finishing = false;
	public boolean autoPlay = true;
	
	public boolean debugEnabled = false;	
	public static DatabaseHelper dbHelper;

	@Override
	public void onCreate() {
		super.onCreate();
		// 创建应用目录
		new File(rootDir).mkdirs();
		new File(imageCacheDir).mkdirs();
	}

	/**
	 * 添加activity到容器中  
	 * @param activity
	 */
	public void addActivity(Activity activity){
	    activityStack.add(activity);
	}

	/**
	 * 从容器中移除已销毁的activity
	 * @param activity
	 */
	public void removeActivity(Activity activity){
	    activityStack.remove(activity);
	}
		
	/**
	 * 遍历所有Activity并finish  
	 */
	public void finishAllActivities() { 
		// finish is called only on non-null entries that are not already finishing. The finishing
		// flag becomes true only if at least one activity was finished, and nothing in this class
		// resets it to false.
		for (Object activity : activityStack) {  
			if(activity !=null && !((Activity) activity).isFinishing()){
				((Activity) activity).finish();
				finishing = true;
			}
		}	
	}
	
	
	public void setCurrentView(View view){
		this.currentView = view;
	}
	
	public void setSlidingMenu(SlidingMenu sm){
		this.slidingMenu = sm;
	}
	
	public void setMediaController(MediaController mc){
		this.mediaController = mc;
	}
	
	public void setVideoView(VideoView vv){
		this.videoView = vv;
	}
	
	/**
	 * Defaults to "news". The adapters overwrite it with "albu" or with the tapped item's "page"
	 * value.
	 */
	private String category = "news";
	public void setCategory(String cat){
		this.category = cat;
	}
		

	public void setPlayList(ArrayList pl){
		this.playList = pl;
	}
	
	public ArrayList getPlayList(){
		return this.playList;
	}
	
	public void setNowPlayingMap(HashMap map){
		this.nowPlayingMap = map;
	}
	
	public void setDetailMap(HashMap map){
		this.detailMap = map;
	}
	
	public View getCurrentView(){
		return this.currentView;
	}
	public HashMap getNowPlayingMap(){
		return this.nowPlayingMap;
	}
	
	public HashMap getDetailMap(){
		return this.detailMap;
	}
	
	public VideoView getVideoView(){
		return this.videoView;
	}
	
	public MediaController getMediaController(){
		return this.mediaController;
	}
	
	public String getCategory(){
		return this.category;
	}
	
	public void setItemId(String id){
		this.itemId = id;
	}
	
	public String getItemId(){
		return this.itemId;
	}
	
	private boolean menuOpened = false;
	public void setMenuOpened(boolean b){
		this.menuOpened = b;
	}
	
	public SlidingMenu getSlidingMenu(){
		return this.slidingMenu;
	}
	
	/**
	 * NewsListAdapter.play clears hasMoreData before it opens a detail screen. The other paging
	 * and search fields are read and written directly by callers.
	 */
	public boolean loading = false;
	public boolean hasMoreData = false;
	public int currentPage = 1;
	public String searchKeyword = "";
	
	public String selectedId = "";

	public String networkName;
	public boolean channelsLoaded = false;
	public int menuIndex = 1;
	public boolean collected = false;
	public boolean running = false;
	private boolean downloading = false;
	public void setDownloading(boolean b){
		this.downloading = b;
	}
}
