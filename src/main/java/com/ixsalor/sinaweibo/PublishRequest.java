/*
 * A request that passes its access token and redirect URI straight to the base request.
 */
package com.ixsalor.sinaweibo;

public class PublishRequest extends BaseRequest {
	
	public PublishRequest(String accessToken, String redirectURI) {
		super(accessToken, redirectURI);
	}
}
