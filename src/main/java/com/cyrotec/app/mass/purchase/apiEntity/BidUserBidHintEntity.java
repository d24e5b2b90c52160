/*
 * Holds hint text, a target URL and a highlight colour, each defaulting to "".
 */
package com.cyrotec.app.mass.purchase.apiEntity;

/**
 * 用户最新出价弹框
 */
public class BidUserBidHintEntity{
    public String hint_text = "";
    public String direct_url = "";
    public String highlight_color = "";
}
