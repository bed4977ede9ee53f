/*
 * Builds an authorization header of the form "OAuth2 " plus the base request's access token, or
 * null when there is no base request; resolveRequest returns null, buildCacheKey returns an empty
 * string and onRequestComplete does nothing.
 */
package com.ixsalor.sinaweibo;

public class AuthTokenProvider extends BaseAuthProvider {

	@Override
	public WeiboRequest resolveRequest(WeiboRequest request) {
		return null;
	}

	@Override
	public String buildCacheKey(String key, BaseRequest baseRequest) {
		return "";
	}

	@Override
	public String buildAuthHeader(String httpMethod, String httpUrl, WeiboRequest request, 
			String charset, String postBody, BaseRequest baseRequest) {
		if(baseRequest == null) {
			return null;
		}else {
			return "OAuth2 "+ baseRequest.getAccessToken();
		}
	}

	@Override
	public void onRequestComplete(WeiboRequest firstRequest,
			WeiboRequest secondRequest) {
		
	}
}
