package com.cyrotec.app.router;

import android.content.Intent;

/** An Intent for the app's own broadcasts. */
public class YMTIntent extends Intent {
    public YMTIntent(String action) {
        super(action);
    }
}
