/*
 * Serializable reply holding the author name, text and date, all as strings.
 */
package com.zalvania.comewell.mine.bean;

import java.io.Serializable;

/**
 * 评价下的一条回复
 */
public class CommentContentInfo implements Serializable {
	public String name;
	public String evaluateInfo;
	public String evaluateDate;
}
