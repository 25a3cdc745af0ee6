/*
 * Serializable holder of a list of JuanInfo vouchers, with voucherSize, onsiteAmount and point
 * kept as strings; voucher starts null.
 */
package com.zalvania.comewell.upkeep.bean;

import com.zalvania.comewell.mine.bean.JuanInfo;

import java.io.Serializable;
import java.util.List;

public class YouhuiInfo implements Serializable {
   public List<JuanInfo> voucher;
   public String voucherSize;
   public String onsiteAmount;
   public String point;
}
