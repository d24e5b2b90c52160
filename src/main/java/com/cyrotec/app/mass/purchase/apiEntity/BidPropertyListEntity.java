/*
 * Describes one product specification with its name, unit, nullable id, type codes and options.
 */
package com.cyrotec.app.mass.purchase.apiEntity;

import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

public class BidPropertyListEntity implements Serializable {
    /**
     * Pinned so that serialized copies stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 5296798577248765673L;

    @Nullable
    public String name;
    public int spec_option_type;
    @Nullable
    public String unit;
    @Nullable
    public Long spec_id;
    public int spec_layout_type;
    @Nullable
    public List<PropertyOptionEntityV5> options;
}
