package com.cyrotec.app.mass.purchase.apiEntity;

import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

public class PropertyItemEntity implements Serializable {
    public long spec_id;
    @Nullable
    public  String name ;
    @Nullable
    public List<PropertyOptionEntityV5> options;//选项列表,如果spec_option_type为1，则只有1个
    public int spec_option_type;//营养成分是多选的，故2选,同香型是单选1
    @Nullable
    public  String unit;

    public PropertyItemEntity() {
    }

    public PropertyItemEntity(long spec_id,
                              List<PropertyOptionEntityV5> options) {
        this.spec_id = spec_id;
        this.options = options;
    }

    /**
     * 展开选项,用于列表显示,若unit不为空,则每个选项都带上
     */
    public String toStrProperty() {
        // A null name or a null option list gives an empty string. Otherwise the result keeps a
        // trailing space. For example, "Size" with options "1kg" and "2kg" gives "Size 1kg 2kg ".
        if (name == null || options == null) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(name).append(" ");
        // Null entries inside options are skipped.
        for (PropertyOptionEntityV5 option : options) {
            if (null != option) {
                stringBuilder.append(option.getValue(unit)).append(" ");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 展开选项,用于详情中显示
     */
    public String toStrDetail() {
        if (options == null || options.size() <= 0) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        // This writes back to the field, so unit is never null after this call.
        if (unit == null) {
            unit = "";
        }
        for (PropertyOptionEntityV5 option : options) {
            if (null != option) {
                stringBuilder.append(option.getValue(unit)).append(" ");
            }
        }
        // Drops the last separator, so "1kg 2kg " becomes "1kg 2kg". The length check covers the
        // case where every option was null and nothing was appended.
        if (stringBuilder.length() >= 1) {
            stringBuilder.setLength(stringBuilder.length() - 1);
        }
        return stringBuilder.toString();

    }

}
