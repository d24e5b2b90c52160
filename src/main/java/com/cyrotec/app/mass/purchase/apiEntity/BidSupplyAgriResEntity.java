/*
 * Holds a supply's resource details: integer sale areas, a scope string that defaults to "", a
 * brand name and id, and a nullable in_review value.
 */
package com.cyrotec.app.mass.purchase.apiEntity;

import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

public class BidSupplyAgriResEntity implements Serializable {
    @Nullable
    public ArrayList<Integer> sale_area;
    public String scope = "";
    @Nullable
    public String res_brand_name;
    public int res_brand_id;
    @Nullable
    public Integer in_review;
}
