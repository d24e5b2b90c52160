package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/** A small badge naming the user's type; hidden when there is none. */
public class UserTypeViewV5 extends TextView {
    /** Type codes the server sends; any other non-numeric text is shown as it is. */
    private static final String[] LABELS = {null, "个人", "经纪人", "合作社", "企业", "批发商"};

    public UserTypeViewV5(Context context) {
        this(context, null);
    }

    public UserTypeViewV5(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    /**
     * @param style 1 for the small badge of list rows, any other value for the larger one of
     *              detail headers
     */
    public void setInfo(String userType, int style, long customerId) {
        String label = labelOf(userType);
        if (label == null) {
            setVisibility(GONE);
            return;
        }
        setText(label);
        int color = Color.parseColor("#00ac8b");
        float density = getResources().getDisplayMetrics().density;
        setTextColor(color);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, style == 1 ? 10 : 12);
        int padding = (int) ((style == 1 ? 3 : 5) * density);
        setPadding(padding, 0, padding, 0);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(2 * density);
        background.setStroke(Math.max(1, (int) density), color);
        setBackground(background);
        setVisibility(VISIBLE);
    }

    private static String labelOf(String userType) {
        if (TextUtils.isEmpty(userType) || "0".equals(userType)) {
            return null;
        }
        try {
            int code = Integer.parseInt(userType.trim());
            return code > 0 && code < LABELS.length ? LABELS[code] : null;
        } catch (NumberFormatException e) {
            return userType;
        }
    }
}
