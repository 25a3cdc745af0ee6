/*
 * Serializable row for one maintenance item, with id, title, text price, image and goodsType, and
 * a quantity that starts at 0.
 */
package com.zalvania.comewell.upkeep.bean;

import java.io.Serializable;

public class MaintainDetailInfo implements Serializable {
    public int quantity = 0;
    public String id;
    public String price;
    public String title;
    public String image;
    public String goodsType;//标签
}
