/*
 * Pairs a bid's details with its seller's details and compares two such pairs. equals and hashCode
 * combine both parts field by field with null-safe checks, and hasChangedComparedWith uses equals
 * to tell whether an entity for the same bid now holds different data.
 */
package com.cyrotec.app.mass.purchase.apiEntity;

import android.support.annotation.Nullable;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.cyrotec.app.mass.purchase.apiEntityV5.BidInfoEntity;

public class BidAndSellerEntity {

    @Nullable
    public BidInfoEntity bid_info;

    @Nullable
    public BidSellerInfoEntity seller_info;

    @Override
    public boolean equals(Object o) {
        AppMethodBeat.i(15662);
        if (this == o) {
            AppMethodBeat.o(15662);
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            AppMethodBeat.o(15662);
            return false;
        }

        BidAndSellerEntity that = (BidAndSellerEntity) o;

        if (bid_info != null ? !bid_info.equals(that.bid_info) : that.bid_info != null) {
            AppMethodBeat.o(15662);
            return false;
        }
        boolean result = seller_info != null ? seller_info.equals(that.seller_info) : that.seller_info == null;
        AppMethodBeat.o(15662);
        return result;
    }

    @Override
    public int hashCode() {
        AppMethodBeat.i(15663);
        int result = bid_info != null ? bid_info.hashCode() : 0;
        result = 31 * result + (seller_info != null ? seller_info.hashCode() : 0);
        AppMethodBeat.o(15663);
        return result;
    }

    /**
     * Returns true only when both entities share the same bid_id yet differ by equals. A different
     * bid_id counts as no change. Example: bid_id 7 and 7 with different seller names gives true,
     * while bid_id 7 and 8 gives false.
     */
    public boolean hasChangedComparedWith(BidAndSellerEntity entity) {
        AppMethodBeat.i(15664);
        if (bid_info.bid_id != entity.bid_info.bid_id) {
            AppMethodBeat.o(15664);
            return false;
        } else if (equals(entity)) {
            AppMethodBeat.o(15664);
            return false;
        } else {
            AppMethodBeat.o(15664);
            return true;
        }
    }
}
