/*
 * Carries the fields of a purchase request being published: product, unit and volume, date range,
 * price bounds, frequency, origins and spec properties. It is Serializable and has no logic of its
 * own.
 */
package com.cyrotec.app.mass.purchase.apiEntityV5;

import android.support.annotation.Nullable;

import com.cyrotec.app.mass.purchase.apiEntity.PropertyItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PublishPurchaseEntity implements Serializable {

    public long product_id;
    public @Nullable
    String product_name;
    public int unit;
    public long volume;
    public long purchase_start_date;
    public long purchase_end_date;
    public long buy_price_min;
    public long buy_price_max;
    public @Nullable
    String additional;
    public int freq;
    public @Nullable
    ArrayList<Integer> provenance;
    public @Nullable
    ArrayList<String> provenance_name;
    public @Nullable
    List<PropertyItemEntity> spec;

}
