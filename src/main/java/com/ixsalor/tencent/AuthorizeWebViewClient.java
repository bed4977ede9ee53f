/*
 * Hands any URL containing "access_token" to Authorize.handleToken while authorized is false, both
 * when a link is followed and when a page finishes, then closes Authorize's progress dialog after
 * each page load.
 */
package com.ixsalor.tencent;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AuthorizeWebViewClient extends WebViewClient{
	
	final Authorize authorize;
	AuthorizeWebViewClient(Authorize authorize){
		this.authorize=authorize;
	}
	/**
	* 重写WebViewClient的方法
	*/
	@Override
	public void onPageFinished(WebView view, String url){
		// Logs only the text before the first '?' or '#', so a token in the query or fragment
		// stays out of the log.
		Log.d("backurl",url.split("[?#]")[0]);
		if(url.indexOf("access_token")!=-1 && !authorize.authorized){
			authorize.handleToken(url);
		}
		if(authorize.progressDialog!=null && authorize.progressDialog.isShowing())
			authorize.progressDialog.cancel();
	}
	
	/**
	* 检查URL中是否带有access_token，不拦截加载
	*/
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url){
		if(url.indexOf("access_token")!=-1 && !authorize.authorized){
			authorize.handleToken(url);
		}
		return false;
	}
}
