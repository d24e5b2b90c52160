/*
 * Holds a special sale's int id plus nullable name, end time and URL strings.
 */
package com.cyrotec.app.mass.purchase.apiEntityV5;

import android.support.annotation.Nullable;

public class SpecialSaleEntity {
    public int id;
    @Nullable
    public String name;
    @Nullable
    public String end_time;
    @Nullable
    public String url;
}
