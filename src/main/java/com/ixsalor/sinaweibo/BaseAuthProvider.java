package com.ixsalor.sinaweibo;

/**
 * Signs the requests of RequestQueue: the hooks an auth scheme fills in.
 */
public abstract class BaseAuthProvider {

	public abstract WeiboRequest resolveRequest(WeiboRequest request);

	public abstract String buildCacheKey(String key, BaseRequest baseRequest);

	/** The Authorization header of a request, or null when it cannot be signed. */
	public abstract String buildAuthHeader(String httpMethod, String httpUrl, WeiboRequest request,
			String charset, String postBody, BaseRequest baseRequest);

	public abstract void onRequestComplete(WeiboRequest firstRequest, WeiboRequest secondRequest);
}
