package com.zalvania.comewell.upkeep.bean;

import java.io.Serializable;

/**
 * flag starts false, so items begin in the unselected state.
 */
public class UpKeepListViewBean implements Serializable {
	public String id;// 商品的id
	public String category;//流水号
	public String title;// 商品类型
	public String price;// 商品的价格
	public String description;// 描述
	public String productName;// 商品名称
	public int quantity;// 数量
	public boolean flag = false;// 显示选项状态
}
