/*
 * Serializable holder of public string fields describing one waiting order: contact details,
 * engineers, coordinates, order date and title.
 */
package com.zalvania.comewell.offer.bean;

import java.io.Serializable;

public class WaitingInfo implements Serializable {
    public String brand;
    public String contactAddr;
    public String contactName;
    public String engineers;
    public String latitude;
    public String longitude;
    public String orderDate;
    public String orderTitle;
    public String phone;
    public String sex;
}
