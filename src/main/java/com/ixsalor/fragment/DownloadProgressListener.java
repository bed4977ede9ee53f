/*
 * Callback for download progress; implementers decide what the message holds.
 */
package com.ixsalor.fragment;

public interface DownloadProgressListener { 
    public void onProgress(Object msg);
}
