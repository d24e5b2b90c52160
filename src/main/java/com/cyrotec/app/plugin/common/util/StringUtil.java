package com.cyrotec.app.plugin.common.util;

import android.text.TextUtils;

import com.cyrotec.app.mass.purchase.apiEntity.PropertyItemEntity;

import java.text.DecimalFormat;
import java.util.List;

/** Unit names, property texts and number formatting. */
public class StringUtil {
    /** Unit codes: the index is the code (0 is no unit). */
    private static final String[] UNITS = {null, "斤", "公斤", "吨", "个", "件", "箱", "袋", "头", "只", "株"};
    private static final int DEFAULT_UNIT = 1;

    public static String getUnit(int unit) {
        return unit > 0 && unit < UNITS.length ? UNITS[unit] : null;
    }

    /** "元/斤" for unit 1, null for an unknown unit. */
    public static String getPriceUnit(int unit) {
        String name = getUnit(unit);
        return name == null ? null : "元/" + name;
    }

    public static int getDeflutUnit() {
        return DEFAULT_UNIT;
    }

    /** "名称:选项 选项" per property with options, joined by spaces. */
    public static String getPropertiesStr(List<PropertyItemEntity> properties) {
        if (properties == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (PropertyItemEntity item : properties) {
            if (item == null) {
                continue;
            }
            String detail = item.toStrDetail();
            if (TextUtils.isEmpty(detail)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(' ');
            }
            if (!TextUtils.isEmpty(item.name)) {
                sb.append(item.name).append(':');
            }
            sb.append(detail);
        }
        return sb.toString();
    }

    /** At most two decimals, no trailing zeros: 12.0 gives "12", 3.456 gives "3.46". */
    public static String numberFormat(double value) {
        return new DecimalFormat("0.##").format(value);
    }
}
