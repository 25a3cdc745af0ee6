/*
 * Lists the token endpoint path. The method defaults to GET and the retry count to 1, and only the
 * path has a getter.
 */
package com.zalvania.comewell.framework.net;

public enum TokenOption
{
  OPT_OAUTH_TOKEN("/oauth/token");

  private String path;
  private RequestMethod method = RequestMethod.GET;
  private int retryCount = 1;

  private TokenOption(String paramString) {
    this.path = paramString;
  }

  public String getPath() {
    return this.path;
  }

}
