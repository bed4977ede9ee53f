/*
 * Runnable that keeps the collection fragment it was created for; onRefresh posts one with a
 * delay.
 */
package com.ixsalor.fragment;

class ShowLoadingRunnable implements Runnable {
	final CollectionFragment owner;

    ShowLoadingRunnable(CollectionFragment collectionFragment)
    {
        super();
        owner = collectionFragment;
    }

	@Override
	public void run() {
	}

}
