/*
 * Backs a list of albums. Each row comes from a HashMap holding "id", "title" and "litpic". The
 * picture is shown through the shared Universal Image Loader singleton, or a fallback channel icon
 * when litpic is blank, and the subtitle is hidden. Rows are recycled by keeping an
 * AlbumViewHolder in the view's tag. A tap goes through AlbumClickListener to openAlbum, which
 * stores the id and the "albu" category in the XiQu application object before it calls
 * MainActivity.showCategory.
 */
package com.ixsalor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsalor.R;
import com.ixsalor.XiQu;
import com.ixsalor.activity.MainActivity;
import com.ixsalor.database.CommonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;

public class AlbumAdapter extends BaseAdapter {

    private Context context;
    private ArrayList items;  
    AlbumViewHolder holder;
    private ImageLoader imageLoader;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;  
    private LayoutInflater inflater;
    private DisplayImageOptions imageOptions;
    private boolean loadingMore ;
    
    /**
     * The context is cast to Activity in init and to MainActivity in openAlbum, so it must be a
     * MainActivity for both inflating and clicks to work.
     */
    public AlbumAdapter(Context context, int pageCount, ArrayList items,boolean loadingMore) {
        this.items = items;
        this.context = context;
        this.loadingMore = loadingMore;
        init();
    }
    
    /**
     * The image loader is a process-wide singleton that is initialized only once. A later adapter
     * sees isInited as true and reuses the first configuration. While an image loads the launcher
     * icon is shown, and loaded images are cached in memory and on disk.
     */
    private void init(){    	
    	inflater = ((Activity) context).getLayoutInflater();
    	prefs = context.getSharedPreferences("com.ixsalor", Context.MODE_PRIVATE); 
        prefsEditor = prefs.edit();
        imageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_launcher).cacheInMemory().cacheOnDisc().build();
        imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		}
    }

    final void openAlbum(String id){
    	// The application context is cast to XiQu, which works only when XiQu is the app's
    	// Application class.
    	XiQu xiqu = (XiQu)context.getApplicationContext();
    	// Concatenating with "" turns a null id into the string "null" rather than null.
    	xiqu.setItemId(id+"");
    	xiqu.setCategory("albu");
    	((MainActivity)context).showCategory(id);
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
        // A recycled view that has no tag is treated like no view at all, and a fresh row is
        // inflated.
        if ((convertView != null) && (convertView.getTag() != null))  
        {                                                                                                          
            holder = (AlbumViewHolder)convertView.getTag();  
        } else {
        	holder = new AlbumViewHolder(this);		 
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
			// Only the last row fills its parent and gets 10-pixel margins on every side, in raw
			// pixels. Every other row wraps its content. The params are set on every bind because
			// a recycled view may last have shown the final row.
			if(position == (items.size()-1)){
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
				params.bottomMargin = 10;
				params.topMargin = 10;
				params.leftMargin = 10;
				params.rightMargin = 10;
				holder.container.setLayoutParams(params);
			} else {
				holder.container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			
			if(map != null){
				String id = (String)map.get("id");
				String title = (String)map.get("title");
				String litpic = (String)map.get("litpic");
			
				if(!CommonUtil.isBlankString(litpic))
					imageLoader.displayImage(litpic, holder.icon, imageOptions);
				else 
					holder.icon.setImageResource(R.drawable.nav_icon_channel);				
				
				holder.title.setText(title);
				holder.subtitle.setVisibility(View.GONE);

				// A new listener is attached on each bind, so a recycled row opens the id of the
				// position it now shows.
				holder.clickArea.setOnClickListener(new AlbumClickListener(this, id));
			}			
		}
       
		return convertView;
    }
    
    
    
    @Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
