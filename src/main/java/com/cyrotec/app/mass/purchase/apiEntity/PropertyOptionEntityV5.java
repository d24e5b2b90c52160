/*
 * Serializable option value held as a min and a max string; value_type chooses whether the pair is
 * shown as a range, and getValue turns it into display text.
 */
package com.cyrotec.app.mass.purchase.apiEntity;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.Serializable;

public class PropertyOptionEntityV5 implements Serializable {
    public long id;//选项id

    public @Nullable String min_value;//选项所代表的最小值

    public @Nullable String max_value;//选项所代表的最大值

    public int value_type;//0区间类型   1非区间类型,即是否将min和max区间显示

    public PropertyOptionEntityV5(long id, String min_value, String max_value,
                                  int value_type) {
        this.id = id;
        this.min_value = min_value;
        this.max_value = max_value;
        this.value_type = value_type;
    }

    public PropertyOptionEntityV5() {

    }

    /**
     * Equality uses only id, so options with the same id but different values count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PropertyOptionEntityV5 that = (PropertyOptionEntityV5) o;

        if (id != that.id) return false;

        return true;
    }

    /**
     * Checks run in order: type 1 gives min+unit; otherwise a max of "0" gives min+unit+以上, then a
     * min of "0" gives max+unit+以下, else min~max+unit. Example: min "10", max "20", unit "kg"
     * gives "10~20kg". A null or empty unit adds nothing.
     */
    public String getValue(String unit) {
        if (TextUtils.isEmpty(unit)) {
            unit = "";
        }
        if (value_type == 1) { //为1类型,只显示 min
            return min_value + unit;
        }
        if ("0".equals(max_value)) { //最大值为0,显示为xxx以上
            return min_value + unit + "以上";
        }
        if ("0".equals(min_value)) { //为0,最小值显示为xxx以下
            return max_value + unit + "以下";
        }
        return min_value + "~" + max_value + unit; //为0类型显示max,min
    }
}
