/*
 * Holds the display data for a tag badge as public fields with defaults. Unset text fields read as
 * empty strings, and the two color fields fall back to fixed values.
 */
package com.cyrotec.app.mass.purchase.apiEntity;

import android.text.TextUtils;

public class YmtTagEntity {
    /**
     * name_short : 常买
     * name_full : PURCHASE_TIP_LABEL_FULL_MAI_CHANG
     * desc : 全市场最常买家
     * color : #00ac8b
     * bg : string
     * icon : http
     * icon_full : http
     * group_id: 1,
     * type_id: 1,
     */

    public String name_short = "";
    private String name_full = "";
    public String desc = "";
    public String color = "#ffffff";
    public String bg = "#00ac8b";
    public String icon = "";
    public String icon_full = "";
    public String big_icon;

    /**
     * Falls back to name_short when name_full is null or empty, so a tag that has only a short
     * name still shows text.
     */
    public String getNameFull() {
        return TextUtils.isEmpty(name_full) ? name_short : name_full;
    }

    public int group_id;
    public int type_id;
    public String title;
    public String unauth_big_icon;
    public String unauth_bg;
    public String target_url;
}
