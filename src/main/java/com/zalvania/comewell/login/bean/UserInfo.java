/*
 * Holds one user's profile as public string fields, even for values such as age and points, and is
 * Serializable so a whole profile can be written out and read back as one object.
 */
package com.zalvania.comewell.login.bean;

import java.io.Serializable;

/**
 * 用户实体
 **/

public class UserInfo implements Serializable {
    private static final long serialVersionUID = 7186526560446769302L;
    public String userId;
    public String userLevel;
    public String userName;
    public String cellphone;
    public String userSex;
    public String age;
    public String realityName;
    public String signature;
    public String userPhoto;
    public String points;
    public String email;
    public String phoneNumber;
    public String postCode;
}
