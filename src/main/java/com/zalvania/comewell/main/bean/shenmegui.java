/*
 * Holds a list of category strings that starts empty, plus a category type and a click flag.
 */
package com.zalvania.comewell.main.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class shenmegui implements Serializable{

    public List<String> categorys=new ArrayList<String>();
    public String categorytype;
    public boolean isclick;


}
