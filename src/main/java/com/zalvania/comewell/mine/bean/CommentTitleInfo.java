/*
 * Pairs a display title string with its integer filter code.
 */
package com.zalvania.comewell.mine.bean;

/**
 * 评价标签：标题（如"全部(12)"）与类型（2全部 1好评 0中评 -1差评）
 */
public class CommentTitleInfo {
	public String title;
	public int type;
}
