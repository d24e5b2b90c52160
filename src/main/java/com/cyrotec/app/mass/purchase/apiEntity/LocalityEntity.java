/*
 * Pairs a location id with its nullable path name.
 */
package com.cyrotec.app.mass.purchase.apiEntity;

import android.support.annotation.Nullable;

public class LocalityEntity {
    public int location_id;
    @Nullable
    public String path_name;
}
