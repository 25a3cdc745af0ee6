package com.zalvania.comewell.main.bean;

import java.io.Serializable;

/**
 * Holds token response fields, with expires_in as an int and a fixed serialVersionUID.
 */
public class TokenInfo implements Serializable{
	public String access_token;
	public String token_type;
	public int expires_in;
	public String scope;
	private static final long serialVersionUID = 1L;

}
