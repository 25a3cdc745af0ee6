package com.zalvania.comewell.upkeep.bean;

/**
 * Enterprise contact fields; same shape as OrgInfo without logo.
 */
public class MainTainDetailsInfo$maintain3 {
    public String name;
    public String phone;
    public String enterpriseId;

}
