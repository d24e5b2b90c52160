/*
 * Holds extra purchase requirements: allows_contacted coded 1 or 2 per the constants, plus
 * expected price bounds as strings.
 */
package com.cyrotec.app.mass.purchase.apiEntityV5;

public class PurchaseInfoAddedReqEntity {

    public static final int ALLOWS_CONTACTED_TRUE = 1;
    public static final int ALLOWS_CONTACTED_FALSE = 2;

    public int allows_contacted;

    public String expected_price_min = "";
    public String expected_price_max = "";

}
