/*
 * Serializable list item for one supply and its seller info. Identity rests only on supply_id, so
 * equals and hashCode treat two items with the same id as the same.
 */
package com.cyrotec.app.mass.purchase.apiEntity;

import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

public  class SupplyItemInSupplyListEntity implements Serializable {
    public long supply_id;

    public @Nullable String supply_name;

    public @Nullable String supply_img;

    public @Nullable String supply_address;//产品产地

    public @Nullable String price; //供应价格,如500.88KG

    public int price_unit; //	1.斤 2.公斤 3.公吨 4.套 5.车（1车乘以销售单价元/吨）6.公顷 7.棵 8.件

    public String added_time = ""; //添加时间

    public @Nullable String update_time; //修改时间String

    public @Nullable BidSellerInfoInSupplyListEntity seller_info;//推荐的供应商具体信息

    public @Nullable String supply_activity;//活动标签

    public int supply_img_type; //图片类型:1正常的图片，2热门供应， 3为普通，4为热门用户

    public @Nullable ArrayList<Integer> business_tags;//业务标签

    public @Nullable ArrayList<Integer> operation_tags;//运营标签

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SupplyItemInSupplyListEntity that = (SupplyItemInSupplyListEntity) o;

        if (supply_id != that.supply_id) return false;

        return true;
    }

    /**
     * Folds the 64-bit id into an int by XOR of its high and low halves, matching equals. Example:
     * id (1L<<32)|5 gives 5^1 = 4.
     */
    @Override
    public int hashCode() {
        return (int) (supply_id ^ (supply_id >>> 32));
    }
}
