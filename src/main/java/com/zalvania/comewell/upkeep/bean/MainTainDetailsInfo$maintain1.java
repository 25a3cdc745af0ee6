package com.zalvania.comewell.upkeep.bean;

/**
 * Fields are Strings, including price and sales counts.
 */
public class MainTainDetailsInfo$maintain1 {
    public String id;
    public String totalsales;//累计安装
    public String title;
    public String price;//原价
    public String description;
    public String goodsales;//好评
    public String image;//图片
    public String goodsType;//标签：单品,套餐

}
