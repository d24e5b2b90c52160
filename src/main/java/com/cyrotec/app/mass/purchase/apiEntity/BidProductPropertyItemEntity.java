/*
 * Holds a product's stock value, its chosen property items and its price details, including unit,
 * start date and price type.
 */
package com.cyrotec.app.mass.purchase.apiEntity;

import android.support.annotation.Nullable;

import java.util.List;

public class BidProductPropertyItemEntity {

    public int in_stock;
    @Nullable
    public List<PropertyItemEntity> properties;
    public double product_price;
    public int price_unit;
    public int start_date;
    public int price_type;

}
