package com.zalvania.comewell.framework.bean;

/**
 * 本地保存的文章（WenZhangDao）
 */
public class WenZhang {
	public int id;
}
