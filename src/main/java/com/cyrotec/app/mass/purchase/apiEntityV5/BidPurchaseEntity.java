/*
 * Groups a buyer, their purchase request and the user's bid on it, which may be null, with call
 * info, action rights and contact state as one entry. Its equality covers only the three nested
 * entities.
 */
package com.cyrotec.app.mass.purchase.apiEntityV5;

import android.support.annotation.Nullable;

import com.cyrotec.app.mass.purchase.apiEntity.ActionRightsEntity;
import com.cyrotec.app.plugin.common.entity.CallInfoEntity;

public class BidPurchaseEntity {

    public static final int STATUS_TO_BID = 1;
    public static final int STATUS_BID_TIME_OVER = 2;
    public static final int STATUS_BIDED = 3;

    // 配置项数据结构
    public @Nullable BidInfoEntity bid_info; // 用户报价，没有则为空
    public @Nullable BuyerInfoEntity buyer_info; // 买家信息
    public @Nullable PurchaseInfoEntity purchase_info; // 求购基本信息

    public @Nullable CallInfoEntity call_info; // 电话信息
    public @Nullable ActionRightsEntity action_rights;

    public @Nullable String no_contact_tip;

    public boolean contacted;

    public int is_te_mai;

    public String time = "";

    /**
     * Equality delegates to the equals of buyer_info, purchase_info and bid_info. contacted, time,
     * the tip and call info are ignored, so an entry that differs only in those fields still
     * counts as equal. hashCode mixes the same three fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BidPurchaseEntity that = (BidPurchaseEntity) o;

        if (buyer_info != null ? !buyer_info.equals(that.buyer_info) : that.buyer_info != null)
            return false;
        if (purchase_info != null ? !purchase_info.equals(that.purchase_info) : that.purchase_info != null)
            return false;
        return bid_info != null ? bid_info.equals(that.bid_info) : that.bid_info == null;
    }

    @Override
    public int hashCode() {
        int result = buyer_info != null ? buyer_info.hashCode() : 0;
        result = 31 * result + (purchase_info != null ? purchase_info.hashCode() : 0);
        result = 31 * result + (bid_info != null ? bid_info.hashCode() : 0);
        return result;
    }
}
