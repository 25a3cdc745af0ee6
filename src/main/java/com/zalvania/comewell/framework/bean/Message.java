package com.zalvania.comewell.framework.bean;

/**
 * 本地保存的消息（MessageDao）
 */
public class Message {
	public int id;
}
