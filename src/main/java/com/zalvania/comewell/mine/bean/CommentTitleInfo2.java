/*
 * Review counts per category, kept as strings rather than numbers.
 */
package com.zalvania.comewell.mine.bean;

/**
 * 评价数量
 */
public class CommentTitleInfo2 {
	public String total;
	public String goodEvaluateCount;
	public String centerEvaluateCount;
	public String badEvaluateCount;
}
