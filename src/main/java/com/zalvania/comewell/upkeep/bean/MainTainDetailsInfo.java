/*
 * Serializable root for a maintenance item's detail, split into four nested static parts. They
 * hold the item itself (maintain1), its counts (maintain4), three band texts (maintain2) and the
 * enterprise name, phone and id (maintain3). All nested values are plain strings.
 */
package com.zalvania.comewell.upkeep.bean;

import java.io.Serializable;

public class MainTainDetailsInfo implements Serializable {
    /**
     * Field order does not follow the class numbering: stats holds maintain4 and detail holds
     * maintain2.
     */
    public MainTainDetailsInfo.maintain1 maintain;
    public MainTainDetailsInfo.maintain4 stats;
    public MainTainDetailsInfo.maintain2 detail;
    public MainTainDetailsInfo.maintain3 enterprise;

    public static class maintain1 {
        public String id;
        public String totalsales;//累计安装
        public String title;
        public String price;//原价
        public String description;
        public String goodsales;//好评
        public String image;//图片
        public String goodsType;//标签：单品,套餐

    }

    public static class maintain2 {
        public String band1;
        public String band2;
        public String band3;

    }

    public static class maintain3 {
        public String name;
        public String phone;
        public String enterpriseId;

    }

    public static class maintain4 {
        public String count;
        public String goodSales;
        public String totalSales;

    }
}
