/*
 * Runs a load-more step for CollectionFragment. It marks the fragment refreshing, hides the
 * progress bar and increments page. It then reloads the saved collections from the database into a
 * new PlayListAdapter. getCollections takes no page argument, so the whole list is loaded each
 * time. Finally it ends the list's load-more state.
 */
package com.ixsalor.fragment;

import android.view.View;

import com.ixsalor.XiQu;
import com.ixsalor.adapter.PlayListAdapter;

class LoadNextPageRunnable implements Runnable {
	final CollectionFragment owner;

    LoadNextPageRunnable(CollectionFragment collectionFragment)
    {
        super();
        owner = collectionFragment; 
    }
   
    public void run()
    {
    	owner.refreshing = true;
    	   owner.progressBar.setVisibility(View.GONE);
    	   owner.page++;
			owner.items = XiQu.dbHelper
					.getCollections();
		owner.adapter = new PlayListAdapter(owner.context, 1, owner.items);
		owner.listView.setAdapter(owner.adapter);

    	   owner.listView.stopLoadMore();
    }
    
}
