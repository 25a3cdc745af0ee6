/*
 * Serializable holder for one cart line item, with its product fields, ordered quantity and
 * whether the user has selected it.
 */
package com.zalvania.comewell.cart.bean;

import java.io.Serializable;

public class CartDetailsInfo implements Serializable {
    public String goodsType;
    public String id;
    public String image;
    public String price;
    public int quantity;
    public String title;

    // 有没有选中
    public boolean itemselect = false;
}
