/*
 * Bid hint with text, direct URL and highlight color, each starting as an empty string.
 */
package com.cyrotec.app.mass.purchase.apiEntityV5;

public class UserBidHintEntity {

    public String hint_text = "";
    public String direct_url = "";
    public String highlight_color = "";
}
