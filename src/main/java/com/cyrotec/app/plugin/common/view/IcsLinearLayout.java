package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** Base LinearLayout of the plug-in's composite views. */
public class IcsLinearLayout extends LinearLayout {
    public IcsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
