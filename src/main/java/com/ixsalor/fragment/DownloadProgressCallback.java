/*
 * Forwards download progress to AboutFragment by moving its progress bar and posting the value to
 * the fragment's handler.
 */
package com.ixsalor.fragment;

class DownloadProgressCallback implements DownloadProgressListener {
	final AboutFragment fragment;
	
	DownloadProgressCallback(AboutFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onProgress(Object msg) {
        // Any message other than "finish" must be an Integer, or the cast throws
        // ClassCastException.
        if (!"finish".equals(msg)) {
            Integer progress = (Integer) msg;
            fragment.progressBar.setProgress(progress);
            // The progress value becomes the message's what code.
            fragment.handler.sendEmptyMessage(progress.intValue());
        }
    }
}
