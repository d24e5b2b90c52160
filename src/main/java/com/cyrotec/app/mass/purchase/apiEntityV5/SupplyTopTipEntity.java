/*
 * Serializable top tip pairing nullable display text with a nullable direct URL.
 */
package com.cyrotec.app.mass.purchase.apiEntityV5;

import android.support.annotation.Nullable;

import java.io.Serializable;

public class SupplyTopTipEntity implements Serializable {
    @Nullable
    public String text;
    @Nullable
    public String direct_url;
}
