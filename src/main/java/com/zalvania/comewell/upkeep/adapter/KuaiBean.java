/*
 * Serializable bean for one listed product; every field is a public String that the adapters in
 * this package read directly.
 */
package com.zalvania.comewell.upkeep.adapter;

import java.io.Serializable;

public class KuaiBean implements Serializable{
  public String category;

  public String title;

  public String productName;

  public String price;

  public String image;

  public String id;

  public String goodsales;

  public String totalsales;

  public String goodsType;
}
