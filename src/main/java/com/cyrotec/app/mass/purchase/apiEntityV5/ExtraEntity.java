/*
 * Describes one extra input field through plain getters and setters. It holds a display label, an
 * input type code and the list of selectable options.
 */
package com.cyrotec.app.mass.purchase.apiEntityV5;

import com.cyrotec.app.plugin.common.entity.SupplyPurchaseOptionEntity;

import java.util.List;

public class ExtraEntity {

    /**
     * display_name : 毛色
     * input_type : 1
     * options : []
     */

    private String display_name;
    private int input_type;
    private List<SupplyPurchaseOptionEntity> options;

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public int getInput_type() {
        return input_type;
    }

    public void setInput_type(int input_type) {
        this.input_type = input_type;
    }

    /**
     * Returns the stored list itself rather than a copy. The value is null until setOptions is
     * called.
     */
    public List<SupplyPurchaseOptionEntity> getOptions() {
        return options;
    }

    public void setOptions(List<SupplyPurchaseOptionEntity> options) {
        this.options = options;
    }

}
