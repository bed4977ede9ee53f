/*
 * A request whose access token and redirect URI are both null.
 */
package com.ixsalor.sinaweibo;

public class DefaultRequest  extends BaseRequest
{
	protected DefaultRequest()
	{
		super(null, null);
	}
}
