/*
 * Serializable purchase configuration holding two nullable lists, logistics options and integer
 * packaging units, so readers must null-check both.
 */
package com.cyrotec.app.mass.purchase.apiEntityV5;

import android.support.annotation.Nullable;

import com.cyrotec.app.plugin.common.entity.SupplyPurchaseOptionEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class SupplyPurchaseConfigAgriResEntity implements Serializable {
    @Nullable
    public ArrayList<SupplyPurchaseOptionEntity> logistics_options;//物流方案
    @Nullable
    public ArrayList<Integer> packaging_units;//包装单位列表
}
