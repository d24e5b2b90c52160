/*
 * Holds a seller's profile, rating and tag data for a bid. recent_contact is private and read only
 * through two getters that split it on ';' and each return one part. equals and hashCode compare
 * the ids and display strings only, and ignore ratings and tags.
 */
package com.cyrotec.app.mass.purchase.apiEntity;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;

public class BidSellerInfoEntity {
    public long seller_customer_id;
    public long seller_id;
    /**
     * These strings start as "" so they are non-null until assigned, yet equals and hashCode still
     * handle null.
     */
    public String seller_name = "";
    public String seller_type = "";
    public String distance = "";
    public String seller_location = "";
    private String recent_contact = "";
    public String seller_avatar = "";
    public String join_year = "";


    @Nullable
    public String show_score5;
    public int show_star5;
    public int cnt_commented; //累计评价用户数
    @Nullable
    public ArrayList<Integer> seller_cert_tags;
    /**
     * 商户等级图标
     */
    public int seller_identity_id;
    /**
     * 卖家特权（特权标签）
     */
    @Nullable
    public ArrayList<Integer> seller_privilege_tags;
    @Nullable
    public ArrayList<Integer> seller_medal_tags;

    /**
     * recent_contact 格式为 "时间段;次数"
     */
    @Nullable
    public String getRecentContactPeriod(){
        AppMethodBeat.i(15658);
        // Returns the part before ';' only when the string splits into exactly two parts, and null
        // otherwise. For example, "x;3" gives "x" and "x;3;y" gives null. "x;" also gives null
        // because split drops the trailing empty part, while ";3" gives "".
        if(!TextUtils.isEmpty(recent_contact)){
            String recents[] = recent_contact.split(";");
            if(recents.length == 2){
                String result = recents[0];
                AppMethodBeat.o(15658);
                return result;
            }
        }
        AppMethodBeat.o(15658);
        return null;
    }

    @Nullable
    public String getRecentContactNum(){
        AppMethodBeat.i(15659);
        // Works like the period getter but returns the part after ';', so "x;3" gives "3". A null
        // or empty recent_contact gives null.
        if(!TextUtils.isEmpty(recent_contact)){
            String recents[] = recent_contact.split(";");
            if(recents.length == 2){
                String result = recents[1];
                AppMethodBeat.o(15659);
                return result;
            }
        }
        AppMethodBeat.o(15659);
        return null;
    }

    @Override
    public boolean equals(Object o) {
        AppMethodBeat.i(15660);
        if (this == o) {
            AppMethodBeat.o(15660);
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            AppMethodBeat.o(15660);
            return false;
        }

        BidSellerInfoEntity that = (BidSellerInfoEntity) o;

        // Checks the two ids first, then five display strings with null-safe comparisons;
        // recent_contact, ratings and tag lists do not affect equality.
        if(seller_id != that.seller_id ){
            AppMethodBeat.o(15660);
            return false;
        }
        if(seller_customer_id != that.seller_customer_id){
            AppMethodBeat.o(15660);
            return false;
        }

        if (seller_name != null ? !seller_name.equals(that.seller_name) : that.seller_name != null) {
            AppMethodBeat.o(15660);
            return false;
        }
        if (seller_type != null ? !seller_type.equals(that.seller_type) : that.seller_type != null) {
            AppMethodBeat.o(15660);
            return false;
        }
        if (distance != null ? !distance.equals(that.distance) : that.distance != null) {
            AppMethodBeat.o(15660);
            return false;
        }
        if (seller_location != null ? !seller_location.equals(that.seller_location) : that.seller_location != null) {
            AppMethodBeat.o(15660);
            return false;
        }
        boolean result = seller_avatar != null ? seller_avatar.equals(that.seller_avatar) : that.seller_avatar == null;
        AppMethodBeat.o(15660);
        return result;
    }

    @Override
    public int hashCode() {
        AppMethodBeat.i(15661);
        // Leaves out seller_customer_id, which equals does check; hashing only some of the fields
        // that equals compares still gives equal objects equal hashes.
        int result = (int) (seller_id ^ (seller_id >>> 32));
        result = 31 * result + (seller_name != null ? seller_name.hashCode() : 0);
        result = 31 * result + (seller_type != null ? seller_type.hashCode() : 0);
        result = 31 * result + (distance != null ? distance.hashCode() : 0);
        result = 31 * result + (seller_location != null ? seller_location.hashCode() : 0);
        result = 31 * result + (seller_avatar != null ? seller_avatar.hashCode() : 0);
        AppMethodBeat.o(15661);
        return result;
    }
}
