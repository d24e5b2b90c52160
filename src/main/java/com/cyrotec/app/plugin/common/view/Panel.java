package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * A drawer at the bottom of a filter panel.
 */
public class Panel extends LinearLayout {

    /** Run when the drawer closes (set by the window that holds it). */
    Runnable onClosed;

    public Panel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOpen(boolean open, boolean animate) {
        setVisibility(open ? VISIBLE : GONE);
        if (open && animate) {
            Animation slideUp = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            slideUp.setDuration(200);
            startAnimation(slideUp);
        }
        if (!open && onClosed != null) {
            onClosed.run();
        }
    }
}
