/*
 * Feeds a list in which, when newsList has entries, row 0 is a header holding the auto-scrolling
 * news gallery, a dot grid and a title bar, and each later row shows one playList entry shifted
 * down by one. The helper classes in this package share its package-private fields: the select
 * listener sets currentPosition and the title, the click path reaches openItem, and AutoScrollTask
 * steps gallery through scrollHandler. openItem saves the play list ids, pushes state into XiQu
 * and calls MainActivity, so context must be a MainActivity.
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

/** 
* 新闻适配器 
*/  
public class NewsItemListAdapter extends BaseAdapter{
	  
    private LayoutInflater inflater;
    
    private ArrayList playList;
    /**
     * Gallery entries; newsCount takes a snapshot of this list's size once in init, so later
     * changes to the list are not counted.
     */
    ArrayList newsList;
    private Context context;
    private boolean loadingMore;
    private String sourceTag;
    
    private DisplayImageOptions displayOptions;
    protected ImageLoader imageLoader;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    
    ViewHolder holder;
    NewsGallery gallery;
    TextView titleView;
    int newsCount;
    /**
     * Holds one drawable id per news item, with the first one different; within this class only
     * its length is used, to size the dot grid.
     */
    private Integer[] dotIds;
    private GridView gridView;
    int currentPosition = 0;
    private int spacing = 10;
    private int paddingHorizontal = 3;
    private int paddingVertical = 3;
    GridAdapter gridAdapter;
    
    Runnable autoScrollTask;
    int galleryPosition = 0;
    /**
     * Bound to the main looper so that AutoScrollTask moves the gallery on the UI thread.
     */
    Handler scrollHandler = new Handler(Looper.getMainLooper());
    
    public NewsItemListAdapter(Context _context,ArrayList playList,ArrayList _newsList,boolean _loadingMore,String tag) {
        this.playList = playList;
        this.newsList = _newsList;
        this.context = _context;
        this.loadingMore = _loadingMore;
        this.sourceTag = tag;

        init();
	}
	
