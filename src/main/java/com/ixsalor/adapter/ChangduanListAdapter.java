/*
 * Backs a list whose optional first row is an auto-scrolling image gallery with a dot indicator
 * and a caption, and whose other rows each show one play entry. When galleryList is non-empty
 * every list position is shifted by one so that row 0 holds the gallery. The gallery helper
 * classes read and write this adapter's package-visible fields (gallery, titleView,
 * indicatorAdapter, selectedPos, galleryPos, count, handler and autoScrollTask) directly, so those
 * fields are shared state. Tapping a play row or a gallery image ends in openDetail, which stores
 * the play list and the chosen item on the application object before asking MainActivity to show
 * the detail screen.
 */
package com.ixsalor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsalor.R;
import com.ixsalor.XiQu;
import com.ixsalor.activity.MainActivity;
import com.ixsalor.database.CommonUtil;
import com.ixsalor.view.NewsGallery;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;

public class ChangduanListAdapter extends BaseAdapter {

	/**
	 * Rows are HashMaps; the code reads the keys title, playsoperas, litpic, id, nid, page and
	 * playId from them.
	 */
	private ArrayList playList = null;
	
	private Context context;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private LayoutInflater inflater = null;
	private DisplayImageOptions displayOptions;
    protected ImageLoader imageLoader;
    private boolean loadingMore;
    
    /**
     * Entries are HashMaps read for litpic and title; a non-empty list adds the gallery header
     * row.
     */
    ArrayList galleryList;
    private String category;
    NewsViewHolder currentHolder;
    
    /**
     * Size of galleryList, taken once in init; the gallery listeners reduce
     * Integer.MAX_VALUE-range positions modulo this value.
     */
    int count;
    
    //滚动图相关
    NewsGallery gallery;
    TextView titleView;
	GalleryIndicatorAdapter indicatorAdapter;
	private GridView indicatorGrid;
	private Integer[] indicatorIcons;
	/**
	 * Index of the highlighted dot, written by GallerySelectListener and read by
	 * GalleryIndicatorAdapter.
	 */
	int selectedPos = 0;
	
	//图标间隔
	private int spacing = 10;
	/**
	 * Pixel paddings used with spacing in the indicator width and height formulas in getView.
	 */
	private int paddingH = 3; 
	private int paddingV = 3;	
	
	//自动滚动参数
	int galleryPos = 0;
	/**
	 * Posted once from init; each run reposts itself every 3000 ms while a gallery exists.
	 */
	Runnable autoScrollTask;
	/**
	 * Bound to the main looper so the scroll task touches the gallery on the UI thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper());
	
	/**
	 * selectListener
	 * 滚动条选中事件监听器
	 * 
	 * clickListener
	 * 滚动条点击事件监听器
	 */
	private AdapterView.OnItemSelectedListener selectListener = new GallerySelectListener(this);
	private AdapterView.OnItemClickListener clickListener = new  GalleryClickListener(this);
	
	/**
	 * clickHandler Handler 滚动图点击消息处理器
	 */
	Handler clickHandler = new GalleryMessageHandler(this);
	
	
	/**
	 * context must be an Activity, since init casts it to get the inflater, and a MainActivity for
	 * openDetail; galleryList must be non-null because init calls size on it.
	 */
	public ChangduanListAdapter(Context context, ArrayList playList, ArrayList galleryList, boolean loadingMore, String category) {
		this.playList = playList;
		this.galleryList = galleryList;
		this.context = context;
		this.loadingMore = loadingMore;
		this.category = category;
		init();
	}

