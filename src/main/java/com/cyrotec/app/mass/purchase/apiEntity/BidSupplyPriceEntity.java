/*
 * Holds large, small and single price tiers as strings, each with an amount, plus int unit codes
 * that default to -1.
 */
package com.cyrotec.app.mass.purchase.apiEntity;

import java.io.Serializable;

public class BidSupplyPriceEntity implements Serializable {
    public String price_large = "";
    public String price_large_amount = "";
    public String price_small = "";
    public String price_small_amount = "";
    public int price_unit = -1;
    public String price_single = "";
    public String price_single_amount = "";
    public int price_unit_single = -1;
}
