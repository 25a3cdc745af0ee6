package com.zalvania.comewell.upkeep.bean;

/**
 * Counts kept as Strings.
 */
public class MainTainDetailsInfo$maintain4 {
    public String count;
    public String goodSales;
    public String totalSales;

}
