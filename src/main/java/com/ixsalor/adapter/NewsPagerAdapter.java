/*
 * Supplies pages to a ViewPager, one fragment per HashMap item. The type string chooses the
 * fragment: "news" gives a NewsItemFragment, "duan" a ChangduanItemFragment, and any other type a
 * blank Fragment. The tab title is the item's "typename", or "" for other types.
 * FragmentStatePagerAdapter destroys and recreates fragments as pages leave and return, so getItem
 * builds a fresh one each time. setItems and setType only replace the fields; the pager sees the
 * change after notifyDataSetChanged.
 */
package com.ixsalor.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.ixsalor.fragment.ChangduanItemFragment;
import com.ixsalor.fragment.NewsItemFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class NewsPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList items;
    private Context context;
    private FragmentManager fragmentManager;
    private String type;
    
    public NewsPagerAdapter(FragmentManager fragmentManager, Context context,ArrayList items,String type) {
        super(fragmentManager);
        this.context = context;
        this.items = items;
        this.fragmentManager = fragmentManager;
        this.type = type;
    }
    
    public void setType(String type){
    	this.type = type;
    }
    
    public void setItems(ArrayList data){
    	this.items = data;
    }
    
    @Override
    public int getCount() {    	
       // A null list throws here, and an empty list gives zero pages.
       return items.size();
    }
    
    @Override
	public boolean isViewFromObject(View view, Object object) {
		// A page belongs to an object when that fragment's root view is the given view.
		return ((Fragment)object).getView() == view;
	}
    
    @Override
    public Fragment getItem(int i){
    	Fragment f;
    	if(type.equals("news")){
    		// The "id" value must be an Integer. A String throws ClassCastException and null
    		// throws NullPointerException on unboxing. It is passed as a decimal string, so 42
    		// becomes "42".
    		int id = (Integer)((HashMap)items.get(i)).get("id");
    		f =  NewsItemFragment.newInstance(id+"");
    	}else if(type.equals("duan")){
    		int id = (Integer)((HashMap)items.get(i)).get("id");
    		f = ChangduanItemFragment.newInstance(id+"");    		
    	}else{
    		f = new Fragment();
    	}
        return f;
    }
    
    @Override
    public CharSequence getPageTitle(int i){
    	String title = "";
    	if(type.equals("news"))
    		title =  (String)((HashMap)items.get(i)).get("typename");
    	else if(type.equals("duan")){
    		title = (String)((HashMap)items.get(i)).get("typename");
    	}
    	return title;
    }
    
}
