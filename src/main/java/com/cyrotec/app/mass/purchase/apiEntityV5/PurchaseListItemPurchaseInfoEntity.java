/*
 * Holds one name and value pair for a purchase detail row; either may be null.
 */
package com.cyrotec.app.mass.purchase.apiEntityV5;

import android.support.annotation.Nullable;

public class PurchaseListItemPurchaseInfoEntity {

    public @Nullable String name;
    public @Nullable String value;

}
