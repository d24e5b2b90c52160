/*
 * Holds a seller's profile for display: names, rating, distance, ids, tag id lists, location,
 * avatar, join years and a recent-contact value. Two accessors split recent_contact on a
 * semicolon, one returning the period part and the other the count. equals compares both ids and
 * five text fields. hashCode uses seller_id and the same text fields, so equal objects still hash
 * alike. Rating, tags and contact data take no part in either method.
 */
package com.cyrotec.app.mass.purchase.apiEntityV5;

import android.text.TextUtils;

import java.util.ArrayList;

public class SellerInfoEntity{


    public String seller_name="";//	string	卖家昵称或客服名称
    public String seller_type="";//	string	卖家主营
    public int show_star5;//卖家显示评分 星等级 占满5个屏幕
    public String show_score5;//卖家显示评分
    public String distance="";//	string	距离
    public int cnt_commented;//卖家评价量
    public long seller_id;//	uint	卖家customer_id
    public long seller_customer_id;//	string	客服customer_id，如果不是客服则跟customer_id一样
    public ArrayList<Integer> seller_cert_tags;//	uint[]	客服认证（as_icon)
    public int seller_identity_id;//	int	卖家身份图标，0表示没有身份图标
    public ArrayList<Integer> seller_privilege_tags;//	uint[]	卖家特权(	as_icon)
    public ArrayList<Integer> seller_medal_tags;//	uint[]	卖家勋章(	as_icon)
    public String seller_location="";//	string	卖家地址
    public String seller_avatar="";
    public String join_year="";//	入驻年限
    /**
     * Expected to hold two parts separated by one semicolon; anything else makes both accessors
     * return null.
     */
    private String recent_contact="";//近30天询盘
    /**
     * Returns the first part only when the split gives exactly two parts. For example, "30 days;5"
     * gives "30 days", while an empty value, a value with no semicolon, or one with three parts
     * gives null.
     */
    public String getRecentContactPeriod(){
        if(!TextUtils.isEmpty(recent_contact)){
            String[]recentContact = recent_contact.split(";");
            if(recentContact.length==2){
                return recentContact[0];
            }
        }
        return null;
    }
    /**
     * Uses the same split as getRecentContactPeriod but returns the second part, so "30 days;5"
     * gives "5". A trailing semicolon, as in "30 days;", gives null, because split drops the
     * trailing empty part and leaves a single element.
     */
    public String getRecentContactNum(){
        if(!TextUtils.isEmpty(recent_contact)){
            String[]recentContact = recent_contact.split(";");
            if(recentContact.length==2){
                return recentContact[1];
            }
        }
        return null;
    }
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SellerInfoEntity that = (SellerInfoEntity) o;

        if (seller_id != that.seller_id) return false;
        if (seller_customer_id != that.seller_customer_id) return false;
        if (seller_name != null ? !seller_name.equals(that.seller_name) : that.seller_name != null)
            return false;
        if (seller_type != null ? !seller_type.equals(that.seller_type) : that.seller_type != null)
            return false;
        if (distance != null ? !distance.equals(that.distance) : that.distance != null)
            return false;
        if (seller_location != null ? !seller_location.equals(that.seller_location) : that.seller_location != null)
            return false;
        return seller_avatar != null ? seller_avatar.equals(that.seller_avatar) : that.seller_avatar == null;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit seller_id into an int by XOR-ing its high and low halves. Leaving
        // seller_customer_id out still keeps hashing consistent, because equals also requires
        // equal seller_id.
        int result = (int) (seller_id ^ (seller_id >>> 32));
        result = 31 * result + (seller_name != null ? seller_name.hashCode() : 0);
        result = 31 * result + (seller_type != null ? seller_type.hashCode() : 0);
        result = 31 * result + (distance != null ? distance.hashCode() : 0);
        result = 31 * result + (seller_location != null ? seller_location.hashCode() : 0);
        result = 31 * result + (seller_avatar != null ? seller_avatar.hashCode() : 0);
        return result;
    }
}
