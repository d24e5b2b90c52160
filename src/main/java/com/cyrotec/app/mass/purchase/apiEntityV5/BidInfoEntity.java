/*
 * Carries one bid: its id, status, price with unit and type, description, pictures, videos and
 * supply properties. equals and hashCode use the same ten fields, and BidPurchaseEntity equality
 * relies on them.
 */
package com.cyrotec.app.mass.purchase.apiEntityV5;

import android.support.annotation.Nullable;

import com.cyrotec.app.mass.purchase.apiEntity.PropertyItemEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;

import java.util.ArrayList;

public class BidInfoEntity {

    // 报价信息

    public long bid_id;
    public int bid_status;
    public String bid_price = "";
    public int bid_price_unit;
    public int bid_price_type; // 1 落地价, 2 车板价
    public int has_pic;
    public int contacted;

    public @Nullable ArrayList<String> bid_pics;
    public @Nullable ArrayList<VideoPicPreviewEntity> bid_video;

    public int match_expected;

    public int read;
    public String bid_desc = "";
    public @Nullable ArrayList<PropertyItemEntity> supply_properties;     // 供应属性

    /**
     * Fields compared here are bid_id, bid_status, bid_price_unit, has_pic, contacted, read,
     * bid_price, bid_desc, bid_pics and bid_video. bid_price_type, match_expected and
     * supply_properties do not affect equality. A field added to this check must also be added to
     * hashCode, or equal bids could hash differently.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BidInfoEntity that = (BidInfoEntity) o;

        if (bid_id != that.bid_id) return false;
        if (bid_status != that.bid_status) return false;
        if (bid_price_unit != that.bid_price_unit) return false;
        if (has_pic != that.has_pic) return false;
        if (contacted != that.contacted) return false;
        if (read != that.read) return false;
        // Null-safe comparison: two nulls are equal, while a null and a non-null are not.
        if (bid_price != null ? !bid_price.equals(that.bid_price) : that.bid_price != null)
            return false;
        if (bid_desc != null ? !bid_desc.equals(that.bid_desc) : that.bid_desc != null)
            return false;
        if (bid_pics != null ? !bid_pics.equals(that.bid_pics) : that.bid_pics != null)
            return false;
        return bid_video != null ? bid_video.equals(that.bid_video) : that.bid_video == null;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XOR of its high and low halves; each later field is
        // mixed in by multiplying by 31.
        int result = (int) (bid_id ^ (bid_id >>> 32));
        result = 31 * result + bid_status;
        result = 31 * result + (bid_price != null ? bid_price.hashCode() : 0);
        result = 31 * result + bid_price_unit;
        result = 31 * result + has_pic;
        result = 31 * result + contacted;
        result = 31 * result + read;
        result = 31 * result + (bid_desc != null ? bid_desc.hashCode() : 0);
        result = 31 * result + (bid_pics != null ? bid_pics.hashCode() : 0);
        result = 31 * result + (bid_video != null ? bid_video.hashCode() : 0);
        return result;
    }
}
