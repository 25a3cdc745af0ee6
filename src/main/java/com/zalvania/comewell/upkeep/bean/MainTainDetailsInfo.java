package com.zalvania.comewell.upkeep.bean;

import java.io.Serializable;

/**
 * Groups the four parts of a maintenance item's detail response.
 */
public class MainTainDetailsInfo implements Serializable {
    public MainTainDetailsInfo$maintain1 maintain;
    public MainTainDetailsInfo$maintain4 stats;
    public MainTainDetailsInfo$maintain2 detail;
    public MainTainDetailsInfo$maintain3 enterprise;
}
