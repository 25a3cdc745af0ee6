/*
 * Serializable authorization entry with every field a string; LicensedFragment receives lists of
 * these nested inside AddAuthParentBean.
 */
package com.zalvania.comewell.engineer.bean;

import java.io.Serializable;

public class AddAuthChildBean implements Serializable {
    public String imagePath;
    public String accreditCategory;
    public String engineerId;
    public String accreditStart;
    public String auditStatus;
    public String accreditBrand;
    public String accreditId;
    public String accreditEnd;
    public String isEnable;
}
