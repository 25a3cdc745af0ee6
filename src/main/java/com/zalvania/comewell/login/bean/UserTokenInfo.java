/*
 * Holds token data in serializable public fields whose snake_case names mirror the keys of an
 * OAuth 2 token response.
 */
package com.zalvania.comewell.login.bean;

import java.io.Serializable;

/***
 * 用户的token实体
 */
public class UserTokenInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String access_token;
    public String token_type;
    public String refresh_token;
    public int expires_in;
    public String scope;
}
