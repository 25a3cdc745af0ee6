/*
 * Serializable bean holding one service line's price, quantity and title, each kept as a string.
 */
package com.zalvania.comewell.pay.bean;

import java.io.Serializable;

public class ServiceAmountInfo implements Serializable {
    public String price;
    public String quantity;
    public String title;

}
