/*
 * Describes one supply listing the user posted, with product, stock, pricing, media and location
 * details. Identity rests on supply_id alone, and equalsVideo finds a video URL among the
 * listing's videos.
 */
package com.cyrotec.app.mass.purchase.apiEntity;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.plugin.common.entity.VideoPreviewEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BidMySupplyProductItemEntity implements Serializable{

    public long supply_id;
    @Nullable
    public String product_name;
    public int in_stock;
    @Nullable
    public String additional;
    @Nullable
    public List<String> product_img;
    public long product_id;
    public List<BidPropertyListEntity> listEntities = new ArrayList<>();
    public List<PropertyItemEntity> properties = new ArrayList<>();
    @Nullable
    public String supply_amount;
    public int supply_amount_unit = -1;
    public double price;
    public long category_id;
    @Nullable
    public String breed_name;
    public int location_id;
    @Nullable
    public String updated_time;
    public int show_notice;

    @Nullable
    public List<VideoPreviewEntity> product_video;


    public int market_id;
    @Nullable
    public BidSupplyAgriResEntity agriculture_resource;
    @Nullable
    public BidSupplyPriceEntity supply_price;
    public int price_type;
    public int price_unit;
    public int start_date;

    public int perfection;//完善度


    /*  失败原因*/
    @Nullable
    public String failure_cause;

    public BidMySupplyProductItemEntity() {
        AppMethodBeat.i(15701);
        AppMethodBeat.o(15701);
    }

    /**
     * Two items are equal when their supply_id matches, whatever their other fields hold, so an
     * edited copy of the same listing still counts as equal in lists and sets.
     */
    @Override
    public boolean equals(Object o) {
        AppMethodBeat.i(15702);
        if (this == o) {
            AppMethodBeat.o(15702);
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            AppMethodBeat.o(15702);
            return false;
        }

        BidMySupplyProductItemEntity that = (BidMySupplyProductItemEntity) o;

        boolean result = supply_id == that.supply_id;
        AppMethodBeat.o(15702);
        return result;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit supply_id into 32 bits the same way Long.hashCode does, which keeps it
        // consistent with equals; e.g. supply_id 4294967301 has high word 1 and low word 5, giving
        // 1 ^ 5 = 4.
        return (int) (supply_id ^ (supply_id >>> 32));
    }

    public int equalsVideo(String videoUrl) {
        AppMethodBeat.i(15703);
        // Returns the index of the first product_video whose v_url equals videoUrl. It returns -1
        // when none matches, when the list is null or empty, or when videoUrl is null or empty;
        // e.g. URLs [a, b] searched for b gives 1.
        if(product_video != null && product_video.size() > 0 && !TextUtils.isEmpty(videoUrl)) {
            for(int i = 0; i < product_video.size(); i ++) {
                if(videoUrl.equals(product_video.get(i).getV_url())){
                    AppMethodBeat.o(15703);
                    return i;
                }
            }
            AppMethodBeat.o(15703);
            return -1;
        } else {
            AppMethodBeat.o(15703);
            return -1;
        }
    }
}
