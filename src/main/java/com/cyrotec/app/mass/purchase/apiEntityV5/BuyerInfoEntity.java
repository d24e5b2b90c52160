/*
 * Holds a buyer's profile for display: ids, name, type, avatar, distance, location and purchase
 * counts. Identity is the id and name only.
 */
package com.cyrotec.app.mass.purchase.apiEntityV5;

import android.support.annotation.Nullable;

public class BuyerInfoEntity {

    // 基本信息
    public long buyer_id;
    public @Nullable String buyer_name;

    public @Nullable String buyer_customer_id;

    public String buyer_type = "";
    public String buyer_avatar = "";              // 买家头像
    public int identity_id;                 // 买家身份id

    public String distance = ""; // 距离
    public @Nullable
    String current_location; // 当前位置

    public int recent_purchase_count;       // 最近发布的求购单数
    public int purchase_order_cnt;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BuyerInfoEntity that = (BuyerInfoEntity) o;

        // Two buyers are equal when buyer_id matches and buyer_name matches, with two nulls
        // counting as equal. hashCode combines the same two fields, so changes to avatar or
        // distance never affect either.
        if (buyer_id != that.buyer_id) return false;
        return buyer_name != null ? buyer_name.equals(that.buyer_name) : that.buyer_name == null;
    }

    @Override
    public int hashCode() {
        int result = (int) (buyer_id ^ (buyer_id >>> 32));
        result = 31 * result + (buyer_name != null ? buyer_name.hashCode() : 0);
        return result;
    }
}
