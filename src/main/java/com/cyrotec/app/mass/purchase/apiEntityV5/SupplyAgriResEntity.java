/*
 * Serializable record of a resource brand: its id and name, a scope, a review flag and a list of
 * sale area codes.
 */
package com.cyrotec.app.mass.purchase.apiEntityV5;

import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

public class SupplyAgriResEntity implements Serializable {
    public int res_brand_id;
    @Nullable
    public String res_brand_name;//资源品牌名称
    /**
     * Starts as an empty string, whereas the other reference fields start null.
     */
    public String scope = "";
    @Nullable
    public Integer in_review;//是否审核中
    @Nullable
    public ArrayList<Integer> sale_area;//销售区域
}
