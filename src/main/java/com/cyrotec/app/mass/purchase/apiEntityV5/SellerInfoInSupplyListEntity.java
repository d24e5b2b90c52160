package com.cyrotec.app.mass.purchase.apiEntityV5;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No equals or hashCode, so two instances are equal only if they are the same object.
 */
public class SellerInfoInSupplyListEntity implements Serializable{

    public long customer_id;//	int	商家ID
    public String seller_name;//	string	卖家昵称或客服名称
    public ArrayList<Integer> seller_privilege_tags;//	uint[]	卖家特权(	as_icon)
    public ArrayList<Integer> seller_cert_tags;//	uint[]	客服认证（as_icon)

}
