package com.ixsalor.sinaweibo;

/**
 * A Weibo API request as the hooks of BaseAuthProvider name it (AuthHelper sends its parameters as WeiboParameters).
 */
public class WeiboRequest {
}
