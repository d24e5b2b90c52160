/*
 * Serializable detail record of one supply product: product data, pricing, images and videos,
 * seller profile and counts, purchase status, and a list of the seller's other supplies. Fields
 * marked @Nullable may be missing. customer_avatar, customer_app_age and properties start as empty
 * strings, so they stay non-null unless something sets them to null.
 */
package com.cyrotec.app.mass.purchase.apiEntity;

import android.support.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.VideoPreviewEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 新版我的供应详情
 */
public class MySupplyProductDetailEntity implements Serializable {
    public int start_date;// 经营时间 1 ~12
    public int price_unit;// 0：克 1：斤 2：元/套
    public double product_price;// 销售单价
    @Nullable
    public String location;// 产地
    @Nullable
    public String supply_location;//供应地
    @Nullable
    public String additional;// 附加说明
    @Nullable
    public String user_tags;// 用户标签
    public long customer_id;//用户id
    @Nullable
    public String customer_name;//供应商名
    public String customer_avatar = "";//供应商头像
    public int customer_comment= 0;//供应商评论数量
    public String customer_app_age = "";
    @Nullable
    public String distance;//距离供应
    public long product_id;//产品id
    @Nullable
    public String product_name;//产品名
    @Nullable
    public List<String> product_img;//产品图
    @Nullable
    public List<VideoPreviewEntity> product_video;
    @Nullable
    public List<MyProductListEntity> other_supply_list;//其他供应

	public int user_type;

    @Nullable
    public String time_str;

    @Nullable
    public String show_score5;//显示满分5分的评分是字符串

    public int show_star5;//显示满分5分的评分

    public int price_type;//0:市场行情价；1：供需面议

    public int score;//供应商评分

    @Nullable
    public String breed_name;//品种名

    public long breed_id;//品种id

    public int location_id;//地址资源

    public int view_count;//浏览次数


    public int order_count;//用户成交单数

    public int in_stock; //是否有货

    public String properties = "";//自定义属性

    @Nullable
    public SupplyDetailBuyNowEntity supply_status;

    /**
     * Non-static inner class, so each instance is tied to an outer entity; it pairs the buy-now
     * flag with an optional popup entity.
     */
    public class SupplyDetailBuyNowEntity implements Serializable{
        public int can_buy_now = 1;//缺省值为1，表示可以一键下单
        @Nullable
        public CommonPopupEntity click_popup;
    }

    /**
     * Short entry for one item of other_supply_list. It reuses the outer pricing fields price_unit
     * and in_stock, and has supply_id where the outer class has product_id.
     */
    public class MyProductListEntity implements Serializable{
        public long supply_id;//供应id
        public double product_price;//供应价格
        public @Nullable String product_name;//产品名
        public @Nullable List<String> product_img;
        public @Nullable String breed_name;//品种名
        public int in_stock;
        public int price_unit;
    }

}
