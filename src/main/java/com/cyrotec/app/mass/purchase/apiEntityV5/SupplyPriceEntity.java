/*
 * Serializable price record with large-pack, small-pack and single-unit prices and amounts kept as
 * strings.
 */
package com.cyrotec.app.mass.purchase.apiEntityV5;

import java.io.Serializable;

public class SupplyPriceEntity implements Serializable {
    public String price_large = ""; // 大包装，默认值为空
    public String price_large_amount = "";
    public String price_small = "";// 小包装，默认值为空
    public String price_small_amount = "";// 小包装，数量，默认值为空
    /**
     * Starts at -1, as does price_unit_single; all string fields start empty rather than null.
     */
    public int price_unit = -1;// 默认-1 （大包装、小包装）
    public String price_single = ""; // 单个价格，默认值为空
    public String price_single_amount = "";
    public int price_unit_single = -1;// 默认-1

}