	/**
	 * 初始化方法
	 */
	private void init() {
		inflater = ((Activity) context).getLayoutInflater();
		prefs = context.getSharedPreferences("com.ixsalor", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		displayOptions = new DisplayImageOptions.Builder()
										.showStubImage(R.drawable.pic_s)
										.cacheInMemory()
										.cacheOnDisc()
										.build();
		// The loader is a process-wide singleton, so it is configured only if no other adapter has
		// done so already.
		imageLoader = ImageLoader.getInstance();
		if(!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		}
		
		// 把图集中所有照片的指示图标设为未选中图标,存到一个整数数组中。
		count = galleryList.size();
		// One entry per gallery image; the array length sets the indicator grid's column count and
		// width.
		indicatorIcons = new Integer[count];
		for (int i = 0; i < count; i++) {
			indicatorIcons[i] = R.drawable.gallery_non_selected_icon;
		}
		
		// 设置第一张照片为选中。
		if (count > 0) {
			indicatorIcons[0] = R.drawable.gallery_selected_icon;
		}
		
		// 自动滑动
		autoScrollTask = new GalleryAutoScroller(this);
		// The task runs after the current message, by which time getView may have built the
		// gallery; if gallery is still null then, the task returns without posting itself again.
		handler.post(autoScrollTask);
	}
	
	/**
	 * 打开新闻详情
	 * @param item
	 * @param playMusic
	 */
	final void openDetail(HashMap item, boolean playMusic) {
		// The ids are saved and the application state is set before showNewsDetail, so the detail
		// screen sees the new values.
		savePlayListIds();
		((XiQu)context.getApplicationContext()).setPlayList(playList);
		String tid = (String) item.get("id");
		String nid = (String) item.get("nid");
		// The item must hold an "nid" string, since equals is called on it directly.
		if(nid.equals("1")){
			((XiQu) context.getApplicationContext()).setDetailMap(item);
		}
		
		((XiQu) context.getApplicationContext()).setNowPlayingMap(item);
		((XiQu) context.getApplicationContext()).setCategory((String) item.get("page"));
		((XiQu) context.getApplicationContext()).hasMoreData = false;
		((XiQu) context.getApplicationContext()).setItemId("" + tid);
		((MainActivity)context).showNewsDetail(playMusic);
	}
	
	
	/**
	 * 保存播放列表
	 */
	private void savePlayListIds() {
		// The key is cleared and committed first, then rewritten with the full list below.
		prefsEditor.putString("playListIds", "");
		prefsEditor.commit();
		
		int len = this.playList.size();
		String allTid = "";
		for(int i=0;i<len;i++){
		HashMap playlistitem = (HashMap) this.playList.get(i);
		String playId = (String) playlistitem.get("playId");
		// Each id is followed by a comma, e.g. ids "a" and "b" give "a,b,"; a missing playId is
		// appended as the text "null".
		allTid += playId + ",";
		}
		prefsEditor.putString("playListIds", allTid);
		prefsEditor.commit();
	}
	
	@Override
	public int getCount() {
		int len = 0;
		// With a gallery one extra row is counted, e.g. 5 plays and 3 gallery images give 6 rows;
		// with no gallery the count is just the play list size.
		if(playList == null) {
			len = 0;
		} else if (galleryList == null || galleryList.size() == 0) {
			len = playList.size();
		} else {
			len = playList.size() + 1;
		}
		
		return len;
	}
	
	@Override
	public Object getItem(int position) {
		if(galleryList != null && galleryList.size() != 0){
			// Row 0 returns the whole gallery list; row 3 returns playList index 2.
			return position == 0 ? galleryList : playList.get(position - 1);
		}
		return playList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		currentHolder = null;
		
		if(galleryList == null || galleryList.size() == 0 || position != 0){
			// The gallery row view gets no tag, so if it is handed back as convertView for a play
			// row a fresh play row is inflated instead.
			if (convertView == null || convertView.getTag() == null) {
				currentHolder = new NewsViewHolder(this);
				convertView = inflater.inflate(R.layout.playinfo_list_item, null);
				currentHolder.thumb = (ImageView) convertView.findViewById(R.id.playinfo_list_thumb);
				currentHolder.title = (TextView) convertView.findViewById(R.id.playinfo_list_title);
				currentHolder.subtitle = (TextView) convertView.findViewById(R.id.textView_message);
				currentHolder.container = convertView.findViewById(R.id.playinfo_list_item_container);
				currentHolder.footer = convertView.findViewById(R.id.playinfo_list_item_footer);
				convertView.setTag(currentHolder);
			} else {
				currentHolder = (NewsViewHolder) convertView.getTag();
			}
			if(galleryList != null && galleryList.size() != 0){
				// Maps the list position back to a playList index, e.g. row 3 becomes index 2 when
				// the gallery occupies row 0.
				position = position - 1;
			}
			
			if(this.playList.size() != 0) {
				// Only the last play row gets 10 dp margins on all sides; the else branch resets
				// the params because a recycled view may have been the last row before.
				if (position == playList.size() - 1) {
					LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams
																	(LinearLayout.LayoutParams.MATCH_PARENT, 
																	 LinearLayout.LayoutParams.MATCH_PARENT);
					// Converts 10 dp into pixels for the current screen density.
					int defaultSpace = CommonUtil.dpToPx(context, 10.0F);
					linearParams.bottomMargin = defaultSpace;
					linearParams.topMargin = defaultSpace;
					linearParams.leftMargin = defaultSpace;
					linearParams.rightMargin = defaultSpace;
					currentHolder.footer.setLayoutParams(linearParams);
				} else {
					currentHolder.footer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				}
				HashMap newsItem = (HashMap) playList.get(position);
				if (newsItem != null) {
					String title = (String) newsItem.get("title");
					String subtitle = (String) newsItem.get("playsoperas");
					
					String photoHref = (String) newsItem.get("litpic");
					
					// A blank litpic hides the thumbnail so the row shows text only.
					if (!CommonUtil.isBlankString(photoHref)) {
						currentHolder.thumb.setVisibility(View.VISIBLE);
						imageLoader.displayImage(photoHref, currentHolder.thumb, displayOptions);
					} else {
						currentHolder.thumb.setVisibility(View.GONE);
					}
					
					currentHolder.title.setText(title);
					currentHolder.title.setMaxLines(1);
					// The subtitle is the playsoperas label followed by the value, or the label
					// alone when the value is absent.
					currentHolder.subtitle.setText(context.getResources().getString(R.string.playsoperas) + (subtitle == null ? "" : subtitle));
					// A new listener is attached on every bind, so a recycled row always opens the
					// item it currently shows.
					currentHolder.container.setOnClickListener(new NewsItemClickListener(this, newsItem));
				}
			}
		} else {
			// The gallery row is inflated anew on each call and overwrites the gallery,
			// indicatorGrid and titleView fields, so the listeners and the scroll task always act
			// on the newest gallery view.
			convertView = inflater.inflate(R.layout.news_list_gallery_layout, null);
			
			gallery = (NewsGallery) convertView.findViewById(R.id.gallery);
			indicatorGrid = (GridView) convertView.findViewById(R.id.galleryIndicatorGrid);
			titleView = (TextView) convertView.findViewById(R.id.galleryTitle);
			
			
			// 只有当顶栏有图时才显示滚动条。
			if (galleryList.size() != 0) {
				gallery.setOnItemSelectedListener(selectListener);
				gallery.setOnItemClickListener(clickListener);
				// Selection callbacks fire only once a fling settles, so the dot and caption do
				// not flicker through every image passed during a fling.
				gallery.setCallbackDuringFling(false);
				
				GalleryImageAdapter galleryImageAdapter = new GalleryImageAdapter(context,galleryList);
				gallery.setAdapter(galleryImageAdapter);
				
				indicatorAdapter = new GalleryIndicatorAdapter(this, context);
				indicatorGrid.setAdapter(indicatorAdapter);
				
				// 动态设置指示条的宽度和图标间隔。
				Bitmap iconBitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.gallery_non_selected_icon);
				int width = iconBitmap.getWidth();
				int height = iconBitmap.getHeight();
				indicatorGrid.setColumnWidth(width);
				indicatorGrid.setHorizontalSpacing(spacing);
				indicatorGrid.setNumColumns(indicatorIcons.length);
				LinearLayout.LayoutParams indicatorParams = (LinearLayout.LayoutParams) indicatorGrid.getLayoutParams();
				// Width is icons plus gaps plus both side paddings, e.g. 12 px icons, 4 icons,
				// spacing 10 and paddingH 3 give 48 + 30 + 6 = 84 px; height is icon height plus
				// 6.
				indicatorParams.width = width * indicatorIcons.length + spacing
						* (indicatorIcons.length - 1) + (paddingH << 1);
				indicatorParams.height = height + (paddingV << 1);
				indicatorGrid.setLayoutParams(indicatorParams);
				indicatorGrid.setPadding(paddingH, paddingV, paddingH, paddingV);
				
				
				
	            if (iconBitmap != null && !iconBitmap.isRecycled()) {
	            	// Only the dimensions were needed, so the decoded bitmap is recycled right
	            	// after measuring.
	            	iconBitmap.recycle();
	            }
			} else {
				// 如果没有图就隐藏滚动条。
				gallery.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
