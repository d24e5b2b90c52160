/*
 * Describes one product in the user's supply list, with images, videos, pricing, amounts,
 * properties and optional agricultural-supply attributes. It is Serializable so it can be passed
 * whole. Items are identified only by supply_id, and equalsVideo finds a video by its URL.
 */
package com.cyrotec.app.mass.purchase.apiEntityV5;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cyrotec.app.mass.purchase.apiEntity.PropertyItemEntity;
import com.cyrotec.app.mass.purchase.apiEntity.PropertyListEntity;
import com.cyrotec.app.plugin.common.entity.VideoPreviewEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的产品列表页面列表项实体
 */

public class MySupplyProductItemEntity implements Serializable {

    public long product_id;
    public long category_id;
    public int market_id;
    public int location_id;
    public @Nullable
    List<String> product_img;
    public @Nullable
    List<VideoPreviewEntity> product_video;
    public int perfection;
    public int in_stock;
    public @Nullable
    String product_name;
    public @Nullable
    String breed_name;
    public long supply_id;
    public double price;
    public int price_unit;
    public int price_type;
    public @Nullable
    String supply_amount;
    public @Nullable
    String updated_time;
    public @Nullable
    String additional;
    public @Nullable
    String failure_cause;

    public int show_notice;
    /**
     * Starts at -1 until assigned, while the other int fields start at 0.
     */
    public int supply_amount_unit = -1;
    public int start_date;
    public List<PropertyListEntity> listEntities = new ArrayList<>();
    public List<PropertyItemEntity> properties = new ArrayList<>();
    public @Nullable
    SupplyPriceEntity supply_price;
    public @Nullable
    SupplyAgriResEntity agriculture_resource;    // 农资的专用属性


    public MySupplyProductItemEntity() {

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MySupplyProductItemEntity that = (MySupplyProductItemEntity) o;

        // Identity is supply_id alone: two items with the same supply id are equal however much
        // their other fields differ, and hashCode folds that same id.
        return supply_id == that.supply_id;
    }

    @Override
    public int hashCode() {
        return (int) (supply_id ^ (supply_id >>> 32));
    }


    //判断视频地址是否存在list中  存在返回其下标，否则返回-1
    public int equalsVideo(String videoPath) {
        // Returns -1 at once for a null or empty video list or an empty path. Otherwise it returns
        // the index of the first entry whose getV_url equals the path. For example, URLs [a, b]
        // with path b give 1, and path c gives -1.
        if (product_video == null || product_video.size() <= 0 || TextUtils.isEmpty(videoPath)) {
            return -1;
        }

        for (int i = 0; i < product_video.size(); i++) {
            if (videoPath.equals(product_video.get(i).getV_url())) {
                return i;
            }
        }

        return -1;
    }

}