	private void init() {
        inflater = ((Activity) context).getLayoutInflater();
        prefs = context.getSharedPreferences("com.ixsalor", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        displayOptions = new DisplayImageOptions.Builder()
        .showStubImage(R.drawable.news_defaultimage)
        .cacheInMemory()
        .cacheOnDisc()
        .build();
        imageLoader = ImageLoader.getInstance();
        // ImageLoader is a shared singleton, so it gets the default configuration only if nothing
        // has initialized it yet.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        }

        newsCount = newsList.size();
        dotIds = new Integer[newsCount];
        for(int i=0;i<newsCount;i++){
        	dotIds[i] = R.drawable.news_defaultimage3;
        }
        if(newsCount>0)dotIds[0] = R.drawable.news_defaultimage2;
        
        autoScrollTask = new AutoScrollTask(this);
        // The first scroll step is queued at construction; if gallery is still null when it runs,
        // AutoScrollTask stops without re-posting.
        scrollHandler.post(autoScrollTask);
	}
	
    final void openItem(HashMap item,boolean playMusic) {
		savePlayListIds();
		XiQu app = (XiQu) context.getApplicationContext();
		app.setPlayList(playList);

		String channelId = (String) item.get("id");
		String channelType = (String) item.get("nid");
		// Only items whose "nid" is "1" are stored as the detail map, while every opened item
		// becomes the now-playing map.
		if (channelType.equals("1")) {
			app.setDetailMap(item);
		}
		app.setNowPlayingMap(item);
		app.setCategory((String) item.get("page"));

		app.hasMoreData = false;
		app.setItemId("" + channelId);
		((MainActivity) context).showNewsDetail(playMusic);
	}

	private void savePlayListIds() {
		prefsEditor.putString("playListIds", "");
		prefsEditor.commit();
		int size = playList.size();
		String ids = "";
		for (int i = 0; i < size; i++) {
			HashMap map = (HashMap) playList.get(i);
			String playId = (String) map.get("playId");
			// Each id is followed by a comma, so ids "7" and "9" are saved as "7,9,", and an empty
			// play list saves an empty string.
			ids += playId + ",";
		}
		prefsEditor.putString("playListIds", ids);
		prefsEditor.commit();
	}
    
	@Override
	public int getCount() {
        if(playList == null)return 0;
        // The header adds one row only when newsList has entries; for example, five play items and
        // three news items give six rows.
        return (newsList==null || newsList.size()==0 ? playList.size() : playList.size()+1);
	}
	
	@Override
	public Object getItem(int position) {
        // Position 0 returns the whole newsList for the header, and later positions step back by
        // one into playList.
        if(newsList!=null && newsList.size()!=0)return position==0 ? newsList : playList.get(position-1);
        return playList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
        return position;
	}
	
	private AdapterView.OnItemSelectedListener itemSelectedListener = new NewsGallerySelectListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new NewsGalleryClickListener(this);
    
    Handler clickHandler = new ItemClickHandler(this);
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = null;
		View item = null;
        // The header is inflated afresh on each request and never reuses convertView, replacing
        // the gallery, gridView and titleView fields each time.
        if(newsList!=null && newsList.size()!=0 && position==0){
			item = inflater.inflate(R.layout.news_viewpager, null);
			gallery = (NewsGallery) item.findViewById(R.id.gallery);
			gridView = (GridView) item.findViewById(R.id.gv_dot);
			titleView = (TextView) item.findViewById(R.id.title_bar);
			if(newsList.size()!=0){
	            gallery.setOnItemSelectedListener(itemSelectedListener);
	            gallery.setOnItemClickListener(itemClickListener);
	            gallery.setCallbackDuringFling(false);
	            GalleryImageAdapter adapter=new GalleryImageAdapter(context,newsList);
	            gallery.setAdapter(adapter);
	            gridAdapter=new GridAdapter(this,context);
	            gridView.setAdapter(gridAdapter);
	            
	            Bitmap bm=BitmapFactory.decodeResource(context.getResources(), R.drawable.news_defaultimage3);
	            int bmWidth=bm.getWidth();
	            int bmHeight=bm.getHeight();
	            gridView.setColumnWidth(bmWidth);
	            gridView.setHorizontalSpacing(spacing);
	            gridView.setNumColumns(dotIds.length);
	            LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)gridView.getLayoutParams();
	            // The grid is sized to fit every dot exactly: with 12-pixel dots and four items,
	            // the width is 12*4 + 10*3 + 2*3 = 84 pixels and the height is the dot height plus
	            // 6.
	            params.width=bmWidth*dotIds.length+spacing*(dotIds.length-1)+2*paddingHorizontal;
	            params.height=bmHeight+2*paddingVertical;
	            gridView.setLayoutParams(params);
	            gridView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
	            
	            // release native memory
	            if ((bm != null) && !bm.isRecycled()) {
	            	        bm.recycle();
	            }
	         }
	         else{
	            gallery.setVisibility(View.GONE);
	         }
            	
        } else {
			// Only views tagged with a holder are reused, so a recycled header view, which never
			// gets a tag, is not rebound as a row.
			if (convertView != null && convertView.getTag() != null) {
				holder = (ViewHolder) convertView.getTag();
				item = convertView;
			} else {
				holder = new ViewHolder(this);
				item = inflater.inflate(R.layout.singe_news_row, null);
				holder.thumb = (ImageView) item.findViewById(R.id.thumb_img);
				holder.title = (TextView) item.findViewById(R.id.singe_title);
				holder.subtitle = (TextView) item.findViewById(R.id.tv_summary);
				holder.container = item.findViewById(R.id.li_wrapper);
				holder.footer = item.findViewById(R.id.list_item_footer);
				item.setTag(holder);
			}
	        if(newsList!=null && newsList.size()!=0){
	        	position--;
	        }
	        if(playList.size()==0)return item;
	        // Only the last row gets 10dp margins around its footer; every other row resets the
	        // footer to plain layout params because rows are recycled.
	        if(position==playList.size()-1){
		        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		        int margin = CommonUtil.dpToPx(context, 10);
		        lp.bottomMargin=margin;
		        lp.topMargin=margin;
		        lp.leftMargin=margin;
		        lp.rightMargin=margin;
		        holder.footer.setLayoutParams(lp);
	        } else {
		        holder.footer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
	        }

	        HashMap map = (HashMap) playList.get(position);
	        if(map==null)return item;
	        String title;
			String litpic;
	        title = (String) map.get("title");
			litpic = (String) map.get("litpic");
				
			// Rows with no thumbnail URL hide the image view; otherwise the loader shows the stub
			// image while the picture loads, using the memory and disk caches set in init.
			if (!CommonUtil.isBlankString(litpic)) {
				holder.thumb.setVisibility(View.VISIBLE);
				imageLoader.displayImage(litpic, holder.thumb,displayOptions);
			} else {
				holder.thumb.setVisibility(View.GONE);
			}
	    	
	        holder.title.setMaxLines(2);
	        holder.title.setText(title);
	        holder.subtitle.setVisibility(View.GONE);
			// A new click listener bound to this row's map is attached on every bind, so a
			// recycled row opens the item it now shows.
			holder.container.setOnClickListener(new NewsRowClickListener(this,map));
        }
		
		return item;
	}
	
	@Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
