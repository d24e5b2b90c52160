package com.cyrotec.app.mass.purchase.apiEntity;

import android.support.annotation.Nullable;

import java.util.List;

/**
 * Unlike the PropertyItemEntity items in its list, this class is not Serializable.
 */
public class ProductPropertyItemEntity {
	public int start_date;// 经营时间 1 ~12
	public int price_unit;// 0：克 1：斤 2：元/套
	public double product_price;// 销售单价
	public int price_type; //销售价格类型 0:固定销售价格,1:按照供应市场价,
	public int in_stock; //是否有货
	@Nullable
	public List<PropertyItemEntity> properties; //自定义属性列表
}
