/*
 * Rebuilds the price text after every edit. Only digits and the first point are kept, and the text
 * is written back only when it changed.
 */
package com.cyrotec.app.plugin.common.util;

import android.text.Editable;
import android.text.TextWatcher;

/** Keeps a price input to digits with one point and at most two decimals. */
public class PriceTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        StringBuilder sb = new StringBuilder();
        int dot = -1;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c >= '0' && c <= '9') {
                // dot is the point's index in sb, so at most two digits are kept after it:
                // "1.2345" becomes "1.23".
                if (dot < 0 || sb.length() - dot <= 2) {
                    sb.append(c);
                }
            } else if (c == '.' && dot < 0) {
                // A leading point gets a zero in front: ".5" becomes "0.5".
                if (sb.length() == 0) {
                    sb.append('0');
                }
                dot = sb.length();
                sb.append(c);
            }
        }
        // The replace fires this watcher again. The second pass yields the same text, so the
        // equality check ends the loop.
        if (!sb.toString().equals(s.toString())) {
            s.replace(0, s.length(), sb);
        }
    }
}
