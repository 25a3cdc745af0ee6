/*
 * Serializable review entry. evaluate and isAnonymous use the string codes MakeCommentActivity
 * submits, and evaluates holds replies as CommentContentInfo.
 */
package com.zalvania.comewell.mine.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一条评价
 */
public class MyCommentInfo implements Serializable {
	public String userPhoto;
	public String orderTitle;
	public String ordernum;
	public String evaluate;// 1好评 0中评 -1差评
	public String evaluateDate;
	public String storagePath;// 图片，逗号分隔
	public String name;
	public String isAnonymous;// 1匿名
	public String evaluateInfo;
	public List<CommentContentInfo> evaluates;// 回复
}
