/*
 * Supplies the header gallery's images from a list of HashMaps, fetching each entry's litpic URL
 * with the shared image loader. It reports Integer.MAX_VALUE items whenever the list is non-empty
 * and maps each position back with a modulo, so the gallery can be scrolled forward endlessly and
 * the auto-scroller can keep incrementing the selection. Every image is stretched to fill a fixed
 * 180 dp height.
 */
package com.ixsalor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.ixsalor.R;
import com.ixsalor.database.CommonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 顶栏滚动图适配器。
 * 
 */
public class GalleryImageAdapter extends BaseAdapter{
	
	private Context context;
	private ArrayList images;
	protected ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private int imageHeight;
	
	public GalleryImageAdapter(Context context, ArrayList images) {
		this.context = context;
		this.images = images;
		init();
	}
	
	private void init() {
		imageLoader = ImageLoader.getInstance();
		if(!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		}
		displayOptions = new DisplayImageOptions.Builder()
										.showStubImage(R.drawable.pic_s)
										.showImageForEmptyUri(R.drawable.pic_s)
										.cacheInMemory()
										.cacheOnDisc()
										.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
										.build();
		// Row height for every image, 180 dp converted to whole pixels.
		imageHeight = CommonUtil.dpToPxRounded(context, 180f);
	}
	
	/**
	 * An empty list reports 0 items, so getView never reaches the modulo with a size of zero.
	 */
	@Override
	public int getCount() {
		// 有图时返回极大值以实现循环滚动
		return images.size() == 0 ? 0 : Integer.MAX_VALUE;
	}
	
	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the image's map; listeners look items up in
		// galleryList themselves.
		return position;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new ImageView is built on every call; convertView is not reused.
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, imageHeight));
		// Wraps the virtual position onto the real list, e.g. with 3 images position 7 shows image
		// 1.
		position = position % images.size();
		HashMap item = (HashMap) images.get(position);
		String photoHref = (String) item.get("litpic");
		
		if (!CommonUtil.isBlankString(photoHref)) {
			imageLoader.displayImage(photoHref, imageView, displayOptions);
		} else {
			// A blank litpic shows the placeholder drawable without calling the loader.
			imageView.setImageResource(R.drawable.pic_s);
		}
		
		return imageView;
	}

}
