package com.cyrotec.app.mass.purchase.apiEntityV5;

import java.io.Serializable;
import java.util.ArrayList;

public class SupplyItemInSupplyListEntity implements Serializable {
    public long supply_id;//	int	供应 id
    public SellerInfoInSupplyListEntity seller_info;//	object	卖家信息，跟供应详情一样
    public String supply_name;//	string	供应名称
    public int supply_img_type;//	int	供应图视频类型,0为预览图，1为视频
    public String supply_img;//	string	供应图，根据img_type为图片或者是视频链接
    public int price_unit;//	int	1为可议价，0为不可议价
    public String price;//	string	价格
    public String added_time="";//	string	上架时间
    public String supply_address;//	string	供应地区
    public ArrayList<Integer> business_tags;//	uint[]	业务标签
    public ArrayList<Integer> operation_tags;//	uint[]	运营标签
    public String update_time;//	string	更新时间
    public String supply_activity;//用于显示活动横幅文案，可跳转

    /**
     * Equality is supply_id alone, so items with the same id are equal even if price, name or
     * seller differ. Hash-based sets keep only one of them.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SupplyItemInSupplyListEntity that = (SupplyItemInSupplyListEntity) o;

        return supply_id == that.supply_id;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int the same way Long.hashCode does, matching equals.
        return (int) (supply_id ^ (supply_id >>> 32));
    }
}
