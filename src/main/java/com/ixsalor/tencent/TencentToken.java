/*
 * Mutable holder of six public fields, with no methods, validation or defaults.
 */
package com.ixsalor.tencent;

public class TencentToken {

    public String accessToken;//AccessToken
    public long expiresIn;//过期时间
    public String clientId;
    public String openId;
    public String scope;
    public String refreshToken;
}
