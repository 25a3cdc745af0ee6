/*
 * Holds one message's text content with its push time as a string.
 */
package com.zalvania.comewell.main.bean;

import java.io.Serializable;

public class MessageInfo implements Serializable{
   public String content;
   public String pushTime;//时间
}
