package com.zalvania.comewell.upkeep.bean;

/**
 * Three plain string fields.
 */
public class MainTainDetailsInfo$maintain2 {
    public String band1;
    public String band2;
    public String band3;

}
