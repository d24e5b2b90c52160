/*
 * Data row whose equals and hashCode use only purchase_id and bid_id. Two rows with the same ids
 * but different text or prices count as the same in sets and list lookups.
 */
package com.cyrotec.app.plugin.common.entity;

/** A row of the seller's bid/purchase lists; equal when purchase and bid are the same. */
public class BidForSellerListEntity {
    public long purchase_id;
    public long bid_id;
    public String purchase_name = "";
    public String volume_str = "";
    public String additional = "";
    public String provenance_name = "";
    public String freq = "";
    public int cnt_bid;
    public long bid_price;
    public int bid_price_unit;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BidForSellerListEntity)) return false;
        BidForSellerListEntity that = (BidForSellerListEntity) o;
        return purchase_id == that.purchase_id && bid_id == that.bid_id;
    }

    @Override
    public int hashCode() {
        // The long result is cast to int, which keeps its low 32 bits. For example, purchase 2 and
        // bid 5 give 2*31+5 = 67.
        return (int) (purchase_id * 31 + bid_id);
    }
}
