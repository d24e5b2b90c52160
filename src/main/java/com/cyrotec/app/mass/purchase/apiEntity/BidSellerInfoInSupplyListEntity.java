/*
 * Carries the reduced seller data shown in a supply list: a customer id, a name, and nullable
 * lists of integer certification and privilege tags.
 */
package com.cyrotec.app.mass.purchase.apiEntity;

import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

public class BidSellerInfoInSupplyListEntity implements Serializable {
    public long customer_id;
    /*卖家姓名*/
    @Nullable
    public String seller_name;
    /*卖家资质标签*/
    @Nullable
    public ArrayList<Integer> seller_cert_tags;
    /*卖家特权标签*/
    @Nullable
    public ArrayList<Integer> seller_privilege_tags;
}
