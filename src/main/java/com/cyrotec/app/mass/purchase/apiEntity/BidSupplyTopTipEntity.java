/*
 * Holds a tip's text and its direct_url, either of which may be null.
 */
package com.cyrotec.app.mass.purchase.apiEntity;

import android.support.annotation.Nullable;

import java.io.Serializable;

public class BidSupplyTopTipEntity implements Serializable {
    @Nullable
    public String text;
    @Nullable
    public String direct_url;
}
