/*
 * Names the POST and GET verbs; value holds the same text but has no getter.
 */
package com.zalvania.comewell.framework.net;

public enum HttpMethod
{
  POST("POST"),
  GET("GET");
  private String value;

  private HttpMethod(String paramString) {
    this.value = paramString;
  }
}
