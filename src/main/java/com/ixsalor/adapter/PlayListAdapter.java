/*
 * Backs a plain list of play entries without a gallery header, binding each HashMap row's title
 * and litpic thumbnail into the shared playinfo_list_item layout. Tapping a row leads to openPlay,
 * which saves every playId to preferences, splits the chosen playId into a four-character category
 * and an item id, stores these and the list on the application object, then asks MainActivity to
 * show the detail screen. Views are recycled through a holder stored in each row view's tag.
 */
package com.ixsalor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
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

public class PlayListAdapter extends BaseAdapter{
	private ArrayList playList = null;
	
	private Context context;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private LayoutInflater inflater = null;
	private DisplayImageOptions displayOptions;
    protected ImageLoader imageLoader;
    
    PlayViewHolder currentHolder;
	
	/**
	 * context must be an Activity, as init casts it, and a MainActivity for openPlay.
	 */
	public PlayListAdapter(Context context, int giftId, ArrayList playList) {
		this.playList = playList;
		this.context = context;
		init();
	}
	
	private void init() {
		inflater = ((Activity) context).getLayoutInflater();
		prefs = context.getSharedPreferences("com.ixsalor", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// Shows the pic_s placeholder while loading and caches fetched images in memory and on
		// disk.
		displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.pic_s).cacheInMemory().cacheOnDisc().build();
		imageLoader = ImageLoader.getInstance();
		if(!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		}
	}
	
	/**
	 * The playId must have at least four characters: the first four become the category and the
	 * rest the item id, e.g. "ABCD123" gives category "ABCD" and item id "123".
	 */
	final void openPlay(HashMap item, boolean playMusic) {
		savePlayListIds();
		((XiQu)context.getApplicationContext()).setPlayList(playList);
		String changci = (String) item.get("playId");
		((XiQu) context.getApplicationContext()).setCategory(changci.substring(0, 4));
		((XiQu) context.getApplicationContext()).hasMoreData = true;
		String playId = (String) item.get("playId");
		String nid = (String) item.get("nid");
		// The item must hold an "nid" string, since equals is called on it directly.
		if(nid.equals("1")){
			((XiQu) context.getApplicationContext()).setDetailMap(item);
		}
		((XiQu) context.getApplicationContext()).setNowPlayingMap(item);
		((XiQu) context.getApplicationContext()).setItemId("" + playId.substring(4, playId.length()));
		((MainActivity)context).showNewsDetail(playMusic);
	}
	
	/**
	 * Writes every playId followed by a comma to the "playListIds" preference, clearing the key
	 * first, e.g. ids "a" and "b" give "a,b,".
	 */
	private void savePlayListIds() {
		prefsEditor.putString("playListIds", "");
		prefsEditor.commit();
		
		int len = this.playList.size();
		String allTid = "";
		for(int i=0;i<len;i++){
		HashMap playlistitem = (HashMap) this.playList.get(i);
		String playId = (String) playlistitem.get("playId");
		allTid += playId + ",";
		}
		Log.e("allTid", allTid);
		prefsEditor.putString("playListIds", allTid);
		prefsEditor.commit();
	}
	
	@Override
	public int getCount() {
		// A null list reports no rows.
		return playList == null ? 0 : playList.size();
	}
	
	@Override
	public Object getItem(int position) {
		return playList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		currentHolder = null;
		// A view without a tag is not a holder-backed row, so a new row is inflated and its holder
		// attached.
		if(convertView == null || convertView.getTag() == null) {
			currentHolder = new PlayViewHolder(this);
			convertView = inflater.inflate(R.layout.playinfo_list_item, null);
			currentHolder.thumb = (ImageView) convertView.findViewById(R.id.playinfo_list_thumb);
			currentHolder.title = (TextView) convertView.findViewById(R.id.playinfo_list_title);
			currentHolder.subtitle = (TextView) convertView.findViewById(R.id.textView_message);
			currentHolder.container = convertView.findViewById(R.id.playinfo_list_item_container);
			currentHolder.footer = convertView.findViewById(R.id.playinfo_list_item_footer);
			convertView.setTag(currentHolder);
		} else {
			currentHolder = (PlayViewHolder) convertView.getTag();
		}

		// Fetched before the size check; getView is only called for positions below getCount, so
		// the lookup stays in range.
		HashMap item = (HashMap) getItem(position);
		if(this.playList.size() != 0) {
			// Only the last row gets 10 dp margins all round; the else branch resets params on
			// recycled views that were once the last row.
			if (position == playList.size() - 1) {
				LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				int defaultSpace = CommonUtil.dpToPx(context, 10.0F);
				linearParams.bottomMargin = defaultSpace;
				linearParams.topMargin = defaultSpace;
				linearParams.leftMargin = defaultSpace;
				linearParams.rightMargin = defaultSpace;
				currentHolder.footer.setLayoutParams(linearParams);
			} else {
				currentHolder.footer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
			if (item != null) {
				String title = (String) item.get("title");
				String subtitle = (String) item.get("viewnum");
				
				String pictureHref = (String) item.get("litpic");
				String senddate = (String) item.get("senddate");
				
				if (!CommonUtil.isBlankString(pictureHref)) {
					currentHolder.thumb.setVisibility(View.VISIBLE);
					imageLoader.displayImage(pictureHref, currentHolder.thumb, displayOptions);
				} else {
					// The thumbnail stays visible; cancelling the pending load stops an earlier
					// request for this recycled view from replacing the placeholder.
					currentHolder.thumb.setVisibility(View.VISIBLE);
					imageLoader.cancelDisplayTask(currentHolder.thumb);
					currentHolder.thumb.setImageResource(R.drawable.pic_s);
				}
				
				currentHolder.title.setText(title);
				// Titles may wrap to two lines; the subtitle view is hidden for this list.
				currentHolder.title.setMaxLines(2);
				currentHolder.subtitle.setVisibility(View.GONE);
				// A new listener per bind ties the row to the item it currently shows.
				currentHolder.container.setOnClickListener(new PlayItemClickListener(this, item));
			}
		}
		return convertView;
	}
	
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

}
