/*
 * Sends asynchronous Sina Weibo API calls authorised by a token that is passed in once at
 * construction. Each public call builds its parameters and hands them to doRequest, which adds the
 * token and dispatches the call through AsyncWeiboRunner.
 */
package com.ixsalor.sinaweibo;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboParameters;
import com.weibo.sdk.android.net.AsyncWeiboRunner;
import com.weibo.sdk.android.net.RequestListener;

public class WeiboApiClient {
	  private Oauth2AccessToken token;
	  private String accessTokenString;

	  public WeiboApiClient(Oauth2AccessToken token)
	  {
	    this.token = token;
	    // With a null token the token string stays null, and null is what gets sent as
	    // access_token.
	    if (this.token != null)
	      this.accessTokenString = this.token.getToken();
	  }

	  /**
	   * Every request goes through here, so each one carries the access_token parameter. The
	   * result arrives later through the listener, not as a return value.
	   */
	  private void doRequest(String url, WeiboParameters params, String httpMethod, RequestListener listener)
	  {
	    params.add("access_token", this.accessTokenString);
	    AsyncWeiboRunner.request(url, params, httpMethod, listener);
	  }

	  public void fetchUser(long userId, RequestListener listener)
	  {
	    WeiboParameters params = new WeiboParameters();
	    params.add("uid", userId);

	    // Fetches one user's profile by uid with a GET request to show.json under
	    // SinaPrefKeys.BASE_URL.
	    String url = SinaPrefKeys.BASE_URL + "/show.json";
	    doRequest(url, params, "GET", listener);
	  }

}
