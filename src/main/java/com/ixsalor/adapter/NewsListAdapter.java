/*
 * Binds a list of playable entries, each a HashMap holding "title", "litpic" and "playsoperas".
 * The image is hidden when there is no litpic. When playsoperas is present, the title is cut to
 * one line and the subtitle shows the playtime label followed by that value; otherwise the title
 * gets two lines. A tap goes through PlaylistClickListener to play, which saves the playIds to
 * SharedPreferences, stores the list and the tapped map in XiQu, and then asks MainActivity to
 * show the detail screen, in live mode when "myradio" is not blank.
 */
package com.ixsalor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ImageView;

import com.ixsalor.R;
import com.ixsalor.XiQu;
import com.ixsalor.activity.MainActivity;
import com.ixsalor.database.CommonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsListAdapter extends BaseAdapter {

    private Context context;
    protected ImageLoader imageLoader;
    private ArrayList items;  
    
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;  
    PlaylistViewHolder holder;
    
    private LayoutInflater inflater ;
    
    private DisplayImageOptions imageOptions;
    
    private boolean loadingMore;
    private String sourceType;
    

    public NewsListAdapter(Context context, ArrayList items,boolean loadingMore,String sourceType) {
        this.items = items;
        this.context = context;
        this.loadingMore = loadingMore;
        this.sourceType = sourceType;
        init();
    }

    private void init() {   	  
        inflater = ((Activity) context).getLayoutInflater();
    	prefs = context.getSharedPreferences("com.ixsalor", Context.MODE_PRIVATE); 
        prefsEditor = prefs.edit();     
		imageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_launcher).cacheInMemory().cacheOnDisc().build();
		imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		}
	}

	/**
	 * The XiQu state is set before showNewsDetail so that the new screen finds the playlist, the
	 * now-playing map, the category and the id. The map must carry a non-null "nid", or the equals
	 * call throws NullPointerException. The detail map is replaced only when nid is "1"; otherwise
	 * the earlier detail map stays.
	 */
	final void play(HashMap map){
    	savePlaylistIds();
    	
    	XiQu xiqu = (XiQu)context.getApplicationContext();
    	// XiQu receives this adapter's own list reference, so later changes to the list are
    	// visible through getPlayList.
    	xiqu.setPlayList(items);  		
	    String id = (String)map.get("id");
	    if(((String)map.get("nid")).equals("1"))
	    	xiqu.setDetailMap(map);
    	xiqu.setNowPlayingMap(map);
    	xiqu.setCategory((String)map.get("page"));
    	xiqu.hasMoreData = false;
    	xiqu.setItemId(id+"");
		boolean isLive = !CommonUtil.isBlankString((String)map.get("myradio"));
    	((MainActivity)context).showNewsDetail(isLive);
    }
    
    /**
     * Commits an empty value first, then rebuilds the string with each item's playId followed by a
     * comma. For example, playIds 7, 8 and 9 give "7,8,9,", and a missing playId appears as
     * "null,". Each commit writes to disk synchronously.
     */
    private void savePlaylistIds(){
    	prefsEditor.putString("playListIds", "");
    	prefsEditor.commit();
    	
    	int len = items.size();
    	String ids = "";
    	for(int i=0; i<len; i++){
    		HashMap m = (HashMap)items.get(i);
    		String p = (String)m.get("playId");
    		ids = ids + p +",";
    	}
    	    	
    	prefsEditor.putString("playListIds", ids);
    	prefsEditor.commit();
    }
    
    @Override
    public int getCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {    
    	holder = null;
        if ((convertView != null) && (convertView.getTag() != null))  
        {                                                                                                          
            holder = (PlaylistViewHolder)convertView.getTag();  
        } else {
    		holder = new PlaylistViewHolder(this);		 
			convertView = inflater.inflate(R.layout.playlist_item, null);
 
			holder.icon=(ImageView)convertView.findViewById(R.id.icon);
			holder.title=(TextView)convertView.findViewById(R.id.title);
			holder.subtitle=(TextView)convertView.findViewById(R.id.subtitle);
			holder.clickArea=convertView.findViewById(R.id.clickArea);	
			holder.container = convertView.findViewById(R.id.container);
              
            convertView.setTag(holder);  
        }   
        
		HashMap map = (HashMap)getItem(position);
		
		if(items.size() == 0){
			
		} else {			
			if(position == (items.size()-1)){
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
				// All four margins use the value CommonUtil.dpToPx returns for 10.0, unlike
				// AlbumAdapter's fixed pixel count.
				int px = CommonUtil.dpToPx(context, 10.0F);
				params.bottomMargin = px;
				params.topMargin = px;
				params.leftMargin = px;
				params.rightMargin = px;
				holder.container.setLayoutParams(params);
			} else {
				holder.container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			
			if(map != null){
				String title = (String)map.get("title");
				String litpic = (String)map.get("litpic");
				String ps = (String)map.get("playsoperas");
			
				if(!CommonUtil.isBlankString(litpic)){
					holder.icon.setVisibility(View.VISIBLE);
					imageLoader.displayImage(litpic, holder.icon, imageOptions);
				}else{
					holder.icon.setVisibility(View.GONE);
				}
					
				
				holder.title.setText(title);
				
				// A blank or missing playsoperas value takes the else branch, so a recycled row
				// never keeps a stale subtitle.
				if(!CommonUtil.isBlankString(ps)){
					holder.title.setMaxLines(1);
					holder.subtitle.setVisibility(View.VISIBLE);
					holder.subtitle.setText(context.getResources().getString(R.string.playtime)+""+ps);
				}else{
					holder.title.setMaxLines(2);
					holder.subtitle.setVisibility(View.GONE);
				}
				
				// The listener holds the whole map, because play needs id, nid, page, myradio and
				// the map itself.
				holder.clickArea.setOnClickListener(new PlaylistClickListener(this, map));
			}
			
		}
       
		return convertView;
    }
    
    
    
    @Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
