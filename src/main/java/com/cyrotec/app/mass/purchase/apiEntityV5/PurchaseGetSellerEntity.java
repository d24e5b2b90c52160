/*
 * Collects the data of a purchase request as public fields. These are the supplementary info,
 * images, amount with its unit code, product and breed, location ids and selected properties.
 */
package com.cyrotec.app.mass.purchase.apiEntityV5;

import com.cyrotec.app.mass.purchase.apiEntity.PropertyItemEntity;
import com.cyrotec.app.plugin.common.entity.PicNameEntity;

import java.util.List;

public class PurchaseGetSellerEntity {
    /*added_req	yes	object	补充资料
    purchase_img	yes	pic_name_obj[]	采购图
    purchase_amount	no	string	采购数量
    purchase_amount_unit	no	int	采购单位，0是斤那，1是头
    属性：[{"property_id":1,"values":[1,2]},{"property_id":2,"values":[50,51]}]*/

    public PurchaseInfoAddedReqEntity added_req;
    public List<PicNameEntity> purchase_img;
    public String purchase_amount;
    public int purchase_amount_unit;
    public long product_id;
    public long breed_id;
    public String product_name;
    public String breed_name;
    public int location_id;
    public String locationShowStr;
    public List<PropertyItemEntity> properties;
    public int my_location_id;
    /**
     * Kept as a plain string; this class neither reads nor builds it.
     */
    public String purchase_extra;

    /**
     * Static holder for an expected price range. The constructor takes the maximum first and the
     * minimum second, which is the reverse of the field declaration order.
     */
    public static class PublishExtra {
        public PublishExtra(String expected_price_max, String expected_price_min) {
            this.expected_price_max = expected_price_max;
            this.expected_price_min = expected_price_min;
        }

        public String expected_price_min;
        public String expected_price_max;
    }
}
