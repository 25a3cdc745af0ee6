/*
 * Names the POST and GET verbs; TokenOption uses it for its method field.
 */
package com.zalvania.comewell.framework.net;

public enum RequestMethod
{
  POST("POST"),
  GET("GET");

  private String value;

  private RequestMethod(String paramString) {
    this.value = paramString;
  }
}
