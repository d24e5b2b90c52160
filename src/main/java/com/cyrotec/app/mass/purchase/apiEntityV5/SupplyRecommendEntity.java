/*
 * Serializable supply listing for a recommendation list, carrying product, price, seller and
 * image-tag data plus its own list position. Identity rests on supply_id alone: equals and
 * hashCode read only that field, so two entries with the same id but different prices count as
 * equal in sets and maps. isPreSell and isFieldPrice turn the sale_type and price_type codes into
 * flags, and getPriceTypeStr picks a label from the latter. Matching AppMethodBeat.i and o calls
 * with the same number bracket several method bodies for tracing.
 */
package com.cyrotec.app.mass.purchase.apiEntityV5;

import android.support.annotation.Nullable;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.Serializable;

public class SupplyRecommendEntity implements Serializable {
    public long supply_id;
    @Nullable
    public String product_name;
    @Nullable
    public String breed_name;
    public int promotion;
    @Nullable
    public String price;  //价格
    public int price_type;//1 地头价
    public int price_unit;  //价格单位
    @Nullable
    public String time_str;//发布时间
    public int sale_type; //售卖方式 2 预售
    @Nullable
    public String properties_str;//属性
    public long customer_id;//customer id
    @Nullable
    public String supply_location;//产地
    @Nullable
    public String product_img;// 商卖图片地址
    public boolean has_multi_img;//是否显示多张头图的标签
    @Nullable
    public String seller_name;
    @Nullable
    public String seller_type;
    @Nullable
    public String seller_tags;//卖家标签
    public int order_count;
    @Nullable
    public String date;//最近成交时间

    /**
     * 记录自己在列表中的位置
     */
    public int posInList;

    /**
     * 供应列表头图标签类型
     */
    public int supply_img_type;


    /**
     * 供应列表头图标签文案
     */
    @Nullable
    public String supply_img_tag;

    @Override
    public boolean equals(Object o) {
        AppMethodBeat.i(14850);
        // Every return path calls AppMethodBeat.o with 14850 first, so each entry call is paired
        // with an exit.
        if (this == o) {
            AppMethodBeat.o(14850);
            return true;
        }
        // getClass rather than instanceof, so an instance of a subclass never equals a plain
        // instance.
        if (o == null || getClass() != o.getClass()) {
            AppMethodBeat.o(14850);
            return false;
        }

        SupplyRecommendEntity that = (SupplyRecommendEntity) o;

        boolean result = supply_id == that.supply_id;
        AppMethodBeat.o(14850);
        return result;
    }

    @Override
    public int hashCode() {
        AppMethodBeat.i(14851);
        // Folds the 64-bit id into an int by XOR of its high and low halves; like equals, it reads
        // supply_id alone.
        int result = (int) (supply_id ^ (supply_id >>> 32));
        AppMethodBeat.o(14851);
        return result;
    }

    /**
     * 是否预售
     */
    public boolean isPreSell() {
        // Only sale_type 2 counts as presale; every other value gives false.
        return sale_type == 2;
    }

    public String getPriceTypeStr() {
        AppMethodBeat.i(14852);
        // price_type 1 gives 地头价; any other value, including the default 0, gives 上车价.
        String typeStr = isFieldPrice() ? "地头价" : "上车价";
        AppMethodBeat.o(14852);
        return typeStr;
    }

    public boolean isFieldPrice() {
        return price_type == 1;
    }
}
