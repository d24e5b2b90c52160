/*
 * Describes a purchase request for display: product and spec text, pictures and videos, amount,
 * price type, timing, status, origins, location, bid and push counts, properties, name/value
 * detail rows and extra requirements. Equality covers only the id, product text and publish time.
 */
package com.cyrotec.app.mass.purchase.apiEntityV5;

import android.support.annotation.Nullable;

import com.cyrotec.app.mass.purchase.apiEntity.PropertyItemEntity;
import com.cyrotec.app.plugin.common.entity.VideoPicPreviewEntity;

import java.util.ArrayList;
import java.util.List;

public class PurchaseInfoEntity {
    public long purchase_id;
    public String purchase_product = "";
    public String popup_product_name = "";
    public String purchase_spec = ""; // 求购规格
    public
    @Nullable
    ArrayList<String> purchase_pics;
    public
    @Nullable
    ArrayList<VideoPicPreviewEntity> purchase_video;
    public int product_id;
    public int purchase_bided = 0;
    public
    @Nullable
    String product_name;
    public int price_type;
    public long purchase_left_time;
    public String amount = "";
    public int amount_unit;
    public int cnt_bid; // 报价量
    public String published_time = "";
    public String purchase_desc = "";
    public
    @Nullable
    String purchase_name;
    public
    @Nullable
    String provenance_name;
    public
    @Nullable
    ArrayList<String> provenance_names;
    public
    @Nullable
    ArrayList<Integer> provenance;
    public String remaining_time = "";
    public int freq;
    public
    @Nullable
    String freq_name;
    public long purchase_start_date;
    public long purchase_end_date;
    public int purchase_status;
    public String location_name = "";
    public int location_id;
    public
    @Nullable
    SpecialSaleEntity special_sale;
    public
    @Nullable
    List<PropertyItemEntity> properties;
    /**
     * Detail rows as name and value pairs, either of which may be null.
     */
    public
    @Nullable
    ArrayList<PurchaseListItemPurchaseInfoEntity> purchase_info;

    public int cnt_push; // 推送量

    /**
     * May be null like the other annotated fields, so readers must check it before use.
     */
    public
    @Nullable
    PurchaseInfoAddedReqEntity added_req;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PurchaseInfoEntity that = (PurchaseInfoEntity) o;

        // Two purchases are equal when purchase_id, purchase_product and published_time all match,
        // with two nulls counting as equal; status, counts and remaining time are ignored.
        // BidPurchaseEntity equality uses this, and hashCode mixes the same three fields.
        if (purchase_id != that.purchase_id) return false;
        if (purchase_product != null ? !purchase_product.equals(that.purchase_product) : that.purchase_product != null)
            return false;
        return published_time != null ? published_time.equals(that.published_time) : that.published_time == null;
    }

    @Override
    public int hashCode() {
        // Folds the long id into an int by XOR of its halves before the two strings are mixed in
        // by multiplying by 31.
        int result = (int) (purchase_id ^ (purchase_id >>> 32));
        result = 31 * result + (purchase_product != null ? purchase_product.hashCode() : 0);
        result = 31 * result + (published_time != null ? published_time.hashCode() : 0);
        return result;
    }

}
