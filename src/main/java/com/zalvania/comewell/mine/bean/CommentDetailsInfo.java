/*
 * Serializable review detail in which every score and status stays a string for callers to parse;
 * evaluates holds nested replies.
 */
package com.zalvania.comewell.mine.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 评价详情：订单、三项评分、工程师、评价内容、图片和回复
 */
public class CommentDetailsInfo implements Serializable {
	public String ordernum;
	public String orderTitle;
	public String planStarttime;
	public String planEndtime;
	public String contactaddr;
	public String ordertype;
	public String acceptType;
	public String status;
	public String evaluate;
	public String onsiteTime;
	public String serviceQuality;
	public String serviceAttitude;
	public String engineerName;
	public String personalPhotoPath;
	public String evaluateDate;
	public String evaluateInfo;
	public List<CommentContentInfo> evaluates;
	/**
	 * Same form that MakeCommentActivity submits: uploaded object names joined by commas.
	 */
	public String storagePath;
}
