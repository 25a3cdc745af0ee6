/*
 * Serializable cart group for one enterprise, holding its line items, a total price string, the
 * enterprise's contact details and a group-level selected flag.
 */
package com.zalvania.comewell.cart.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CartInfo implements Serializable {
    public List<CartDetailsInfo> maintains = new ArrayList<CartDetailsInfo>();
    public EnterpriseInfo enterprise;
    public String totalPrice;
    // 是否选中
    public boolean select = false;

    public class EnterpriseInfo implements Serializable {
        public String enterpriseId;
        public String name;
        public String phone;

    }
}
