/*
 * Carries the details of one supply listing. This covers the seller profile, product and breed,
 * price, stock, media, location, seller rating and a list of the seller's other listings. The two
 * nested types are inner classes, not static ones, so each instance keeps a reference to its
 * enclosing MySupplyProductDetailEntity.
 */
package com.cyrotec.app.mass.purchase.apiEntityV5;

import com.cyrotec.app.mass.purchase.apiEntity.CommonPopupEntity;
import com.cyrotec.app.plugin.common.entity.VideoPreviewEntity;

import java.io.Serializable;
import java.util.List;

public class MySupplyProductDetailEntity implements Serializable {

    public long customer_id;
    public String customer_name;
    public String customer_avatar="";
    public int customer_comment=0;//0-未评价 1-已评价
    public String product_name;
    public String breed_name;
    public long breed_id;
    public long product_id;
    public int price_type;//0-元/斤 1-元/方 2-元/头
    public int price_unit;//元 0代表可议价 1代表不可议价
    public double product_price;
    public int in_stock;//库存头数
    public int start_date;
    public String additional; //附加信息
    public List<String> product_img;
    public List<VideoPreviewEntity> product_video;//供应视频超链接
    public int order_count;
    public int view_count;
    public String location;
    public String supply_location;
    public int location_id;
    public String time_str;
    public int score;//优品卖家评分 360分制
    public int show_star5;//优品卖家显示评分 星等级 占满5个屏幕
    public String show_score5;//优品卖家显示评分
    public List<MyProductListEntity> other_supply_list;
    public String distance;

    public String customer_app_age="";//使用年龄
    public String properties="";//产品属性
    public String user_tags;//卖家标签


    public int user_type;//认证身份

    public SupplyDetailBuyNowEntity supply_status;/*供应状态*/
    /**
     * 是否有立即购买的入口
     */

    public class SupplyDetailBuyNowEntity implements Serializable{
        /**
         * Defaults to 1, so the value stays 1 when nothing assigns it.
         */
        public int can_buy_now = 1;
        public CommonPopupEntity click_popup;
    }

    /**
     * Summary of one of the seller's other listings, as held in other_supply_list and identified
     * by supply_id.
     */
    public class MyProductListEntity implements Serializable {


        public int in_stock;
        public int price_unit;
        public long supply_id;
        public String breed_name;
        public String product_name;
        public List<String> product_img;
        public double product_price;

    }
}
