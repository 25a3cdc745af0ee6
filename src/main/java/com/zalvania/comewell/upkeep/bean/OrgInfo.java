/*
 * Serializable organisation record holding name, phone, enterpriseId and logo, all as strings.
 */
package com.zalvania.comewell.upkeep.bean;

import java.io.Serializable;

public class OrgInfo implements Serializable {
    public String name;
    public String phone;
    public String enterpriseId;
    public String logo;


}
